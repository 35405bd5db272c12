/*
 * A LinearLayout that inflates a horizontal RecyclerView of milestones and feeds it through a
 * MilestoneAdapter. The view keeps its own milestone list; setData replaces that list's contents
 * and hands the same list to the adapter before refreshing it. Item clicks go to the hosting
 * context when it implements SortListener2, and setOnViewPagerItemClickListener can replace that
 * target. Failures during construction are only logged, leaving the fields after the failure point
 * unset.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.MilestoneAdapter;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.util.Utilities;

import app.listeners2.SortListener2;
import listeners.SwipeRefreshEnableDisableListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomMilestoneViewPagerLayoutRecyclerView extends LinearLayout {

    public RecyclerView recyclerView;
    public MilestoneAdapter adapter;
    public Context context;
    public SwipeRefreshEnableDisableListener swipeRefreshListener;

    /**
     * Owned by this view and shared with the adapter after setData, so callers of getMilestoneList
     * see the adapter's current data.
     */
    public List<MilestoneData> milestones;

    public CustomMilestoneViewPagerLayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // The context is stored before setupRecyclerView, which inflates with it; a null
            // context throws here, and the catch below skips the rest of setup.
            setContext(context);

            milestones = new ArrayList<MilestoneData>();
            setupRecyclerView();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Throws NullPointerException on a null context before anything is assigned.
     */
    private void setContext(Context context) throws NullPointerException{
        Objects.requireNonNull(context);
        try {
            this.context = context;
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void setupRecyclerView() throws Exception {
        LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutP);
        this.setOrientation(LinearLayout.VERTICAL);
        View view = inflate(context, LayoutRes.layout_viewpager_home_milestone_recycle, null);

        addView(view);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.rv_milestone);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new MilestoneAdapter(context);
        recyclerView.setAdapter(adapter);
        // Wires item clicks to the host automatically when the host can receive them.
        if (context instanceof SortListener2) adapter.setClickListener((SortListener2) context);
    }

    public List<MilestoneData> getMilestoneList() {
        return milestones;
    }

    public SwipeRefreshEnableDisableListener getSwipeRefreshEnableDisableListener() {
        return swipeRefreshListener;
    }

    public void setSwipeRefreshEnableDisableListener(SwipeRefreshEnableDisableListener swipeRefreshListener) {
        this.swipeRefreshListener = swipeRefreshListener;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(List<MilestoneData> appendMilestones) throws Exception, NullPointerException {
        // Null or empty input is ignored, so the milestones already shown stay on screen.
        if (appendMilestones == null){ return; }
        if (appendMilestones.isEmpty()){ return; }

        if (this.milestones != null) {
            // Copies the items into the owned list rather than keeping the caller's list, so later
            // changes to the argument do not reach the adapter.
            this.milestones.clear();
            this.milestones.addAll(appendMilestones);
        }

        adapter.setMilestones(milestones);
        adapter.notifyDataSetChanged();
    }

    public void setOnViewPagerItemClickListener(SortListener2 itemClickListener) {
        // A null listener is ignored, and the current one is kept.
        if (itemClickListener == null) {
            return;
        }

        adapter.setClickListener(itemClickListener);
    }
}
