/*
 * Shows the screen that follows a survey submission, built from the view model's interaction
 * details and submission result. onCreate first binds views and loads the header image in
 * bindViews. renderState then picks which message, points, reward and follow-up rows to show,
 * applyThemeColors tints them, and the back handler is installed last. Two flags, giftCardPending
 * and rewardRedeemed, are shared by the Next button, the back handler and both redemption
 * callbacks. The TANGO_REWARD screen can report success through onTangoResult or through the local
 * broadcast receiver, and either one clears the pending state so later exits finish directly.
 * Until a claim with a redemption URL counts as redeemed, leaving goes through a dialog that
 * offers to open it.
 */
package com.cybenex.interactions.NewInteraction.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.customview.AspectRatioImageViewWithFixedWidth;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.interactions.activities.SurveyResultActivity;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.util.Utilities;
import com.cybenex.util.UiHelper;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.date.ToolbarStyleHelper;
import app.interaction2.SurveyViewModel;
import app.interaction2.SurveyViewModelFactory;
import app.listeners.ThrottledClickListener;
import app.image.BitmapHelper;
import app.image.ImageLoader;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.prefs.HubPrefs;
import background.BackgroundHelper;

import java.util.ArrayList;

public class SurveyThankYouActivity extends BaseActivity<SurveyViewModel> {

    public Toolbar toolbar;
    public RelativeLayout userDetailsLayout;
    public ProgressBar progressBar;
    public ListAspectRatioImageViewWithFixedWidth mediaImage;
    public CollapsingToolbarLayout collapsingToolbar;
    public TextView titleText;
    public UserProfileImageView userImage;
    public TextView userNameText;
    public ImageView closeButton;
    public TextView messageText;
    public TextView rewardMessageText;
    public AspectRatioImageViewWithFixedWidth rewardImage;
    public Button nextButton;

    public Button giftCardButton;

    /**
     * giftCardPending is set true only by renderState, when there are no points and the claim has
     * a redemption URL but is not redeemed; it makes Next open the reward screen instead of
     * leaving. rewardRedeemed records a redemption reported on this screen or already marked on
     * the claim, and lets the back handler finish without the dialog.
     */
    public boolean giftCardPending = false;
    public boolean rewardRedeemed = false;

    public LinearLayout leaderboardLayout;

    public LinearLayout summaryLayout, submissionLayout, resultLayout;

    public TextView resultText, submissionText, summaryText, leaderboardText, pointsText;

    public ImageView resultIcon, submissionIcon, summaryIcon, leaderboardIcon;

    public LinearLayout pointsLayout;

