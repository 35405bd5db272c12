/*
 * Runs the screen for composing or editing a social feed post: text with inline mentions, tagged
 * users, a target channel, photos or videos, and an optional link preview. onCreate reads the
 * intent extras and, when shared content arrived, first requests media permissions. initContent
 * then fills the views and registers the LiveData observers once. Submitting either calls
 * createPost or updatePost directly, or, when local files are selected, resolves paths, checks
 * sizes, asks for upload locations, shows a progress dialog and waits for the UploadCallback
 * before posting. A saved post is broadcast locally and the screen finishes; albumFiles,
 * mediaItems, taggedUsers and mediaIds are shared state that many handlers rewrite in place.
 */
package com.cybenex.socialfeed.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import androidx.lifecycle.ViewModelProvider;

import adapter.SuggestionSpinnerAdapter;
import app.api.HubApiClient;
import app.listeners.ThrottledClickListener;
import app.dialogs.ProgressListDialog;
import disposables.DisposableManager;
import com.cybenex.socialfeed.suggestions.interfaces.MentionEditor;
import error.ErrorDisplayMode;
import error.WrappedException;
import app.image.BitmapHelper;
import app.util2.Limits;
import com.cybenex.autolinklibrary.AutoLinkUtils;
import callbacks.CommentClickListener;
import app.content2.MediaItem;
import app.content2.MediaLocation;
import media.picker.MediaPicker;
import media.picker.MediaPicker.MediaType2;
import media.picker.MediaPicker.PickResultListener;
import app.prefs.HubPrefs;
import com.cybenex.socialfeed.tokenization.QueryTokenReceiver;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import socialfeed.suggestions.ui.MentionSuggestionsBuilder;
import app.date.ToolbarStyleHelper;
import upload.UploadCategory;
import video.VideoLimits;
import app.socialfeed2.SocialFeedViewModel2;
import app.socialfeed2.SocialFeedViewModelFactory2;

import com.cybenex.base.BaseActivity;
import com.cybenex.base.BaseModel;
import com.cybenex.base.ShareIntentData;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.new_models.UploadedMedia;
import com.cybenex.content.views.MediaUploadItemView;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.mvp.MediaPermissions;
import com.cybenex.socialfeed.customview.CustomSocialChannelView;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.customview.views.RichEditorView;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;
import com.cybenex.socialfeed.tokenization.QueryToken;
import com.cybenex.socialfeed.view.AsymmetricView;
import com.cybenex.socialfeed.view.UrlPreview;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.ChipsViewNew;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as the listener for editor queries and inserts, chip selection and deletion, media clicks
 * and upload outcomes, so most UI callbacks arrive as methods of this class.
 */
public class PostFeedActivity extends BaseActivity<SocialFeedViewModel2> implements QueryTokenReceiver, ChipsViewNew.OnTagSelectListener, CommentClickListener, ChipsViewNew.OnTagDeleteListener, MediaUploadItemView.UploadCallback, RichEditorView.UserInsertListener {


    public ArrayList<UploadMediaType> uploadTypes;
    public List<Person> people;
    public Handler handler;
    /**
     * Page index for the user-suggestion list. 0 marks a fresh query, and observeTaggedUsers
     * clears the people list only on page 0. The suggestion scroll listener increments it to load
     * further pages.
     */
    public int currentPage = 0;
    public SocialChannelModel socialChannel;
    public SocialFeedDataModel feedData;
    /**
     * Set when the suggestion list starts a touch scroll and cleared after one page request, so
     * reaching the end of the list asks for at most one new page per gesture.
     */
    public boolean scrollingActive;
    /**
     * isEditMode comes from the intent. isFromChannel is true when the caller fixed the channel or
     * when the channel list held exactly one entry; it decides whether the channel row stays
     * visible on errors and whether channels are reloaded.
     */
    public boolean isEditMode, isFromChannel;

    public Toolbar toolbar;
    public AsymmetricView mediaView;
    public RelativeLayout channelLayout;
    public RichEditorView editorView;

    public RelativeLayout topLayout;

    public ListView suggestionsList;
    public MentionSuggestionsBuilder suggestionsAdapter;
    public RichEditText postEditText;
    public LinearLayout tagUserLayout;
    public CustomSocialChannelView socialChannelView;
    public ProgressBar channelProgressBar;
    public TextView channelTitleText;
    public LinearLayout addMediaLayout;
    public TextView lengthText;
    public ColorStateList defaultTextColor;
    public ImageView attachImageView;
    public ImageView tagUserIcon;
    public ChipsViewNew chipsView;
    public UrlPreview urlPreviewView;
    /**
     * URL last sent for a preview request. The empty default differs from any found URL, so the
     * first URL always schedules a request; processTextForUrl resets it when the text holds no
     * URL.
     */
    public String lastUrl = "";
    public QueryToken queryToken;
    /**
     * buildPostRequest attaches previewJson only while this flag is true and the JSON is not
     * empty. clearUrlPreview lowers the flag but keeps the old JSON, so the flag alone decides
     * whether a closed preview is sent.
     */
    public boolean isPreviewShown;
    public String previewJson = "";
    /**
     * Holds the single delayed preview request. Every new URL removes it from the handler before
     * posting a replacement, which debounces typing.
     */
    public UrlPreviewTask pendingUrlTask;
    /**
     * Display models derived from albumFiles by setMediaFromAlbums. They are also what
     * validateMediaSizes and resolveLocalMediaUris inspect before an upload.
     */
    public ArrayList<MediaData> mediaItems = new ArrayList<>();
    public ArrayList<UserData> taggedUsers = new ArrayList<>();
    /**
     * Current media selection. An entry whose file id contains "http" is media already on the
     * server (built by loadExistingFeed, with its media id kept in dateAdded); any other entry is
     * a local path that must be uploaded.
     */
    public ArrayList<AlbumFile> albumFiles = new ArrayList<>();
    /**
     * Server media ids sent with the post. collectMediaIds rebuilds it just before each request is
     * built.
     */
    public ArrayList<Integer> mediaIds = new ArrayList<>();
    public ProgressListDialog progressDialog;
    /**
     * requestedUploads counts upload-location requests sent and completedUploads is set once a
     * response is applied. Both are reset in prepareUploadTypes, and the progress dialog opens
     * only when both equal the number of upload groups.
     */
    public int completedUploads = 0, requestedUploads = 0;
    public LocalBroadcastManager localBroadcastManager;
    public ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Guards initContent so observers are registered once, even when initContent runs again after
     * a new share intent.
     */
    public boolean observersRegistered;

    public PostFeedActivity() {
        // Registered in the constructor because an activity result launcher has to be registered
        // before the activity reaches STARTED. The user picker and the channel picker share this
        // one launcher, so each result carries its own request code as an extra.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onActivityResultReceived);
    }

    // Static accessors for helper classes outside this file
    public static void accessUpdateCharCounter(PostFeedActivity activity, String text) throws Exception {
        activity.updateCharCounter(text);
    }

    public static void accessLogError(PostFeedActivity activity, Throwable e) {
        activity.logError(e);
    }

    public static void accessProcessTextForUrl(PostFeedActivity activity, String text) throws Exception {
        activity.processTextForUrl(text);
    }

    public static void accessReportError(PostFeedActivity activity, Throwable e) {
        activity.logError(e);
    }

