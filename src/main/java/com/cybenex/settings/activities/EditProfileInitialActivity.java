/*
 * Lets the user edit their profile, shown as a header with picture, name and title above a list of
 * attributes, and saves it through EditProfileViewModel. onCreate reads the launch extras, builds
 * the views, requests country codes and the profile, and registers observers. The loaded
 * attributes fill the shared attributes list, which the adapter shows, the pickers change and the
 * request builder reads. A save first validates every row. With a newly picked picture it then
 * runs prepareProfileImageUpload, uploadMedia and attachUploadedMediaToType, opens the progress
 * dialog and saves from onUploadSucceeded. The saved profile returns through observeUser, which
 * stores and broadcasts it before finishWithResult picks the exit according to onboarding mode.
 */
package com.cybenex.settings.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.Department;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.new_models.UploadedMedia;
import com.cybenex.content.views.MediaUploadItemView;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.interactions.NewInteraction.activities.SearchDepartmentListActivity;
import com.cybenex.interactions.NewInteraction.activities.SearchLocationListActivity;
import com.cybenex.location.new_models.Location;
import com.cybenex.network.LoadingState;
import com.cybenex.permission.activities.NotificationPermissionActivityNew;
import com.cybenex.settings.models.CountryCode;
import com.cybenex.settings.models.EditProfileAttribute;
import com.cybenex.settings.models.EditProfileRequestModel;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.api.HubApiClient;
import app.callback.ValueListener;
import app.dialogs.ProgressListDialog;
import app.profile.edit.EditProfileAdapter2;
import app.image.BitmapHelper;
import app.listeners.ThrottledClickListener;
import app.content2.MediaItem;
import app.content2.MediaLocation;
import media.picker.MediaPicker;
import androidx.core.app.NotificationManagerCompat;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import disposables.DisposableManager;
import app.date.ToolbarStyleHelper;
import upload.UploadCategory;
import app.util2.InputValidator;
import app.viewmodel3.EditProfileViewModel;
import app.viewmodel3.EditProfileViewModelFactory;

import error.ErrorDisplayMode;
import error.WrappedException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Serves as the adapter's attribute click listener, the media upload callback and a ValueListener,
 * and hands itself to EditProfileAdapter2 in several of these roles. Its public fields carry the
 * screen's state between the lifecycle methods, the LiveData observers and the picker results.
 */
