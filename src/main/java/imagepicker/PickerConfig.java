/*
 * Holds the picker's image loader and locale, taken from a Builder that the caller configures and
 * then turns into a config with build().
 */
package imagepicker;

import android.content.Context;

import java.util.Locale;

public class PickerConfig {

    public ImageLoader imageLoader;

    public Locale locale;

    public PickerConfig(Builder builder) {
        // A missing loader becomes ImageLoader.EMPTY and a missing locale becomes the device
        // default read at construction time, so both fields are non-null afterwards.
        this.imageLoader = Builder.getImageLoader(builder) == null ? ImageLoader.EMPTY : Builder.getImageLoader(builder);
        this.locale = Builder.getLocale(builder) == null ? Locale.getDefault() : Builder.getLocale(builder);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        /**
         * The context is not kept, so passing null, as PickerFactory does, works.
         */
        public Builder(Context context) {
        }

        public ImageLoader imageLoader;

        public Locale locale;

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder locale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public static ImageLoader getImageLoader(Builder builder) {
            return builder.imageLoader;
        }

        public static Locale getLocale(Builder builder) {
            return builder.locale;
        }

        public PickerConfig build() {
            return new PickerConfig(this);
        }
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
