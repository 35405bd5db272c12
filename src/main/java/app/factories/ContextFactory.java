package app.factories;

import android.content.Context;

/**
 * Builds image-and-video pickers from the held context; every call returns a new builder.
 */
public final class ContextFactory implements PairFactory<app.picker.ImageVideoPickerBuilder, app.picker.PickerBuilder> {

    public Context context;

    public ContextFactory(Context context) {
        this.context = context;
    }

    @Override
    public app.picker.ImageVideoPickerBuilder createMany() {
        return new app.picker.ImageVideoPickerBuilder(context);
    }

    @Override
    public app.picker.PickerBuilder createSingle() {
        return new app.picker.PickerBuilder(context);
    }
}
