/*
 * Lets the user pick the one person a survey is being submitted for, then moves on to the
 * interaction welcome screen. The picked user is held in reportees and mirrored into the view
 * model's interaction details. launchUserPicker opens the user list with request code 302,
 * onUserPicked copies the returned list back, and refreshReporteeView switches the layout between
 * the picked-user card and the pick prompt. Three LiveData observers drive the rest: loading state
 * toggles the loaders, errors show a message and set hasError, which blocks proceedToWelcome, and
 * a details emission after the rules button was pressed moves the screen forward.
 */
package com.cybenex.interactions.NewInteraction.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageViewOnSurvey;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.view.RelativeProcessButton;
import com.cybenex.interactions.activities.ActivityInteractionWelcome;
import com.cybenex.network.LoadingState;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.listeners.ThrottledClickListener;

import java.util.ArrayList;

import app.date.ToolbarStyleHelper;

import app.social.adapters.SelectedUserAdapter;

import app.interaction2.InteractionDetailViewModel;
import app.interaction2.InteractionDetailViewModelFactory;

import app.prefs.HubPrefs;

import error.WrappedException;

public class SurveyPickReporteesActivity extends BaseActivity<InteractionDetailViewModel> implements SelectedUserAdapter.SelectedUserClickListener {

    private TextView errorMessageView;
    private RelativeLayout loaderLayout;
    private ProgressBar loaderBar;
    private UserProfileImageViewOnSurvey userProfileView;
    private TextView mainText;
    private ImageView answerIcon;
    private ImageView removeUserIcon;
    private TextView bottomInfoText;
    private TextView infoTextTop;
    private LinearLayout bottomLayout;
    private RelativeLayout userLayout;
    /**
     * Holds the picked users. The picker is asked for at most one, and only the first entry is
     * shown on the card and written into the interaction details.
     */
    private ArrayList<UserData> reportees = new ArrayList<UserData>();
    /**
     * Set by the error observer. It is cleared only when refreshReporteeView finds no reportee, so
     * after an error the user must remove or re-pick the person before proceedToWelcome will move
     * on.
     */
    private boolean hasError;
    private RecyclerView reporteeRecycler;
    private Toolbar toolbar;
    private RelativeProcessButton processButton;
    /**
     * One-shot flag raised by the rules button. The details observer acts on an emission only
     * while it is set, and lowers it before proceeding.
     */
    private boolean interactionLoaded;
    private Button startButton;
    private TextView surveyTitle;
    private Button rulesButton;
    /**
     * Registered while the activity is being constructed, as the Activity Result API requires a
     * launcher to be registered before the activity reaches the started state.
     */
    private ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onUserPicked
    );
    /**
     * Reads the request code from the result data, defaulting to 0 when no data came back, and
     * handles only request 302 with data present. A non-empty list replaces reportees and its
     * first user goes into the interaction details; a null or empty list clears both.
     */
    private void onUserPicked(ActivityResult activityResult){
        int requestCode = activityResult.getData() != null
                ? activityResult.getData().getIntExtra("activity_result_request_code", 0) : 0;
        // Runs before the result code is checked, so the trial flag is cleared even when the
        // picker was cancelled.
        HubPrefs.isTrialMode = false;

        if (activityResult.getResultCode() != RESULT_OK){
            return;
        }

        try {
            if (requestCode == 302 && activityResult.getData() != null) {
                ArrayList<UserData> list =
                        activityResult.getData().getParcelableArrayListExtra(
                                "extra_user_list");

                if (list != null && list.size() > 0) {
                    reportees = list;
                    viewModel.getInteractionDetails().setUser(list.get(0));

                } else {
                    reportees = new ArrayList<>();
                    viewModel.getInteractionDetails().setUser(null);
                }
                refreshReporteeView();
            }
        } catch (Exception e) {
            logError(e);
        }
    }


    /**
     * Forwards to the welcome screen when new interaction details arrive, but only after the rules
     * button set interactionLoaded. Emissions at other times are ignored.
     */
    private void observePickedInteractionDetails() throws NullPointerException {
        viewModel.getDetailLiveData().observe(this, new Observer<InteractionDetailsModel>() {
            @Override
            public void onChanged(InteractionDetailsModel interactionDetailsModel) {
                if (interactionDetailsModel!= null && interactionLoaded) {
                    interactionLoaded = false;
                    proceedToWelcome();
                }

            }
        });

    }
    /**
     * Brings the loader overlay to the front so it covers the content while a load runs. Only
     * loaderBar is null-checked, and any exception is logged instead of thrown.
     */
    @Override
    public void initProgressHelper() {
        try {
            if (loaderBar != null) {
                loaderLayout.bringToFront();
                loaderLayout.setVisibility(View.VISIBLE);
                loaderBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_survey_reportee;
    }

    /**
     * Both branches refresh the user card first. The picked branch shows the list and hides the
     * pick prompt and rules button; the empty branch does the reverse and also clears hasError.
     */
    private void refreshReporteeView() throws Exception {
        if (reportees != null && reportees.size() > 0) {
            updateUserCard();
            reporteeRecycler.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            rulesButton.setVisibility(View.GONE);
            infoTextTop.setText( getString(StringIds.submitting_for));

        } else {
            updateUserCard();
            reporteeRecycler.setVisibility(View.GONE);
            infoTextTop.setText(getString(StringIds.who_is_submitting_survey));
            bottomLayout.setVisibility(View.VISIBLE);
            rulesButton.setVisibility(View.VISIBLE);
            hasError = false;
        }
    }

    /**
     * Opens the user list in pick mode limited to one user and passes the current selection along.
     * Request code 302 is what onUserPicked checks for on return.
     */
    private void launchUserPicker() {
        Bundle b = new Bundle();
        b.putString("extra_action", UserListActivity.Mode.PICK.name());
        b.putString("extra_label", getString(StringIds.pick_user));
        b.putInt("extra_max_users", 1);
        b.putInt("CONTENT_TYPE",21);
        b.putParcelableArrayList("extra_user_list", reportees);
        UserListActivity.launchForResult(this, b, 302, pickerLauncher);
    }

    @Override
    public Class<InteractionDetailViewModel> getViewModelClass() {
        return InteractionDetailViewModel.class;
    }

    /**
     * getExtras returns null when the intent carries no extras, and that null is what the factory
     * then receives.
     */
    private Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new InteractionDetailViewModelFactory(getApplication(), this, getIntentExtras());
    }

    /**
     * Does nothing while hasError is set. Otherwise it passes the interaction's identifier, title
     * and full details to the welcome screen and closes this one, so Back does not return here.
     */
    private void proceedToWelcome() {
        if (!hasError) {
            Intent intent = new Intent(this, ActivityInteractionWelcome.class);
            intent.putExtra("SELECTED_INTERACTION_ID", viewModel.getInteractionDetails().getIdentifier());
            intent.putExtra("LABEL", viewModel.getInteractionDetails().getTitle());
            intent.putExtra("SURVEY_DATA_RESULT", viewModel.getInteractionDetails());
            startActivity(intent);
            finish();
        }

    }
    /**
     * A 401 HTTP error goes to handleUnauthorized and shows no message here. Any other error sets
     * hasError and fills the error text view.
     */
    private void observeErrors() {
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                        handleUnauthorized();
                    } else {
                        hasError = true;
                        errorMessageView.setVisibility(View.VISIBLE);
                        String[] errorMessage;
                        // A WrappedException whose cause is an HttpException is unwrapped so the
                        // message is built from the HTTP error itself. Any failure while doing
                        // this falls back to the wrapper.
                        if (throwable instanceof WrappedException) {
                            try {
                                if (throwable.getCause() instanceof HttpException) {
                                    HttpException exception = (HttpException) throwable.getCause();
                                    errorMessage = UiHelper.getErrorMessage(SurveyPickReporteesActivity.this, exception);
                                } else {
                                    errorMessage = UiHelper.getErrorMessage(SurveyPickReporteesActivity.this, throwable);
                                }

                            } catch (Exception exception) {
                                errorMessage = UiHelper.getErrorMessage(SurveyPickReporteesActivity.this, throwable);
                            }
                        } else {
                            errorMessage = UiHelper.getErrorMessage(SurveyPickReporteesActivity.this, throwable);
                        }
                        // Joins the title and detail with a newline when both are present and uses
                        // whichever one is non-empty otherwise. For example, ["Timeout", "Retry
                        // later"] gives "Timeout\nRetry later", and ["", "Retry later"] gives
                        // "Retry later"; a null array leaves the text empty.
                        String errorMessageText = "";
                        if (errorMessage != null) {
                            if (!TextUtils.isEmpty(errorMessage[0])) {
                                if (!TextUtils.isEmpty(errorMessage[1])) {
                                    errorMessageText = !TextUtils.isEmpty(errorMessage[0]) ? errorMessage[0] + "\n" + errorMessage[1] : errorMessage[1];
                                } else {
                                    errorMessageText = errorMessage[0];
                                }
                            } else if (!TextUtils.isEmpty(errorMessage[1])) {
                                errorMessageText = errorMessage[1];
                            }
                        }
                        errorMessageView.setText(errorMessageText);
                    }
                }catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    /**
     * Only LOADING and LOADING_COMPLETED change anything. Both the full-screen loader and the
     * process button's own spinner follow them, and any other state is ignored.
     */
    private void observeLoadState() {
        viewModel.getSurveyLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    switch (loadingState) {
                        case LOADING:
                            initProgressHelper();
                            processButton.setProgressVisibility(true);
                            break;
                        case LOADING_COMPLETED:
                            dismissLoader();
                            processButton.setProgressVisibility(false);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void dismissLoader() {
        try {
            if (loaderBar != null) {

                loaderLayout.setVisibility(View.GONE);
                loaderBar.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            logError(e);
        }
    }


    /**
     * Applies the button theme colours to the pick area, buttons and process button. answerIcon is
     * filtered twice, and the later toolbar colour is the one that remains. Errors are logged so
     * styling never stops the screen.
     */
    public void applyThemeColors() {
        try {
            ToolbarStyleHelper.setDashedStroke(bottomLayout,
                    ToolbarStyleHelper.getButtonBackgroundColor(this));
            ToolbarStyleHelper.ToggleCreateEvent(startButton,
                    ToolbarStyleHelper.getButtonBackgroundColor(this),
                    ToolbarStyleHelper.getButtonForegroundColor(this));
            ToolbarStyleHelper.toggleBtnStroke(rulesButton,
                    ToolbarStyleHelper.getButtonBackgroundColor(this));

            answerIcon.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(this));
            processButton.setColors(ToolbarStyleHelper.getButtonBackgroundColor(this), ToolbarStyleHelper.getButtonForegroundColor(this));
            answerIcon.setColorFilter(getToolbarBackgroundColor());
            mainText.setTextColor(getToolbarBackgroundColor());
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Shows the first reportee's name and identifier on the profile view and their name in the
     * bottom text, or hides the card when there is nobody.
     */
    private void updateUserCard() {
        if (reportees != null && reportees.size() > 0) {
            UserData user = reportees.get(0);
            userProfileView.setUserProfile(Utilities.getName(user.getFirstName(),
                    user.getLastName()), user.getPreferredIdentifier());
            bottomInfoText.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
            userLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Finds every view, wires the click handlers, fills the screen from the current selection and
     * then starts the three observers. It reads viewModel, so it must run after super.onCreate;
     * any exception is printed and the rest of the setup is skipped.
     */
    private void init() {
        try {

            loaderLayout = findViewById(ViewIds.rlLoader);
            userProfileView = findViewById(ViewIds.ivUserProfile);
            errorMessageView = findViewById(ViewIds.tvErrorMessage);
            mainText = findViewById(ViewIds.tvText);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainText.getLayoutParams();
            // The main text is fixed at a quarter of the device width, so a 1080-pixel-wide screen
            // gives it 270 pixels.
            layoutParams.width = (int) (Utilities.GetDeviceWidth(this) * 0.25);
            mainText.setLayoutParams(layoutParams);
            removeUserIcon = findViewById(ViewIds.ivRemoveUser);
            userLayout = findViewById(ViewIds.rlUserLayout);
            processButton = findViewById(ViewIds.btnProcessStart);
            processButton.setText(getString(StringIds.next));
            // If the loader view cannot be found or cast, a detached ProgressBar is created in its
            // place so later loader calls still have a non-null bar.
            try {
                loaderBar = (ProgressBar) findViewById(ViewIds.progress_loader);
                if (loaderBar != null) {
                    loaderBar.setVisibility(View.GONE);
                    loaderBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
                }
            } catch (Exception e) {
                loaderBar = new ProgressBar(this);
                loaderBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
                loaderBar.setVisibility(View.GONE);
            }
            rulesButton = findViewById(ViewIds.tvRules);
            startButton = findViewById(ViewIds.btnStartInteraction);
            toolbar=findViewById(ViewIds.app_bar);
            infoTextTop= findViewById(ViewIds.tvInfoTextTop);
            reporteeRecycler = findViewById(ViewIds.rvContent);
            LinearLayout pickBottom = findViewById(ViewIds.llPickBottom);
            bottomLayout = findViewById(ViewIds.llPickBottomLayout);
            answerIcon= findViewById(ViewIds.ivAnswerIcon);
            bottomInfoText = findViewById(ViewIds.tvInfoTextBottom);
            surveyTitle = findViewById(ViewIds.tvSurveyTitle);
            // The pick area and the remove icon both route to onClick, which tells them apart by
            // view identity. ThrottledClickListener wraps each handler.
            bottomLayout.setOnClickListener(new ThrottledClickListener(this::onClick));
            answerIcon.setImageResource(DrawableIds.ic_pick_user_interaction);
            bottomLayout.setOnClickListener(new ThrottledClickListener(this::onClick));
            removeUserIcon.setOnClickListener(new ThrottledClickListener(this::onClick));
            // Sets interactionLoaded before trying to proceed, so if hasError blocks this attempt,
            // a later details emission can still move the screen forward.
            rulesButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interactionLoaded = true;
                    proceedToWelcome();
                }
            }));
            processButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Proceeding requires exactly one picked user; zero or several only show a
                    // prompt.
                    if (reportees != null && reportees.size() == 1) {
                        proceedToWelcome();
                    } else {
                        Toast.makeText(SurveyPickReporteesActivity.this, StringIds.please_select_user, Toast.LENGTH_SHORT).show();
                    }
                }
            }));

            surveyTitle.setText(viewModel.getInteractionDetails().getTitle());
            refreshReporteeView();
            observePickedInteractionDetails();
            observeLoadState();
            observeErrors();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the entry at the given position and clears the interaction's user even if other
     * entries remain. An out-of-range position throws, and the exception is logged.
     */
    @Override
    public void onUserClicked(int position, UserData user) {
        try {
            reportees.remove(position);
            viewModel.getInteractionDetails().setUser(null);
            refreshReporteeView();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == bottomLayout) {
            launchUserPicker();
        } else if (view == removeUserIcon) {
            // Removing the only user also hides any shown error, matching refreshReporteeView
            // clearing hasError on the empty branch.
            if (reportees != null && reportees.size() > 0) {
                onUserClicked(0, reportees.get(0));
                errorMessageView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // applyThemeColors uses views found in init, so it must follow it. The toolbar title is
        // applied only when the view model has a non-empty indent.
        applyThemeColors();

        if (!TextUtils.isEmpty(viewModel.getIndent())) {
            ToolbarStyleHelper.styleInteractionToolbar(this,toolbar, viewModel.getIndent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean shouldShowToast() {
        return true;
    }

    @Override
    public void onRetry() {

    }
}
