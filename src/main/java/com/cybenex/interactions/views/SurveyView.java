/*
 * Shows one survey-type interaction as a full card with media, a title, an expandable description,
 * reward and points lines, a featured badge, and a footer with leaderboard, summary, submission,
 * share and bookmark controls. initView inflates the card and binds the fields. setUpPresenter
 * then wraps this view and the model in an InteractionPresenter and calls setupView. Each setUp
 * method maps one part of the model onto the widgets, mostly by copying visibility values the
 * model has already computed. Taps go to onClick, which sends each control to a presenter method,
 * so the presenter must exist before any tap; until then the exception is caught and printed.
 */
package com.cybenex.interactions.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.bumptech.glide.Glide;
import com.cybenex.customview.EventAspectRatioImage;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyPickReporteesActivity;
import com.cybenex.interactions.NewInteraction.models.Incentives;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.activities.ActivityInteractionWelcome;
import com.cybenex.socialfeed.view.ReadMoreTextView;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import callbacks.CommentCallbacks;

import app.listeners2.ContentClickListener;

import interaction.InteractionPresenter;

import contracts.InteractionView;

public class SurveyView extends RelativeLayout implements InteractionView, View.OnClickListener {

    /**
     * Its aspect ratio comes from the model's image in setUpImage, so the card keeps its height
     * before the bitmap arrives.
     */
    public EventAspectRatioImage image;
    public RelativeLayout mediaContainer;
    public TextView title;
    public ReadMoreTextView description;
    public LinearLayout bottomLayout;
    public LinearLayout featuredLayout;
    public TextView anonymousText;
    public TextView pointsText;
    public TextView rewardsText;
    public LinearLayout leaderboardLayout;
    public LinearLayout submissionLayout;
    public LinearLayout summaryLayout;
    public RelativeLayout internalShareLayout;
    public RelativeLayout bookmarkLayout;
    public ImageView bookmarkIcon;
    public AppCompatButton startButton;
    public View divider;

    /**
     * Null until setUpPresenter; onAction, openInteraction and every click path use it.
     */
    public InteractionPresenter presenter;
    /**
     * Written only by getCurrentActivity, as a side effect of finding an AppContentActivity or
     * DashboardActivity context.
     */
    public String activityName = "";

