/*
 * Supplies image picker builders through PairFactory: the multiple slot gets an ImageLimitBuilder
 * and the single slot an ImagePickerBuilder, each made new from the stored Context on every call.
 */
package app.factories;

import android.content.Context;

import app.launcher.ImageLimitBuilder;
import app.launcher.ImagePickerBuilder;

public final class ImagePickerFactory implements PairFactory<ImageLimitBuilder, ImagePickerBuilder> {

    public Context context;

    public ImagePickerFactory(Context context) {
        this.context = context;
    }

    @Override
    public ImageLimitBuilder createMany() {
        return new ImageLimitBuilder(context);
    }

    @Override
    public ImagePickerBuilder createSingle() {
        return new ImagePickerBuilder(context);
    }
}
