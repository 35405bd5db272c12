/*
 * Renders a birthday card. The constructor inflates the birthday layout into this view and caches
 * its children, then bindContent builds a ContentPresenter from this view, the listener and the
 * content and applies it. Milestone callbacks fill the user list and the heading. Taps on the card
 * and on a listed user both call the presenter's secondary action, which needs bindContent to have
 * run first.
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

public class BirthdayView extends RelativeLayout implements View.OnClickListener, MilestoneListener, RecognizedUsersAdapter.OnUserClickListener {

    public RelativeLayout birthdayLayout;
    public TextView birthdayText;
    public MilestoneUserView userList;
    public View upperView, lowerView;
    public ContentPresenter presenter;

    public BirthdayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BirthdayView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The two shorter constructors delegate here with zero style values; an exception from
     * initViews is logged, so construction does not fail because of it.
     */
    public BirthdayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try {
            initViews(context);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onMilestoneReached(MilestoneData milestone) throws Exception {
        // Uses white as the color, the BIRTHDAY type and this view as the user-click callback,
        // together with the milestone's users and count.
        userList.setupUsers(getContext().getResources().getColor(ColorIds.white), RecognizedUserView.RecognitionType.BIRTHDAY, this, milestone.getUsers(), milestone.getCount());
    }

    @Override
    public void onUserClick(int position, UserData user) {
        try {
            presenter.onSecondaryAction();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onMilestoneUpdated(MilestoneData milestone) {
        // The heading keeps its layout text when the milestone name is null or empty.
        if (!TextUtils.isEmpty(milestone.getMilestoneName())) {
            birthdayText.setText(milestone.getMilestoneName());
        }
    }

    public final void initViews(Context context) throws Exception {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(LayoutRes.view_birthday, this);

        birthdayLayout = view.findViewById(ViewIds.rlBirthday);
        birthdayText = view.findViewById(ViewIds.tvBirthday);

        upperView = view.findViewById(ViewIds.upperView);
        lowerView = view.findViewById(ViewIds.lowerView);
        // userList has to be found here, because onMilestoneReached uses it without a null check.
        userList = view.findViewById(ViewIds.rvVerticalUserList);

        // ThrottledClickListener wraps this view, so card taps arrive in onClick.
        birthdayLayout.setOnClickListener(new ThrottledClickListener(this));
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
            // Only the card layout triggers the secondary action; exceptions, including those from
            // a presenter not yet bound, are logged instead of reaching the caller.
            if (v == birthdayLayout) {
                presenter.onSecondaryAction();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setCompactView(boolean compact) throws Exception {
        // Compact mode sets the spacers to GONE so they take no layout space; otherwise they are
        // INVISIBLE, which keeps their space without drawing them.
        if (compact) {
            upperView.setVisibility(View.GONE);
            lowerView.setVisibility(View.GONE);
        } else {
            upperView.setVisibility(View.INVISIBLE);
            lowerView.setVisibility(View.INVISIBLE);
        }
    }
}
