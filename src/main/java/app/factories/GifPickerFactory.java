/*
 * Supplies GIF picker builders through PairFactory: createMany returns a new GifPickerBuilder and
 * createSingle a new GifOnlyBuilder, each built on the stored Context.
 */
package app.factories;

import android.content.Context;

import app.launcher.GifPickerBuilder;
import app.launcher.GifOnlyBuilder;

public class GifPickerFactory implements PairFactory<GifPickerBuilder, GifOnlyBuilder> {
    public Context context;

    public GifPickerFactory(Context context) {
        this.context = context;
    }

    @Override
    public GifPickerBuilder createMany() {
        return new GifPickerBuilder(context);
    }

    @Override
    public GifOnlyBuilder createSingle() {
        return new GifOnlyBuilder(context);
    }
}
