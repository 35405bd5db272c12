/*
 * Runs a paged survey whose question fragments call back here to move the pager, with a running
 * clock. onSubmitAnswer stops the clock and calls checkAndUploadMedia, which starts one media
 * upload at a time; each finished upload returns via mediaUploadLiveData to onMediaUploadResult,
 * which stores the media id and repeats the check. When no pending media remains and some answer
 * exists, submitSurvey sends the answers through the view model, whose result or error LiveData
 * opens the thank-you screen or closes the activity. The isSubmitting flag, upload fields and the
 * view model's question list are shared across these steps.
 */
package com.cybenex.interactions.NewInteraction;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.viewmodels.SurveyResultViewModel;
import app.viewmodels.SurveyViewModelFactory;
import app.api.HubApiClient;
import app.content2.MediaItem;
import app.content2.MediaLocation;
import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.new_models.UploadedMedia;
import com.cybenex.content.new_models.UploadedMediaResult;
import com.cybenex.content.views.MediaUploadItemView;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;
import com.cybenex.interactions.NewInteraction.customview.NoSwipeViewPager;
import com.cybenex.interactions.NewInteraction.customview.NumberProgressBar;
import com.cybenex.interactions.NewInteraction.fragments.BaseQuestionFragment;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;
import com.cybenex.interactions.NewInteraction.models.SurveySubmissionModel;
import com.cybenex.interactions.views.PieProgress;
import com.cybenex.network.LoadingState;
import com.cybenex.network.MultiFileUploader;
import com.cybenex.network.NetworkState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import androidx.core.content.ContextCompat;
import error.ErrorDisplayMode;
import error.WrappedException;
import display.DensityHelper;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import disposables.DisposableManager;
import upload.UploadCategory;
import permissions.PermissionHelper;
import survey.QuestionPagerAdapter;
import constants.QuestionType;

/**
 * Acts as the listener for question fragments (next, skip, submit) and for media upload item views
 * (upload succeeded or failed), so those views drive paging and submission through the callbacks
 * below.
 */
public class SurveyActivity extends BaseActivity<SurveyResultViewModel> implements BaseQuestionFragment.SurveyActionListener, MediaUploadItemView.UploadCallback {

