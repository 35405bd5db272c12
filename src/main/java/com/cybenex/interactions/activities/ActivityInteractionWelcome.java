/*
 * Shows the detail screen for one interaction. It loads the interaction through
 * InteractionDetailViewModel and fills a collapsing-toolbar layout with its image, title, HTML
 * description, owner and shortcuts to leaderboard, summary and submission, and its start button
 * opens the survey. onCreate registers the LiveData observers and a local broadcast receiver,
 * binds the views once with the model's current details, then asks the view model to load by deep
 * link, by interaction and user ids, or by identifier alone. Each non-null detail emission rebinds
 * every view, and loading-state and error emissions toggle the overlay and error text. Bookmark
 * toggles go from the menu to the view model, come back through a LiveData and leave as a local
 * broadcast that also refreshes this screen's menu.
 */
package com.cybenex.interactions.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.listeners.ThrottledClickListener;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.ViewIds;
import app.interaction2.InteractionDetailViewModel;
import app.interaction2.InteractionDetailViewModelFactory;
import app.date.ToolbarStyleHelper;
import error.WrappedException;
import app.prefs.HubPrefs;
import background.BackgroundHelper;
import app.image.BitmapHelper;
import app.image.ImageLoader;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.interactions.NewInteraction.SurveyActivity;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class ActivityInteractionWelcome extends BaseActivity<InteractionDetailViewModel> {
    public CollapsingToolbarLayout collapsingToolbar;
    public WebView webView;
    public ProgressBar loader;
    public ProgressBar progressLoader;
    public ListAspectRatioImageViewWithFixedWidth image;
    public Toolbar toolbar;
    public RelativeLayout loaderLayout;
    public TextView titleText;
    public RelativeLayout userDetailsLayout;
    public UserProfileImageView userImage;
    public TextView nameText;
    public TextView infoMessageText;
    /**
     * The three shortcut layouts share one container, actionButtonsLayout, which bindViews hides
     * only when all three shortcuts are hidden.
     */
    public LinearLayout actionButtonsLayout, summaryLayout, submissionLayout, leaderboardLayout;
    public ImageView resultsImage, submissionImage, leaderboardImage;
    public TextView summaryText, submissionText, leaderboardText;
    public TextView errorText;
    public Button startButton;
    /**
     * Obtained in onCreate and used both to register updateReceiver and to send bookmark
     * broadcasts, so broadcastBookmarkUpdate depends on onCreate having run first.
     */
    public LocalBroadcastManager broadcastManager;
    /**
     * Both items are looked up in onCreateOptionsMenu and stay null until then, which is why
     * updateBookmarkMenu checks bookmarkItem before touching it.
     */
    public MenuItem bookmarkItem;
    public MenuItem unbookmarkItem;

    /**
     * Registers a launcher for a started activity's result so that results reach
     * handleUserPickResult; the registration is made at construction time, before the activity is
     * created.
     */
    public ActivityInteractionWelcome() {
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (result) -> handleUserPickResult(result));
    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onRetry() {

    }

    /**
     * Each non-null detail emission rebuilds the whole screen from
     * viewModel.getInteractionDetails() through bindViews; null emissions are ignored.
     */
    private void observeDetails() throws NullPointerException {

        viewModel.getDetailLiveData().observe(this, new Observer<InteractionDetailsModel>() {
            @Override
            public void onChanged(@Nullable InteractionDetailsModel detailsModel) {
                if (detailsModel != null) {
                    bindViews();
                    // Has to follow bindViews, because bindViews hides the start button every time
                    // it runs.
                    startButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPermissionsGranted(int code) {

    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_interaction_welcome;
    }

    @Override
    public Class<InteractionDetailViewModel> getViewModelClass() {
        return InteractionDetailViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the application, this activity and the launch extras, so the view
        // model is built from the same bundle that getIntentExtras returns.
        return new InteractionDetailViewModelFactory(getApplication(), this, getIntentExtras());
    }

    /**
     * Runs for every result delivered to the launcher registered in the constructor, OK or not.
     */
    private void handleUserPickResult(ActivityResult result) {
        // Cleared whatever the result code, even when the result carries no data.
        HubPrefs.isTrialMode = false;
        if (result.getData() != null) {
            // The request code travels inside the result Intent rather than as a separate
            // argument; when it is missing it reads as 0, which matches no case.
            final int requestCode = result.getData().getIntExtra("activity_result_request_code", 0);
            switch (result.getResultCode()) {
                case Activity.RESULT_OK:
                    try {
                        // 302: single user pick
                        if (requestCode == 302 && result.getData() != null) {
                            final ArrayList<UserData> users = result.getData().getParcelableArrayListExtra("extra_user_list");
                            if (users != null && users.size() > 0) {
                                // Only the first user in the list is used; for example, a list of
                                // three users attaches users.get(0) and reloads the details with
                                // that user's id, while an empty or null list leaves everything
                                // unchanged.
                                viewModel.getInteractionDetails().setUser(users.get(0));
                                viewModel.loadInteractionByIds(viewModel.getInteractionDetails().getIdentifier(), users.get(0).getId());
                            }
                        }
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                    break;
                // A cancelled pick leaves the current details and screen as they are.
                case Activity.RESULT_CANCELED:
                    break;

            }

        }

    }


    @Override
    public void initProgressHelper() {
        try {
            // The null check is on progressLoader, but loaderLayout is shown too; both are found
            // in bindViews, so before that nothing is shown.
            if (progressLoader != null) {
                loaderLayout.setVisibility(View.VISIBLE);
                // Raises the overlay above its sibling views so that it covers the content while
                // loading runs.
                loaderLayout.bringToFront();
                progressLoader.setVisibility(View.VISIBLE);

            }
        } catch (Exception ex) {
            logError(ex);
        }
    }

    @Override
    public void dismissLoader() {
        try {
            if (progressLoader != null) {
                // Hides both the overlay layout and the spinner; any exception is logged rather
                // than thrown into the LiveData observer that called it.
                loaderLayout.setVisibility(View.GONE);
                progressLoader.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            logError(ex);
        }
    }

    /**
     * Does nothing when either the model or the menu item is null, so a call made before the
     * options menu exists is a no-op; onCreateOptionsMenu applies the state again once the item is
     * found.
     */
    public final void updateBookmarkMenu(InteractionDetailsModel detailsModel) {
        if (detailsModel != null) {
            if (bookmarkItem != null) {
                // bookmarking is only offered for interactions of type 9
                if (detailsModel.getType() == 9) {
                    bookmarkItem.setVisible(true);
                    // Picks the filled icon when the model reports a bookmark and the outline icon
                    // when it does not.
                    if (detailsModel.getBookmark()) {
                        bookmarkItem.setIcon(DrawableIds.ic_bookmarked_white);
                    } else {
                        bookmarkItem.setIcon(DrawableIds.ic_bookmark_white);
                    }
                } else {
                    bookmarkItem.setVisible(false);
                }
            }
        }

    }

    /*
     * Returns bundle with the extras passed to this activity
     * */
    public final Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    /**
     * Passes the identifier, the title and the whole details object to SurveyActivity, then
     * finishes, so Back from the survey does not come back to this screen.
     */
    public final void startSurvey() {
        Intent intent = new Intent(ActivityInteractionWelcome.this, SurveyActivity.class);
        intent.putExtra("SELECTED_INTERACTION_ID", viewModel.getInteractionDetails().getIdentifier());
        intent.putExtra("LABEL", viewModel.getInteractionDetails().getTitle());
        intent.putExtra("SURVEY_DATA_RESULT", viewModel.getInteractionDetails());
        startActivity(intent);
        finish();
    }


    /**
     * Safe to call repeatedly: each call looks every view up again, resets visibility and colours
     * from the current details and replaces every click listener, so onCreate and every detail
     * emission can both call it.
     */
    public final void bindViews() {
        collapsingToolbar= (CollapsingToolbarLayout)findViewById(ViewIds.toolbar_layout);
        webView = findViewById(ViewIds.webview);
        RelativeLayout relativeLayout = findViewById(ViewIds.rlMedia);

        toolbar = (Toolbar) findViewById(ViewIds.app_bar);
        loader = (ProgressBar) findViewById(ViewIds.pbLoader);
        loaderLayout = (RelativeLayout) findViewById(ViewIds.rlLoader);
        progressLoader = (ProgressBar) findViewById(ViewIds.progress_loader);
        image = (ListAspectRatioImageViewWithFixedWidth) findViewById(ViewIds.ivImage);
        titleText = (TextView) findViewById(ViewIds.tvTitle);
        userDetailsLayout = findViewById(ViewIds.rlUserDetails);
        userImage = findViewById(ViewIds.ivImageUser);
        nameText = findViewById(ViewIds.tvName);
        infoMessageText = findViewById(ViewIds.tvInfoMessage);
        actionButtonsLayout = findViewById(ViewIds.llActionButtons);
        leaderboardLayout = findViewById(ViewIds.llLeaderboard);
        summaryLayout = findViewById(ViewIds.llSummary);
        resultsImage = findViewById(ViewIds.ivResults);
        summaryText = findViewById(ViewIds.tvSummary);
        leaderboardImage = findViewById(ViewIds.ivLeaderboard);
        leaderboardText = findViewById(ViewIds.tvLeaderboard);
        errorText = findViewById(ViewIds.tvErrorMessage);
        submissionLayout = findViewById(ViewIds.llSubmission);
        submissionImage = findViewById(ViewIds.ivSubmission);
        submissionText = findViewById(ViewIds.tvSubmission);
        LinearLayout bottomlayout = findViewById(ViewIds.llBottomLayout);

        // Disables long press and haptic feedback on the description WebView.
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);

        // A toolbar setup failure is logged and binding continues, so the rest of the screen is
        // filled even without a working action bar.
        try {
            setupToolbar();
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
        startButton = (Button) findViewById(ViewIds.btnStartInteraction);
        startButton.setTextColor(getToolbarForegroundColor());
        // Hidden here on every bind; only observeDetails shows it again after a non-null emission,
        // so the first bind in onCreate leaves it hidden until data arrives.
        startButton.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(viewModel.getInteractionDetails().getMessage())) {
            infoMessageText.setVisibility(View.VISIBLE);
            infoMessageText.setText(viewModel.getInteractionDetails().getMessage());
        } else {
            infoMessageText.setVisibility(View.GONE);
        }

        // A visibility value of 0 means shown and any other value means hidden, for all three
        // flags.
        if (viewModel.getInteractionDetails().getGamificationVisibility() == 0) {
            leaderboardLayout.setVisibility(View.VISIBLE);
        } else {
            leaderboardLayout.setVisibility(View.GONE);
        }

        if (viewModel.getInteractionDetails().getResultVisibility() == 0) {
            summaryLayout.setVisibility(View.VISIBLE);
        } else {
            summaryLayout.setVisibility(View.GONE);
        }

        if (viewModel.getInteractionDetails().getIndividualResultVisibility() == 0) {
            submissionLayout.setVisibility(View.VISIBLE);
        } else {
            submissionLayout.setVisibility(View.GONE);
        }

        // For example, gamification 0, result 1 and individual result 1 show only the leaderboard
        // shortcut and keep the container visible; all three non-zero hide the container as well.
        if (viewModel.getInteractionDetails().getIndividualResultVisibility() != 0 &&
                viewModel.getInteractionDetails().getResultVisibility() != 0 &&
                viewModel.getInteractionDetails().getGamificationVisibility() != 0) {
            actionButtonsLayout.setVisibility(View.GONE);
        } else {
            actionButtonsLayout.setVisibility(View.VISIBLE);
        }

        // The three shortcut layouts, their icons and their labels are all tinted with the toolbar
        // background colour taken from ToolbarStyleHelper.
        ToolbarStyleHelper.setGradientColor(summaryLayout, ToolbarStyleHelper.getToolbarBackgroundColor(this));
        ToolbarStyleHelper.setGradientColor(submissionLayout, ToolbarStyleHelper.getToolbarBackgroundColor(this));
        ToolbarStyleHelper.setGradientColor(leaderboardLayout, ToolbarStyleHelper.getToolbarBackgroundColor(this));
        resultsImage.setColorFilter(ToolbarStyleHelper.getToolbarBackgroundColor(this));
        summaryText.setTextColor(ToolbarStyleHelper.getToolbarBackgroundColor(this));
        submissionImage.setColorFilter(ToolbarStyleHelper.getToolbarBackgroundColor(this));
        submissionText.setTextColor(ToolbarStyleHelper.getToolbarBackgroundColor(this));
        leaderboardImage.setColorFilter(ToolbarStyleHelper.getToolbarBackgroundColor(this));
        leaderboardText.setTextColor(ToolbarStyleHelper.getToolbarBackgroundColor(this));


        // ThrottledClickListener wraps each handler so that rapid repeated taps are filtered
        // before they reach it; the leaderboard screen gets the identifier, the title and a
        // leaderboard type of 0.
        leaderboardLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_leader_board_survey_id", viewModel.getInteractionDetails().getIdentifier());
                bundle.putString("extra_label", viewModel.getInteractionDetails().getTitle());
                bundle.putInt("extra_leader_board_type", 0);
                AppContentActivity.startScreen(ActivityInteractionWelcome.this, AppContentActivity.ScreenType.LEADER_BOARD_DETAILS, bundle);
            }
        }));

        summaryLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Summary and submission both receive the whole details object under the same key
                // and differ only in the screen type they open.
                bundle.putParcelable("survey_details", viewModel.getInteractionDetails());
                AppContentActivity.startScreen(ActivityInteractionWelcome.this, AppContentActivity.ScreenType.SURVEY_SUMMARY, bundle);
            }
        }));

        submissionLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("survey_details", viewModel.getInteractionDetails());
                AppContentActivity.startScreen(ActivityInteractionWelcome.this, AppContentActivity.ScreenType.SURVEY_SUBMISSION, bundle);
            }
        }));
        // Keeps the bookmark icon in step with details that arrive after the menu was created.
        updateBookmarkMenu(viewModel.getInteractionDetails());

        // The header image is loaded only when there is an image object with a non-empty URL;
        // otherwise the image view is hidden and the toolbar gets a solid background colour
        // instead.
        if (viewModel.getInteractionDetails().getImage() != null) {
            if (!TextUtils.isEmpty(viewModel.getInteractionDetails().getImage().getImageUrl())) {
                image.setVisibility(View.VISIBLE);
                CustomTarget<Bitmap> bitmapBitmapTarget = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            image.setImageBitmap(BitmapHelper.prepareBitmap(resource));
                            // prepareBitmap is called twice on the same resource: once for the
                            // image itself and once for the input to BackgroundHelper, which is
                            // built asynchronously with radius 10 and sampling 8 and applied to
                            // the same view.
                            BackgroundHelper.newBuilder(ActivityInteractionWelcome.this).enableAsync().radius(10).sampling(8).build(BitmapHelper.prepareBitmap(resource)).applyTo(image);
                            loader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        loader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // The pbLoader spinner is shown when the request starts and hidden on
                        // success or failure.
                        loader.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                };
                // The load is tied to this activity, and the target above receives the decoded
                // bitmap.
                ImageLoader.getInstance().loadBitmap(this, viewModel.getInteractionDetails().getImage().getImageUrl(), bitmapBitmapTarget);
            } else {
                image.setVisibility(View.GONE);
                toolbar.setBackgroundColor(getToolbarBackgroundColor());
            }
        } else {
            image.setVisibility(View.GONE);
            toolbar.setBackgroundColor(getToolbarBackgroundColor());
        }


        titleText.setText(viewModel.getInteractionDetails().getTitle());
        // The description is rendered as HTML with UTF-8 encoding.
        webView.loadData(viewModel.getInteractionDetails().getDescription(), "text/html; charset=utf-8", "utf-8");

        // When the details carry a user, that user's avatar and name are shown; without a user the
        // whole user details block is hidden.
        if (viewModel.getInteractionDetails().getUser() != null) {
            userDetailsLayout.setVisibility(View.VISIBLE);
            UserData userData = viewModel.getInteractionDetails().getUser();
            userImage.setUserProfile(Utilities.getName(userData.getFirstName(), userData.getLastName()), userData.getPreferredIdentifier());
            nameText.setText(Utilities.getUserName(userData.getFirstName(), userData.getLastName()));
        } else {
            userDetailsLayout.setVisibility(View.GONE);
        }

        //colors
        ToolbarStyleHelper.ToggleCreateEvent(startButton, ToolbarStyleHelper.getToolbarBackgroundColor(this), ToolbarStyleHelper.getToolbarForegroundColor(this));

        // Replaced on every bind; tapping it opens the survey and closes this screen.
        startButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSurvey();
            }
        }));

        image.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored unless the details still have a non-empty image URL, which
                // bindViews checked only once when it set the view up.
                if (viewModel.getInteractionDetails() != null) {
                    if (viewModel.getInteractionDetails().getImage() != null && !TextUtils.isEmpty(viewModel.getInteractionDetails().getImage().getImageUrl())) {

                        ArrayList<MediaData> mediaList = new ArrayList<>();
                        MediaData mediaData = new MediaData();
                        // The one MediaData entry stores the interaction identifier in its
                        // duration field and the image URL in its url field.
                        mediaData.setDuration(viewModel.getInteractionDetails().getIdentifier());
                        mediaData.setUrl(viewModel.getInteractionDetails().getImage().getImageUrl());
                        mediaList.add(mediaData);
                        // Opens the media viewer on that single item at index 0 and passes the
                        // tapped image view as well.
                        DragToDismissActivity.start(ActivityInteractionWelcome.this, mediaList, viewModel.getInteractionDetails().getIdentifier(), 0, image);
                    }
                }
            }
        }));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
        notifyLayoutReady(false);
        // All observers are registered before the first load is requested, so no emission from
        // that load is missed.
        observeDetails();
        observeLoadingState();
        observeErrors();
        observeInteraction();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Listens for the same action string that broadcastBookmarkUpdate sends, so this screen
        // also receives its own bookmark broadcasts.
        broadcastManager.registerReceiver(updateReceiver, new IntentFilter("interaction_object_update_action"));
        // The first bind uses the details the view model already holds, before any network result,
        // and leaves the start button hidden.
        bindViews();
        // The load path follows a set order: a deep link wins with its target id and params, then
        // a known user loads by both ids, else the identifier alone is used.
        if (viewModel.getInteractionDetails().getDeepLink() != null) {
            viewModel.loadInteractionWithParams(viewModel.getInteractionDetails().getDeepLink().getTargetId(), viewModel.getInteractionDetails().getDeepLink().getParams());
        } else {
            if (viewModel.getInteractionDetails().getUser() != null) {
                viewModel.loadInteractionByIds(viewModel.getInteractionDetails().getIdentifier(), viewModel.getInteractionDetails().getUser().getId());
            } else {
                viewModel.loadInteraction(viewModel.getInteractionDetails().getIdentifier());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // The items are then read from the toolbar's menu, so they are found only when that
            // menu holds the inflated items; any exception is logged and the method still returns
            // true.
            getMenuInflater().inflate(MenuRes.survey_details_menu, menu);
            Menu menuOrg = toolbar.getMenu();
            bookmarkItem = menuOrg.findItem(ViewIds.action_bookmark);
            // Forced visible, then updateBookmarkMenu immediately hides it again for interactions
            // whose type is not 9.
            bookmarkItem.setVisible(true);
            unbookmarkItem = menuOrg.findItem(ViewIds.action_unbookmark);
            updateBookmarkMenu(viewModel.getInteractionDetails());
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Undoes the registration made in onCreate; any exception is silently ignored.
            broadcastManager.unregisterReceiver(updateReceiver);
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        if (item.getItemId() == ViewIds.action_bookmark) {
            // Asks the view model to store the opposite of the current bookmark flag; the screen
            // updates only when getBookmarkLiveData emits the result.
            viewModel.toggleBookmark(viewModel.getInteractionDetails(), !viewModel.getInteractionDetails().getBookmark());
        }

        // Every selection, including Home and bookmark, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setProgressVisible(final boolean flag) {

    }

    /**
     * Turns each error emission either into an unauthorized flow or into text shown in place of
     * the start button.
     */
    public final void observeErrors() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(@Nullable Throwable throwable) {
                try {
                    // Only an HTTP 401 on the throwable itself goes to handleUnauthorized; a 401
                    // wrapped in a WrappedException takes the message path below.
                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                        handleUnauthorized();
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        startButton.setVisibility(View.GONE);
                        String[] errorMessages = null;
                        if (throwable instanceof WrappedException) {
                            try {
                                // For a WrappedException whose cause is an HttpException, the
                                // message is built from that cause; for any other cause, or if
                                // that step throws, it is built from the wrapper.
                                if (throwable.getCause() instanceof HttpException) {
                                    HttpException httpException = (HttpException) throwable.getCause();
                                    errorMessages = UiHelper.getErrorMessage(ActivityInteractionWelcome.this, httpException);
                                } else {
                                    errorMessages = UiHelper.getErrorMessage(ActivityInteractionWelcome.this, throwable);

                                }
                            } catch (Exception ex) {
                                errorMessages = UiHelper.getErrorMessage(ActivityInteractionWelcome.this, throwable);

                            }

                        } else {
                            errorMessages = UiHelper.getErrorMessage(ActivityInteractionWelcome.this, throwable);
                        }
                        // errorMessages[0] is the title and [1] the body: both non-empty give
                        // "title\nbody", only one gives that one, and neither (or a null array)
                        // leaves the text empty.
                        String fullMessage = "";
                        if (errorMessages != null) {
                            String alertMessage = errorMessages[0];
                            String alertBody = errorMessages[1];
                            if (!TextUtils.isEmpty(alertMessage)) {
                                fullMessage = alertMessage;
                            } else if (!TextUtils.isEmpty(alertBody)) {
                                fullMessage = alertBody;
                            }

                            if (!TextUtils.isEmpty(alertBody)) {
                                if (!TextUtils.isEmpty(alertMessage)) {
                                    fullMessage = alertMessage + "\n" + alertBody;
                                } else {
                                    fullMessage = alertBody;
                                }
                            }

                        }
                        errorText.setText(fullMessage);
                    }
                } catch (Exception ex) {
                    logError(ex);
                }
            }
        });
    }

    /**
     * Only LOADING and LOADING_COMPLETED change the overlay; other states and null are ignored.
     */
    public final void observeLoadingState() {
        viewModel.getSurveyLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(@Nullable LoadingState loadingState) {
                if (loadingState != null) {
                    switch (loadingState) {
                        case LOADING:
                            initProgressHelper();
                            break;
                        case LOADING_COMPLETED:
                            dismissLoader();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Observes bookmark updates of the interaction object.
     */
    public final void observeInteraction() {
        // The observer is registered only when viewModel is non-null; otherwise bookmark results
        // never reach this screen.
        if (viewModel != null) {
            viewModel.getBookmarkLiveData().observe(this, new Observer<InteractionDetailsModel>() {
                @Override
                public void onChanged(@Nullable InteractionDetailsModel interactionDetailsModel) {
                    if (interactionDetailsModel != null) {
                        try {

                            // The new model replaces the stored details first, so later reads such
                            // as updateReceiver's use the updated bookmark flag.
                            viewModel.setInteractionDetails(interactionDetailsModel);
                            // Updates the icon here and again when the broadcast sent next reaches
                            // updateReceiver.
                            updateBookmarkMenu(interactionDetailsModel);
                            // 42: bookmark action
                            broadcastBookmarkUpdate(interactionDetailsModel, 42);
                        } catch (Exception ex) {
                            logError(ex);
                        }
                    }
                }
            });
        }

    }

    /**
     * Reacts to the local broadcasts sent by broadcastBookmarkUpdate, from this activity and any
     * other sender of the same action.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Both extras default to -1 when missing, which matches no case.
                int action = intent.getIntExtra("extra_interaction_bookmark_action", -1);
                int id = intent.getIntExtra("extra_interaction_id", -1);
                switch (action) {
                    // 42: bookmark action
                    case 42:
                        // Refreshes from the details stored in the view model, not from the model
                        // carried by the broadcast.
                        updateBookmarkMenu(viewModel.getInteractionDetails());
                        break;
                }
            } catch (Exception ex) {
                logError(ex);
            }
        }
    };

    /**
     * Sends the model and the action code under the action string that updateReceiver is
     * registered for; a failure, for example when broadcastManager is still null, is logged.
     */
    public final void broadcastBookmarkUpdate(InteractionDetailsModel detailsModel, int action) {
        try {
            Intent broadcast = new Intent("interaction_object_update_action");
            broadcast.putExtra("extra_interaction_bookmark", detailsModel);
            broadcast.putExtra("extra_interaction_bookmark_action", action);
            broadcastManager.sendBroadcast(broadcast);
        } catch (Exception ex) {
            logError(ex);
        }

    }

    /**
     * Needs the toolbar and collapsingToolbar found by bindViews first; any exception reaches the
     * caller, which logs it.
     */
    public final void setupToolbar() throws Exception {
        setSupportActionBar(toolbar);
        // Clears the action bar title and shows the home-as-up arrow with a custom drawable.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(DrawableIds.ic_back_arrow_shadow));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Both the content scrim and the status bar scrim use the toolbar background colour,
        // matching the solid toolbar shown when there is no image.
        collapsingToolbar.setContentScrimColor(getToolbarBackgroundColor());
        collapsingToolbar.setStatusBarScrimColor(getToolbarBackgroundColor());

    }
}
