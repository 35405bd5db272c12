/*
 * Displays each album file's picture in the shared gallery pager. MediaPagerAdapter inflates a
 * page and then calls loadImage here, which passes the page's ImageView to the default config's
 * image loader. The loader method depends on the file's rotation value. The source is the
 * thumbnail path when that is non-empty, otherwise the file id.
 */
package album.caption;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import imagepicker.PickerFactory;

import com.cybenex.hemediapicker.album.AlbumFile;

import java.util.ArrayList;

/**
 * <p>Album preview gallery.</p>
 */
public class AlbumPagerAdapter extends MediaPagerAdapter<AlbumFile> {

    public AlbumPagerAdapter(Activity activity, ArrayList<AlbumFile> fileList) {
        super(activity, fileList);
    }

    @Override
    public void loadImage(ImageView imageView, AlbumFile content, int position) {
        // Value 3 uses loadImage and value 2 uses loadPreview. Every other value, including 0,
        // falls through to loadThumbnail.
        if (content.getRotation() == 3) {
            // TextUtils.isEmpty is also true for null, so a missing thumbnail path falls back to
            // the file id as well.
            if (!TextUtils.isEmpty(content.getThumbnailPath())) {
                PickerFactory.getDefaultConfig().getImageLoader().loadImage(imageView, content.getThumbnailPath());

            } else {
                PickerFactory.getDefaultConfig().getImageLoader().loadImage(imageView, content.getFileId());

            }

        } else if (content.getRotation() == 2) {
            if (!TextUtils.isEmpty(content.getThumbnailPath())) {
                PickerFactory.getDefaultConfig().getImageLoader().loadPreview(imageView, content.getThumbnailPath());

            } else {
                PickerFactory.getDefaultConfig().getImageLoader().loadPreview(imageView, content.getFileId());

            }

        } else {
            if (!TextUtils.isEmpty(content.getThumbnailPath())) {
                PickerFactory.getDefaultConfig().getImageLoader().loadThumbnail(imageView, content.getThumbnailPath());

            } else {
                PickerFactory.getDefaultConfig().getImageLoader().loadThumbnail(imageView, content.getFileId());

            }

        }

    }
}
