/*
 * Composes a social-feed post, either creating a new one or editing an existing one passed in
 * through the intent, in a chosen channel with text, mentions, tagged users, media or a gif and an
 * optional link preview. onCreate builds the views and reads the extras, or asks for media
 * permissions first when share data is present, and then initData registers the view-model
 * observers once and loads channels if needed. On submit, posts with only server-side media go
 * straight to the view model, while local files go through submitPostFlow, prepareUploadTypes,
 * uploadMedia, uploadChannelMedia and applyUploadedMedia, then the posting dialog, and finally
 * onUploadSucceeded. albumFiles, mediaDataList, mediaIds, uploadMediaTypes and mentionedUsers are
 * shared across these steps, and a returned post is broadcast before the screen closes.
 */
package com.cybenex.socialfeed.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import adapter.SuggestionSpinnerAdapter;
import com.giphy.sdk.ui.Giphy;
import app.api.HubApiClient;
import com.cybenex.autolinklibrary.AutoLinkMovementMethod;
import com.cybenex.autolinklibrary.AutoLinkSpan;
import com.cybenex.autolinklibrary.AutoLinkUtils;
import callbacks.CommentClickListener;
import callbacks.MenuListener;
import app.dialogs.ProgressListDialog;
import disposables.DisposableManager;
import error.ErrorDisplayMode;
import error.WrappedException;
import giphyutils.GiphyMediaUtils;
import app.image.BitmapHelper;
import app.commentevents.CommentListener;
import app.util2.Limits;
import app.listeners.ClickThrottle;
import app.listeners.FontLoader;
import app.listeners.ThrottledClickListener;
import com.cybenex.socialfeed.tokenization.QueryTokenReceiver;
import media.picker.MediaPicker;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources2.QuantityResources;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;
import socialfeed.suggestions.ui.MentionSuggestionsBuilder;
import upload.UploadCategory;
import app.content2.MediaItem;
import app.content2.MediaLocation;
import video.VideoLimits;
import app.socialfeed2.SocialFeedViewModel2;
import app.socialfeed2.SocialFeedViewModelFactory2;

import com.giphy.sdk.core.models.Media;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.BaseModel;
import com.cybenex.base.ShareIntentData;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.views.GiphySelectionView;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.new_models.UploadedMedia;
import com.cybenex.content.views.MediaUploadItemView;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dragtodismiss.DragToDismissGiphyActivity;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.mvp.MediaPermissions;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.customview.CustomSocialChannelView;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.customview.views.RichEditorView;
import com.cybenex.socialfeed.models.GiphyMedia;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;
import com.cybenex.socialfeed.tokenization.QueryToken;
import com.cybenex.socialfeed.view.AsymmetricView;
import com.cybenex.socialfeed.view.GiphyMediaView;
import com.cybenex.socialfeed.view.UrlPreview;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.ChipsViewNew;
import com.cybenex.util.UiHelper;
import helpers.MediaLimits;
import com.cybenex.util.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * Activity that acts as its own mention-query receiver, chip listener, upload callback and click
 * handler, so most UI events end up in methods of this one class and share its fields.
 */
public class PostFeedActivityNew extends
        BaseActivity<SocialFeedViewModel2>
        implements QueryTokenReceiver,
        ChipsViewNew.OnTagSelectListener,
