/*
 * Shows a horizontal list of wishes under a top layout, and hides that layout when there are no
 * wishes. initViews inflates the layout, gives the list a horizontal LinearLayoutManager, and
 * attaches an initial WishAdapter that is wired to the context if it implements SortListener2.
 * setTodayWish builds a new WishAdapter for each non-empty list, copies the items into wishList,
 * and installs a listener. That listener maps a tapped position to a wish and passes the wish's id
 * to the DashboardActivity view model.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.util.Utilities;

import app.dashboard.WishAdapter;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import app.listeners2.SortListener2;
import listeners.SwipeRefreshEnableDisableListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomWishLinearLayoutView extends LinearLayout {
    public Context context;

    public WishAdapter wishAdapter;

    public HorizontalRecyclerView wishRecyclerView;

    public LinearLayout topLayout;


    public List<Content> wishList;
    public SwipeRefreshEnableDisableListener swipeRefreshEnableDisableListener;

    public SwipeRefreshEnableDisableListener getSwipeRefreshEnableDisableListener() {
        return swipeRefreshEnableDisableListener;
    }

    public void setSwipeRefreshEnableDisableListener(SwipeRefreshEnableDisableListener listener) {
        this.swipeRefreshEnableDisableListener = listener;
    }


    public CustomWishLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setContext(context);
            wishList = new ArrayList<>();
            initViews();

        } catch (Exception e) {
            Utilities.Log(e);
        }


    }

    /**
     * A static accessor used inside the anonymous listener to reach the outer view's stored
     * context.
     */
    public static Context getViewContext(CustomWishLinearLayoutView view) {
        return view.context;
    }

    private void setContext(Context context) throws NullPointerException {

        Objects.requireNonNull(context);


        try {
            this.context = context;
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }


    public void initViews() throws Exception {
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);

        View view = inflate(context, LayoutRes.wish_layout, null);

        addView(view);

        topLayout = view.findViewById(ViewIds.topWishLayout);
        wishRecyclerView = view.findViewById(ViewIds.viewpager_wish);

        // LinearLayout.HORIZONTAL and LinearLayoutManager.HORIZONTAL are both 0, so this gives a
        // left-to-right, non-reversed list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        wishRecyclerView.setLayoutManager(layoutManager);

        wishRecyclerView.setItemAnimator(null);

        wishAdapter = new WishAdapter(context);

        wishRecyclerView.setAdapter(wishAdapter);


        // The hosting context receives clicks on the initial adapter only if it implements
        // SortListener2.
        if (context instanceof SortListener2) {
            wishAdapter.setListener((SortListener2) context);
        }

    }

    public void setOnViewPagerItemClickListener(SortListener2 listener) {
        if (listener != null) {
            // The listener is attached to the adapter that is set on the list.
            wishAdapter.setListener(listener);
        }
    }
       /**
        * A null or empty list only hides topLayout; the list's current adapter and wishList are
        * left as they were.
        */
       public void setTodayWish(List<Content> todayWish) {

           if (todayWish != null && todayWish.size() > 0) {
               topLayout.setVisibility(VISIBLE);

               // This local variable shadows the field, so the wishAdapter field keeps pointing at
               // the adapter created in initViews.
               WishAdapter wishAdapter = new WishAdapter(context);
               wishAdapter.setWishes(todayWish);

               if (wishList != null) {
                   wishList.clear();
                   wishList.addAll(todayWish);

                   // Only the single-item case changes looping here; a later, longer list keeps
                   // whatever looping setting was last applied.
                   if (wishList.size() == 1) {
                       wishRecyclerView.setInfinite(false);
                   }
               }
               wishRecyclerView.setAdapter(wishAdapter);
               wishAdapter.notifyDataSetChanged();
               wishAdapter.setListener(new SortListener2() {
                   @Override
                   public void onFeaturedClicked(HEFeaturedItem hEFeaturedItems, int position) {

                       try {

                           // The position indexes the todayWish list captured by this closure, not
                           // wishList. An out-of-range position throws and is caught and logged
                           // below. The HEFeaturedItem argument is not used.
                           Content wish = todayWish.get(position);
                           // Acts only when the stored context is a DashboardActivity with a
                           // non-null view model. The wish id is passed as a string via
                           // String.valueOf.
                           if (getViewContext(CustomWishLinearLayoutView.this) instanceof DashboardActivity && ((DashboardActivity) getViewContext(CustomWishLinearLayoutView.this)).getDashboardViewModel() != null) {
                               ((DashboardActivity) getViewContext(CustomWishLinearLayoutView.this)).getDashboardViewModel().onWishSelected(String.valueOf(wish.getId()));
                           }

                       } catch (Exception e) {
                           Utilities.Log(e);
                       }

                   }

                   // Milestone clicks are ignored for wishes.
                   @Override
                   public void onMilestoneClicked(MilestoneData milestoneData, int position) {

                   }
               });

        } else {
               topLayout.setVisibility(GONE);
           }
    }

}
