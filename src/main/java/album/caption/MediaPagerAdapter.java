/*
 * Base pager adapter that turns a list of items into zoomable gallery pages. The constructor
 * copies the items. instantiateItem inflates one page per position, attaches a PhotoView zoom
 * handler, and adds a play button for album files whose rotation is 2. It then delegates drawing
 * the picture to the subclass's loadImage. Each page's root view serves as its own key, which
 * destroyItem removes and isViewFromObject matches by identity.
 */
package album.caption;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.click.ItemClickListener;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.widget.photoview.AttacherImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import resources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>All of the gallery sliding adaptation.</p>
 */
public abstract class MediaPagerAdapter<T> extends PagerAdapter implements View.OnClickListener,
        View.OnLongClickListener {

    public Activity activity;
    public List<T> items;

    public ItemClickListener clickListener, longClickListener;

    public MediaPagerAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        // Copying into a new ArrayList means later additions or removals in the caller's list do
        // not change the pager's count. The item objects themselves are shared with the caller.
        this.items = new ArrayList<>();
        items.addAll(list);
    }

    public static Activity getActivity(MediaPagerAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is passed as the position argument.
        clickListener.onItemClick(v, v.getId());
    }

    @Override
    public boolean onLongClick(View v) {
        longClickListener.onItemClick(v, v.getId());
        return true;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public int getCount() {
        // Returns 0 when items is null, so the pager shows no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.album_item_pager_gallery, container, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = view.findViewById(R.id.ivGallery);
        viewHolder.playIcon = view.findViewById(R.id.ivPlay);
        view.setTag(viewHolder);
        // PhotoViewAttacher adds pinch-zoom and panning to the image, and is passed to the view
        // through setAttacher.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(viewHolder.imageView);
        viewHolder.imageView.setAttacher(attacher);

        final T item = items.get(position);
        if (item instanceof AlbumFile) {
            final AlbumFile file = (AlbumFile) item;
            // Only album files with rotation 2 show the play icon. Other album files hide it, and
            // non-AlbumFile items keep the icon's inflated visibility.
            if (file.getRotation() == 2) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The player gets the file name when it is non-empty, otherwise the file
                        // id. If starting the player fails, the exception is printed and
                        // swallowed, so the tap does nothing.
                        if (!TextUtils.isEmpty(file.getName())) {

                            try {
                                com.cybenex.hemediapicker.Utils.VideoPlayerActivity.start(getActivity(MediaPagerAdapter.this), file.getName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                com.cybenex.hemediapicker.Utils.VideoPlayerActivity.start(getActivity(MediaPagerAdapter.this), file.getFileId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });
            } else {
                viewHolder.playIcon.setVisibility(View.GONE);
            }
        }
        // The subclass loads the picture after the page is set up. The view is then added to the
        // container and returned as the page's key.
        loadImage(viewHolder.imageView, item, position);
        container.addView(view);
        return view;
    }

    public abstract void loadImage(ImageView imageView, T content, int position);

    public class ViewHolder {
        public AttacherImageView imageView;
        public ImageView playIcon;
    }

}
