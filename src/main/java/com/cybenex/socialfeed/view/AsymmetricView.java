/*
 * Lays out up to five media items inside a RelativeLayout, picking one of five inflated layouts by
 * item count. bindMedia clears the old child, hides the view for empty input, caps the count at
 * five and calls the matching create method. Each create method inflates its layout, binds items 0
 * to n-1 by index to child media views and gives them the shared listener field. releaseMediaViews
 * looks at the single child and clears images in whichever known media children it holds. The
 * inflater, set in the constructor, must exist before any create method runs.
 */
package com.cybenex.socialfeed.view;

import callbacks.CommentClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * Asymmetric view is a custom view which displays up to five media items,
 * choosing a layout by the number of items.
 */

public class AsymmetricView extends RelativeLayout {

    /**
     * Stored by bindMedia before the create methods run, because each of them reads this field
     * rather than taking a parameter.
     */
    public CommentClickListener listener;
    public LayoutInflater inflater;

    //obtains the layout inflater used to build the media layouts
    public void initInflater() {
        // The inflater comes from the view's context as a system service.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AsymmetricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflater();
    }

    //method to set the media items using a layout chosen by the number of items
    //if there are more than 5 media items then record will be 5
    public void bindMedia(ArrayList<MediaData> mediaList, CommentClickListener listener) {
        try {
            this.listener = listener;
            // With a null list the count stays 0, so the view goes GONE and no switch case
            // matches.
            int imageCount = 0;
            if (mediaList != null)
                imageCount = mediaList.size();
            // Removing the old layout first keeps at most one child, which releaseMediaViews
            // relies on when it reads only the child at index 0.
            if (getChildCount() > 0)
                this.removeAllViews();
            if (imageCount <= 0)
                this.setVisibility(View.GONE);
            else
                this.setVisibility(View.VISIBLE);

            //if there are more than 5 media items then record will be 5.
            if (imageCount > 5)
                imageCount = 5;
            // Example: a list of 7 items is capped to 5 and goes to createFiveMediaView, which
            // still sees all 7 items for its overflow badge.
            switch (imageCount) {
                case 1:
                    addView(createSingleMediaView(mediaList));
                    break;

                case 2:
                    addView(createTwoMediaView(mediaList));
                    break;

                case 3:
                    addView(createThreeMediaView(mediaList));
                    break;

                case 4:
                    addView(createFourMediaView(mediaList));
                    break;

                case 5:
                    addView(createFiveMediaView(mediaList));
                    break;
            }
            invalidate();
        } catch (Exception e) {
            // Exceptions thrown while binding are printed and not rethrown, so the caller never
            // sees them.
            e.printStackTrace();
        }
    }

    public void releaseMediaViews(){
        // Only the first child is examined, matching the single layout that bindMedia adds.
        View layoutView = getChildAt(0);
        if (layoutView!=null)
        {
            // Each lookup sits in its own try block, so a failure while clearing one child does
            // not stop the others from being cleared.
            try {
            
                SingleMediaView singleMedia = layoutView.findViewById(ViewIds.singleView);
                if (singleMedia!=null)
                    singleMedia.clearImages();
            }
            catch (Exception e){
                Utilities.Log(e);
                }

            try {
                MediaView newMedia = layoutView.findViewById(ViewIds.mediaView);
                if (newMedia!=null)
                    newMedia.clearImages();
            }
            catch (Exception e){}

            try {
                MediaView media1 = layoutView.findViewById(ViewIds.rlFirst);
                {
                    if (media1!=null)
                        media1.clearImages();
                }
            }
            catch (Exception e){
                Utilities.Log(e);
            }

            try {
                MediaView media2 = layoutView.findViewById(ViewIds.rlSecond);
                {
                    if (media2!=null)
                        media2.clearImages();
                }
            }
            catch (Exception e){}

            try {
                MediaView media3 = layoutView.findViewById(ViewIds.rlThird);
                {
                    if (media3!=null)
                        media3.clearImages();
                }
            }
            catch (Exception e){}
            try {
                MediaView media4 = layoutView.findViewById(ViewIds.rlFourth);
                {
                    if (media4!=null)
                        media4.clearImages();
                }
            }
            catch (Exception e){
                Utilities.Log(e);
            }
            try {
                MediaView media5 = layoutView.findViewById(ViewIds.rlFive);
                {
                    if (media5!=null)
                        media5.clearImages();
                }
            }
            catch (Exception e){
                Utilities.Log(e);
            }
        }

    }

