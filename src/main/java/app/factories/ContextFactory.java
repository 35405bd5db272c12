/*
 * Supplies image-and-video picker builders through PairFactory: createMany returns a new
 * ImageVideoPickerBuilder and createSingle a new PickerBuilder, both built on the Context passed
 * to the constructor.
 */
package app.factories;

import android.content.Context;

public final class ContextFactory implements PairFactory<app.launcher.ImageVideoPickerBuilder, app.launcher.PickerBuilder> {

    public Context context;

    public ContextFactory(Context context) {
        this.context = context;
    }

    @Override
    public app.launcher.ImageVideoPickerBuilder createMany() {
        return new app.launcher.ImageVideoPickerBuilder(context);
    }

    @Override
    public app.launcher.PickerBuilder createSingle() {
        return new app.launcher.PickerBuilder(context);
    }
}