    /**
     * Static, so it keeps counting across every instance of this activity; it is read only to
     * number upload log lines in uploadMedia.
     */
    public static int uploadCounter  = 1;


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_survey;
    }

    @Override
    public Class<SurveyResultViewModel> getViewModelClass() {
        return SurveyResultViewModel.class;
    }


    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void setProgressVisible(boolean isVisible) {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public void onNextQuestion() {
        // Moves forward only when the current page is not the last one, so a next request on the
        // final question leaves the pager where it is; the second argument animates the move.
        if (viewPager.getCurrentItem() != questionPagerAdapter.getCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);

        }
    }

    @Override
    public void onSocketConnected() {

    }

    /**
     * Built at construction time with this activity and handed out through getViewModelHelper.
     */
    public PermissionHelper viewModelHelper = new PermissionHelper(this);

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the launching intent's extras, so the interaction details the view
        // model serves come from what the caller put in the intent.
        return new SurveyViewModelFactory(getApplication(), this, getIntent().getExtras());
    }


    public LinearLayout topLayout;
    public RelativeLayout interactionDetailsLayout;
    public LinearLayout userDetailsLayout, progressContainer;
    public RelativeLayout uploadDetailsLayout;
    public UserProfileImageView userProfileImage;
    public TextView userNameText;
    public TextView interactionTitleText;
    public TextView questionNumberText;
    public NumberProgressBar stepProgressBar;
    public ImageView backIcon;
    /**
     * Guards onSubmitAnswer against a second start while an upload or submission is running; it is
     * cleared on upload failure, on the empty-answer error, on an API error and once a result
     * arrives.
     */
    public boolean isSubmitting = false;

    public PieProgress pieProgress;
    public TextView progressTitleText,summaryText;
    public LinearLayout leaderboardLayout, takeAgainLayout, summaryLayout;
    public ImageView takeAgainIcon, leaderboardIcon, resultsIcon;
    public TextView takeAgainText, leaderboardText;
    public NoSwipeViewPager viewPager;
    /**
     * Number of non-INFO questions, filled by countAnsweredQuestions; it is the denominator of the
     * counter text and the maximum of the step bar.
     */
    public int totalQuestionCount;
    public QuestionPagerAdapter questionPagerAdapter;
    /**
     * uploadedBytes grows with each progress report and totalUploadBytes is the sum of all pending
     * files from calculateTotalUploadBytes; their ratio gives uploadPercent.
     */
    public long uploadedBytes, totalUploadBytes;
    /**
     * Percentage computed in the uploader's onProgress callback and read by updateUploadProgress.
     */
    public int uploadPercent;
    /**
     * Set once a result has arrived; the back icon then closes the screen directly instead of
     * asking for confirmation.
     */
    public boolean surveySubmitted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before applyThemeColors because the latter colors views that
        // initViews looks up; both read the view model, so they follow super.onCreate.
        initViews();
        applyThemeColors();
        observeLoadingState();
        observeNetworkState();
        observeSurveyResult();
        setOnBackPressed();

        // An exception while registering the error observer is caught here so the screen still
        // opens, with the submit guard reset.
        try{
            observeErrors();
        }catch (Exception e){
            isSubmitting = false;
            e.printStackTrace();
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * timerTask runs and updates the timer text on that thread.
     */
    public Handler timerHandler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending timer callback keeps the repeating task from posting itself again
        // after the activity is gone.
        stopTimer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Observes the survey submission result
     */
    public final void observeSurveyResult() {
        // Observed with this activity as lifecycle owner, so results arrive only while the screen
        // is active and the observer is dropped on destroy.
        viewModel.getResultLiveData().observe(this,
                new Observer<SurveyResultModel>() {
                    @Override
                    public void onChanged(SurveyResultModel surveyResultModel) {
                        // A null result is ignored; a non-null one marks the survey as submitted
                        // and passes both the result and the interaction details to the thank-you
                        // screen.
                        if (surveyResultModel != null) {
                            try {
                                surveySubmitted = true;
                                isSubmitting = false;
                                Intent i = new Intent(SurveyActivity.this, SurveyThankYouActivity.class);
                                i.putExtra("submission_result", surveyResultModel);
                                i.putExtra("SURVEY_DATA_RESULT", viewModel.getInteractionDetails());
                                startActivity(i);
                                // The survey screen closes after launching the thank-you screen,
                                // so going back from there does not return to the answered
                                // questions.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Replaced by createMediaUploadLiveData at the start of every submission; upload callbacks
     * post true to whichever instance the field holds when they finish.
     */
    public MutableLiveData<Boolean> mediaUploadLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> createMediaUploadLiveData() {
        // Swapping in a fresh instance means the observer added in observeMediaUpload starts with
        // no stored value, so a value posted during an earlier attempt is not replayed to it.
        mediaUploadLiveData = null;
        mediaUploadLiveData = new MutableLiveData<>();
        return mediaUploadLiveData;
    }

    /**
     * On Media Upload result.
     *
     */
    public void onMediaUploadResult(UploadedMediaResult uploadedMediaResult) {
        try {
            // The upload callbacks store their outcome in the uploadedMediaResult field before
            // posting, and the observer passes that field in; a null or unsuccessful result takes
            // the failure branch.
            if (uploadedMediaResult != null && uploadedMediaResult.isSuccess()) {

                long totalSize = totalUploadBytes / 1024;
                pieProgress.setProgress(100);
                // Writes the returned media id into the answer of the question just uploaded,
                // found through currentUploadType, so the next scan no longer treats it as
                // pending.
                onUploadSucceeded(currentUploadType.getTarget(), uploadedMediaResult.getMediaList());
                Utilities.e("survey_media","onPostExecute called checkAndUploadMedia" + System.currentTimeMillis());

                // Continues the chain: the scan either starts the next pending upload or goes on
                // to its submit or error step.
                checkAndUploadMedia();
            } else {
                // On failure the pie is also filled before onUploadFailed recolors it and shows
                // the error title; no submission is made, and the cleared guard lets the user
                // submit again.
                pieProgress.setProgress(100);
                onUploadFailed();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /*
    Upload related methods starts here
     */

    public MutableLiveData<Integer> getUploadProgressObservable() {
        // Returns the field declared below; values are posted from the uploader's onProgress
        // callback and read on the main thread by the observer.
        return uploadProgressLiveData;
    }

    public MutableLiveData<Integer> uploadProgressLiveData = new MutableLiveData<>();

    public final void observeUploadProgress() {
        // Registered with this activity as lifecycle owner, so progress posted from the uploader's
        // thread reaches updateUploadProgress on the main thread.
        getUploadProgressObservable().observe(this,
                new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        // The posted integer is passed along, but the pie is set from the
                        // uploadPercent field inside updateUploadProgress.
                        updateUploadProgress(integer);
                    }
                });
    }

    public final void observeMediaUpload() {
        // Observes the fresh instance returned by createMediaUploadLiveData, which is the one the
        // upload callbacks post to during this attempt.
        createMediaUploadLiveData().observe(this,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean b) {
                        Utilities.e("survey_media","observeMediaUpload" + System.currentTimeMillis());
                        // The posted Boolean is only a signal; the outcome is read from the
                        // uploadedMediaResult field at delivery time.
                        onMediaUploadResult(uploadedMediaResult);
                    }
                });
    }

    public void updateUploadProgress(Integer... values) {
        // The upload panel is revealed on the first progress update, so it stays hidden for
        // surveys that never upload media.
        if(uploadDetailsLayout.getVisibility() == View.GONE){
            uploadDetailsLayout.setVisibility(View.VISIBLE);
            pieProgress.setVisibility(View.VISIBLE);

        }
        // Reads the field rather than the argument; values above 99 are never posted, so the pie
        // reaches 100 only in onMediaUploadResult.
        pieProgress.setProgress(uploadPercent);
    }


    @Override
    public void onUploadFailed() {
        // Clearing the guard lets the user submit again; the title and pie take the same error
        // color so the failed state shows in the upload panel.
        isSubmitting = false;
        progressTitleText.setText(getResources().getString(StringIds.something_went_wrong));
        progressTitleText.setTextColor(ContextCompat.getColor(this, ColorIds.color_anonymous_bg));

        pieProgress.setStrokeColor(ContextCompat.getColor(this, ColorIds.color_anonymous_bg));
        pieProgress.setTickColor(ContextCompat.getColor(this, ColorIds.color_anonymous_bg));

    }

    @Override
    public void onUploadSucceeded(UploadCategory target, List<UploadedMedia> responses) {
        // Set the uploaded media id on the matching media answer
        for (int i = 0; i < viewModel.getInteractionDetails().getQuestions().size(); i++) {
            // A match needs a media or signature question whose identifier equals the index stored
            // on the current upload in checkAndUploadMedia.
            if (isMediaQuestion(viewModel.getInteractionDetails().getQuestions().get(i)) &&
                    viewModel.getInteractionDetails().getQuestions().get(i).getIdentifier()
                            == currentUploadType.getIndex()) {
                try {
                    AnswerSubmissionModel answers = viewModel.getInteractionDetails().getQuestions().get(i).getAnswer();

                    // Each response overwrites the media id, so with several responses the last
                    // one wins; uploadMedia builds a list of exactly one.
                    for (UploadedMedia s : responses) {
                        answers.setMediaId(s.getMediaId());

                    }
                    // Only the first matching question is updated.
                    break;

                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }

    }

    /*
    Upload methods end here
     */

    public final void setOnBackPressed() {

        // Registered with this activity as lifecycle owner and enabled from the start, so the
        // system back press, and the back icon before submission, go through the confirmation
        // dialog.
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                UiHelper.showConfirmDialog(SurveyActivity.this,
                        new UiHelper.DialogCallback() {
                            @Override
                            public void onPositive() {
                                // Only a positive answer closes the screen; a negative one leaves
                                // the survey as it was.
                                finishSurvey();
                            }

                            @Override
                            public void onNegative() {
                            }
                        }, getResources().getString(StringIds.confirm_exit),
                        getString(StringIds.confirm_exit_msg),
                        getResources().getString(StringIds.yes),
                        getResources().getString(StringIds.no));
            }
        });
    }

    public TextView mTxtTimer;
    /**
     * Wall-clock time when startTimer ran; elapsedTime is measured from it.
     */
    public long timerStartTime;
    /**
     * Updated every 100 ms by timerTask and frozen once stopTimer runs; submitSurvey sends it in
     * whole seconds.
     */
    public long elapsedTime;

    public final void initViews() {
        topLayout = (LinearLayout) findViewById(ViewIds.llTop);
        interactionDetailsLayout = (RelativeLayout) findViewById(ViewIds.rlInteractionDetails);
        viewPager = (NoSwipeViewPager) findViewById(ViewIds.viewPager);
        userDetailsLayout = (LinearLayout) findViewById(ViewIds.rlUserDetails);
        userProfileImage = (UserProfileImageView) findViewById(ViewIds.ivImageUser);
        userNameText = (TextView) findViewById(ViewIds.tvName);
        pieProgress = (PieProgress) findViewById(ViewIds.pieProgress);
        LinearLayout llMenu = (LinearLayout) findViewById(ViewIds.llMenus);
        progressTitleText = (TextView) findViewById(ViewIds.tvProgressTitle);
        TextView progress_description = (TextView) findViewById(ViewIds.tvProgressDescription);
        leaderboardLayout = (LinearLayout) findViewById(ViewIds.llLeaderboard);
        takeAgainLayout = (LinearLayout) findViewById(ViewIds.llTakeAgain);
        summaryLayout = (LinearLayout) findViewById(ViewIds.llSummary);
        takeAgainIcon = (ImageView) findViewById(ViewIds.ivTakeAgain);
        takeAgainText = (TextView) findViewById(ViewIds.tvTakeAgain);
        leaderboardIcon = (ImageView) findViewById(ViewIds.ivLeaderboard);
        leaderboardText = (TextView) findViewById(ViewIds.tvLeaderboard);
        resultsIcon = (ImageView) findViewById(ViewIds.ivResults);
        summaryText = (TextView) findViewById(ViewIds.tvSummary);
        viewPager = (NoSwipeViewPager) findViewById(ViewIds.viewPager);

        mTxtTimer = (TextView) findViewById(ViewIds.mTxtTimer);
        backIcon = (ImageView) findViewById(ViewIds.ivBack);
        // The back icon may be absent from the layout, so the listener is attached only when it is
        // found.
        if (backIcon != null) {
            backIcon.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a result the survey is done, so closing skips the exit confirmation;
                    // otherwise the press goes through the dispatcher and shows the dialog.
                    if (surveySubmitted) {
                        finishSurvey();
                    } else {
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                }
            }));
        }
        progressContainer = (LinearLayout) findViewById(ViewIds.llProgressContainer);
        uploadDetailsLayout = (RelativeLayout) findViewById(ViewIds.rlUploadDetails);
        interactionTitleText = (TextView) findViewById(ViewIds.tvInteractionTitle);
        stepProgressBar = (NumberProgressBar) findViewById(ViewIds.stepProgressView);
        questionNumberText = (TextView) findViewById(ViewIds.tvQuestionNumberDetails);
        // The step bar is drawn as a plain bar: text hidden, reached part white, unreached part
        // transparent, both 15 dp tall.
        stepProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        stepProgressBar.setReachedBarColor(ContextCompat.getColor(this, ColorIds.white));
        stepProgressBar.setReachedBarHeight(DensityHelper.dpToPx(this, 15));
        stepProgressBar.setUnreachedBarHeight(DensityHelper.dpToPx(this, 15));
        stepProgressBar.setUnreachedBarColor(ContextCompat.getColor(this, android.R.color.transparent));

        // The action bar is hidden because the layout's own top area holds the back icon, title
        // and counter.
        getSupportActionBar().hide();

        // A color of 0 is treated as not set, and the layout keeps its default background.
        if (getToolbarBackgroundColor() != 0) {
            topLayout.setBackgroundColor(getToolbarBackgroundColor());
            interactionDetailsLayout.setBackgroundColor(getToolbarBackgroundColor());
        }
        if (getToolbarForegroundColor() != 0) {
            interactionTitleText.setTextColor(getToolbarForegroundColor());
            mTxtTimer.setTextColor(
                    getToolbarForegroundColor());
            // The title is filled in inside this branch, so it is set only when a foreground color
            // is configured.
            interactionTitleText.setText(viewModel.getInteractionDetails().getTitle());
            questionNumberText.setTextColor(getToolbarForegroundColor());
            // The drawable is mutated before tinting so the tint applies to this copy rather than
            // to the state shared with other users of the same resource.
            Drawable upArrow = ContextCompat.getDrawable(this, DrawableIds.ic_nav_back);
            upArrow.mutate();
            androidx.core.graphics.drawable.DrawableCompat.setTint(
                    upArrow.mutate(), getToolbarForegroundColor());
            backIcon.setImageDrawable(upArrow);
            stepProgressBar.setReachedBarColor(getToolbarForegroundColor());
            ToolbarStyleHelper.setGradientColor(progressContainer, getToolbarForegroundColor());
        }
        // The timer is shown only for interaction type 11
        if (viewModel.getInteractionDetails().getType() == 11) {
            mTxtTimer.setVisibility(View.VISIBLE);

        } else {
            mTxtTimer.setVisibility(View.GONE);
        }

        // The clock starts when the views are built, so elapsed time counts from opening the
        // screen whether or not the timer is visible.
        startTimer();
        loadUserDetails();
        // The adapter receives the view model's question list, which checkAndUploadMedia and
        // submitSurvey later read for answers.
        questionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), viewModel.getInteractionDetails().getQuestions());
        viewPager.setAdapter(questionPagerAdapter);
        if (viewModel.getInteractionDetails().getQuestions().size() > 0) {
            countAnsweredQuestions();
            // Setting the limit to the question count keeps every question page alive off screen,
            // so no page is destroyed and rebuilt while the user moves through the survey.
            viewPager.setOffscreenPageLimit(viewModel.getInteractionDetails().getQuestions().size());
            stepProgressBar.setVisibility(View.VISIBLE);
            // An opening INFO page shows 0/N; otherwise the counter starts at 1/N. Example:
            // questions INFO, text, choice give totalQuestionCount 2 and a first counter of 0/2.
            if (viewModel.getInteractionDetails().getQuestions().get(0).getQuestionType() != QuestionType.INFO) {
                updateQuestionCounter(viewPager.getCurrentItem() + 1);
            } else {
                updateQuestionCounter(0);
            }
            // Progress values set from question numbers are measured against the non-INFO count.
            stepProgressBar.setMax(totalQuestionCount);
        } else {
            stepProgressBar.setVisibility(View.GONE);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // INFO pages leave the counter as it was; other pages show their own question
                // number rather than the page index, since INFO pages shift the two apart.
                if (viewModel.getInteractionDetails().getQuestions().get(i).getQuestionType() != QuestionType.INFO)
                {
                    updateQuestionCounter(viewModel.getInteractionDetails().getQuestions().get(i).getQuestionNumber());
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    public long seconds;
    public long minutes;
    public long hours;
    public String secondsD;
    public String minutesD;
    public String hoursD;
    public String millisecondsTime;
    public Runnable timerTask = new Runnable() {

        @Override
        public void run() {
            try {
                // Measured from timerStartTime on each tick rather than summed from the delay, so
                // late ticks do not make the clock drift.
                elapsedTime = System.currentTimeMillis() - timerStartTime;

                updateTimerText(elapsedTime);
                // The task reposts itself every 100 ms until stopTimer removes it; if
                // updateTimerText throws, the error is logged and the task is not reposted.
                timerHandler.postDelayed(this, 100);
            } catch (Exception e) {
                logError(e);
            }
        }
    };

    public final void updateTimerText(float time) throws Exception {
        // All three units come from the total milliseconds before reduction; seconds and minutes
        // are then wrapped into 0–59 while hours are not. Example: 3,725,400 ms gives 3725 s, 62
        // min and 1 h, shown as 01:02:05.
        seconds = (long) (time / 1000);
        minutes = (long) (time / 1000 / 60);
        hours = (long) (time / 1000 / 60 / 60);
        seconds = seconds % 60;
        secondsD = String.valueOf(seconds);
        // Zero becomes "00" and 1–9 get a leading zero, so each field shows two digits up to 99;
        // hours of 100 or more show all their digits.
        if (seconds == 0) {
            secondsD = "00";
        }
        if (seconds < 10 && seconds > 0) {
            secondsD = "0" + secondsD;
        }

        minutes = minutes % 60;
        minutesD = String.valueOf(minutes);
        if (minutes == 0) {
            minutesD = "00";
        }
        if (minutes < 10 && minutes > 0) {
            minutesD = "0" + minutesD;
        }

        hoursD = String.valueOf(hours);
        if (hours == 0) {
            hoursD = "00";
        }
        if (hours < 10 && hours > 0) {
            hoursD = "0" + hoursD;
        }
        // Two-digit values gain a leading zero and one-digit values become "000", so the substring
        // below always has three characters to index.
        millisecondsTime = String.valueOf((long) time);
        if (millisecondsTime.length() == 2) {
            millisecondsTime = "0" + millisecondsTime;
        }
        if (millisecondsTime.length() <= 1) {
            millisecondsTime = "000";
        }

        // Keeps only the hundreds digit of the milliseconds.
        millisecondsTime = millisecondsTime.substring(millisecondsTime.length() - 3, millisecondsTime.length() - 2);
        mTxtTimer.setText(hoursD + ":" + minutesD + ":" + secondsD);
    }

    /**
     * Starts a new timer
     */
    public final void startTimer() {
        try {
            // Resetting the start time makes each call restart the clock from zero.
            timerStartTime = System.currentTimeMillis();
            // Removing any queued run first keeps a second call from leaving two copies of the
            // task ticking.
            timerHandler.removeCallbacks(timerTask);
            // A zero delay runs the first tick on the next pass of the handler's queue rather than
            // inside this call.
            timerHandler.postDelayed(timerTask, 0);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Stops the timer
     */
    public final void stopTimer() {
        try{
            if(timerHandler != null) {
                // Removing the callbacks stops the repeating task; elapsedTime keeps the last
                // value it computed.
                timerHandler.removeCallbacks(timerTask);
            }
        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    /**
     * Observe error
     */
    public final void observeErrors() throws Exception {
        viewModel.getErrorLiveData().observe(this,
                new Observer<Throwable>() {
                    @Override
                    public void onChanged(Throwable e) {
                        // An API error ends the attempt: the guard is cleared, the error goes to
                        // the base handler, and the screen closes.
                        isSubmitting = false;
                        handleApiError(e);
                        finish();

                    }
                });
    }


    /**
     * Observes the data loading state
     */
    public final void observeLoadingState() throws NullPointerException {
        // Each state change is handled inside a try so a failure while showing or hiding the
        // loader is logged instead of escaping the observer.
        viewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleLoadingState(loadingState);
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    /**
     * Handles the data loading state
     */
    public final void handleLoadingState(LoadingState loadingState) throws Exception {
        // Only the two listed states change the loader; any other state is ignored. A null state
        // makes the switch throw, which the observer's catch logs.
        switch (loadingState) {
            case LOADING:
                initProgressHelper();
                break;
            case LOADING_COMPLETED:
                dismissLoader();
                break;
            default:
                break;
        }
    }

    /**
     * Observes the data network state
     */
    public final void observeNetworkState() throws NullPointerException {
        // Although it observes the submit error LiveData, states from it only show or hide the
        // loader through handleNetworkState.
        viewModel.getSubmitErrorLiveData().observe(this, new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                try {
                    handleNetworkState(networkState);
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    /**
     * Handles the data network state
     */
    public final void handleNetworkState(NetworkState networkState) throws Exception {
        // LOADING_STARTED shows the progress helper and LOADING_COMPLETED hides it; other states
        // fall through without effect.
        switch (networkState) {
            case LOADING_STARTED:
                initProgressHelper();
                break;
            case LOADING_COMPLETED:
                dismissLoader();
                break;
            default:
                break;
        }
    }

    /**
     * Finish survey.
     */
    public final void finishSurvey() {
        // Called from the exit dialog and from the back icon after submission; it only closes the
        // activity.
        finish();
    }


    public void applyThemeColors() {
        try {
            // The three result action rows and the pie share the toolbar background color from
            // ToolbarStyleHelper, while icons and labels take the foreground color; the pie has
            // its own try so a failure there does not stop the icon coloring.
            takeAgainLayout.setBackgroundColor(
                    ToolbarStyleHelper.getToolbarBackgroundColor(this));
            leaderboardLayout.setBackgroundColor(
                    ToolbarStyleHelper.getToolbarBackgroundColor(this));
            summaryLayout.setBackgroundColor(
                    ToolbarStyleHelper.getToolbarBackgroundColor(this));
            try {
                    pieProgress.setTickColor(ToolbarStyleHelper.getToolbarBackgroundColor(this));
                    pieProgress.setStrokeColor(ToolbarStyleHelper.getToolbarBackgroundColor(this));
            } catch (Exception e) {
                Utilities.Log(e);
            }


            // Icons are tinted with a color filter so the drawables pick up the theme's foreground
            // color.
            takeAgainIcon.setColorFilter(getToolbarForegroundColor());
            takeAgainText.setTextColor(getToolbarForegroundColor());
            leaderboardIcon.setColorFilter(getToolbarForegroundColor());
            leaderboardText.setTextColor(getToolbarForegroundColor());
            resultsIcon.setColorFilter(getToolbarForegroundColor());
            summaryText.setTextColor(getToolbarForegroundColor());

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    @Override
    public void onSkip() {
        // Moves one page back, animated.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);

    }

    public final void loadUserDetails() {
        // The user row appears only when the interaction carries a user; any failure while filling
        // it hides the row again.
        if (viewModel.getInteractionDetails() != null && viewModel.getInteractionDetails().getUser() != null) {
            try {
                userDetailsLayout.setVisibility(View.VISIBLE);
                final UserData user = viewModel.getInteractionDetails().getUser();
                userNameText.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
                userNameText.setTextColor(getToolbarForegroundColor());
                userProfileImage.setUserProfile(Utilities.getName(user.getFirstName(), user.getLastName()), user.getPreferredIdentifier());
                userDetailsLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The user id travels in the bundle under extra_user_id to the user
                        // details screen.
                        bundle.putInt("extra_user_id", user.getId());
                        AppContentActivity.startScreen(SurveyActivity.this, AppContentActivity.ScreenType.USER_DETAILS, bundle);
                    }
                }));
            } catch (Exception e) {
                Utilities.Log(e);
                userDetailsLayout.setVisibility(View.GONE);
            }
        } else {
            userDetailsLayout.setVisibility(View.GONE);
        }
    }


    public final void countAnsweredQuestions() {
        // Counts every question whose type is not INFO, whether or not it has an answer; five
        // questions with two INFO pages give 3, and a null or empty list gives 0.
        int nbQuestionsSystem = 0;
        ArrayList<QuestionModel> pages = viewModel.getInteractionDetails().getQuestions();
        if (pages != null && viewModel.getInteractionDetails().getQuestions().size() > 0) {
            for (int i = 0; i < viewModel.getInteractionDetails().getQuestions().size(); i++) {
                if (viewModel.getInteractionDetails().getQuestions().get(i).getQuestionType() != QuestionType.INFO) {
                    nbQuestionsSystem++;

                }
            }
        }

        totalQuestionCount = nbQuestionsSystem;
    }

    public final void updateQuestionCounter(int pageNumber) {
        // Shows pageNumber over the non-INFO total, e.g. 2/3, and moves the step bar to the same
        // number.
        questionNumberText.setText(pageNumber + "/" + totalQuestionCount);
        stepProgressBar.setProgress(pageNumber);
    }

    public PermissionHelper getViewModelHelper() {
        return viewModelHelper;
    }


    public void showSnackbar(String msg) {
        // Null or empty messages are skipped; the snackbar is anchored to the pager.
        if (!TextUtils.isEmpty(msg)) {
            Snackbar.make(viewPager, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSubmitAnswer() {
        try {
            // Only one submission runs at a time; a second tap while isSubmitting is true does
            // nothing.
            if (!isSubmitting) {
                isSubmitting = true;
                // Stopping the clock first fixes elapsedTime, which submitSurvey sends as the time
                // taken.
                stopTimer();
                observeUploadProgress();
                // Order matters: the observers are in place before any upload starts, and
                // calculateTotalUploadBytes sets the denominator used by the progress callback
                // before checkAndUploadMedia can start the first upload.
                observeMediaUpload();
                calculateTotalUploadBytes();
                checkAndUploadMedia();
            }
        } catch (Exception e) {
            // An exception while starting clears the guard so the user can try again.
            isSubmitting = false;
            e.printStackTrace();
        }


    }

    /**
     * Maps a question identifier to the local path of its pending file, filled by
     * calculateTotalUploadBytes.
     */
    public HashMap<Integer, String> mediaPathsByQuestion = new HashMap<>();

    public final void submitSurvey() {
        try {
            // submittedFor is set only when the interaction names a user; otherwise the model
            // keeps its default.
            SurveySubmissionModel submissionModel = new SurveySubmissionModel();
            if (viewModel.getInteractionDetails().getUser() != null) {
                submissionModel.setSubmittedFor(viewModel.getInteractionDetails().getUser().getId());
            }

            ArrayList<AnswerSubmissionModel> answersList = new ArrayList<AnswerSubmissionModel>();
            for (int i = 0; i < viewModel.getInteractionDetails().getQuestions().size(); i++) {
                // Questions without an answer object are left out of the list entirely.
                if (viewModel.getInteractionDetails().getQuestions().get(i) != null && viewModel.getInteractionDetails().getQuestions().get(i).getAnswer() != null) {
                    try {
                        AnswerSubmissionModel answer = viewModel.getInteractionDetails().getQuestions().get(i).getAnswer();
                        int questionType = viewModel.getInteractionDetails().getQuestions().get(i).getQuestionType();
                        // For media and signature answers the answer ids, other text, value and
                        // matrix answers are cleared, leaving the media id written after upload in
                        // place.
                        if (questionType == QuestionType.MEDIA || questionType == QuestionType.SIGNATURE) {
                            answer.setAnswerIds(null);
                            answer.setOther(null);
                            answer.setValue(null);
                            answer.setAnswerIds(null);
                            answer.setMatrixAnswers(null);
                        }
                        answersList.add(answer);
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }
            }
            submissionModel.setAnswers(answersList);
            // The stored locale is sent as the language code; when it is null or empty, "en" is
            // sent.
            if (!TextUtils.isEmpty(HubPrefs.getLocale(this))) {
                submissionModel.setSubmittedLangCode(HubPrefs.getLocale(this));
            } else {
                submissionModel.setSubmittedLangCode("en");
            }
            // elapsedTime is in milliseconds and is sent as truncated whole seconds: 65,900 ms
            // becomes 65. A zero elapsed time leaves the field unset.
            if (elapsedTime != 0) {
                submissionModel.setTimeTaken(elapsedTime / 1000);
            }

            // The outcome arrives asynchronously through the result and error LiveData observed
            // from onCreate.
            viewModel.submitSurvey(viewModel.getInteractionId(), submissionModel);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    public final void checkAndUploadMedia() {

        boolean isImageUploaded = false;
        if (viewModel.getInteractionDetails().getQuestions() != null && viewModel.getInteractionDetails().getQuestions().size() > 0) {
            // questionState turns 0 as soon as any non-INFO question is seen, and answerCount
            // turns 1 once any question holds a usable answer; together they decide below whether
            // to show the empty-answer error.
            int questionState = -1;
            int answerCount = 0;
            Utilities.e("survey_media","checkAndUploadMedia before for" + System.currentTimeMillis());

            for (int count = 0; count < viewModel.getInteractionDetails().getQuestions().size(); count++) {
                // Null entries in the question list are skipped for the answer and state checks.
                if (viewModel.getInteractionDetails().getQuestions().get(count) != null){
                    if((viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.MEDIA && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer() != null  && (!TextUtils.isEmpty(viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getFilePath()) || (viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getMediaId() != null && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getMediaId() != 0)) && answerCount == 0) || (viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.SIGNATURE  && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer() != null  && (!TextUtils.isEmpty(viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getFilePath()) || viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getMediaId() != null) && answerCount == 0) || (viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.RANKING  && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer() != null  &&  viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getAnswerIds() != null && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getAnswerIds().size() >0 && answerCount == 0) || (viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.MATRIX  && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer() != null  &&  viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getMatrixAnswers() != null && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getMatrixAnswers().size() >0 && answerCount == 0) || (viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.GRID  && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer() != null  &&  viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getGridAnswers() != null && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getGridAnswers().size() >0 && answerCount == 0) || ((viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.SINGLE_CHOICE || viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.MULTIPLE_CHOICE ||viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.DROPDOWN) && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer() != null  && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getAnswerIds() != null && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getAnswerIds().size() >0 && answerCount == 0) || ((viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.SINGLE_CHOICE_WITH_OTHER || viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.MULTIPLE_CHOICE_WITH_OTHER )&& viewModel.getInteractionDetails().getQuestions().get(count).getAnswer() != null  && ((viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getAnswerIds() != null && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getAnswerIds().size() >0) || !TextUtils.isEmpty(viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getOther()) ) && answerCount == 0)  || ((viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.PICK_USER || viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.PICK_DEPARTMENT || viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() ==  QuestionType.PICK_LOCATION) && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer() != null && ((viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getUserIds() != null && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getUserIds().size() > 0) || (viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getDepartmentIds() != null && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getDepartmentIds().size() > 0) || (viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getLocationIds() != null && viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getLocationIds().size() > 0)) && answerCount == 0) || (viewModel.getInteractionDetails().getQuestions().get(count).getAnswer() != null && !TextUtils.isEmpty(viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getValue()) && answerCount == 0)){
                        // Sets answerCount to 1 once any question holds a usable answer. Media
                        // needs a file path or a non-zero media id, signature needs a path or any
                        // media id, ranking, matrix, grid, choice and pick types need a non-empty list,
                        // the "with other" choices accept either options or other text, and any
                        // type counts with a non-empty text answer. After the first match, the
                        // answerCount == 0 checks turn the rest into no-ops.
                        answerCount = 1;

                    }

                    // INFO pages need no answer, so a survey of only INFO pages keeps
                    // questionState at -1 and goes on to submission with no answers.
                    if(viewModel.getInteractionDetails().getQuestions().get(count).getQuestionType() != QuestionType.INFO && questionState != 0) {
                        questionState = 0;
                    }
                }
                // Only a media id of exactly 0 marks a file as waiting for upload; after a
                // successful upload onUploadSucceeded writes the returned id, so the question is
                // skipped on the next pass.
                if (isMediaQuestion(viewModel.getInteractionDetails().getQuestions().get(count)) &&
                        viewModel.getInteractionDetails().getQuestions().get(count) != null &&
                        viewModel.getInteractionDetails().getQuestions().get(count).getAnswer() != null &&
                        viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getMediaId() != null &&
                        viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getMediaId() == 0) {
                    try {
                        // With a file path the upload starts; without one the media id is set to
                        // null so later passes no longer treat the question as pending.
                        if (!TextUtils.isEmpty(viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getFilePath())) {
                            isImageUploaded = true;
                            // The source category follows the question type and subtype via
                            // resolveUploadSource, while the target is always the survey category.
                            UploadMediaType uploadIdeasMediaType = new UploadMediaType(UploadCategory.SURVEY, resolveUploadSource(viewModel.getInteractionDetails().getQuestions().get(count)), getString(StringIds.survey_list));
                            ArrayList<String> list = new ArrayList<>();
                            // The question identifier is stored as the index so onUploadSucceeded
                            // can find the question again when the upload finishes.
                            uploadIdeasMediaType.setIndex(viewModel.getInteractionDetails().getQuestions().get(count).getIdentifier());
                            list.add(viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().getFilePath());
                            uploadIdeasMediaType.setPaths(list);
                            // The target category's value is passed as the upload location
                            // requested from the server.
                            uploadMediaFile(uploadIdeasMediaType, uploadIdeasMediaType.getTarget().getValue());
                            Utilities.e("survey_media","checkAndUploadMedia started uploading: " + viewModel.getInteractionDetails().getQuestions().get(count).getIdentifier());

                            // Only one upload is started per pass; the rest of the list is handled
                            // by later passes triggered from onMediaUploadResult.
                            break;
                        }else {
                            viewModel.getInteractionDetails().getQuestions().get(count).getAnswer().setMediaId(null);
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }
            }
            Utilities.e("survey_media","checkAndUploadMedia after for" + System.currentTimeMillis());

            // Non-INFO questions with no usable answer stop the attempt with an error snackbar and
            // a cleared guard; nothing is sent.
            if(questionState == 0 && answerCount == 0){

                    showSnackbar(getString(StringIds.err_survey_submission));
                    isSubmitting = false;
                    Utilities.e("survey_media","checkAndUploadMedia show Error" + System.currentTimeMillis());


            }else {
                // When an upload was started, submission waits for its result; otherwise the
                // survey is sent now. Example: two pending files that upload successfully lead to
                // two uploading passes and a third pass that submits.
                if (!isImageUploaded) {
                    submitSurvey();
                    Utilities.e("survey_media","checkAndUploadMedia start submission details" + System.currentTimeMillis());
                }
            }
        }
    }


    public final UploadCategory resolveUploadSource(QuestionModel mediaType) {
        // Signature questions always map to the signature image category regardless of subtype;
        // media questions map by subtype, and an unmatched subtype falls back to the image
        // category.
        if (mediaType.getQuestionType() == QuestionType.SIGNATURE) {
            return UploadCategory.SURVEY_SIGNATURE_IMAGE;
        } else if (mediaType.getQuestionSubType() == QuestionType.MEDIA_IMAGE) {
            return UploadCategory.SURVEY_SUBMISSION_IMAGE;
        } else if (mediaType.getQuestionSubType() == QuestionType.MEDIA_VIDEO) {
            return UploadCategory.SURVEY_SUBMISSION_VIDEO;
        } else if (mediaType.getQuestionSubType() == QuestionType.MEDIA_AUDIO) {
            return UploadCategory.SURVEY_SUBMISSION_AUDIO;
        } else if (mediaType.getQuestionSubType() == QuestionType.MEDIA_FILE) {
            return UploadCategory.SURVEY_SUBMISSION_FILE;
        } else {
            return UploadCategory.SURVEY_SUBMISSION_IMAGE;
        }
    }

    /**
     * Set by uploadMedia when a file transfer begins and read after it ends to find the question
     * to update; uploads are chained one at a time, so a single field serves them all.
     */
    public UploadMediaType currentUploadType;

    /**
     * True for media and signature questions, the two types whose answers carry an uploaded file.
     */
    public final boolean isMediaQuestion(QuestionModel questionModel) {
        return (questionModel.getQuestionType() ==  QuestionType.MEDIA ||
                questionModel.getQuestionType() ==  QuestionType.SIGNATURE);
    }


    public final long calculateTotalUploadBytes() throws Exception {
        if (viewModel.getInteractionDetails().getQuestions() != null && viewModel.getInteractionDetails().getQuestions().size() > 0) {
            for (int i = 0; i < viewModel.getInteractionDetails().getQuestions().size(); i++) {
                // Uses the same pending rule as checkAndUploadMedia: a media or signature answer
                // whose media id is exactly 0.
                if (isMediaQuestion(viewModel.getInteractionDetails().getQuestions().get(i)) &&
                        viewModel.getInteractionDetails().getQuestions().get(i) != null &&
                        viewModel.getInteractionDetails().getQuestions().get(i).getAnswer() != null &&
                        viewModel.getInteractionDetails().getQuestions().get(i).getAnswer().getMediaId() != null &&
                        viewModel.getInteractionDetails().getQuestions().get(i).getAnswer().getMediaId() == 0) {
                    try {
                        // Sizes of all pending files are added to the running total, so the
                        // progress percentage is measured over every file of the submission rather
                        // than one file.
                        totalUploadBytes = totalUploadBytes + UiHelper.getFileSize(viewModel.getInteractionDetails().getQuestions().get(i).getAnswer().getFilePath());
                        // A later entry for the same identifier replaces the earlier path.
                        mediaPathsByQuestion.put(viewModel.getInteractionDetails().getQuestions().get(i).getIdentifier(), viewModel.getInteractionDetails().getQuestions().get(i).getAnswer().getFilePath());

                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }
            }
        }

        // The total is also kept in the field, where the upload progress callback reads it.
        return totalUploadBytes;


    }

    public void uploadMediaFile(UploadMediaType uploadMediaType, String inputLocation) throws Exception {

        // The array has one slot per path but only the first is filled, which matches the single
        // path that checkAndUploadMedia puts on each upload.
        String[] uploadedPaths = new String[uploadMediaType.getPaths().size()];
        // The file name is the last segment after splitting on "/", e.g. "/storage/pics/a.jpg"
        // yields "a.jpg"; a path without a slash is used whole.
        List<String> uriArray = Arrays.asList(uploadMediaType.getPaths().get(0).split("/"));
        if (uriArray.size() > 0) {
            uploadedPaths[0] = uriArray.get(uriArray.size() - 1);
        }
        // The request names the target location, the source module and the file names; its
        // response supplies the signed URL, key and media id used for the actual transfer.
        MediaLocation mediaLocation = new MediaLocation();
        mediaLocation.setLocation(inputLocation);
        mediaLocation.setModule(uploadMediaType.getSource().getValue());
        mediaLocation.setMediaNames(Arrays.asList(uploadedPaths));

        // The request runs on the io scheduler and its result is delivered on the main thread.
        HubApiClient.getInstance().getUserFilters(mediaLocation)
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {

                    }
                })
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .onErrorReturn(new io.reactivex.functions.Function<Throwable, com.cybenex.base.BaseModel<List<MediaItem>>>() {
                    @Override
                    public com.cybenex.base.BaseModel<List<MediaItem>> apply(Throwable e) throws Exception {
                        // The wrapped error is only constructed here. Returning null makes RxJava
                        // deliver an error to onError, which reports the upload as failed.
                        WrappedException wrappedException = new WrappedException(e, ErrorDisplayMode.ERROR_TOAST);

                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<com.cybenex.base.BaseModel<List<MediaItem>>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onNext(com.cybenex.base.BaseModel<List<MediaItem>> listBaseModel) {
                        // Only a response with data goes on to the file transfer.
                        if (listBaseModel != null && listBaseModel.getData() != null) {
                            try {
                                UploadMediaType mediaType = uploadMediaType;
                                ArrayList<String> signedUrls = new ArrayList<>();
                                ArrayList<Integer> mediaIds = new ArrayList<>();
                                // Only the first returned item is read, matching the one file name
                                // sent.
                                signedUrls.add(listBaseModel.getData().get(0).getSignedUrl());
                                mediaIds.add(listBaseModel.getData().get(0).getMediaId());
                                // The signed URL and media id become the upload's tags and ids,
                                // which uploadMedia passes to the uploader; the key goes into the
                                // caption and the media id also into the count, from which
                                // onComplete builds the result.
                                mediaType.setTags(signedUrls);
                                mediaType.setIds(mediaIds);
                                mediaType.setLabel(listBaseModel.getData().get(0).getSignedUrl());
                                mediaType.setLabel(listBaseModel.getData().get(0).getSignedUrl());
                                mediaType.setCaption(listBaseModel.getData().get(0).getKey());
                                mediaType.setCount(listBaseModel.getData().get(0).getMediaId());
                                uploadMedia(mediaType);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Clearing the result before posting makes the observer take the failure
                        // branch in onMediaUploadResult.
                        uploadedMediaResult = null;
                        mediaUploadLiveData.postValue(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void uploadMedia(UploadMediaType mediaType) throws Exception {
        // The counter increments on each upload only for this log line.
        Utilities.e("survey_media","upload media start " + uploadCounter++);
        // Stored before the transfer starts so onUploadSucceeded can match the finished upload to
        // its question.
        currentUploadType = mediaType;
        // The uploader sends the paths along with the signed URLs and media ids obtained from the
        // server in uploadMediaFile.
        new MultiFileUploader().upload(
                UploadCategory.SURVEY,
                mediaType.getSource().getValue(),
                mediaType.getTarget().getValue(),
                "files",
                mediaType.getPaths(),
                mediaType.getTags(),
                mediaType.getIds(),
                new MultiFileUploader.UploadListener() {
                    @Override
                    public void onProgress(int progress, int chunkSize, int chunkNumber) {
                        // progress is treated as bytes added since the last report and summed over
                        // all files of the submission. Example: 500,000 of 2,000,000 bytes gives
                        // 25.
                        uploadedBytes = uploadedBytes + (progress);
                        Utilities.e("percentage","Percentage previous :" + uploadPercent + " uploaded size:" +  uploadedBytes + " total size:" + totalUploadBytes);
                        uploadPercent = (int) ((uploadedBytes / (double) totalUploadBytes) * 100);
                        // Values up to 99 are posted; 100 is left to onMediaUploadResult so the
                        // pie shows complete only after the result is handled.
                        if(uploadPercent <= 99) {
                            uploadProgressLiveData.postValue(uploadPercent);
                        }
                        Utilities.e("percentage","Percentage :" + uploadPercent + " uploaded size:" +  uploadedBytes + " total size:" + totalUploadBytes);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Same failure signal as a failed signed-URL request: a null result, then
                        // a post that triggers onMediaUploadResult.
                        uploadedMediaResult = null;
                        Utilities.e("survey_media","media upload error ");
                        mediaUploadLiveData.postValue(true);
                    }

                    @Override
                    public void onComplete(String results) {

                        new GsonBuilder()
                                .registerTypeAdapterFactory(new PostProcessingEnabler())
                                .create();

                        ArrayList<UploadedMedia> responses = new ArrayList<>();

                        // The result is built from values saved in uploadMediaFile rather than
                        // from the results string: the media id comes from the count and the image
                        // URL from the caption.
                        UploadedMedia response = new UploadedMedia();
                        response.setMediaId(mediaType.getCount());
                        response.setImageUrl(mediaType.getCaption());
                        responses.add(response);
                        // The field is set before posting so that it holds this result when the
                        // observer reads it on the main thread.
                        uploadedMediaResult = new UploadedMediaResult();
                        uploadedMediaResult.setMediaList(responses);
                        mediaUploadLiveData.postValue(true);
                        Utilities.e("survey_media","media upload success ");

                    }
                }
        );
    }

    /**
     * Written by the upload callbacks and read by the observer in observeMediaUpload; null stands
     * for a failed upload.
     */
    public UploadedMediaResult uploadedMediaResult;

}