    /**
     * Routes results from both pickers. The request code is read from the returned data rather
     * than from the launcher, and it defaults to 0, which matches no branch. A result without data
     * (for example a cancelled picker) changes nothing further.
     */
    private void onActivityResultReceived(ActivityResult result) {
        try {
            int requestCode = 0;

            if (result.getData() != null) {
                requestCode = result.getData().getIntExtra("activity_result_request_code", 0);
            }

            HubPrefs.isTrialMode = false;

            if (result.getData() == null) return;

            // User picker result (the code openUserPicker passes). The picker returns the whole
            // selection, so the list replaces taggedUsers instead of merging. Each user gets
            // tagged type 1, the same value loadTaggedUsers keeps and buildPostRequest sends for
            // tagged users. A null or empty list clears all tags, and the chips are redrawn in
            // both cases.
            if (requestCode == 302) {

                ArrayList<UserData> users =
                        result.getData().getParcelableArrayListExtra("extra_user_list");

                if (users != null && users.size() > 0) {
                    for (UserData user : users) {
                        user.setTaggedType(1);
                    }
                    taggedUsers = users;
                } else {
                    taggedUsers.clear();
                    taggedUsers = new ArrayList<>();
                }

                try {
                    refreshChips();
                } catch (Exception e) {
                    logError(e);
                }

            } else if (requestCode == 102) {
                try {
                    // Channel picker result. The current channel is replaced only when the extra
                    // is present; a null model keeps the previous choice and leaves the view as it
                    // is.
                    SocialChannelModel model = result.getData().getParcelableExtra("extra_social_channel");
                    if (model != null){
                        socialChannel = model;
                        updateChannelView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onUploadSucceeded(UploadCategory category, List<UploadedMedia> uploadedMedia) {
        // Called once the uploads shown in the progress dialog have finished. Ids of media already
        // on the server come first (read back from dateAdded), then the new uploads in order. For
        // example, keeping server image 40 and uploading two files that get ids 51 and 52 yields
        // [40, 51, 52]. The ids actually sent are those left in the mediaIds field after
        // buildPostRequest runs collectMediaIds.
        try {
            progressDialog.dismiss();
            mediaIds.clear();
            for (AlbumFile albumFile : albumFiles) {
                if (albumFile.getFileId().contains("http")){
                    mediaIds.add((int) albumFile.getDateAdded());
                }
            }
            for (UploadedMedia mediaItem : uploadedMedia) {
                mediaIds.add(mediaItem.getMediaId());
            }

            // Updating needs the id of the post being edited, so without feedData no request is
            // sent even though the dialog has already been dismissed.
            if (isEditMode) {
                if (feedData != null)
                    viewModel.updatePost(feedData.getId(), buildPostRequest(mediaIds));
            } else {
                viewModel.createPost(buildPostRequest(mediaIds));
            }

        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onUploadFailed() {
        // A failed upload keeps the dialog open but shows its close button, so the user can leave
        // it and submit again.
        if (progressDialog != null)
            progressDialog.setCloseVisible(true);
    }


    public final void showUploadProgress() {
        try {
            // The dialog is built from uploadTypes after applyUploadResults has stored each
            // group's signed URLs and media ids.
            progressDialog = new ProgressListDialog(this, uploadTypes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.show();
    }

    public final void observeErrors() {
        // Errors reported by the view model as a whole go to the shared API error handler;
        // channel-specific errors are observed separately in observeChannelErrors.
        viewModel.getGlobalError().observe(this, throwable -> handleApiError(throwable));
    }

    public final void observeFeedData() {
        viewModel.getFeedResult().observe(this, model -> {
            try {
                // Only a result that holds data leads to the broadcast and to finishing the
                // screen; an empty response leaves the user on the editor.
                if (model != null && model.getData() != null && model.hasData()) {
                    publishFeedUpdate(model.getData());
                }
            } catch (Exception e) {
                logError(e);
            }
        });
    }

    public final void publishFeedUpdate(SocialFeedDataModel model) {
        try {
            // Other screens receive this local broadcast and tell an edit (555) from a new post
            // (13) by the action extra. setResult(-1) is Activity.RESULT_OK and is set only for a
            // new post, so an edit reaches the caller through the broadcast alone.
            Intent intent = new Intent("social_feed_object_update_action");
            intent.putExtra("extra_social_feed", model);
            intent.putExtra("extra_social_feed_id", model.getId());
            if (isEditMode) {
                intent.putExtra("extra_social_feed_action", 555);
            } else {
                intent.putExtra("extra_social_feed_action", 13);
            }
            localBroadcastManager.sendBroadcast(intent);
            if (!isEditMode) {
                setResult(-1, intent);
            }
            finish();
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void observeTaggedUsers() {
        // Despite its name, this observer fills the mention suggestions. Page 0 replaces the
        // people list and later pages append to it. A missing preferred identifier becomes an
        // empty string. The adapter is rebuilt from the whole list and handed to the editor under
        // "people-database", the same bucket name onQueryReceived returns.
        viewModel.getUserResults().observe(this, users -> {
            try {
                MentionEditor editor = editorView;
                if (users != null) {
                    if (currentPage == 0) {
                        people.clear();
                    }

                    for (int i = 0; i < users.size(); i++) {
                        String identifier = "";
                        if (users.get(i).getPreferredIdentifier() != null)
                            identifier = users.get(i).getPreferredIdentifier();

                        Person person = new Person(users.get(i).getFirstName(), users.get(i).getLastName(), users.get(i).getId(), identifier);
                        people.add(person);
                    }
                    suggestionsAdapter = new MentionSuggestionsBuilder(queryToken, people);
                    editor.onQueryReady(suggestionsAdapter, "people-database");
                }
            } catch (Exception e) {
                logError(e);
            }
        });
    }

    public final void observeSubmitState() {
        viewModel.getLoadingState().observe(this, state -> {
        });
    }

    public final void observeChannelErrors() {
        // A channel error hides the channel row unless the channel is fixed or the post is being
        // edited. It then reports the error and also shows the channel-permission alert, whose
        // button leaves the screen.
        viewModel.getError().observe(this, error -> {
            if (!isFromChannel && !isEditMode)
                channelLayout.setVisibility(View.GONE);

            handleApiError(error);

            showChannelPermissionAlert();

        });
    }

    public final void observeChannels() {
        // Exactly one channel is selected automatically and marked as fixed. With several channels
        // socialChannel is left as it was, so a null channel shows the choose-channel prompt. A
        // null or empty list hides the row and shows the alert.
        viewModel.getChannels().observe(this, socialChannels -> {
            if (socialChannels != null && socialChannels.size() > 0) {
                if (socialChannels.size() == 1) {
                    socialChannel = socialChannels.get(0);
                    isFromChannel = true;
                }

                updateChannelView();

            } else {
                channelLayout.setVisibility(View.GONE);
                showChannelPermissionAlert();
            }
        });
    }

    public final void observeChannelLoadState() {
        // Only the start and end states toggle the small channel spinner; any other state is
        // ignored.
        viewModel.getLoadingState().observe(this, state -> {
            if (state == null) return;
            try {
                switch (state) {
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
        });
    }

    public final void observeMediaLoadState() {
        // The mutable loading state drives the full-screen loader used while a post is sent. This
        // is separate from the channel spinner above.
        viewModel.getMutableLoadingState().observe(this, state -> {
            if (state == null) return;
            try {
                switch (state) {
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
        });
    }

    public final void observeUrlPreview() {
        // Each preview result raises the flag before the JSON is built, so if buildPreviewJson
        // throws, the flag is true while previewJson still holds the previous value.
        viewModel.getUrlPreview().observe(this, preview -> {
            try {
                isPreviewShown = true;
                urlPreviewView.setData(preview);
                previewJson = buildPreviewJson(preview);
            } catch (Exception e) {
                logError(e);
            }
        });
    }

    @Override
    public void onMediaClick(int imageCount, View view, String text, int start, int end) {
        try {
            // Reopens the album picker from a media tap, passing the count the media view reports.
            openMediaPicker(imageCount);
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void openMediaPicker(int imageCount) throws Exception {
        try {
            // The result replaces albumFiles with a new list object, whereas the pickers in
            // onClick and in the share handlers refill the existing list. Every path then rebuilds
            // mediaItems from the selection. Picker errors are ignored.
            PickResultListener listener = new PickResultListener<AlbumFile>() {
                @Override
                public void onResult(MediaType2 type, ArrayList<AlbumFile> files) {
                    try {
                        albumFiles.clear();
                        albumFiles = new ArrayList<>(files);
                        setMediaFromAlbums(albumFiles);
                    } catch (Exception e) {
                        logError(e);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                }
            };

            MediaPicker.pickAlbumWithSelection(
                    this,
                    imageCount,
                    false,
                    null,
                    albumFiles,
                    listener
            );
        } catch (Exception e) {
            logError(e);
        }
    }


    public void submitPost() {
        // Checks run in order: a channel is chosen, the display text is not blank, it has at most
        // 5000 characters, and the device is online. Only the first failing check shows a toast.
        // For example, 5001 characters with a chosen channel gives the max-characters toast.
        try {
            String newPost = postEditText.getPostText().trim();

            if (socialChannel == null) {
                Toast.makeText(this, getString(StringIds.please) + " " + getString(StringIds.choose_channel).toLowerCase(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(newPost)) {
                Toast.makeText(this, getString(StringIds.enter_post), Toast.LENGTH_SHORT).show();
            } else if (newPost.length() > 5000) {
                Toast.makeText(this, getString(StringIds.max_characters, 5000), Toast.LENGTH_SHORT).show();
            } else {
                if (!UiHelper.isNetworkConnected(this)) {
                    Toast.makeText(this, getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
                    return;
                }
                // ✅ Case 1: Upload needed
                if (mediaItems != null && !mediaItems.isEmpty() && hasNewMediaFiles()) {
                    // Uploading is needed only when at least one album entry is a local path. A
                    // selection made only of server media skips the upload and takes one of the
                    // branches below.
                    startMediaProcessing();

                    // ✅ Case 2: Edit post WITHOUT new media
                } else if (isEditMode) {
                    if (feedData != null) {
                        // Kept server media is sent by id; loadExistingFeed stored each id in
                        // dateAdded, and the cast turns it back into an int.
                        if (albumFiles != null && !albumFiles.isEmpty()) {
                            ArrayList<Integer> existingMediaIds = new ArrayList<>();
                            for (AlbumFile file : albumFiles) {
                                existingMediaIds.add((int) file.getDateAdded());
                            }
                            viewModel.updatePost(
                                    feedData.getId(),
                                    buildPostRequest(existingMediaIds)
                            );
                        } else {
                            viewModel.updatePost(
                                    feedData.getId(),
                                    buildPostRequest(null)
                            );
                        }
                    }

                    // ✅ Case 3: Create post WITHOUT new media
                } else {
                    viewModel.createPost(buildPostRequest(null));
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }


    public final PostFeedRequestModel buildPostRequest(ArrayList<Integer> mediaIds) {
        // Returns null when the raw text is blank or any step throws, and callers pass that result
        // straight to the view model. Media ids come from the mediaIds field after collectMediaIds
        // rebuilds it. The keyboard language is sent alongside the text.
        ArrayList<MentionedUser> mentionedUsers = new ArrayList<>();

        PostFeedRequestModel request = new PostFeedRequestModel();
        try {

            String rawText = postEditText.getRawText().trim();
            if (TextUtils.isEmpty(rawText)) return null;

            request.setRawPostText(postEditText.getRawText().trim());              //  Parsed text
            request.setPostText(postEditText.getPostText().trim());              //  Display text
            request.setLangCode(Utilities.GetKeyBoardLanguageCode(this));
            collectMediaIds();

            if (this.mediaIds != null && !this.mediaIds.isEmpty())
                request.setMediaIds(this.mediaIds);

            // Each tagged user becomes a mention of type 1, in list order, with no removal of
            // duplicates among them.
            if (!taggedUsers.isEmpty()) {
                for (UserData user : taggedUsers) {
                    MentionedUser mentionedUser = new MentionedUser();
                    mentionedUser.setType( 1);
                    mentionedUser.setUserId(user.getId());

                    mentionedUsers.add(mentionedUser);
                }
            }


            // Mentions from the post text, deduplicated by user id

            HashMap<Integer, MentionedUser> mentionedMap = new HashMap<>();

            if (postEditText.getMentionedUsersFromPostText_UserData() != null &&
                    !postEditText.getMentionedUsersFromPostText_UserData().isEmpty()) {

                for (UserData user : postEditText.getMentionedUsersFromPostText_UserData()) {
                    MentionedUser mentionedUser = new MentionedUser();
                    mentionedUser.setType( 0);
                    mentionedUser.setUserId(user.getId());

                    // Keying by user id keeps one type 0 entry per user mentioned in the text,
                    // even when the same user is mentioned several times. This map is not checked
                    // against the tagged list, so a user who is both tagged and mentioned is sent
                    // twice, once with type 1 and once with type 0.
                    mentionedMap.put(mentionedUser.getUserId(), mentionedUser);
                }
            }

            if (mentionedMap.size() > 0) {
                mentionedUsers.addAll(mentionedMap.values());
            }

            if (!mentionedUsers.isEmpty())
                request.setTaggedUsers(mentionedUsers);

            // Channel
            if (socialChannel != null && !socialChannel.isPlaceholder()) {
                // The global placeholder channel (id -1, see createGlobalChannel) sends no channel
                // id at all.
                request.setChannelId(socialChannel.getId());
            }

            // Preview
            if (isPreviewShown && !TextUtils.isEmpty(previewJson)) {
                request.setUrlPreview(previewJson);
            }


            return request;
        } catch (Exception e) {
            logError(e);
        }
        return null;
    }


    public final String buildPreviewJson(com.cybenex.socialfeed.newmodels.UrlPreview preview) throws Exception {
        // JSONObject.put with a null value removes the key, so a missing title, description or url
        // is simply left out. The image is added only when it is non-empty.
        JSONObject json = new JSONObject();
        json.put("title", preview.getTitle());
        json.put("description", preview.getDescription());

        if (!TextUtils.isEmpty(preview.getImage()))
            json.put("image", preview.getImage());

        json.put("url", preview.getUrl());

        return json.toString();
    }


    public final void showDiscardDialog() {
        try {
            // OK finishes the screen without saving, and Cancel only closes the dialog so editing
            // can continue.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(getString(StringIds.discard_changes));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringIds.ok),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringIds.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } catch (Exception e) {
            logError(e);
        }
    }


    @Override
    public void onClick(View view) {
        try {
            // The attach icon and the add-media row both open the combined image and video picker
            // with the current selection. If albumFiles is null, nothing opens.
            if (view == attachImageView || view == addMediaLayout) {
                try {
                    if (albumFiles != null) {
                        MediaPicker.startImageVideo(this, true, false, false, albumFiles, ToolbarStyleHelper.loadStyleValues(this), new PickResultListener<AlbumFile>() {
                            @Override
                            public void onResult(MediaType2 type, ArrayList<AlbumFile> files) {
                                try {
                                    albumFiles.clear();
                                    albumFiles.addAll(files);
                                    setMediaFromAlbums(albumFiles);
                                } catch (Exception e) {
                                    logError(e);
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                            }
                        });
                    }
                } catch (Exception e) {
                    logError(e);
                }
            } else if (view == tagUserIcon || view == tagUserLayout || view == chipsView) {
                // The tag icon, the tag row and the chips all open the same user picker.
                openUserPicker();
            } else if (view == urlPreviewView.closeButton) {
                clearUrlPreview();
            } else if (view == socialChannelView) {
                // Reachable only while the channel view still has a click listener.
                // updateChannelView removes that listener in edit mode.
                SocialChannelPickActivity.launch(PostFeedActivity.this,
                        socialChannel,
                        activityLauncher);
            }
        } catch (
                Exception e) {
            logError(e);
        }
    }

    public final void openUserPicker() {
        try {
            // The picker receives the current tagged list and returns its selection under the same
            // extra key. The 302 code is how onActivityResultReceived recognises the answer.
            Bundle bundle = new Bundle();
            bundle.putString("extra_label", getString(StringIds.search_user_to_tag));
            bundle.putString("extra_action", UserListActivity.Mode.PICK.name());
            bundle.putInt("CONTENT_TYPE", 15);
            bundle.putParcelableArrayList("extra_user_list", taggedUsers);

            UserListActivity.launchForResult(this, bundle,
                    302, activityLauncher);

        } catch (Exception e) {
            logError(e);
        }
    }

    public final void clearUrlPreview() throws Exception {
        try {
            // Only the view and the flag are reset here. lastUrl stays the same, so the same URL
            // is not requested again until processTextForUrl sees text with no URL.
            urlPreviewView.reset();
            isPreviewShown = false;
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onUserInserted() {
        try {
            // Inserting a mention changes the text length, so the counter is refreshed.
            updateCharCounter(postEditText.getText().toString());
        } catch (Exception e) {
            logError(e);
        }

    }

    @Override
    public void onIndexChanged(int itemsCount) {
        try {
            openMediaPicker(itemsCount);
        } catch (Exception e) {
            logError(e);
        }

    }


    @Override
    public void onTagDelete(UserData userInfo, int position) {
        try {
            // The chip is removed using the list entry at that position, and then the entry itself
            // is removed. The position must index taggedUsers; an invalid one throws before
            // anything changes, and the exception is logged.
            chipsView.removeTag(taggedUsers.get(position));
            taggedUsers.remove(position);
        } catch (Exception e) {
            logError(e);
        }
    }


    @Override
    public void onTagSelect(UserData userInfo, int position) {
    }


    public final void setMediaFromAlbums(ArrayList<AlbumFile> albumFiles) throws Exception {
        try {
            // Rebuilds mediaItems from the selection. A getRotation value of 1 or 3 becomes an
            // image entry, 2 becomes a video entry whose video, image and thumbnail all point at
            // the same path, and any other value is skipped. The media view is shown and bound
            // even when no entries remain.
            mediaItems.clear();

            if (albumFiles != null && albumFiles.size() > 0) {
                for (int i = 0; i < albumFiles.size(); i++) {
                    if (albumFiles.get(i).getRotation() == 1) {
                        MediaData media = new MediaData();
                        media.setImageUrl(albumFiles.get(i).getFileId());
                        mediaItems.add(media);
                    } else if (albumFiles.get(i).getRotation() == 3) {
                        MediaData media = new MediaData();
                        media.setImageUrl(albumFiles.get(i).getFileId());
                        mediaItems.add(media);
                    } else if (albumFiles.get(i).getRotation() == 2) {
                        MediaData media = new MediaData();
                        media.setVideoUrl( albumFiles.get(i).getFileId());
                        media.setImageUrl(albumFiles.get(i).getFileId());
                        media.setThumbnailUrl(albumFiles.get(i).getFileId());
                        media.setHasVideo(true);
                        mediaItems.add(media);
                    }
                }
            }
            mediaView.setVisibility(View.VISIBLE);
            mediaView.bindMedia(mediaItems, this);
        } catch (Exception e) {
            logError(e);
        }

    }


    @Override
    public void onSocketReconnecting() {
    }

    @Override
    public void setProgressVisible(boolean modified) {
    }

    @Override
    public void onRetry() {
    }



    @Override
    public void onSocketConnected() {
    }




    public final void refreshChips() throws Exception {
        // The chips are cleared and re-added from taggedUsers, with renderTags running after every
        // added tag. An empty or null list only clears them.
        if (taggedUsers != null && taggedUsers.size() > 0) {
            chipsView.clearTags();
            for (UserData item : taggedUsers) {
                chipsView.addTag(item);
                chipsView.renderTags();
            }
        } else {
            chipsView.clearTags();
        }
    }


    public void uploadMediaGroups(int index, String mediagalleryType) throws Exception {
        // Sends only file names, each taken as the last segment of its path. For example
        // "a/b/c.jpg" becomes "c.jpg". Because split drops trailing empty parts, "a/b/" becomes
        // "b", and a path of just "/" leaves that name null.
        String[] mediaNames = new String[uploadTypes.get(index).getPaths().size()];
        for (int i = 0; i < uploadTypes.get(index).getPaths().size(); i++) {
            List<String> splitItems = Arrays.asList(uploadTypes.get(index).getPaths().get(i).split("/"));
            if (splitItems.size() > 0)
                mediaNames[i] = splitItems.get(splitItems.size() - 1);
        }

        MediaLocation mediaLocation = new MediaLocation();
        mediaLocation.setLocation(mediagalleryType);
        mediaLocation.setModule(uploadTypes.get(index).getSource().getValue());
        mediaLocation.setMediaNames(Arrays.asList(mediaNames));

        // A single request returns the media items for the whole group. Its disposable is handed
        // to DisposableManager, and the result is delivered on the main thread.
        HubApiClient.getInstance().getUserFilters(mediaLocation)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .onErrorResumeNext((Throwable e) -> {
                    // A failed request is passed on wrapped, so onError below reports it to the
                    // user.
                    return Observable.error(new WrappedException(e, ErrorDisplayMode.ERROR_TOAST));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<List<MediaItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<List<MediaItem>> listBaseModel) {
                        // A null response or null data is ignored, so the counters stay unchanged
                        // and the progress dialog never opens.
                        if (listBaseModel != null) {
                            if (listBaseModel.getData() != null) {
                                try {
                                    applyUploadResults(listBaseModel.getData());
                                    // The progress list opens only when every group has answered
                                    // and the number of answers matches the number of upload
                                    // requests made. With one group that means completedUploads ==
                                    // 1, uploadTypes.size() == 1 and requestedUploads == 1. Both
                                    // counters restart in prepareUploadTypes for each submit.
                                    if (completedUploads == uploadTypes.size() && completedUploads == requestedUploads) {
                                        showUploadProgress();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    public boolean shouldShowToast() {
        // Toasts are allowed only when an existing post is loaded for editing.
        return feedData != null;
    }

    /**
     * The counter is hidden for empty text. Otherwise it shows the remaining count followed by the
     * unit and remaining strings, joined without separators. For example, length 10 gives 4990
     * with the plural unit, while lengths 4999 and 5000 give 1 and 0 with the singular unit. Above
     * 5000 it shows the length error in red, and the default color is restored once the text is
     * short enough again.
     */
    public final void updateCharCounter(String editable) throws Exception {
        try {
            int length = editable.length();
            if (length >= 1)
                lengthText.setVisibility(View.VISIBLE);
            else
                lengthText.setVisibility(View.GONE);

            if (length <= 5000) {
                String remaining = (5000 - length) + (length == 4999 || length == 5000 ? getString(StringIds.character) : getString(StringIds.characters)) + getString(StringIds.remaining);
                lengthText.setText(remaining);
                lengthText.setTextColor(defaultTextColor);
            } else if (length > 5000) {
                String errorMessage = getString(StringIds.error_length, getString(StringIds.text), 5000);
                lengthText.setText(errorMessage);
                lengthText.setTextColor(getResources().getColor(ColorIds.red));
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Only entries with tagged type 1 are tagged users. The others stay as mentions inside the
     * post text. They are appended to taggedUsers without clearing it first.
     */
    public final void loadTaggedUsers() throws Exception {
        try {
            // SET TAGGED USERS ON EDITING OF THE POST
            if (feedData != null && feedData.getTaggedUsers() != null && feedData.getTaggedUsers().size() > 0) {

                for (int i = 0; i < feedData.getTaggedUsers().size(); i++) {

                    UserData taggedUserData = feedData.getTaggedUsers().get(i);

                    if (taggedUserData.getTaggedType() == 1) {
                        taggedUsers.add(taggedUserData);
                    }
                }

                if (taggedUsers != null && taggedUsers.size() > 0) {
                    try {
                        refreshChips();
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
     * Only in edit mode, server media are turned into AlbumFile entries so the picker, upload and
     * id logic handle old and new media alike. Videos get code 2 and images code 1, matching
     * setMediaFromAlbums. A video keeps its video URL as the file id and its thumbnail in the
     * name, and every entry keeps its media id in dateAdded with a selection index starting at 1.
     */
    public final void loadExistingFeed() throws Exception {
        try {
            if (isEditMode) {
                // fetch existing data and populate the edit texts

                if (feedData != null && feedData.getMedia() != null) {
                    albumFiles.clear();
                    albumFiles = new ArrayList<>();
                    for (int i = 0; i < feedData.getMedia().size(); i++) {
                        try {
                            AlbumFile media = new AlbumFile();
                            if (feedData.getMedia().get(i).isVideo()) {
                                media.setRotation(2);
                            } else {
                                media.setRotation(1);
                            }

                            if (feedData.getMedia().get(i).isVideo()) {
                                media.setFileId( feedData.getMedia().get(i).getVideoUrl());
                                media.setName(feedData.getMedia().get(i).getThumbnailUrl());
                                media.setDateAdded(feedData.getMedia().get(i).getId());
                            } else {
                                // An image keeps its media id and its image URL as the file id,
                                // which later checks read with contains("http").
                                media.setDateAdded(feedData.getMedia().get(i).getId());
                                media.setFileId(feedData.getMedia().get(i).getImageUrl());
                            }
                            media.setSelectionIndex(i + 1);
                            albumFiles.add(media);
                        } catch (Exception e) {
                            logError(e);
                        }

                    }
                }

                // The editor is filled from the whole post model and the cursor is moved to the
                // end. The media view, counter and tag chips are then brought in line with the
                // loaded post.
                postEditText.setRawText(feedData);
                postEditText.setSelection(postEditText.getText().length());
                updateMediaView();
                updateCharCounter(postEditText.getText().toString());
                loadTaggedUsers();
            }
        } catch (Exception e) {
            logError(e);
        }
    }


    /**
     * A delayed preview request for one URL, posted through the main handler by processTextForUrl.
     */
    public class UrlPreviewTask implements Runnable {
        public String url;

        public UrlPreviewTask(String url) {
            this.url = url;

        }

        @Override
        public void run() {
            Utilities.e("Url", url + "    Inside run");
            // lastUrl is recorded when the task runs, not when it is scheduled, so a URL that is
            // replaced within the delay never becomes lastUrl.
            lastUrl = url;
            viewModel.loadUrlPreview(url);
        }
    }

    public final void processTextForUrl(String charSequence) throws Exception {
        // Only the first URL match is considered. It counts only when it starts the text or
        // follows a space character, a newline or a zero-width space; for a match at 0 the index
        // is set to 0 so charAt stays in range. For example, in "see x.com" the match starts at 4
        // and the character at 3 is a space, so a preview is scheduled.
        Matcher matcher = AutoLinkUtils.getUrlMatcher(charSequence);
        try {
            if (matcher.find()) {
                int index = matcher.start() - 1;
                if (matcher.start() == 0)
                    index = 0;
                char charBefore = charSequence.charAt(index);

                if (Character.isSpaceChar(charBefore) || charBefore == '\n' || matcher.start() == 0 || charBefore == '\u200B') {
                    // Extract URL from the found matcher
                    String foundUrl = matcher.group();
                    String url = Utilities.GetUrlForPreview(foundUrl);

                    // The comparison ignores case, so changing only the letter case of the same
                    // URL does not schedule a new request.
                    if (!lastUrl.equalsIgnoreCase(url)) {
                        try {
                            // Cancel any existing task
                            if (pendingUrlTask != null) {
                                handler.removeCallbacks(pendingUrlTask);
                            }

                            // Create a new task with the current URL
                            pendingUrlTask = new UrlPreviewTask(url);

                            // Schedule the task after 1000ms delay
                            handler.postDelayed(pendingUrlTask, 1000);
                        } catch (Exception e) {
                            logError(e);
                        }
                    }

                }
            } else {
                // With no URL left in the text, the preview is cleared and lastUrl is reset, so
                // typing the same URL again requests a new preview.
                clearUrlPreview();
                lastUrl = "";
                Utilities.e("Url", "Not Found");
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void updateMediaView() throws Exception {
        try {
            // Binds the post's server media directly rather than going through albumFiles; with no
            // media the view is hidden.
            if (feedData.getMedia() != null && !feedData.getMedia().isEmpty()) {
                mediaView.setVisibility(View.VISIBLE);
                mediaView.bindMedia(feedData.getMedia(), this);
            } else {
                mediaView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void updateTitle() throws Exception {
        try {
            // The update label is lower-cased and then its first letter is upper-cased. For
            // example, a value of "UPDATE" becomes "Update" before the post label is added. An
            // empty label would throw in substring, and the exception is logged.
            String updateTitle = getString(StringIds.update_capital);
            updateTitle = updateTitle.toLowerCase();
            updateTitle = updateTitle.substring(0, 1).toUpperCase() + updateTitle.substring(1);
            // Edit mode shows the update title. Otherwise EXTRA_TITLE from the intent is used when
            // present, and failing that the create title.
            String title = isEditMode ? updateTitle + " " + getString(StringIds.action_menu_post) : (getIntent() != null && getIntent().hasExtra(Intent.EXTRA_TITLE)) ? getIntent().getStringExtra(Intent.EXTRA_TITLE) : getString(StringIds.create) + " " + getString(StringIds.action_menu_post);
            ToolbarStyleHelper.styleInteractionToolbar(this, toolbar, title);
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void initContent() {
        try {
            // Rebuilds the menu so the submit item's title reflects isEditMode, which
            // readIntentExtras has already set.
            invalidateOptionsMenu();
            updateTitle();

            // && binds tighter than ||, so the channel view is drawn either for an edit that has a
            // real channel or whenever the channel is fixed.
            if (isEditMode && socialChannel != null && !socialChannel.isPlaceholder() || isFromChannel) {
                updateChannelView();
            }

            // Channels are loaded when none is set, or when only the placeholder is set and the
            // channel is not fixed.
            if (socialChannel == null || (socialChannel != null && socialChannel.isPlaceholder() && !isFromChannel)) {
                viewModel.loadSocialChannels();
            }

            bindClickListeners();
            loadExistingFeed();
            // initContent can run again when a new share intent arrives; without this flag each
            // run would add a second set of observers.
            if (!observersRegistered) {
                observersRegistered = true;
                observeMediaLoadState();
                observeChannelLoadState();
                observeErrors();
                observeChannelErrors();
                observeSubmitState();
                observeChannels();
                observeFeedData();
                observeTaggedUsers();
                observeUrlPreview();
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    public final void initViews() throws Exception {

        // Runs the debounced preview tasks on the main thread.
        handler = new Handler(Looper.getMainLooper());
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        uploadTypes = new ArrayList<>();
        topLayout = findViewById(ViewIds.rlPostFeedTopLayout);

        urlPreviewView = findViewById(ViewIds.rlPreview);
        editorView = findViewById(ViewIds.editor);
        suggestionsList =  editorView.findViewById(ViewIds.suggestions_list);
        editorView.setQueryTokenReceiver(this);
        editorView.setUserInsertListener(this);
        editorView.setSuggestionsListBuilder(new SuggestionSpinnerAdapter());

        people = new ArrayList<>();
        // On a first start the adapter is still null, so the editor receives suggestions only
        // after the first query result arrives.
        if (suggestionsAdapter != null) {
            try {
                editorView.onQueryReady(suggestionsAdapter, "people-database");
            } catch (Exception e) {
                logError(e);
            }
        }

        toolbar = findViewById(ViewIds.app_bar);
        mediaView = findViewById(ViewIds.asymmetricView);
        channelLayout = findViewById(ViewIds.rlChannel);
        socialChannelView = findViewById(ViewIds.llSocialChannel);
        // Clicks pass through ThrottledClickListener into this activity's onClick.
        socialChannelView.setOnClickListener(new ThrottledClickListener(this));

        channelProgressBar = findViewById(ViewIds.progress_bar_social_channel);
        // Tints the channel spinner with the toolbar background color.
        channelProgressBar.getIndeterminateDrawable()
                .setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);

        tagUserLayout = findViewById(ViewIds.llTagUser);
        addMediaLayout = findViewById(ViewIds.llAddMedia);

        TextView tagUserText = findViewById(ViewIds.tvTagUser);
        TextView addMediaText = findViewById(ViewIds.tvPhotoVideo);

        attachImageView = findViewById(ViewIds.ivImage);
        lengthText = findViewById(ViewIds.tvLength);
        channelTitleText = findViewById(ViewIds.tvChannelTitle);

        // Saved so updateCharCounter can restore the original color after showing the red error.
        defaultTextColor = lengthText.getTextColors();
        postEditText = findViewById(ViewIds.etPostText);
        tagUserIcon = findViewById(ViewIds.ivTagUser);
        tagUserIcon.setVisibility(View.VISIBLE);

        chipsView = findViewById(ViewIds.chipsView);
        chipsView.setOnTagSelectListener(this);
        chipsView.setOnTagDeleteListener(this);
        chipsView.setVisibility(View.VISIBLE);
        chipsView.setShowUserImage(false);


        urlPreviewView.closeButton.setOnClickListener(new ThrottledClickListener(this));

        postEditText.requestFocus();
        // Every text change goes through SearchTextWatcher, which receives this activity.
        postEditText.addTextChangedListener(new SearchTextWatcher(this));


        suggestionsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll arms pagination, so the list filling up on its own
                // does not load more pages.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    try {
                        scrollingActive = true;
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    // When the last row becomes visible during an armed scroll and the view model
                    // reports more users, the next page is requested for the same query. Lowering
                    // the flag limits this to one request.
                    if (scrollingActive && viewModel.getHasMoreUsers()) {
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            currentPage++;
                            // substring(1) drops the token's first character before searching. For
                            // a token text of five characters, the last four are sent.
                            viewModel.loadUserList(queryToken.getText().substring(1, queryToken.getText().length()), currentPage);
                            scrollingActive = false;
                        }
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
        });

    }

    @Override
    public List<String> onQueryReceived(QueryToken token) {
        List<String> buckets = new ArrayList<>();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        buckets.add("people-database");
        // Loads the first page of matching users shortly after the query arrives
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    queryToken = token;
                    currentPage = 0;
                    viewModel.loadUserList(token.getText().substring(1, token.getText().length()), currentPage);
                } catch (Exception e) {
                    logError(e);
                }
            }
        }, 2L);
        return buckets;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The saved locale is applied before any view is looked up or any string is read.
            UiHelper.setAppLanguage(this, HubPrefs.getLocale(this));
            notifyLayoutReady(false);
            setOnBackPressed();
            initViews();
            // When offline, no extras are read and no content is loaded; the alert's button goes
            // back through the back dispatcher.
            if (UiHelper.isNetworkConnected(this)) {
                readIntentExtras();
                ShareIntentData result = getIntent().getParcelableExtra("extra_param_result_key");
                if (result != null) {
                    // Shared content waits for media permissions (request code 210). API level R
                    // and above use the media set, older versions the storage set.
                    // onPermissionsGranted continues in handleShareIntent, which then calls
                    // initContent.
                    requestPermissions2(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ?
                            MediaPermissions.MEDIA_PERMISSIONS : MediaPermissions.STORAGE_PERMISSIONS, 210);
                } else {
                    initContent();
                }
            } else {
                showAlertDialog(getResources().getString(StringIds.no_internet),
                        getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE),
                        getResources().getString(StringIds.ok));
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void setOnBackPressed() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    // Leaving asks for confirmation when the post text is not blank or any media
                    // or tagged user is selected. Otherwise the screen finishes at once.
                    if ((postEditText != null && !TextUtils.isEmpty(postEditText.getPostText()) && !TextUtils.isEmpty(postEditText.getPostText().trim()))
                            || (albumFiles != null && !albumFiles.isEmpty()) ||
                            (taggedUsers != null && !taggedUsers.isEmpty())) {
                        showDiscardDialog();
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
        });
    }

    public void showAlertDialog(String title, String message, String negativeButtonMessage) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(PostFeedActivity.this);
            // The alert cannot be cancelled. Its only button dismisses it and runs the back
            // dispatcher, which goes through the callback registered in setOnBackPressed. The form
            // is hidden and the toolbar title cleared while it shows.
            builder.setCancelable(false);
            builder.setTitle(TextUtils.isEmpty(title) ? getString(StringIds.information) : title);
            builder.setMessage(TextUtils.isEmpty(message) ? getString(StringIds.feature_not_available) : message);
            builder.setPositiveButton(TextUtils.isEmpty(negativeButtonMessage) ? getString(StringIds.ok) : negativeButtonMessage, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getOnBackPressedDispatcher().onBackPressed();
                }
            });

            AlertDialog alert = builder.create();
            topLayout.setVisibility(View.GONE);
            ToolbarStyleHelper.styleInteractionToolbar(PostFeedActivity.this, toolbar, "");
            alert.show();
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void readIntentExtras() {
        try {
            if (getIntent() != null) {

                // Edit mode reads the post and its channel. A channel extra that is present but
                // null becomes the global placeholder, while an absent extra leaves socialChannel
                // null.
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
                        if (getIntent().hasExtra("extra_social_channel")) {
                            try {
                                SocialChannelModel socialChannelModel = getIntent().getParcelableExtra("extra_social_channel");
                                if (socialChannelModel != null) {
                                    socialChannelModel.setExpanded(true);
                                    socialChannel = socialChannelModel;
                                } else {
                                    socialChannel = createGlobalChannel();
                                }
                            } catch (Exception e) {
                                logError(e);
                            }
                        }
                    }
                } else if (getIntent().hasExtra("extra_is_from_channel")) {
                    // A caller may fix the channel. An id of -1 counts as no channel, so
                    // isFromChannel is cleared and initContent loads the channel list instead.
                    isFromChannel = getIntent().getBooleanExtra("extra_is_from_channel", false);

                    if (getIntent().hasExtra("extra_social_channel")) {
                        socialChannel = getIntent().getParcelableExtra("extra_social_channel");
                        if (socialChannel != null && socialChannel.getId() == -1) {
                            isFromChannel = false;
                            socialChannel = null;
                        }

                    }
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public final SocialChannelModel createGlobalChannel() {
        // The placeholder uses id -1, the value readIntentExtras treats as no channel, and the
        // placeholder flag makes buildPostRequest omit the channel id.
        SocialChannelModel channel = new SocialChannelModel();
        channel.setId(-1);
        channel.setName(getResources().getString(StringIds.global));
        channel.setPlaceholder(true);
        return channel;
    }


    public final void updateChannelView() {
        try {
            if (socialChannel != null) {
                channelProgressBar.setVisibility(View.GONE);
                channelTitleText.setVisibility(View.VISIBLE);
                channelLayout.setVisibility(View.VISIBLE);
                // The channel of an existing post cannot be changed; the click listener is removed
                // and the next arrow is hidden further down.
                if (isEditMode) {
                    socialChannelView.setClickable(false);
                    socialChannelView.setOnClickListener(null);
                    channelTitleText.setText(getString(StringIds.posting_channel));
                } else {
                    channelTitleText.setText(getString(StringIds.choose_channel));
                }

                socialChannelView.setVisibility(View.VISIBLE);
                socialChannelView.setTitle(socialChannel.getName());
                if (socialChannel.getMedia() != null && !TextUtils.isEmpty(socialChannel.getMedia().getImageUrl())) {
                    socialChannelView.setUserProfile(Utilities.getName(socialChannel.getName(), ""), socialChannel.getMedia().getImageUrl());
                } else {
                    socialChannelView.setUserProfile(Utilities.getName(socialChannel.getName(), ""), "");
                }

                if (isEditMode) {
                    socialChannelView.setNextButtonVisibility(View.GONE);
                } else {
                    socialChannelView.setNextButtonVisibility(View.VISIBLE);
                }
            } else {
                // With no channel, the row shows a choose-channel prompt without the icon, and
                // tapping it opens the picker.
                channelLayout.setVisibility(View.VISIBLE);
                socialChannelView.setVisibility(View.VISIBLE);

                channelTitleText.setVisibility(View.GONE);
                socialChannelView.setTitle(getString(StringIds.choose_channel));
                socialChannelView.setIvIconVisibility(View.GONE);

            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public void handleSharedMedia(ShareIntentData result) {
        try {
            result.getTitle();
            result.getText();

            // Only the first URI is used. An empty list throws an exception that is not caught
            // here; in handleShareIntent it cancels content setup and is logged.
            Uri mediaUri = result.getUris().get(0);
            mediaItems.clear();

            if (mediaUri != null) {
                MediaPicker.handleSharedImage(this, result, new PickResultListener<AlbumFile>() {
                    @Override
                    public void onResult(MediaType2 type, ArrayList<AlbumFile> files) {
                        try {
                            albumFiles.clear();
                            albumFiles.addAll(files);
                            setMediaFromAlbums(albumFiles);
                        } catch (Exception e) {
                            logError(e);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        try {
                            Toast.makeText(PostFeedActivity.this, getResources().getString(StringIds.unable_to_share), Toast.LENGTH_SHORT).show();
                        } catch (Resources.NotFoundException e) {
                            logError(e);
                        }
                    }
                });
            } else {
                Toast.makeText(PostFeedActivity.this, getResources().getString(StringIds.unable_to_share), Toast.LENGTH_SHORT).show();
            }
            // mediaItems was cleared above, so binding here happens only if the picker callback
            // has already filled it. Otherwise setMediaFromAlbums binds when the callback runs.
            if (mediaItems != null && mediaItems.size() > 0) {
                mediaView.bindMedia(mediaItems, this);
            }

        } catch (Resources.NotFoundException e) {
            logError(e);
        }
    }

    public void handleMultipleSharedMedia(ShareIntentData result) {
        try {
            ArrayList<Uri> mediaUris = result.getUris();
            mediaItems.clear();

            if (mediaUris != null) {
                // More shared items than MediaPicker.maxVideoCount shows a limit toast and closes
                // the screen without loading anything.
                if (mediaUris.size() > MediaPicker.maxVideoCount) {
                    Toast.makeText(PostFeedActivity.this, getResources().getString(StringIds.media_item_limit,MediaPicker.maxVideoCount), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                MediaPicker.handleSharedImages(this, result, new PickResultListener<AlbumFile>() {
                    @Override
                    public void onResult(MediaType2 type, ArrayList<AlbumFile> files) {
                        try {
                            albumFiles.clear();
                            albumFiles.addAll(files);
                            setMediaFromAlbums(albumFiles);
                        } catch (Exception e) {
                            logError(e);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Toast.makeText(PostFeedActivity.this, getResources().getString(StringIds.unable_to_share), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if (mediaItems != null && mediaItems.size() > 0) {
                try {
                    mediaView.bindMedia(mediaItems, this);
                } catch (Exception e) {
                    logError(e);
                }
            }

        } catch (
                Resources.NotFoundException e) {
            logError(e);
        }
    }

    public final void handleShareIntent() {
        // Normal setup continues unless sharing was refused or failed
        boolean performInit = true;
        try {
            ShareIntentData result = getIntent().getParcelableExtra("extra_param_result_key");
            if (result != null) {
                // The shared data carries the intent action in its title and the MIME type in its
                // text, which is how they are read here.
                String action = result.getTitle();
                String type = result.getText();

                if (Intent.ACTION_SEND.equals(action) && type != null) {
                    try {
                        // Both flags must be present, otherwise the channel-permission alert is
                        // shown. Image and other MIME types go to the same handler.
                        if (AppHelper.hasHubSocialFlag(PostFeedActivity.this) && AppHelper.hasOptionsFlagM(PostFeedActivity.this)) {
                            if (type.startsWith("image/")) {
                                handleSharedMedia(result);
                            } else {
                                handleSharedMedia(result);
                            }
                        } else {
                            performInit = false;
                            showChannelPermissionAlert();
                        }
                    } catch (Exception e) {
                        performInit = false;
                        logError(e);
                    }
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                    try {
                        if (AppHelper.hasHubSocialFlag(PostFeedActivity.this) && AppHelper.hasOptionsFlagM(PostFeedActivity.this)) {
                            if (type.startsWith("image/")) {
                                handleMultipleSharedMedia(result);
                            } else {
                                handleMultipleSharedMedia(result);
                            }
                        } else {
                            performInit = false;
                            showChannelPermissionAlert();
                        }
                    } catch (Exception e) {
                        performInit = false;
                        logError(e);
                    }
                }
            }
        } catch (Exception e) {
            logError(e);
            return;
        }

        try {
            if (performInit)
                initContent();
        } catch (Exception e) {
            logError(e);
        }
    }


    public final void showChannelPermissionAlert() {
        showAlertDialog(getString(StringIds.alert), getString(StringIds.error_msg_channel_permission), "");
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Reached after the share-permission request, from onCreate or onNewIntent, and continues
        // with share handling and initContent.
        handleShareIntent();
    }

    public final void showToast(final String message) {
        try {
            // Posts the toast to the UI thread so callers on any thread can use it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(PostFeedActivity.this, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            });
        } catch (Exception e) {
            logError(e);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // The submit item reads the update label in edit mode and the post label otherwise,
            // and the toolbar's icons are tinted.
            if (toolbar != null) {
                if (toolbar.getMenu() != null)
                    toolbar.getMenu().clear();
                toolbar.inflateMenu(MenuRes.menu_post_feed);

                MenuItem item = menu.findItem(ViewIds.action_submit);
                if (isEditMode) {
                    item.setTitle(StringIds.update_capital);
                } else {
                    item.setTitle(StringIds.action_menu_post);
                }

                if (toolbar.getMenu() != null)
                    tintMenuIcons(toolbar.getMenu());

            }
        } catch (Exception error) {
            logError(error);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The toolbar's home button goes through the same back handling, including the discard
            // dialog.
            if (item.getItemId() == android.R.id.home) {
                getOnBackPressedDispatcher().onBackPressed();
            } else if (item.getItemId() == ViewIds.action_submit) {
                submitPost();
            }
        } catch (Exception e) {
            logError(e);
        }

        return super.onOptionsItemSelected(item);
    }

    public final void bindClickListeners() throws Exception {
        try {
            // Bound in initContent; the channel view and the preview close button were already
            // bound in initViews.
            tagUserLayout.setOnClickListener(new ThrottledClickListener(this));
            addMediaLayout.setOnClickListener(new ThrottledClickListener(this));
            attachImageView.setOnClickListener(new ThrottledClickListener(this));
            tagUserIcon.setOnClickListener(new ThrottledClickListener(this));
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void applyUploadResults(List<MediaItem> mediaItems) {
        ArrayList<String> tags = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();

        // Only group 0 is handled, which fits prepareUploadTypes creating a single group, and
        // completedUploads is set to 1. Ids and signed URLs are stored only when the response has
        // one item per path. For example, 3 paths and 2 items leave both lists empty. The group's
        // label and count end up holding the last item's values.
        completedUploads = 1;

        if (uploadTypes.get(0).getPaths().size() == mediaItems.size()) {
            for (int i = 0; i < uploadTypes.get(0).getPaths().size(); i++) {
                uploadTypes.get(0).setLabel(mediaItems.get(i).getSignedUrl());
                uploadTypes.get(0).setCount(mediaItems.get(i).getMediaId());

                tags.add(mediaItems.get(i).getSignedUrl());
                ids.add(mediaItems.get(i).getMediaId());
            }
        }

        uploadTypes.get(0).setIds(ids);
        uploadTypes.get(0).setTags(tags);
    }


    public final void collectMediaIds() {
        // In edit mode, ids of kept server media come first, then ids stored by applyUploadResults
        // for each group. Otherwise the field becomes the ids list of the last group itself, after
        // the previous list is cleared, and it ends up null when a group has no ids yet.
        if (isEditMode) {
            mediaIds.clear();
            for (int i = 0; i < albumFiles.size(); i++) {
                if (albumFiles.get(i).getFileId().contains("http")) {
                    mediaIds.add((int) albumFiles.get(i).getDateAdded());
                }
            }
            for (int i = 0; i < uploadTypes.size(); i++) {
                if (uploadTypes.get(i).getIds() != null && uploadTypes.get(i).getIds().size() > 0)
                    for (int j = 0; j < uploadTypes.get(i).getIds().size(); j++) {
                        mediaIds.add(uploadTypes.get(i).getIds().get(j));
                    }
            }
        } else {
            for (int k = 0; k < uploadTypes.size(); k++) {
                mediaIds.clear();
                mediaIds = uploadTypes.get(k).getIds();
            }
        }
    }



    public final void prepareUploadTypes() throws Exception {

        // Rebuilds a single social feed group from the local paths in albumFiles. When every entry
        // is already on the server, no request is sent and the progress dialog never opens.
        if (uploadTypes != null)
            uploadTypes.clear();
        completedUploads = 0;
        requestedUploads = 0;

        UploadMediaType item = new UploadMediaType(UploadCategory.SOCIALFEED, getString(StringIds.media));   //Pass Social feed type(UploadCategory.SOCIALFEED)
        ArrayList<String> mediaPaths = new ArrayList<>();

        if (albumFiles != null) {
            for (int i = 0; i < albumFiles.size(); i++) {
                if (!albumFiles.get(i).getFileId().contains("http"))
                    mediaPaths.add(albumFiles.get(i).getFileId());
            }
        }

        if (uploadTypes != null && !mediaPaths.isEmpty()) {
            try {
                item.setPaths(mediaPaths);
                uploadTypes.add(item);
                startUploadForType();
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    public final boolean hasNewMediaFiles() {

        for (int i = 0; i < albumFiles.size(); i++) {
            if (!albumFiles.get(i).getFileId().contains("http")) {
                return true;
            }
        }

        return false;
    }

    public final boolean validateMediaSizes() {
        // The first item over its limit shows a toast and stops the check. Videos use VideoLimits,
        // and images use the 5 MB file check with Limits.DEFAULT_LIMIT in the message.
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaData item = mediaItems.get(i);
            if (item.isVideo()) {
                if (!VideoLimits.isValidSize(item.getVideoUrl())) {
                    showToast(MessageFormat.format(getString(StringIds.upload_video_size_limit_msg), VideoLimits.MAX_SIZE_MB, VideoLimits.MAX_SIZE_MB));
                    return false;
                }
            } else {
                if (!UiHelper.isFileUnder5Mb(item.getImageUrl())) {
                    showToast(MessageFormat.format(getString(StringIds.upload_media_size_limit_msg), Limits.DEFAULT_LIMIT, Limits.DEFAULT_LIMIT));
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Shows the loader through runOnUiThread, which runs it on the main thread whichever thread
     * calls it.
     */
    private void onSubscribeLoading(Disposable disposable) throws Exception {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initProgressHelper();
            }
        });
    }

    public final void startMediaProcessing() {

        // Paths are resolved on an io thread while the loader shows. The loader is dismissed on
        // the main thread when the work ends, whether it completes or fails. Only on completion
        // are sizes checked and the upload group prepared. Errors are dropped.
        Completable.fromAction(this::resolveLocalMediaUris)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> onSubscribeLoading(disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissLoader)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onComplete() {
                        try {
                            if (validateMediaSizes()) {
                                prepareUploadTypes();
                            }
                        } catch (Exception e) {
                            logError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {}
                });
    }

    public final void startUploadForType() {
        // The request counter is raised before the request goes out, so the onNext check can
        // compare answers with requests.
        if (uploadTypes != null) {
            try {
                requestedUploads++;
                uploadMediaGroups(0, UploadCategory.MEDIA_GALLERY.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public final void resolveLocalMediaUris() {
        try {
            // For each item not marked as video whose path is not remote, the path is turned into
            // a URI and then into a real file path. The image path is replaced only when the
            // result is non-empty.
            if (!mediaItems.isEmpty()) {
                for (MediaData item : mediaItems) {
                    if (!item.isVideo() && !item.getVideoUrl().startsWith("http") && !item.getVideoUrl().startsWith("https")) {
                        Uri resolved = BitmapHelper.getUriFromPath(item.getVideoUrl());
                        if (resolved != null) {
                            String path = BitmapHelper.getRealPath(resolved, this);
                            if (!TextUtils.isEmpty(path)) item.setImageUrl(path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_post_feed;
    }

    @Override
    public Class getViewModelClass() {
        return SocialFeedViewModel2.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the application and this activity.
        return new SocialFeedViewModelFactory2(getApplication(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // setIntent makes handleShareIntent read the new share extras after permissions are
            // granted. Observers are not added a second time because of the observersRegistered
            // flag.
            setIntent(intent);
            requestPermissions2(
                    Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
                            ? MediaPermissions.MEDIA_PERMISSIONS
                            : MediaPermissions.STORAGE_PERMISSIONS,
                    210
            );
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
