/*
 * Adapts the picker's image-loading interface to the app's shared ImageLoader singleton. Each
 * method makes one ImageLoader call and catches any Exception, logging it through Utilities.Log,
 * so a failed load is not thrown back to the picker. Album files are loaded by passing their file
 * id to loadPlaceholder, which makes a plain loadImage call. Thumbnail and full-image requests
 * fall back to the content placeholder drawable.
 */
package media.picker;

import android.widget.ImageView;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.util.Utilities;

import app.resources3.Drawable2;
import app.image.ImageLoader;

public class PickerImageLoader implements imagepicker.ImageLoader {
  @Override
  public void loadAlbumFile(ImageView view, AlbumFile file) {
    loadPlaceholder(view, file.getFileId());
  }

  @Override
  public void loadThumbnail(ImageView view, String file) {
    try {
      ImageLoader.getInstance().loadImageWithPlaceholder(view.getContext(), file, view, Drawable2.ic_content_placeholder);
    } catch (Exception e) {
      Utilities.Log(e);
    }
  }

  @Override
  public void loadPreview(ImageView view, String file) {
    try {
      ImageLoader.getInstance().loadThumbnail(view, file);
    } catch (Exception e) {
      Utilities.Log(e);
    }
  }

  @Override
  public void loadPlaceholder(ImageView view, String file) {
    try {
      ImageLoader.getInstance()
          .loadImage(view.getContext(), file, view);
    } catch (Exception e) {
      Utilities.Log(e);
    }
  }

  @Override
  public void loadImage(ImageView view, String file) {
    try {
      ImageLoader.getInstance()
          .loadImageOrPlaceholder(view, file, app.resources3.Drawable2.ic_content_placeholder);
    } catch (Exception e) {
      Utilities.Log(e);
    }
  }
}
