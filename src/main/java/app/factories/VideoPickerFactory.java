/*
 * Supplies video picker builders through PairFactory: createMany returns a new VideoPickerBuilder
 * and createSingle a new VideoOnlyBuilder, each built on the stored Context.
 */
package app.factories;

import android.content.Context;

import app.launcher.VideoPickerBuilder;
import app.launcher.VideoOnlyBuilder;

public final class VideoPickerFactory implements PairFactory<VideoPickerBuilder, VideoOnlyBuilder> {

    public Context context;

    public VideoPickerFactory(Context context) {
        this.context = context;
    }

    @Override
    public VideoPickerBuilder createMany() {
        return new VideoPickerBuilder(context);
    }

    @Override
    public VideoOnlyBuilder createSingle() {
        return new VideoOnlyBuilder(context);
    }
}