ChipsViewNew.OnTagDeleteListener,
        CommentClickListener,
        MediaUploadItemView.UploadCallback,
        CommentListener,
        MenuListener,
        RichEditorView.UserInsertListener {
    public RichEditorView richEditorView;
    public RichEditText postEditText;
    public Toolbar postToolbar;
    public AsymmetricView mediaAsymmetricView;
    public TextView userNameHeaderText;
    /**
     * JSON of the most recently loaded link preview. It is sent with the post only while
     * isUrlPreviewActive is true, so hiding the preview drops it from the request without clearing
     * this string.
     */
    public String previewJson = "";

    public List<Person> peopleList;
    /**
     * The delayed preview fetch that is waiting to run. It is kept so detectUrlInText can cancel
     * it when a different URL shows up within the debounce window.
     */
    public PostFeedActivityNew.PreviewFetchRunnable previewRunnable;

    /**
     * Suggestion source handed to the editor. observePeople rebuilds it from peopleList after
     * every page of user results.
     */
    public MentionSuggestionsBuilder peopleDatabase;
    public GiphyMedia giphyMedia;
    public RelativeLayout giphySelectedLayout;
    public GiphyMediaView giphyMediaView;
    public ImageView deleteGiphyButton;
    public TextView channelTitleText;
    public RelativeLayout channelLayout;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Set by initData so the LiveData observers are added only once, even when initData runs again
     * after share permissions are granted.
     */
    public boolean observersRegistered;
    public CustomSocialChannelView socialChannelView;
    public TextView lengthText;
    public ImageView tagUserIcon, addMediaIcon;
    public RelativeLayout topLayout;
    public ColorStateList defaultTextColors;
    public Button postButton;
    public ProgressBar channelProgressBar;
    public boolean isFromChannel;
    public boolean isEditMode;
    /**
     * Page index for mention suggestions. onQueryReceived resets it to 0, the scroll listener
     * increments it, and observePeople replaces the list on page 0 but appends on later pages.
     */
    public int pageNumber = 0;
    public ChipsViewNew chipsView;
    public UserProfileImageView userAvatarView;
    public UrlPreview urlPreview;
    /**
     * Display models derived from albumFiles by setSelectedMedia. Size validation and content-URI
     * resolution read from this list, not from albumFiles.
     */
    public ArrayList<MediaData> mediaDataList = new ArrayList<>();
    public ArrayList<UserData> mentionedUsers = new ArrayList<>();
    /**
     * Selected media. A fileId containing "http" marks an item that is already on the server, and
     * for such items dateAdded holds its server media id, as set by loadEditFeedData.
     */
    public ArrayList<AlbumFile> albumFiles = new ArrayList<>();

    /**
     * Media ids placed in the outgoing request. collectMediaIds rebuilds or replaces this list
     * inside buildPostRequest.
     */
    public ArrayList<Integer> mediaIds = new ArrayList<>();

    /**
     * Set to 1 by applyUploadedMedia. uploadChannelMedia shows the posting dialog only once this
     * equals both the number of upload types and pendingUploadCount.
     */
    public int channelLoadState = 0;
    public int pendingUploadCount = 0;
    public SocialFeedDataModel feedData;
    public SocialChannelModel socialChannel;

    public QueryToken queryToken;
    public ListView suggestionsList;
    public boolean isSuggestionsLoading;
    public ImageView addGifIcon;
    public GiphySelectionView giphySelectionView;

    /**
     * Upload batches for local files. prepareUploadTypes adds at most one SOCIALFEED entry, and
     * the upload code reads only index 0.
     */
    public ArrayList<UploadMediaType> uploadMediaTypes;
    public Handler mainHandler;
    /**
     * Request code from the launching intent, echoed back in the result broadcast so the caller
     * can match the reply.
     */
    public int requestCode = 0;
    /**
     * URL whose preview was last requested. detectUrlInText skips a match equal to it (ignoring
     * case), and resets it to empty when the text no longer has a URL.
     */
    public java.lang.String lastPreviewUrl = "";
    public boolean isUrlPreviewActive;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    public String currentUserName = "";
    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so the
     * launcher is set up at construction. The one launcher serves both the channel picker and the
     * user picker, and the replies are told apart by the "activity_result_request_code" extra in
     * the returned data.
     */
    public PostFeedActivityNew() {
        // Register the launcher and result handler
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult // Pass the result to the method
        );
    }


    /**
     * Routes a picker result by the request code carried in its data: 102 is a channel selection
     * and 302 a tagged-user list. Results without data end after the trial flag reset.
     */
    private void handleActivityResult(ActivityResult result) {
        int requestCode = 0;

        if (result.getData() != null) {
            requestCode = result.getData().getIntExtra("activity_result_request_code", 0);
        }

        // Runs for every result, including cancelled ones that carry no data, because it comes
        // before the null-data return.
        HubPrefs.isTrialMode = false;

        if (result.getData() == null) {
            return;
        }

        if (requestCode == 102) {
            try {
                Intent data = result.getData();

                // A missing channel parcel leaves the current channel as it is, so backing out of
                // the picker does not clear the selection.
                SocialChannelModel channelModel = data.getParcelableExtra("extra_social_channel");
                if (channelModel == null) {
                    return;
                }

                socialChannel = channelModel;
                updateChannelView();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 302) {

            ArrayList<UserData> userList =
                    result.getData().getParcelableArrayListExtra("extra_user_list");

            // Each returned user is marked with tagged type 1, because updateTaggedUsers only
            // shows users of that type. A null or empty list clears all tags.
            if (userList != null && userList.size() > 0) {
                for (UserData user : userList) {
                    user.setTaggedType(1);
                }

                mentionedUsers = userList;
            } else {
                mentionedUsers.clear();
                mentionedUsers = new ArrayList<>();
            }

            try {
                updateTaggedUsers();
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    @Override
    public void onGifSelected(String url, Media media) {
        Log.e("onGiphySelection", url);
        showGiphy(media.getId(), url, GiphyMediaUtils.getAspectRatio(media));
    }

    /**
     * Builds the "global" placeholder channel with id -1. buildPostRequest sends no channel id for
     * placeholders, and initData still loads channels when it sees one outside a channel context.
     */
    public final SocialChannelModel createGlobalChannel() {
        SocialChannelModel model = new SocialChannelModel();
        model.setId(-1);
        model.setName(getResources().getString(StringIds.global));
        model.setPlaceholder(true);
        return model;
    }
    /**
     * Opens the composer with a preset channel through the caller's launcher. It does nothing when
     * the fragment is detached, and the request code travels in the intent so it can come back in
     * the result.
     */
    public static void startFromChannel(Fragment fragment,
                                        int requestCode,
                                        SocialChannelModel channelModel,
                                        boolean isFromChannel,
                                        ActivityResultLauncher<Intent> launcher) {

        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        Intent intent = new Intent(
                fragment.getActivity(),
                PostFeedActivityNew.class
        );

        intent.putExtra("extra_social_channel", channelModel);
        intent.putExtra("extra_is_from_channel", isFromChannel);
        intent.putExtra("activity_result_request_code", requestCode);

        launcher.launch(intent);
    }
    /**
     * With a request code the composer is launched through the given launcher. Without one it uses
     * a plain startActivity, so readIntentExtras falls back to request code 0. An empty title is
     * not sent, and updateToolbarTitle then uses the default "create post" text.
     */
    public static void startWithTitle(Fragment fragment, String title,
                                      Integer requestCode, ActivityResultLauncher<Intent> activityResultLauncher) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), PostFeedActivityNew.class);

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }

        if (requestCode != null) {
            intent.putExtra("activity_result_request_code", requestCode);
            activityResultLauncher.launch(intent);
        } else {
            fragment.startActivity(intent);
        }
    }

    /**
     * Opens the composer to edit an existing post. feedData must not be null because its id is
     * read here. extra_is_from_channel is set to true only when a channel model is given.
     */
    public static void startForEdit(
            Fragment fragment,
            int requestCode,
            SocialFeedDataModel feedData,
            int position,
            SocialChannelModel channelModel,
            boolean isFromChannel, ActivityResultLauncher<Intent> activityResultLauncher) {

        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        Intent intent = new Intent(
                fragment.getActivity(),
                PostFeedActivityNew.class
        );

        // The extras are chained because Intent.putExtra returns the same intent.
        intent.putExtra("extra_feed_data", feedData)
                .putExtra("extra_feed_id", feedData.getId())
                .putExtra("extra_is_for_edit_feed", true)
                .putExtra("extra_feed_position", position)
                .putExtra("extra_social_channel", channelModel);

        if (channelModel != null) {
            intent.putExtra("extra_is_from_channel", true);
        }

        intent.putExtra("activity_result_request_code", requestCode);

        activityResultLauncher.launch(intent);
    }

    /**
     * Static forwarders that take the activity as an argument and call its instance methods.
     * Exceptions from the checkText and refresh variants go back to the caller.
     */
    public static void logListenerError(PostFeedActivityNew activity, Throwable e) {
        activity.logError(e);
    }

    public static void logWatcherError(PostFeedActivityNew activity, Throwable e) {
        activity.logError(e);
    }

    public static void checkTextForUrl(PostFeedActivityNew activity, String text) throws Exception {
        activity.detectUrlInText(text);
    }

    public static void refreshCharCount(PostFeedActivityNew activity, String text) throws Exception {
        activity.updateCharCount(text);
    }

    /**
     * Reads launch extras into the mode flags and channel. The edit branch and the channel branch
     * exclude each other: the edit flag is checked first and the channel flag only when there is
     * no edit extra. Any failure is logged and leaves the defaults in place, which means create
     * mode with no channel.
     */
    public final void readIntentExtras() {
        try {
            if (getIntent() == null) {
                return;
            }

            requestCode = getIntent().getIntExtra("activity_result_request_code", 0);

            if (getIntent().hasExtra("extra_is_for_edit_feed")) {
                isEditMode = getIntent().getBooleanExtra("extra_is_for_edit_feed", false);

                if (isEditMode) {
                    isFromChannel = getIntent().getBooleanExtra("extra_is_from_channel", false);

                    if (getIntent().hasExtra("extra_feed_data")) {
                        feedData = getIntent().getParcelableExtra("extra_feed_data");
                    }

                    if (getIntent().hasExtra("extra_feed_position")) {
                        getIntent().getIntExtra("extra_feed_position", -1);
                    }

                    // In edit mode a null channel parcel becomes the global placeholder, so the
                    // channel view and the request treat the post as channel-less.
                    if (getIntent().hasExtra("extra_social_channel")) {
                        try {
                            SocialChannelModel model = getIntent().getParcelableExtra("extra_social_channel");
                            if (model != null) {
                                model.setExpanded(true);
                                socialChannel = model;
                            }else{
                                socialChannel = createGlobalChannel();
                            }
                        } catch (Exception e) {
                            logError(e);
                        }
                    }
                }

            } else if (getIntent().hasExtra("extra_is_from_channel")) {
                isFromChannel = getIntent().getBooleanExtra("extra_is_from_channel", false);

                // A channel with id -1 is the global placeholder. Clearing it here makes initData
                // load the real channel list instead of showing the placeholder.
                if (getIntent().hasExtra("extra_social_channel")) {
                    socialChannel = getIntent().getParcelableExtra("extra_social_channel");

                    // Reset channel if it's global
                    if (socialChannel != null && socialChannel.getId() == -1) {
                        isFromChannel = false;
                        socialChannel = null;
                    }
                }
            }

        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Keeps the posting dialog on screen after a failed upload but lets the user close it.
     */
    @Override
    public void onUploadFailed() {
        if (postDialog != null) {
            postDialog.setCloseVisible(true);
        }
    }

    /**
     * Collects the ids of items already on the server (http fileId, id stored in dateAdded) first
     * and then the newly uploaded ids, and then creates or updates the post. The request's media
     * ids come from collectMediaIds, which buildPostRequest calls.
     */
    @Override
    public void onUploadSucceeded(UploadCategory category, List<UploadedMedia> uploadedFiles) {
        try {
            postDialog.dismiss();
            mediaIds.clear();

            for (AlbumFile file : albumFiles) {
                if (file.getFileId().contains("http")) {
                    mediaIds.add((int) file.getDateAdded());
                }
            }

            for (UploadedMedia media : uploadedFiles) {
                mediaIds.add(media.getMediaId());
            }

            // An update needs feedData for the post id, so nothing is sent in edit mode without
            // it.
            if (isEditMode) {
                if (feedData != null) {
                    viewModel.updatePost(feedData.getId(),buildPostRequest(mediaIds));
                }
            } else {
                viewModel.createPost(buildPostRequest(mediaIds));
            }

        } catch (Exception e) {
            logError(e);
        }
    }



    /**
     * Delayed link-preview fetch. The result comes back through observeUrlPreview.
     */
    public class PreviewFetchRunnable implements Runnable {

        public String url;

        public PreviewFetchRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            Utilities.logMessage("Url", url + "    Inside run");
            // Recording the URL before the request stops detectUrlInText from scheduling the same
            // URL again while the request is in flight.
            lastPreviewUrl = url;
            viewModel.loadUrlPreview(url);
        }
    }

    /**
     * Fills mediaIds for the request. In edit mode it lists the server ids of kept items first and
     * then every id in each upload type; for example, kept ids 11 and 12 with an upload of [40]
     * give [11, 12, 40]. In create mode mediaIds becomes the ids list of the last upload type, and
     * with no upload types the current contents stay.
     */
    public final void collectMediaIds() {
        if (isEditMode) {
            mediaIds.clear();

            for (int i = 0; i < albumFiles.size(); i++) {
                if (albumFiles.get(i).getFileId().contains("http")) {
                    mediaIds.add((int) albumFiles.get(i).getDateAdded());
                }
            }

            for (int i = 0; i < uploadMediaTypes.size(); i++) {
                if (uploadMediaTypes.get(i).getIds() != null && uploadMediaTypes.get(i).getIds().size() > 0) {
                    for (int j = 0; j < uploadMediaTypes.get(i).getIds().size(); j++) {
                        mediaIds.add(uploadMediaTypes.get(i).getIds().get(j));
                    }
                }
            }
        } else {
            for (int i = 0; i < uploadMediaTypes.size(); i++) {
                mediaIds.clear();
                mediaIds = uploadMediaTypes.get(i).getIds();
            }
        }
    }

    /**
     * Wraps the whole text in one link-coloured span that opens the user picker when clicked.
     * updateTaggedUsers uses it for the "+N others" part.
     */
    public final SpannableStringBuilder buildLinkSpan(String text, Activity activity) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString string = new SpannableString(text);
        string = new SpannableString(text);

        // The user id and name passed here do not change what the span does: a click always opens
        // the full picker.
        AutoLinkSpan span = createUserListSpan(ContextCompat.getColor(activity, ColorIds.usernamecolor), 0, "", activity);

        string.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(string);

        return builder;
    }

    /**
     * Builds a per-user span as a PostClickListener that carries the user's id and preferred
     * identifier, coloured with the username colour and light grey when pressed.
     */
    public final AutoLinkSpan createUserSpan(int color, int userId, String userName, Activity activity) {
        return new PostClickListener(this, color, Color.LTGRAY, false, activity, userId, userName);
    }

    /**
     * Span whose clicks go through ClickThrottle, so quick repeated taps do not launch the user
     * picker more than once.
     */
    public final AutoLinkSpan createUserListSpan(int color, int userId, String userName, Activity activity) {
        return new AutoLinkSpan(color, Color.LTGRAY, false) {
            @Override
            public void onClick(View view) {
                ClickThrottle.getInstance().runThrottled(new ClickThrottle.Action() {
                    @Override
                    public void run() {
                        openUserPicker();
                    }
                });
            }
        };
    }
    /**
     * Styled like a link in the regular typeface, but its click does nothing. It is used for
     * connective words such as "with" and "and" so they match the names around them.
     */
    public final AutoLinkSpan createPlainLinkSpan(int color, Activity activity) {
        return new AutoLinkSpan(color, Color.LTGRAY, false, FontLoader.getInstance().loadRegularTypeface(activity)) {
            @Override
            public void onClick(View view) {
                ClickThrottle.getInstance().runThrottled(new ClickThrottle.Action() {
                    @Override
                    public void run() {
                        // No action
                    }
                });
            }
        };
    }
    public final SpannableStringBuilder buildPlainLinkText(String text, Activity activity) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString string = new SpannableString(text);
        AutoLinkSpan span = createPlainLinkSpan(ContextCompat.getColor(activity, ColorIds.usernamecolor), activity);
        string.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(string);
        return builder;
    }

    /**
     * Joins display names with ", ", each name in its own user span. For [Ann Lee, Bo Kim] the
     * result is "Ann Lee, Bo Kim", where the comma and space belong to the second span. A null or
     * empty list gives an empty builder.
     */
    public final SpannableStringBuilder buildUserNamesText(ArrayList<UserData> users, Activity activity) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (users != null && users.size() > 0) {
            for (UserData user : users) { // Process ALL users
                String displayName;
                SpannableString string;

                // A non-empty builder means an earlier name was added, so this name gets the
                // separator in front.
                if (builder.length() > 0) {
                    // Format: ", Name"
                    displayName = ", " + Utilities.getUserName(user.getFirstName(), user.getLastName());
                    string = new SpannableString(displayName);
                    AutoLinkSpan span = createUserSpan(
                            ContextCompat.getColor(activity, ColorIds.usernamecolor),
                            user.getId(),
                            user.getPreferredIdentifier(),
                            activity
                    );
                    string.setSpan(span, 0, displayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(string);
                } else {
                    // First user: no comma prefix
                    displayName = Utilities.getUserName(user.getFirstName(), user.getLastName());
                    string = new SpannableString(displayName);
                    AutoLinkSpan span = createUserSpan(
                            ContextCompat.getColor(activity, ColorIds.usernamecolor),
                            user.getId(),
                            user.getPreferredIdentifier(),
                            activity
                    );
                    string.setSpan(span, 0, displayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(string);
                }
            }
        }

        return builder;
    }
    /**
     * Processes share data carried in a ShareIntentData parcel, whose title holds the intent
     * action and whose text holds the MIME type. Both send paths need two AppHelper flags; without
     * them the permission dialog is shown and initData is skipped. initData runs when there is no
     * share data, when the action is neither send type, or when loading began without error.
     */
    public final void handleShareIntent() {
        boolean isValidIntent = true;
        ShareIntentData intentData;
        try {
            intentData = getIntent().getParcelableExtra("extra_param_result_key");
            if (intentData != null) {
                String action = intentData.getTitle();
                String type = intentData.getText();

                if (Intent.ACTION_SEND.equals(action) && type != null) {
                    try {
                        if (AppHelper.hasHubSocialFlag(PostFeedActivityNew.this) && AppHelper.hasOptionsFlagM(PostFeedActivityNew.this)) {
                            // Image and non-image MIME types take the same path. The type only has
                            // to be non-null.
                            if (type.startsWith("image/")) {
                                loadSharedMedia(intentData);
                            } else {
                                // Handle other types of shared content.
                                loadSharedMedia(intentData);
                            }
                        } else {
                            showChannelPermissionError();
                            isValidIntent = false;
                        }
                    } catch (Exception e) {
                        logError(e);
                        isValidIntent = false;
                    }
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                    // Handle multiple files being shared.
                    try {
                        if (AppHelper.hasHubSocialFlag(PostFeedActivityNew.this) && AppHelper.hasOptionsFlagM(PostFeedActivityNew.this)) {
                            if (type.startsWith("image/")) {
                                loadSharedMultipleMedia(intentData);
                            } else {
                                // Handle other types of shared content.
                                loadSharedMultipleMedia(intentData);
                            }
                        } else {
                            showChannelPermissionError();
                            isValidIntent = false;
                        }
                    } catch (Exception e) {
                        logError(e);
                        isValidIntent = false;
                    }
                }
            }
            if (isValidIntent) {
                initData();
            }
        } catch (Exception e) {
            logError(e);
        }
    }
    /**
     * Starts from the first shared URI and hands the share data to MediaPicker. On success the
     * picked files replace albumFiles and go through setSelectedMedia, which binds the media view
     * itself.
     */
    public void loadSharedMedia(ShareIntentData intentData) {
        try {
            String action = intentData.getTitle();
            String returnType = intentData.getText();
            ArrayList<Uri> imageUris = new ArrayList<>();
            imageUris = intentData.getUris();
            Uri fileNameUri = imageUris.get(0);
            // mediaDataList is cleared before the picker call, so the bind below happens only if
            // the picker has already filled the list through setSelectedMedia by the time it
            // returns.
            mediaDataList.clear();

            if (fileNameUri != null) {
                MediaPicker.handleSharedImage(PostFeedActivityNew.this, intentData, new MediaPicker.PickResultListener<AlbumFile>() {
                    @Override
                    public void onResult(MediaPicker.MediaType2 type, ArrayList<AlbumFile> files) {
                     try{

                         albumFiles.clear();
                         albumFiles.addAll(files);
                         setSelectedMedia(albumFiles);
                     } catch (Exception e) {
                         logError(e);
                     }
                    }

                    @Override
                    public void onError(String msg) {
                        try {
                            Toast.makeText(PostFeedActivityNew.this, getResources().getString(StringIds.unable_to_share), Toast.LENGTH_SHORT).show();
                        } catch (Resources.NotFoundException e) {
                            logError(e);
                        }
                    }
                });
            } else {
                Toast.makeText(this, getResources().getString(StringIds.unable_to_share), Toast.LENGTH_SHORT).show();
            }
            if (mediaDataList != null && mediaDataList.size() > 0) {
                mediaAsymmetricView.bindMedia(mediaDataList, this);
            }

        } catch (Resources.NotFoundException e) {
            logError(e);
        }
    }

    /**
     * Handles several shared items. Sharing more than MediaPicker.maxVideoCount items shows a
     * limit toast and closes the screen, and a null URI list returns without doing anything.
     */
    public void loadSharedMultipleMedia(ShareIntentData intentData) {
        try {
            ArrayList<Uri> imageUris = intentData.getUris();
            mediaDataList.clear();


            if (imageUris != null) {

                if (imageUris.size() > MediaPicker.maxVideoCount) {
                    Toast.makeText(this, getResources().getString(StringIds.media_item_limit, MediaPicker.maxVideoCount), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                MediaPicker.handleSharedImages(PostFeedActivityNew.this, intentData, new MediaPicker.PickResultListener<AlbumFile>() {
                    @Override
                    public void onResult(MediaPicker.MediaType2 type, ArrayList<AlbumFile> files) {
                        try{
                            albumFiles.clear();
                            albumFiles.addAll(files);
                            setSelectedMedia(albumFiles);
                        } catch (Exception e) {
                            logError(e);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(PostFeedActivityNew.this, getResources().getString(StringIds.unable_to_share), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                return;
            }
            // Binding happens only when the picker filled mediaDataList before returning;
            // otherwise setSelectedMedia binds later, when the result arrives.
            if (mediaDataList == null) return;
            if (mediaDataList.size() <= 0) return;

        } catch (Resources.NotFoundException e) {
            logError(e);
            return;
        }
        try {
            mediaAsymmetricView.bindMedia(mediaDataList, this);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * A tap on a media tile reopens the picker with the current selection. count is passed on as
     * the picker's count argument.
     */
    @Override
    public void onMediaClick(int count, View view, String mediaPath, int type, int index) {
        try {
            editMedia(count);
        } catch (Exception e) {
            logError(e);
        }
    }


    /**
     * Finds and wires every view. It has to run before any other method that touches views, which
     * is why onCreate calls it before showCurrentUser, readIntentExtras and initData.
     */
    public final void initViews() throws Exception {
        mainHandler = new Handler(Looper.getMainLooper());

        localBroadcastManager = LocalBroadcastManager.getInstance(PostFeedActivityNew.this);
        uploadMediaTypes = new ArrayList<>();

        topLayout = findViewById(ViewIds.rlPostFeedTopLayout);
        urlPreview = findViewById(ViewIds.rlPreview);
        richEditorView = findViewById(ViewIds.editor);
        suggestionsList = richEditorView.findViewById(ViewIds.suggestions_list);
        richEditorView.setQueryTokenReceiver(this);
        richEditorView.setUserInsertListener(this);
        richEditorView.setSuggestionsListBuilder(new SuggestionSpinnerAdapter());
        peopleList = new ArrayList<>();
        // On a fresh create peopleDatabase is still null, so the editor gets a suggestion source
        // only once observePeople has built one.
        if (peopleDatabase!=null){
            try{
                richEditorView.onQueryReady(peopleDatabase, "people-database");

            } catch (Exception e){
                logError(e);
            }
        }
        postToolbar = (Toolbar) findViewById(ViewIds.app_bar);
        mediaAsymmetricView = findViewById(ViewIds.asymmetricView);
        giphySelectedLayout = findViewById(ViewIds.rlGphSelected);
        giphySelectedLayout.setVisibility(View.GONE);
        giphyMediaView = findViewById(ViewIds.giphyMediaView);
        giphyMediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DragToDismissGiphyActivity.start(PostFeedActivityNew.this, giphyMedia.getId(), 0, giphyMediaView);
            }
        });

        deleteGiphyButton = findViewById(ViewIds.ivDeleteGph);
        deleteGiphyButton.setOnClickListener(new ThrottledClickListener(this));

        channelLayout = findViewById(ViewIds.rlChannel);
        socialChannelView = findViewById(ViewIds.llSocialChannel);
        socialChannelView.setOnClickListener(new ThrottledClickListener(this));
        channelProgressBar = findViewById(ViewIds.progress_bar_social_channel);
        // Tints the channel spinner with the toolbar background colour.
        channelProgressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);

        tagUserIcon = findViewById(ViewIds.llTagUser);
        addMediaIcon = findViewById(ViewIds.llAddMedia);
        lengthText = (TextView) findViewById(ViewIds.tvLength);
        channelTitleText = (TextView) findViewById(ViewIds.tvChannelTitle);
        userNameHeaderText = findViewById(ViewIds.tvUserNameHeader);
        userAvatarView = findViewById(ViewIds.ivUserProfile);
        // Stores the label's original colours so updateCharCount can restore them after the red
        // over-limit colour.
        defaultTextColors = lengthText.getTextColors();
        postEditText = (RichEditText) findViewById(ViewIds.etPostText);

        postButton = findViewById(ViewIds.postBtn);
        addGifIcon = findViewById(ViewIds.ivGif);
        // Unlike the other controls, the gif button calls onClick directly instead of going
        // through ThrottledClickListener.
        addGifIcon.setOnClickListener(this::onClick);
        giphySelectionView = (GiphySelectionView) findViewById(ViewIds.giphySelectionView);
        chipsView = findViewById(ViewIds.chipsView);
        chipsView.setOnTagSelectListener(this);
        chipsView.setOnTagDeleteListener(this);
        chipsView.setVisibility(View.VISIBLE);
        chipsView.setShowUserImage(false);

        ToolbarStyleHelper.ToggleCreateEvent(postButton,
                ToolbarStyleHelper.getButtonBackgroundColor(PostFeedActivityNew.this),
                ToolbarStyleHelper.getButtonForegroundColor(PostFeedActivityNew.this));

        if (isEditMode) {
            postButton.setText(getString(StringIds.update_capital));
        } else {
            postButton.setText(getString(StringIds.action_menu_post));
        }

        urlPreview.closeButton.setOnClickListener(new ThrottledClickListener(this));
        postEditText.requestFocus();
        postEditText.addTextChangedListener(new NewSearchTextWatcher(this));
        // Paging for mention suggestions. A touch scroll arms isSuggestionsLoading, and when the
        // last row is visible and the view model reports more users, the next page is fetched and
        // paging is disarmed until the next touch scroll. For example, first row 0 plus 10 visible
        // equals 10 total, so page 1 is requested.
        suggestionsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    try {
                        isSuggestionsLoading = true;
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    if (isSuggestionsLoading && viewModel.getHasMoreUsers()) {
                        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                            pageNumber++;
                            // Relies on queryToken already being set by onQueryReceived.
                            // If it is still null, the exception lands in the catch below.
                            viewModel.loadUserList(queryToken.getText().substring(1, queryToken.getText().length()), pageNumber);
                            isSuggestionsLoading = false;
                        }
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    /**
     * Returns true as soon as one selected item's fileId has no "http", meaning a local file needs
     * uploading. submitPost uses this to choose the upload flow over a direct post.
     */
    public final boolean hasNonHttpMedia() {
        for (int i = 0; i < albumFiles.size(); i++) {
            if (!albumFiles.get(i).getFileId().contains("http")) {
                return true;
            }
        }
        return false;
    }
    /**
     * Checks each item in mediaDataList: videos against VideoLimits and images against
     * MediaLimits. The first item over its limit shows a toast with the limit and returns false,
     * so only one message appears. An empty list returns true.
     */
    public final boolean validateMediaSizes() {
        for (int i = 0; i < mediaDataList.size(); i++) {
            MediaData mediaData = mediaDataList.get(i);

            if (mediaData.isVideo()) {
                if (!VideoLimits.isValidSize(mediaData.getImageUrl())) {
                    showToast(MessageFormat.format(getString(StringIds.upload_video_size_limit_msg), VideoLimits.MAX_SIZE_MB, VideoLimits.MAX_SIZE_MB));
                    return false;
                }
            } else {
                if (!MediaLimits.isImageWithinLimit(PostFeedActivityNew.this, mediaData.getImageUrl())) {
                    showToast(MessageFormat.format(getString(StringIds.upload_media_size_limit_msg), Limits.DEFAULT_LIMIT, Limits.DEFAULT_LIMIT));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onGiphyClick(String id, int rating, int type, View view) {
        DragToDismissGiphyActivity.start(this, giphyMedia.getId(), 0, view);
    }
    /**
     * Rebuilds uploadMediaTypes as a single SOCIALFEED batch holding the paths of local files
     * only. When there are none, nothing is uploaded and this path sends no post.
     */
    public final void prepareUploadTypes() throws Exception {
        if (uploadMediaTypes != null) {
            uploadMediaTypes.clear();
        }

        UploadMediaType channelUploadType = new UploadMediaType(UploadCategory.SOCIALFEED, getString(StringIds.media));
        ArrayList<String> mediaPaths = new ArrayList<>();

        if (albumFiles != null) {
            for (int i = 0; i < albumFiles.size(); i++) {
                if (!albumFiles.get(i).getFileId().contains("http")) {
                    mediaPaths.add(albumFiles.get(i).getFileId());
                }
            }
        }

        if (uploadMediaTypes != null && !mediaPaths.isEmpty()) {
            try {
                channelUploadType.setPaths(mediaPaths);
                uploadMediaTypes.add(channelUploadType);
                uploadMedia();
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }
    /**
     * Upload progress dialog. onUploadSucceeded dismisses it and onUploadFailed lets the user
     * close it.
     */
    public ProgressListDialog postDialog;

    /**
     * If the dialog constructor throws, the exception is only printed and show() runs on whatever
     * postDialog held before.
     */
    public final void showPostingDialog() {
        try {
            postDialog = new ProgressListDialog(PostFeedActivityNew.this, uploadMediaTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postDialog.show();
    }



    /**
     * Configures the Giphy SDK each time the layout id is requested, then returns the post layout.
     */
    @Override
    public int getLayoutResId() {
        Giphy.INSTANCE.configure(this, "YOUR_API_KEY", false);
        return LayoutRes.activity_post_feed_new;
    }

    /**
     * Resolves content URIs on an IO thread while the loader shows, then on the main thread
     * validates media sizes and, if they pass, starts the upload. doFinally dismisses the loader
     * whether the work completes or fails, and an error ends the flow without uploading or
     * posting.
     */
    public final void submitPostFlow() {
        Completable.fromAction(() -> {
                    resolveContentUris();
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    initProgressOnUiThread(disposable);     // show loader on UI
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissLoader)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        try {
                            if(validateMediaSizes()){
                                prepareUploadTypes();
                            }
                        } catch (Exception e) {
                            logError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void initProgressOnUiThread(Disposable disposable) throws Exception {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initProgressHelper();
            }
        });
    }

    /**
     * Sends view-model global errors to the shared API error handling.
     */
    public final void observeErrors() {
        viewModel.getGlobalError().observe(PostFeedActivityNew.this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleApiError(throwable);
            }
        });
    }

    /**
     * A returned post with data means the create or update succeeded, so the result is broadcast
     * and the screen closes.
     */
    public final void observeFeedData() {
        viewModel.getFeedResult().observe(PostFeedActivityNew.this, new Observer<BaseModel<SocialFeedDataModel>>() {
            @Override
            public void onChanged(BaseModel<SocialFeedDataModel> model) {
                if (model != null && model.getData() != null) {
                    if (model.hasData()) {
                        try{
                            sendResultAndFinish(model.getData());
                        } catch (Exception e) {
                            logError(e);
                        }

                    }
                }
            }
        });
    }
    /**
     * Turns each page of users into Person suggestions, using an empty string when there is no
     * preferred identifier. Page 0 replaces peopleList and later pages append, and the suggestion
     * source is rebuilt with the current query token each time.
     */
    public final void observePeople() {
        viewModel.getUserResults().observe(PostFeedActivityNew.this, new Observer<List<UserData>>() {
            @Override
            public void onChanged(List<UserData> suggestionsList) {
                try {
                    if (suggestionsList != null) {
                        if (pageNumber == 0) {
                            peopleList.clear();
                        }
                        for (int i = 0; i < suggestionsList.size(); i++) {
                            String profileUrl = "";
                            if (suggestionsList.get(i).getPreferredIdentifier() != null) {
                                profileUrl = suggestionsList.get(i).getPreferredIdentifier();
                            }

                            Person user = new Person(suggestionsList.get(i).getFirstName(),
                                    suggestionsList.get(i).getLastName(), suggestionsList.get(i).getId(),
                                    profileUrl);
                            peopleList.add(user);
                        }
                        peopleDatabase = new MentionSuggestionsBuilder(queryToken, peopleList);
                        richEditorView.onQueryReady(peopleDatabase, "people-database");
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }

        });
    }

    public final void observeBooleanFlag() {
        viewModel.getHasChannels().observe(PostFeedActivityNew.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasChannels) {

            }
        });
    }

    /**
     * On a channel-loading error in a new, non-channel post, the channel row is hidden. The API
     * error is then handled and the permission dialog shown, which also hides the composer
     * content.
     */
    public final void observeLoadingError() {
        viewModel.getError().observe(PostFeedActivityNew.this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                if (!isFromChannel && !isEditMode) {
                    channelLayout.setVisibility(View.GONE);
                }

                handleApiError(throwable);
                showChannelPermissionError();
            }
        });
    }

    /**
     * In create mode a single available channel is selected automatically and treated as the
     * post's channel. An empty or null list hides the channel row and shows the permission dialog.
     */
    public final void observeChannels() {
        viewModel.getChannels().observe(PostFeedActivityNew.this, new Observer<ArrayList<SocialChannelModel>>() {
            @Override
            public void onChanged(ArrayList<SocialChannelModel> list) {
                if (list != null && list.size() > 0) {
                    if (list.size() == 1 && !isEditMode) {
                        socialChannel = list.get(0);
                        isFromChannel = true;
                    }
                    updateChannelView();
                } else{
                    channelLayout.setVisibility(View.GONE);
                    showChannelPermissionError();
                }
            }
        });
    }

    @Override
    public Class getViewModelClass() {
        return SocialFeedViewModel2.class;
    }

    /**
     * Drives only the small channel spinner, not the full-screen loader.
     */
    public final void observeFeedLoading() {
        viewModel.getLoadingState().observe(PostFeedActivityNew.this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    try {

                        switch (loadingState) {
                            case LOADING:
                                channelProgressBar.setVisibility(View.VISIBLE);
                                break;
                            case LOADING_COMPLETED:
                                channelProgressBar.setVisibility(View.GONE);
                                break;
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        });

    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new SocialFeedViewModelFactory2(getApplication(), this);
    }

    /**
     * Shows or hides the full-screen loader for view-model operations such as creating or updating
     * a post.
     */
    public final void observeUploadLoading() {
        viewModel.getMutableLoadingState().observe(PostFeedActivityNew.this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                if (loadingState != null) {
                    try {
                        switch (loadingState) {
                            case LOADING:
                                initProgressHelper();
                                break;
                            case LOADING_COMPLETED:
                                dismissLoader();

                                break;
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        });
    }

    /**
     * Each preview result marks the preview active, fills the card and stores its JSON for
     * buildPostRequest.
     */
    public final void observeUrlPreview() {

        viewModel.getUrlPreview().observe(this, new Observer<com.cybenex.socialfeed.newmodels.UrlPreview>() {

            @Override
            public void onChanged(com.cybenex.socialfeed.newmodels.UrlPreview previewData) {
                try {
                    // The flag is set before setData, so a post can still carry the previous
                    // previewJson if building the new JSON throws.
                    isUrlPreviewActive = true;
                    urlPreview.setData(previewData);
                    previewJson = buildUrlPreviewJson(previewData);
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    @Override
    public void onIndexChanged(int mediaCount) {
        try {
            editMedia(mediaCount);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Opens the album picker with the current albumFiles preselected. The result replaces
     * albumFiles with a new list and refreshes the media display.
     */
    public final void editMedia(int count) throws Exception {
        try {
            MediaPicker.pickAlbumWithSelection(PostFeedActivityNew.this, count, false, null, albumFiles, new MediaPicker.PickResultListener<AlbumFile>() {
                @Override
                public void onResult(MediaPicker.MediaType2 type, ArrayList<AlbumFile> files) {
                    try {
                        albumFiles.clear();
                        albumFiles = new ArrayList<>(files);
                        setSelectedMedia(albumFiles);
                    } catch (Exception e){
                        logError(e);
                    }
                }

                @Override
                public void onError(String msg) {

                }
            });
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Validates in a fixed order and shows one toast for the first failure: no channel, empty
     * trimmed text, more than 5000 characters, then no network. For example, 5001 trimmed
     * characters gives the max-characters toast. With local media it takes the upload flow;
     * otherwise it creates or updates the post directly.
     */
    public void submitPost() {
        try {
            String text = postEditText.getPostText().trim();

            if (socialChannel == null) {
                Toast.makeText(this, getString(StringIds.please) + " " + getString(StringIds.select_channel).toLowerCase(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, getString(StringIds.enter_post), Toast.LENGTH_SHORT).show();
            } else if (text.length() > 5000) {
                Toast.makeText(this, getString(StringIds.max_characters, 5000), Toast.LENGTH_SHORT).show();
            } else if (UiHelper.isNetworkConnected(this)) {

                if (mediaDataList != null && !mediaDataList.isEmpty() && hasNonHttpMedia()) {

                    submitPostFlow();

                } else {
                    if (isEditMode) {
                        if (feedData == null) return;

                        // In edit mode with only server media, each item's dateAdded holds its
                        // server id.
                        if (albumFiles != null && !albumFiles.isEmpty()) {
                            ArrayList<Integer> storedIds = new ArrayList<>();
                            for (AlbumFile file : albumFiles) {
                                storedIds.add((int) file.getDateAdded());
                            }
                            viewModel.updatePost(feedData.getId(),buildPostRequest(storedIds));
                        } else {
                            viewModel.updatePost(feedData.getId(),buildPostRequest(null));
                        }

                    } else {
                        viewModel.createPost(buildPostRequest(null));
                    }
                }
            } else {
                Toast.makeText(this, getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Broadcasts the saved post locally with action code 555 for an edit or 13 for a create, along
     * with its id and the request code. Only a create also sets RESULT_OK, and the screen closes
     * in both cases.
     */
    public final void sendResultAndFinish(SocialFeedDataModel feedData) {
        try {
            Intent intent = new Intent("social_feed_object_update_action");
            intent.putExtra("extra_social_feed", feedData);
            intent.putExtra("extra_social_feed_id", feedData.getId());
            intent.putExtra("activity_result_request_code", requestCode);

            if (isEditMode) {
                intent.putExtra("extra_social_feed_action", 555);
            } else {
                intent.putExtra("extra_social_feed_action", 13);
            }

            localBroadcastManager.sendBroadcast(intent);

            if (!isEditMode) {
                setResult(RESULT_OK, intent);
            }

            finish();
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onUserInserted() {
        try {
            updateCharCount(postEditText.getText().toString());
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * These three controls go through ThrottledClickListener, which calls back into onClick.
     */
    public final void setClickListeners() throws Exception {

        try {
            tagUserIcon.setOnClickListener(new ThrottledClickListener(this));
            addMediaIcon.setOnClickListener(new ThrottledClickListener(this));
            postButton.setOnClickListener(new ThrottledClickListener(this));
        } catch (Exception e) {
            logError(e);
        }
    }


    @Override
    public void onTagSelect(UserData data, int position) {
    }

    /**
     * position must be a valid index into mentionedUsers. The chip is removed by the user at that
     * index before the list entry goes, so both stay in step.
     */
    @Override
    public void onTagDelete(UserData data, int position) {
        try {
            chipsView.removeTag(mentionedUsers.get(position));
            mentionedUsers.remove(position);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Stores the upload response on the first upload type. Urls and ids are copied only when the
     * response count equals the number of paths; for example, 3 paths and 3 items give 3 ids,
     * while 3 paths and 2 items give an empty ids list. The label and count end up holding the
     * last item's values.
     */
    public final void applyUploadedMedia(List<MediaItem> response) {

        ArrayList<String> list = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();

        // This 1 is what uploadChannelMedia compares with the upload-type count before it shows
        // the posting dialog.
        channelLoadState = 1;

        if (uploadMediaTypes.get(0).getPaths().size() == response.size()) {
            for (int j = 0; j < uploadMediaTypes.get(0).getPaths().size(); j++) {
                uploadMediaTypes.get(0).setLabel(response.get(j).getSignedUrl());
                uploadMediaTypes.get(0).setCount(response.get(j).getMediaId());
                list.add(response.get(j).getSignedUrl());
                ids.add(response.get(j).getMediaId());
            }
        }

        uploadMediaTypes.get(0).setIds(ids);
        uploadMediaTypes.get(0).setTags(list);
    }

    /**
     * Rebuilds albumFiles from the feed's media so the picker and id collection see the existing
     * items. Videos use their video URL as the path. Images use their image URL as the path.
     */
    public final void loadEditFeedData() throws Exception {
        try {
            if (isEditMode && feedData != null && feedData.getMedia() != null) {

                albumFiles.clear();
                addGifIcon.setVisibility(View.GONE);
                albumFiles = new ArrayList<>();

                // Rotation codes carry the media kind: 2 means video and 1 means image, and
                // setSelectedMedia reads them the same way. The position is 1-based.
                for (int i = 0; i < feedData.getMedia().size(); i++) {
                    try {
                        AlbumFile item = new AlbumFile();
                        if (feedData.getMedia().get(i).isVideo()) {
                            item.setRotation(2);

                            if (feedData.getMedia().get(i).isVideo()) {
                                item.setFileId(feedData.getMedia().get(i).getVideoUrl());
                                item.setThumbnailPath(feedData.getMedia().get(i).getThumbnailUrl());
                                item.setDateAdded(feedData.getMedia().get(i).getId());
                            }
                        } else {
                            item.setRotation(1);

                            item.setDateAdded(feedData.getMedia().get(i).getId());
                            item.setFileId(feedData.getMedia().get(i).getImageUrl());
                        }

                        item.setPosition(i + 1);
                        albumFiles.add(item);

                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }

            // A gif on the existing post is shown again, so the edit keeps it unless the user
            // deletes it.
            if (isEditMode && feedData != null) {
                if (feedData.getGiphy() != null && feedData.getGiphy().getId() != null && !feedData.getGiphy().getId().equalsIgnoreCase("")) {
                    showGiphy(feedData.getGiphy().getId(), feedData.getGiphy().getUrl(), feedData.getGiphy().getAspectRatio());
                }
            }

            if (isEditMode) {
                postButton.setText(getString(StringIds.update_capital));

                // Loads the post's raw text, including its mention markup, and puts the cursor at
                // the end so typing continues after the existing text.
                postEditText.setRawText(feedData);

                postEditText.setSelection(postEditText.getText().length());
                if (isEditMode) {
                    updateMediaVisibility();
                }

                updateCharCount(postEditText.getText().toString());

                loadMentionedUsers();
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Returns true only when editing data was loaded.
     */
    @Override
    public boolean shouldShowToast() {
        return feedData != null;
    }



    /**
     * Shows the existing post's media straight from feedData. The gif button is hidden while media
     * is present and shown when there is none.
     */
    public final void updateMediaVisibility() throws Exception {
        try {
            if (feedData.getMedia() != null && !feedData.getMedia().isEmpty()) {
                addGifIcon.setVisibility(View.GONE);
                mediaAsymmetricView.setVisibility(View.VISIBLE);
                mediaAsymmetricView.bindMedia(feedData.getMedia(), this);
            } else {
                addGifIcon.setVisibility(View.VISIBLE);
                mediaAsymmetricView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Uses "Update" plus the post label in edit mode; otherwise the caller's EXTRA_TITLE or
     * "Create" plus the post label. The update text is lower-cased and then its first letter
     * capitalised, so "UPDATE" becomes "Update".
     */
    public final void updateToolbarTitle() throws Exception {
        try {
            String updateText = getString(StringIds.update_capital).toLowerCase();
            String capitalizedUpdate = updateText.substring(0, 1).toUpperCase() + updateText.substring(1);

            String title;
            if (isEditMode) {
                title = capitalizedUpdate + " " + getString(StringIds.action_menu_post);
            } else {
                if (getIntent() != null && getIntent().hasExtra(Intent.EXTRA_TITLE)) {
                    title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
                } else {
                    title = getString(StringIds.create) + " " + getString(StringIds.action_menu_post);
                }
            }

            ToolbarStyleHelper.styleInteractionToolbar(this, postToolbar, title);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Refreshes the menu and title, shows the channel when one is known, loads channels when
     * needed, wires the controls and loads edit data. Observers are added only on the first call.
     * Channels loaded before the observers exist are still delivered, because LiveData hands its
     * latest value to new observers.
     */
    public final void initData() {
        try {

            invalidateOptionsMenu();
            updateToolbarTitle();

            // A real channel in edit mode, or any launch from a channel, is shown at once. A
            // global placeholder in edit mode is not, and the channel row is drawn only after
            // observeChannels or a pick.
            if ((isEditMode && socialChannel != null && !socialChannel.isPlaceholder()) || isFromChannel) {
                updateChannelView();
            }
            // With no channel, or a placeholder outside a channel context, the user must pick from
            // the loaded list.
            if (socialChannel == null || (socialChannel != null && socialChannel.isPlaceholder() && !isFromChannel)) {
                viewModel.loadSocialChannels();
            }

            setClickListeners();

            loadEditFeedData();

            if (!observersRegistered) {
                observersRegistered = true;

                observeUploadLoading();

                observeFeedLoading();

                observeErrors();

                observeLoadingError();

                observeBooleanFlag();

                observeChannels();

                observeFeedData();

                observePeople();

                observeUrlPreview();
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    /**
     * Adds the post's users with tagged type 1 to mentionedUsers without clearing it first, then
     * redraws the tag header.
     */
    public final void loadMentionedUsers() throws Exception {
        try {
            if (feedData != null && feedData.getTaggedUsers() != null && feedData.getTaggedUsers().size() > 0) {

                for (int i = 0; i < feedData.getTaggedUsers().size(); i++) {
                    UserData user = feedData.getTaggedUsers().get(i);
                    if (user.getTaggedType() == 1) {
                        mentionedUsers.add(user);
                    }
                }

                if (mentionedUsers != null && mentionedUsers.size() > 0) {
                    try {
                        updateTaggedUsers();
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Stores the current user's name so updateTaggedUsers can reset the header to it before adding
     * tagged names. A null user leaves the header blank.
     */
    public void showCurrentUser(UserData userData){
        if (userData!=null) {
            userAvatarView.setUserProfile(Utilities.getName(userData.getFirstName(), userData.getLastName()), userData.getImageUrl());
            currentUserName = Utilities.getUserName(userData.getFirstName(), userData.getLastName());
            userNameHeaderText.setText(currentUserName);
        }
    }

    /**
     * Asks before leaving. OK finishes the activity and Cancel only closes the dialog.
     */
    public final void confirmDiscard() {
        try {

            AlertDialog alertDialog = new AlertDialog.Builder(PostFeedActivityNew.this).create();
            alertDialog.setMessage(getString(StringIds.discard_changes));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringIds.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PostFeedActivityNew.this.finish();
                    dialog.dismiss();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Shows the selected channel's name and image, using an empty image URL when the channel has
     * no media. In edit mode the channel is locked: no click listener and no next arrow. With no
     * channel a "select channel" prompt is shown without an icon.
     */
    public final void updateChannelView() {
        try {
            if (socialChannel != null) {

                channelProgressBar.setVisibility(View.GONE);
                channelTitleText.setVisibility(View.GONE);
                channelLayout.setVisibility(View.VISIBLE);
                if (isEditMode) {
                    socialChannelView.setClickable(false);
                    socialChannelView.setOnClickListener(null);
                    channelTitleText.setText(getString(StringIds.posting_channel));
                } else {
                    channelTitleText.setText(getString(StringIds.select_channel));
                }
                socialChannelView.setVisibility(View.VISIBLE);

                socialChannelView.setTitle(socialChannel.getName());

                if (socialChannel.getMedia() == null || TextUtils.isEmpty(socialChannel.getMedia().getImageUrl())) {
                    socialChannelView.setUserProfile(Utilities.getName(socialChannel.getName(), ""), "");
                } else {
                    socialChannelView.setUserProfile(Utilities.getName(socialChannel.getName(), ""), socialChannel.getMedia().getImageUrl());
                }

                if (isEditMode) {
                    socialChannelView.setNextButtonVisibility(View.GONE);
                } else {
                    socialChannelView.setNextButtonVisibility(View.VISIBLE);
                }
            } else {
                channelLayout.setVisibility(View.VISIBLE);
                socialChannelView.setVisibility(View.VISIBLE);
                channelTitleText.setVisibility(View.GONE);
                socialChannelView.setTitle(getString(StringIds.select_channel));
                socialChannelView.setIvIconVisibility(View.GONE);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Shows the chosen gif and hides the add-media button while it is selected. The width argument
     * is stored as the aspect ratio, and an empty id changes nothing.
     */
    public final void showGiphy(String gifId, String gifUrl, float width) {
        if (!gifId.equals("")) {
            addMediaIcon.setVisibility(View.GONE);
            giphySelectionView.setVisibility(View.GONE);
            giphyMedia = new GiphyMedia();
            giphyMedia.setUrl(gifUrl);
            giphyMedia.setId(gifId);
            giphyMedia.setAspectRatio(width);
            giphySelectedLayout.setVisibility(View.VISIBLE);
            giphyMediaView.setVisibility(View.VISIBLE);
            giphyMediaView.bindMedia(giphyMedia, "social", 0, 0, this);
        }
    }

    /**
     * Shows a blocking dialog, filling empty arguments with default texts. Pressing its button
     * runs the back dispatcher, so the registered back callback decides whether to finish or
     * confirm. The composer content and toolbar title are hidden behind it.
     */
    public void showErrorDialog(String title, String message, String btnMessage) {
        try {

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setCancelable(false);

            if (TextUtils.isEmpty(title)) {
                title = getString(StringIds.information);
            }

            builderSingle.setTitle(title);

            if (TextUtils.isEmpty(message)) {
                message = getString(StringIds.feature_not_available);
            }

            builderSingle.setMessage(message);

            if (TextUtils.isEmpty(btnMessage)) {
                btnMessage = getString(StringIds.ok);
            }

            builderSingle.setPositiveButton(btnMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getOnBackPressedDispatcher().onBackPressed();
                }
            });

            AlertDialog alertDialog = builderSingle.create();

            topLayout.setVisibility(View.GONE);
            ToolbarStyleHelper.styleInteractionToolbar(this, postToolbar, "");

            alertDialog.show();
        } catch (Exception e) {
            logError(e);
        }

    }

    /**
     * Dispatches by view identity. Most of these views reach here through ThrottledClickListener,
     * while the gif button calls in directly.
     */
    @Override
    public void onClick(final View view) {
        try {
            if (view == addMediaIcon) {
                try {
                    if (albumFiles !=null) {
                        MediaPicker.startImageVideo(
                                PostFeedActivityNew.this,
                                true,
                                false,
                                true,
                                albumFiles,
                                ToolbarStyleHelper.loadStyleValues(PostFeedActivityNew.this),
                                new MediaPicker.PickResultListener<AlbumFile>() {
                                    @Override
                                    public void onResult(
                                            MediaPicker.MediaType2 type,
                                            ArrayList<AlbumFile> files) {

                                        try {
                                            albumFiles.clear();
                                            albumFiles.addAll(files);
                                            setSelectedMedia(albumFiles);
                                        } catch (Exception e) {
                                            logError(e);
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                    }
                                }
                        );

                    }
                } catch (Exception e) {
                    logError(e);
                }
            } else if (view == tagUserIcon || view == chipsView) {

               openUserPicker();

            } else if (view == urlPreview.closeButton) {
                hideUrlPreview();
            } else if (view == socialChannelView) {
                SocialChannelPickActivity.launch(
                        PostFeedActivityNew.this,
                        socialChannel,
                        activityResultLauncher
                );

            } else if (view == postButton) {
                submitPost();
            } else if (view == addGifIcon) {
                addMediaIcon.setVisibility(View.GONE);
                UiHelper.hideKeyboard(PostFeedActivityNew.this);
                giphySelectionView.openGiphyDialog("social");
            } else if (view == deleteGiphyButton) {
                // Clearing giphyMedia means buildPostRequest sends no gif.
                giphyMedia = null;
                addMediaIcon.setVisibility(View.VISIBLE);
                giphySelectedLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Registers the back callback first, then sets the locale, builds the views and shows the
     * current user. Offline launches only get the error dialog and skip the intent extras. With
     * share data present, media permissions are requested with code 210 and startup continues in
     * onPermissionsGranted, then handleShareIntent, then initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnBackPressed();
        try {
            UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
            notifyLayoutReady(false);
            initViews();
            showCurrentUser(HubPrefs.loadUserData(getApplicationContext()));
            if (UiHelper.isNetworkConnected(this)) {
                readIntentExtras();

                ShareIntentData intentData = getIntent().getParcelableExtra("extra_param_result_key");
                if (intentData != null) {
                    int version = Build.VERSION.SDK_INT;
                    String [] permissions;
                    // The permission set depends on the SDK level: 33 and above, 31 to 32, or
                    // older.
                    if (version >32){
                        permissions = MediaPermissions.PERMISSIONS_API_33;
                    } else if (version >30){
                        permissions = MediaPermissions.PERMISSIONS_API_31;
                    } else{
                        permissions = MediaPermissions.PERMISSIONS_LEGACY;
                    }

                    requestPermissions(
                            permissions,
                            210
                    );
                    return;
                }
                initData();

            } else {
                showErrorDialog(getResources().getString(StringIds.no_internet), getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), getResources().getString(StringIds.ok));
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A new share intent replaces the current one and asks for permissions again, so
     * handleShareIntent reruns through onPermissionsGranted. readIntentExtras is not run again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Handle the new intent here.
            setIntent(intent);
            int version = Build.VERSION.SDK_INT;
            String [] permissions;
            if (version >32){
                permissions = MediaPermissions.PERMISSIONS_API_33;
            } else if (version >30){
                permissions = MediaPermissions.PERMISSIONS_API_31;
            } else{
                permissions = MediaPermissions.PERMISSIONS_LEGACY;
            }
            requestPermissions(
                    permissions,
                    210
            );
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The toolbar's up button goes through the back dispatcher, so the discard
            // confirmation also applies to it.
            if(item.getItemId()==android.R.id.home){
                getOnBackPressedDispatcher().onBackPressed();

            } else {
                item.getItemId();
            }
        } catch (Exception e) {
            logError(e);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when the gif picker is dismissed. It brings the add-media button back and clears any
     * gif selection.
     */
    @Override
    public void onDismissed() {
        addMediaIcon.setVisibility(View.VISIBLE);
        giphyMedia = null;
    }




    /**
     * Converts the picked files into display models: rotation 1 and 3 become images and rotation 2
     * becomes a video whose path is used as image, video and thumbnail. Other codes are skipped.
     * For example, an image plus a video gives two models and hides the gif button. A null result
     * throws at the size check, and the exception is logged.
     */
    public final void setSelectedMedia(ArrayList<AlbumFile> result) throws Exception {
       try{
        mediaDataList.clear();
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getRotation() == 1) {

                    MediaData data = new MediaData();
                    data.setImageUrl(result.get(i).getFileId());

                    mediaDataList.add(data);

                } else if (result.get(i).getRotation() == 3) {
                    MediaData data = new MediaData();
                    data.setImageUrl(result.get(i).getFileId());
                    mediaDataList.add(data);

                } else if (result.get(i).getRotation() == 2) {
                    MediaData data = new MediaData();
                    data.setVideoUrl(result.get(i).getFileId());
                    data.setImageUrl(result.get(i).getFileId());
                    data.setThumbnailUrl(result.get(i).getFileId());
                    data.setHasVideo(true);
                    mediaDataList.add(data);

                }
            }
        }
        if (result.size()==0) {
            addGifIcon.setVisibility(View.VISIBLE);
        }else {
            addGifIcon.setVisibility(View.GONE);
        }
        mediaAsymmetricView.setVisibility(View.VISIBLE);
        mediaAsymmetricView.bindMedia(mediaDataList, this);

    } catch (Exception e) {
        logError(e);
    }
    }

    /**
     * Posts the toast to the UI thread so it can be called from any thread, for example from
     * validation in an Rx callback.
     */
    public final void showToast(String message) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Toast.makeText(PostFeedActivityNew.this, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            });

        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Sets the header back to the current user's name and then appends "with" and the type-1
     * tagged names. With more than two tagged users, only the first two are named and the rest
     * become a "+N others" link; for example, four tagged users give two names and then "and +2
     * others". With no tagged users the chips are cleared and the header shows only the name.
     */
    public final void updateTaggedUsers() throws Exception {
        userNameHeaderText.setText(currentUserName);

        if (mentionedUsers != null && mentionedUsers.size() > 0) {

            SpannableStringBuilder builder = new SpannableStringBuilder();
            try{
                builder = new SpannableStringBuilder();
                ArrayList<UserData>usersTagged = new ArrayList<>();
                if (mentionedUsers != null && mentionedUsers.size() > 0) {
                    ArrayList<UserData> taggedUsers = new ArrayList<>();
                    for (int i = 0; i < mentionedUsers.size(); i++) {

                        if (mentionedUsers.get(i).getTaggedType() == 1) {
                            taggedUsers.add(mentionedUsers.get(i));
                        }
                    }

                    SpannableStringBuilder textNames = buildUserNamesText(taggedUsers, this);
                    if (!TextUtils.isEmpty(textNames)) {
                        builder.append(buildPlainLinkText(getString(StringIds.with), PostFeedActivityNew.this));

                        // More than two users are split so the header shows at most two names,
                        // with the remainder counted by the plural resource.
                        if(taggedUsers.size()>2) {
                            ArrayList<UserData> viableTaggedUsers = new ArrayList<>();
                            for (int i = 0; i < 2; i++) {
                                viableTaggedUsers.add(taggedUsers.get(i));
                            }
                            ArrayList<UserData> stubTaggedUsers = new ArrayList<>();
                            for (int i = 2; i < taggedUsers.size(); i++) {
                                stubTaggedUsers.add(taggedUsers.get(i));
                            }

                            SpannableStringBuilder onlyPeople = buildUserNamesText(viableTaggedUsers, this) ;
                            builder.append(onlyPeople);

                            int otherCount = taggedUsers.size() - 2;
                            String othersText = "+" + getResources().getQuantityString(QuantityResources.plurals_only_other, otherCount, otherCount);
                            builder.append(buildPlainLinkText(getString(StringIds.only_and), PostFeedActivityNew.this));
                            builder.append(buildLinkSpan(othersText, PostFeedActivityNew.this));

                        } else {
                            textNames = buildUserNamesText(taggedUsers, this);
                            builder.append(textNames);
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            // append, not setText, keeps the user name written at the start of this method. The
            // movement method makes the spans clickable.
            userNameHeaderText.append(builder);
            userNameHeaderText.setMovementMethod(new AutoLinkMovementMethod());
        } else {
            chipsView.clearTags();
        }
    }

    /**
     * Shows how many characters remain out of 5000. For example, 4990 characters gives "10" with
     * the plural label, 4999 gives "1" with the singular label, and 0 remaining also uses the
     * singular. Above 5000 it shows the length error in red. An empty string hides the label.
     */
    public final void updateCharCount(String data) throws Exception {

        try {
            int count = data.length();
            if (count >= 1) {
                lengthText.setVisibility(View.VISIBLE);
            } else {
                lengthText.setVisibility(View.GONE);
            }

            if (count <= 5000) {
                int remainingCount = 5000 - count;
                String text = remainingCount + getString(remainingCount != 1 && remainingCount != 0 ? StringIds.characters : StringIds.character) + getString(StringIds.remaining);
                lengthText.setText(text);
                lengthText.setTextColor(defaultTextColors);
            } else if (count > 5000) {

                String lengthError = getString(StringIds.error_length, getString(StringIds.text), 5000);
                lengthText.setText(lengthError);
                lengthText.setTextColor(getResources().getColor(ColorIds.red));
            }

        } catch (Exception e) {
            logError(e);
        }
    }


    /**
     * Share-launch startup continues here after the permission request from onCreate or
     * onNewIntent.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        // Handle all permissions granted
        handleShareIntent();
    }



    /**
     * Sends the file names of one upload type, each being the last path segment (for example
     * "/storage/x/a.jpg" gives "a.jpg"), together with the location and source module. The
     * response items then go to applyUploadedMedia. The subscription is registered with
     * DisposableManager, and failures reach handleApiError.
     */
    public void uploadChannelMedia(int position, String moduleName) throws Exception {
        String[] mediaFiles = new String[uploadMediaTypes.get(position).getPaths().size()];
        for (int i = 0; i < uploadMediaTypes.get(position).getPaths().size(); i++) {
            List<String> selectedList = Arrays.asList(uploadMediaTypes.get(position).getPaths().get(i).split("/"));
            if (selectedList.size() > 0)
                mediaFiles[i] = selectedList.get(selectedList.size() - 1);
        }

        MediaLocation mediaLocationModel = new MediaLocation();
        mediaLocationModel.setLocation(moduleName);
        mediaLocationModel.setModule(uploadMediaTypes.get(position).getSource().getModuleName());
        mediaLocationModel.setMediaNames(Arrays.asList(mediaFiles));

        HubApiClient.getInstance().getUserFilters(mediaLocationModel)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Disposable d) throws Exception {
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).onErrorResumeNext((Throwable throwable) -> {
                    // A failed request is passed on wrapped, so onError below reports it to the
                    // user.
                    return io.reactivex.Observable.error(new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BaseModel<List<MediaItem>>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseModel<List<MediaItem>> files) {
                        if (files != null) {
                            if (files.getData() != null) {
                                try {
                                    applyUploadedMedia(files.getData());

                                    // With one upload type, pendingUploadCount is 1 and
                                    // applyUploadedMedia sets channelLoadState to 1, so the
                                    // posting dialog opens after the first response.
                                    if (channelLoadState == uploadMediaTypes.size() && channelLoadState == pendingUploadCount) {
                                        showPostingDialog();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    public final void showChannelPermissionError() {
        showErrorDialog(getString(StringIds.alert), getString(StringIds.error_msg_channel_permission), "");
    }
    /**
     * Back asks for confirmation when there is non-blank text, selected media or tagged users.
     * Otherwise it first closes an open gif picker and brings back the add-media button, and only
     * then finishes.
     */
    public final void setOnBackPressed() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    if (postEditText != null && (!TextUtils.isEmpty(postEditText.getPostText()) &&
                            !TextUtils.isEmpty(postEditText.getPostText().trim())) || (albumFiles != null && !albumFiles.isEmpty())
                            || (mentionedUsers != null && !mentionedUsers.isEmpty())) {
                        confirmDiscard();

                    } else {
                        if (giphySelectionView.getVisibility() == View.VISIBLE) {
                            addMediaIcon.setVisibility(View.VISIBLE);
                            giphySelectionView.setVisibility(View.GONE);
                        } else {
                            finish();
                        }
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    /**
     * Records how many upload types must finish and starts the request for the first one.
     * uploadChannelMedia is called only for index 0.
     */
    public final void uploadMedia() {
        try {
            if (uploadMediaTypes != null) {

                pendingUploadCount = uploadMediaTypes.size();
                uploadChannelMedia(0, UploadCategory.MEDIA_GALLERY.getModuleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the user picker with request code 302 and passes the current tagged users so they
     * appear preselected. handleActivityResult applies the returned list.
     */
    public final void openUserPicker(){
        try {
            Bundle b = new Bundle();
            b.putString(
                    "extra_label",
                    getString(StringIds.search_user_to_tag)
            );

            b.putString(
                    "extra_action",
                    UserListActivity.Mode.PICK.name()
            );

            b.putInt(
                    "CONTENT_TYPE",
                    15
            );

            b.putParcelableArrayList(
                    "extra_user_list",
                    mentionedUsers
            );


            UserListActivity.launchForResult(
                    PostFeedActivityNew.this,
                    b,
                    302,
                    activityResultLauncher
            );
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Clears the preview card and marks it inactive, so buildPostRequest leaves out the stored
     * JSON.
     */
    public final void hideUrlPreview() throws Exception {
        try {
            urlPreview.reset();
            isUrlPreviewActive = false;
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Builds the create or update request and returns null when the raw text is blank or a step
     * throws. Chips users are sent with type 1 and text mentions with type 0, and the mentions are
     * de-duplicated by user id. For example, chips [5] and mentions [7, 7] give [5 as type 1, 7 as
     * type 0]. The media ids come from collectMediaIds and this.mediaIds.
     */
    public final PostFeedRequestModel buildPostRequest(ArrayList<Integer> mediaIds) {
        ArrayList<MentionedUser> userIds = new ArrayList<>();
        PostFeedRequestModel postFeedRequestModel = new PostFeedRequestModel();
        try {
            if (!TextUtils.isEmpty(postEditText.getRawText().trim())) {
                postFeedRequestModel.setRawPostText(postEditText.getRawText().trim());

                if(giphyMedia!=null){
                    postFeedRequestModel.setGiphy(giphyMedia);
                }
                postFeedRequestModel.setPostText(postEditText.getPostText().trim());

                postFeedRequestModel.setLangCode(Utilities.GetKeyBoardLanguageCode(PostFeedActivityNew.this));

                collectMediaIds();

                if (this.mediaIds != null && !this.mediaIds.isEmpty()) {
                    postFeedRequestModel.setMediaIds(this.mediaIds);
                }


                if (!mentionedUsers.isEmpty()){
                    for (UserData user: mentionedUsers){
                        MentionedUser option = new MentionedUser();
                        option.setType(1);
                        option.setUserId(user.getId());
                        userIds.add(option);
                    }
                }

                // Keying by user id keeps one entry per mentioned user; a later mention of the
                // same id replaces the earlier entry.
                HashMap<Integer, MentionedUser> mentionedToCheck = new HashMap<>();
                if (postEditText.getMentionedUsersFromPostText_UserData() != null && !postEditText.getMentionedUsersFromPostText_UserData().isEmpty()) {
                    for (UserData user : postEditText.getMentionedUsersFromPostText_UserData()) {
                        MentionedUser option = new MentionedUser();
                        option.setType(0);
                        option.setUserId(user.getId());
                        mentionedToCheck.put(option.getUserId(), option);

                    }
                }

                if(mentionedToCheck.size()>0) {
                    userIds.addAll(mentionedToCheck.values());
                }

                if(!userIds.isEmpty()) {
                    postFeedRequestModel.setTaggedUsers(userIds);
                }
                // Placeholder channels such as the global one are not sent, so the request has no
                // channel id.
                if (socialChannel != null && !socialChannel.isPlaceholder()) {
                    postFeedRequestModel.setChannelId(socialChannel.getId());
                }
                if (isUrlPreviewActive && !TextUtils.isEmpty(previewJson)) {
                    postFeedRequestModel.setUrlPreview(previewJson);
                }

                return postFeedRequestModel;
            }
        } catch (Exception e) {
            logError(e);
        }

        return null;
    }



    @Override
    public void setProgressVisible(boolean visible) {

    }

    /**
     * Serialises the preview's title, description and URL, and the image only when it is not
     * empty, into the JSON string sent as the post's URL preview.
     */
    public final String buildUrlPreviewJson(com.cybenex.socialfeed.newmodels.UrlPreview previewData) throws Exception {
        JSONObject json = new JSONObject();
        json.put("title", previewData.getTitle());
        json.put("description", previewData.getDescription());

        if (!TextUtils.isEmpty(previewData.getImage())) {
            json.put("image", previewData.getImage());
        }
        json.put("url", previewData.getUrl());

        return json.toString();
    }




    /**
     * Tells the editor right away that suggestions come from the "people-database" bucket, and
     * posts the fetch to the main thread 2 ms later. There the token is stored and paging reset,
     * and a token of only one character, for example "@", fetches nothing.
     */
    @Override
    public List<String> onQueryReceived(QueryToken token) {
        List<String> buckets = new ArrayList<>();
        Handler mainHandler = new Handler(Looper.getMainLooper());

        buckets.add("people-database");

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    queryToken = token;
                    pageNumber = 0;
                    if (queryToken.getText().length() > 1) {
                        viewModel.loadUserList(token.getText().substring(1, token.getText().length()), pageNumber);
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
        }, 2);

        return buckets;
    }


    @Override
    public void onRetry() {
    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketReconnecting() {

    }

    /**
     * Runs on the IO thread from submitPostFlow. Each non-http image path is turned into a URI and
     * replaced by its resolved real path when one is found, so size checks and uploads see file
     * paths. Videos and paths that do not resolve are left as they are.
     */
    public final void resolveContentUris() {
        try {
            if (!mediaDataList.isEmpty()) {
                for (MediaData data : mediaDataList) {
                    if (!data.isVideo()) {
                        if (!data.getImageUrl().startsWith("http") && !data.getImageUrl().startsWith("https")) {
                            Uri uri = BitmapHelper.getUriFromPath(data.getImageUrl());
                            if (uri != null) {
                                String resolvedPath = BitmapHelper.getRealPath(uri, this);
                                if (!TextUtils.isEmpty(resolvedPath)) {
                                    data.setImageUrl(resolvedPath);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }
    /**
     * Looks only at the first URL match in the text. A preview is scheduled only when the URL
     * starts the text or comes after a space, a newline or a zero-width space, and only if it
     * differs from lastPreviewUrl. Each new URL cancels the pending fetch and waits one second, so
     * typing a URL triggers one request. When the text has no URL, the preview is hidden and the
     * last URL forgotten.
     */
    public final void detectUrlInText(String data) throws Exception {
        Matcher urlMatcher = AutoLinkUtils.getUrlMatcher(data);

        try{
            if (urlMatcher.find()) {

                // Points at the character just before the match; for a match at index 5, the
                // character at index 4 is checked. A match at 0 counts as accepted regardless of
                // that character.
                int startPosition = urlMatcher.start() == 0 ? 0 : urlMatcher.start() - 1;
                char urlCharacter = data.charAt(startPosition);

                if (Character.isSpaceChar(urlCharacter) || urlCharacter == '\n' || urlMatcher.start() == 0 || urlCharacter == '\u200b') {

                    String url = Utilities.GetUrlForPreview(urlMatcher.group());

                    if (!lastPreviewUrl.equalsIgnoreCase(url)) {
                        try {

                            if (previewRunnable != null) {
                                mainHandler.removeCallbacks(previewRunnable);
                            }

                            previewRunnable = new PreviewFetchRunnable(url);
                            mainHandler.postDelayed(previewRunnable, 1000);
                        } catch (Exception e) {
                            logError(e);
                        }
                    }
                }
            } else {
                hideUrlPreview();
                // Forgetting the last URL lets the same link fetch a preview again if it is typed
                // back in.
                lastPreviewUrl = "";
                Utilities.logMessage("Url", "Not Found");
            }
        }catch (Exception e){
            logError(e);
        }
    }
}
