/*
 * Shows a single recognition post and keeps it in step with the rest of the app. onCreate reads a
 * content id and type, an optional preloaded Content, or deep-link data from the arguments;
 * onCreateView then runs initViews, which finds the views, wires their taps, registers two local
 * broadcast receivers and, on first setup, observes the ViewModel's LiveData and requests the
 * post. Each Content that arrives goes through bindContent, which records it as displayedContent
 * and runs the render methods one after another. Like and bookmark toggles go through the
 * ViewModel; their results are copied into the content field and broadcast to other screens, and
 * updatePending makes this fragment skip the echo of its own broadcast. The HTML description is
 * shown in a WebView whose link taps are handed to external or in-app handlers instead of being
 * loaded in place.
 */
package app.attendees;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import io.reactivex.disposables.Disposable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.cybenex.autolinklibrary.AutoLinkMode;
import com.cybenex.autolinklibrary.RichTextView;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.viewmodels.ContentViewModel2;
import com.cybenex.customview.EventAspectRatioImage;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissListActivity;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.AppContextHolder;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources2.QuantityResources;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.socialfeed.ProfileFragment;

import app.content4.AttachmentPreviewAdapter;
import app.content4.MediaAdapter;
import app.content4.RecognizedUsersAdapter;

import app.dialogs.ShareDialog;

import app.prefs.HubPrefs;

import app.rewards.claim.ClaimedRewardDetailsFragment;
import app.rewards.claim.RewardDetailsFragment;

import app.listeners.ThrottledClickListener;

import app.activitytracking.ActivityTrackingViewModel;

import app.image.BitmapHelper;
import app.image.ImageLoader;

import com.cybenex.autolinklibrary.AutoLinkMovementMethod;
import callbacks.CommentClickListener;


import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

/**
 * Fragment that shows the details of a recognition post.
 */