public class EditProfileInitialActivity extends BaseActivity<EditProfileViewModel>
        implements EditProfileAdapter2.OnAttributeClickListener, MediaUploadItemView.UploadCallback,
        ValueListener {

    /**
     * Used as the result code in setResult when an edited profile is returned to a caller. start
     * puts the same number, 103, into the launch intent as the request code, and finishWithResult
     * echoes that back.
     */
    private static final int REQ_CODE_PICK_IMAGE = 103;
    /**
     * Intent extra whose boolean becomes isOnboardingFlow in readIntentExtras. start writes it in
     * both launch modes.
     */
    private static final String EXTRA_IS_FROM_PROFILE = "extra_is_from_profile";
    public Toolbar profileToolbar;
    public ImageView navigationIcon;
    public NestedScrollView scrollView;
    public LinearLayout profilePicLayout;
    public UserProfileImageView profileImageView;
    public TextView profileNameView;
    public TextView designationView;
    public FloatingActionButton editProfilePicButton;
    public AppCompatButton startButton;
    /**
     * Screen width in density-independent pixels, used as the target width when a picked picture
     * is decoded. For example, 1080 pixels at density 2.625 gives 411.43, which is stored as 411.
     */
    public int screenWidthDp;
    public RecyclerView attributesRecyclerView;
    public EditProfileAdapter2 attributesAdapter;
    public UserData userData;
    /**
     * Files returned by the last image pick. Only the first file's id is used, as the local path.
     */
    public ArrayList<AlbumFile> selectedAlbumFiles;
    /**
     * False unless the launch extra says otherwise. When true, the navigation icon is hidden, back
     * presses do nothing, and finishing leads on to the notification screens instead of returning
     * a result.
     */
    public boolean isOnboardingFlow;
    /**
     * Local path of a newly picked picture, or null when none was picked. A non-empty value makes
     * a save upload the picture before sending the profile.
     */
    public String selectedImagePath;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Image that the full-screen viewer opens when the header picture is tapped. After loading it
     * is the profile's remote URL; after a pick it is the local path, which onClick turns into a
     * file URI.
     */
    public String profileImageUrl = "";
    public ProgressListDialog uploadDialog;
    /**
     * Upload descriptors. prepareProfileImageUpload leaves one entry here, which uploadMedia reads
     * at index 0 and attachUploadedMediaToType completes with signed URLs.
     */
    public ArrayList<UploadMediaType> mediaTypes;

    /**
     * Image URLs reported by a finished upload. buildEditProfileRequest sends only the last of
     * them as the profile image.
     */
    public ArrayList<String> uploadedUrls;

    /**
     * Launcher for every picker this screen opens. Each result is routed to handleActivityResult.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Number of media types matched to returned upload items. uploadMedia opens the progress
     * dialog once this equals mediaTypes.size().
     */
    public int uploadedCount = 0;

    /**
     * Attributes that the adapter displays, validation flags and the request builder reads. This
     * field is assigned only once, in initViews. After that, refreshProfileViews refills the same
     * list in place, and pickers replace or edit its elements.
     */
    public ArrayList<UserProfileAttribute> attributes;

    /**
     * Country codes from the view model. The field is null until observeCountryCodes receives a
     * non-empty list, so the adapter built in initViews is given null.
     */
    public ArrayList<CountryCode> countryCodes;

    /**
     * Clones of the loaded attributes. They are rebuilt in observeUserData each time a profile
     * with attributes arrives.
     */
    public ArrayList<UserProfileAttribute> originalAttributes;

    /**
     * Country code last reported through onValueChanged. Phone validation uses it, and it stays
     * null until the first report.
     */
    public String countryCode;


    /**
     * Registering here, before the activity is created, meets the Activity Result API rule that
     * launchers be registered before the activity is started. Every result is routed to
     * handleActivityResult.
     */
    public EditProfileInitialActivity() {
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(result));
    }

    /**
     * In onboarding the screen is started with startActivity, so no result comes back. Otherwise
     * it goes through the caller's launcher with request code 103 in the intent, which
     * finishWithResult copies into the returned data.
     */
    public static void start(Activity activity, boolean isOnboardingFlow,
                             ActivityResultLauncher<Intent> activityResultLauncher) {
        Intent intent;
        if (isOnboardingFlow) {
            intent = new Intent(activity, EditProfileInitialActivity.class);
            intent.putExtra(EXTRA_IS_FROM_PROFILE, isOnboardingFlow);
            activity.startActivity(intent);
        } else {
            intent = new Intent(activity, EditProfileInitialActivity.class);
            intent.putExtra(EXTRA_IS_FROM_PROFILE, isOnboardingFlow);
            intent.putExtra("activity_result_request_code", 103);
            activityResultLauncher.launch(intent);
        }
    }

    /**
     * Expects readIntentExtras to have set isOnboardingFlow already. The lists are created first
     * because the adapter, the observers and the click handlers all read them.
     */
    public void initViews() throws Exception {
        mediaTypes = new ArrayList<>();
        uploadedUrls = new ArrayList<>();
        attributes = new ArrayList<>();
        originalAttributes = new ArrayList<>();

        // Width in dp is the pixel width divided by the density; see screenWidthDp for a worked
        // value.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float logicalDensity = getResources().getDisplayMetrics().density;
        // Math.round keeps the nearest whole dp, so 411.43 becomes 411 and 411.5 becomes 412.
        screenWidthDp = Math.round(displayMetrics.widthPixels / logicalDensity);


        // Kept for broadcastUserEdited, which announces a saved profile inside the app.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        profileToolbar = findViewById(ViewIds.toolbar);
        TextView tvToolbarTitle = findViewById(ViewIds.tvToolbarTitle);
        navigationIcon = findViewById(ViewIds.ivToolbarNavigation);
        scrollView = findViewById(ViewIds.nestedScrollView);
        // The toolbar is installed as the support action bar with its built-in title disabled, and
        // the bar is then hidden.
        setSupportActionBar(profileToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().hide();
        profilePicLayout = findViewById(ViewIds.llProfilePic);
        profileImageView = findViewById(ViewIds.ivProfileImage);
        // The picture, the edit button and the navigation icon each wrap this activity in a
        // ThrottledClickListener. onClick tells the three apart by comparing the clicked view.
        profileImageView.setOnClickListener(new ThrottledClickListener(this));
        profileNameView = findViewById(ViewIds.tvProfileName);
        designationView = findViewById(ViewIds.tvProfileDesignation);
        editProfilePicButton = findViewById(ViewIds.fabEditProfilePic);
        startButton = findViewById(ViewIds.btnStart);
        LinearLayout llTop = findViewById(ViewIds.llTop);
        TextView tvCompleteYourProfile = findViewById(ViewIds.tvCompleteYourProfile);


        editProfilePicButton.setOnClickListener(new ThrottledClickListener(this));

        TextView tvTitle = findViewById(ViewIds.tvToolbarTitle);
        navigationIcon.setOnClickListener(new ThrottledClickListener(this));

        // Validation must run before the required check, because the check reads the flags it
        // sets. With a picked image, the save waits for the upload. With attributes but no image,
        // the profile is saved directly. With neither, the screen finishes as "not edited". When
        // validation fails, the feedback is the scroll to the first invalid row and its message.
        startButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAttributes();
                if (checkRequiredAttributes()) {
                    if (selectedImagePath != null && !selectedImagePath.isEmpty()) {
                        try {
                            prepareProfileImageUpload();
                        } catch (Exception e) {
                            logError(e);
                        }
                    } else if(attributes!=null && !attributes.isEmpty()){
                        viewModel.saveProfile(buildEditProfileRequest());
                    }else{
                        finishWithResult(false);
                    }
                }
            }
        }));

        // Hidden in onboarding, where the back callback also does nothing.
        if (isOnboardingFlow) {
            navigationIcon.setVisibility(View.GONE);
        }

        attributesRecyclerView = findViewById(ViewIds.rvEditProfile);
        attributesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // countryCodes is still null here. observeCountryCodes replaces this adapter once codes
        // arrive, keeping the same attributes list.
        attributesAdapter = new EditProfileAdapter2(attributes, this, this, viewModel, this, this,
                countryCodes);
        attributesRecyclerView.setAdapter(attributesAdapter);
        attributesAdapter.notifyDataSetChanged();

        TextView tvTryAgain = findViewById(ViewIds.tvTryAgain);
        // Try again reloads the profile through onRetry.
        tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });

    }

    /**
     * Scrolls to the first attribute that is not valid and reports whether all are valid.
     */
    public final boolean checkRequiredAttributes() {
        try {
            if (attributes != null && !attributes.isEmpty()) {
                for (int i = 0; i < attributes.size(); i++) {
                    // The visible flag holds the validity result written by validateAttributes, so
                    // that method must run first. Null entries are skipped. For attributes [valid,
                    // invalid, invalid], the loop stops at index 1, posts a scroll to it and
                    // returns false.
                    if (attributes.get(i) != null && !attributes.get(i).getVisible()) {
                        if (attributesRecyclerView != null) {

                            try {
                                int pos = i;
                                // Posting defers the scroll until the RecyclerView has handled the
                                // pending notifyItemChanged calls. pos is a copy of i because the
                                // lambda needs an effectively final value.
                                attributesRecyclerView.post(() -> {
                                    scrollToAttribute(pos);
                                });
                            } catch (Exception e) {
                                logError(e);
                            }
                        }
                        return false;
                    }
                }


            }
            return true;

        } catch (Exception e) {
            // Any failure counts as invalid, so a save is blocked instead of being sent.
            logError(e);
            return false;
        }
    }

    /**
     * Scrolls the outer NestedScrollView to the row's top. The offset is the RecyclerView's top
     * inside the scroll content plus the row's top inside the RecyclerView, for example 600 + 240
     * = 840. pos is used as a child index; if no child exists there, the exception is logged and
     * nothing scrolls.
     */
    private void scrollToAttribute(int pos) {
        try {
            float y = attributesRecyclerView.getY() + attributesRecyclerView.getChildAt(pos).getY();
            scrollView.smoothScrollTo(0,
                    (int) y);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Lets the user close the progress dialog, then leaves the screen as not edited.
     */
    @Override
    public void onUploadFailed() {
        if (uploadDialog != null) {
            uploadDialog.setCloseVisible(true);
        }
        finishWithResult(false);
    }

    /**
     * Upload callback. It closes the progress dialog, collects each returned image URL and sends
     * the save, whose result arrives in observeUser. If uploadDialog is null, the exception is
     * logged and nothing is saved.
     */
    @Override
    public void onUploadSucceeded(UploadCategory uploadCategory, List<UploadedMedia> uploadedMedias) {
        try {
            uploadDialog.dismiss();
            uploadDialog.dismiss();
            for (UploadedMedia uploadedMedia : uploadedMedias) {
                // Each uploaded item adds its URL. Because buildEditProfileRequest keeps only the
                // last one, the last item wins when there are several.
                uploadedUrls.add(uploadedMedia.getImageUrl());
            }
            // Sent only after the URLs are collected, so the request carries the new picture.
            viewModel.saveProfile(buildEditProfileRequest());

        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Builds a progress dialog over the prepared mediaTypes and shows it. uploadMedia calls this
     * once every media type has its signed URLs.
     */
    public final void showUploadDialog() {
        try {
            uploadDialog = new ProgressListDialog(this, mediaTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadDialog.show();
    }

    @Override
    public Class<EditProfileViewModel> getViewModelClass() {
        return EditProfileViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the application, this activity and the launch extras.
        return new EditProfileViewModelFactory(getApplication(), this,
                getIntent().getExtras());
    }

    /**
     * Fires when a save succeeds. The returned profile is persisted, kept as userData and
     * broadcast with action 108, and then the screen finishes as edited.
     */
    public final void observeUser() {
        viewModel.getUpdatedProfile().observe(this, new Observer<UserData>() {
            @Override
            public void onChanged(UserData response) {
                try {
                    // Persisted before finishing, so the stored copy that observeUserData and
                    // observeUserError fall back on matches the saved profile.
                    HubPrefs.saveUserData(EditProfileInitialActivity.this,
                            response);
                    userData = response;
                    broadcastUserEdited(response, 108);
                    finishWithResult(true);
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    @Override
    public void setProgressVisible(boolean isProgressVisible) {
    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    /**
     * When a non-empty list of codes arrives, a new adapter is built with them over the same
     * attributes list and set on the RecyclerView. An empty list keeps the current adapter, and a
     * null list throws and is logged.
     */
    public final void observeCountryCodes() {
        viewModel.getCountryCodes().observe(this,
                codes -> {
                    try {
                        if (codes.size() > 0) {
                            countryCodes = new ArrayList<>();
                            countryCodes.addAll(codes);
                            attributesAdapter = new EditProfileAdapter2(attributes, this, this,
                                    viewModel,
                                    this, this,
                                    countryCodes);
                            attributesRecyclerView.setAdapter(attributesAdapter);
                            attributesAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                });
    }

    /**
     * Each delivered profile becomes userData. Its attributes are cloned into originalAttributes,
     * a missing name or title is filled from the copy stored in HubPrefs, and the header and list
     * are redrawn. The menu is then rebuilt so onCreateOptionsMenu can add the done action. A null
     * profile is ignored.
     */
    public final void observeUserData() {
        viewModel.getProfile().observe(this,
                response -> {
                    if (response != null) {
                        try {
                            userData = response;
                            if (response.getAttributes() != null &&
                                    !response.getAttributes().isEmpty()) {
                                // Cleared before refilling, so repeated loads do not pile up
                                // clones.
                                originalAttributes.clear();
                                for (UserProfileAttribute profileAttribute
                                        : response.getAttributes()) {
                                    try {
                                        // A failed clone is logged and that attribute is left out,
                                        // so originalAttributes can be shorter than the loaded
                                        // list.
                                        originalAttributes.add((UserProfileAttribute) profileAttribute.clone());
                                    } catch (CloneNotSupportedException e) {
                                        logError(e);
                                    }

                                }
                            }
                            // An empty first name takes both names from the stored copy, replacing
                            // a last name the server did send. For example, a server profile with
                            // an empty first name and last name B, with a stored profile C D, ends
                            // up as C D.
                            if (TextUtils.isEmpty(userData.getFirstName())) {
                                UserData data = HubPrefs.loadUserData(EditProfileInitialActivity.this);
                                if (data != null) {
                                    userData.setFirstName(data.getFirstName());
                                    userData.setLastName(data.getLastName());
                                }
                            }
                            // An empty title is taken from the stored copy in the same way,
                            // independently of the name fallback.
                            if (TextUtils.isEmpty(userData.getTitle())) {
                                UserData data = HubPrefs.loadUserData(EditProfileInitialActivity.this);
                                if (data != null) {
                                    userData.setTitle(data.getTitle());
                                }
                            }

                            refreshProfileViews();
                            invalidateOptionsMenu();
                        } catch (Exception e) {
                            logError(e);
                        }
                    }
                });
    }

    public final void observeLoadingError() {
        viewModel.getErrorLiveData().observe(this,
                error -> {
                    // Any error from getErrorLiveData closes the screen as not edited.
                    finishWithResult(false);
                });
    }

    /**
     * Acts only before any profile has loaded. A minimal profile with id, names, title and image
     * is rebuilt from the HubPrefs copy so the header still shows something.
     */
    public final void observeUserError() {
        viewModel.getErrors().observe(this,
                throwable -> {
                    try {
                        if (userData == null) {
                            UserData data = HubPrefs.loadUserData(EditProfileInitialActivity.this);
                            if (data != null) {
                                userData = new UserData();
                                userData.setId(data.getId());
                                userData.setFirstName(data.getFirstName());
                                userData.setLastName(data.getLastName());
                                userData.setTitle(data.getTitle());
                                userData.setImageUrl(data.getImageUrl());
                            }
                            // Runs even when nothing was stored. With userData still null,
                            // refreshProfileViews then leaves the views alone.
                            refreshProfileViews();
                            invalidateOptionsMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                });
    }

    /**
     * LOADING shows the progress helper and LOADING_COMPLETED dismisses it. Null and any other
     * state are ignored.
     */
    public final void observeLoadingState() {
        viewModel.getLoadingState().observe(this,
                loadingState -> {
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

                });
    }


    /**
     * Builds the save request from userData, uploadedUrls and attributes. The profile id comes
     * from userData, or from HubPrefs.getCurrentUserId() when no profile has loaded.
     */
    public final EditProfileRequestModel buildEditProfileRequest() {
        EditProfileRequestModel request = new EditProfileRequestModel();
        if (userData == null) {
            request.setProfileId(HubPrefs.getCurrentUserId());
        } else {
            request.setProfileId(userData.getId());
        }
        if (uploadedUrls != null && !uploadedUrls.isEmpty()) {
            // Each call overwrites the previous URL, so only the final one is sent. With one
            // uploaded picture, that is its URL.
            for (String url : uploadedUrls) {
                request.setImageUrl(url);
            }
        }
        ArrayList<EditProfileAttribute> mAttributes = new ArrayList<>();


        try {
            for (int i = 0; i < attributes.size(); i++) {
                // A list value fans out into one entry per element, each with the same id and
                // name. So a value [4, 9] becomes two entries valued 4 and 9, and an empty list
                // adds nothing.
                if (attributes.get(i).getAttributeValue() instanceof List<?>) {
                    List<?> list = (List<?>) attributes.get(i).getAttributeValue();
                    if (!list.isEmpty()) {
                        for (int j = 0; j < list.size(); j++) {
                            EditProfileAttribute mAttribute = new EditProfileAttribute();
                            mAttribute.setAttributeId(attributes.get(i).getAttributeId());
                            mAttribute.setAttributeName(attributes.get(i).getAttributeName());
                            mAttribute.setValue(list.get(j));
                            mAttributes.add(mAttribute);
                        }
                    }
                } else if (attributes.get(i).getAttributeValue() instanceof String
                        || attributes.get(i).getAttributeValue() instanceof Integer) {
                    EditProfileAttribute mAttribute = new EditProfileAttribute();
                    mAttribute.setAttributeId(attributes.get(i).getAttributeId());
                    mAttribute.setAttributeName(attributes.get(i).getAttributeName());
                    mAttribute.setValue(attributes.get(i).getAttributeValue());
                    mAttributes.add(mAttribute);
                } else if (!attributes.get(i).getMandatory() && attributes.get(i).getAttributeValue() == null) {
                    EditProfileAttribute mAttribute = new EditProfileAttribute();
                    mAttribute.setAttributeId(attributes.get(i).getAttributeId());
                    mAttribute.setAttributeName(attributes.get(i).getAttributeName());
                    mAttribute.setValue(null);
                    mAttributes.add(mAttribute);
                }
            }
        } catch (Exception e) {
            // Entries built before a failure are kept, and the request is still returned.
            logError(e);
        }


        // With no entries, the attribute list on the request is left unset.
        if (mAttributes.size() > 0) {
            request.setUserAttributes(mAttributes);
        }

        return request;
    }

    /**
     * Sends the saved profile over the local broadcast manager under the action
     * extra_user_edit_action. The action number and an edited flag go along as extras, and
     * failures are logged.
     */
    public final void broadcastUserEdited(UserData userData, int action) {
        try {
            Intent intent = new Intent("extra_user_edit_action");
            intent.putExtra("extra_user", userData);
            intent.putExtra("IS_PROFILE_EDITED", true);
            intent.putExtra("extra_user_edit_action", action);
            localBroadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Redraws the header from userData and replaces the list with the profile's attributes;
     * nothing happens while userData is null. The name comes from first and last name when both
     * exist, otherwise from the first name alone. The picture view gets the same name plus the
     * image URL, or an empty URL when the profile has no picture.
     */
    public final void refreshProfileViews() {
        try {
            if (userData != null) {
                profilePicLayout.setVisibility(View.VISIBLE);
                // A remote picture also becomes profileImageUrl, which the header tap opens.
                if (!TextUtils.isEmpty(userData.getProfileImageUrl())) {
                    String imageUrl = userData.getProfileImageUrl();
                    profileImageUrl = imageUrl;
                    if (!TextUtils.isEmpty(userData.getFirstName())) {
                        if (!TextUtils.isEmpty(userData.getLastName())) {
                            profileNameView.setVisibility(View.VISIBLE);
                            profileNameView.setText(Utilities.getUserName(userData.getFirstName(),
                                    userData.getLastName()));
                            profileImageView.setContentDescription(getString(StringIds.image_for) +
                                    Utilities.getUserName(userData.getFirstName(),
                                            userData.getLastName()));
                            profileImageView.setUserProfile(Utilities.getName(userData.getFirstName(), userData.getLastName()), imageUrl);
                        } else {
                            profileNameView.setVisibility(View.VISIBLE);
                            profileNameView.setText(Utilities.getUserName(userData.getFirstName(),
                                    ""));
                            profileImageView.setContentDescription(getString(StringIds.image_for) +
                                    Utilities.getUserName(userData.getFirstName(),
                                            ""));
                            profileImageView.setUserProfile(Utilities.getName(userData.getFirstName(), ""), imageUrl);
                        }

                    } else {
                        // With a picture but no first name, the picture is drawn with a single
                        // space as the name, and the name view keeps its earlier state.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            profileImageView.setUserProfile(" ", imageUrl);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(userData.getFirstName())) {
                        if (!TextUtils.isEmpty(userData.getLastName())) {
                            profileNameView.setVisibility(View.VISIBLE);
                            profileNameView.setText(Utilities.getUserName(userData.getFirstName(),
                                    userData.getLastName()));
                            profileImageView.setContentDescription(getString(StringIds.image_for) +
                                    Utilities.getUserName(userData.getFirstName(),
                                            userData.getLastName()));
                            profileImageView.setUserProfile(Utilities.getName(userData.getFirstName(), userData.getLastName()), "");
                        } else {
                            profileImageView.setContentDescription(getString(StringIds.image_for) +
                                    Utilities.getUserName(userData.getFirstName(),
                                            ""));
                            profileImageView.setUserProfile(Utilities.getName(userData.getFirstName(), ""), "");
                            profileNameView.setVisibility(View.VISIBLE);
                            profileNameView.setText(Utilities.getUserName(userData.getFirstName(),
                                    ""));
                        }
                    }
                    // Without a picture and without any name, the name line is hidden.
                    if (TextUtils.isEmpty(userData.getFirstName()) && TextUtils.isEmpty(userData.getLastName())) {
                        profileNameView.setVisibility(View.GONE);
                    }
                }

                // The title line is shown only when the profile has a title.
                if (!TextUtils.isEmpty(userData.getTitle())) {
                    designationView.setVisibility(View.VISIBLE);
                    designationView.setText(userData.getTitle());
                } else {
                    designationView.setVisibility(View.GONE);
                }

                // The list is replaced only when the profile brings attributes, so an empty set
                // keeps the current rows. Removing the layout manager's views first drops the old
                // row views before the data set changes.
                if (userData.getAttributes() != null &&
                        !userData.getAttributes().isEmpty()) {
                    attributesRecyclerView.getLayoutManager().removeAllViews();
                    attributes.clear();
                    attributes.addAll(userData.getAttributes());
                    attributesAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Stores the signed URLs returned for the upload type whose file paths match all returned items.
     */
    public final void attachUploadedMediaToType(List<MediaItem> items) {

        // For each type with as many paths as there are returned items, counts the path-item pairs
        // where the item's last file-name segment occurs in the path. For example, a path
        // /sdcard/DCIM/a.jpg and an item named user/a.jpg match on a.jpg, so found is 1, equal to
        // 1 item, and the type is taken.
        for (int i = 0; i < mediaTypes.size(); i++) {
            if (mediaTypes.get(i).getPaths().size() ==
                    items.size()) {
                int found = 0;
                for (int j = 0; j < mediaTypes.get(i).getPaths().size(); j++) {
                    String filePath = mediaTypes.get(i).getPaths().get(j);
                    for (int k = 0; k < items.size(); k++) {
                        String media = items.get(k).getFileName();
                        List<String> itemList = Arrays.asList(media.split("/"));
                        // Only the part after the item name's last slash is looked for, anywhere
                        // within the local path.
                        if (filePath.contains(itemList.get(itemList.size() - 1))) {
                            found++;
                        }
                    }
                }
                // On a match, the count of completed types rises, and every signed URL is
                // collected into the tags. The label and caption end up holding the last item's
                // signed URL and key, and the id list is set empty. The search stops at this first
                // matching type.
                if (found == items.size()) {
                    uploadedCount++;
                    ArrayList<Integer> arrMediaID = new ArrayList<>();
                    ArrayList<String> arrSignedUrl = new ArrayList<>();
                    for (int k = 0; k < items.size(); k++) {
                        arrSignedUrl.add(items.get(k).getSignedUrl());
                        mediaTypes.get(i).setLabel(items.get(k).getSignedUrl());
                        mediaTypes.get(i).setCaption(items.get(k).getKey());
                    }
                    mediaTypes.get(i).setIds(arrMediaID);
                    mediaTypes.get(i).setTags(arrSignedUrl);
                    logMessage("arrSignedUrl => " + arrSignedUrl);
                    logMessage("arrMediaID => " + arrMediaID);
                    break;
                }
            }
        }


    }

    /**
     * Prepares the single picture upload. It clears mediaTypes, builds one upload descriptor from
     * UploadCategory.USER, the media string and the picked path, then starts uploadMedia.
     */
    public final void prepareProfileImageUpload() throws Exception {
        if (mediaTypes != null) {
            mediaTypes.clear();
        }
        UploadMediaType uploadMediaType = new UploadMediaType(UploadCategory.USER,
                getString(StringIds.media));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(selectedImagePath);
        // paths always holds the one path at this point, so only a null mediaTypes skips the
        // upload.
        if (mediaTypes != null && !paths.isEmpty()) {
            uploadMediaType.setPaths(paths);
            mediaTypes.add(uploadMediaType);
            // The empty remote id becomes the location of the upload request.
            uploadMedia("");
        }
    }

    /**
     * Tints the toolbar and the edit button with the toolbar colour, and styles the start button
     * with the configured button colours. The views must already have been found by initViews.
     */
    public final void applyThemeColors() throws Exception {
        profileToolbar.setBackgroundColor(getToolbarBackgroundColor());
        editProfilePicButton.setBackgroundTintList(ColorStateList.valueOf(getToolbarBackgroundColor()));
        ToolbarStyleHelper.ToggleCreateEvent(startButton,
                ToolbarStyleHelper.getButtonBackgroundColor(EditProfileInitialActivity.this),
                ToolbarStyleHelper.getButtonForegroundColor(EditProfileInitialActivity.this));
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_initial_edit_profile;
    }

    /**
     * Hook run after theming in onCreate; it is empty here.
     */
    public void onPostCreateSetup() {

    }

    /**
     * Sets the language and back handling first. It then requests and observes country codes,
     * reads the extras, builds the views, requests the profile, applies colours and registers the
     * other observers. readIntentExtras must come before initViews, which reads isOnboardingFlow.
     * LiveData delivers only once the activity is started, so even the observer registered before
     * initViews runs after the views exist. An exception stops the remaining steps and is only
     * logged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
            setOnBackPressed();
        } catch (Exception e) {
            logError(e);
        }
        notifyLayoutReady(false);
        try {
            viewModel.loadCountryCodes("");
            observeCountryCodes();
            readIntentExtras();
            initViews();
            viewModel.loadProfile();
            applyThemeColors();
            onPostCreateSetup();
            observeLoadingState();
            observeUserError();
            observeLoadingError();
            observeUser();
            observeUserData();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Marks each attribute valid or not according to its type and key, then updates its row.
     */
    public final void validateAttributes() {
        try {
            if (attributes != null && !attributes.isEmpty()) {
                for (int i = 0; i < attributes.size(); i++) {
                    // Every branch follows one rule: a null or empty value is invalid when
                    // mandatory and valid when optional, and any other value is judged by the
                    // InputValidator check for its kind. For example, a mandatory firstname with
                    // value null is invalid, and an optional lastname with an empty string is
                    // valid. A null or empty type, or a type not listed, leaves the flag as it
                    // was.
                    if (!TextUtils.isEmpty(attributes.get(i).getAttributeType())) {
                        switch (attributes.get(i).getAttributeType()) {
                            // TEXT rows are checked by key, compared case-sensitively. First name,
                            // last name and email have their own validators, and every other key
                            // uses the generic text check. An empty key leaves the flag unchanged.
                            case "TEXT":
                                if (!TextUtils.isEmpty(attributes.get(i).getAttributeName())) {
                                    switch (attributes.get(i).getAttributeName()) {
                                        case "firstname":
                                            if (attributes.get(i).getMandatory()) {
                                                if (attributes.get(i).getAttributeValue() == null ||
                                                        TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                    attributes.get(i).setVisible(false);
                                                } else {
                                                    if (InputValidator.isValidFirstName(attributes.get(i).getAttributeValue().toString())) {
                                                        attributes.get(i).setVisible(true);
                                                    } else {
                                                        attributes.get(i).setVisible(false);
                                                    }
                                                }
                                            } else {
                                                if (attributes.get(i).getAttributeValue() == null ||
                                                        TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                    attributes.get(i).setVisible(true);
                                                } else {
                                                    if (InputValidator.isValidFirstName(attributes.get(i).getAttributeValue().toString())) {
                                                        attributes.get(i).setVisible(true);
                                                    } else {
                                                        attributes.get(i).setVisible(false);
                                                    }
                                                }
                                            }
                                            break;
                                        case "lastname":
                                            if (attributes.get(i).getMandatory()) {
                                                if (attributes.get(i).getAttributeValue() == null ||
                                                        TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                    attributes.get(i).setVisible(false);
                                                } else {
                                                    if (InputValidator.isValidLastName(attributes.get(i).getAttributeValue().toString())) {
                                                        attributes.get(i).setVisible(true);
                                                    } else {
                                                        attributes.get(i).setVisible(false);
                                                    }
                                                }
                                            } else {
                                                if (attributes.get(i).getAttributeValue() == null ||
                                                        TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                    attributes.get(i).setVisible(true);
                                                } else {
                                                    if (InputValidator.isValidLastName(attributes.get(i).getAttributeValue().toString())) {
                                                        attributes.get(i).setVisible(true);
                                                    } else {
                                                        attributes.get(i).setVisible(false);
                                                    }
                                                }
                                            }
                                            break;
                                        case "email":
                                            if (attributes.get(i).getMandatory()) {
                                                if (attributes.get(i).getAttributeValue() == null ||
                                                        TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                    attributes.get(i).setVisible(false);
                                                } else {
                                                    if (InputValidator.isValidEmail(attributes.get(i).getAttributeValue().toString())) {
                                                        attributes.get(i).setVisible(true);
                                                    } else {
                                                        attributes.get(i).setVisible(false);
                                                    }
                                                }
                                            } else {
                                                if (attributes.get(i).getAttributeValue() == null ||
                                                        TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                    attributes.get(i).setVisible(true);
                                                } else {
                                                    if (InputValidator.isValidEmail(attributes.get(i).getAttributeValue().toString())) {
                                                        attributes.get(i).setVisible(true);
                                                    } else {
                                                        attributes.get(i).setVisible(false);
                                                    }
                                                }
                                            }
                                            break;
                                        // These keys use the same generic text check as the
                                        // default case.
                                        case "employeeid":
                                        case "costcenter":
                                        case "preferredname":
                                        case "title":
                                        case "signupcode":
                                        case "division":

                                            if (attributes.get(i).getMandatory()) {
                                                if (attributes.get(i).getAttributeValue() == null ||
                                                        TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                    attributes.get(i).setVisible(false);
                                                } else {
                                                    if (InputValidator.isValidText(attributes.get(i).getAttributeValue().toString())) {
                                                        attributes.get(i).setVisible(true);
                                                    } else {
                                                        attributes.get(i).setVisible(false);
                                                    }
                                                }
                                            } else {
                                                if (attributes.get(i).getAttributeValue() == null ||
                                                        TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                    attributes.get(i).setVisible(true);
                                                } else {
                                                    if (InputValidator.isValidText(attributes.get(i).getAttributeValue().toString())) {
                                                        attributes.get(i).setVisible(true);
                                                    } else {
                                                        attributes.get(i).setVisible(false);
                                                    }
                                                }
                                            }
                                            break;
                                        default:
                                            if (attributes.get(i).getMandatory()) {
                                                if (attributes.get(i).getAttributeValue() == null ||
                                                        TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                    attributes.get(i).setVisible(false);
                                                } else {
                                                    if (InputValidator.isValidText(attributes.get(i).getAttributeValue().toString())) {
                                                        attributes.get(i).setVisible(true);
                                                    } else {
                                                        attributes.get(i).setVisible(false);
                                                    }
                                                }
                                            } else {
                                                if (attributes.get(i).getAttributeValue() == null ||
                                                        TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                    attributes.get(i).setVisible(true);
                                                } else {
                                                    if (InputValidator.isValidText(attributes.get(i).getAttributeValue().toString())) {
                                                        attributes.get(i).setVisible(true);
                                                    } else {
                                                        attributes.get(i).setVisible(false);
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                }
                                break;
                            // Multi-line text uses the generic text check on the value's string
                            // form.
                            case "TEXTAREA":
                                if (attributes.get(i).getMandatory()) {
                                    if (attributes.get(i).getAttributeValue() == null ||
                                            TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                        attributes.get(i).setVisible(false);
                                    } else {
                                        if (InputValidator.isValidText(attributes.get(i).getAttributeValue().toString())) {
                                            attributes.get(i).setVisible(true);
                                        } else {
                                            attributes.get(i).setVisible(false);
                                        }
                                    }
                                } else {
                                    if (attributes.get(i).getAttributeValue() == null ||
                                            TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                        attributes.get(i).setVisible(true);
                                    } else {
                                        if (InputValidator.isValidText(attributes.get(i).getAttributeValue().toString())) {
                                            attributes.get(i).setVisible(true);
                                        } else {
                                            attributes.get(i).setVisible(false);
                                        }
                                    }
                                }
                                break;
                            // PHONE values are checked against countryCode from onValueChanged.
                            // The row keyed phone and rows with any other key apply the same rule,
                            // and an empty key leaves the flag unchanged.
                            case "PHONE":
                                if (!TextUtils.isEmpty(attributes.get(i).getAttributeName())) {
                                    if (attributes.get(i).getAttributeName().equalsIgnoreCase("phone")) {
                                        if (attributes.get(i).getMandatory()) {
                                            if (attributes.get(i).getAttributeValue() == null ||
                                                    TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                attributes.get(i).setVisible(false);
                                            } else {
                                                if (InputValidator.isValidPhone(getApplicationContext(),
                                                        attributes.get(i).getAttributeValue().toString(),
                                                        countryCode)) {
                                                    attributes.get(i).setVisible(true);
                                                } else {
                                                    attributes.get(i).setVisible(false);
                                                }
                                            }
                                        } else {
                                            if (attributes.get(i).getAttributeValue() == null ||
                                                    TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                attributes.get(i).setVisible(true);
                                            } else {
                                                if (InputValidator.isValidPhone(getApplicationContext(),
                                                        attributes.get(i).getAttributeValue().toString(),
                                                        countryCode)) {
                                                    attributes.get(i).setVisible(true);
                                                } else {
                                                    attributes.get(i).setVisible(false);
                                                }
                                            }
                                        }
                                    } else {
                                        if (attributes.get(i).getMandatory()) {
                                            if (attributes.get(i).getAttributeValue() == null ||
                                                    TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                attributes.get(i).setVisible(false);
                                            } else {
                                                if (InputValidator.isValidPhone(getApplicationContext(),
                                                        attributes.get(i).getAttributeValue().toString(),
                                                        countryCode)) {
                                                    attributes.get(i).setVisible(true);
                                                } else {
                                                    attributes.get(i).setVisible(false);
                                                }
                                            }
                                        } else {
                                            if (attributes.get(i).getAttributeValue() == null ||
                                                    TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                                attributes.get(i).setVisible(true);
                                            } else {
                                                if (InputValidator.isValidPhone(getApplicationContext(),
                                                        attributes.get(i).getAttributeValue().toString(),
                                                        countryCode)) {
                                                    attributes.get(i).setVisible(true);
                                                } else {
                                                    attributes.get(i).setVisible(false);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            // Dates are judged by the generic text check on the value's string
                            // form.
                            case "DATE":
                                if (attributes.get(i).getMandatory()) {
                                    if (attributes.get(i).getAttributeValue() == null ||
                                            TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                        attributes.get(i).setVisible(false);
                                    } else {
                                        if (InputValidator.isValidText(attributes.get(i).getAttributeValue().toString())) {
                                            attributes.get(i).setVisible(true);
                                        } else {
                                            attributes.get(i).setVisible(false);
                                        }
                                    }
                                } else {
                                    if (attributes.get(i).getAttributeValue() == null ||
                                            TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                        attributes.get(i).setVisible(true);
                                    } else {
                                        if (InputValidator.isValidText(attributes.get(i).getAttributeValue().toString())) {
                                            attributes.get(i).setVisible(true);
                                        } else {
                                            attributes.get(i).setVisible(false);
                                        }
                                    }
                                }
                                break;
                            // A type of birthdate uses the same generic text check.
                            case "birthdate":
                                if (attributes.get(i).getMandatory()) {
                                    if (attributes.get(i).getAttributeValue() == null ||
                                            TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                        attributes.get(i).setVisible(false);
                                    } else {
                                        if (InputValidator.isValidText(attributes.get(i).getAttributeValue().toString())) {
                                            attributes.get(i).setVisible(true);
                                        } else {
                                            attributes.get(i).setVisible(false);
                                        }
                                    }
                                } else {
                                    if (attributes.get(i).getAttributeValue() == null ||
                                            TextUtils.isEmpty(attributes.get(i).getAttributeValue().toString())) {
                                        attributes.get(i).setVisible(true);
                                    } else {
                                        if (InputValidator.isValidText(attributes.get(i).getAttributeValue().toString())) {
                                            attributes.get(i).setVisible(true);
                                        } else {
                                            attributes.get(i).setVisible(false);
                                        }
                                    }
                                }
                                break;
                            // A mandatory dropdown or radio row is invalid unless its value is an
                            // Integer. It is also invalid when that value is the same object as
                            // Integer.valueOf(-1). Optional ones are always valid.
                            case "RADIO":
                            case "DROPDOWN":
                                if (attributes.get(i).getMandatory()) {
                                    if (!(attributes.get(i).getAttributeValue() instanceof Integer) ||
                                            attributes.get(i).getAttributeValue() == Integer.valueOf(-1)) {
                                        attributes.get(i).setVisible(false);
                                    } else {
                                        attributes.get(i).setVisible(true);
                                    }
                                } else {
                                    attributes.get(i).setVisible(true);
                                }
                                break;
                            // A mandatory CHOICE row needs an ArrayList with at least one element,
                            // for example [3]. An optional one is always valid.
                            case "CHOICE":
                                if (attributes.get(i).getMandatory()) {
                                    if (attributes.get(i).getAttributeValue() == null ||
                                            !(attributes.get(i).getAttributeValue() instanceof ArrayList<?>)) {
                                        attributes.get(i).setVisible(false);
                                    } else {
                                        if (((ArrayList<?>) attributes.get(i).getAttributeValue()).size() > 0) {
                                            attributes.get(i).setVisible(true);
                                        } else {
                                            attributes.get(i).setVisible(false);
                                        }
                                    }
                                } else {
                                    attributes.get(i).setVisible(true);
                                }
                                break;
                        }
                    }
                    // Every row is refreshed with its attribute as the payload, including rows
                    // whose type was empty.
                    attributesAdapter.notifyItemChanged(i, attributes.get(i));
                }
            }
        } catch (Exception e) {
            logError(e);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The done action exists only after a profile with attributes has loaded; the observers
        // call invalidateOptionsMenu to rebuild the menu at that point.
        if (userData != null && attributes != null && !attributes.isEmpty()) {
            getMenuInflater().inflate(MenuRes.menu_done,
                    menu);
            MenuItem done = menu.
                    findItem(ViewIds.action_done);
            // The title is copied into a SpannableString so a colour span in the toolbar
            // foreground colour can cover the whole text.
            String title = done.getTitle().toString();

            if (title != null) {
                SpannableString spanTitle = new SpannableString(title);
                spanTitle.setSpan(new ForegroundColorSpan(getToolbarForegroundColor()), 0,
                        spanTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                done.setTitle(spanTitle);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == ViewIds.action_done) {
            // Runs the same validation as the start button. An invalid row also gets a toast
            // besides the scroll. Without a picked picture, the profile is saved directly.
            validateAttributes();
            if (checkRequiredAttributes()) {
                if (selectedImagePath != null && !selectedImagePath.isEmpty()) {
                    try {
                        prepareProfileImageUpload();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    viewModel.saveProfile(buildEditProfileRequest());
                }
            } else {
                Toast.makeText(this, getString(StringIds.enter_correct_info),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View view) {
        if (view == editProfilePicButton) {
            // Opens the image picker. The first picked file's id is taken as the local path,
            // decoded to the screen width and the picture view's current height, and shown at
            // once. The upload waits until a save.
            MediaPicker.startImage(this, false, true,
                    false, false, ToolbarStyleHelper.loadStyleValues(this), new MediaPicker.PickResultListener() {
                        @Override
                        public void onResult(MediaPicker.MediaType2 mediaType, ArrayList arrayList) {
                            // The picker's list replaces selectedAlbumFiles. An empty or null
                            // result leaves the current path and picture unchanged.
                            selectedAlbumFiles = new ArrayList<>();
                            selectedAlbumFiles = arrayList;
                            if (arrayList != null && arrayList.size() > 0) {
                                selectedImagePath = selectedAlbumFiles.get(0).getFileId();
                                Bitmap bitmap = BitmapHelper.decodeScaledBitmap(selectedImagePath, screenWidthDp, profileImageView.getHeight());
                                profileImageView.setImageBitmap(bitmap);
                                profileImageUrl = selectedImagePath;
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
        }
        if (view == profileImageView) {
            if (profileImageUrl != null && profileImageUrl.length() > 0) {
                if (!TextUtils.isEmpty(profileImageUrl) && !profileImageUrl.contains("http") && !profileImageUrl.contains("https")) {
                    try {

                        Uri uri = Uri.fromFile(new File(profileImageUrl));
                        profileImageUrl = uri.toString();
                        openImageViewer(profileImageUrl);
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    try {
                        openImageViewer(profileImageUrl);
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        }
        // Goes through the back dispatcher, so the callback from setOnBackPressed decides what
        // happens.
        if (view == navigationIcon) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Shows the picture full screen as a one-item, non-video media list, passing the picture view
     * to DragToDismissActivity. An empty URL is ignored.
     */
    public final void openImageViewer(String photoUrl) {
        try {
            if (!TextUtils.isEmpty(photoUrl)) {
                ArrayList<MediaData> mediaDataList = new ArrayList<>();
                MediaData mediaData = new MediaData();
                mediaData.setVideo(false);
                mediaData.setUrl(photoUrl);
                mediaDataList.add(mediaData);
                DragToDismissActivity.start(this,
                        mediaDataList, 1,
                        0, profileImageView);
            }
        } catch (Exception e) {
            logError(e);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Request code 6 sets the HubPrefs flags in markProfileUpdated; other codes are ignored.
        if (requestCode == 6) {
            markProfileUpdated();
        }
    }

    public final void markProfileUpdated() {
        HubPrefs.isTrialMode = true;
        HubPrefs.isStartup = true;
    }

    public final void setOnBackPressed() {
        // Registered with this activity as lifecycle owner, so it is active only while the screen
        // is started and takes precedence over the default back handling.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // In onboarding, back presses are consumed without any action. Otherwise the
                // screen closes as "not edited".
                if (!isOnboardingFlow) {
                    finishWithResult(false);
                }
            }
        });
    }


    /**
     * Asks the server, through HubApiClient.getUserFilters, for upload details for the first media
     * type's files. Each path is cut to its last segment, so /sdcard/DCIM/a.jpg becomes a.jpg. The
     * names go out with the remote id as location and the type's source value as module, and the
     * returned items are matched back in attachUploadedMediaToType.
     */
    public void uploadMedia(String remoteId) throws Exception {

        String[] fileNames = new String[mediaTypes.get(0).getPaths().size()];
        for (int i = 0; i < mediaTypes.get(0).getPaths().size(); i++) {
            List<String> imgPathList = Arrays.asList(mediaTypes.get(0).getPaths().get(i).split("/"));
            if (imgPathList.size() > 0) {
                fileNames[i] = imgPathList.get(imgPathList.size() - 1);
            }

        }
        MediaLocation mediaLocation = new MediaLocation();
        mediaLocation.setLocation(remoteId);
        mediaLocation.setModule(mediaTypes.get(0).getSource().getValue());
        mediaLocation.setMediaNames(Arrays.asList(fileNames));
        // Errors are wrapped for toast display. The request runs on the io scheduler, results are
        // handled on the main thread, and the subscription is handed to DisposableManager.
        HubApiClient.getInstance().getUserFilters(mediaLocation).doOnSubscribe(new Consumer<Disposable>() {
                    @Override public void accept(Disposable disposable) throws Exception {
                    }
                }).doFinally(new Action() {
                    @Override public void run() throws Exception {
                    }
                }).onErrorResumeNext(new Function<Throwable, io.reactivex.ObservableSource<BaseModel<List<MediaItem>>>>() {
                    @Override
                    public io.reactivex.ObservableSource<BaseModel<List<MediaItem>>> apply(Throwable throwable) throws Exception {
                        WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        return io.reactivex.Observable.error(exception);
                    }
                }).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<BaseModel<List<MediaItem>>>() {
                    @Override public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override public void onNext(final BaseModel<List<MediaItem>> response) {

                        try {
                            if (response != null) {
                                if (response.getData() != null) {
                                    // Matching may raise uploadedCount. If no type matches, no
                                    // progress dialog opens.
                                    attachUploadedMediaToType(response.getData());
                                    // Show progress once every media type has its signed URLs.
                                    if (uploadedCount == mediaTypes.size()) {
                                        showUploadDialog();
                                    }
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failure is shown as the wrapped error's message. No dialog was shown yet,
                    // and the screen stays open.
                    @Override public void onError(final Throwable e) {
                        handleApiError(e);
                    }

                    @Override public void onComplete() {

                    }
                });

    }

    /**
     * Hides the empty state and loads the profile again. The results come back through the same
     * observers registered in onCreate.
     */
    @Override
    public void onRetry() {
        try {
            hideEmptyState();
            viewModel.loadProfile();
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public boolean shouldShowToast() {
        return userData != null;
    }

    /**
     * In onboarding, the flag is ignored. The user goes to the notification permission screen when
     * notifications are off, or otherwise to notification configuration if logged in, and this
     * screen always finishes. Outside onboarding, an edited profile is returned with result code
     * 103, the edited flag and the launch request code. Otherwise the screen finishes without a
     * result, which the caller receives as RESULT_CANCELED.
     */
    public final void finishWithResult(boolean isProfileEdited) {
        if (isOnboardingFlow) {
            NotificationManagerCompat permissionChecker = NotificationManagerCompat.from(this);
            // areNotificationsEnabled reflects whether the app may post notifications at all.
            boolean notificationsEnabled = permissionChecker.areNotificationsEnabled();
            if (!notificationsEnabled) {
                Intent intent = new Intent(this, NotificationPermissionActivityNew.class);
                startActivity(intent);
            } else {
                if (HubPrefs.isUserLoggedIn) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_is_from_flow", true);
                    AppContentActivity.start(this, AppContentActivity.ScreenType.NOTIFICATION_CONFIGURATION, bundle);
                }

            }
            finish();
        } else {
            if (isProfileEdited) {
                Intent data = new Intent();
                data.putExtra("IS_PROFILE_EDITED", isProfileEdited);
                // The request code that start put into the launch intent, 0 if absent, is echoed
                // back in the result data.
                data.putExtra("activity_result_request_code", getIntent().getIntExtra("activity_result_request_code", 0));
                setResult(REQ_CODE_PICK_IMAGE, data);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onAttributeClicked(UserProfileAttribute attribute, int position) {

        // Opens the picker for a tapped DROPDOWN or CHOICE row; other types and rows with an empty
        // name do nothing. Department, location and report-to rows use request codes 304, 303 and
        // 302, which select the matching case in handleActivityResult.
        if (attribute != null && !TextUtils.isEmpty(attribute.getAttributeType())) {
            switch (attribute.getAttributeType()) {
                case "DROPDOWN":
                    if (!TextUtils.isEmpty(attribute.getAttributeName())) {
                        if (attribute.getAttributeName().equalsIgnoreCase("department")) {
                            Department department = null;
                            // The current department is the last selected choice, because the loop
                            // does not stop at the first one. With none selected, the picker opens
                            // without a preset.
                            if (attribute.getChoices() != null && !attribute.getChoices().isEmpty()) {
                                for (UserProfileAttribute choice : attribute.getChoices()) {
                                    if (choice.isSelected()) {
                                        department = new Department();
                                        department.setId(choice.getItemId());
                                        department.setSelected(true);
                                        if (!TextUtils.isEmpty(choice.getAttributeLabel())) {
                                            department.setName(choice.getAttributeLabel());
                                        }
                                    }
                                }
                            }

                            if (department != null) {
                                SearchDepartmentListActivity.startWithSelection(this,
                                        SearchDepartmentListActivity.Mode.PICK_SINGLE,
                                        attribute.getAttributeId(),
                                        department,
                                        attribute.getHint(),
                                        304,
                                        activityResultLauncher);
                            } else {
                                SearchDepartmentListActivity.start(this,
                                        SearchDepartmentListActivity.Mode.PICK_SINGLE,
                                        attribute.getAttributeId(),
                                        attribute.getHint(),
                                        304,
                                        activityResultLauncher);
                            }
                        } else if (attribute.getAttributeName().equalsIgnoreCase("location")) {
                            Location location = null;
                            // The preset location is found the same way as the department above.
                            if (attribute.getChoices() != null && !attribute.getChoices().isEmpty()) {
                                for (UserProfileAttribute choice : attribute.getChoices()) {
                                    if (choice.isSelected()) {
                                        location = new Location();
                                        location.setId(choice.getItemId());
                                        location.setSelected(true);
                                        if (!TextUtils.isEmpty(choice.getAttributeLabel())) {
                                            location.setName(choice.getAttributeLabel());
                                        }
                                    }
                                }
                            }
                            if (location != null) {
                                SearchLocationListActivity.startWithSelection(this,
                                        SearchLocationListActivity.Mode.PICK_SINGLE,
                                        attribute.getAttributeId(),
                                        location,
                                        attribute.getHint(),
                                        303,
                                        activityResultLauncher);
                            } else {
                                SearchLocationListActivity.start(this,
                                        SearchLocationListActivity.Mode.PICK_SINGLE,
                                        attribute.getHint(),
                                        attribute.getAttributeId(),
                                        303,
                                        activityResultLauncher);
                            }
                        } else if (attribute.getAttributeName().equalsIgnoreCase("reportToUser")) {
                            // The current report-to user, if any, is passed as the preselected
                            // list, and the picker is limited to one user.
                            ArrayList<UserData> users = new ArrayList<>();
                            if (attribute.getUser() != null) {
                                users.add(attribute.getUser());
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_action", UserListActivity.Mode.PICK.name());
                            bundle.putString("extra_label", getString(StringIds.pick_user));
                            bundle.putString("extra_hint_text", attribute.getHint());
                            bundle.putInt("extra_max_users", 1);
                            bundle.putInt("CONTENT_TYPE", 22);
                            bundle.putParcelableArrayList("extra_user_list", users);
                            UserListActivity.launchForResult(this, bundle, 302, activityResultLauncher);
                        } else {
                            // Any other dropdown opens the generic selector with the attribute
                            // itself.
                            DropDownSelectorActivity.start(this, attribute,
                                    attribute.getAttributeLabel(), attribute.getHint(), activityResultLauncher);
                        }
                    }
                    break;
                case "CHOICE":
                    if (!TextUtils.isEmpty(attribute.getAttributeName())) {
                        // A usergroup choice opens the group list; any other choice opens the
                        // choice selector. Both receive the attribute, its label and its hint.
                        if (attribute.getAttributeName().equalsIgnoreCase("usergroup")) {
                            UserGroupListActivity.start(this, attribute,
                                    attribute.getAttributeLabel(), attribute.getHint(), activityResultLauncher);
                        } else {
                            ChoiceSelectorActivity.start(this, attribute,
                                    attribute.getAttributeLabel(), attribute.getHint(), activityResultLauncher);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The request code is read from the returned data, not from the launch, so a result that lacks
     * it reads as 0 and ends in the default branch. A result without data is ignored. Any result
     * other than RESULT_OK clears HubPrefs.isTrialMode and changes nothing else.
     */
    private void handleActivityResult(ActivityResult result) {
        try {
            if (result.getData() == null) {
                return;
            }
            Intent data = result.getData();
            int requestCode = data.getIntExtra("activity_result_request_code", 0);
            if (result.getResultCode() != Activity.RESULT_OK) {
                HubPrefs.isTrialMode = false;
                return;
            }
            switch (requestCode) {
                // Multiple selection: every selected item id becomes part of the value.
                case 307:
                    try {
                        if (result.getData() != null) {
                            UserProfileAttribute userProfileAttribute =
                                    result.getData().getParcelableExtra(
                                            "extra_user_profile_attribute");

                            // The returned attribute replaces the row with the same id. With
                            // choices 2 and 8 selected and 5 not, the value becomes [2, 8] and the
                            // row is valid; no selection gives an empty list and an invalid row.
                            // When the returned attribute has no choices, its value and flag stay
                            // as returned.
                            if (userProfileAttribute != null) {
                                for (int i = 0; i < attributes.size(); i++) {
                                    if (attributes.get(i).getAttributeId() ==
                                            userProfileAttribute.getAttributeId()) {
                                        ArrayList<Integer> selectedIds = new ArrayList<>();
                                        if (userProfileAttribute.getChoices() != null &&
                                                !userProfileAttribute.getChoices().isEmpty()) {
                                            for (UserProfileAttribute choice :
                                                    userProfileAttribute.getChoices()) {
                                                if (choice.isSelected()) {
                                                    selectedIds.add(choice.getItemId());
                                                }
                                            }
                                            if (!selectedIds.isEmpty()) {
                                                userProfileAttribute.setVisible(true);
                                            } else {
                                                userProfileAttribute.setVisible(false);
                                            }
                                            userProfileAttribute.setAttributeValue(selectedIds);
                                        }
                                        // Replacing the element means the returned object, with
                                        // whatever other fields it carries, is what the row shows
                                        // next.
                                        attributes.set(i, userProfileAttribute);
                                        attributesAdapter.notifyItemChanged(i);
                                        attributesRecyclerView.scrollToPosition(i);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        logError(e);
                    }

                    break;
                // Single selection: the selected item id becomes the value.
                case 306:
                    try {
                        if (result.getData() != null) {
                            UserProfileAttribute userProfileAttribute =
                                    result.getData().getParcelableExtra("extra_user_profile_attribute");
                            // The last selected choice's id becomes the value and marks the row
                            // valid. With none selected, the returned attribute keeps its own
                            // value and flag before it replaces the row.
                            if (userProfileAttribute != null) {
                                for (int i = 0; i < attributes.size(); i++) {
                                    if (attributes.get(i).getAttributeId() ==
                                            userProfileAttribute.getAttributeId()) {
                                        if (userProfileAttribute.getChoices() != null &&
                                                !userProfileAttribute.getChoices().isEmpty()) {

                                            for (UserProfileAttribute choice :
                                                    userProfileAttribute.getChoices()) {

                                                if (choice.isSelected()) {
                                                    userProfileAttribute.setAttributeValue(choice.getItemId());
                                                    userProfileAttribute.setVisible(true);
                                                }

                                            }
                                        }
                                        attributes.set(i, userProfileAttribute);
                                        attributesAdapter.notifyItemChanged(i);
                                        attributesRecyclerView.scrollToPosition(i);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        logError(e);
                    }

                    break;
                // Department picker.
                case 304:
                    try {
                        if (result.getData() != null) {
                            // Departments are read under the key extra_location_list, and the row
                            // is found by the returned attribute id, which is 0 when the extra is
                            // absent.
                            ArrayList<Department> departments = result.getData().getParcelableArrayListExtra("extra_location_list");
                            int attributeId = result.getData().getIntExtra("extra_department_selected_item_attribute_id", 0);
                            if (departments != null &&
                                    !departments.isEmpty()) {
                                for (int i = 0; i < attributes.size(); i++) {
                                    if (attributes.get(i).getAttributeId() ==
                                            attributeId) {
                                        // Only the first department counts. If it is selected, the
                                        // row's choices become that one department and its id
                                        // becomes the value; if not, the choices, value and
                                        // display value are cleared. An empty or missing list
                                        // clears them too.
                                        if (departments.get(0).isSelected()) {
                                            ArrayList<UserProfileAttribute> userProfileAttributes = new ArrayList<>();
                                            UserProfileAttribute attribute = new UserProfileAttribute();
                                            attribute.setEditable(true);
                                            attribute.setAttributeLabel(departments.get(0).getName());
                                            attribute.setItemId(departments.get(0).getId());
                                            userProfileAttributes.add(attribute);
                                            if (attributes.get(i).getChoices() != null) {
                                                attributes.get(i).getChoices().clear();
                                            }
                                            attributes.get(i).setChoices(userProfileAttributes);
                                            attributes.get(i).setVisible(true);
                                            attributes.get(i).setAttributeValue(departments.get(0).getId());
                                            attributesAdapter.notifyItemChanged(i);
                                            attributesRecyclerView.scrollToPosition(i);
                                        } else {
                                            attributes.get(i).setChoices(null);
                                            attributes.get(i).setAttributeValue(null);
                                            attributes.get(i).setDisplayValue(null);
                                            attributesAdapter.notifyItemChanged(i);
                                            attributesRecyclerView.scrollToPosition(i);
                                        }
                                    }
                                }
                            } else if (departments == null || departments.isEmpty()) {
                                for (int i = 0; i < attributes.size(); i++) {
                                    if (attributes.get(i).getAttributeId() ==
                                            attributeId) {
                                        attributes.get(i).setChoices(null);
                                        attributes.get(i).setAttributeValue(null);
                                        attributes.get(i).setDisplayValue(null);
                                        attributesAdapter.notifyItemChanged(i);
                                        attributesRecyclerView.scrollToPosition(i);
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                    break;
                // Location picker.
                case 303:
                    try {
                        if (result.getData() != null) {
                            ArrayList<Location> locations = result.getData().getParcelableArrayListExtra(
                                    "extra_location_list");
                            // As with departments, the row is found by the returned attribute id,
                            // which is 0 when the extra is absent.
                            int attributeId = result.getData().getIntExtra("extra_location_selected_item_attribute_id", 0);
                            if (locations != null && !locations.isEmpty()) {
                                for (int i = 0; i < attributes.size(); i++) {
                                    if (attributes.get(i).getAttributeId() ==
                                            attributeId) {
                                        // Works like the department case, with two differences. An
                                        // unselected location clears the existing choices list in
                                        // place and keeps the display value. An empty or missing
                                        // list also keeps the display value.
                                        if (locations.get(0).isSelected()) {
                                            ArrayList<UserProfileAttribute> userProfileAttributes = new ArrayList<>();
                                            UserProfileAttribute attribute = new UserProfileAttribute();
                                            attribute.setEditable(true);
                                            attribute.setAttributeLabel(locations.get(0).getName());
                                            attribute.setItemId(locations.get(0).getId());
                                            userProfileAttributes.add(attribute);
                                            if (attributes.get(i).getChoices() != null) {
                                                attributes.get(i).getChoices().clear();
                                            }
                                            attributes.get(i).setVisible(true);
                                            attributes.get(i).setChoices(userProfileAttributes);
                                            attributes.get(i).setAttributeValue(locations.get(0).getId());
                                            attributesAdapter.notifyItemChanged(i);
                                            attributesRecyclerView.scrollToPosition(i);
                                        } else {
                                            if (attributes.get(i).getChoices() != null) {
                                                attributes.get(i).getChoices().clear();
                                            }
                                            attributes.get(i).setAttributeValue(null);
                                            attributesAdapter.notifyItemChanged(i);
                                            attributesRecyclerView.scrollToPosition(i);
                                        }
                                    }
                                }
                            } else if (locations == null || locations.isEmpty()) {
                                for (int i = 0; i < attributes.size(); i++) {
                                    if (attributes.get(i).getAttributeId() ==
                                            attributeId) {
                                        attributes.get(i).setChoices(null);
                                        attributes.get(i).setAttributeValue(null);
                                        attributesAdapter.notifyItemChanged(i);
                                        attributesRecyclerView.scrollToPosition(i);
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                    break;
                // Report-to user picker.
                case 302:
                    try {
                        if (result.getData() != null) {
                            ArrayList<UserData> users =
                                    result.getData().getParcelableArrayListExtra("extra_user_list");
                            if (users != null && !users.isEmpty()) {
                                for (int i = 0; i < attributes.size(); i++) {
                                    // Report-to rows are found by name rather than id, and every
                                    // row named reportToUser is updated. A row with a null name
                                    // throws, is logged and stops the update.
                                    if (attributes.get(i).getAttributeName().
                                            equalsIgnoreCase("reportToUser")) {
                                        // A selected first user sets the label from their names
                                        // and stores their id as the value, along with the user
                                        // object itself. Otherwise the choices, value, user and
                                        // display value are cleared.
                                        if (users.get(0).isSelected()) {
                                            ArrayList<UserProfileAttribute> userProfileAttributes = new ArrayList<>();
                                            UserProfileAttribute attribute = new UserProfileAttribute();
                                            attribute.setEditable(true);
                                            attribute.setAttributeLabel(Utilities.getUserName(users.get(0).getFirstName(),
                                                    users.get(0).getLastName()));
                                            attribute.setItemId(users.get(0).getId());
                                            userProfileAttributes.add(attribute);
                                            if (attributes.get(i).getChoices() != null) {
                                                attributes.get(i).getChoices().clear();
                                            }
                                            attributes.get(i).setChoices(userProfileAttributes);
                                            attributes.get(i).setVisible(true);
                                            attributes.get(i).setAttributeValue(users.get(0).getId());
                                            attributes.get(i).setUser(users.get(0));
                                            attributesAdapter.notifyItemChanged(i);
                                            attributesRecyclerView.scrollToPosition(i);
                                        } else {
                                            attributes.get(i).setChoices(null);
                                            attributes.get(i).setAttributeValue(null);
                                            attributes.get(i).setUser(null);
                                            attributes.get(i).setDisplayValue(null);
                                            attributesAdapter.notifyItemChanged(i);
                                            attributesRecyclerView.scrollToPosition(i);
                                        }
                                    }
                                }
                            } else if (users == null || users.isEmpty()) {
                                for (int i = 0; i < attributes.size(); i++) {
                                    if (attributes.get(i).getAttributeName().
                                            equalsIgnoreCase("reportToUser")) {
                                        attributes.get(i).setChoices(null);
                                        attributes.get(i).setAttributeValue(null);
                                        attributes.get(i).setUser(null);
                                        attributes.get(i).setDisplayValue(null);
                                        attributesAdapter.notifyItemChanged(i);
                                        attributesRecyclerView.scrollToPosition(i);
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                    break;
                default:
                    // Any other request code, including a missing one read as 0, only shows a
                    // cancelled toast.
                    Toast.makeText(this, getString(StringIds.cancelled),
                            Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            logError(e);
        }

    }

    @Override
    public void onValueChanged(String value) {
        // Stores the latest country code reported to this ValueListener, which validateAttributes
        // uses for phone checks.
        countryCode = value;
    }

    public final void readIntentExtras() {

        // Sets isOnboardingFlow only when the extra is present; otherwise it keeps its default of
        // false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            boolean containsInitialFlowExtra = getIntent().getExtras()
                    .containsKey(EXTRA_IS_FROM_PROFILE);
            if (containsInitialFlowExtra) {
                isOnboardingFlow =
                        getIntent().getExtras().getBoolean(EXTRA_IS_FROM_PROFILE);
            }
        }
    }
}