    @Override
    public void setUpInternalShare() {
        // The activity passed in is null when the context is neither supported activity type;
        // AppHelper decides what that means.
        if (AppHelper.isInternalShareAvailable(getCurrentActivity())) {
            internalShareLayout.setVisibility(View.VISIBLE);
        } else {
            internalShareLayout.setVisibility(View.GONE);
        }

        internalShareLayout.setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void setUpLeaderboard(InteractionDetailsModel viewModel) {
        leaderboardLayout.setVisibility(viewModel.getGamificationVisibility());
        leaderboardLayout.setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void setUpSummaryAndSubmission(InteractionDetailsModel viewModel) {
        // A null result setting hides both layouts; otherwise the consolidated and individual
        // flags are checked separately, so both, one or neither may show.
        if (viewModel.getShowResultToUser() != null &&
                viewModel.getShowResultToUser().isConsolidatedSubmissions()) {
            summaryLayout.setVisibility(View.VISIBLE);
        } else {
            summaryLayout.setVisibility(View.GONE);
        }
        if (viewModel.getShowResultToUser() != null &&
                viewModel.getShowResultToUser().isIndividualSubmissions()) {
            submissionLayout.setVisibility(View.VISIBLE);
        } else {
            submissionLayout.setVisibility(View.GONE);
        }
        // Listeners are attached whatever the visibility, since a GONE view receives no taps
        // anyway.
        summaryLayout.setOnClickListener(new ThrottledClickListener(this));
        submissionLayout.setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void setUpAnonymous(InteractionDetailsModel viewModel) {
        // The anonymous label follows the submission visibility, not a separate flag.
        anonymousText.setVisibility(viewModel.getSubmissionVisibility());
    }

    @Override
    public void onAction(InteractionDetailsModel viewModel, int position) {
        // Reports the fixed code 9 with the presenter's stored position; the position argument is
        // not used.
        viewModel.setCompleted(false);
        presenter.getListener().onItemSelected(9, viewModel, presenter.getPosition());
    }

    @Override
    public void setUpDescription(InteractionDetailsModel viewModel) {
        description.setVisibility(viewModel.getDescriptionVisibility());
        // The text is replaced only for a non-empty description, so the visibility value alone
        // decides whether an empty one is seen.
        if (!TextUtils.isEmpty(viewModel.getDescription()))
            description.setTextWithReadMore(viewModel.getDescription());
    }

    @Override
    public Activity getCurrentActivity() {
        // AppContentActivity is checked before DashboardActivity; for any other context this
        // returns null and activityName is left unchanged.
        Activity activity = null;
        if (getContext() instanceof AppContentActivity) {
            activity = (AppContentActivity) getContext();
            activityName = AppContentActivity.class.getName();
        } else if (getContext() instanceof DashboardActivity) {
            activity = (DashboardActivity) getContext();
            activityName = DashboardActivity.class.getName();
        }
        return activity;
    }

    public String getCurrentActivityName() {
        return activityName;
    }

    @Override
    public void setUpBookmark(InteractionDetailsModel viewModel) {
        // Only type 9 shows the bookmark, and the icon mirrors the current bookmark flag; any
        // other type hides the whole layout.
        if (viewModel.getType() == 9) {
            bookmarkLayout.setVisibility(View.VISIBLE);
            if (viewModel.getBookmark()) {
                bookmarkIcon.setImageResource(DrawableIds.ic_bookmarked);
            } else {
                bookmarkIcon.setImageResource(DrawableIds.ic_bookmark);
            }
        } else {
            bookmarkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpImage(InteractionDetailsModel viewModel) {
        // The container and the image share one visibility value; the aspect ratio is applied
        // whenever the model has an image, even when it is hidden.
        mediaContainer.setVisibility(viewModel.getImageVisibility());
        image.setVisibility(viewModel.getImageVisibility());
        if (viewModel.getImage() != null) {
            image.setAspectRatio(viewModel.getImage().getAspectRatio());
        }

        // getImage is dereferenced only when the image is visible; otherwise an empty URL is
        // passed so the loader still gets a call for this view.
        if (viewModel.getImageVisibility() == View.VISIBLE) {
            loadImage(viewModel.getImage().getImageUrl(), image);
        } else {
            loadImage("", image);
        }

        image.setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void openInteraction(InteractionDetailsModel viewModel, int position) {
        // First reports the same selection as onAction, then opens a screen.
        viewModel.setCompleted(false);
        presenter.getListener().onItemSelected(9, viewModel, presenter.getPosition());

        Intent intent;
        // A submission that lets a manager submit opens the reportee picker; a null submission or
        // any other case opens the welcome screen.
        if(viewModel.getSubmission() !=null && viewModel.getSubmission().isCanManagerSubmit()){
            intent = new Intent(getContext(), SurveyPickReporteesActivity.class);
        } else {
            intent = new Intent(getContext(), ActivityInteractionWelcome.class);
        }

        // putExtra accepting the model means InteractionDetailsModel is Serializable or
        // Parcelable, so the whole model travels to the next screen.
        intent.putExtra("SELECTED_INTERACTION_ID", viewModel.getIdentifier());
        intent.putExtra("LABEL", viewModel.getTitle());
        intent.putExtra("SURVEY_DATA_RESULT", viewModel);

        // Starts the screen through getCurrentActivity, which also refreshes activityName.
        getCurrentActivity().startActivity(intent);
    }

    @Override
    public void setUpStartButton(InteractionDetailsModel viewModel) {
        // Types 10 and 11 get the take label and all other types the submit label; the button is
        // clickable in both cases.
        if (viewModel.getType() != 11 &&
                viewModel.getType() != 10) {
            startButton.setText(StringIds.submit);
            startButton.setClickable(true);
        } else {
            startButton.setText(StringIds.take);
            startButton.setClickable(true);
        }
        startButton.setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void setUpRewards(InteractionDetailsModel viewModel) {
        // Branches are tried in order: tango reward type, then points type, then any reward
        // object, then the plain label. The points branch joins the get string, the number and the
        // points string with no added spaces; for example 50 points becomes get-text, "50" and
        // points-text run together, unlike setUpPoints.
        rewardsText.setVisibility(viewModel.getIncentiveTypeVisibility());
        if (viewModel.getIncentives() != null && viewModel.getIncentives().getType() == Incentives.RewardType.TANGO_REWARD.getValue()) {
            rewardsText.setText(getResources().getString(StringIds.get_a_gift_Card) + " " + viewModel.getIncentives().getText());
        } else if (viewModel.getIncentives() != null && viewModel.getIncentives().getType() == Incentives.RewardType.POINTS.getValue()) {
            rewardsText.setText(getResources().getString(StringIds.get) + viewModel.getIncentives().getPoints() + getResources().getString(StringIds.points));
        } else if (viewModel.getIncentives() != null && viewModel.getIncentives().getReward() != null) {
            rewardsText.setText(getResources().getString(StringIds.get_rewards) + " " + viewModel.getIncentives().getReward().getTitle());
        } else {
            rewardsText.setText(getResources().getString(StringIds.get_rewards));
        }
    }

    @Override
    public void setUpDivider(InteractionDetailsModel viewModel) {
        // The divider appears when at least one footer item can be visible: leaderboard, summary,
        // individual results or internal share.
        if (viewModel.getGamificationVisibility() == View.VISIBLE
                || viewModel.getResultVisibility() == View.VISIBLE
                || viewModel.getIndividualResultVisibility() == View.VISIBLE
                || AppHelper.isInternalShareAvailable(getCurrentActivity())) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpTitle(InteractionDetailsModel viewModel) {
        title.setVisibility(viewModel.getTitleVisibility());
        title.setText(viewModel.getTitle());
        title.setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void setUpPoints(InteractionDetailsModel viewModel) {
        pointsText.setVisibility(viewModel.getIncentivesVisibility());
        // getIncentives is read only when the points line is visible, so a hidden line tolerates a
        // null incentives object.
        if (viewModel.getIncentivesVisibility() == View.VISIBLE) {
            // Unlike setUpRewards, this puts single spaces around the number, for example
            // get-text, " 50 " and points-text.
            pointsText.setText(getResources().getString(StringIds.get)
                    + " " + String.valueOf(viewModel.getIncentives().getPoints())
                    + " " + getResources().getString(StringIds.points));
        }
    }

    @Override
    public void setCapColor(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setCapIcon(InteractionDetailsModel viewModel) {

    }

    @Override
    public void setUpFeatured(InteractionDetailsModel viewModel) {
        if (viewModel.getFeatured()) {
            featuredLayout.setVisibility(View.VISIBLE);
        } else {
            featuredLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpPointsSubmissionRewardLayout(InteractionDetailsModel viewModel) {
        // The bottom strip is hidden only when the anonymous label, the points line and the
        // rewards line are all not visible.
        if (viewModel.getSubmissionVisibility() != View.VISIBLE
                && viewModel.getIncentivesVisibility() != View.VISIBLE
                && viewModel.getIncentiveTypeVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUpPointsSubmissionRewardUi(InteractionDetailsModel viewModel) {
    }

    /**
     * Used for XML inflation; it chains with zero style attribute and resource to the
     * four-argument constructor, which needs API 21 or higher.
     */
    public SurveyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurveyView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0 /*defStyleRes*/);
    }

    public SurveyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    @Override
    public void onClick(View v) {
        try {
            // Views are matched by identity, and a view with no branch does nothing.
            if (v == title) {
                presenter.openDashboard();
            } else if (v == image) {
                // clicks on the image do nothing
            } else if (v == startButton) {
                // Opening from the start button needs a network connection; without one a short
                // toast is shown and no navigation happens.
                boolean isConnected = UiHelper.isNetworkConnected(getContext());
                if (isConnected) {
                    presenter.openDashboard();
                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                }
            } else if (v == summaryLayout) {
                // Each footer control calls its own presenter method, and all of them need the
                // presenter to be set.
                presenter.notifyClosed();
            } else if (v == submissionLayout) {
                presenter.notifyShared();
            } else if (v == leaderboardLayout) {
                presenter.notifyOpened();
            } else if (v == internalShareLayout) {
                presenter.notifyFailed();
            } else if (v == bookmarkLayout) {
                // Only the presenter's state changes here; the icon is redrawn when setUpBookmark
                // runs again.
                presenter.toggleBookmark();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clear the loaded image and reset its background
     */
    public void clearImage() {
        try {
            if (image != null) {
                // Clearing through Glide cancels any pending request for this view, so a late load
                // cannot overwrite the reset below.
                Glide.with(image.getContext()).clear(image);
                image.setImageDrawable(null);
                image.setImageBitmap(null);
                // The divider colour fills the empty area as a placeholder until a new image
                // loads.
                image.setBackgroundColor(getResources().getColor(ColorIds.view_divider_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With this view as root, the layout is attached to it and view is this view, so both
            // view.findViewById and findViewById search the same tree.
            View view = inflater.inflate(LayoutRes.view_interaction_item, this);

            divider = view.findViewById(ViewIds.divider1);
            View divider2 = view.findViewById(ViewIds.divider2);
            startButton = view.findViewById(ViewIds.btnStart);
            leaderboardLayout = findViewById(ViewIds.llLeaderboard);
            ImageView leaderboardIcon = view.findViewById(ViewIds.ivLeaderboard);
            TextView leaderboardText = findViewById(ViewIds.tvLeaderboard);
            submissionLayout = findViewById(ViewIds.llSubmission);
            ImageView submissionIcon = view.findViewById(ViewIds.ivSubmission);
            TextView submissionText = findViewById(ViewIds.tvSubmission);
            summaryLayout = findViewById(ViewIds.llSummary);
            ImageView summaryIcon = view.findViewById(ViewIds.ivResults);
            TextView summaryText = findViewById(ViewIds.tvSummary);
            internalShareLayout = findViewById(ViewIds.rlInternalShare);
            ImageView shareIcon = view.findViewById(ViewIds.ivShare);
            bookmarkLayout = findViewById(ViewIds.rlBookmark);
            bookmarkIcon = findViewById(ViewIds.ivBookmark);
            // The bookmark listener is attached once here, while the other footer controls get
            // theirs in the setUp methods.
            bookmarkLayout.setOnClickListener(new ThrottledClickListener(this));
            bottomLayout = view.findViewById(ViewIds.llBottom);
            featuredLayout = view.findViewById(ViewIds.llFeatured);
            anonymousText = view.findViewById(ViewIds.tvAnonymous);
            pointsText = view.findViewById(ViewIds.tvPoints);
            rewardsText = view.findViewById(ViewIds.tvRewards);
            TextView featuredText = view.findViewById(ViewIds.tvFeatured);
            image = view.findViewById(ViewIds.ivImage);
            ImageView playIcon = view.findViewById(ViewIds.ivPlay);
            mediaContainer = view.findViewById(ViewIds.rlInteractionListItemMedia);
            title = view.findViewById(ViewIds.tvTitle);
            description = view.findViewById(ViewIds.tvDescription);
            // Expanding the description through its read-more link opens the dashboard, like a
            // title tap.
            description.setReadMoreOnClickListener(new CommentCallbacks() {
                @Override
                public void onViewMoreClick(int groupPosition, boolean isChecked) {
                    presenter.openDashboard();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses this view's context, so callers that hold a different context call loadImageWithContext
     * directly.
     */
    public final void loadImage(String image_url, EventAspectRatioImage image) {
        loadImageWithContext(getContext(), image_url, image);
    }

    public void loadImageWithContext(Context context, String image_url, EventAspectRatioImage image) {
        try {
            // A loader failure is logged and leaves the image view as it was.
            ImageLoader.getInstance().loadImage(context, image_url, image);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void setUpPresenter(ContentClickListener listener, InteractionDetailsModel viewModel, int mPosition) {
        try {
            // A fresh presenter replaces any earlier one, so a recycled card is rebound here with
            // its new model and position.
            this.presenter = new InteractionPresenter(listener, this, viewModel, mPosition);
            presenter.setupView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshModel(InteractionDetailsModel model) {
        model.isCompleted();
    }
}
