/*
 * Picks a thumbnail for each DocFile by comparing its description, case-insensitively, against a
 * few known extensions. Image types are loaded full size through the configured image loader.
 * Every other type gets a fixed 300 by 300 pixel icon centered in a RelativeLayout parent.
 */
package album.caption;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import imagepicker.PickerFactory;

import com.cybenex.hemediapicker.album.DocFile;

import res.R;

import java.util.ArrayList;

public class DocFileThumbnailAdapter extends MediaPagerAdapter<DocFile> {

    public DocFileThumbnailAdapter(Activity activity, ArrayList<DocFile> docFiles) {
        super(activity,docFiles);
    }

    @Override
    public void loadImage(ImageView view, DocFile docFile, int verticlePadding) {
        // getDescription must not be null, or equalsIgnoreCase throws; "PDF" and "pdf" both take
        // this branch.
        if (docFile.getDescription().equalsIgnoreCase("pdf")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(params);
            view.setImageResource(R.drawable.ic_pdf);
        } else if (docFile.getDescription().equalsIgnoreCase("png") ||
                docFile.getDescription().equalsIgnoreCase("jpg") ||
                docFile.getDescription().equalsIgnoreCase("jpeg")) {

            // Every branch sets layout params itself, so a size from an earlier call on the same
            // view never carries over; here the image fills its parent and getSubject is handed to
            // the image loader.
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            PickerFactory.getDefaultConfig().getImageLoader().loadImage(view, docFile.getSubject());
        } else if (docFile.getDescription().equalsIgnoreCase("gif")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(params);
            view.setImageResource(R.drawable.ic_attach_gif);
        } else if (docFile.getDescription().equalsIgnoreCase("zip")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(params);
            view.setImageResource(R.drawable.ic_attach_zip);
        } else {
            // Any other description, including an empty one, falls through to the generic document
            // icon at the same fixed, centered size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(params);
            view.setImageResource(R.drawable.ic_doc);
        }
    }

}
