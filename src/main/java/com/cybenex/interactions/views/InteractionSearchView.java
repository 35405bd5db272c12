/*
 * Shows one interaction as a compact search result row with only an image, a title and a
 * description. The constructors inflate the row layout and bind those three views. setUpPresenter
 * then gives this view, the model and its list position to a new InteractionPresenter and calls
 * its setupView. Of the InteractionView callbacks, only setUpTitle, setUpImage and
 * setUpDescription change anything. Every tap, on the whole row or on any of the three views, ends
 * in presenter.openDashboard, so a tap before setUpPresenter meets a null presenter; the try
 * blocks catch that and log it.
 */
package com.cybenex.interactions.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.util.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;

import app.listeners2.ContentClickListener;

import interaction.InteractionPresenter;

import contracts.InteractionView;

/**
 * Implements both the view contract for InteractionPresenter and the click listener that the
 * title, image and description forward their taps to.
 */
public class InteractionSearchView extends RelativeLayout implements InteractionView, View.OnClickListener {

    public RoundedImageView image;
    public TextView title;
    public TextView description;
    /**
     * Stays null until setUpPresenter runs, and every click path dereferences it.
     */
    public InteractionPresenter presenter;
    /**
     * Only getCurrentActivity writes this, so it stays empty until that method has run once with a
     * DashboardActivity context.
     */
    public String activityName = "";

    @Override
    public void setUpInternalShare() {

    }

    @Override
    public void setUpLeaderboard(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setUpSummaryAndSubmission(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setUpAnonymous(InteractionDetailsModel viewModel) {

    }

    @Override
    public void onAction(InteractionDetailsModel viewModel, int position) {

    }

    @Override
    public void setUpDescription(InteractionDetailsModel viewModel) {
        // A null model or a missing description view is logged here instead of being thrown to the
        // presenter.
        try {
            description.setVisibility(viewModel.getDescriptionVisibility());
            description.setText(viewModel.getDescription());
            // The listener is this view, so a tap on the description reaches onClick without the
            // throttling used for the title and image.
            description.setOnClickListener(this);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public Activity getCurrentActivity() {
        // Returns null when the context is not a DashboardActivity, for example a wrapped context,
        // and then leaves activityName as it was.
        Activity activity = null;
        if (getContext() instanceof DashboardActivity) {
            activity = (DashboardActivity) getContext();
            activityName = DashboardActivity.class.getName();
        }
        return activity;
    }

    @Override
    public void setUpStartButton(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setUpRewards(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setUpBookmark(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setUpPointsSubmissionRewardLayout(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setUpImage(InteractionDetailsModel viewModel) {
        image.setVisibility(viewModel.getImageVisibility());

        image.setVisibility(viewModel.getImageVisibility());
        // getImage is dereferenced only on the visible path; when the image is hidden, an empty
        // URL is still passed, so the loader is asked to update the view rather than the call
        // being skipped.
        if (viewModel.getImageVisibility() == View.VISIBLE) {
            ImageLoader.getInstance().loadImage(getContext(), viewModel.getImage().getImageUrl(), image);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), "", image);
        }
        image.setOnClickListener(new ThrottledClickListener(this));
    }

    /**
     * The value is a side effect of getCurrentActivity and is empty if that method has not yet
     * found a DashboardActivity.
     */
    public String getCurrentActivityName() {
        return activityName;
    }

    @Override
    public void setUpDivider(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setUpTitle(InteractionDetailsModel viewModel) {
        title.setVisibility(viewModel.getTitleVisibility());
        title.setText(viewModel.getTitle());
        title.setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void setUpPoints(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setCapColor(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setCapIcon(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setUpFeatured(InteractionDetailsModel viewModel) {

    }

    @Override
    public void openInteraction(InteractionDetailsModel viewModel, int position) {

    }

    @Override
    public void setUpPointsSubmissionRewardUi(InteractionDetailsModel viewModel) {
    }

    /**
     * The two-argument form used when inflating from XML passes zero style attributes and zero
     * style resource through to the four-argument constructor.
     */
    public InteractionSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionSearchView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0 /*defStyleRes*/);
    }

    public InteractionSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument RelativeLayout constructor exists only from API 21 onward, so this
        // class needs that minimum.
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    @Override
    public void onClick(View v) {
        try {
            // Matches the view by identity; all three branches perform the same navigation.
            if (v == title) {
                presenter.openDashboard();
            } else if (v == image) {
                presenter.openDashboard();
            } else if (v == description) {
                presenter.openDashboard();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void initView(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With this view as root, the layout is attached to it and the returned view is this
            // view, so the lookups below search the new children.
            View view = inflater.inflate(LayoutRes.view_interaction_search_item, this);

            image = view.findViewById(ViewIds.ivInteractionImage);
            title = view.findViewById(ViewIds.tvTitle);
            description = view.findViewById(ViewIds.tvDescription);
            // The whole row opens the dashboard too, throttled so rapid repeat taps are not all
            // forwarded.
            this.setOnClickListener(new ThrottledClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        InteractionSearchView.this.presenter.openDashboard();
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }
            }));

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void setUpPresenter(ContentClickListener listener, InteractionDetailsModel viewModel, int mPosition) {
        try {
            // Each call builds a fresh presenter and replaces the old one, so rebinding a recycled
            // row with a new model and position goes through here.
            this.presenter = new InteractionPresenter(listener, this, viewModel, mPosition);
            presenter.setupView();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