    /**
     * create the two media view by inflating view_two_media
     *
     * @param mediaList - ArrayList<MediaData>
     * @return View
     */
    public final View createTwoMediaView(ArrayList<MediaData> mediaList) {
        View twoView = inflater.inflate(LayoutRes.view_two_media, null);
        MediaView mediaView1 = twoView.findViewById(ViewIds.rlFirst);
        MediaView mediaView2 = twoView.findViewById(ViewIds.rlSecond);
        // The index passed to bind is the item's position in the list, and the two get calls need
        // at least two items, which bindMedia guarantees by calling this only for a count of 2.
        mediaView1.bind(mediaList.get(0), 0);
        mediaView2.bind(mediaList.get(1), 1);
        mediaView1.setListener(listener);
        mediaView2.setListener(listener);
        return twoView;
    }

    /**
     * create the three media view by inflating view_three_media
     *
     * @param mediaList - ArrayList<MediaData>
     * @return View
     */
    public final View createThreeMediaView(ArrayList<MediaData> mediaList) {
        View threeView = inflater.inflate(LayoutRes.view_three_media, null);
        MediaView mediaView1 = threeView.findViewById(ViewIds.rlFirst);
        MediaView mediaView2 = threeView.findViewById(ViewIds.rlSecond);
        MediaView mediaView3 = threeView.findViewById(ViewIds.rlThird);
        mediaView1.bind(mediaList.get(0), 0);
        mediaView2.bind(mediaList.get(1), 1);
        mediaView3.bind(mediaList.get(2), 2);
        mediaView1.setListener(listener);
        mediaView2.setListener(listener);
        mediaView3.setListener(listener);
        return threeView;
    }

    /**
     * create the four media view by inflating view_four_media
     *
     * @param mediaList - ArrayList<MediaData>
     * @return View
     */
    public final View createFourMediaView(ArrayList<MediaData> mediaList) {
        View fourView = inflater.inflate(LayoutRes.view_four_media, null);
        MediaView mediaView1 = fourView.findViewById(ViewIds.rlFirst);
        MediaView mediaView2 = fourView.findViewById(ViewIds.rlSecond);
        MediaView mediaView3 = fourView.findViewById(ViewIds.rlThird);
        MediaView mediaView4 = fourView.findViewById(ViewIds.rlFourth);
        mediaView1.bind(mediaList.get(0), 0);
        mediaView2.bind(mediaList.get(1), 1);
        mediaView3.bind(mediaList.get(2), 2);
        mediaView4.bind(mediaList.get(3), 3);
        mediaView1.setListener(listener);
        mediaView2.setListener(listener);
        mediaView3.setListener(listener);
        mediaView4.setListener(listener);
        return fourView;
    }

