/*
 * Wraps an inflated layout holding a sticky header (title and image) and a horizontal paging list
 * of featured items, all fed through one FeaturedItemAdapter. The constructor stores the context,
 * creates the backing list and calls initViews, which inflates the layout, looks up the child
 * views and configures the pager for auto-scroll and looping. setData copies new items into
 * mFeaturedList, hands them to the adapter and, when exactly one item is present, turns looping
 * off and widens the page. Callers can toggle the header, set its text and image, and replace the
 * click listener.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.util.Utilities;

import app.dashboard.FeaturedItemAdapter;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import app.image.ImageLoader;

import app.layout.ScaleAlphaTransformer;

import app.listeners2.SortListener2;
import listeners.SwipeRefreshEnableDisableListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomViewPagerLayoutUsingRecyclerView extends LinearLayout {
    public Context context;

    /**
     * Created once in initViews and kept for the view's lifetime; setData and
     * setOnViewPagerItemClickListener both work on this same instance.
     */
    public FeaturedItemAdapter adapter;

    public HorizontalRecyclerView unifiedViewPager;

    public TextView stickyTitleView;

    public IndefinitePagerIndicator pagerIndicator;

    public ImageView stickyImageView;


    public ConstraintLayout stickyHeaderLayout, parentLayout;

    /**
     * Holds a copy of the last list passed to setData. It is cleared and refilled rather than
     * replaced, so getFaturedList always returns the same list object.
     */
    public List<HEFeaturedItem> mFeaturedList;
    public SwipeRefreshEnableDisableListener swipeRefreshEnableDisableListener;

    public SwipeRefreshEnableDisableListener getSwipeRefreshEnableDisableListener() {
        return swipeRefreshEnableDisableListener;
    }

    public void setSwipeRefreshEnableDisableListener(SwipeRefreshEnableDisableListener mSwipeRefreshEnableDisableListener) {
        this.swipeRefreshEnableDisableListener = mSwipeRefreshEnableDisableListener;
    }


    public CustomViewPagerLayoutUsingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Exceptions are logged rather than rethrown, so the view is still constructed; any field
        // that initViews had not reached yet stays null.
        try {
            setContext(context);
            mFeaturedList = new ArrayList<>();
            initViews();

        } catch (Exception e) {
            Utilities.Log(e);
        }


    }

    private void setContext(Context context) throws NullPointerException {

        Objects.requireNonNull(context);


        try {
            this.context = context;
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Converts dp to px using the screen density. At a density of 2.0, the top padding of 10 dp
     * becomes 20 px and the bottom padding of 12 dp becomes 24 px; left and right are zero. Needs
     * parentLayout, which is set in initViews.
     */
    public void adjustParentPadding(){
        float scale = context.getResources().getDisplayMetrics().density;
        int verticalPaddingDp = 10;
        int padding = (int) (verticalPaddingDp * scale);
        int horizontalPadding = (int) (12 * scale);


        parentLayout.setPadding( 0,padding,  0, horizontalPadding);

    }

    /**
     * Passing true hides the header only if it is VISIBLE, and passing false shows it only if it
     * is GONE. An INVISIBLE header is left unchanged in both cases, and a null header is ignored.
     */
    public void setStickyHeaderVisibility(boolean hideHeader) throws Exception {
        if (hideHeader){
            if (stickyHeaderLayout != null && stickyHeaderLayout.getVisibility() == VISIBLE){
                stickyHeaderLayout.setVisibility(GONE);
            }
        }else {
            if (stickyHeaderLayout != null && stickyHeaderLayout.getVisibility() == GONE){
                stickyHeaderLayout.setVisibility(VISIBLE);
            }

        }

    }

    public void initViews() throws Exception {
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);

        // With a null root, the inflated view gets no parent layout params; addView then gives it
        // this LinearLayout's default params.
        View view = inflate(context, LayoutRes.layout_viewpager_home_recycle, null);

        addView(view);

        stickyHeaderLayout = view.findViewById(ViewIds.sticky_view_pager_header);
        stickyTitleView = view.findViewById(ViewIds.tv_sticky_header_title);
        stickyImageView = view.findViewById(ViewIds.iv_sticky_header_title);
        // Lookups must come after inflation; a missing id gives null, and the later calls on
        // unifiedViewPager depend on that view being present.
        parentLayout = view.findViewById(ViewIds.parent);

        unifiedViewPager = view.findViewById(ViewIds.viewpager_unified_feeds);
        pagerIndicator = view.findViewById(ViewIds.worm_dots_indicator);
        // With no item animator, the notifyDataSetChanged call in setData replaces pages without
        // change animations.
        unifiedViewPager.setItemAnimator(null);
        adapter = new FeaturedItemAdapter(context);


        // Set custom transformer
        unifiedViewPager.setItemTransformer(new ScaleAlphaTransformer.Builder()
                .setTargetScale(1.0f)
                .setBaseScale(1.00f).build());
        // Set auto scroll and interval
        unifiedViewPager.setAutoScrollEnabled(true);
        // These are the starting values; setData later switches looping and page size depending on
        // how many items it receives.
        unifiedViewPager.setInfinite(true);

        unifiedViewPager.setAutoScrollInterval(5000);

        unifiedViewPager.setAdapter(adapter);


        unifiedViewPager.setPageSize(0.9f);

        // The height is 15% of Utilities.getWidth(context); for example, a width of 1080 gives
        // 162. If the list's aspect-ratio mode is enabled, its own onMeasure overrides this
        // height.
        ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                (int)(Utilities.getWidth(context)*.15));

        unifiedViewPager.setLayoutParams(layoutParams1);

        // If the hosting context implements SortListener2, it receives item clicks by default;
        // setOnViewPagerItemClickListener can replace it.
        if (context instanceof SortListener2) {
            adapter.setItemClickListener((SortListener2) context);
        }


    }

    public List<HEFeaturedItem> getFaturedList() {
        return mFeaturedList;
    }


    public HorizontalRecyclerView getUnifiedViewPager() {
        return unifiedViewPager;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A null response is ignored entirely. The adapter receives the caller's list itself, not the
     * mFeaturedList copy, and the page indicator is hidden on every call.
     */
    public void setData(List<HEFeaturedItem> response) throws Exception, NullPointerException {

        if (response != null) {

            if (mFeaturedList != null) {
                mFeaturedList.clear();
                mFeaturedList.addAll(response);
            }

            adapter.setItems(response);
            adapter.notifyDataSetChanged();



            pagerIndicator.setVisibility(GONE);
            unifiedViewPager.invalidate();

            // If no item is completely visible, the position is -1 and findViewByPosition returns
            // null, so the alpha reset is skipped. Otherwise that page is forced to full opacity.
            if (unifiedViewPager.getLayoutManager().findViewByPosition(((androidx.recyclerview.widget.LinearLayoutManager) unifiedViewPager.getLayoutManager()).findFirstCompletelyVisibleItemPosition()) != null) {
                unifiedViewPager.getLayoutManager().findViewByPosition(((androidx.recyclerview.widget.LinearLayoutManager) unifiedViewPager.getLayoutManager()).findFirstCompletelyVisibleItemPosition()).setAlpha(1);
            }

            // A single item disables looping and uses a 0.95 page size. An empty list falls into
            // the else branch and gets looping with 0.9.
            if (mFeaturedList.size() == 1 ) {

                unifiedViewPager.setInfinite(false);
                unifiedViewPager.setPageSize(0.95f);

            } else {
                unifiedViewPager.setInfinite(true);
                unifiedViewPager.setPageSize(0.9f);
            }
        }
    }


    /**
     * A null listener is ignored, so the previously set listener stays in place.
     */
    public void setOnViewPagerItemClickListener(SortListener2 listener) {
        if (listener != null) {
            adapter.setItemClickListener(listener);
        }
    }


    /**
     * Does nothing if the image view is absent. Errors thrown by the image loader are logged and
     * not propagated.
     */
    public void setStickyImageResource(String imageUrl) throws Exception {
        if (stickyImageView != null){
            try {
                ImageLoader.getInstance().loadImage(context, imageUrl, stickyImageView);
            }catch (Exception e)
            {
                Utilities.Log(e);
            }
        }
    }

    /**
     * A null title view is ignored. Otherwise the text replaces whatever title was shown before.
     */
    public void setStickyTitle(String title) {

        if (stickyTitleView != null) {
            stickyTitleView.setText(title);
        }
    }
}
