/*
 * Builds the audio picker builder pair from one stored Context: createMany returns a new
 * AudioPickerBuilder and createSingle a new AudioOnlyBuilder on every call.
 */
package app.factories;

import android.content.Context;

public class AudioPickerFactory implements PairFactory<app.launcher.AudioPickerBuilder, app.launcher.AudioOnlyBuilder> {
    public Context context;

    public AudioPickerFactory(Context context) {
        this.context = context;
    }
    @Override
    public app.launcher.AudioPickerBuilder createMany() {
        return new app.launcher.AudioPickerBuilder(context);
    }

    @Override
    public app.launcher.AudioOnlyBuilder createSingle() {
        return new app.launcher.AudioOnlyBuilder(context);
    }
}