    /**
     * create the five media view by inflating view_five_media
     *
     * @param mediaList - ArrayList<MediaData>
     * @return View
     */
    public final View createFiveMediaView(ArrayList<MediaData> mediaList) {
        View fiveView = inflater.inflate(LayoutRes.view_five_media, null);
        MediaView mediaView1 = fiveView.findViewById(ViewIds.rlFirst);
        MediaView mediaView2 = fiveView.findViewById(ViewIds.rlSecond);
        MediaView mediaView3 = fiveView.findViewById(ViewIds.rlThird);
        MediaView mediaView4 = fiveView.findViewById(ViewIds.rlFourth);
        MediaView mediaView5 = fiveView.findViewById(ViewIds.rlFive);
        mediaView1.bind(mediaList.get(0), 0);
        mediaView2.bind(mediaList.get(1), 1);
        mediaView3.bind(mediaList.get(2), 2);
        mediaView4.bind(mediaList.get(3), 3);
        mediaView5.bind(mediaList.get(4), 4);
        mediaView1.setListener(listener);
        mediaView2.setListener(listener);
        mediaView3.setListener(listener);
        mediaView4.setListener(listener);
        mediaView5.setListener(listener);
        RelativeLayout rlTransparent = fiveView.findViewById(ViewIds.rlTransparent);
        // The overlay covers the fifth tile and counts it too. Example: with 8 items, moreCount is
        // 8 - 4 = 4 and the badge reads "+4". With exactly 5 items the overlay is hidden.
        if (mediaList.size() >= 6) {
            int moreCount = mediaList.size() - 4;
            rlTransparent.setVisibility(View.VISIBLE);
            TextView textCount = fiveView.findViewById(ViewIds.tvCount);
            textCount.setText("+" + moreCount);
            rlTransparent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the overlay reports index 4, the fifth tile it covers.
                    listener.onIndexChanged(4);
                }
            });
        } else {
            rlTransparent.setVisibility(View.GONE);
        }
        return fiveView;
    }

    /**
     * create the single media view by inflating view_single_media or single_view_media
     *
     * @param mediaList - ArrayList<MediaData>
     * @return View
     */

    public final View createSingleMediaView(ArrayList<MediaData> mediaList) {
        // A height of zero at the end selects the generic single_view_media layout instead of the
        // sized SingleMediaView.
        double dHeight = 0.0;
        // The width is screen width minus 15dp, and the height cap is 65% of screen height minus
        // 16dp.
        int maxWidth = Utilities.getWidth(getContext()) - Utilities.dpToPx(15, getResources());
        double maxHeight = (Utilities.getHeight(getContext()) - Utilities.dpToPx(16, getResources())) * 0.65;

        //set the single image with image ratio
        if (mediaList.get(0) != null) {
            Double dRatio = mediaList.get(0).getAspectRatio();
            // When the ratio is null or zero, the height uses a 32:19 default. Example: maxWidth
            // 1065 gives 1065 * 19 / 32 = 632 by integer division.
            if (dRatio == null || dRatio == 0) {
                int width = maxWidth;
                int height = (width * 19) / 32;
                dHeight = height;
            } else {
                // The height is width divided by ratio, capped at maxHeight. Example: maxWidth
                // 1000 and maxHeight 1200 with ratio 2 give 500, while ratio 0.5 gives 2000, which
                // is capped to 1200.
                if (!(maxWidth / dRatio >= maxHeight))
                    dHeight = maxWidth / dRatio;
                else
                    dHeight = maxHeight;
            }
        } else {
            //Set the single video with video ratio
            Double dRatio = 0.0;
            if (mediaList.get(0).isVideo() && mediaList.get(0).getAspectRatio() != null) {
                dRatio = mediaList.get(0).getAspectRatio();
                if (dRatio == 0) {
                    int width = maxWidth;
                    int height = (width * 19) / 32;
                    dHeight = height;
                } else {
                    if (!(maxWidth / dRatio >= maxHeight))
                        dHeight = maxWidth / dRatio;
                    else
                        dHeight = maxHeight;

                }
            }
        }
        // A nonzero height builds a SingleMediaView sized to maxWidth by that height. Otherwise
        // the plain MediaView layout is used, with no explicit size.
        if (dHeight != 0) {
            View singleView = inflater.inflate(LayoutRes.view_single_media, null);
            SingleMediaView singleMediaView = singleView.findViewById(ViewIds.singleView);
            try {
                // buildLayout runs before bind so the size is fixed first. Errors here are
                // printed, and the inflated view is still returned.
                singleMediaView.buildLayout(maxWidth, (int) dHeight);
                singleMediaView.bind(mediaList.get(0), 0);
                singleMediaView.setListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return singleView;
        } else {
            View singleView = inflater.inflate(LayoutRes.single_view_media, null);
            MediaView mediaView = singleView.findViewById(ViewIds.mediaView);
            mediaView.bind(mediaList.get(0), 0);
            mediaView.setListener(listener);
            return singleView;
        }
    }
}
