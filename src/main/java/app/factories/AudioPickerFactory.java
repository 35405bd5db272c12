package app.factories;

import android.content.Context;

/**
 * Builds audio pickers from the held context; every call returns a new builder.
 */
public class AudioPickerFactory implements PairFactory<app.picker.AudioPickerBuilder, app.picker.AudioOnlyBuilder> {
    public Context context;

    public AudioPickerFactory(Context context) {
        this.context = context;
    }
    @Override
    public app.picker.AudioPickerBuilder createMany() {
        return new app.picker.AudioPickerBuilder(context);
    }

    @Override
    public app.picker.AudioOnlyBuilder createSingle() {
        return new app.picker.AudioOnlyBuilder(context);
    }
}
