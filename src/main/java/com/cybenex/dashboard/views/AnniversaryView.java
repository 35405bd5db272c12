/*
 * Renders an anniversary card. The constructor inflates the layout into this view and looks up its
 * children, then bindContent creates a ContentPresenter from this view, the listener and the
 * content and has it apply the view. Milestone callbacks fill the user list and the heading text.
 * Taps on the card and on a listed user both go to the presenter's primary action, and the
 * presenter is set only by bindContent.
 */
package com.cybenex.dashboard.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.content4.RecognizedUsersAdapter;
import app.listeners2.ContentListener;
import app.listeners.ThrottledClickListener;
import app.milestones.MilestoneListener;
import app.content.ContentPresenter;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.content.views.MilestoneUserView;
import com.cybenex.content.views.RecognizedUserView;
import com.cybenex.util.Utilities;

public class AnniversaryView extends RelativeLayout implements MilestoneListener, View.OnClickListener, RecognizedUsersAdapter.OnUserClickListener {

    public RelativeLayout anniversaryLayout;
    public TextView anniversaryText;
    public View upperView, lowerView;
    public ContentPresenter presenter;
    public MilestoneUserView userList;

    public AnniversaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnniversaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Both shorter constructors end here; a failure in initViews is logged instead of thrown, so
     * the view is still created even if its children were not found.
     */
    public AnniversaryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try {
            initViews(context);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onMilestoneReached(MilestoneData milestone) throws Exception {
        // Passes white as the color, the ANNIVERSARY type, this view as the OnUserClickListener so
        // user taps return to onUserClick, and the milestone's users and count.
        userList.setupUsers(getContext().getResources().getColor(ColorIds.white), RecognizedUserView.RecognitionType.ANNIVERSARY, this, milestone.getUsers(), milestone.getCount());
    }

    @Override
    public void onUserClick(int position, UserData user) {
        try {
            presenter.onPrimaryAction();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onMilestoneUpdated(MilestoneData milestone) {
        // When the milestone name is null or empty, the heading keeps its current text.
        if (!TextUtils.isEmpty(milestone.getMilestoneName())) {
            anniversaryText.setText(milestone.getMilestoneName());
        }
    }

    public final void initViews(Context context) throws Exception {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(LayoutRes.view_anniversary, this);

        anniversaryLayout = view.findViewById(ViewIds.rlAnniversary);
        anniversaryText = view.findViewById(ViewIds.tvAnniversary);
        userList = view.findViewById(ViewIds.rvVerticalUserList);

        upperView = view.findViewById(ViewIds.upperView);
        lowerView = view.findViewById(ViewIds.lowerView);

        // Card taps reach onClick through a ThrottledClickListener that wraps this view.
        anniversaryLayout.setOnClickListener(new ThrottledClickListener(this));
    }

    public void bindContent(boolean compactView,
                            Content content,
                            ContentListener listener) throws Exception {

        presenter = new ContentPresenter(compactView, this, listener, content);
        presenter.applyView();
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the card layout triggers the primary action; any exception, including one from
            // a presenter that bindContent has not set yet, is logged rather than passed on.
            if (anniversaryLayout == v) {
                presenter.onPrimaryAction();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void setCompactView(boolean compact) throws Exception {
        // GONE removes the spacer views from layout so the compact card reserves no room for them,
        // while INVISIBLE keeps their space but draws nothing.
        if (compact) {
            upperView.setVisibility(View.GONE);
            lowerView.setVisibility(View.GONE);
        } else {
            upperView.setVisibility(View.INVISIBLE);
            lowerView.setVisibility(View.INVISIBLE);
        }
    }
}
