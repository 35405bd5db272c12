/*
 * Shows one user's profile. It has a collapsing header with photo, name and title, a list of that
 * user's profile attributes, and entries leading to their posts, chart and recognitions, plus a
 * message button and a toolbar menu. onCreate reads the fragment arguments. onViewCreated then
 * finds the views, colours them, attaches LiveData observers to the recognised-users view model
 * and to a chat view model, and calls loadProfile. When profile data arrives, observeUser reveals
 * the header and bindUser fills the views and the shared attribute list. The bound user field then
 * gates clicks, the menu and retries, while app bar scrolling fades the title views.
 */
package app.socialfeed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import kotlin.Pair;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.Room;
import com.cybenex.customview.AlphabetImageView;
import com.cybenex.dashboard.customviews.CustomProfileOptionsView;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.network.LoadingState;
import com.cybenex.settings.activities.EditProfileActivity;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.attendees.UserRecognitionsFragment;
import app.chat.viewmodel.ChatViewModel2;
import app.dialogs.FlagDialog;
import app.date.ToolbarStyleHelper;
import app.leaderboard.YourPostsFragment;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;
import app.social.adapters.ProfileAttributeAdapter;
import app.util2.InputValidator;
import app.viewmodels2.InteractionViewModelFactory;
import app.viewmodels2.RecognisedUsersViewModel;

import callbacks.ViewClickListener;

import app.content4.ContentKind;

import ui.LocationDetailsFragment;


import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonSyntaxException;

/**
 * The fragment is its own listener for app bar offsets, wrapped view clicks, attribute taps from
 * the adapter and flag submissions from FlagDialog. Each of those callbacks therefore lands in a
 * method below rather than in separate listener objects.
 */
