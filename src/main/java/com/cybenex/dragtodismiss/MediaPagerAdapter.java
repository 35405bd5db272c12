/*
 * Builds the pages of a ViewPager from a list of MediaData, one page per item. Videos get a
 * DragToDismissLayout with a thumbnail and a play button that opens VideoPlayerActivity on the
 * item's url. Other items get the row_image layout with a TouchImageViewWithDrag and a close
 * button. Both kinds forward their dismiss to the single PagerDismissListener set on the adapter,
 * so the hosting screen decides what dismissing does. Each page's image gets a transition name
 * made from the transition string and its position, so a shared-element animation can target the
 * page for that item.
 */
package com.cybenex.dragtodismiss;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.util.Utilities;

import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import androidx.viewpager.widget.PagerAdapter;

import imagepicker.PickerFactory;
import app.resources3.Drawable2;
import app.resources4.LayoutRes;
import app.resources3.ResourceIds;
import app.resources3.StringResources;

import java.util.List;

public class MediaPagerAdapter extends PagerAdapter {
    Activity activity;
    LayoutInflater inflater;
    List<MediaData> mediaList;
    private PagerDismissListener dismissListener;
    private int startPosition;

    public MediaPagerAdapter(Activity activity, List<MediaData> mediaList, int position) {
        startPosition = position;
        this.activity = activity;
        this.mediaList = mediaList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Both kinds of page must have a RelativeLayout as their root, as this cast and the one in
        // isViewFromObject require.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;

        if (mediaList.get(position).isVideo()) {
            try {

                view = new DragToDismissLayout(activity);
                View imageContainer = view.findViewById(ResourceIds.imageContainer);
                ImageView imageView = view.findViewById(ResourceIds.imageView);
                ImageView playButton = view.findViewById(ResourceIds.playButton);

                // Appending the position makes each page's transition name distinct, for example
                // the transition string followed by 3 for the fourth page.
                imageView.setTransitionName(activity.getResources().getString(StringResources.transition) + position);

                ((DragToDismissLayout) view).setDragListener(new DragToDismissLayout.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // The adapter's listener is read only when the dismiss happens, so a
                        // listener set after the page was built still receives it.
                        if (dismissListener != null)
                            dismissListener.onDismiss();
                    }
                });

                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (startPosition > -1 && mediaList.get(position).getDuration() > 0) {
                            String msg = Integer.toString(mediaList.get(position).getDuration());
                        }
                        try {
                            // A failure to start the player is printed and the page stays as it
                            // is.
                            VideoPlayerActivity.start(activity, mediaList.get(position).getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                if (!TextUtils.isEmpty(mediaList.get(position).getPath())) {
                    String imagePath;
                    imagePath = mediaList.get(position).getPath().contains("http") || mediaList.get(position).getPath().contains("https") ? mediaList.get(position).getPath() :
                            (mediaList.get(position).getPath().startsWith("file://") ? mediaList.get(position).getPath() : "file:///" + mediaList.get(position).getPath());

                    // Video thumbnails go through the image picker's default loader, while photos
                    // below use ImageLoader with a placeholder.
                    PickerFactory.getDefaultConfig().getImageLoader().loadImage(imageView, imagePath);
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        } else {
            try {
                view = inflater.inflate(LayoutRes.row_image, container, false);
                View rootView = view.findViewById(ResourceIds.root);
                TouchImageViewWithDrag imageView = view.findViewById(ResourceIds.imageViewOnSwipe);
                imageView.setTransitionName(activity.getResources().getString(StringResources.transition) + position);

                // Hands the image view itself and the page root to the drag handling.
                imageView.setDragViews(imageView, rootView);

                imageView.setDragListener(new TouchImageViewWithDrag.DragListener() {
                    @Override
                    public void onDismiss() {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }

                    // onDrag has no work here; only onDismiss is forwarded.
                    @Override
                    public void onDrag() {

                    }
                });

                ImageView close = view.findViewById(ResourceIds.ivClose);
                // The close click is wrapped in ThrottledClickListener and ends the activity with
                // the reverse transition; any exception is passed to Utilities.Log.
                close.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            activity.finishAfterTransition();
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                    }
                }));

                if (!TextUtils.isEmpty(mediaList.get(position).getPath())) {
                    String imagePath;
                    imagePath = mediaList.get(position).getPath().contains("http") || mediaList.get(position).getPath().contains("https") ? mediaList.get(position).getPath() :
                            (mediaList.get(position).getPath().startsWith("file://") ? mediaList.get(position).getPath() : "file:///" + mediaList.get(position).getPath());
                    ImageLoader.getInstance().loadImageWithPlaceholder(activity, imagePath, imageView, Drawable2.ic_content_placeholder);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }


        }
        // The page is attached here, and the same view is returned as the key that
        // isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    public List<MediaData> getMediaList() {
        // Returns the list reference the adapter was built with.
        return mediaList;
    }

    public void setDismissListener(PagerDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface PagerDismissListener {
        void onDismiss();
    }
}