public class RecognitionDetailFragment extends BaseFragment<ContentViewModel2> implements RecognizedUsersAdapter.OnUserClickListener,
        ShareDialog.ShareListener, CommentClickListener {

    /**
     * Picks the share path when the share link arrives in observeShares: onInternalShare sets it
     * to true (share inside the app), onExternalShare sets it to false (share as plain text).
     */
    public boolean isApproved;
    public LinearLayout likeCommentLayout;
    public ImageView backImageView;
    /**
     * The texts last built by renderCommentsLikes. They are fields rather than locals because the
     * one-shot layout listener registered there reads them after measuring, to decide whether the
     * two summaries fit on one row.
     */
    public String likeSummary = "", commentsSummary = "";
    /**
     * Loaded once in initViews; renderLikeView swaps between them according to isLiked.
     */
    public Drawable likeIcon, likedIcon;

    public LinearLayout multipleMediaLayout;
    public WebView webView;
    public RecyclerView attachmentList;
    public EventAspectRatioImage singleImageView;
    public TextView titleText, commentsCountText, seeMoreCommentsText, pointsText, usersNameText, userNameText,
            likeSummaryText;
    public RichTextView commentText;
    public ImageView likeImageView;
    public ImageView shareImageView;
    public UserProfileImageView userImageView;
    public UserProfileImageView typeImageView;
    public ImageView mediaImageView, videoImageView, videoPlayImageView, dotImageView;
    public RecyclerView mediaRecycler;
    /**
     * content is the object that user actions work on (like, bookmark, share, taps), while
     * displayedContent is the one last passed to bindContent and is read for comment counts,
     * permissions, media and the toolbar author. In the shown flows both point to the same object
     * once bindContent has run, because onCreate and observeContent assign content just before
     * binding.
     */
    public Content content, displayedContent;
    public RelativeLayout likeLayout, bookmarkLayout, shareLayout, commentLayout, commentContainerLayout, parentLayout, mediaLayout, approvedLayout, bottomApproveLayout, approveButtonLayout;
    public ImageView bookmarkImageView;
    /**
     * Content handed over by newInstanceWithContent. When present, initViews binds it at once,
     * isContentVisible reports true, and requestComments skips the network fetch if its detail is
     * already loaded.
     */
    public Content initialContent;
    /**
     * Set only when the arguments carry deep-link data; requestComments uses its target id and
     * params, and onCreate takes contentType from its type code.
     */
    public DeepLinkData deepLinkData;

    public ActivityTrackingViewModel analytics;
    /**
     * Screen width in pixels, read in initViews. renderCommentsLikes compares the measured like
     * summary against 60 percent of it to choose a row or column layout.
     */
    public int screenWidth;
    public Button approveButton;
    public TextView reviewText;

    /**
     * Set while this fragment broadcasts its own content update, so that the echoed broadcast is ignored
     */
    public boolean updatePending;
    /**
     * Set by the approve button in onClick. The next bindContent then calls showApprovalBanner,
     * which sets it back to false so the banner is shown once per approval.
     */
    public Boolean approveRequested = false;

    /**
     * Updates the comment count when comments have been added or deleted on the comments screen.
     */
    public BroadcastReceiver commentEditedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // read the new comment count from the intent
                int commentCount = intent.getIntExtra("extra_comment_count", 0);
                // The count is written into displayedContent, because renderCommentsLikes builds
                // the comment summary from displayedContent rather than from its argument. A
                // missing extra gives 0, which clears the summary and hides the count text.
                displayedContent.setCommentCount(commentCount);
                renderCommentsLikes(displayedContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Read from the arguments in onCreate. requestComments only fetches by id when neither value
     * is -1; for deep links contentType is replaced by the link's type code.
     */
    public int contentId;
    public int contentType;
    /**
     * Applies like (9) and bookmark (17) updates of this content that were broadcast by other screens.
     */
    public BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is read once, outside the Rx chain, so the background work and the
            // rendering in onComplete both test the same value.
            final int contentAction = intent.getIntExtra("extra_content_action", -1);
            // The field copy runs on an io thread and the rendering in onComplete on the main
            // thread, because the observer is scheduled with
            // observeOn(AndroidSchedulers.mainThread()).
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        // Copies only happen for like (9) or bookmark (17) actions, when content
                        // exists, and when updatePending is false; a true flag means this
                        // broadcast was sent by this fragment's own broadcastUpdate and its data
                        // is already in content.
                        if (!updatePending && (contentAction == 9 || contentAction == 17) && content != null) {
                            Content invalidatedContent = intent.getParcelableExtra("extra_content_item");
                            // The id match keeps broadcasts about other posts from overwriting
                            // this post's like and bookmark state.
                            if (invalidatedContent != null && invalidatedContent.getId() == content.getId()) {
                                content.setLiked(invalidatedContent.isLiked());
                                content.setLikeCount(invalidatedContent.getLikeCount());
                                content.setLikeInfo(invalidatedContent.getLikeInfo());
                                content.setLikedUsers(invalidatedContent.getLikedUsers());
                                content.setBookmark(invalidatedContent.isBookmark());
                                content.refresh();
                            }
                        }
                        // The flag is cleared after whichever broadcast arrives next, so one sent
                        // broadcast causes one skipped copy.
                        updatePending = false;
                    } catch (Exception e) {
                        logException(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    try {
                        // onComplete runs whether or not the copy above happened, so an echoed
                        // broadcast still re-renders the current state. Action 9 refreshes the
                        // summary and like icon; action 17 refreshes only the bookmark icon.
                        if (contentAction == 9) {
                            renderCommentsLikes(content);
                            renderLikeView(content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (contentAction == 17) {
                            renderBookmark(content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * initViews only starts the observers and the first request while this is false.
     */
    public boolean initialized = false;
    public boolean isFromDeepLink;
    /**
     * Created in initViews and used to register both receivers and by broadcastUpdate to send;
     * onDestroyView unregisters through it when it is not null.
     */
    public LocalBroadcastManager localBroadcastManager;

    /**
     * Stores only the id and type, so nothing is bound until the ViewModel delivers the content
     * fetched by requestComments.
     */
    public static RecognitionDetailFragment newInstance(int contentId, int contentType) {
        RecognitionDetailFragment fragment = new RecognitionDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("extra_content_id", contentId);
        arguments.putInt("CONTENT_TYPE", contentType);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Also passes the Content itself; onCreate takes it as both initialContent and content, so the
     * screen can be bound before any network result.
     */
    public static RecognitionDetailFragment newInstanceWithContent(Content content) {
        RecognitionDetailFragment fragment = new RecognitionDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("extra_content_id", content.getId());
        arguments.putInt("CONTENT_TYPE", content.getType());
        arguments.putParcelable("extra_content", content);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Create a new instance of RecognitionDetailFragment with a DeepLinkData.
     */
    public static RecognitionDetailFragment newInstanceFromDeepLink(DeepLinkData deepLinkData) throws Exception {
        // No id or type is stored here; onCreate takes contentType from the deep link's type code,
        // and contentId keeps the value getInt returns for a missing key, which is 0.
        RecognitionDetailFragment fragment = new RecognitionDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("extra_deep_link_data", deepLinkData);
        arguments.putBoolean("is_from_deep_link", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onRetry() {
        try {
            if (!isContentVisible()) {
                requestComments();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the approved message in the bottom bar with the approve button hidden, and clears
     * approveRequested so later binds do not show it again.
     */
    public final void showApprovalBanner() {
        bottomApproveLayout.setVisibility(View.VISIBLE);
        approvedLayout.setVisibility(View.VISIBLE);
        approveButtonLayout.setVisibility(View.GONE);
        approveRequested = false;
        // After 10000 ms (ten seconds) both the approved message and the whole bottom bar are
        // hidden.
        approvedLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                approvedLayout.setVisibility(View.GONE);
                bottomApproveLayout.setVisibility(View.GONE);
            }
        }, 10000);
    }

    /**
     * Requests the post itself from the ViewModel; the result arrives through contentDetails,
     * which observeContent binds.
     */
    public final void requestComments() {

        // A deep link always fetches, passing the target id and the link params; the last argument
        // is initialContent's isDetailLoaded flag, or false when there is no initial content.
        if (isFromDeepLink) {
            hideEmptyState();
            viewModel.fetchContentWithParams(contentType, deepLinkData.getTargetId(), deepLinkData.getParams(),
                    initialContent != null ? initialContent.isDetailLoaded() : false);
        } else if (contentType != -1 && contentId != -1) {
            // With no deep link, a fetch needs both contentType and contentId different from -1;
            // otherwise nothing is requested.
            hideEmptyState();
            HashMap<String, String> params = new HashMap<>();
            // Origin params come from displayedContent, which is only set after a bind; on a first
            // fetch without initial content the map stays empty. originTermId is only added when
            // it is not empty.
            if (displayedContent != null && displayedContent.getOrigin() != null) {
                params.put("origin", displayedContent.getOrigin());
                if (!TextUtils.isEmpty(displayedContent.getOriginTermId()))
                    params.put("originTermId", displayedContent.getOriginTermId());
            }
            // A preloaded post whose detail is already loaded is not fetched again.
            if (initialContent == null || !initialContent.isDetailLoaded())
                viewModel.fetchContentWithParams(contentType, String.valueOf(contentId), params, false);
        }
    }

    /**
     * A non-empty URL is opened outside the app and a "content-link-click" event is recorded for
     * this post's id; an empty one shows the url_not_found toast. Link taps in the WebView reach
     * here through the client set in loadHtmlContent.
     */
    public final void openUrl(String url) throws Exception {
        try {
            if (!TextUtils.isEmpty(url)) {
                AppHelper.openExternalUrl(getActivity(), url);
                analytics.trackAppEvent(String.valueOf(content.getId()), "content-link-click");
            } else {
                Toast.makeText(getActivity(), getString(StringIds.url_not_found), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * While a like request is pending, the like part is built from a temporary Content that holds
     * the expected result of the toggle, so the screen changes before the server answers; without
     * a pending like it is built from content itself. The comment part always comes from
     * displayedContent's count, and each text is shown only when it is not empty and the
     * permissions allow it.
     */
    public final void renderCommentsLikes(Content content) throws Exception {
        try {
            /**
             * Temporary content object used only to render the like summary
             */
            Content dummyContentForLike = new Content();
            if (content.isLikePending()) {
                // Expected unlike: with 5 likes the temporary copy shows not liked and a count of
                // 4.
                if (content.isLiked()) {
                    dummyContentForLike.setLiked(false);
                    dummyContentForLike.setLikeCount(content.getLikeCount() - 1);
                    dummyContentForLike.setRecognizedUsers(content.getRecognizedUsers());
                    dummyContentForLike.setLikedUsers(content.getLikedUsers() != null ? new ArrayList<UserData>(content.getLikedUsers()) : null);
                    renderLikeView(dummyContentForLike);
                    // setLikedUsers was just given a copy of the source list on the line above, so
                    // the removals below leave the content's own list as it is.
                    if (dummyContentForLike.getLikedUsers() == null) {
                        dummyContentForLike.setLikedUsers(new ArrayList<UserData>());
                        dummyContentForLike.getLikedUsers().addAll(content.getLikedUsers());
                    }
                    // The current user is only removed when the copied list has one or two
                    // entries; with three or more users the list is left as it is before the
                    // summary is built.
                    if (!dummyContentForLike.getLikedUsers().isEmpty()) {
                        //only one user in the list
                        if (dummyContentForLike.getLikedUsers().size() == 1 && dummyContentForLike.getLikedUsers().get(0).getId().equals(HubPrefs.loadUserData(getContext()).getId())) {
                            dummyContentForLike.getLikedUsers().remove(0);
                        }
                        //two users in the list, remove the current user
                        else if (dummyContentForLike.getLikedUsers().size() == 2) {
                            if (dummyContentForLike.getLikedUsers().get(0).getId().equals(HubPrefs.loadUserData(getContext()).getId()))
                                dummyContentForLike.getLikedUsers().remove(0);
                            else if (dummyContentForLike.getLikedUsers().get(1).getId().equals(HubPrefs.loadUserData(getContext()).getId()))
                                dummyContentForLike.getLikedUsers().remove(1);
                        }
                    }
                    // The summary is built from the adjusted copy, so content keeps its
                    // server-side state until observeLikes replaces it.
                    likeSummary = AppHelper.buildLikeSummary(dummyContentForLike);
                } else {
                    // Expected like: with 5 likes the copy shows liked and a count of 6, and the
                    // current user is then put first in its liked users.
                    dummyContentForLike.setLiked(true);
                    dummyContentForLike.setLikeCount(content.getLikeCount() + 1);
                    if (dummyContentForLike.getLikedUsers() == null) {
                        dummyContentForLike.setLikedUsers(new ArrayList<UserData>());
                        if (content.getLikedUsers() != null) dummyContentForLike.getLikedUsers().addAll(content.getLikedUsers());
                    }
                    dummyContentForLike.setRecognizedUsers(content.getRecognizedUsers());
                    renderLikeView(dummyContentForLike);
                    // The current user is added after renderLikeView has already drawn the icon,
                    // so this change only affects the summary text.
                    dummyContentForLike.getLikedUsers().add(0, HubPrefs.loadUserData(getContext()));
                    likeSummary = AppHelper.buildLikeSummary(dummyContentForLike);
                }
            } else {
                // No like pending: the summary comes straight from content.
                likeSummary = AppHelper.buildLikeSummary(content);
            }
            // commentsSummary is built when the count is above zero. At zero it is cleared.
            if (displayedContent.getCommentCount() > 0)
                commentsSummary = getContext().getResources().getQuantityString(QuantityResources.plurals_comment,
                        displayedContent.getCommentCount(), displayedContent.getCommentCount());
            else
                commentsSummary = "";
            // The like summary is shown only when it is not empty and displayedContent allows
            // liking; the comment count below follows the same rule with the comment permission.
            if (!TextUtils.isEmpty(likeSummary) && displayedContent.getPermissions().getCanLike()) {
                likeSummaryText.setVisibility(View.VISIBLE);
                likeSummaryText.setText(likeSummary);
            } else {
                likeSummaryText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(commentsSummary) && displayedContent.getPermissions().getCanComment()) {

                commentsCountText.setVisibility(View.VISIBLE);
                commentsCountText.setText(commentsSummary);
            } else {
                commentsCountText.setVisibility(View.GONE);
            }
            // A new listener is added on each call and removes itself after its first layout pass,
            // because widths are only known once the texts have been measured.
            likeSummaryText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!TextUtils.isEmpty(likeSummary) && !TextUtils.isEmpty(commentsSummary)
                            && likeSummaryText.getVisibility() == View.VISIBLE && commentsCountText.getVisibility() == View.VISIBLE) {
                        // Example: with screenWidth 1080 the limit is 648 px; a 500 px like
                        // summary puts both texts on one row with the dot between them, a 700 px
                        // one stacks them and hides the dot.
                        if (likeSummaryText.getMeasuredWidth() < (0.6 * screenWidth)) {
                            dotImageView.setVisibility(View.VISIBLE);
                            likeCommentLayout.setOrientation(LinearLayout.HORIZONTAL);
                        } else {
                            likeCommentLayout.setOrientation(LinearLayout.VERTICAL);
                            dotImageView.setVisibility(View.GONE);
                        }
                    } else {
                        // When either summary is missing or hidden only the dot is hidden; the
                        // layout keeps its earlier orientation.
                        dotImageView.setVisibility(View.GONE);
                    }
                    likeSummaryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            //Main layout
            if (TextUtils.isEmpty(likeSummary) && TextUtils.isEmpty(commentsSummary)) {
                // The whole like/comment row is hidden only when both summary strings are empty.
                likeCommentLayout.setVisibility(View.GONE);
            } else {
                likeCommentLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Visibility of the like button comes from the content's own action visibility, and the icon
     * switches on isLiked.
     */
    public final void renderLikeView(Content content) throws Exception {
        likeLayout.setVisibility(content.getActionVisibility());
        if (content.isLiked()) {
            likeImageView.setImageDrawable(likedIcon);
        } else {
            likeImageView.setImageDrawable(likeIcon);
        }
    }

    /**
     * A single video item opens the video player directly. A single image, or any list of items,
     * is converted into the viewer's media type (duration, image URL as path, video URL for
     * videos) and opened in the drag-to-dismiss viewer at position pos, with the tapped view
     * passed along.
     */
    @Override
    public void onMediaClick(int pos, View view, String imageUrl, int imageHeight, int imageWidth) {

        try {
            ArrayList<MediaData> mediaUrls = displayedContent.getMedia();
            if (mediaUrls != null && displayedContent.getMedia().size() == 1) {
                if (displayedContent.getMedia().get(0).isVideo()) {
                    VideoPlayerActivity.start(getActivity(), displayedContent.getMedia().get(0).getVideoUrl());
                } else {
                    //not a video, maybe an image
                    ArrayList<com.cybenex.dragtodismiss.MediaData> mediaDataList = new ArrayList<>();
                    for (int i = 0; i < displayedContent.getMedia().size(); i++) {
                        com.cybenex.dragtodismiss.MediaData mediaClass = new com.cybenex.dragtodismiss.MediaData();
                        mediaClass.setDuration(displayedContent.getMedia().get(i).getDuration());
                        mediaClass.setPath(displayedContent.getMedia().get(i).getImageUrl());
                        if (displayedContent.getMedia().get(i).isVideo()) {
                            mediaClass.setVideo(true);
                            mediaClass.setUrl(displayedContent.getMedia().get(i).getVideoUrl());
                        }
                        mediaDataList.add(mediaClass);
                    }
                    DragToDismissActivity.start(getActivity(), mediaDataList, displayedContent.getId(), pos, view);
                }

            } else if (displayedContent.getMedia() != null && !displayedContent.getMedia().isEmpty()) {
                // Same conversion as the single-image branch, applied when there is more than one
                // item.
                ArrayList<com.cybenex.dragtodismiss.MediaData> mediaDataList = new ArrayList<>();
                for (int i = 0; i < displayedContent.getMedia().size(); i++) {
                    com.cybenex.dragtodismiss.MediaData mediaClass = new com.cybenex.dragtodismiss.MediaData();
                    mediaClass.setDuration(displayedContent.getMedia().get(i).getDuration());
                    mediaClass.setPath(displayedContent.getMedia().get(i).getImageUrl());
                    if (displayedContent.getMedia().get(i).isVideo()) {
                        mediaClass.setVideo(true);
                        mediaClass.setUrl(displayedContent.getMedia().get(i).getVideoUrl());
                    }
                    mediaDataList.add(mediaClass);
                }
                DragToDismissActivity.start(getActivity(), mediaDataList, displayedContent.getId(), pos, view);
            }

        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Attachments are hidden when the list is null or empty; otherwise they are shown as a
     * two-column grid, and the adapter is told whether the content allows downloading.
     */
    public final void renderAttachments(final Content content) throws Exception {
        if (content.getAttachments() == null || content.getAttachments().isEmpty()) {
            attachmentList.setVisibility(View.GONE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            GridLayoutManager gridlayoutManager = new GridLayoutManager(getContext(), 2);

            attachmentList.setVisibility(View.VISIBLE);
            attachmentList.setLayoutManager(gridlayoutManager);
            attachmentList.setAdapter(new AttachmentPreviewAdapter(getActivity(),
                    content.getAttachments(), content.isCanDownloadAttachment()));
        }
    }

    /**
     * Icon only; the tap handling is in onClick and the result comes back through
     * observeBookmarkChange.
     */
    public final void renderBookmark(Content content) throws Exception {
        if (content.isBookmark()) {
            bookmarkImageView.setImageResource(DrawableIds.ic_bookmarked);
        } else {
            bookmarkImageView.setImageResource(DrawableIds.ic_bookmark);
        }
    }

    /**
     * Reached from the share dialog or from shareContent. The flag is set before the fetch so that
     * observeShares, which receives the link, shares it inside the app.
     */
    @Override
    public void onInternalShare() {
        try {
            isApproved = true;
            viewModel.fetchExternalShare(content.getId());
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Same fetch as onInternalShare, but the cleared flag makes observeShares send the link as
     * plain text instead.
     */
    @Override
    public void onExternalShare() {
        try {
            isApproved = false;
            viewModel.fetchExternalShare(content.getId());
        } catch (Exception e) {
            logException(e);
        }
    }

    public final void renderExtrasUnused(Content content) throws Exception {
    }

    /**
     * Only the comment button's visibility is set here, from the content's comments visibility.
     */
    public final void renderExtras(Content content) throws Exception {
        commentLayout.setVisibility(content.getCommentsVisibility());

    }

    /**
     * The WebView's visibility comes from the content; nothing is loaded for an empty description,
     * so an earlier page stays in the view.
     */
    public final void renderWebContent(Content content) throws Exception {
        webView.setVisibility(content.getDescriptionVisibility());

        if (!TextUtils.isEmpty(content.getDescription())) {
            // Removes the literal sequence backslash followed by &quot; before loading.
            loadHtmlContent(content.getDescription().replace("\\&quot;", ""));
        }
    }

    /**
     * Chooses one of four media layouts: image and video together fill a two-pane layout; an image
     * alone uses singleImageView; a video alone uses singleImageView with a play overlay; no media
     * hides the whole media area. Tap handlers are attached afterwards, and errors are logged
     * without stopping the bind.
     */
    public final void renderMediaImages(final Content content) throws Exception {
        try {

            // The media area is made visible first and only hidden again in the branch where there
            // is no media.
            mediaLayout.setVisibility(View.VISIBLE);

            /*Clear any previously loaded images*/
            singleImageView.setImageDrawable(null);
            // Old bitmaps and backgrounds are cleared first so a rebind does not show the previous
            // post's images while the new ones load.
            singleImageView.setImageBitmap(null);
            singleImageView.setBackground(null);
            mediaImageView.setImageDrawable(null);
            mediaImageView.setImageBitmap(null);
            mediaImageView.setBackground(null);
            videoImageView.setImageDrawable(null);
            videoImageView.setImageBitmap(null);
            videoImageView.setBackground(null);

            // This color is set as the background when each load starts, so an empty view shows a
            // placeholder tint instead of blank space.
            final int placeHolderBg = ContextCompat.getColor(getContext(), ColorIds.placeholder_bg);


            // Each target shows the bitmap after BitmapHelper.prepareBitmap; a failed load keeps
            // the placeholder background, and onLoadCleared does nothing, so the view keeps the
            // bitmap it already has.
            final CustomTarget<Bitmap> singleImageTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        try {
                            singleImageView.setImageBitmap(BitmapHelper.prepareBitmap(bitmap));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    singleImageView.setBackgroundColor(placeHolderBg);
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            };

            final CustomTarget<Bitmap> mediaImageTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        try {
                            mediaImageView.setImageBitmap(BitmapHelper.prepareBitmap(bitmap));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    mediaImageView.setBackgroundColor(placeHolderBg);
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            };

            final CustomTarget<Bitmap> videoImageTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        try {
                            videoImageView.setImageBitmap(BitmapHelper.prepareBitmap(bitmap));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    videoImageView.setBackgroundColor(placeHolderBg);
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            };

            // All three media views start hidden; each branch below turns on only what it needs.
            multipleMediaLayout.setVisibility(View.GONE);
            videoPlayImageView.setVisibility(View.GONE);
            singleImageView.setVisibility(View.GONE);

            // Both an image URL and a video URL: the image is loaded into mediaImageView and the
            // video URL into videoImageView, side by side inside multipleMediaLayout.
            if (!TextUtils.isEmpty(content.getImageUrl()) && content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
                videoPlayImageView.setVisibility(View.GONE);
                singleImageView.setVisibility(View.GONE);
                singleImageView.setAspectRatio(content.getVideo().getAspectRatio());
                multipleMediaLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadBitmap(getContext(), content.getImage().getImageUrl(), mediaImageTarget);
                ImageLoader.getInstance().loadBitmap(getContext(), content.getVideo().getVideoUrl(), videoImageTarget);

            } else if (!TextUtils.isEmpty(content.getImageUrl())) {
                // Image only: shown in singleImageView at the image's aspect ratio, with no play
                // overlay.
                videoPlayImageView.setVisibility(View.GONE);
                multipleMediaLayout.setVisibility(View.GONE);
                singleImageView.setVisibility(View.VISIBLE);
                singleImageView.setAspectRatio(content.getImage().getAspectRatio());
                ImageLoader.getInstance().loadBitmap(getContext(), content.getImage().getImageUrl(), singleImageTarget);
            } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
                // Video only: the bitmap is loaded from the video URL into singleImageView at the
                // video's aspect ratio, and the play overlay is shown on top.
                multipleMediaLayout.setVisibility(View.GONE);
                singleImageView.setVisibility(View.VISIBLE);
                videoPlayImageView.setVisibility(View.VISIBLE);
                singleImageView.setAspectRatio(content.getVideo().getAspectRatio());
                ImageLoader.getInstance().loadBitmap(getContext(), content.getVideo().getVideoUrl(), singleImageTarget);
            } else {
                // No media at all: the whole media area is hidden.
                multipleMediaLayout.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.GONE);
                videoPlayImageView.setVisibility(View.GONE);
                singleImageView.setVisibility(View.GONE);
            }

            // The video check reads the content passed in, while openMediaViewer and playVideo
            // read the content field; they match in the shown binding paths. Without a video URL
            // the image opens in the viewer, otherwise the video plays.
            mediaImageView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (content.getVideo() == null || TextUtils.isEmpty(content.getVideo().getVideoUrl())) {
                            openMediaViewer(mediaImageView);
                        } else {
                            try {
                                playVideo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));

            // The play overlay and the video pane both start the player for the content field's
            // video URL.
            videoPlayImageView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        playVideo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));

            videoImageView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        playVideo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));

            // Same rule as mediaImageView: open the image viewer when there is no video URL,
            // otherwise play the video.
            singleImageView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (content.getVideo() == null || TextUtils.isEmpty(content.getVideo().getVideoUrl()))
                            openMediaViewer(singleImageView);
                        else
                            playVideo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));

        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Names are only rendered when there are recognized users; with an empty list the text view
     * keeps its earlier visibility and text.
     */
    public final void renderUsersName(Content content) throws Exception {
        if (content.getRecognizedUsers() != null && !content.getRecognizedUsers().isEmpty()) {
            usersNameText.setVisibility(View.VISIBLE);
            // buildUserNamesShort is called on the content field, and the text appended below is
            // read from the parameter's userNamesText; in the shown binding paths both are the
            // same object.
            this.content.buildUserNamesShort(getActivity(), this.content.getRecognizedUsers());
            usersNameText.setText("");
            usersNameText.append(content.userNamesText);
            // Clickable spans in a TextView only respond to taps when a movement method is set, so
            // this is what makes the appended names tappable.
            usersNameText.setMovementMethod(new AutoLinkMovementMethod());

        }
    }

    /**
     * The template image is shown only when a recognition template with a non-empty image URL
     * exists, and it is loaded with the application context; otherwise the view is hidden.
     */
    public final void renderTypeImage(final Content content) throws Exception {
        if (content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl())) {
            typeImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(AppContextHolder.getApplication(), content.getRecognitionTemplate().getImageUrl(), typeImageView);
            // A tap opens a one-item drag-to-dismiss viewer at index 0 showing the template image,
            // with the post id passed as duration and as the viewer id.
            typeImageView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<com.cybenex.dragtodismiss.MediaData> mediaDataList = new ArrayList<>();
                    com.cybenex.dragtodismiss.MediaData mediaClass = new com.cybenex.dragtodismiss.MediaData();
                    mediaClass.setDuration(content.getId());
                    mediaClass.setPath(content.getRecognitionTemplate().getImageUrl());
                    mediaDataList.add(mediaClass);
                    DragToDismissActivity.start(getActivity(), mediaDataList, content.getId(), 0, typeImageView);
                }
            }));
        } else {
            typeImageView.setVisibility(View.GONE);
        }
    }

    /**
     * A reward claim takes priority over points. A claim with a redemption URL shows a given or
     * received text with the reward title, picked by whether the current user created the post; a
     * claim without one shows its description; otherwise non-zero points show a given or received
     * text with the number, and zero points hide the text.
     */
    public final void renderPoints(Content content) throws Exception {
        if (content.getRewardClaim() != null) {
            pointsText.setVisibility(View.VISIBLE);

            // Example: when the current user created the post the given_tango_reward string is
            // formatted with the reward title, otherwise received_tango_reward is used.
            if (content.getRewardClaim().hasRedemptionUrl()) {
                //Render points for rewards
                String rewardName = content.getRewardClaim().getTitle();
                if (content.getCreatedBy() != null && content.getCreatedBy().getId().intValue() == HubPrefs.getCurrentUserId())
                    pointsText.setText(getResources().getString(StringIds.given_tango_reward, rewardName));
                else
                    pointsText.setText(getResources().getString(StringIds.received_tango_reward, rewardName));

            } else {
                pointsText.setText(content.getRewardClaim().getDescription());
            }

        } else if (content.getPoints() != 0) {
            // Example: 50 points on a post created by someone else is formatted with
            // received_points and 50.
            pointsText.setVisibility(View.VISIBLE);
            String text;
            if (content.getCreatedBy() != null && content.getCreatedBy().getId().intValue() == HubPrefs.getCurrentUserId())
                text = getResources().getString(StringIds.given_points, content.getPoints());
            else
                text = getResources().getString(StringIds.received_points, content.getPoints());
            pointsText.setText(text);
        } else {
            pointsText.setVisibility(View.GONE);
        }
    }

    /**
     * The share button is hidden only when the content cannot be shared externally and internal
     * sharing is turned off, which are the same two conditions shareContent branches on.
     */
    public final void renderShare(Content content) throws Exception {
        if (!content.isCanShareExternally() && !AppHelper.isInternalShareEnabled(getContext())) {
            shareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
            shareImageView.setImageDrawable(getResources().getDrawable(DrawableIds.new_ic_share));
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.new_fragment_recognition_detail;
    }

    /**
     * Visibility and text both come from the content, so an empty title can still be hidden by the
     * content's own rule.
     */
    public final void renderTitle(Content content) throws Exception {
        titleText.setVisibility(content.getTitleVisibility());
        titleText.setText(content.getTitle());
    }

    /**
     * Opens a one-item drag-to-dismiss viewer at index 0, animating from the tapped view. The post
     * id is passed as duration, and the path is only set when the content has an image URL.
     */
    public final void openMediaViewer(View view) throws Exception {
        ArrayList<com.cybenex.dragtodismiss.MediaData> mediaDataList = new ArrayList<>();
        com.cybenex.dragtodismiss.MediaData mediaClass = new com.cybenex.dragtodismiss.MediaData();
        mediaClass.setDuration(content.getId());
        if (!TextUtils.isEmpty(content.getImageUrl()))
            mediaClass.setPath(content.getImageUrl());
        mediaDataList.add(mediaClass);
        DragToDismissActivity.start(getActivity(), mediaDataList, content.getId(), 0, view);
    }

    /**
     * Starts the player with the content field's video URL; a failure, such as a missing video, is
     * printed and the tap does nothing else.
     */
    public final void playVideo() throws Exception {
        try {
            VideoPlayerActivity.start(getActivity(), content.getVideo().getVideoUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: the toolbar and receivers are set up first, then every view is looked
     * up, because bindContent and the render methods it calls use those views; observers and the
     * first request come last so no result can arrive before the views exist.
     */
    public final void initViews() throws Exception {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setupToolbar();

        // Receivers are registered in every initViews call and unregistered in onDestroyView,
        // which keeps registration tied to the view's life.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // Listen for comment and content updates from other screens
        localBroadcastManager.registerReceiver(commentEditedReceiver, new IntentFilter("action_comment_edited"));
        // Both receivers and broadcastUpdate use the same local action, so this fragment hears its
        // own like and bookmark broadcasts; updatePending handles that echo.
        localBroadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));

        titleText = (TextView) rootView.findViewById(ViewIds.tvRecognitionTitle);
        TextView txtLike = (TextView) rootView.findViewById(ViewIds.text_like);
        pointsText = (TextView) rootView.findViewById(ViewIds.tvPointValue);
        mediaLayout = (RelativeLayout) rootView.findViewById(ViewIds.rlMedia);
        pointsText.setMaxLines(Integer.MAX_VALUE);
        userNameText = (TextView) rootView.findViewById(ViewIds.tvUserName);
        commentText = (RichTextView) rootView.findViewById(ViewIds.tvComment);
        TextView timeText = (TextView) rootView.findViewById(ViewIds.tvTime);

        seeMoreCommentsText = (TextView) rootView.findViewById(ViewIds.tvSeeMoreComments);
        commentsCountText = (TextView) rootView.findViewById(ViewIds.tvCommentsCount);
        typeImageView = (UserProfileImageView) rootView.findViewById(ViewIds.ivRecognitionTypeImage);
        singleImageView = (EventAspectRatioImage) rootView.findViewById(ViewIds.ivRecognitionSingleImage);
        mediaLayout = (RelativeLayout) rootView.findViewById(ViewIds.rlMedia);
        userImageView = (UserProfileImageView) rootView.findViewById(ViewIds.ivUser);
        likeImageView = (ImageView) rootView.findViewById(ViewIds.ivLike);
        shareImageView = (ImageView) rootView.findViewById(ViewIds.ivShare);
        videoPlayImageView = (ImageView) rootView.findViewById(ViewIds.ivRecognitionVideoPlay);
        ImageView userLiked = (ImageView) rootView.findViewById(ViewIds.ivUserLiked);
        mediaImageView = (ImageView) rootView.findViewById(ViewIds.ivRecognitionImage);
        videoImageView = (ImageView) rootView.findViewById(ViewIds.ivRecognitionVideo);
        mediaRecycler = (RecyclerView) rootView.findViewById(ViewIds.rv_mediaView);
        usersNameText = (TextView) rootView.findViewById(ViewIds.tvRecognitionUsersName);
        likeSummaryText = (TextView) rootView.findViewById(ViewIds.tvLikeUserSummary);
        likeCommentLayout = (LinearLayout) rootView.findViewById(ViewIds.likeComment);
        likeLayout = (RelativeLayout) rootView.findViewById(ViewIds.rlLike);
        // The like button starts hidden; renderLikeView later sets its visibility from the
        // content.
        likeLayout.setVisibility(View.GONE);
        commentLayout = (RelativeLayout) rootView.findViewById(ViewIds.rlComment);
        shareLayout = (RelativeLayout) rootView.findViewById(ViewIds.rlInternalShare);
        commentContainerLayout = (RelativeLayout) rootView.findViewById(ViewIds.layout_comment);
        dotImageView = (ImageView) rootView.findViewById(ViewIds.ivDot);
        bookmarkLayout = (RelativeLayout) rootView.findViewById(ViewIds.rlBookmark);
        bookmarkImageView = (ImageView) rootView.findViewById(ViewIds.ivBookmark);
        parentLayout = (RelativeLayout) rootView.findViewById(ViewIds.rlParent);
        bottomApproveLayout = (RelativeLayout) rootView.findViewById(ViewIds.rel_bottom_approve);
        // The approve bar starts hidden and is only shown by bindContent for posts that need
        // approval, or by showApprovalBanner.
        bottomApproveLayout.setVisibility(View.GONE);
        approvedLayout = (RelativeLayout) rootView.findViewById(ViewIds.rel_approved);
        approveButtonLayout = (RelativeLayout) rootView.findViewById(ViewIds.rel_approve_btn);
        reviewText = (TextView) rootView.findViewById(ViewIds.txt_review);
        approveButton = (Button) rootView.findViewById(ViewIds.btn_approve);
        // The fragment itself is passed as the click listener, so the tap reaches onClick, which
        // dispatches by comparing the tapped view.
        approveButton.setOnClickListener(new ThrottledClickListener(this));
        View divider1 = rootView.findViewById(ViewIds.divider1);
        attachmentList = (RecyclerView) rootView.findViewById(ViewIds.rvAttachment);
        attachmentList.setNestedScrollingEnabled(false);

        multipleMediaLayout = (LinearLayout) rootView.findViewById(ViewIds.llMultipleMedia);

        webView = (WebView) rootView.findViewById(ViewIds.webview);

        // The font size is first copied from the fixed-width default; after binding it is set to
        // 16, which is the value used for later loads.
        webView.getSettings().setStandardFontFamily("Noto Sans");
        webView.getSettings().setDefaultFontSize(webView.getSettings().getDefaultFixedFontSize());

        // JavaScript stays off; styling is added by appending a style element to the page in
        // loadHtmlContent.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Returning true for ACTION_MOVE consumes drags, so the WebView does not scroll by itself;
        // down and up events still reach it, which keeps link taps working.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        webView.setDrawingCacheEnabled(false);

        // This client is used until the first loadHtmlContent call, which replaces it with a
        // client that sends every link to openUrl.
        webView.setWebViewClient(new ContentWebViewClient());

        // The analytics ViewModel is scoped to this fragment and is used for the link-click and
        // share events.
        analytics = ViewModelProviders.of(this).get(ActivityTrackingViewModel.class);
        likedIcon = getResources().getDrawable(DrawableIds.ic_applaud_fill);
        likeIcon = getResources().getDrawable(DrawableIds.ic_applaud_icon);

        // Hashtags, mentions, URLs, emails and phone numbers are detected in the comment text, and
        // all five get the same username color below.
        commentText.setModes(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_MENTION, AutoLinkMode.MODE_URL,
                AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_PHONE);
        //Set hashTagModeColor
        commentText.setHashtagModeColor(ContextCompat.getColor(getContext(), ColorIds.contentCommentUsernameColor));
        //Set mentionModeColor
        commentText.setMentionModeColor(ContextCompat.getColor(getContext(), ColorIds.contentCommentUsernameColor));
        //Set urlModeColor
        commentText.setUrlModeColor(ContextCompat.getColor(getContext(), ColorIds.contentCommentUsernameColor));
        //Set emailModeColor
        commentText.setEmailModeColor(ContextCompat.getColor(getContext(), ColorIds.contentCommentUsernameColor));
        //Set phoneModeColor
        commentText.setPhoneModeColor(ContextCompat.getColor(getContext(), ColorIds.contentCommentUsernameColor));

        // All these taps go to onClick, which works out which view was tapped.
        pointsText.setOnClickListener(new ThrottledClickListener(this));
        likeSummaryText.setOnClickListener(new ThrottledClickListener(this));
        likeLayout.setOnClickListener(new ThrottledClickListener(this));
        bookmarkLayout.setOnClickListener(new ThrottledClickListener(this));
        bookmarkImageView.setOnClickListener(new ThrottledClickListener(this));
        shareLayout.setOnClickListener(new ThrottledClickListener(this));
        commentLayout.setOnClickListener(new ThrottledClickListener(this));
        seeMoreCommentsText.setOnClickListener(new ThrottledClickListener(this));
        userNameText.setOnClickListener(new ThrottledClickListener(this));
        userImageView.setOnClickListener(new ThrottledClickListener(this));
        commentContainerLayout.setOnClickListener(new ThrottledClickListener(this));
        commentsCountText.setOnClickListener(new ThrottledClickListener(this));

        // A preloaded post is bound at once, so the screen fills before any network answer.
        if (initialContent != null) {
            bindContent(initialContent);
        }
        // Set after the first bind, so it applies to later loads.
        webView.getSettings().setDefaultFontSize(16);
        // Observers are registered before requestComments so that the result of the first request
        // is received.
        if (!initialized) {
            observeContent();
            observeErrors();
            observeLikes();
            observeShares();
            observeBookmarkChange();
            observeLoadingState();
            requestComments();
        }
    }

    /**
     * Reads the stylesheet asset, Base64-encodes it and passes it to the page in a javascript: URL
     * that appends it as a style element inside the head.
     */
    public final void loadStyleSheet() {
        try {
            InputStream is = getResources().getAssets().open("style_rich_text.css");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String css = Base64.encodeToString(buffer, Base64.NO_WRAP);
            webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    // The browser decodes the Base64 stylesheet
                    "style.innerHTML = window.atob('" + css + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the recognized users and opens RecognizedUsersFragment at the tapped position with
     * the post title; the empty list means no shared-element views are passed.
     */
    @Override
    public void onUserClick(int position, UserData annotationUser) {
        try {
            if (content != null) {
                ArrayList<UserData> users = new ArrayList<>(content.getRecognizedUsers());
                ArrayList<Pair<View, String>> imagesList = new ArrayList<>();
                transitionListener.onTransitionRequested(RecognizedUsersFragment.newInstance(users, position, content.getTitle()), imagesList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only opens the list viewer when there is more than one media item; a single item is handled
     * by onMediaClick.
     */
    @Override
    public void onIndexChanged(int pos) {
        try {
            if (displayedContent != null && displayedContent.getMedia() != null && displayedContent.getMedia().size() > 1) {
                ArrayList<com.cybenex.dragtodismiss.MediaData> mediaDataList = new ArrayList<>();
                for (int i = 0; i < displayedContent.getMedia().size(); i++) {
                    com.cybenex.dragtodismiss.MediaData mediaClass = new com.cybenex.dragtodismiss.MediaData();
                    mediaClass.setDuration(displayedContent.getMedia().get(i).getDuration());
                    mediaClass.setPath(displayedContent.getMedia().get(i).getImageUrl());
                    if (displayedContent.getMedia().get(i).isVideo()) {
                        mediaClass.setVideo(true);
                        mediaClass.setUrl(displayedContent.getMedia().get(i).getVideoUrl());
                    }
                    mediaDataList.add(mediaClass);
                }
                // The list viewer gets the converted items, the post id, the creator's first name
                // and the start index pos, with no transition view.
                DragToDismissListActivity.startWithTransition(getActivity(), mediaDataList, displayedContent.getId(), displayedContent.getCreatedBy().getFirstName(), pos, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<ContentViewModel2> getViewModelClass() {
        return ContentViewModel2.class;
    }

    /**
     * Only the bookmark flag is taken from the result and written onto the content field; the icon
     * is redrawn and the change broadcast as action 17 so other screens update their copies.
     */
    public final void observeBookmarkChange() throws Exception {
        viewModel.bookmarkResult.observe(getViewLifecycleOwner(), new Observer<Content>() {
            @Override
            public void onChanged(Content content) {
                try {
                    RecognitionDetailFragment.this.content.setBookmark(content.isBookmark());
                    renderBookmark(RecognitionDetailFragment.this.content);
                    // broadcastUpdate sets updatePending first, so this fragment's own receiver
                    // skips copying the echoed broadcast.
                    broadcastUpdate(RecognitionDetailFragment.this.content, 17);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Every delivered content replaces the content field and is rebound in full; loading and empty
     * states are hidden first.
     */
    public final void observeContent() throws Exception {
        viewModel.contentDetails.observe(getViewLifecycleOwner(), new Observer<Content>() {
            @Override
            public void onChanged(Content newContent) {
                try {
                    hideLoading();
                    hideEmptyState();
                    content = newContent;
                    // The options menu is rebuilt so any items that depend on the post reflect the
                    // new content.
                    RecognitionDetailFragment.this.getActivity().invalidateOptionsMenu();
                    bindContent(newContent);
                } catch (Exception e) {
                    logException(e);
                }

            }
        });
    }

    /**
     * The like fields from the server result replace the ones in the content field; other fields
     * are left as they are.
     */
    public final void observeLikes() throws Exception {
        viewModel.likeResult.observe(getViewLifecycleOwner(), new Observer<Content>() {
            @Override
            public void onChanged(Content updatedContent) {
                try {
                    content.setLiked(updatedContent.isLiked());
                    content.setLikeCount(updatedContent.getLikeCount());
                    content.setLikeInfo(updatedContent.getLikeInfo());
                    content.setLikeMeta(updatedContent.getLikeMeta());
                    content.setLikedUsers(updatedContent.getLikedUsers());
                    // Clearing the pending flag makes renderCommentsLikes use the real data
                    // instead of the expected result, and lets likeLayout accept taps again.
                    content.setLikePending(false);
                    content.refresh();
                    renderLikeView(content);
                    renderCommentsLikes(content);
                    // Action 9 tells other screens that the like state changed; this fragment
                    // skips its own echo through updatePending.
                    broadcastUpdate(content, 9);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Errors from the ViewModel go to the base fragment's handleError.
     */
    public final void observeErrors() throws Exception {
        viewModel.getErrors().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * The share link is fetched first and arrives here. The internal path stores the link on the
     * content and shares it inside the app; the external path shares the title, a space and the
     * link as text and records a "content-share" event.
     */
    public final void observeShares() {
        viewModel.getExternalShare().observe(getViewLifecycleOwner(), new Observer<ExternalShare>() {
            @Override
            public void onChanged(ExternalShare externalShare) {
                try {
                    if (isApproved) {
                        content.setShareLink(externalShare.getShareLink());
                        AppHelper.shareInternally(getActivity(), content);
                    } else {
                        AppHelper.shareText(getActivity(), content.getTitle() + " " + externalShare.getShareLink());
                        analytics.trackAppEvent(String.valueOf(content.getId()), "content-share");

                    }
                } catch (Exception e) {
                    logException(e);
                }

            }
        });
    }

    /**
     * True as soon as either the preloaded post or a fetched one exists; onRetry uses it to avoid
     * refetching a post already on screen.
     */
    @Override
    public boolean isContentVisible() {
        if (initialContent != null) {
            return true;
        } else if (content != null) {
            return true;
        }
        return false;
    }

    /**
     * Loading states are passed to handleLoadingState, and any failure there is logged.
     */
    public final void observeLoadingState() throws Exception {
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public void onChanged(LoadingState loadingState) {
                try {
                    handleLoadingState(loadingState);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });
    }

    /**
     * Both share kinds allowed: the dialog lets the user choose and calls back onInternalShare or
     * onExternalShare. Only one allowed: that path starts at once. Neither allowed: nothing
     * happens, and renderShare has already hidden the button in that case.
     */
    public final void shareContent() throws Exception {
        if (content.isCanShareExternally() && AppHelper.isInternalShareEnabled(getContext())) {
            ShareDialog shareDialog = ShareDialog.newInstance();
            shareDialog.show(getActivity().getSupportFragmentManager(), ShareDialog.class.getName());
            // The listener is set right after show so the dialog's choice reaches this fragment.
            shareDialog.setListener(this);
        } else if (content.isCanShareExternally()) {
            onExternalShare();
        } else if (AppHelper.isInternalShareEnabled(getContext())) {
            onInternalShare();
        }
    }

    @Override
    public void onPermissionsGranted(int request) {

    }

    /**
     * Broadcasts the updated content so that other screens can refresh their own copy of it
     */
    public final void broadcastUpdate(Content content,
                                      int contentAction) {
        try {
            // The flag is set before sending, so when the broadcast comes back to
            // contentUpdateReceiver it skips the copy and clears the flag.
            updatePending = true;
            Intent intent = new Intent("content_object_update_action");
            intent.putExtra("extra_content_item", content);
            intent.putExtra("extra_content_action", contentAction);
            localBroadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * The media gallery is shown only when the content has media items, and its adapter is built
     * by setupMediaList.
     */
    public final void renderMediaGallery(Content content) throws Exception {
        if (content.getMedia() == null || content.getMedia().isEmpty()) {
            mediaRecycler.setVisibility(View.GONE);
        } else {
            mediaRecycler.setVisibility(View.VISIBLE);
            setupMediaList(content);
        }
    }

    /**
     * Fills the toolbar with the post's author and date. Posts with no author, or submitted by an
     * admin, hide the avatar and name; otherwise the name is first plus last name, or the first
     * name alone when the last is empty, and avatar, name and date each open the author's profile.
     */
    public final void renderUserInfo() throws Exception {
        try {
            // These toolbar views were hidden by setupToolbar; they are shown here and then hidden
            // again below if there is no author to show.
            TextView userNameText = (TextView) toolbar.findViewById(ViewIds.tvUserName);
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setTextColor(getToolbarForegroundColor());
            TextView tvLastSeen = (TextView) toolbar.findViewById(ViewIds.tvLastSeen);
            tvLastSeen.setTextColor(getToolbarForegroundColor());

            LinearLayout userNameLayout = (LinearLayout) toolbar.findViewById(ViewIds.llUser);
            UserProfileImageView userImage = (UserProfileImageView) toolbar.findViewById(ViewIds.ivUser);
            userImage.setVisibility(View.VISIBLE);
            userImage.bringToFront();

            if (displayedContent != null) {

                // Admin-submitted (anonymous) posts, and posts without an author, hide the toolbar avatar and name.
                if (displayedContent.getCreatedBy() == null || displayedContent.isAdminSubmitted()) {
                    userImage.setVisibility(View.GONE);
                    userNameText.setVisibility(View.GONE);
                } else {
                    try {
                        // When the first name is empty no name or avatar is set, but the tap
                        // handlers below are still attached.
                        userNameLayout.setOnClickListener(this);
                        if (!TextUtils.isEmpty(displayedContent.getCreatedBy().getFirstName())) {

                            // Both name and avatar use first plus last name here; the avatar gets
                            // the image URL when there is one, otherwise an empty string.
                            if (!TextUtils.isEmpty(displayedContent.getCreatedBy().getLastName())) {

                                userNameText.setText(Utilities.getUserName(displayedContent.getCreatedBy().getFirstName(),
                                        displayedContent.getCreatedBy().getLastName()));
                                if (displayedContent != null && displayedContent.getCreatedBy() != null) {
                                    if (!TextUtils.isEmpty(displayedContent.getCreatedBy().getImageUrl()))
                                        userImage.setUserProfileWithTheme(Utilities.
                                                        getName(displayedContent.getCreatedBy().getFirstName(),
                                                                displayedContent.getCreatedBy().getLastName()),
                                                displayedContent.getCreatedBy().getImageUrl());
                                    else
                                        userImage.setUserProfileWithTheme(
                                                Utilities.getName(displayedContent.getCreatedBy().getFirstName(),
                                                        displayedContent.getCreatedBy().getLastName()), "");
                                }


                            } else {
                                userNameText.setText(Utilities.getUserName(
                                        displayedContent.getCreatedBy().getFirstName(), ""));
                                if (displayedContent != null && displayedContent.getCreatedBy() != null) {
                                    if (!TextUtils.isEmpty(displayedContent.getCreatedBy().getImageUrl()))
                                        userImage.setUserProfileWithTheme(Utilities.
                                                        getName(displayedContent.getCreatedBy().getFirstName(),
                                                                ""),
                                                displayedContent.getCreatedBy().getImageUrl());
                                    else
                                        userImage.setUserProfileWithTheme(
                                                Utilities.getName(displayedContent.getCreatedBy().getFirstName(),
                                                        ""), "");
                                }
                            }
                        }
                        // Each of the three tap handlers opens ProfileFragment for the author's id
                        // through transitionListener, with no shared-element views.
                        userImage.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ArrayList<Pair<View, String>> imagesList = new ArrayList<>();
                                    transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(),
                                            displayedContent.getCreatedBy().getId(), false), imagesList);
                                } catch (Exception e) {
                                    logException(e);
                                }

                            }
                        }));
                        userNameText.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ArrayList<Pair<View, String>> imagesList = new ArrayList<>();
                                    transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(),
                                            displayedContent.getCreatedBy().getId(), false), imagesList);
                                } catch (Exception e) {
                                    logException(e);
                                }

                            }
                        }));
                        tvLastSeen.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ArrayList<Pair<View, String>> imagesList = new ArrayList<>();
                                    transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(),
                                            displayedContent.getCreatedBy().getId(), false), imagesList);
                                } catch (Exception e) {
                                    logException(e);
                                }

                            }
                        }));

                    } catch (Exception e) {
                        // If setting up the author fails, the date text is cleared; the date block
                        // below can still fill it again.
                        tvLastSeen.setText("");
                    }
                }

                // The date is shown only when a formatted date exists, with its visibility taken
                // from the content and a leading space before the text.
                if (!TextUtils.isEmpty(displayedContent.getFormattedDate())) {
                    tvLastSeen.setVisibility(displayedContent.getDateVisibility());
                    tvLastSeen.setText(" " + displayedContent.getFormattedDate());
                }

            }
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);


        if (getArguments() != null) {
            // getParcelable returns null when newInstance or newInstanceFromDeepLink was used, so
            // initialContent stays null and the post must be fetched.
            initialContent = getArguments().getParcelable("extra_content");
            contentId = getArguments().getInt("extra_content_id");
            contentType = getArguments().getInt("CONTENT_TYPE");
            if (initialContent != null) {
                content = initialContent;
            }
            // For deep links the contentType from the arguments is replaced by the link's type
            // code.
            if (getArguments().containsKey("extra_deep_link_data")) {
                isFromDeepLink = getArguments().getBoolean("is_from_deep_link");
                deepLinkData = getArguments().getParcelable("extra_deep_link_data");
                contentType = deepLinkData.getTypeCode();
            }

        } else if (initialContent != null) {
            content = initialContent;
        }

    }

    public final void bindContent(Content content) throws Exception {
        // displayedContent is set first because renderCommentsLikes and renderUserInfo read it
        // rather than their argument.
        displayedContent = content;

        // Each render step fills its own part of the screen; renderCommentsLikes must run after
        // renderLikeView's views exist, which initViews ensures before any bind.
        renderTitle(content);
        renderMediaImages(content);
        renderTypeImage(content);
        renderPoints(content);
        renderUsersName(content);
        renderWebContent(content);
        renderAttachments(content);
        renderCommentsLikes(content);
        renderLikeView(content);
        renderExtras(content);
        renderExtrasUnused(content);
        renderShare(content);
        renderBookmark(content);
        renderMediaGallery(content);
        renderUserInfo();
        // The main layout is only made visible after all parts have been rendered.
        parentLayout.setVisibility(View.VISIBLE);
        // A pending approve tap shows the approved banner once the refreshed post arrives.
        if (approveRequested)
            showApprovalBanner();
        // A post that needs approval shows the review bar with HTML text: the review_this string,
        // the template title in bold quotes, submitted_by, the creator's first name in bold after
        // capitalizeWords, then approve_publish.
        if (content.getStatus() == DeepLinkHandler.PostStatus.NEEDSAPPROVAL.getValue()) {
            bottomApproveLayout.setVisibility(View.VISIBLE);
            String text = getContext().getResources().getString(StringIds.review_this)
                    + "<b>\'"
                    + content.getRecognitionTemplate().getTitle()
                    + "\'</b> "
                    + getContext().getResources().getString(StringIds.submitted_by)
                    + " <b>"
                    + capitalizeWords(content.getCreatedBy().getFirstName())
                    + "</b>"
                    + getContext().getResources().getString(StringIds.approve_publish);
            // Html.fromHtml turns the b tags into bold spans.
            reviewText.setText(Html.fromHtml(text));
        } else if (!TextUtils.isEmpty(content.getApprovalType())
                && content.getApprovalType().equalsIgnoreCase("k-approval")
                && content.getStatus() != DeepLinkHandler.PostStatus.NEEDSAPPROVAL.getValue())
            showApprovalBanner();
    }

    @Override
    public void onClick(View v) {
        try {
            // Reward taps only respond when the post has a reward claim and an author other than
            // the current user. With a redemption URL, an unredeemed reward opens its details and
            // a redeemed one shows a toast; without one the claimed-reward details open with -1
            // and false.
            if (v == pointsText) {
                if (content.getRewardClaim() != null
                        && content.getCreatedBy() != null
                        && content.getCreatedBy().getId().intValue() != HubPrefs.getCurrentUserId()) {
                    if (content.getRewardClaim().hasRedemptionUrl()) {
                        if (!content.getRewardClaim().isRedeemed()) {
                            ArrayList<Pair<View, String>> imagesList = new ArrayList<>();
                            transitionListener.onTransitionRequested(RewardDetailsFragment.
                                            newInstanceWithId(content.getRewardClaim().getId(), content.getRewardClaim().getRedemptionUrl()),
                                    imagesList);
                        } else {
                            Toast.makeText(getContext(), getContext().getResources()
                                    .getString(StringIds.error_redeemed_tango_reward), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ArrayList<Pair<View, String>> imagesList = new ArrayList<>();
                        transitionListener.onTransitionRequested(ClaimedRewardDetailsFragment.
                                        newInstance(content.getRewardClaim().getId(), -1,
                                                false, content.getRewardClaim().getDescription()),
                                imagesList);
                    }
                }


            } else if (v == likeSummaryText) {
                // Opens the comments-and-likes screen with extra_is_for_comment set to false; the
                // other extras carry the post, its permissions, like state and title.
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_content", content);
                bundle.putInt("extra_id", content.getId());
                bundle.putBoolean("extra_is_for_comment", false);
                bundle.putBoolean("extra_can_like", content.getPermissions().getCanLike());
                bundle.putBoolean("extra_is_liked", content.isLiked());
                bundle.putBoolean("extra_can_comment", UiHelper.canComment(content));
                bundle.putBoolean("extra_can_view_comment", UiHelper.canViewComments(content));
                bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
                bundle.putString("extra_label", content.getTitle());
                bundle.putInt("CONTENT_TYPE", content.getType());
                CommentsAndLikesActivity.start(getActivity(), bundle);
            } else if (v == likeLayout) {
                // Ignore taps while a like request is pending
                if (!content.isLikePending()) {
                    // Marking the like as pending before rendering shows the expected state at
                    // once; the flag stays set until observeLikes receives a result, and taps are
                    // ignored until then.
                    content.setLikePending(true);
                    renderCommentsLikes(content);
                    viewModel.toggleLike(content);
                }
            } else if (v == shareLayout) {
                shareContent();
            } else if (v == commentLayout
                    || v == seeMoreCommentsText
                    || v == commentContainerLayout
                    || v == commentsCountText) {
                // Any of the four comment views opens the same screen as the like summary, but
                // with extra_is_for_comment set to true.
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_content", content);
                bundle.putInt("extra_id", content.getId());
                bundle.putBoolean("extra_is_for_comment", true);
                bundle.putBoolean("extra_can_like", content.getPermissions().getCanLike());
                bundle.putBoolean("extra_is_liked", content.isLiked());
                bundle.putBoolean("extra_can_comment", UiHelper.canComment(content));
                bundle.putBoolean("extra_can_view_comment", UiHelper.canViewComments(content));
                bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
                bundle.putString("extra_label", content.getTitle());
                bundle.putInt("CONTENT_TYPE", content.getType());
                CommentsAndLikesActivity.start(getActivity(), bundle);


            } else if (v == userNameText || v == userImageView) {
                // Opens the profile of the author of the first comment; with no comments, the
                // exception is caught and logged below.
                ArrayList<Pair<View, String>> imagesList = new ArrayList<>();
                transitionListener.onTransitionRequested(ProfileFragment.newInstance(getActivity(),
                        content.getComments().get(0).getCommentedBy().getId(), false), imagesList);
            } else if (v == bookmarkLayout || v == bookmarkImageView) {
                // The toggled state comes back through observeBookmarkChange, which redraws the
                // icon.
                viewModel.toggleBookmark(content);
            } else if (v == approveButton) {
                // The flag is set before the refetch so that the bind triggered by the result
                // shows the approved banner.
                approveRequested = true;
                viewModel.fetchContentDetails(String.valueOf(content.getId()), 1);

            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Each call replaces the WebView client with one that sends every link to openUrl, then loads
     * the description with the stylesheet appended.
     */
    public final void loadHtmlContent(String description) throws UnsupportedEncodingException {

        // The cache is cleared (including disk files, as requested by true) before each load.
        webView.clearCache(true);

        // This replaces the ContentWebViewClient set in initViews, so its hit-test routing and its
        // SSL dialog no longer apply after the first load.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!TextUtils.isEmpty(url)) {
                    try {
                        openUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true stops the WebView from loading the link itself; the link is only
                // opened by openUrl.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                if (req != null && req.getUrl() != null) {
                    try {
                        openUrl(req.getUrl().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });


        // The CSS is added as a style element after the description, so it is part of the same
        // HTML string the WebView receives.
        String page = description + "<style type=\"text/css\">" + readStyleSheet() + "</style>";
        // The app's asset folder is given as the base URL, so relative references in the page
        // resolve against the assets.
        webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "base64", null);
    }

    /**
     * Reads the whole stylesheet asset as UTF-8; on any failure it returns an empty string and the
     * page loads without that styling.
     */
    private String readStyleSheet() {
        try {
            InputStream is = getResources().getAssets().open("style_rich_text.css");
            // available() is used as the file size, and the buffer is filled with a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The gallery scrolls horizontally; the adapter receives the content's media list and this
     * fragment as its callback target.
     */
    public final void setupMediaList(final Content content) {

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);

        mediaRecycler.setLayoutManager(horizontalLayoutManager);
        // The adapter is set 10 ms later on the current thread's looper instead of at once.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mediaRecycler.setAdapter(new MediaAdapter(content.getMedia(), getContext(),
                        RecognitionDetailFragment.this, "", 0, 0));
            }
        }, 10);
    }

    /**
     * Sets the toolbar colors and tints the back arrow, then hides the author avatar and name
     * until renderUserInfo decides whether to show them.
     */
    public final void setupToolbar() throws Exception {
        toolbar = (Toolbar) rootView.findViewById(ViewIds.app_bar);
        toolbar.setBackgroundColor(getToolbarBackgroundColor());
        if (getActivity().getActionBar() != null)
            getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getToolbarBackgroundColor()));

        RelativeLayout mainLayout = (RelativeLayout) this.toolbar.findViewById(ViewIds.rlMain);
        mainLayout.setVisibility(View.VISIBLE);

        backImageView = (ImageView) this.toolbar.findViewById(ViewIds.ivNavigationBack);
        // The drawable is wrapped and mutated before tinting, so the tint applies only to this
        // copy and not to other users of the same drawable.
        Drawable newDrawable = DrawableCompat.wrap(backImageView.getDrawable());
        DrawableCompat.setTint(newDrawable.mutate(), getToolbarForegroundColor());
        backImageView.setImageDrawable(newDrawable);

        UserProfileImageView userImage = (UserProfileImageView) this.toolbar.findViewById(ViewIds.ivUser);
        TextView userName = (TextView) this.toolbar.findViewById(ViewIds.tvUserName);
        // The author views are only hidden when both exist in the toolbar layout.
        if (userImage != null && userName != null) {
            userImage.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
        }
    }

    /**
     * initViews finds all views in rootView, which is also the view returned here; errors during
     * setup are logged and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        try {
            // The app language is applied before initViews loads any strings or builds views.
            UiHelper.setAppLanguage(getContext(), HubPrefs.getLocale(getContext()));
            setHasOptionsMenu(true);
            initViews();
        } catch (Exception e) {
            logException(e);
        }
        return rootView;
    }

    /**
     * Maps each loading state to the base fragment's loader calls; any other state changes
     * nothing.
     */
    public final void handleLoadingState(LoadingState loadingState) throws Exception {
        switch (loadingState) {
            case LOADING: {
                showLoading();
                break;
            }
            case CIRCULAR_LOADING: {
                startLoader();
                break;
            }
            case LOADING_COMPLETED: {
                hideLoading();
                break;
            }
            case CIRCULAR_LOADING_COMPLETED: {
                dismissLoader();
                break;
            }
        }
    }

    /**
     * Both receivers registered in initViews are removed with the view, so broadcasts no longer
     * reach views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (localBroadcastManager != null) {
            //Unregister receivers
            localBroadcastManager.unregisterReceiver(commentEditedReceiver);
            localBroadcastManager.unregisterReceiver(contentUpdateReceiver);
        }
    }

    /**
     * To refresh the content
     */
    @Override
    public void refreshContent() {

    }

    /**
     * Capitalises the first letter of each space-separated word and lower-cases the rest.
     */
    public static String capitalizeWords(String input) {
        // A null input returns null.
        if (input == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(input.length());

        // split drops trailing empty strings, but empty strings between repeated spaces are kept
        // and skipped here.
        for (String s : input.split(" ")) {
            if (!s.isEmpty()) {
                sb.append(Character.toUpperCase(s.charAt(0)));
                sb.append(s.substring(1).toLowerCase());
            }

            // A space is added after each part until the builder is as long as the input, which
            // restores the original spacing. Example: "hello WORLD" (11 chars) gives "Hello",
            // length 5, so a space follows; "World" brings it to 11 and no space is added, giving
            // "Hello World".
            if (sb.length() != input.length()) {
                sb.append(" ");
            }
        }

        return sb.toString();
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    /**
     * Sorts WebView link taps by the hit-test type: anchors go to the external browser, images to
     * the image viewer or the in-app browser, and anything else to the mail or dial handlers. It
     * also reloads the description after a blank page and asks the user what to do on SSL errors.
     */
    public class ContentWebViewClient extends WebViewClient {

        /**
         * Handle the functionality for mailto and tel link redirecting
         *
         * @param url
         * @throws Exception
         */
        public final void handleMailOrTelLink(String url) throws Exception {
            // mailto links open a compose screen with ACTION_SENDTO, and tel links open the dialer
            // with ACTION_DIAL, which shows the number without placing a call; other URLs are
            // ignored.
            if (!TextUtils.isEmpty(url) && url.startsWith("mailto:")) {
                startActivity(new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(url)));
            } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            }
        }

        /**
         * Handle the functionality for web link clicks
         *
         * @param url
         * @throws Exception
         */
        public final void handleWebLink(String url) throws Exception {
            // Same behavior as openUrl: open outside the app and record a "content-link-click"
            // event, or show the url_not_found toast for an empty URL.
            try {
                if (!TextUtils.isEmpty(url)) {
                    AppHelper.openExternalUrl(getActivity(), url);
                    analytics.trackAppEvent(String.valueOf(content.getId()), "content-link-click");
                } else {
                    Toast.makeText(getActivity(), getString(StringIds.url_not_found),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Handle the functionality for media link clicks
         *
         * @param url
         * @throws Exception
         */
        public final void handleMediaLink(String url) throws Exception {
            // URLs ending in png, jpg, jpeg or gif open in the drag-to-dismiss viewer; any other
            // non-empty URL opens in the in-app browser.
            try {
                if (!TextUtils.isEmpty(url)) {
                    // The extension is taken from the URL returned by Utilities.getFileUrl and
                    // compared without regard to case.
                    String extension = Utilities.getFileExtension(Utilities.getFileUrl(url));
                    if (extension.equalsIgnoreCase("png")
                            || extension.equalsIgnoreCase("jpg")
                            || extension.equalsIgnoreCase("jpeg")
                            || extension.equalsIgnoreCase("gif")) {
                        try {
                            ArrayList<com.cybenex.dragtodismiss.MediaData> mediaClass = new ArrayList<>();
                            com.cybenex.dragtodismiss.MediaData myVideo = new com.cybenex.dragtodismiss.MediaData();
                            myVideo.setDuration(-1);
                            myVideo.setPath(url);
                            mediaClass.add(myVideo);
                            // -1 is passed as the duration, the post id and the start index, and
                            // the WebView is the transition view.
                            DragToDismissActivity.start(getActivity(), mediaClass, -1, -1, webView, false);
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                    } else {
                        AppHelper.openInAppBrowser(getContext(), url, "", false, false);
                    }
                } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * When about:blank finishes loading, the description is loaded again through
         * loadHtmlContent.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (url.equalsIgnoreCase("about:blank")) {
                    loadHtmlContent(content.getDescription());
                }
            } catch (Exception e) {
                logException(e);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * Shows a dialog whose message names the certificate problem and asks whether to continue:
         * OK calls proceed and Cancel calls cancel on the handler.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            AlertDialog alertDialog = builder.create();

            String message = null;
            // Example: an expired certificate gives the certificate_expired string followed by
            // want_continue; codes not listed get a fixed English message.
            int errorCode = error.getPrimaryError();

            switch (errorCode) {
                case SslError.SSL_NOTYETVALID:
                    // The certificate is not yet valid
                    message = getString(StringIds.certificate_not_valid);
                    break;
                case SslError.SSL_EXPIRED:
                    // The certificate has expired
                    message = getString(StringIds.certificate_expired);
                    break;
                case SslError.SSL_IDMISMATCH:
                    // The host name of the server doesn't match the common name (CN) of the certificate
                    message = getString(StringIds.certificate_hostname_mismatch);
                    break;
                case SslError.SSL_UNTRUSTED:
                    // The certificate authority is not trusted
                    message = getString(StringIds.certificate_not_trusted);
                    break;
                default:
                    message = "SSL Certificate error.";
                    break;
            }

            // want_continue is added directly after the error text, with no separator in between.
            message += getString(StringIds.want_continue);

            alertDialog.setTitle(getString(StringIds.ssl_certificate_error));
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringIds.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            alertDialog.show();
        }

        /**
         * Returns true once the link has been handled, so the WebView does not load it itself;
         * false is only returned when handling throws.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                WebView.HitTestResult hr = view.getHitTestResult();
                // Anchor taps go to the external browser, image taps to handleMediaLink, and
                // anything else, such as mailto or tel links, to handleMailOrTelLink.
                if (hr != null && (hr.getType() == WebView.HitTestResult.ANCHOR_TYPE
                        || hr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                    if (!TextUtils.isEmpty(url)) {
                        handleWebLink(url);
                    }

                } else if (hr != null && (hr.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    handleMediaLink(url);
                } else {
                    handleMailOrTelLink(url);
                }
                return true;
            } catch (Exception e) {
                logException(e);
            }
            return false;
        }

        /**
         * Same routing as the String overload, using the request's URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
            try {
                WebView.HitTestResult hr = view.getHitTestResult();
                if (hr != null && (hr.getType() == WebView.HitTestResult.ANCHOR_TYPE
                        || hr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                    if (req != null && req.getUrl() != null) {
                        handleWebLink(req.getUrl().toString());
                    }

                } else if (hr != null && (hr.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    // Image hits are handed to handleMediaLink using the request's URL.
                    handleMediaLink(req.getUrl().toString());
                } else {
                    handleMailOrTelLink(req.getUrl().toString());
                }
                return true;
            } catch (Exception e) {
                logException(e);
            }
            return false;
        }
    }
}