    public LocalBroadcastManager localBroadcastManager;
    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; results it delivers go to onTangoResult.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onTangoResult
    );

    /**
     * Reacts only when the returned Intent carries activity_result_request_code 103, the code this
     * class passes to startScreenForResult; a missing Intent or extra gives 0 and nothing changes.
     * With RESULT_OK and tangoSuccess true it clears giftCardPending, sets rewardRedeemed,
     * relabels Next to done and shows the success message, the same updates the broadcast receiver
     * makes.
     */
    private void onTangoResult(ActivityResult result) {
        try {
            int requestCode = 0;
            if (result.getData() != null) {
                requestCode = result.getData().getIntExtra("activity_result_request_code", 0);
            }
            switch (requestCode) {
                // request code used when opening the Tango reward screen
                case 103:
                    if (result.getResultCode() == RESULT_OK) {
                        if (result.getData() != null && result.getData().hasExtra("tangoSuccess") && result.getData().getBooleanExtra("tangoSuccess", false)) {
                            giftCardPending = false;
                            rewardRedeemed = true;
                            nextButton.setText(getString(StringIds.done));
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText(StringIds.msg_survey_tango_claim_success);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            // Errors are only logged; the flags and views keep whatever state they had reached.
            logError(ex);
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_survey_thank_you;
    }

    @Override
    public Class<SurveyViewModel> getViewModelClass() {
        return SurveyViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the raw intent extras from getIntentArguments and builds
        // SurveyViewModel from them.
        return new SurveyViewModelFactory(getApplication(), getIntentArguments());
    }

    @Override
    public void onClick(View view) {
        // Next leaves through the back dispatcher, so the back callback's dialog logic still
        // applies. Only while a gift card is pending on a present, unredeemed claim does it open
        // the reward screen for a result with code 103 instead. Each null check short-circuits
        // toward leaving, so missing incentives or a missing claim never block exit.
        if (view == nextButton) {
            if (!giftCardPending || viewModel.getSubmissionResult().getIncentives() == null || viewModel.getSubmissionResult().getIncentives().getRewardClaim() == null || viewModel.getSubmissionResult().getIncentives().getRewardClaim().isRedeemed()) {
                getOnBackPressedDispatcher().onBackPressed();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("extra_url", viewModel.getSubmissionResult().getIncentives().getRewardClaim().getRedemptionUrl());
                bundle.putInt("extra_id", viewModel.getSubmissionResult().getIncentives().getRewardClaim().getId());
                AppContentActivity.startScreenForResult(this, AppContentActivity.ScreenType.TANGO_REWARD, bundle, 103);

            }
        } else if (view == closeButton) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (view == giftCardButton) {
            if (viewModel.getSubmissionResult().getIncentives() != null && viewModel.getSubmissionResult().getIncentives().getRewardClaim() != null && !TextUtils.isEmpty(viewModel.getSubmissionResult().getIncentives().getRewardClaim().getRedemptionUrl())) {
                if (!viewModel.getSubmissionResult().getIncentives().getRewardClaim().isRedeemed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_url", viewModel.getSubmissionResult().getIncentives().getRewardClaim().getRedemptionUrl());
                    bundle.putInt("extra_id", viewModel.getSubmissionResult().getIncentives().getRewardClaim().getId());
                    AppContentActivity.startScreen(this, AppContentActivity.ScreenType.TANGO_REWARD, bundle);
                } else {
                    Toast.makeText(this, getResources().getString(StringIds.error_redeemed_tango_reward), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored locale is applied before bindViews sets any view text.
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        // Order matters: bindViews fills the view fields and reads viewModel, and renderState and
        // applyThemeColors dereference those fields, so neither can run earlier.
        bindViews();
        renderState();
        applyThemeColors();
        // The back callback is added last, after renderState has given the flags their starting
        // values.
        setOnBackPressed();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in bindViews, the only place localBroadcastManager is
        // assigned.
        localBroadcastManager.unregisterReceiver(tangoBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow goes through the dispatcher so it follows the same callback as system back;
        // the super result is still returned.
        if (itemId == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Listens for the local reward_redeemed_action broadcast registered in bindViews, which covers
     * the gift card button path since that path starts the reward screen without a result. Only a
     * tangoSuccess extra of true changes state; any other broadcast on that action is ignored.
     */
    public BroadcastReceiver tangoBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("tangoSuccess") && intent.getBooleanExtra("tangoSuccess", false)){
                giftCardPending = false;
                rewardRedeemed = true;
                nextButton.setText(getString(StringIds.done));
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(StringIds.msg_survey_tango_claim_success);
            }
        }
    };

    /**
     * Shows the claim's image only when incentives, claim and image all exist. With an image
     * object but an empty URL the view is hidden, and with no image object its visibility is left
     * as it was. The method is declared to throw so renderState can log any failure.
     */
    public final void showRewardImage() throws Exception{
        if (viewModel.getSubmissionResult().getIncentives() != null && viewModel.getSubmissionResult().getIncentives().getRewardClaim() != null && viewModel.getSubmissionResult().getIncentives().getRewardClaim().getImage() != null) {

            RewardClaim rewardClaim = viewModel.getSubmissionResult().getIncentives().getRewardClaim();

            if (!TextUtils.isEmpty(rewardClaim.getImage().getImageUrl())) {
                rewardImage.setVisibility(View.VISIBLE);
                CustomTarget target = new CustomTarget<Bitmap>() {


                    @Override
                    public void onResourceReady(Bitmap result, Transition<? super Bitmap> transition) {
                        // The bitmap goes through BitmapHelper.prepareBitmap before display; a
                        // null result leaves the view unchanged.
                        if (result != null) {
                            rewardImage.setImageBitmap(BitmapHelper.prepareBitmap(result));
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }


                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed load hides the view, which was made visible before loading
                        // began.
                        rewardImage.setVisibility(View.GONE);
                    }
                };

                // Only a positive ratio is applied: 1.5 is set, while null, 0 or -1 keep the
                // view's existing ratio. The ratio is set before the load starts.
                if(rewardClaim.getImage().getAspectRatio() != null && rewardClaim.getImage().getAspectRatio() > 0) {
                    rewardImage.setAspectRatio(rewardClaim.getImage().getAspectRatio());
                }
                ImageLoader.getInstance().loadBitmap(this, rewardClaim.getImage().getImageUrl(), target);
            } else {
                rewardImage.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Installs an always-enabled callback that decides every exit, since Next, close and the up
     * arrow all go through the dispatcher. It finishes at once when there is no claim with a
     * redemption URL, or when the claim is redeemed by its own flag or by rewardRedeemed;
     * otherwise it asks through a dialog.
     */
    public final void setOnBackPressed() {

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (viewModel.getSubmissionResult() != null && viewModel.getSubmissionResult().getIncentives() != null && viewModel.getSubmissionResult().getIncentives().getRewardClaim() != null && !TextUtils.isEmpty(viewModel.getSubmissionResult().getIncentives().getRewardClaim().getRedemptionUrl())) {
                    if (rewardRedeemed || viewModel.getSubmissionResult().getIncentives().getRewardClaim().isRedeemed()) {
                        finish();
                    } else {
                        String message = "";
                        String cancelText = "";
                        // With a user on the interaction, the message includes their first name
                        // and cancelText stays empty; without one, a generic message and a
                        // do_it_later cancel label are used.
                        if (viewModel.getInteractionDetails().getUser() != null) {
                            message = getString(StringIds.redeem_msg_report_flow, viewModel.getInteractionDetails().getUser().getFirstName());
                        } else {
                            cancelText = getString(StringIds.do_it_later);
                            message = getString(StringIds.alert_message_reward_claim_on_survey_thank_you);
                        }

                        UiHelper.showColoredDialog(SurveyThankYouActivity.this, new UiHelper.DialogCallback() {
                            @Override
                            public void onPositive() {
                                // Redeem opens the reward screen for a result with code 103, so
                                // onTangoResult can update the flags; this activity stays open.
                                Bundle bundle = new Bundle();
                                bundle.putString("extra_url", viewModel.getSubmissionResult().getIncentives().getRewardClaim().getRedemptionUrl());
                                bundle.putInt("extra_id", viewModel.getSubmissionResult().getIncentives().getRewardClaim().getId());
                                AppContentActivity.startScreenForResult(SurveyThankYouActivity.this, AppContentActivity.ScreenType.TANGO_REWARD, bundle, 103);
                            }

                            @Override
                            public void onNegative() {
                                // Declining shows a reminder toast and closes the screen, leaving
                                // the claim unredeemed.
                                Toast.makeText(SurveyThankYouActivity.this, getString(StringIds.msg_survey_reward_claim_later), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, "", message, getString(StringIds.redeem), cancelText, ToolbarStyleHelper.getButtonBackgroundColor(SurveyThankYouActivity.this));

                    }
                } else {
                    finish();
                }
            }
        });
    }


    public final Bundle getIntentArguments() {
        // Returns null when the intent was started without extras.
        return getIntent().getExtras();
    }

    /**
     * Binds every view field, registers the redemption receiver, sets up the toolbar and header
     * image, fills in the title and author, and attaches the header tap handler. It must run
     * before renderState and applyThemeColors, which dereference these fields.
     */
    public final void bindViews() {

        leaderboardLayout = findViewById(ViewIds.llLeaderboard);
        nextButton = (Button) findViewById(ViewIds.btnNext);

        // Registered here and unregistered in onDestroy, which assumes this line has already run.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(tangoBroadcastReceiver, new IntentFilter("reward_redeemed_action"));

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(ViewIds.toolbar_layout);
        RelativeLayout rlMediaSurvey = findViewById(ViewIds.rlMediaSurvey);
        toolbar = findViewById(ViewIds.app_bar);
        progressBar = findViewById(ViewIds.pbLoader);
        RelativeLayout rlLoader = findViewById(ViewIds.rlLoader);
        ProgressBar progressLoader = findViewById(ViewIds.progress_loader);
        mediaImage = findViewById(ViewIds.ivImage);
        titleText = findViewById(ViewIds.tvTitle);
        userDetailsLayout = findViewById(ViewIds.rlUserDetails);
        userImage = findViewById(ViewIds.ivImageUser);
        userNameText = findViewById(ViewIds.tvName);
        closeButton = findViewById(ViewIds.ivNavClose);
        messageText = findViewById(ViewIds.tvMessage);

        rewardMessageText = findViewById(ViewIds.tvRewardMessage);
        pointsLayout = findViewById(ViewIds.llPointLayout);
        pointsText = findViewById(ViewIds.tvPoints);
        rewardImage = findViewById(ViewIds.ivRewardImage);
        resultLayout = findViewById(ViewIds.llResult);
        resultIcon = findViewById(ViewIds.ivResults);
        resultText = findViewById(ViewIds.tvResult);
        summaryLayout = findViewById(ViewIds.llSummary);
        summaryIcon = findViewById(ViewIds.ivSummary);
        summaryText = findViewById(ViewIds.tvSummary);
        submissionLayout = findViewById(ViewIds.llSubmission);
        submissionIcon = findViewById(ViewIds.ivSubmission);
        submissionText = findViewById(ViewIds.tvSubmission);
        leaderboardText = findViewById(ViewIds.tvLeaderboard);
        leaderboardIcon = findViewById(ViewIds.ivLeaderboard);
        giftCardButton = findViewById(ViewIds.btGiftCard);

        // Toolbar setup failures are logged so the rest of the binding still happens.
        try {
            setupToolbar();
        } catch (Exception ex) {
            Utilities.Log(ex);
        }

        // With an image URL the header shows the image; with no image or an empty URL it is hidden
        // and the toolbar gets a solid getToolbarBackgroundColor.
        if (viewModel.getInteractionDetails().getImage() != null) {
            if (!TextUtils.isEmpty(viewModel.getInteractionDetails().getImage().getImageUrl())) {
                mediaImage.setVisibility(View.VISIBLE);
                CustomTarget target = new CustomTarget<Bitmap>() {


                    @Override
                    public void onResourceReady(Bitmap result, Transition<? super Bitmap> transition) {
                        // On success the image is set, and a BackgroundHelper result built from a
                        // second prepareBitmap copy is applied to the same view before the loader
                        // is hidden. A null bitmap leaves the loader showing.
                        if (result != null) {
                            mediaImage.setImageBitmap(BitmapHelper.prepareBitmap(result));
                            BackgroundHelper.newBuilder(SurveyThankYouActivity.this)
                                    .enableAsync()
                                    .radius(10)
                                    .sampling(8)
                                    .build(BitmapHelper.prepareBitmap(result))
                                    .applyTo(mediaImage);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // The loader shows from the start of the load until success or failure;
                        // onLoadCleared does nothing.
                        progressBar.setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        progressBar.setVisibility(View.GONE);
                    }
                };
                ImageLoader.getInstance().loadBitmap(this, viewModel.getInteractionDetails().getImage().getImageUrl(), target);
            } else {
                mediaImage.setVisibility(View.GONE);
                toolbar.setBackgroundColor(getToolbarBackgroundColor());
            }
        } else {
            mediaImage.setVisibility(View.GONE);
            toolbar.setBackgroundColor(getToolbarBackgroundColor());
        }
        titleText.setText(viewModel.getInteractionDetails().getTitle());
        // The author row shows only when the interaction has a user; the avatar is given the
        // combined name and the preferred identifier.
        if (viewModel.getInteractionDetails().getUser() != null) {
            userDetailsLayout.setVisibility(View.VISIBLE);
            UserData userDetail = viewModel.getInteractionDetails().getUser();
            userImage.setUserProfile(Utilities.getName(userDetail.getFirstName(), userDetail.getLastName()), userDetail.getPreferredIdentifier());
            userNameText.setText(Utilities.getUserName(userDetail.getFirstName(), userDetail.getLastName()));
        } else {
            userDetailsLayout.setVisibility(View.GONE);
        }
        // Tapping the header opens a full-screen viewer with a one-item list built from the
        // interaction image. The image checks are repeated inside because the listener is attached
        // whether or not an image exists.
        mediaImage.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.getInteractionDetails() != null && viewModel.getInteractionDetails().getImage() != null && !TextUtils.isEmpty(viewModel.getInteractionDetails().getImage().getImageUrl())) {
                    ArrayList<MediaData> mediaDataList = new ArrayList<>();
                    MediaData mediaData = new MediaData();
                    mediaData.setDuration(viewModel.getInteractionDetails().getImage().getId());
                    mediaData.setPath(viewModel.getInteractionDetails().getImage().getImageUrl());
                    mediaDataList.add(mediaData);
                    DragToDismissActivity.start(SurveyThankYouActivity.this, mediaDataList, viewModel.getInteractionDetails().getImage().getId(), 0, mediaImage);
                }
            }
        }));
    }

    /**
     * Uses the toolbar bound in bindViews. Both the content scrim and the status bar scrim of the
     * collapsing layout take getToolbarBackgroundColor, the same color used when there is no
     * header image.
     */
    public final void setupToolbar() throws Exception{
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(DrawableIds.ic_back_arrow_shadow));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        collapsingToolbar.setContentScrimColor(getToolbarBackgroundColor());
        collapsingToolbar.setStatusBarScrimColor(getToolbarBackgroundColor());
    }

    /**
     * The close icon takes the toolbar color, while the buttons, points text, row outlines, icons
     * and labels take the button background color. All calls share one try, so an exception stops
     * the remaining tints and is only logged.
     */
    public final void applyThemeColors(){
        try{
            closeButton.setColorFilter(getToolbarBackgroundColor());
            ToolbarStyleHelper.ToggleCreateEvent(nextButton, ToolbarStyleHelper.getButtonBackgroundColor(this), ToolbarStyleHelper.getButtonForegroundColor(this));
            ToolbarStyleHelper.setGradientColor(pointsText, ToolbarStyleHelper.getButtonBackgroundColor(this));
            ToolbarStyleHelper.ToggleCreateEvent(giftCardButton, ToolbarStyleHelper.getButtonBackgroundColor(this), ToolbarStyleHelper.getButtonForegroundColor(this));
            ToolbarStyleHelper.setGradientStroke(resultLayout, ToolbarStyleHelper.getButtonBackgroundColor(this));
            ToolbarStyleHelper.setGradientStroke(summaryLayout, ToolbarStyleHelper.getButtonBackgroundColor(this));
            ToolbarStyleHelper.setGradientStroke(submissionLayout, ToolbarStyleHelper.getButtonBackgroundColor(this));
            ToolbarStyleHelper.setGradientStroke(leaderboardLayout, ToolbarStyleHelper.getButtonBackgroundColor(this));
            summaryIcon.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(this));
            submissionIcon.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(this));
            resultIcon.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(this));
            leaderboardIcon.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(this));
            resultText.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(this));
            submissionText.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(this));
            summaryText.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(this));
            leaderboardText.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(this));

        } catch(Exception ex){
            Utilities.Log(ex);
        }
    }

    /**
     * Does nothing when the submission result is null. In that case none of the click listeners
     * below are attached, including those for close, Next and the gift card button.
     */
    public final void renderState() {

        if (viewModel.getSubmissionResult() != null) {

            if (!TextUtils.isEmpty(viewModel.getSubmissionResult().getMessage())) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(viewModel.getSubmissionResult().getMessage());
            } else {
                messageText.setVisibility(View.GONE);
            }

            // The result row needs at least one question; a null result or an empty list hides it.
            if (viewModel.getSubmissionResult().getResult() != null && viewModel.getSubmissionResult().getResult().getQuestions() != null && viewModel.getSubmissionResult().getResult().getQuestions().size() > 0) {
                resultLayout.setVisibility(View.VISIBLE);
            } else {
                resultLayout.setVisibility(View.GONE);
            }

            // Incentives are checked in order: points win over any claim, then a claim with a
            // redemption URL, then any other claim. rewardMessageText gets text in every branch
            // but is hidden in all of them.
            if (viewModel.getSubmissionResult().getIncentives() != null) {
                if (viewModel.getSubmissionResult().getIncentives().getPoints() > 0) {
                    rewardMessageText.setText(getString(StringIds.you_received));
                    rewardMessageText.setVisibility(View.GONE);
                    // For example, 25 points show as 25 with PTS on the next line.
                    pointsText.setText(viewModel.getSubmissionResult().getIncentives().getPoints() + "\nPTS");
                    pointsLayout.setVisibility(View.VISIBLE);
                    rewardImage.setVisibility(View.GONE);
                } else if (viewModel.getSubmissionResult().getIncentives().getRewardClaim() != null && viewModel.getSubmissionResult().getIncentives().getRewardClaim().hasRedemptionUrl()) {

                    rewardMessageText.setText(getString(StringIds.you_received_reward));
                    rewardMessageText.setVisibility(View.GONE);
                    giftCardButton.setVisibility(View.GONE);
                    // An unredeemed claim relabels Next to open_gift_card and sets
                    // giftCardPending. A redeemed one sets rewardRedeemed so back finishes without
                    // the dialog.
                    if (!viewModel.getSubmissionResult().getIncentives().getRewardClaim().isRedeemed()) {
                        nextButton.setText(getString(StringIds.open_gift_card));
                        giftCardPending = true;
                    } else {
                        giftCardPending = false;
                        rewardRedeemed = true;
                    }


                    pointsLayout.setVisibility(View.GONE);
                    rewardImage.setVisibility(View.GONE);
                } else if (viewModel.getSubmissionResult().getIncentives().getRewardClaim() != null) {
                    // A claim without a URL shows its image instead. Its title is appended to
                    // you_received when present, so a claim titled Mug gives that text, a space,
                    // then Mug.
                    if (!TextUtils.isEmpty(viewModel.getSubmissionResult().getIncentives().getRewardClaim().getTitle())) {
                        rewardMessageText.setText(getString(StringIds.you_received) + " " + viewModel.getSubmissionResult().getIncentives().getRewardClaim().getTitle());
                    } else {
                        rewardMessageText.setText(getString(StringIds.you_received));
                    }
                    rewardMessageText.setVisibility(View.GONE);
                    pointsLayout.setVisibility(View.GONE);

                    // showRewardImage failures are logged so the remaining rows still render.
                    try {
                        showRewardImage();
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                } else {
                    rewardMessageText.setVisibility(View.GONE);
                    pointsLayout.setVisibility(View.GONE);
                    rewardImage.setVisibility(View.GONE);
                }
            } else {
                rewardMessageText.setVisibility(View.GONE);
                pointsLayout.setVisibility(View.GONE);
                rewardImage.setVisibility(View.GONE);
            }

            // The summary, submission and leaderboard rows follow three booleans on the result;
            // with no result object all three are hidden.
            if (viewModel.getSubmissionResult() != null && viewModel.getSubmissionResult().getResult() != null) {
                if (viewModel.getSubmissionResult().getResult().getConsolidatedSubmissions()) {
                    summaryLayout.setVisibility(View.VISIBLE);
                } else {
                    summaryLayout.setVisibility(View.GONE);
                }
                if (viewModel.getSubmissionResult().getResult().getIndividualSubmissions()) {
                    submissionLayout.setVisibility(View.VISIBLE);
                } else {
                    submissionLayout.setVisibility(View.GONE);
                }

                if (viewModel.getSubmissionResult().getResult().getShowLeaderBoard()) {
                    leaderboardLayout.setVisibility(View.VISIBLE);
                } else {
                    leaderboardLayout.setVisibility(View.GONE);
                }
            } else {
                leaderboardLayout.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.GONE);
                submissionLayout.setVisibility(View.GONE);
            }
            leaderboardLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The leaderboard screen gets the survey id, the interaction title as its
                    // label when that title is non-empty, and a board type of 0.
                    bundle.putInt("extra_leader_board_survey_id", viewModel.getSubmissionResult().getSurveyId());
                    if (viewModel.getInteractionDetails() != null && !TextUtils.isEmpty(viewModel.getInteractionDetails().getTitle())) {
                        bundle.putString("extra_label", viewModel.getInteractionDetails().getTitle());
                    }
                    bundle.putInt("extra_leader_board_type", 0);
                    AppContentActivity.startScreen(SurveyThankYouActivity.this, AppContentActivity.ScreenType.LEADER_BOARD_DETAILS, bundle);
                }
            }));

            // The summary and submission screens both receive the whole interaction details as a
            // parcelable under the same key; only the screen type differs.
            summaryLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("survey_details", viewModel.getInteractionDetails());
                    AppContentActivity.startScreen(SurveyThankYouActivity.this, AppContentActivity.ScreenType.SURVEY_SUMMARY, bundle);
                }
            }));

            submissionLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("survey_details", viewModel.getInteractionDetails());
                    AppContentActivity.startScreen(SurveyThankYouActivity.this, AppContentActivity.ScreenType.SURVEY_SUBMISSION, bundle);
                }
            }));

            // These three buttons go through the shared onClick, wrapped in ThrottledClickListener
            // like every other handler here.
            closeButton.setOnClickListener(new ThrottledClickListener(this::onClick));
            nextButton.setOnClickListener(new ThrottledClickListener(this::onClick));
            giftCardButton.setOnClickListener(new ThrottledClickListener(this::onClick));

            resultLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result screen gets both the submission result and the interaction
                    // details.
                    SurveyResultActivity.start(SurveyThankYouActivity.this, viewModel.getSubmissionResult(), viewModel.getInteractionDetails());
                }
            }));

        }
    }

    /**
     * These BaseActivity hooks do no work on this screen; only shouldShowToast returns a value,
     * and that value is true.
     */
    @Override
    public void onRetry() {

    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }
}
