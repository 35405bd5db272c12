/*
 * Defines how the picker loads images, album files, thumbnails, previews and placeholders into an
 * ImageView, and leaves the actual loading to an implementation.
 */
package imagepicker;

import android.widget.ImageView;

import com.cybenex.hemediapicker.album.AlbumFile;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    void loadAlbumFile(ImageView imageView, AlbumFile albumFile);

    void loadThumbnail(ImageView imageView, String imagePath);

    void loadPreview(ImageView imageView, String imagePath);

    void loadPlaceholder(ImageView imageView, String imagePath);

    /**
     * A do-nothing implementation that leaves every ImageView untouched; PickerConfig falls back
     * to it when no loader is supplied.
     */
    ImageLoader EMPTY = new ImageLoader() {
        @Override
        public void loadImage(ImageView imageView, String imagePath) {
        }

        @Override
        public void loadAlbumFile(ImageView imageView, AlbumFile albumFile) {
        }

        @Override
        public void loadThumbnail(ImageView imageView, String imagePath) {
        }

        @Override
        public void loadPreview(ImageView imageView, String imagePath) {
        }

        @Override
        public void loadPlaceholder(ImageView imageView, String imagePath) {
        }
    };
}
