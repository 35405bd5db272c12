/*
 * Gathers static entry points that each create a builder or factory for one kind of picker: image
 * and video, audio, documents, GIFs, images, videos, a recorder and a limited image-video picker.
 * It also creates an activity loader for survey requests. Each call makes a new object bound to
 * the given context or activity. The class also holds one process-wide PickerConfig, shared
 * through getDefaultConfig and setDefaultConfig.
 */
package imagepicker;

import android.app.Activity;
import android.content.Context;

import app.launcher.AudioOnlyBuilder;
import app.launcher.AudioPickerBuilder;
import app.launcher.DocumentPickerBuilder;
import app.launcher.GifOnlyBuilder;
import app.launcher.GifPickerBuilder;
import app.launcher.ImageLimitBuilder;
import app.launcher.ImagePickerBuilder;
import app.launcher.ImageVideoLimitBuilder;
import app.launcher.ImageVideoPickerBuilder;
import app.launcher.PickerBuilder;
import app.launcher.RecorderBuilder;
import app.launcher.SingleDocumentBuilder;
import app.launcher.SurveyRequest;
import app.launcher.SurveyResult;
import app.launcher.VideoOnlyBuilder;
import app.launcher.VideoPickerBuilder;

import app.factories.ContextFactory;
import app.factories.AudioPickerFactory;
import app.factories.DocumentPickerFactory;
import app.factories.GifPickerFactory;
import app.factories.ImagePickerFactory;
import app.factories.VideoPickerFactory;
import app.factories.PairFactory;

import media.factory.ContextImageVideoFactory;
import media.factory.ImageVideoFactory;

public final class PickerFactory {

    /**
     * Written by setDefaultConfig or lazily by getDefaultConfig; once set, neither method replaces
     * it.
     */
    public static PickerConfig defaultConfig;

    public static PairFactory<ImageVideoPickerBuilder, PickerBuilder> createImageVideoPicker(Context context) {
        return new ContextFactory(context);
    }

    public static PairFactory<AudioPickerBuilder, AudioOnlyBuilder> createAudioPicker(Context context) {
        return new AudioPickerFactory(context);
    }

    public static ImageVideoFactory<SurveyRequest, SurveyResult> createActivityLoader(Activity activity) {
        return new ContextImageVideoFactory(activity);
    }

    public static PairFactory<DocumentPickerBuilder, SingleDocumentBuilder> createDocumentPicker(Context context) {
        return new DocumentPickerFactory(context);
    }


    public static PickerConfig getDefaultConfig() {
        // With no config set yet, a default is built without a context, which gives the no-op
        // loader and the device locale.
        if (defaultConfig == null) {
            defaultConfig = PickerConfig.builder(null).build();
        }

        return defaultConfig;
    }

    public static PairFactory<GifPickerBuilder, GifOnlyBuilder> createGifPicker(Context context) {
        return new GifPickerFactory(context);
    }

    public static PairFactory<ImageLimitBuilder, ImagePickerBuilder> createImagePicker(Context context) {
        return new ImagePickerFactory(context);
    }

    public static void setDefaultConfig(PickerConfig defaultConfig) {
        // Only the first config wins: if getDefaultConfig has already run, its lazily built
        // default is kept and this call does nothing.
        if (PickerFactory.defaultConfig == null) {
            PickerFactory.defaultConfig = defaultConfig;
        }
    }

    /**
     * The recorder and limited image-video builders are returned directly rather than through a
     * PairFactory.
     */
    public static RecorderBuilder createRecorder(Context context) {
        return new RecorderBuilder(context);
    }

    public static ImageVideoLimitBuilder createImageVideoLimitPicker(Context context) {
        return new ImageVideoLimitBuilder(context);
    }

    public static PairFactory<VideoPickerBuilder, VideoOnlyBuilder> createVideoPicker(Context context) {
        return new VideoPickerFactory(context);
    }
}
