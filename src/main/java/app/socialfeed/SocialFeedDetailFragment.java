/*
 * Shows a single social-feed post in full: the author header, text with a translate toggle, media,
 * giphy, link preview, tagged users, the like and comment summary, the latest comments and a
 * bottom bar of actions. onViewCreated reads the arguments, asks the view model for the post,
 * looks up the views and starts observing the view models. When the result LiveData delivers a
 * post, bindAllViews draws every section from feedModel, the one piece of state all the bind
 * methods read. User actions go to the view models, and their results replace feedModel and are
 * sent out as local broadcasts tagged with an action code. Three receivers apply the same kind of
 * broadcast from other screens back onto feedModel.
 */
package app.socialfeed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.GsonProvider;
import app.api.HubApiClient;

import com.cybenex.autolinklibrary.AutoLinkClickListener;
import com.cybenex.autolinklibrary.AutoLinkMovementMethod;
import com.cybenex.autolinklibrary.AutoLinkSpan;

import callbacks.CommentCallbacks;
import callbacks.CommentClickListener;
import callbacks.CommentInteractionListener;
import callbacks.MenuListener;

import com.cybenex.autolinklibrary.AutoLinkMode;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.viewmodels.ContentViewModel2;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissGiphyActivity;
import com.cybenex.dragtodismiss.DragToDismissListActivity;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.customview.views.RichEditorCommentReplyView;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.AsymmetricView;
import com.cybenex.socialfeed.view.GiphyMediaView;
import com.cybenex.socialfeed.view.TranslatedAndExpandableTextView;
import com.cybenex.socialfeed.view.UrlPreview;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.content4.CommentAdapter;

import app.date.ToolbarStyleHelper;

import app.dialog.ConfirmListener;
import app.dialog.CustomAlertDialog;

import app.dialogs.FlagDialog;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import callbacks.GiphyListener;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.listeners.FontLoader;
import app.listeners.ThrottledClickListener;


import app.prefs.HubPrefs;

import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.MenuRes;
import app.resources2.QuantityResources;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.content4.ContentKind;

import app.socialfeed2.SocialFeedViewModel;
import app.socialfeed2.SocialFeedViewModelFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import kotlin.Pair;

/**
 * A fragment that is also the listener for its comments, links, giphy, menu and confirm dialog, so
 * adapters and dialogs receive `this`. It cannot bind anything until initViews has looked up the
 * views, because every bind method writes to fields that initViews fills.
 */
