/*
 * Hands out document picker builders from the Context held in a public field: createMany makes a
 * DocumentPickerBuilder and createSingle a SingleDocumentBuilder, a fresh object per call.
 */
package app.factories;

import android.content.Context;

import app.launcher.DocumentPickerBuilder;
import app.launcher.SingleDocumentBuilder;

public class DocumentPickerFactory implements PairFactory<DocumentPickerBuilder, SingleDocumentBuilder> {
    /**
     * Read on every create call, so reassigning it changes the Context that later builders get.
     */
    public Context context;

    public DocumentPickerFactory(Context context) {
        this.context = context;
    }

    @Override
    public DocumentPickerBuilder createMany() {
        return new DocumentPickerBuilder(context);
    }

    @Override
    public SingleDocumentBuilder createSingle() {
        return new SingleDocumentBuilder(context);
    }
}