public class ProfileFragment extends BaseFragment<RecognisedUsersViewModel> implements
        AppBarLayout.OnOffsetChangedListener,
        ViewClickListener, ProfileAttributeAdapter.AttributeClickListener, FlagDialog.FlagListener {
    /**
     * Set only when the arguments carry deep-link data, and only used by loadProfile together with
     * a non-null deepLinkData.
     */
    public boolean isFromDeepLink;
    public DeepLinkData deepLinkData;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public LinearLayout titleContainer;
    public AppBarLayout appBarLayout;
    public AlphabetImageView profileImage;
    public ImageView backButton;
    /**
     * The same list instance is handed to the adapter in initViews, and bindUser clears and
     * refills it in place. Assigning a new list here without recreating the adapter would leave
     * the adapter showing the old one.
     */
    public ArrayList<UserProfileAttribute> attributes;
    public ProfileAttributeAdapter attributeAdapter;
    //Views
    public RecyclerView recyclerView;
    public TextView nameView, designationView;
    /**
     * Read from "extra_user_id" in onCreate; it stays 0 when that key is absent, and loadProfile
     * treats 0 as no id.
     */
    public int userId;
    public ChatViewModel2 chatViewModel;
    public CustomProfileOptionsView postsOption;
    public CustomProfileOptionsView recognitionsOption;
    public CustomProfileOptionsView chartOption;
    public AppCompatButton messageButton;
    public LinearLayout designationLayout;
    /**
     * Latch for updateToolbarTitle, so the fade and margin change run once per crossing of the 0.6
     * threshold and not on every offset callback.
     */
    public boolean isTitleShown = false;

    public View fragmentView;
    public UserData user;

    /**
     * Latch for updateTitleContainerVisibility; it starts true because the header begins expanded.
     */
    public boolean isTitleContainerVisible = true;
    /**
     * Registered as a field initializer, which places the registration before the fragment is
     * created, as the activity-result API requires. A result is acted on only when its intent
     * carries "activity_result_request_code" equal to 101, the value onOptionsItemSelected puts on
     * the launching intent, and IS_PROFILE_EDITED is true; then the profile is reloaded.
     */
    public ActivityResultLauncher<Intent> editProfileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            activityResult -> {
                // Handle the result here
                try {
                    if (activityResult.getData() != null && activityResult.getData().getIntExtra("activity_result_request_code", 0) == 101) {
                        if (activityResult.getData() != null) {
                            isProfileEdited = activityResult.getData().getBooleanExtra("IS_PROFILE_EDITED", false);
                            if (this.isProfileEdited) {
                                //If user comes after edits profile
                               loadProfile();
                            }
                        }
                    }
                } catch (Exception ex) {
                    logException(ex);
                }
            });
    /**
     * Written only by the edit-profile result callback above; it defaults to false when the
     * returned intent lacks the extra.
     */
    public boolean isProfileEdited = false;

    /**
     * Always asks for the message button and stores the inverse of isDirect under
     * "ExtraParamsDeepLink"; for example, isDirect true stores false. onCreate reads only the user
     * id key of this bundle.
     */
    public static ProfileFragment newInstance(final Activity activity, final Integer profileType, boolean isDirect) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle arguments = new Bundle();
        // The same key is read back as userId in onCreate; a null profileType throws on unboxing.
        arguments.putInt("extra_user_id", profileType);
        arguments.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", true);
        arguments.putBoolean("ExtraParamsDeepLink", isDirect ? false : true);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Uses the bundle as given, so callers must use the keys onCreate reads; onAttributeClicked
     * builds such a bundle with "extra_user_id".
     */
    public static ProfileFragment newInstance(Bundle extras) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * No user id is stored, so userId reads 0 in onCreate and loadProfile can only use the deep
     * link.
     */
    public static ProfileFragment newInstanceFromDeepLink(DeepLinkData extras) throws Exception {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_deep_link_data", extras);
        args.putBoolean("is_from_deep_link", true);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.activity_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments, userId stays 0 and no deep link is set, so loadProfile later does
        // nothing.
        if (getArguments() != null) {
            userId = getArguments().getInt("extra_user_id");
            if (getArguments().containsKey("extra_deep_link_data")) {
                isFromDeepLink = getArguments().getBoolean("is_from_deep_link");
                deepLinkData = getArguments().getParcelable("extra_deep_link_data");
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A failure while applying the stored locale is logged and does not stop the view setup
        // below.
        try {
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception ex) {
            logException(ex);
        }
        fragmentView = view;
        // initViews must run first because every later step reads the fields it sets. The
        // observers are attached before loadProfile starts the request. Any exception stops the
        // remaining steps and is only logged.
        try {
            initViews();
            applyProfileThemeColors();
            observeLoadingState();
            observeErrors();
            observeUser();
            observeRooms();
            observeChatPermission();
            observeFlagSuccess();
            observeGeneralErrors();
            loadProfile();
            onViewsReady();
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Empty hook called last in onViewCreated, after the first load request; subclasses may
     * override it.
     */
    public void onViewsReady() {

    }

    /**
     * Views must be found before applyProfileThemeColors and the observers run, as they use these fields
     * without null checks.
     */
    public final void initViews() throws Exception {
        // A fresh list is made each time the view is created, before the adapter is built around
        // it.
        attributes = new ArrayList<>();
        toolbar = fragmentView.findViewById(ViewIds.toolbar);
        messageButton = fragmentView.findViewById(ViewIds.btnMessage);
        designationLayout = fragmentView.findViewById(ViewIds.llDesignation);
        backButton = fragmentView.findViewById(ViewIds.ivNavigationBack);
        ToolbarStyleHelper.stylePlainToolbar(
                getActivity(),
                toolbar
        );
        toolbarTitle = fragmentView.findViewById(ViewIds.tvToolbarTitle);
        titleContainer = fragmentView.findViewById(ViewIds.ll_title_container);
        appBarLayout = fragmentView.findViewById(ViewIds.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
        appBarLayout.setEnabled(true);
        appBarLayout.setActivated(true);
        // The app bar starts hidden, as does the profile image below; observeUser reveals both
        // once a user with attributes arrives, and observeErrors hides them again.
        appBarLayout.setVisibility(View.GONE);
        designationLayout.setBackgroundColor(getToolbarBackgroundColor());
        profileImage = rootView.findViewById(ViewIds.ivProfileImage);
        profileImage.setOval(true);
        profileImage.bringToFront();
        ((View) profileImage.getParent()).requestLayout();
        // Every clickable view gets its own ThrottledClickListener wrapping this fragment, and
        // onClick tells them apart by comparing view references.
        profileImage.setOnClickListener(new ThrottledClickListener(this));
        profileImage.setVisibility(View.GONE);

        recyclerView = fragmentView.findViewById(ViewIds.rvUserDetails);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        attributeAdapter = new ProfileAttributeAdapter(attributes, getActivity(), this);
        recyclerView.setAdapter(attributeAdapter);
        attributeAdapter.notifyDataSetChanged();
        postsOption = fragmentView.findViewById(ViewIds.llPosts);
        chartOption = fragmentView.findViewById(ViewIds.llChart);
        recognitionsOption = fragmentView.findViewById(ViewIds.llRecognitions);
        nameView = fragmentView.findViewById(ViewIds.tvProfileName);
        designationView = fragmentView.findViewById(ViewIds.tvProfileDesignation);
        toolbarTitle = fragmentView.findViewById(ViewIds.tvToolbarTitle);
        // Scoped to this fragment, separate from the base class's viewModel, and used only for
        // room fetching and its failure signal.
        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel2.class);
        postsOption.setOnClickListener(new ThrottledClickListener(this));
        chartOption.setOnClickListener(new ThrottledClickListener(this));
        recognitionsOption.setOnClickListener(new ThrottledClickListener(this));
        backButton.setOnClickListener(new ThrottledClickListener(this));
        messageButton.setOnClickListener(new ThrottledClickListener(this));
        // Starts with the expanded-state title margins, matching isTitleShown being false.
        setTitleMargins(false);
        TextView tryAgainButton = fragmentView.findViewById(ViewIds.tvTryAgain);
        // The retry button goes through onRetry, which reloads only when no user is bound yet.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });

    }

    /**
     * A view error collapses and hides the header and removes the options menu. Only a later
     * non-null user in observeUser turns the menu back on.
     */
    public final void observeErrors() {
        viewModel.getViewError().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable error) {
                profileImage.setVisibility(View.GONE);
                appBarLayout.setVisibility(View.GONE);
                appBarLayout.setExpanded(false);
                appBarLayout.setEnabled(false);
                handleError(error);
                setHasOptionsMenu(false);
            }
        });
    }

    /**
     * Shows the flag-success toast and copies the flagged state onto the bound user, so a later
     * flag tap reports the user as already flagged. It writes to the user field without a null
     * check, so it relies on a profile having been bound before this LiveData emits.
     */
    public final void observeFlagSuccess() {
        viewModel.getUserData().observe(getViewLifecycleOwner(), new Observer<UserData>() {
            @Override
            public void onChanged(UserData userWrapper) {
                Toast.makeText(getActivity(), getContext().getResources().getString(StringIds.success_flag_user), Toast.LENGTH_SHORT).show();
                user.setFlagged(userWrapper.isFlagged());
            }
        });
    }

    /**
     * The dialog is shown on every emission, whatever the Boolean value is.
     */
    public final void observeChatPermission() {
        chatViewModel.getRoomLoadFailed().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean permissionDenied) {
                try {
                    UiHelper.showSingletonDialog(getActivity(), getResources().getString(StringIds.error), getResources().getString(StringIds.error_chat_permission));
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    /**
     * Rooms arrive after the message button calls fetchRoom. The first room's id is used to open
     * an individual chat with the bound user. An empty list makes get(0) throw, which is caught
     * and logged, so no chat opens.
     */
    public final void observeRooms() {
        chatViewModel.getRooms().observe(getViewLifecycleOwner(), new Observer<ArrayList<Room>>() {
            @Override
            public void onChanged(ArrayList<Room> rooms) {
                try {
                    if (user != null) {
                        Message message = new Message();
                        message.setRoomId(rooms.get(0).getRoomId());
                        message.setRoomType("individual");
                        message.setOtherUserId(user.getId());
                        message.setFirstName(user.getFirstName());
                        message.setLastName(user.getLastName());
                        message.setImage(user.getImageUrl());
                        ChatActivity.start(getActivity(), message, null);
                    }
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        });
    }

    /**
     * Only LOADING and LOADING_COMPLETED change the loading UI; null and every other state are
     * ignored.
     */
    public final void observeLoadingState() {
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    switch (loadingState) {
                        case LOADING:
                            showLoading();
                            break;
                        case LOADING_COMPLETED:
                            hideLoading();
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }

    /**
     * The lambda parameter shadows the user field; the field itself is set only inside bindUser.
     * Any non-null user turns the options menu back on, even one whose attributes then keep the
     * header hidden.
     */
    public final void observeUser() {
        viewModel.getUserProfileData().observe(getViewLifecycleOwner(), new Observer<UserData>() {
            @Override
            public void onChanged(UserData user) {
                if (user != null) {
                    try {
                        setHasOptionsMenu(true);
                        // A user with a null or empty attribute list is never bound, so the header
                        // stays hidden and isContentVisible stays false.
                        if (!(user.getAttributes() == null) && !user.getAttributes().isEmpty()) {
                            appBarLayout.setExpanded(true);
                            appBarLayout.setEnabled(true);
                            appBarLayout.setVisibility(View.VISIBLE);
                            profileImage.setVisibility(View.VISIBLE);
                            bindUser(user);
                        }
                    } catch (Exception ex) {
                        logException(ex);
                    }
                }
            }
        });

    }

    /**
     * Unlike observeErrors, this passes the error on without hiding the header or the menu.
     */
    public final void observeGeneralErrors() {
        viewModel.getGeneralError().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable error) {
                handleError(error);
            }
        });
    }

    /**
     * Stores the user, then rebuilds the menu, option titles, name, avatar, option visibility,
     * designation and attribute list, in that order. It iterates getAttributes without a null
     * check, so callers must pass a user with non-null attributes, as observeUser does.
     */
    public final void bindUser(UserData User) {
        if (User != null) {
            this.user = User;
        } else {
            return;
        }
        // The menu is invalidated after the field is set, so onCreateOptionsMenu now sees a
        // non-null user and can show its items.
        getActivity().invalidateOptionsMenu();
        if (attributes != null) {
            // Cleared here and refilled at the end of this method, so binding a second user
            // replaces the first user's rows.
            attributes.clear();
        }
        // Compares the profile id with the signed-in id saved in preferences. On the own profile,
        // titles are the "your" string joined directly to each label. For anyone else, a first
        // name X gives X + "'s " + the label.
        if (User.getId() == HubPrefs.loadUserId(getActivity())) {
            messageButton.setVisibility(View.GONE);
            postsOption.setTitle(getString(StringIds.your) + getString(StringIds.post));
            chartOption.setTitle(getString(StringIds.your) + getString(StringIds.chart));
            recognitionsOption.setTitle(getString(StringIds.your) + getString(StringIds.recognition_small));
        } else {
            String userName = Utilities.getUserName(User.getFirstName(), "");
            postsOption.setTitle(userName + "'s " + getString(StringIds.post));
            chartOption.setTitle(userName + "'s " + getString(StringIds.chart));
            recognitionsOption.setTitle(userName + "'s " + getString(StringIds.recognition_small));
            // Whether another user can be messaged is decided by AppHelper.canMessageUser; when
            // allowed, the button also gets the theme's button colour as a gradient stroke.
            if (AppHelper.canMessageUser(getActivity(), User)) {
                messageButton.setVisibility(View.VISIBLE);
                // Style the button with the theme's button color
                ToolbarStyleHelper.setGradientStroke(messageButton,
                        ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
            } else {
                messageButton.setVisibility(View.GONE);
            }
        }
        // The preferred name wins over the first name, and the last name is added when present.
        // When both preferred and first names are empty, the name view and the content description
        // keep their earlier values. In every branch the letter avatar is set the same way,
        // whether or not an image URL exists.
        if (!TextUtils.isEmpty(User.getPreferredName())) {
            if (!TextUtils.isEmpty(User.getLastName())) {
                nameView.setText(Utilities.getUserName(User.getPreferredName(), User.getLastName()));
                profileImage.setContentDescription(getString(StringIds.image_for) + Utilities.getUserName(User.getPreferredName(), User.getLastName()));
                if (!TextUtils.isEmpty(User.getProfileImageUrl()))
                    profileImage.setLetterToolbar(Utilities.getName(User.getPreferredName(), User.getLastName()));
                else
                    profileImage.setLetterToolbar(Utilities.getName(User.getPreferredName(), User.getLastName()));
            } else {
                nameView.setText(Utilities.getUserName(User.getPreferredName(), ""));
                profileImage.setContentDescription(getString(StringIds.image_for) + Utilities.getUserName(User.getPreferredName(), ""));
                if (!TextUtils.isEmpty(User.getProfileImageUrl()))
                    profileImage.setLetterToolbar(Utilities.getName(User.getPreferredName(), ""));
                else
                    profileImage.setLetterToolbar(Utilities.getName(User.getPreferredName(), ""));
            }
        } else if (!TextUtils.isEmpty(User.getFirstName())) {
            if (!TextUtils.isEmpty(User.getLastName())) {
                nameView.setText(Utilities.getUserName(User.getFirstName(), User.getLastName()));
                profileImage.setContentDescription(getString(StringIds.image_for) + Utilities.getUserName(User.getFirstName(), User.getLastName()));
                if (!TextUtils.isEmpty(User.getProfileImageUrl()))
                    profileImage.setLetterToolbar(Utilities.getName(User.getFirstName(), User.getLastName()));
                else
                    profileImage.setLetterToolbar(Utilities.getName(User.getFirstName(), User.getLastName()));
            } else {
                nameView.setText(Utilities.getUserName(User.getFirstName(), ""));
                profileImage.setContentDescription(getString(StringIds.image_for) + Utilities.getUserName(User.getFirstName(), ""));
                if (!TextUtils.isEmpty(User.getProfileImageUrl()))
                    profileImage.setLetterToolbar(Utilities.getName(User.getFirstName(), ""));
                else
                    profileImage.setLetterToolbar(Utilities.getName(User.getFirstName(), ""));
            }
        }
        // Any pending request on the image view is cleared first, so a slower load from an earlier
        // bind cannot overwrite this one. setResource is overridden to write the bitmap straight
        // into the view.
        if (!TextUtils.isEmpty(User.getProfileImageUrl())) {
            Glide.with(profileImage.getContext()).clear(profileImage);
            Glide.with(getActivity())
                    .asBitmap()
                    .load(User.getProfileImageUrl())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .into(new BitmapImageViewTarget(profileImage) {
                        @Override
                        public void setResource(Bitmap resource) {
                            profileImage.setImageBitmap(resource);
                        }
                    });
        } else {
            Glide.with(profileImage.getContext()).clear(profileImage);
            Glide.with(getActivity())
                    .asBitmap()
                    .load("")
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .into(new BitmapImageViewTarget(profileImage) {
                        @Override
                        public void setResource(Bitmap resource) {
                            profileImage.setImageBitmap(resource);
                        }
                    });
        }
        try {
            // Option visibility comes from JSON saved under "app_dynamic_options" and parsed into
            // AppPermissions. If the saved string is empty or parses to null, posts and
            // recognitions are hidden and the chart keeps its earlier visibility. A parse
            // exception is only printed, leaving all three as they were.
            String dynamicOptionsPrefs = HubPrefs.readStringPref(getActivity(), "app_dynamic_options");
            if (!TextUtils.isEmpty(dynamicOptionsPrefs)) {
                AppPermissions dynamicOptionsData = new Gson().fromJson(dynamicOptionsPrefs, AppPermissions.class);
                if (dynamicOptionsData != null) {
                    chartOption.setVisibility(View.VISIBLE);

                    // On the own profile, only the app-level switch and the tab item flag count.
                    // For example, feed enabled with the content item on and the social item off
                    // still shows posts.
                    if (User.getId() == HubPrefs.loadUserId(getActivity())) {
                        if (AppHelper.isFeedEnabled(getActivity()) || AppHelper.isPostsEnabled(getActivity())) {
                            if ((dynamicOptionsData.getAppTab() != null && dynamicOptionsData.getAppTab().getContentItem() != null && dynamicOptionsData.getAppTab().getContentItem().getEnabled()) ||
                                    (dynamicOptionsData.getAppTab() != null && dynamicOptionsData.getAppTab().getSocialItem() != null && dynamicOptionsData.getAppTab().getSocialItem().getEnabled())) {
                                postsOption.setVisibility(View.VISIBLE);
                            } else {
                                postsOption.setVisibility(View.GONE);
                            }
                        } else {
                            postsOption.setVisibility(View.GONE);
                        }

                        if (AppHelper.isRecognitionEnabled(getActivity())) {
                            if ((dynamicOptionsData.getAppTab() != null && dynamicOptionsData.getAppTab().getRecognitionItem() != null && dynamicOptionsData.getAppTab().getRecognitionItem().getEnabled())) {
                                recognitionsOption.setVisibility(View.VISIBLE);
                            } else {
                                recognitionsOption.setVisibility(View.GONE);
                            }
                        } else {
                            recognitionsOption.setVisibility(View.GONE);
                        }
                    } else {
                        // Example: the content item is enabled but showUsersContentPostInProfile
                        // is false, while the social item is enabled and showUsersPostInProfile is
                        // true. The second clause holds, so posts are shown.
                        if (AppHelper.isFeedEnabled(getActivity()) || AppHelper.isPostsEnabled(getActivity())) {
                            // For other users an option also needs the user's own visibility
                            // profile permission, so a null permissions object hides posts and
                            // recognitions.
                            if ((dynamicOptionsData.getAppTab() != null && dynamicOptionsData.getAppTab().getContentItem() != null && dynamicOptionsData.getAppTab().getContentItem().getEnabled() && User.getPermissions() != null && User.getPermissions().getShowUsersContentPostInProfile()) ||
                                    (dynamicOptionsData.getAppTab() != null && dynamicOptionsData.getAppTab().getSocialItem() != null && dynamicOptionsData.getAppTab().getSocialItem().getEnabled() && User.getPermissions() != null && User.getPermissions().getShowUsersPostInProfile())) {
                                postsOption.setVisibility(View.VISIBLE);
                            } else {
                                postsOption.setVisibility(View.GONE);
                            }
                        } else {
                            postsOption.setVisibility(View.GONE);
                        }

                        if (AppHelper.isRecognitionEnabled(getActivity())) {
                            if ((dynamicOptionsData.getAppTab() != null && dynamicOptionsData.getAppTab().getRecognitionItem() != null && dynamicOptionsData.getAppTab().getRecognitionItem().getEnabled() && User.getPermissions() != null && User.getPermissions().getShowUsersRecognitionInProfile())) {
                                recognitionsOption.setVisibility(View.VISIBLE);
                            } else {
                                recognitionsOption.setVisibility(View.GONE);
                            }
                        } else {
                            recognitionsOption.setVisibility(View.GONE);
                        }
                    }
                } else {
                    postsOption.setVisibility(View.GONE);
                    recognitionsOption.setVisibility(View.GONE);
                }
            } else {
                postsOption.setVisibility(View.GONE);
                recognitionsOption.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Bind designation
        if (!TextUtils.isEmpty(User.getTitle())) {
            designationView.setVisibility(View.VISIBLE);
            designationView.setText(User.getTitle());
        } else {
            designationView.setVisibility(View.GONE);
        }
        // Name, last name and title are shown in the header, so those attributes are skipped; the
        // name match is case-sensitive. Attributes with an empty display value are dropped too.
        // The rest keep their server order.
        for (UserProfileAttribute attribute : User.getAttributes()) {
            if (!attribute.getAttributeName().equals("firstname") && !attribute.getAttributeName().equals("lastname") && !attribute.getAttributeName().equals("title") && (!TextUtils.isEmpty(attribute.getDisplayValue())))
                attributes.add(attribute);
        }
        // One full refresh after the list is rebuilt, since rows may have been both removed and
        // added.
        attributeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void initListeners() throws Exception {

    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public Class<RecognisedUsersViewModel> getViewModelClass() {
        return RecognisedUsersViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Returns a new factory on each call, built from the hosting activity and its application;
        // getActivity must be non-null at that point.
        return new InteractionViewModelFactory(getActivity().getApplication(), getActivity());
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onPermissionsGranted(int errorMode) {

    }

    /**
     * True once bindUser has stored a user. onRetry uses it to skip reloading a profile that is
     * already shown.
     */
    @Override
    public boolean isContentVisible() {
        return user != null;
    }

    /**
     * Posts, recognitions and the avatar viewer act only when a user is bound. The message
     * button's request is answered through observeRooms or observeChatPermission.
     */
    @Override
    public void onClick(View view) {
        if (view == profileImage) {
            openProfileImage();
        } else if (view == postsOption) {
            if (user != null) {
                ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                Bundle bundle = new Bundle();
                bundle.putString("extra_user_name", user.getFirstName());
                bundle.putString("extra_label", postsOption.getTitleText());
                bundle.putInt("extra_user_id", user.getId());
                // The posts screen gets the first name, the option's current title as its label
                // and the user id, with an empty shared-element list.
                transitionListener.onTransitionRequested(YourPostsFragment.newInstance(bundle), sharedElements);
            }
        } else if (view == chartOption) {
            ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putString("extra_user_name", user.getFirstName());
            bundle.putString("extra_label", chartOption.getTitleText());
            bundle.putInt("extra_user_id", user.getId());
            transitionListener.onTransitionRequested(OrgChartFragment.newInstance(bundle), sharedElements);
        } else if (view == recognitionsOption) {
            if (user != null) {
                openRecognitions();
            }
        } else if (view == backButton) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
                logException(ex);
            }
        } else if (view == messageButton) {
            try {
                chatViewModel.fetchRoom(buildChatParams(user));
            } catch (Exception ex) {
                logException(ex);
            }
        }
    }

    /**
     * Wraps the single id in an array under "userId"; for example, id 42 gives {"userId":[42]}.
     */
    public final JSONObject buildChatParams(UserData userInfo) throws Exception {
        JSONObject jsonParams = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(userInfo.getId());
        jsonParams.put("userId", jsonArray);
        return jsonParams;
    }

    /**
     * The user id is passed under "extra_content_filter_userid" rather than "extra_user_id", and
     * the label is the recognitions title set in bindUser.
     */
    public final void openRecognitions() {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_content_filter_userid", user.getId());
        bundle.putString("extra_user_name", user.getFirstName());
        bundle.putString("extra_label", recognitionsOption.getTitleText());
        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
        transitionListener.onTransitionRequested(UserRecognitionsFragment.newInstance(bundle), sharedElements);
    }

    /**
     * Edit launches through editProfileLauncher with request code 101, and its result is handled
     * in the launcher callback. Flag checks the bound user's flagged state first. The superclass
     * result is returned, so handling here does not consume the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == ViewIds.action_edit_profile) {
            Intent intent = new Intent(getActivity(), EditProfileActivity.class);
            intent.putExtra("activity_result_request_code", 101);
            editProfileLauncher.launch(intent);
        } else if (itemId == ViewIds.action_internal_share_profile) {
            try {
                AppHelper.shareProfile(getActivity(), user);
            } catch (Exception ex) {
                logException(ex);

            }
        } else if (itemId == ViewIds.action_flag_profile) {
            if (user.isFlagged()) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(StringIds.user_already_flagged), Toast.LENGTH_SHORT).show();
            } else {
                FlagDialog flagDialog = FlagDialog.newInstance(ContentKind.USER);
                flagDialog.setListener(this);
                flagDialog.show(getActivity().getSupportFragmentManager(), FlagDialog.class.getName());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the offset to a collapse fraction. With a scroll range of 300 and an offset of -150 the
     * fraction is 0.5: the title container is hidden (at least 0.3) but the toolbar title is not
     * yet shown (below 0.6). With a range of 0, 0/0 gives NaN, which fails both thresholds.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / scrollRange;
        updateTitleContainerVisibility(percentage);
        updateToolbarTitle(percentage);
    }

    /**
     * Fades the container out at 30% collapse and back in below it. The latch keeps each fade to
     * one run per crossing.
     */
    public final void updateTitleContainerVisibility(float percentage) {
        if (percentage >= 0.3f) {
            if (isTitleContainerVisible) {
                animateAlpha(titleContainer, 200, View.INVISIBLE); // Hide the title container when collapsed
                isTitleContainerVisible = false;
            }
        } else {
            if (!isTitleContainerVisible) {
                animateAlpha(titleContainer, 200, View.VISIBLE); // Show the title container when expanded
                isTitleContainerVisible = true;
            }
        }
    }

    /**
     * At 60% collapse, the toolbar title fades in with the user's full name and moves right of the
     * back button. Below that, it returns to the generic profile string with the expanded margins.
     * Text style and colour are reapplied in both directions.
     */
    public final void updateToolbarTitle(float percentage) {
        if (percentage >= 0.6f) {
            if (!isTitleShown) {
                // Fade in the collapsed toolbarTitle
                animateAlpha(toolbarTitle, 200, View.VISIBLE);
                // Shift the text to make space for the back button
                setTitleMargins(true);
                if (user != null) {
                    toolbarTitle.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
                }
                toolbarTitle.setTextAppearance(getActivity(), StyleIds.Style_Base_Header);
                toolbarTitle.setTextColor(getToolbarForegroundColor());
                isTitleShown = true;
            }
        } else {
            if (isTitleShown) {
                // Fade-out effect for the collapsed toolbarTitle
                animateAlpha(toolbarTitle, 200, View.INVISIBLE); // Fade out before the change
                // Reset the text position when the title is hidden
                setTitleMargins(false);
                toolbarTitle.setText(getString(StringIds.profile));

                toolbarTitle.setTextAppearance(getActivity(), StyleIds.Style_Base_Header);
                toolbarTitle.setTextColor(getToolbarForegroundColor());
                animateAlpha(toolbarTitle, 200, View.VISIBLE);
                isTitleShown = false;
            }
        }
    }

    /**
     * The layout params are replaced rather than edited, with weight 16 and a 10dp right margin.
     * The left margin is 55dp when collapsed and 25dp when expanded.
     */
    public void setTitleMargins(boolean titleCollapsed) {
        if (titleCollapsed) {
            // Wider left margin to leave room for the back button
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 16);
            params.setMargins(Utilities.dpToPx(55, getResources()), Utilities.dpToPx(0, getResources()), Utilities.dpToPx(10, getResources()),
                    Utilities.dpToPx(0, getResources()));
            toolbarTitle.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 16);
            params.setMargins(Utilities.dpToPx(25, getResources()), Utilities.dpToPx(0, getResources()), Utilities.dpToPx(10, getResources()),
                    Utilities.dpToPx(0, getResources()));
            toolbarTitle.setLayoutParams(params);
        }
    }

    /**
     * The visibility argument only picks the fade direction; the view's own visibility property is
     * never changed. fillAfter keeps the end alpha after the animation, so a faded-out view stays
     * laid out at alpha 0.
     */
    public static void animateAlpha(View view, long duration, int visibility) {
        AlphaAnimation alphaAnimation;
        if (visibility == View.VISIBLE) {
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f); // fade in
        } else {
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f); // fade out
        }
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true); // Ensure the view stays in the final state
        view.startAnimation(alphaAnimation);
    }

    // Opens a location, or an e-mail address or phone number given as text
    @Override
    public void onViewClick(int position, Object data) {
        if (data instanceof UserProfileAttribute) {
            try {
                // The location id is read from the "id" field of the attribute's JSON metadata;
                // a value that is not an object with an "id" is logged, as malformed JSON is.
                int locationId = new Gson().toJsonTree(((UserProfileAttribute) data).getAttributeValue()).getAsJsonObject().get("id").getAsInt();
                ArrayList<Pair<View, String>> arrayList = new ArrayList<>();
                transitionListener.onTransitionRequested(LocationDetailsFragment.newInstanceById(locationId, postsOption.getTitleText()), arrayList);
            } catch (Exception ex) {
                logException(ex);
            }
        } else {
            if ((data instanceof String) && InputValidator.isValid((String) data)) {
                if (getActivity() != null)
                    UiHelper.sendEmail(getActivity(), (String) data);
            } else if (data instanceof String) {
                if (getActivity() != null)
                    UiHelper.dialPhone(getActivity(), (String) data);
            }
        }
    }

    /**
     * Opens the viewer with a one-item media list holding the profile image URL; nothing happens
     * when there is no user or no URL.
     */
    public final void openProfileImage() {
        try {
            if (user != null && !TextUtils.isEmpty(user.getProfileImageUrl())) {
                ArrayList<MediaData> mediaList = new ArrayList<>();
                MediaData media = new MediaData();
                media.setDuration(1);
                media.setPath(user.getProfileImageUrl());
                mediaList.add(media);
                DragToDismissActivity.start(getActivity(), mediaList, 1, 0, profileImage);
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Submits the flag for the userId read from the arguments, together with the reason chosen in
     * the dialog. Success comes back through observeFlagSuccess.
     */
    @Override
    public void onFlagSubmitted(String selectedRadioName) throws Exception {
        viewModel.submitFlag(userId, selectedRadioName,3);
    }

    /**
     * Header areas take the toolbar background colour, and text and the back arrow take the
     * foreground colour. The arrow drawable is wrapped and mutated before tinting, so the tint
     * applies to this copy rather than to the shared drawable state.
     */
    public final void applyProfileThemeColors() throws Exception {
        toolbar.setBackgroundColor(getToolbarBackgroundColor());
        appBarLayout.setBackgroundColor(getToolbarBackgroundColor());
        designationView.setBackgroundColor(getToolbarBackgroundColor());
        nameView.setTextColor(getToolbarForegroundColor());
        designationView.setTextColor(getToolbarForegroundColor());
        toolbarTitle.setTextColor(getToolbarForegroundColor());
        Drawable unwrappedDrawable = backButton.getDrawable();
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable.mutate(), getToolbarForegroundColor());
        backButton.setImageDrawable(wrappedDrawable);
    }

    /**
     * Reloads only while no user is bound, and hides the empty state first so the loading UI can
     * show.
     */
    @Override
    public void onRetry() {
        if (userId != -1 && !isContentVisible()) {
            hideEmptyState();
            loadProfile();
        }
    }

    public final void loadProfile() {
        // A deep link takes priority over the numeric id; the profile is loaded by target id and
        // query params from the link, otherwise only when userId is non-zero, so a fragment built without
        // either extra loads nothing.
        if (isFromDeepLink && deepLinkData != null) {
            viewModel.loadUserProfile(0, deepLinkData.getTargetId(), deepLinkData.getParams());
        } else if (userId != 0) {
           // The numeric id is sent as a string with no query params, matching the shape of the
           // deep-link call.
           viewModel.loadUserProfile(0, String.valueOf(userId),null);
        }
    }

    /**
     * The e-mail row opens a mail composer only when the viewed id differs from
     * HubPrefs.getCurrentUserId. A phone row is recognised by type "PHONE" or name "phone". A
     * location row opens its location screen. A "reportToUser" row with a user opens that person's
     * profile.
     */
    @Override
    public void onAttributeClicked(UserProfileAttribute attribute, int position) {
        if (attribute != null) {
            try {
                if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("email")) {
                    if (userId != HubPrefs.getCurrentUserId()) {
                        if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                            String email = attribute.getDisplayValue();
                            UiHelper.sendEmail(getActivity(), email);
                        }
                    }
                } else if ((!TextUtils.isEmpty(attribute.getAttributeType()) && attribute.getAttributeType().equalsIgnoreCase("PHONE")) || (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("phone"))) {
                    if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                        String phone = attribute.getDisplayValue();
                        UiHelper.dialPhone(getActivity(), phone);
                    }
                } else if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("location")) {
                    if (!TextUtils.isEmpty(attribute.getDisplayValue())) {
                        try {
                            // Only JSON syntax errors are caught here; a missing "id" or
                            // non-object value throws other exceptions, which reach the outer
                            // catch and are logged there.
                            int locationId = new Gson().toJsonTree(attribute.getAttributeValue()).getAsJsonObject().get("id").getAsInt();
                            ArrayList<Pair<View, String>> arrayList = new ArrayList<>();
                            transitionListener.onTransitionRequested(LocationDetailsFragment.newInstanceById(locationId, postsOption.getTitleText()), arrayList);
                        } catch (JsonSyntaxException ex) {
                            logException(ex);
                        }
                    }
                } else if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("reportToUser") && attribute.getUser() != null) {
                    ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_user_id", attribute.getUser().getId());
                    bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", false);
                    bundle.putBoolean("ExtraParamsDeepLink", true);
                    // The nested profile gets a plain bundle, so its onCreate reads
                    // "extra_user_id" and loads by that numeric id.
                    transitionListener.onTransitionRequested(ProfileFragment.newInstance(bundle), sharedElements);
                }
            } catch (Exception ex) {
                logException(ex);
            }
        }
    }

    /**
     * The menu argument is ignored; items go into the toolbar's own menu, which is cleared first
     * so repeated calls do not stack duplicate items. Before a user is bound, every item is
     * hidden. The overflow icon takes the foreground colour and the other icons black. On the own
     * profile, edit shows and flag hides; for other users, overflow, edit and flag are hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (toolbar != null) {
            if (toolbar.getMenu() != null) {
                toolbar.getMenu().clear();
            }
            toolbar.inflateMenu(MenuRes.menu_profile_edit);
            Menu menuItems = toolbar.getMenu();
            if (menuItems != null) {
                if (user != null) {
                    Drawable overFlowIconWrapped = menuItems.findItem(ViewIds.action_menu).getIcon();
                    overFlowIconWrapped.mutate();
                    overFlowIconWrapped.setColorFilter(getToolbarForegroundColor(), PorterDuff.Mode.SRC_IN);
                    Drawable plState = menuItems.findItem(ViewIds.action_edit_profile).getIcon();
                    plState.mutate();
                    plState.setColorFilter(getResources().getColor(ColorIds.black), PorterDuff.Mode.SRC_IN);
                    Drawable plShareIcon = menuItems.findItem(ViewIds.action_internal_share_profile).getIcon();
                    plShareIcon.mutate();
                    plShareIcon.setColorFilter(getResources().getColor(ColorIds.black), PorterDuff.Mode.SRC_IN);
                    Drawable plFlagIcon = menuItems.findItem(ViewIds.action_flag_profile).getIcon();
                    plFlagIcon.mutate();
                    plFlagIcon.setColorFilter(getResources().getColor(ColorIds.black), PorterDuff.Mode.SRC_IN);
                    if (user.getId() == HubPrefs.loadUserId(getActivity())) {
                        menuItems.findItem(ViewIds.action_edit_profile).setVisible(true);
                        menuItems.findItem(ViewIds.action_flag_profile).setVisible(false);
                    } else {
                        menuItems.findItem(ViewIds.action_menu).setVisible(false);
                        menuItems.findItem(ViewIds.action_edit_profile).setVisible(false);
                        menuItems.findItem(ViewIds.action_flag_profile).setVisible(false);
                    }
                    if (AppHelper.isProfileShareEnabled(getActivity()))
                        menuItems.findItem(ViewIds.action_internal_share_profile).setVisible(true);
                    else
                        menuItems.findItem(ViewIds.action_internal_share_profile).setVisible(false);
                    menuItems.findItem(ViewIds.action_internal_share_profile).setVisible(false);
                } else {
                    menuItems.findItem(ViewIds.action_menu).setVisible(false);
                    menuItems.findItem(ViewIds.action_edit_profile).setVisible(false);
                    menuItems.findItem(ViewIds.action_internal_share_profile).setVisible(false);
                    menuItems.findItem(ViewIds.action_flag_profile).setVisible(false);
                }
            }
        }
    }

    /**
     * When the fragment becomes visible again, the toolbar menu is rebuilt if it has no visible
     * items. The profile is reloaded if the view model reports an error.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                if (getActivity() != null) {
                    // Rebuild the toolbar menu if it has no visible items
                    if (toolbar != null
                            && (toolbar.getMenu() == null || toolbar.getMenu() != null && !toolbar.getMenu().hasVisibleItems())) {
                        try {
                            getActivity().invalidateOptionsMenu();
                            onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                        } catch (Exception ex) {
                            logException(ex);
                        }
                    }
                }
                if (viewModel.hasError()) {
                    loadProfile();
                }
            } catch (Exception ex) {
                logException(ex);
            }
        }
    }

}