public class SocialFeedDetailFragment extends BaseFragment<SocialFeedViewModel> implements CommentClickListener, AutoLinkClickListener,
        CommentInteractionListener, CommentCallbacks, ConfirmListener, GiphyListener, MenuListener {

    /**
     * Filled by readArguments with Bundle.getInt, which gives 0 when the key is missing, so it is
     * null only when the fragment has no arguments at all; loadFeedData skips its by-id request in
     * that case.
     */
    public Integer feedId;
    /**
     * Set by the feed and comment-edit receivers; onResume redraws the comment count and section
     * from feedModel whenever it is true.
     */
    public boolean commentsChanged;
    public RelativeLayout likeLayout, bookmarkLayout;
    public ImageView likeIcon, bookmarkIcon, backIcon;
    public TextView postUserText;
    public RelativeLayout commentLayout, editorLayout, internalShareLayout;
    public TranslatedAndExpandableTextView expandableTextView;
    public TextView seeMoreCommentsText;
    /**
     * The post being shown. It comes first from the arguments and is then replaced by the detail
     * result, the like, bookmark and flag results, and feed broadcasts with action 1 or 555 that
     * arrive while no update of this fragment's own is pending.
     */
    public SocialFeedDataModel feedModel;
    /**
     * Expanded state for the text view, keyed by feedPosition; bindExpandableText writes false for
     * that key on every bind, so each redraw starts collapsed.
     */
    public SparseBooleanArray expandedStates;
    public AsymmetricView mediaView;
    public LocalBroadcastManager localBroadcastManager;
    public RelativeLayout channelLayout;
    public TextView channelNameText, commentsCountText, likeSummaryText;
    public UserProfileImageView channelImage;
    public View channelDivider, likeSummaryDivider, bottomButtonDivider;
    public ConstraintLayout bottomButtonsLayout;
    public LinearLayout likeCommentLayout;
    public ImageView dotIcon;
    public RecyclerView commentsRecycler;
    public CommentAdapter commentsAdapter;
    public ArrayList<Comment> commentList;
    public UrlPreview urlPreview;
    public GiphyMediaView giphyMediaView;
    /**
     * Copied from the post each time the detail result arrives.
     */
    public int commentCount;
    /**
     * This value and commentMaxLines are handed to every CommentAdapter this fragment creates, to
     * control how much of each comment is shown.
     */
    public int commentTextLimit = 37;
    public int commentMaxLines = 2;
    /**
     * isUpdatePending is true between broadcastFeedUpdate sending action 1 or 555 and
     * feedUpdateReceiver getting that broadcast back, so the fragment does not reload from its own
     * echo.
     */
    public boolean isLiked, isFromDeepLink, isFeedDeleted, isUpdatePending;
    /**
     * Key into expandedStates for the text view; readArguments does not set it, so it keeps the
     * default 0.
     */
    public int feedPosition;
    public ContentViewModel2 contentViewModel;
    public DeepLinkData deepLinkData;
    public Toolbar toolbar;
    public View contentView;

    /**
     * Handles the shared "social_feed_object_update_action" broadcast, which this fragment also
     * sends. The action code picks the handling: 1 and 555 reload the post from the intent, 11 and
     * 12 mark the comments as changed, 5 marks the post as deleted and 41 redraws the bookmark.
     */
    public BroadcastReceiver feedUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // -1 is the default for both extras, and the checks below use it to mean "not
                // sent".
                int action = intent.getIntExtra("extra_social_feed_action", -1);
                int feedId = intent.getIntExtra("extra_social_feed_id", -1);
                // Only a broadcast for this post's id is applied. If this fragment sent it,
                // isUpdatePending is set and the copy is skipped. The flag is cleared either way,
                // so the next update from another screen is applied.
                if (action == 1 || action == 555) {
                    if ((feedId != -1) && (feedModel.getId() == (feedId))) {
                        if (!isUpdatePending) {
                            feedModel = intent.getParcelableExtra("extra_social_feed");
                            reloadFeed();
                        }
                        isUpdatePending = false;
                    }

                } else if (action == 11 || action == 12) {
                    // Only sets the flag; the comment section is redrawn the next time onResume
                    // runs.
                    if ((feedId != -1) && (feedModel.getId() == (feedId))) {
                        commentsChanged = true;
                    }

                } else if (action == 5) {
                    // Deletion is acted on in onHiddenChanged, which leaves the screen the next
                    // time this fragment is shown again.
                    if ((feedId != -1) && (feedModel.getId() == (feedId))) {
                        isFeedDeleted = true;
                    }
                } else if (action == 41) {
                    // Applies to any feed id and redraws from the current feedModel, not from the
                    // model carried in the intent.
                    bindBookmark(feedModel);
                }
            } catch (Exception e) {
                logException(e);
            }
        }
    };

    /**
     * Applies comment edits made elsewhere: for this post's id it swaps in the broadcast comment
     * list and count and calls refresh() on the model. The visible section is redrawn later by
     * onResume through commentsChanged.
     */
    public BroadcastReceiver commentEditReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int commentCount = intent.getIntExtra("extra_comment_count", -1);
                int contentId = intent.getIntExtra("extra_content_id", -1);
                ArrayList<Comment> newComments = intent.getParcelableArrayListExtra("extra_comment_list");
                // A missing list, a missing id or no post yet means the broadcast is ignored.
                if (newComments != null && (contentId != -1) && (feedModel != null) && (contentId == feedModel.getId())) {
                    commentsChanged = true;
                    feedModel.setComments(newComments);
                    feedModel.setCommentCount(commentCount);
                    feedModel.refresh();
                }
            } catch (Exception e) {
                logException(e);
            }

        }
    };

    /**
     * Applies a reply update from the comment thread screen. It replaces the top-level comment
     * whose id matches the broadcast's main comment id, updates the count, then redraws the
     * comment section.
     */
    public BroadcastReceiver replyUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // The list edit runs on an io thread and the redraw in onComplete runs on the main
            // thread, because views may only be touched on the main thread.
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        int contentId = intent.getIntExtra("extra_content_id", -1);
                        int mainCommentId = intent.getIntExtra("extra_main_comment_id", -1);
                        int commentCount = intent.getIntExtra("extra_comment_count", -1);
                        Comment comment = intent.getParcelableExtra("extra_main_comment");
                        // Only checks that a content id was sent; the match is made by comment id
                        // within this post's current comments, and the first match ends the loop.
                        if (contentId != -1) {
                            for (int i = 0; i < feedModel.getComments().size(); i++) {
                                if (feedModel.getComments().get(i).getCommentId() == mainCommentId) {
                                    ArrayList<Comment> newComments = feedModel.getComments();
                                    newComments.set(i, comment);
                                    feedModel.setCommentCount(commentCount);
                                    feedModel.setComments(newComments);
                                    feedModel.refresh();
                                    break;
                                }
                            }


                        }
                    } catch (Exception e) {
                        logException(e);
                    }

                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                            try {
                                // Runs even when no comment matched, redrawing the section from an
                                // unchanged model.
                                bindCommentsSection(feedModel);
                            } catch (Exception e) {
                                logException(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            logException(e);
                        }
                    });
        }
    };

    /**
     * Toggles the like optimistically. It locks the model, draws the expected result through
     * updateLikeState, then sends the request. While feedModel stays locked, further taps are
     * ignored, so a quick double tap cannot send two opposite requests.
     */
    public View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ((feedModel != null) && !feedModel.isLocked()) {
                // The new state is the opposite of the model's state: a liked post becomes
                // unliked, and an unliked post becomes liked.
                if (feedModel.isLiked()) {
                    isLiked = false;
                    feedModel.setLocked(true);
                    try {
                        updateLikeState(feedModel, isLiked);

                    } catch (Exception e) {
                        logException(e);
                    }
                    viewModel.setLike(feedModel, isLiked);
                } else {
                    isLiked = true;
                    feedModel.setLocked(true);
                    try {
                        updateLikeState(feedModel, isLiked);

                    } catch (Exception e) {
                        logException(e);
                    }
                    viewModel.setLike(feedModel, isLiked);
                }

            }
        }
    };

    /**
     * Registered when the field is initialised, which happens while the fragment is constructed.
     * registerForActivityResult must be called before the fragment is created, so this placement
     * satisfies that. The edit screen is started through this launcher, and every result goes to
     * onActivityResult.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onActivityResult(result));

    /**
     * Arguments carry only the id, so initViews has no model to take comment permissions from, and
     * the comment adapter is first created in bindCommentsSection.
     */
    public static SocialFeedDetailFragment newInstance(int feedId) throws Exception {
        SocialFeedDetailFragment fragment = new SocialFeedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_FEED_ID", feedId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A passed model is set as feedModel at once; loadFeedData still fetches the post and reads
     * origin parameters from this model.
     */
    public static SocialFeedDetailFragment newInstance(int feedId, SocialFeedDataModel feedDataModel) throws Exception {
        SocialFeedDetailFragment fragment = new SocialFeedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_FEED_ID", feedId);
        bundle.putParcelable("EXTRA_FEED_DATA", feedDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Besides the id and model, this also stores a label, position and expanded flag;
     * readArguments reads only the id and the model.
     */
    public static SocialFeedDetailFragment newInstance(Activity activity, SocialFeedDataModel feedDataModel, int feedId, int feedPosition, boolean isExpandedText) throws Exception {
        SocialFeedDetailFragment fragment = new SocialFeedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_LABEL", "");
        bundle.putInt("EXTRA_FEED_ID", feedId);
        bundle.putInt("EXTRA_FEED_POSITION", feedPosition);
        bundle.putParcelable("EXTRA_FEED_DATA", feedDataModel);
        bundle.putBoolean("EXTRA_FEED_IS_EXPANDED_TEXT", isExpandedText);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without an id key, readArguments sets feedId to 0, but loadFeedData takes the deep-link
     * branch first because is_from_deep_link is true.
     */
    public static SocialFeedDetailFragment newInstanceFromDeepLink(DeepLinkData deepLinkData) throws Exception {
        SocialFeedDetailFragment fragment = new SocialFeedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_deep_link_data", deepLinkData);
        bundle.putBoolean("is_from_deep_link", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void broadcastFeedUpdate(SocialFeedDataModel feedData, int action) {
        try {
            // Set before sending actions 1/555, so feedUpdateReceiver, which is registered for the
            // same action, skips the echo of this broadcast.
            if (action == 1 || action == 555) {
                isUpdatePending = true;
            }
            // Listeners on this action, including this fragment's feedUpdateReceiver, get the
            // model, its id and the action code.
            Intent intent = new Intent("social_feed_object_update_action");
            intent.putExtra("extra_social_feed", feedData);
            intent.putExtra("extra_social_feed_id", feedData.getId());
            intent.putExtra("extra_social_feed_action", action);
            localBroadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            logException(e);
        }

    }

    @Override
    public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String hashTag, SocialFeedDataModel feedDataModel) {
        try {
            ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
            transitionListener.onTransitionRequested(
                    SocialFeedFragment.newInstance(hashTag, feedDataModel), sharedElements);
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onCommentAction(int actionType, String action) {
        // A comment's reply (or its replies) opens the comment's thread; the thread's reply
        // update (replyUpdateReceiver) then shows the reply under its comment.
        if (action.equalsIgnoreCase("onReplyParentComment") || action.equalsIgnoreCase("onReplyChildComment")
                || action.equalsIgnoreCase("onLoadMoreComment")) {
            try {
                Comment comment = commentList.get(actionType);
                Bundle args = new Bundle();
                args.putInt("content_id", feedModel.getId());
                args.putInt("comment_id", comment.getCommentId());
                // Sends the first reply's id, or 0 when the comment has no replies.
                args.putInt("reply_id", comment.getReplies() != null && comment.getReplies().size() > 0
                        ? comment.getReplies().get(0).getCommentId() : 0);
                args.putBoolean("extra_can_comment", feedModel.getPermissions().getCanComment());
                args.putBoolean("extra_can_like", feedModel.getPermissions().getCanLike());
                args.putBoolean("extra_can_view_comment", feedModel.getPermissions().getCanViewComment());
                args.putString("navigated_from", action);
                args.putString("comment_text", comment.getComment());
                // The content type is passed as is; the permissions come from the post, so the
                // thread screen enforces the same rules.
                args.putInt("CONTENT_TYPE", 8);
                args.putParcelable("extra_social_feed", feedModel);
                args.putParcelable("extra_main_comment", comment);
                NestedCommentsActivity.launch(getActivity(), args);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    @Override
    public void translate(int commentLikeCount, boolean isForLike) {
        if (TextUtils.isEmpty(feedModel.getTranslatedText())) {
            if (UiHelper.isNetworkConnected(getActivity())) {
                loadTranslation();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
            }
        } else {
            expandableTextView.showTranslating();
            try {
                applyTranslation(null);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isFeedDeleted) {
            isFeedDeleted = false;
            getActivity().onBackPressed();
        }
        try {
            if (!hidden && getActivity() != null && toolbar != null) {
                if (toolbar.getMenu() == null) {
                    try {
                        getActivity().invalidateOptionsMenu();
                        onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                    } catch (Exception e) {
                        logException(e);
                    }
                } else if (toolbar.getMenu() != null) {
                    if (!toolbar.getMenu().hasVisibleItems()) {
                        try {
                            getActivity().invalidateOptionsMenu();
                            onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                        } catch (Exception e) {
                            logException(e);
                        }
                    }
                }

            }
        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * A channel with a name shows its row; its avatar uses the channel media's video url when the
     * media type is 0 and otherwise an empty image. A channel with no name leaves the row as it
     * was, and no channel hides the row and channelDivider. channelDivider is assigned in
     * bindUserHeader, so that must run first, as it does in bindAllViews.
     */
    public final void bindChannel(SocialFeedDataModel feedDataModel) throws Exception {
        if (feedDataModel == null) return;
        if (feedDataModel.getChannel() != null) {
            if (!TextUtils.isEmpty(feedDataModel.getChannel().getName())) {
                channelLayout.setVisibility(View.VISIBLE);
                channelImage.setVisibility(View.VISIBLE);
                channelNameText.setText(feedDataModel.getChannel().getName());
                if (feedDataModel.getChannel().getMedia() != null && feedDataModel.getChannel().getMedia().getMediaType() == 0) {
                    channelImage.setUserProfile(Utilities.getName(feedDataModel.getChannel().getName(), ""), feedDataModel.getChannel().getMedia().getVideoUrl());
                } else {
                    channelImage.setUserProfile(Utilities.getName(feedDataModel.getChannel().getName(), ""), "");
                }
            }
        } else {

            channelDivider.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contentView = view;

        try {
            // Applies the saved locale before any strings are read for binding.
            UiHelper.setAppLanguage(getActivity(), HubPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            logException(e);
        }
        try {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Stored for the 60 percent width test that picks the like and comment summary layout.
            screenWidth = displayMetrics.widthPixels;
            readArguments();
            loadFeedData();
            initViews();
            observeLoadingStates();
            observeLoadingState();
            observeErrors();
            observeFeedDetails();
            observeLikeToggle();
            observeLikeUpdates();
            observeBackNavigation();
            observeFeedRefresh();
            observeShare();
        } catch (Exception e) {
            logException(e);
        }

    }

    @Override
    public void onMediaClick(int position, View view, String previewUrl, int width, int height) {
        try {
            if (feedModel.getMedia() != null && feedModel.getMedia().size() == 1) {
                if (feedModel.getMedia().get(0).isVideo()) {

                    VideoPlayerActivity.start(getActivity(), feedModel.getMedia().get(0).getVideoUrl()
                    );
                } else {
                    // Each gallery item carries its image path and duration; video items also get
                    // the video flag and the video url.
                    ArrayList<com.cybenex.dragtodismiss.MediaData> mediaDataArrayList = new ArrayList<>();
                    for (int i = 0; i < (feedModel.getMedia().size()); i++) {
                        com.cybenex.dragtodismiss.MediaData mediaData = new com.cybenex.dragtodismiss.MediaData();
                        mediaData.setDuration(feedModel.getMedia().get(i).getDuration());
                        mediaData.setPath(feedModel.getMedia().get(i).getImageUrl());
                        if (feedModel.getMedia().get(i).isVideo()) {

                            mediaData.setVideo(true);
                            mediaData.setUrl(feedModel.getMedia().get(i).getVideoUrl());

                        }
                        mediaDataArrayList.add(mediaData);
                    }
                    DragToDismissActivity.start(getActivity(), mediaDataArrayList, feedModel.getId(), position, view);

                }

            } else if (feedModel.getMedia() != null && !feedModel.getMedia().isEmpty()) {
                ArrayList<com.cybenex.dragtodismiss.MediaData> mediaDataArrayList = new ArrayList<>();
                for (int i = 0; i < (feedModel.getMedia().size()); i++) {
                    com.cybenex.dragtodismiss.MediaData mediaData = new com.cybenex.dragtodismiss.MediaData();
                    mediaData.setDuration(feedModel.getMedia().get(i).getDuration());
                    mediaData.setPath(feedModel.getMedia().get(i).getImageUrl());
                    if (feedModel.getMedia().get(i).isVideo()) {

                        mediaData.setVideo(true);
                        mediaData.setUrl(feedModel.getMedia().get(i).getVideoUrl());

                    }
                    mediaDataArrayList.add(mediaData);
                }

                DragToDismissActivity.start(getActivity(), mediaDataArrayList, feedModel.getId(), position, view);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onIndexChanged(final int position) {
        try {
            if (feedModel != null) {
                if (feedModel.getMedia() != null) {
                    if (feedModel.getMedia().size() > 1) {

                        ArrayList<com.cybenex.dragtodismiss.MediaData> mediaList = new ArrayList<>();

                        for (int i = 0; i < (feedModel.getMedia().size()); i++) {
                            com.cybenex.dragtodismiss.MediaData mediaData = new com.cybenex.dragtodismiss.MediaData();
                            mediaData.setDuration(feedModel.getMedia().get(i).getDuration());
                            mediaData.setPath(feedModel.getMedia().get(i).getImageUrl());
                            if (feedModel.getMedia().get(i).isVideo()) {
                                mediaData.setVideo(true);
                                mediaData.setUrl(feedModel.getMedia().get(i).getVideoUrl());
                            }
                            mediaList.add(mediaData);
                        }

                        DragToDismissListActivity.startWithTransition(getActivity(), mediaList, feedModel.getId(), feedModel.getCreatedBy().getFirstName(), position, mediaView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onGiphyClick(String giphyUrl, int width, int height, View view) {
        DragToDismissGiphyActivity.start(getActivity(), feedModel.getGiphy().getUrl(), 0, view);
    }

    @Override
    public void refreshContent() {
        if (!isContentVisible()) {
            loadFeedData();
        }
    }

    @Override
    public boolean isContentVisible() {
        return feedModel != null;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_social_feed_detail_newst;
    }

    @Override
    public Class<SocialFeedViewModel> getViewModelClass() {
        return SocialFeedViewModel.class;
    }

    public void onActionSelected(int resId) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            int id = item.getItemId();
            if (id == ViewIds.action_edit) {
                if (feedModel != null) {
                    SocialChannelModel socialChannelModel = (feedModel.getChannel() != null && feedModel.getChannel() != null) ? feedModel.getChannel() : null;
                    // The editor gets this fragment, the post and its channel, or null when it has
                    // none.
                    PostFeedActivityNew.startForEdit(this, 555, feedModel, 0, socialChannelModel, true, activityResultLauncher);
                }
            } else if (id == ViewIds.action_delete) {
                if (getActivity() != null) {
                    CustomAlertDialog deleteDialog = new CustomAlertDialog(getActivity(), getActivity().getResources().getString(StringIds.delete), getActivity().getResources().getString(StringIds.delete_post), this);
                    deleteDialog.show();
                }
            } else if (id == ViewIds.action_flag) {
                if (getActivity() != null) {
                    if (feedModel != null) {
                        if (!feedModel.isFlagged()) {
                            FlagDialog flagDialog = FlagDialog.newInstance(ContentKind.SOCIALFEED);
                            flagDialog.show(getActivity().getSupportFragmentManager(), FlagDialog.class.getName());
                            // The listener is set after show(); the description entered by the
                            // user is sent with the post id to viewModel.flagFeed, and the result
                            // comes back through observeFeedRefresh.
                            flagDialog.setListener(new FlagDialog.FlagListener() {
                                @Override
                                public void onFlagSubmitted(String description) throws Exception {

                                    try {
                                        viewModel.flagFeed(description, feedModel.getId());
                                    } catch (Exception e) {
                                        logException(e);
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(StringIds.info_msg_already_flagged), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            logException(e);
        }
        return super.onOptionsItemSelected(item);
    }

    public final void bindLikeIcon(SocialFeedDataModel feedDataModel) {
        // The like button is shown only when the post has permissions and they allow liking. The
        // icon matches the post's liked state whether or not the button is visible.
        try {
            if (likeLayout != null) {

                likeLayout.setVisibility(feedDataModel.getPermissions() != null ?
                        feedDataModel.getPermissions().getCanLike() ? View.VISIBLE : View.GONE : View.GONE);
                if (feedDataModel.isLiked()) {
                    likeIcon.setImageResource(DrawableIds.new_ic_liked);
                } else {
                    likeIcon.setImageResource(DrawableIds.new_ic_like);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindMedia() throws Exception {
        // An empty media list hides the media view, and so does a null one.
        if ((feedModel.getMedia() != null) && (!feedModel.getMedia().isEmpty())) {
            mediaView.setVisibility(View.VISIBLE);
            mediaView.bindMedia(feedModel.getMedia(), this);
        } else {
            mediaView.setVisibility(View.GONE);
        }
    }

    public final void bindGiphy(String giphyUrl, String type) {
        // An empty giphy id means there is nothing to show. Any other id shows the view, but
        // its content comes from feedModel and not from the giphy url argument.
        if (!type.equals("")) {
            giphyMediaView.setVisibility(View.VISIBLE);
            giphyMediaView.bindMedia(feedModel.getGiphy(), "social", 0, 0, this);
        }
    }

    public final void hideUrlPreview() throws Exception {
        // Resets the preview view; bindUrlPreview calls this when the post has no preview.
        urlPreview.reset();
    }

    /**
     * Draws the like summary from the given model, which may be the temporary copy from
     * updateLikeState rather than feedModel. It sets the summary text and the like icon, and shows
     * the summary only if liking is allowed. After the next layout it picks a side-by-side or
     * stacked layout for the like and comment texts.
     */
    public final void bindLikeAndComments(SocialFeedDataModel bindLikeAndComments) throws Exception {
        try {
            if (bindLikeAndComments.getLikeCount() > 0 || bindLikeAndComments.getCommentCount() > 0) {
                likeCommentLayout.setVisibility(View.VISIBLE);
                likeSummaryDivider.setVisibility(View.VISIBLE);
                if (bindLikeAndComments.getLikeCount() > 0) {
                    if (bindLikeAndComments.getCommentCount() > 0) {
                    }
                }

            } else {
                likeCommentLayout.setVisibility(View.GONE);
                likeSummaryDivider.setVisibility(View.VISIBLE);
            }


            // An empty result means there is nothing to say about likes; the summary and the dot
            // separator are then hidden.
            String likeText = AppHelper.buildSocialLikeText(getActivity(), bindLikeAndComments);
            if (!TextUtils.isEmpty(likeText)) {
                likeSummaryText.setText(likeText);

                if (bindLikeAndComments.getCommentCount() > 0) {
                }

            } else {
                likeSummaryText.setVisibility(View.GONE);
                likeSummaryText.setText("");
                dotIcon.setVisibility(View.GONE);
            }

            if (bindLikeAndComments.isLiked()) {
                likeIcon.setImageResource(DrawableIds.new_ic_liked);
            } else {
                likeIcon.setImageResource(DrawableIds.new_ic_like);
            }
            if (!TextUtils.isEmpty(likeText)) {
                if (bindLikeAndComments.getPermissions().getCanLike()) {
                    likeSummaryText.setVisibility(View.VISIBLE);
                    likeSummaryText.setText(likeText);
                } else likeSummaryText.setVisibility(View.GONE);

            } else likeSummaryText.setVisibility(View.GONE);

            // Waits for layout so the summary's measured width is known. With both texts shown and
            // comments present, a width under 60 percent of the screen puts the texts side by side
            // with a dot. For example, on a 1080 px screen the limit is 648 px, so a 500 px
            // summary goes side by side and a 700 px one is stacked without the dot.
            likeSummaryText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {


                    if ((!TextUtils.isEmpty(likeText)) && (bindLikeAndComments.getCommentCount() > 0 && likeSummaryText.getVisibility() == View.VISIBLE && commentsCountText.getVisibility() == View.VISIBLE)) {

                        double likeTextWidth = likeSummaryText.getMeasuredWidth();
                        if (likeTextWidth < screenWidth * 0.6) {
                            dotIcon.setVisibility(View.VISIBLE);
                            likeCommentLayout.setOrientation(LinearLayout.HORIZONTAL);

                        } else {
                            likeCommentLayout.setOrientation(LinearLayout.VERTICAL);

                            dotIcon.setVisibility(View.GONE);
                        }
                    } else {
                        dotIcon.setVisibility(View.GONE);
                    }

                    // Remove the listener to avoid multiple invocations
                    likeSummaryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // The summary row is hidden only when there is neither like text nor any comment.
            if ((TextUtils.isEmpty(likeText) && bindLikeAndComments.getCommentCount() <= 0)) {
                likeCommentLayout.setVisibility(View.GONE);
            } else {
                likeCommentLayout.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            logException(e);
        }
    }

    public final void bindCommentsCount(SocialFeedDataModel bindCommentsCount) throws Exception {
        // The see-more link is hidden in both branches; only its text is set when there are
        // comments.
        try {


            if (bindCommentsCount.getCommentCount() > 0) {
                seeMoreCommentsText.setText(getString(StringIds.comments));
                seeMoreCommentsText.setVisibility(View.GONE);
            } else seeMoreCommentsText.setVisibility(View.GONE);
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onPermissionsGranted(int position) {
    }

    public final void bindUrlPreview(SocialFeedDataModel socialFeedDataModel) throws Exception {
        // The preview is stored on the post as a JSON string and parsed with Gson. Tapping the
        // shown preview opens its url in the in-app web view. A parse failure is logged and leaves
        // the preview view as it was.
        try {
            if (!TextUtils.isEmpty(socialFeedDataModel.getUrlPreview())) {
                final com.cybenex.socialfeed.newmodels.UrlPreview urlPreview = GsonProvider.getGson()
                        .fromJson(socialFeedDataModel.getUrlPreview(), com.cybenex.socialfeed.newmodels.UrlPreview.class);
                this.urlPreview.setVisibility(View.VISIBLE);
                this.urlPreview.setData(urlPreview);
                this.urlPreview.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppHelper.openWebViewWithShare(getContext(), urlPreview.getUrl(),
                                "", false, false);
                    }
                }));
            } else {
                hideUrlPreview();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Redraws the latest comments and the comment count text. The adapter is created on first use
     * with this model's comment and like permissions, and it keeps a reference to commentList. The
     * list is therefore cleared and refilled in place, never replaced, so the adapter sees the new
     * rows after notifyDataSetChanged.
     */
    public final void bindCommentsSection(SocialFeedDataModel bindCommentsSection) throws Exception {
        try {
            // The post's latest comments (with their replies) fill the comment list.
            if (commentsAdapter == null) {
                commentsAdapter = new CommentAdapter(getActivity(), commentList, this, this, this,
                        this, commentTextLimit, commentMaxLines, false, -1,
                        bindCommentsSection.getPermissions().getCanComment(), bindCommentsSection.getPermissions().getCanLike());
                commentsRecycler.setAdapter(commentsAdapter);
            }
            // A model without a comment list keeps the rows already shown.
            if (commentsAdapter != null && bindCommentsSection.getComments() != null) {
                commentList.clear();
                commentList.addAll(bindCommentsSection.getComments());
                commentsAdapter.notifyDataSetChanged();
            }

            if (bindCommentsSection.getLikeCount() > 0 || bindCommentsSection.getCommentCount() > 0) {
                likeCommentLayout.setVisibility(View.VISIBLE);
                likeSummaryDivider.setVisibility(View.VISIBLE);
            } else {
                likeCommentLayout.setVisibility(View.GONE);
                likeSummaryDivider.setVisibility(View.VISIBLE);
            }

            commentsCountText.setVisibility(bindCommentsSection.getCommentCountVisibility());

            if (bindCommentsSection.getCommentCount() > 0) {

                // Plural text for the count. For example, 1 picks the singular form and 5 the
                // plural, and the count fills the placeholder.
                String commentsString = getResources().getQuantityString(QuantityResources.plurals_comment, bindCommentsSection.getCommentCount(), bindCommentsSection.getCommentCount());
                commentsCountText.setText(commentsString);

            } else {

                dotIcon.setVisibility(View.GONE);
            }
            // The count's final visibility overrides the model's: it shows only with non-empty
            // text and permission to view comments.
            if (!TextUtils.isEmpty(commentsCountText.getText())) {
                if (bindCommentsSection.getPermissions().getCanViewComment()) {
                    commentsCountText.setVisibility(View.VISIBLE);
                } else commentsCountText.setVisibility(View.GONE);

            } else commentsCountText.setVisibility(View.GONE);


            // The dot separates the two texts, so it needs both texts and both permissions; the
            // layout listener below can still hide it when the texts are stacked.
            if (!TextUtils.isEmpty(likeSummaryText.getText()) && bindCommentsSection.getPermissions().getCanLike() && !TextUtils.isEmpty(commentsCountText.getText()) && bindCommentsSection.getPermissions().getCanViewComment()) {

                dotIcon.setVisibility(View.VISIBLE);
            } else dotIcon.setVisibility(View.GONE);

            // Reads the like summary text set earlier by bindLikeAndComments, so that method must
            // run first, as it does in bindAllViews.
            if ((!TextUtils.isEmpty(likeSummaryText.getText()) && bindCommentsSection.getPermissions().getCanLike()) ||
                    (!TextUtils.isEmpty(commentsCountText.getText()) && bindCommentsSection.getPermissions().getCanViewComment())) {
                likeCommentLayout.setVisibility(View.VISIBLE);
            } else likeCommentLayout.setVisibility(View.GONE);


            // Same measurement as in bindLikeAndComments: once the summary is under 60 percent of
            // the screen width it goes side by side with the dot; otherwise it is stacked. The
            // listener removes itself after the first layout.
            likeSummaryText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (!TextUtils.isEmpty(likeSummaryText.getText()) && (bindCommentsSection.getCommentCount() > 0 && likeSummaryText.getVisibility() == View.VISIBLE && commentsCountText.getVisibility() == View.VISIBLE)) {

                        double likeTextWidth = likeSummaryText.getMeasuredWidth();
                        if (likeTextWidth < screenWidth * 0.6) {
                            dotIcon.setVisibility(View.VISIBLE);
                            likeCommentLayout.setOrientation(LinearLayout.HORIZONTAL);

                        } else {
                            likeCommentLayout.setOrientation(LinearLayout.VERTICAL);

                            dotIcon.setVisibility(View.GONE);
                        }
                    } else {
                        dotIcon.setVisibility(View.GONE);
                    }

                    // Remove the listener to avoid multiple invocations
                    likeSummaryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            if ((TextUtils.isEmpty(likeSummaryText.getText()) && bindCommentsSection.getCommentCount() <= 0)) {
                likeCommentLayout.setVisibility(View.GONE);
            } else {
                likeCommentLayout.setVisibility(View.VISIBLE);

            }

        } catch (Resources.NotFoundException e) {
            logException(e);
        }
    }

    @Override
    public void onGiphyAction(int position, String type, View view) {

    }

    public void onTagClick(int position, String username) {

    }


    @Override
    public void onViewMoreClick(int position, boolean type) {

    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requests menu callbacks before the base onCreate runs.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
        if (commentsChanged) {
            try {
                if (feedModel != null) {
                    bindCommentsCount(feedModel);
                    bindCommentsSection(feedModel);
                }
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        try {
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(feedUpdateReceiver);
                localBroadcastManager.unregisterReceiver(commentEditReceiver);
                localBroadcastManager.unregisterReceiver(replyUpdateReceiver);
            }
        } catch (Exception e) {
            logException(e);
        }
        super.onDestroy();
    }

    public final SpannableStringBuilder buildUserNameSpan(String text, final Activity activity) {

        SpannableStringBuilder userNameBuilder = new SpannableStringBuilder();
        SpannableString spannablePostedBy = new SpannableString(text);
        spannablePostedBy.setSpan(createColoredSpan(ContextCompat.getColor(activity, ColorIds.usernamecolor), activity),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        userNameBuilder.append(spannablePostedBy);

        return userNameBuilder;
    }

    /**
     * Builds a clickable list of names from the users whose tagged type is 1; other users are
     * skipped. The first included name stands alone. When the list has exactly two users, the
     * second is joined with the only_and string; otherwise each later name is prefixed with ", ".
     * For example, three tagged users give "A, B, C". The two-user test counts every user in the
     * list, including skipped ones.
     */
    public final SpannableStringBuilder buildLikedUsersText(ArrayList<UserData> users) throws Exception {
        String taggedString = "";
        //tagged users
        SpannableStringBuilder likedUsers = new SpannableStringBuilder();
        Activity activity = getActivity();

        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                UserData userData = users.get(i);
                if (userData.getTaggedType() == 1) {
                    if (likedUsers.length() > 0) {
                        taggedString = Utilities.getUserName(userData.getFirstName(), userData.getLastName());
                        if (users.size() == 2 && i == 1) {
                            // The joining word gets a span with no click action, in the username
                            // colour.
                            SpannableString spannableString = new SpannableString(activity.getString(StringIds.only_and));

                            int color = ColorIds.usernamecolor;
                            spannableString.setSpan(createLinkSpan(ContextCompat.getColor(activity, color), activity), 0,
                                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            likedUsers.append(spannableString);
                            spannableString = new SpannableString("" + taggedString);
                            // Each name span carries the user's id and preferred identifier for
                            // the click handler.
                            spannableString.setSpan(createUserSpan(ContextCompat.getColor(activity, color), userData.getId(), userData.getPreferredIdentifier(), activity),
                                    0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            likedUsers.append(spannableString);


                        } else {
                            final SpannableString spannableString = new SpannableString(", " + taggedString);
                            spannableString.setSpan(createUserSpan(ContextCompat.getColor(activity, ColorIds.usernamecolor), userData.getId(), userData.getPreferredIdentifier(), activity),
                                    0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            likedUsers.append(spannableString);
                        }


                    } else {
                        taggedString = Utilities.getUserName(userData.getFirstName(), userData.getLastName());
                        final SpannableString spannableString = new SpannableString(taggedString);
                        spannableString.setSpan(createUserSpan(ContextCompat.getColor(getActivity(), ColorIds.usernamecolor), userData.getId(), userData.getPreferredIdentifier(), getActivity()),
                                0, taggedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        likedUsers.append(spannableString);
                    }
                }
            }
        }
        return likedUsers;
    }

    public final void bindBookmark(SocialFeedDataModel socialFeedDataModel) {
        // Icon only; the bookmark button is always visible.
        if (socialFeedDataModel.isBookmark()) {
            bookmarkIcon.setImageResource(DrawableIds.ic_bookmarked);
        } else {
            bookmarkIcon.setImageResource(DrawableIds.ic_bookmark);
        }
    }

    public final void bindActionBar() {
        // Shows the bottom bar, with internal share only where AppHelper allows it, and comments
        // per the post's permission visibility. The bar and its divider are hidden only when
        // comment, like and share are all gone. The like button's visibility is set by
        // bindLikeIcon, so that must run first, as it does in bindAllViews.
        try {
            bottomButtonsLayout.setVisibility(View.VISIBLE);

            if (AppHelper.isInternalShareAvailable(getActivity())) {
                internalShareLayout.setVisibility(View.VISIBLE);
            } else {
                internalShareLayout.setVisibility(View.GONE);
            }
            // The inline editor row is never shown here; comments are written on the separate
            // comments screen.
            editorLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(feedModel.getPermissionsVisibility());
            if (commentLayout.getVisibility() == View.GONE
                    && likeLayout.getVisibility() == View.GONE && internalShareLayout.getVisibility() == View.GONE) {
                bottomButtonsLayout.setVisibility(View.GONE);
                bottomButtonDivider.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public void hideKeyboard() {
        // Hides the soft keyboard only when a view in the activity has focus and is attached to a
        // window, since hideSoftInputFromWindow needs that view's window token.
        try {
            if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            0);
                }

            }
        } catch (Exception e) {
            try {
                logException(e);
            } catch (Exception e1) {
                logException(e1);
            }
        }
    }

    public final void onTranslationError(Throwable throwable) {
        // Collapses the text and resets the translate control after a translation request fails.
        feedModel.setCollapsed(true);
        expandableTextView.setTranslateVisibility(feedModel.getTranslatedVisibility());
    }

    public void showTranslationLoading() {
        try {
            expandableTextView.showTranslating();
        } catch (Exception e) {
            logException(e);
        }
    }


    /**
     * Colour-only span whose click does nothing, drawn in the regular typeface.
     */
    public final AutoLinkSpan createColoredSpan(int linkColor, final Activity activity) {

        return new AutoLinkSpan(linkColor, Color.BLACK, false, FontLoader.getInstance()
                .loadRegularTypeface(activity)) {
            @Override
            public void onClick(View widget) {
            }
        };

    }

    /**
     * Used when another screen broadcasts a new model. All views are rebound from it at once, and
     * the rich text is rebuilt on the main thread 500 ms later.
     */
    public final void reloadFeed() throws Exception {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                feedModel.loadRichText(getActivity(), false);
            }
        }, 500);
        bindAllViews();
    }

    /**
     * Takes the toolbar from the fragment view and paints it, and the activity's action bar when
     * there is one, in the toolbar background colour. It tints the back arrow with the foreground
     * colour and hides the avatar and name until bindUserHeader shows them.
     */
    public final void setupToolbar() throws Exception {

        toolbar = (Toolbar) contentView.findViewById(ViewIds.app_bar);
        toolbar.setBackgroundColor(getToolbarBackgroundColor());
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setBackgroundDrawable(
                    new ColorDrawable(getToolbarBackgroundColor()));
        }

        RelativeLayout rlMain = (RelativeLayout) toolbar.findViewById(ViewIds.rlMain);
        rlMain.setVisibility(View.VISIBLE);

        backIcon = (ImageView) toolbar.findViewById(ViewIds.ivNavigationBack);
        // mutate() gives this icon its own drawable state, so the tint does not change other views
        // that share the same drawable.
        Drawable wrappedDrawable = DrawableCompat.wrap(backIcon.getDrawable());
        DrawableCompat.setTint(wrappedDrawable.mutate(), getToolbarForegroundColor());
        backIcon.setImageDrawable(wrappedDrawable);


        UserProfileImageView ivUser = toolbar.findViewById(ViewIds.ivUser);
        TextView tvUserName = toolbar.findViewById(ViewIds.tvUserName);

        if (ivUser != null && tvUserName != null) {
            ivUser.setVisibility(View.GONE);
            tvUserName.setVisibility(View.GONE);
        }


    }

    /**
     * Looks up every view this screen binds, wires the click listeners, registers the three
     * broadcast receivers (unregistered again in onDestroy) and creates the second view model. It
     * must run before any bind method or observer that uses these fields.
     */
    public final void initViews() throws Exception {
        setupToolbar();
        ToolbarStyleHelper.stylePlainToolbar(getActivity(), toolbar);
        contentViewModel = ViewModelProviders.of(this).get(ContentViewModel2.class);

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(feedUpdateReceiver, new IntentFilter("social_feed_object_update_action"));
        localBroadcastManager.registerReceiver(commentEditReceiver, new IntentFilter("action_comment_edited"));
        localBroadcastManager.registerReceiver(replyUpdateReceiver, new IntentFilter("action_comment_reply_update"));

        expandedStates = new SparseBooleanArray();

        // The preview is looked up in the base fragment's rootView, while the other views come
        // from contentView; its close button is hidden because the preview here cannot be
        // dismissed.
        urlPreview = (UrlPreview) rootView.findViewById(ViewIds.rlPreview);
        urlPreview.closeButton.setVisibility(View.GONE);

        expandableTextView = contentView.findViewById(ViewIds.expand_text_view);
        expandableTextView.setViewMoreClickListener(this);
        expandableTextView.setTranslationListener(this, expandableTextView.getId(), false);

        // The editor row works as a button: its editor is not clickable, its text field cannot
        // take focus and the send icon is hidden, so a tap reaches onClick and opens the comments
        // screen.
        editorLayout = (RelativeLayout) contentView.findViewById(ViewIds.rlEditor);
        editorLayout.setOnClickListener(new ThrottledClickListener(this));
        editorLayout.findViewById(ViewIds.editor).setClickable(false);

        try {
            ((RichEditText) ((RichEditorCommentReplyView) editorLayout.findViewById(ViewIds.editor)).findViewById(ViewIds.etComment)).setFocusable(false);
            ((RichEditText) ((RichEditorCommentReplyView) editorLayout.findViewById(ViewIds.editor)).findViewById(ViewIds.etComment)).setOnClickListener(new ThrottledClickListener(this));
            ((ImageView) ((RichEditorCommentReplyView) editorLayout.findViewById(ViewIds.editor)).findViewById(ViewIds.ivSend)).setVisibility(View.GONE);

        } catch (Exception e) {
            logException(e);
        }
        commentList = new ArrayList<>();
        commentsRecycler = contentView.findViewById(ViewIds.rvSocialFeedDetailsComments);
        commentsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter needs the model's permissions, so here it exists only when a model came in the
        // arguments. Screens opened by id or deep link alone create it in bindCommentsSection.
        if (feedModel != null) {
            commentsAdapter = new CommentAdapter(getActivity(), commentList, this, this, this,
                    this, commentTextLimit, commentMaxLines, false, -1,
                    feedModel.getPermissions().getCanComment(), feedModel.getPermissions().getCanLike());

            commentsRecycler.setAdapter(commentsAdapter);
        }
        bottomButtonsLayout = (ConstraintLayout) contentView.findViewById(ViewIds.clBottomButtons);


        likeLayout = (RelativeLayout) contentView.findViewById(ViewIds.rlLike);
        TextView likeText = (TextView) contentView.findViewById(ViewIds.text_like);

        likeIcon = contentView.findViewById(ViewIds.ivLike);

        bookmarkLayout = (RelativeLayout) contentView.findViewById(ViewIds.rlBookmark);
        bookmarkIcon = contentView.findViewById(ViewIds.ivBookmark);

        commentLayout = (RelativeLayout) contentView.findViewById(ViewIds.rlComment);
        internalShareLayout = (RelativeLayout) contentView.findViewById(ViewIds.rlInternalShare);

        // Every clickable view is wrapped in ThrottledClickListener; likes go to
        // likeClickListener, and the rest go to this fragment's onClick.
        likeLayout.setOnClickListener(new ThrottledClickListener(likeClickListener));
        commentLayout.setOnClickListener(new ThrottledClickListener(this));
        internalShareLayout.setOnClickListener(new ThrottledClickListener(this));
        internalShareLayout.setVisibility(View.VISIBLE);
        bookmarkLayout.setOnClickListener(new ThrottledClickListener(this));

        postUserText = (TextView) contentView.findViewById(ViewIds.tvPostUser);
        mediaView = (AsymmetricView) contentView.findViewById(ViewIds.asymmtricview_social_feed_details);
        giphyMediaView = (GiphyMediaView) contentView.findViewById(ViewIds.giphyMediaView);

        seeMoreCommentsText = (TextView) contentView.findViewById(ViewIds.tvSeeMoreComments);
        seeMoreCommentsText.setOnClickListener(new ThrottledClickListener(this));

        likeCommentLayout = (LinearLayout) contentView.findViewById(ViewIds.likeComment);
        likeCommentLayout.setVisibility(View.GONE);
        commentsCountText = (TextView) contentView.findViewById(ViewIds.tvCommentsCount);
        commentsCountText.setOnClickListener(new ThrottledClickListener(this));
        likeSummaryText = (TextView) contentView.findViewById(ViewIds.tvLikeUserSummary);
        likeSummaryText.setOnClickListener(new ThrottledClickListener(this));
        dotIcon = contentView.findViewById(ViewIds.ivDot);
        likeSummaryDivider = contentView.findViewById(ViewIds.likeSummaryDivider);
        bottomButtonDivider = contentView.findViewById(ViewIds.bottomButtonDivider);
        channelLayout = contentView.findViewById(ViewIds.rlSocialChannel);
        channelLayout.setOnClickListener(new ThrottledClickListener(this));
        channelImage = channelLayout.findViewById(ViewIds.ivChannel);
        channelNameText = channelLayout.findViewById(ViewIds.tvChannel);
        channelImage.setVisibility(View.VISIBLE);
        channelNameText.setVisibility(View.VISIBLE);

    }

    /**
     * Draws every section from feedModel. The order matters: bindUserHeader assigns
     * channelDivider, which bindChannel uses; bindLikeIcon sets the like button's visibility,
     * which bindActionBar checks; bindLikeAndComments sets the like summary text, which
     * bindCommentsSection reads.
     */
    public final void bindAllViews() throws Exception {
        bindUserHeader();
        bindExpandableText();
        bindMedia();
        bindTaggedUsers();
        bindLikeAndComments(feedModel);
        bindChannel(feedModel);
        bindCommentsCount(feedModel);
        bindLikeIcon(feedModel);
        bindCommentsSection(feedModel);
        bindActionBar();
        bindUrlPreview(feedModel);
        bindBookmark(feedModel);
        // A giphy is bound only when the post has one; bindGiphy then shows it only if its id is
        // not empty.
        if (feedModel.getGiphy() != null) {
            bindGiphy(feedModel.getGiphy().getUrl(), feedModel.getGiphy().getId());
        }

    }

    public final void bindUserHeader() throws Exception {
        // Shows the author's name and avatar in the toolbar, with the posting time after a leading
        // space. The avatar uses the preferred identifier when there is one. Tapping the avatar,
        // name or time opens the author's profile. If the first name is empty, the name and avatar
        // are left as they were.
        try {
            TextView userName = (TextView) toolbar.findViewById(ViewIds.tvUserName);
            userName.setVisibility(View.VISIBLE);
            userName.setTextColor(getToolbarForegroundColor());
            TextView userLastSeen = (TextView) toolbar.findViewById(ViewIds.tvLastSeen);
            userLastSeen.setTextColor(getToolbarForegroundColor());
            LinearLayout llUser = (LinearLayout) toolbar.findViewById(ViewIds.llUser);
            llUser.setOnClickListener(this);
            UserProfileImageView ivUser = (UserProfileImageView) toolbar.findViewById(ViewIds.ivUser);
            ivUser.setVisibility(View.VISIBLE);
            ivUser.bringToFront();
            if ((feedModel != null) && (feedModel.getCreatedBy() != null)) {
                try {
                    if (!TextUtils.isEmpty(feedModel.getCreatedBy().getFirstName())) {
                        if (!TextUtils.isEmpty(feedModel.getCreatedBy().getLastName())) {
                            userName.setText(Utilities.getUserName(feedModel.getCreatedBy().getFirstName(), feedModel.getCreatedBy().getLastName()));
                            if (feedModel != null && feedModel.getCreatedBy() != null) {
                                if (!TextUtils.isEmpty(feedModel.getCreatedBy().getPreferredIdentifier())) {
                                    ivUser.setUserProfileWithTheme(Utilities.getName(feedModel.getCreatedBy().getFirstName(), feedModel.getCreatedBy().getLastName()), feedModel.getCreatedBy().getPreferredIdentifier());
                                } else {
                                    ivUser.setUserProfileWithTheme(Utilities.getName(feedModel.getCreatedBy().getFirstName(), feedModel.getCreatedBy().getLastName()), "");
                                }
                            }
                        } else {
                            userName.setText(Utilities.getUserName(feedModel.getCreatedBy().getFirstName(), ""));
                            if (feedModel != null && feedModel.getCreatedBy() != null) {
                                if (!TextUtils.isEmpty(feedModel.getCreatedBy().getPreferredIdentifier())) {
                                    ivUser.setUserProfileWithTheme(Utilities.getName(feedModel.getCreatedBy().getFirstName(), ""), feedModel.getCreatedBy().getPreferredIdentifier());
                                } else {
                                    ivUser.setUserProfileWithTheme(Utilities.getName(feedModel.getCreatedBy().getFirstName(), ""), "");
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(feedModel.getPostedOn())) {
                        userLastSeen.setText(" " + feedModel.getPostedOn());
                    }
                } catch (Exception e) {
                    // If reading the author fields fails, the time is cleared and the rest of the
                    // header still gets its click handlers.
                    userLastSeen.setText("");
                }
            }
            ivUser.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                        transitionListener.onTransitionRequested(
                                ProfileFragment.newInstance(getActivity(), feedModel.getCreatedBy().getId(), false), sharedElements);
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }));

            userName.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                        transitionListener.onTransitionRequested(
                                ProfileFragment.newInstance(getActivity(), feedModel.getCreatedBy().getId(), false), sharedElements);
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }));
            userLastSeen.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                        transitionListener.onTransitionRequested(
                                ProfileFragment.newInstance(getActivity(), feedModel.getCreatedBy().getId(), false), sharedElements);
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }));


            // Assigned here rather than in initViews, so bindChannel can only use it after this
            // method has run.
            channelDivider = toolbar.findViewById(ViewIds.viewChannelDivider);
            channelDivider.setVisibility(View.GONE);
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void bindTaggedUsers() throws Exception {
        // Builds the tagged-user text once to test whether it is empty and again to display it.
        // With tags, the line reads as the coloured "with" string, the names, then a full stop.
        // AutoLinkMovementMethod makes the name spans clickable.
        if (!TextUtils.isEmpty(buildLikedUsersText(feedModel.getTaggedUsers()))) {
            postUserText.setVisibility(View.VISIBLE);
            SpannableStringBuilder taggedText = new SpannableStringBuilder();
            taggedText.append(buildUserNameSpan(getActivity().getString(StringIds.with_without_space), getActivity()));
            taggedText.append(buildLikedUsersText(feedModel.getTaggedUsers()));
            taggedText.append(".");
            postUserText.setText(taggedText);
            postUserText.setMovementMethod(new AutoLinkMovementMethod());
        } else {
            postUserText.setVisibility(View.GONE);
        }
    }

    /**
     * Name span with a light-grey background colour and a semibold typeface. Its click behaviour
     * lives in LinkClickListener, which gets this fragment, the user's id and the preferred
     * identifier.
     */
    public final AutoLinkSpan createUserSpan(int linkColor, int id, String pref_identifier, final Activity activity) throws Exception {

        return new LinkClickListener(this, linkColor, Color.LTGRAY,
                false, FontLoader.getInstance().loadSemiboldTypeface(activity), id, pref_identifier);
    }

    /**
     * Styling-only span in the regular typeface whose click does nothing, used for the joining
     * word between two tagged names.
     */
    public final AutoLinkSpan createLinkSpan(int linkColor, final Activity activity) {

        return new AutoLinkSpan(linkColor, Color.LTGRAY, false, FontLoader.getInstance().loadRegularTypeface(activity)) {
            @Override
            public void onClick(View widget) {
            }
        };
    }

    public final void observeErrors() {
        // Every error from the main view model, including translation failures that
        // loadTranslation posts, goes to the base fragment's handleError.
        viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable wrappedException) {
                handleError(wrappedException);
            }
        });
    }

    public final void observeLoadingState() {

        // The second view model (used for share links) drives only the circular loader.
        contentViewModel.getLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState type) {
                if (type != null) {
                    switch (type) {
                        case CIRCULAR_LOADING:
                            startLoader();
                            break;
                        case CIRCULAR_LOADING_COMPLETED:
                            dismissLoader();
                            break;
                    }


                }
            }
        });
    }


    public final void observeLoadingStates() {
        // The main view model's loading state drives both the inline loading view and the circular
        // loader.
        viewModel.getSurveyLoadingState().observe(this, new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState type) {
                if (type != null) {
                    switch (type) {
                        case LOADING:
                            showLoading();
                            break;
                        case LOADING_COMPLETED:
                            hideLoading();
                            break;
                        case CIRCULAR_LOADING:
                            startLoader();
                            break;
                        case CIRCULAR_LOADING_COMPLETED:
                            dismissLoader();
                            break;
                    }


                }
            }
        });
    }

    public final void observeLikeToggle() {
        if (viewModel == null) return;

        // The like result replaces feedModel and the summary is redrawn. Sending action 1 sets
        // isUpdatePending first, so this fragment's own receiver skips the echo while other
        // screens take the new model.
        viewModel.getLikedLiveData().observe(this, new Observer<SocialFeedDataModel>() {
            @Override
            public void onChanged(SocialFeedDataModel socialFeedDataModel) {
                if (socialFeedDataModel != null) {
                    try {
                        feedModel = socialFeedDataModel;
                        updateLikeState(socialFeedDataModel, socialFeedDataModel.isLiked());
                        broadcastFeedUpdate(feedModel, 1);

                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });
    }


    public final void observeBackNavigation() {
        if (viewModel == null) return;

        // An emission here means the post is gone. The fragment leaves the screen, then broadcasts
        // action 5 so other screens drop the post too.
        viewModel.getFeedLiveData().observe(this, new Observer<SocialFeedDataModel>() {
            @Override
            public void onChanged(SocialFeedDataModel data) {
                if (data != null) {
                    try {
                        getActivity().onBackPressed();
                        broadcastFeedUpdate(data, 5);
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });
    }

    public final void observeFeedRefresh() {
        if (viewModel == null) return;

        viewModel.getFlagLiveData().observe(this, new Observer<SocialFeedDataModel>() {
            @Override
            public void onChanged(SocialFeedDataModel data) {
                if (data != null) {
                    try {
                        feedModel = data;
                        // Action 6 has no handler in this fragment's own receiver, so it does not
                        // set isUpdatePending.
                        broadcastFeedUpdate(data, 6);
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });
    }

    public final void observeLikeUpdates() {
        if (viewModel == null) return;

        // Despite the method name, this observes the bookmark result: it replaces feedModel,
        // redraws likes and the bookmark icon, and broadcasts action 41. This fragment's own
        // receiver then redraws the bookmark again from the same model.
        viewModel.getBookmarkLiveData().observe(this, new Observer<SocialFeedDataModel>() {
            @Override
            public void onChanged(SocialFeedDataModel data) {
                if (data != null) {
                    try {
                        feedModel = data;
                        updateLikeState(data, data.isLiked());
                        bindBookmark(feedModel);
                        broadcastFeedUpdate(feedModel, 41);
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        try {
            if (v == channelLayout) {
                try {
                    if (feedModel != null) {
                        if (feedModel.getChannel() != null) {
                            ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                            transitionListener.onTransitionRequested(
                                    SocialFeedFragment.newInstance(feedModel.getChannel()), sharedElements);
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
            } else if (v == editorLayout || v == ((RichEditText) ((RichEditorCommentReplyView) editorLayout.findViewById(ViewIds.editor)).findViewById(ViewIds.etComment))) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_social_feed", feedModel);
                    bundle.putInt("CONTENT_TYPE", DeepLinkHandler.ContentType.SOCIAL.getValue());
                    bundle.putInt("extra_id", feedModel.getId());
                    bundle.putBoolean("extra_is_for_comment", true);
                    bundle.putBoolean("extra_can_like", feedModel.getPermissions().getCanLike());
                    bundle.putBoolean("extra_is_liked", feedModel.isLiked());
                    bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());
                    if (feedModel.getPermissions() != null) {
                        bundle.putBoolean("extra_can_comment", feedModel.getPermissions().getCanComment());
                        bundle.putBoolean("extra_can_view_comment", feedModel.getPermissions().getCanViewComment());
                    }
                    // The comments screen gets the post, its id, the content type, its like state
                    // and permissions, and the raw text as a label.
                    bundle.putString("extra_label", feedModel.getRawText());
                    CommentsAndLikesActivity.start(getActivity(), bundle);
                } catch (Exception e) {
                    logException(e);
                }
            } else if (v == commentsCountText || v == commentLayout) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_social_feed", feedModel);
                    bundle.putInt("extra_id", feedModel.getId());
                    bundle.putInt("CONTENT_TYPE", DeepLinkHandler.ContentType.SOCIAL.getValue());
                    bundle.putBoolean("extra_is_for_comment", true);
                    bundle.putBoolean("extra_can_like", feedModel.getPermissions().getCanLike());
                    bundle.putBoolean("extra_is_liked", feedModel.isLiked());
                    bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());
                    if (feedModel.getPermissions() != null) {

                        bundle.putBoolean("extra_can_comment", feedModel.getPermissions().getCanComment());
                        bundle.putBoolean("extra_can_view_comment", feedModel.getPermissions().getCanViewComment());
                    }
                    bundle.putString("extra_label", feedModel.getRawText());
                    CommentsAndLikesActivity.start(getActivity(), bundle);
                } catch (Exception e) {
                    logException(e);
                }
            } else if (v == likeSummaryText) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_social_feed", feedModel);
                bundle.putInt("extra_id", feedModel.getId());
                bundle.putBoolean("extra_is_for_comment", false);
                bundle.putBoolean("extra_can_like", feedModel.getPermissions().getCanLike());
                bundle.putBoolean("extra_is_liked", feedModel.isLiked());
                bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());
                bundle.putInt("CONTENT_TYPE", DeepLinkHandler.ContentType.SOCIAL.getValue());

                if (feedModel.getPermissions() != null) {

                    bundle.putBoolean("extra_can_comment", feedModel.getPermissions().getCanComment());
                    bundle.putBoolean("extra_can_view_comment", feedModel.getPermissions().getCanViewComment());
                }
                bundle.putString("extra_label", feedModel.getRawText());

                CommentsAndLikesActivity.start(getActivity(), bundle);
            } else if (v == internalShareLayout) {
                try {
                    if (feedModel != null) {
                        // Only requests the link; observeShare does the sharing once the link
                        // arrives.
                        contentViewModel.fetchExternalShare(feedModel.getId());
                    }
                } catch (Exception e) {
                    logException(e);
                }
            } else if (v == bookmarkLayout) {
                // Sends the opposite of the current saved state; observeLikeUpdates applies the
                // result.
                viewModel.setBookmark(feedModel, feedModel.isBookmark() ? false : true);
            }
        } catch (
                Exception e) {
            logException(e);
        }
    }

    @Override
    public void onConfirm() {
        try {
            viewModel.loadFeed(feedModel);
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void observeShare() {
        // Stores the fetched share link on the post before handing the post to the system share
        // flow, so the shared content includes the link.
        contentViewModel.externalShare.observe(this, new Observer<ExternalShare>() {
            @Override
            public void onChanged(final ExternalShare externalShareModel) {
                try {
                    feedModel.setShareLink(externalShareModel.getShareLink());
                    AppHelper.shareItem(getActivity(), feedModel);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    public final void observeFeedDetails() {

        if (viewModel == null) return;

        // The main data path. Each detail response marks the dashboard ready and replaces
        // feedModel with its data. The menu is rebuilt so edit, delete and flag match the author,
        // and every view is redrawn. A response with no data sets feedModel to null, so
        // isContentVisible turns false and a later refreshContent fetches again.
        viewModel.getResultLiveData().observe(this, new Observer<BaseModel<SocialFeedDataModel>>() {
            @Override
            public void onChanged(BaseModel<SocialFeedDataModel> socialFeedModelBaseModel) {
                if (socialFeedModelBaseModel != null) {
                    markDashboardReady();
                    feedModel = socialFeedModelBaseModel.getData();
                    try {
                        if (feedModel != null) {
                            hideEmptyState();
                            commentCount = feedModel.getCommentCount();
                            getActivity().invalidateOptionsMenu();
                            bindAllViews();
                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }
        });
    }

    @Override
    public void onRetry() {

    }

    /**
     * Shows the translated rich text only when translation is selected and a translated text
     * exists; otherwise it shows the plain rich text. Empty content hides the view. Each bind
     * resets the expanded state at feedPosition to collapsed.
     */
    public final void bindExpandableText() throws Exception {
        SpannableStringBuilder content = null;
        if (feedModel.isSelected()) {
            if (!TextUtils.isEmpty(feedModel.getTranslatedText())) {
                content = feedModel.getTranslatedRichText();
            } else {
                content = feedModel.getRichTextPlain();
            }
        } else {
            content = feedModel.getRichTextPlain();
        }
        if (!TextUtils.isEmpty(content)) {
            expandableTextView.setVisibility(View.VISIBLE);
            expandedStates.put(feedPosition, false);
            expandableTextView.setData(content, expandedStates, feedPosition);
            expandableTextView.setTranslateVisibility(feedModel.getTranslatedVisibility());

            if (feedModel.isSelected()) {
                expandableTextView.showTranslated();
            } else {
                expandableTextView.showOriginal();
            }
        } else
            expandableTextView.setVisibility(View.GONE);
    }

    @Override
    public void onTranslateClicked() {
        feedModel.setLoaded(true);
    }

    /**
     * With a response, it stores and renders the translated text and selects the translation.
     * Without one, it toggles between the original and the stored translation, rendering the
     * translated rich text first if only the plain translation exists. For example, the first tap
     * fetches and selects, the second shows the original again, and the third shows the
     * translation again without a request.
     */
    public final void applyTranslation(BaseModel<Translation> translationBaseModel) throws Exception {
        try {
            if (translationBaseModel != null && translationBaseModel.getData() != null) {
                Translation translation = translationBaseModel.getData();
                if (translation == null) {
                    feedModel.setTranslatedText(feedModel.getPostText());
                    if (!TextUtils.isEmpty(feedModel.getTranslatedText())) {
                        feedModel.loadTranslatedText(getActivity(), false);
                    }
                } else {
                    if (!TextUtils.isEmpty(translation.getTranslatedText())) {
                        feedModel.setTranslatedText(translation.getTranslatedText());
                        feedModel.loadTranslatedText(getActivity(), false);
                    }
                }
                feedModel.setSelected(true);
            } else {
                if (!TextUtils.isEmpty(feedModel.getTranslatedText()) && TextUtils.isEmpty(feedModel.getTranslatedRichText())) {
                    feedModel.loadTranslatedText(getActivity(), false);
                }
                if (feedModel.isSelected()) {
                    feedModel.setSelected(false);
                } else {
                    feedModel.setSelected(true);
                }
            }
            expandableTextView.setExpandedFlag(feedModel.isLoaded());
            bindExpandableText();
        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * While a like request is locked, it draws a temporary copy instead of the post. Liking adds
     * one to the count and puts the current user first. For example, 4 likes by [A, B] become 5 by
     * [me, A, B]. Unliking subtracts one and removes the current user only from one- or two-name
     * lists: [me, A] with 2 likes becomes [A] with 1. The copy holds only the liked flag, the
     * counts and the likers.
     */
    public final void updateLikeState(SocialFeedDataModel feedDataModel, boolean liked) throws Exception {
        try {
            if (feedDataModel.isLocked()) {
                // While the like request is pending, show a local copy with the like already applied
                SocialFeedDataModel pendingModel;
                if (liked) {
                    pendingModel = new SocialFeedDataModel();
                    pendingModel.setLiked(true);
                    pendingModel.setLikeCount(feedDataModel.getLikeCount() + 1);
                    pendingModel.setCommentCount(feedDataModel.getCommentCount());
                    pendingModel.setLikedUsers(new ArrayList<>());
                    if (feedDataModel.getLikedUsers() != null) {
                        pendingModel.getLikedUsers().addAll(feedDataModel.getLikedUsers());
                    }
                    pendingModel.getLikedUsers().add(0, HubPrefs.loadUserData(getContext()));
                } else {
                    pendingModel = new SocialFeedDataModel();
                    pendingModel.setLiked(false);
                    pendingModel.setLikeCount(feedDataModel.getLikeCount() - 1);
                    pendingModel.setCommentCount(feedDataModel.getCommentCount());
                    pendingModel.setLikedUsers(new ArrayList<>());
                    if (feedDataModel.getLikedUsers() != null && feedDataModel.getLikedUsers().size() > 0) {
                        pendingModel.getLikedUsers().addAll(feedDataModel.getLikedUsers());
                    }
                    if (pendingModel.getLikedUsers() != null && !pendingModel.getLikedUsers().isEmpty()) {
                        if (pendingModel.getLikedUsers().size() == 1 && pendingModel.getLikedUsers().get(0).getId() == HubPrefs.loadUserId(getActivity())) {
                            pendingModel.getLikedUsers().remove(0);
                        } else if (pendingModel.getLikedUsers().size() == 2) {
                            if (pendingModel.getLikedUsers().get(0).getId() == HubPrefs.getCurrentUserId()) {
                                pendingModel.getLikedUsers().remove(0);
                            } else if (pendingModel.getLikedUsers().get(1).getId() == HubPrefs.getCurrentUserId()) {
                                pendingModel.getLikedUsers().remove(1);
                            }
                        }
                    }
                }
                bindLikeAndComments(pendingModel);
            } else {
                bindLikeAndComments(feedDataModel);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Sends the post id and the app's current language as query values for the translation
     * request.
     */
    public final Map<String, String> buildTranslationParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(feedModel.getId()));
        params.put("lang", HubPrefs.currentLanguage);
        return params;
    }

    /**
     * Requests the translation on an io thread and handles the result on the main thread. A
     * response without data becomes an SdkException in checkTranslationResult. onErrorReturn then
     * posts the error to the error LiveData, and its null return becomes an error in RxJava 2, so
     * onError also resets the text view through onTranslationError.
     */
    public final void loadTranslation() {
        final SocialFeedDetailFragment fragment = this;
        HubApiClient.getInstance().translateSocialPost(feedModel.getId(), buildTranslationParams())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe runs on the io thread chosen by subscribeOn, so the
                        // loading view is updated through the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showTranslationLoading();
                            }
                        });
                    }
                }).doFinally(() -> finishTranslationRequest())
                .map(simpleResponseListBaseResponse -> fragment.checkTranslationResult(simpleResponseListBaseResponse))
                .onErrorReturn(new Function<Throwable, BaseModel<Translation>>() {
                    @Override
                    public BaseModel<Translation> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        viewModel.getErrorLiveData().postValue(wrappedException);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BaseModel<Translation>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<Translation> response) {
                        handleTranslation(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onTranslationError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void finishTranslationRequest() throws Exception {
    }

    public final void handleTranslation(BaseModel<Translation> translation) {
        try {
            applyTranslation(translation);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Turns a response without data into an error carrying the server's message, so only responses
     * that have data reach applyTranslation.
     */
    public final BaseModel<Translation> checkTranslationResult(BaseModel<Translation> response) throws Exception {

        if (!response.hasData()) {
            throw new SdkException(response.getErrorMessage());
        }
        return response;

    }

    /**
     * A model under EXTRA_FEED_DATA takes precedence over one under extra_social_feed. Deep-link
     * fields are read only when the deep-link key is present.
     */
    public final void readArguments() throws Exception {
        if (getArguments() != null) {
            feedId = getArguments().getInt("EXTRA_FEED_ID");
            if (getArguments().getParcelable("EXTRA_FEED_DATA") != null) {
                feedModel = getArguments().getParcelable("EXTRA_FEED_DATA");
            } else {
                feedModel = getArguments().getParcelable("extra_social_feed");
            }
            if (getArguments().containsKey("extra_deep_link_data")) {
                isFromDeepLink = getArguments().getBoolean("is_from_deep_link");
                deepLinkData = getArguments().getParcelable("extra_deep_link_data");
            }
        }
    }

    /**
     * A deep link loads by its target id and parameters. Otherwise the post is loaded by id,
     * adding "origin" and "originTermId" from the passed model's display language and other-users
     * text when they are not empty.
     */
    public final void loadFeedData() {
        if (isFromDeepLink) {
            viewModel.loadFeedDetails(deepLinkData.getTargetId(), deepLinkData.getParams());
        } else if (feedId != null) {
            HashMap<String, String> params = new HashMap<>();
            if (feedModel != null) {
                if (!TextUtils.isEmpty(feedModel.getDisplayLanguage())) {
                    params.put("origin", feedModel.getDisplayLanguage());
                }
                if (!TextUtils.isEmpty(feedModel.getOtherUsersText())) {
                    params.put("originTermId", feedModel.getOtherUsersText());
                }
            }
            viewModel.loadFeedDetails(String.valueOf(feedId), params);
        }
    }

    public static void onActivityResult(ActivityResult result) {
    }


    @Override
    public void onSocketConnected() throws Exception {
    }

    @Override
    public void onSocketDisconnected() throws Exception {
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new SocialFeedViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            if (toolbar != null && feedModel != null) {


                if (toolbar.getMenu() != null) {
                    toolbar.getMenu().clear();
                }
                toolbar.inflateMenu(MenuRes.menu_feed_item);
                Menu menuMain = toolbar.getMenu();
                if (menuMain != null) {
                    if (feedModel.getCreatedBy().getId() == HubPrefs.loadUserId(getActivity())) {
                        menuMain.findItem(ViewIds.action_edit).setVisible(true);
                        menuMain.findItem(ViewIds.action_delete).setVisible(true);
                        menuMain.findItem(ViewIds.action_flag).setVisible(false);
                    } else {
                        menuMain.findItem(ViewIds.action_edit).setVisible(false);
                        menuMain.findItem(ViewIds.action_delete).setVisible(false);
                        menuMain.findItem(ViewIds.action_flag).setVisible(true);
                    }
                    tintMenu(menuMain);
                }

            }
        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * Screen width in pixels, set in onViewCreated and used for the 60 percent width test in the
     * summary layout listeners.
     */
    public int screenWidth;


}
