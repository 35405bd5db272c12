/*
 * Drives one social feed item card. It holds the view callbacks, the feed model and the item's
 * list position for the card's lifetime. Some user actions are forwarded to a ContentClickListener
 * as integer codes. Others launch media viewers, comment screens or an edit dialog with Bundles,
 * or run RxJava calls through HubApiClient on the io scheduler, with results delivered on the main
 * thread back into FeedViewCallbacks methods. Loading and error signals travel through two
 * MutableLiveData fields that the constructor observes against the view's activity: FeedAction
 * values become showLoading or hideLoading, and Throwables become a toast. Most comment actions
 * read only the first comment and that comment's first reply.
 */
package socialfeed.presenter;

import app.api.GsonProvider;
import app.api.HubApiClient;
import app.comment.edit.EditCommentDialog;
import app.prefs.HubPrefs;
import app.resources4.ViewIds;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cybenex.content.new_models.Request.LikeRequest;

import com.cybenex.base.BaseModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissGiphyActivity;
import com.cybenex.dragtodismiss.DragToDismissListActivity;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.AsymmetricView;
import com.cybenex.socialfeed.view.GiphyMediaView;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import app.listeners2.ContentClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import result.ApiResult;

import feedview.FeedViewCallbacks;
import com.google.gson.JsonSyntaxException;

/**
 * All state is in public mutable fields. The listener starts null, so the listener-forwarding
 * actions do nothing until setListener is called.
 */
public class FeedItemPresenter {

    /**
     * Serves as the LiveData lifecycle owner, the Context for launching screens, and the sink for
     * every result. getActivityContext must therefore return an activity that is a LifecycleOwner
     * and offers getSupportFragmentManager.
     */
    public FeedViewCallbacks view;
    /**
     * Every action reads this model. The shown code never replaces it, so server results reach the
     * screen only through the view callbacks.
     */
    public SocialFeedDataModel feed;
    /**
     * Adapter position of the card. It is passed unchanged to the listener and to the like and
     * bookmark callbacks.
     */
    public int position;
    public ContentClickListener listener;
    /**
     * Written from io threads with postValue and observed on the main thread. LiveData keeps only
     * the latest pending post: if START_DELETE_FEED and COMPLETED_DELETE_FEED are both posted
     * before the main thread runs, only COMPLETED_DELETE_FEED may be delivered.
     */
    public MutableLiveData<FeedAction> actionEvents = new MutableLiveData<>();
    /**
     * Every value posted here is a WrappedException. observeErrors reads getCause() to reach the
     * original network or SdkException error.
     */
    public MutableLiveData<Throwable> errorEvents = new MutableLiveData<>();
    /**
     * Receives the flag result after mapFeedResponse has passed it through unchanged. flagContent
     * has no onErrorReturn, so network failures arrive in onError here.
     */
    public Observer<BaseModel<SocialFeedDataModel>> flagObserver = new Observer<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> response) {

            // The posted UPDATE_FLAG_DATA_FEED reaches handleAction later on the main thread.
            // updateFeedItem therefore runs before the loading indicator is hidden.
            actionEvents.postValue(FeedAction.UPDATE_FLAG_DATA_FEED);
            if (response != null && response.getData() != null)
                view.updateFeedItem(response);
        }

        @Override
        public void onError(Throwable e) {
            // Flag failures are only logged; nothing is posted to errorEvents, so no toast
            // appears. doFinally still posts COMPLETED_FLAG_FEED, which hides the loading
            // indicator.
            Utilities.Log(e);
        }

        @Override
        public void onComplete() {

        }
    };
    /**
     * Subscribed by deleteFeed. On failure, onErrorReturn substitutes an empty BaseModel, so
     * getData() is null and updateAfterDelete is skipped. The loading indicator is still hidden.
     */
    public Observer<BaseModel<SocialFeedDataModel>> deleteObserver = new Observer<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> response) {

            actionEvents.postValue(FeedAction.UPDATE_DELETE_DATA);
            if (response != null && response.getData() != null)
                view.updateAfterDelete(response);
        }

        @Override
        public void onError(Throwable e) {
            Utilities.Log(e);

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Subscribed by deleteComment. It receives either the server's DeletedComment or the new
     * DeletedComment() built in onErrorReturn, so the response is never null here.
     */
    public Observer<DeletedComment> deleteCommentObserver = new Observer<DeletedComment>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(DeletedComment response) {

            Log.e("deletedComment", String.valueOf(response));
            // A commentId of 0 skips removal, leaving the view's comment list as it was.
            if (response.getCommentId() != 0) {
                view.removeComment(response);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Subscribed by deleteReply. It follows the same flow as deleteCommentObserver but removes a
     * reply instead of a comment.
     */
    public Observer<DeletedComment> deleteReplyObserver = new Observer<DeletedComment>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(DeletedComment response) {

            Log.e("deletedComment", String.valueOf(response));
            if (response.getCommentId() != 0) {
                view.removeReply(response);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Both LiveData observers are registered here. LiveData.observe must run on the main thread,
     * so the presenter has to be constructed there.
     */
    public FeedItemPresenter(FeedViewCallbacks view, SocialFeedDataModel feed, int position) {

        this.view = view;
        this.feed = feed;
        this.position = position;
        observeActions();
        observeErrors();
    }

    public final void observeActions() {

        // The observer is bound to the activity's lifecycle. It receives values only while that
        // activity is at least started, and it is removed when the activity is destroyed.
        actionEvents.observe(view.getActivityContext(), new androidx.lifecycle.Observer<FeedAction>() {
            @Override
            public void onChanged(FeedAction action) {

                // Exceptions thrown by the view while showing or hiding loading are logged rather
                // than propagated out of the LiveData callback.
                try {

                    handleAction(action);
                } catch (Exception e) {

                    Utilities.Log(e);
                }
            }
        });
    }

    public final void observeErrors() {

        errorEvents.observe(view.getActivityContext(), new androidx.lifecycle.Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {

                try {

                    // The posted value is a WrappedException around the original error, so the
                    // cause is what UiHelper turns into a message pair. The two parts are joined
                    // with a newline in a single short toast.
                    String[] message = UiHelper.getErrorMessage(view.getActivityContext(), throwable.getCause());
                    Toast.makeText(view.getActivityContext(), message[0] + "\n" + message[1], Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                    Utilities.Log(e);
                }
            }
        });
    }

    /**
     * START values show loading, and COMPLETED and UPDATE values hide it. Flag and delete actions
     * are handled the same way, so one loading indicator serves both. The switch covers all six
     * FeedAction values.
     */
    public final void handleAction(FeedAction action) throws Exception {

        switch (action) {

            case START_FLAG_FEED:

                view.showLoading();
                break;

            case COMPLETED_FLAG_FEED:

                view.hideLoading();
                break;

            case UPDATE_FLAG_DATA_FEED:

                view.hideLoading();
                break;


            case START_DELETE_FEED:

                view.showLoading();
                break;

            case COMPLETED_DELETE_FEED:

                view.hideLoading();
                break;

            case UPDATE_DELETE_DATA:

                view.hideLoading();
                break;
        }
    }

    /**
     * Forwards code 8 with the whole feed and position. The call is silently dropped while no
     * listener is set.
     */
    public void openPostDetails() {
        try {

            if (listener != null)
                listener.onItemSelected(8, feed, position);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Does nothing when offline. Inside DashboardActivity it forwards code 16 with the creator's
     * id; elsewhere it opens the profile directly with the creator's id and image URL. A missing
     * creator makes getCreatedBy() throw, and that exception is caught and logged.
     */
    public void openUserProfile() {
        if (UiHelper.isNetworkConnected(HENetworkApp.getInstance())) {
            try {

                if (view.getCurrentActivity() instanceof DashboardActivity) {
                    if (listener != null)
                        listener.onItemSelected(16, feed.getCreatedBy().getId(), position);
                } else {
                    UiHelper.openUserProfile(view.getActivityContext(), feed.getCreatedBy().getId(), feed.getCreatedBy().getImageUrl(), true);
                }
            } catch (Exception e) {

                Utilities.Log(e);
            }
        }
    }

    /**
     * Forwards code 19. There is no try block here, unlike openPostDetails, so a listener
     * exception propagates to the caller.
     */
    public void editPost() {

        if (listener != null)
            listener.onItemSelected(19, feed, position);
    }

    /**
     * Forwards code 22, and any listener exception is caught and logged.
     */
    public void openSocialChannel() {

        try {

            if (listener != null)
                listener.onItemSelected(22, feed, position);
        } catch (Exception e) {

            Utilities.Log(e);
        }
    }

    /**
     * Forwards code 23 without catching exceptions.
     */
    public void sharePost() {

        if (listener != null)
            listener.onItemSelected(23, feed, position);
    }


    /**
     * Acts only when online and only for posts with two or more media items; a single item or null
     * media does nothing here. Each media entry becomes a MediaData whose path is the image URL.
     * Video entries are also flagged as video and carry the video URL.
     */
    public void openMediaGallery(int row, AsymmetricView clicked) {
        if (UiHelper.isNetworkConnected(HENetworkApp.getInstance())) {
            try {
                if (feed.getMedia() != null && feed.getMedia().size() > 1) {
                    ArrayList<com.cybenex.dragtodismiss.MediaData> mediaData = new ArrayList<>();
                    for (int i = 0; i < feed.getMedia().size(); i++) {
                        com.cybenex.dragtodismiss.MediaData mediaItem = new com.cybenex.dragtodismiss.MediaData();
                        mediaItem.setDuration(feed.getMedia().get(i).getDuration());
                        mediaItem.setPath(feed.getMedia().get(i).getImageUrl());
                        if (feed.getMedia().get(i).isVideo()) {
                            mediaItem.setVideo(true);
                            mediaItem.setUrl(feed.getMedia().get(i).getVideoUrl());
                        }
                        mediaData.add(mediaItem);
                    }

                    // The row and clicked view are handed to the list viewer for its
                    // shared-element transition, together with the post id and the creator's first
                    // name.
                    DragToDismissListActivity.startWithTransition(view.getActivityContext(), mediaData, feed.getId(), feed.getCreatedBy().getFirstName(), row, clicked);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * type chooses the media source, ignoring case: "isComments" uses the first comment's medias,
     * "isReply" uses the first comment's first reply, and any other value uses the post's own
     * media. The method does nothing when offline.
     */
    public void openMediaForComment(int mediaPosition, View media, String type) {
        if (UiHelper.isNetworkConnected(HENetworkApp.getInstance())) {

            try {
                if (type.equalsIgnoreCase("isComments") || type.equalsIgnoreCase("isReply")) {
                    ArrayList<com.cybenex.dragtodismiss.MediaData> mediaData = new ArrayList<>();
                    // The loop bound is evaluated on every pass and reads the same list that the
                    // branch below converts, so the bound and the items always come from one
                    // source.
                    for (int i = 0; i < ((type.equalsIgnoreCase("isComments")) ? feed.getComments().get(0).getMedias().size() : feed.getComments().get(0).getReplies().get(0).getMedias().size()); i++) {
                        com.cybenex.dragtodismiss.MediaData mediaItem = new com.cybenex.dragtodismiss.MediaData();
                        if (type.equalsIgnoreCase("isComments")) {
                            mediaItem.setDuration(feed.getComments().get(0).getMedias().get(i).getDuration());
                            mediaItem.setPath(feed.getComments().get(0).getMedias().get(i).getImageUrl());
                            if (feed.getComments().get(0).getMedias().get(i).isVideo()) {
                                mediaItem.setVideo(true);
                                mediaItem.setUrl(feed.getComments().get(0).getMedias().get(i).getVideoUrl());
                            }
                            mediaData.add(mediaItem);
                        } else {
                            mediaItem.setDuration(feed.getComments().get(0).getReplies().get(0).getMedias().get(i).getDuration());
                            mediaItem.setPath(feed.getComments().get(0).getReplies().get(0).getMedias().get(i).getImageUrl());
                            if (feed.getComments().get(0).getReplies().get(0).getMedias().get(i).isVideo()) {
                                mediaItem.setVideo(true);
                                mediaItem.setUrl(feed.getComments().get(0).getReplies().get(0).getMedias().get(i).getVideoUrl());
                            }
                            mediaData.add(mediaItem);
                        }

                    }
                    // Both branches start the same viewer with the same arguments, so comment
                    // media always opens without the two-view transition used for post media.
                    if (mediaData.size() > 1) {
                        DragToDismissActivity.start(view.getActivityContext(), mediaData, feed.getId(), mediaPosition, media);
                    } else {
                        DragToDismissActivity.start(view.getActivityContext(), mediaData, feed.getId(), mediaPosition, media);
                    }

                } else {

                    // A single video opens straight in VideoPlayerActivity with its video URL. A
                    // single image goes through the MediaData path below.
                    if (feed.getMedia() != null && feed.getMedia().size() == 1) {
                        if (feed.getMedia().get(0).isVideo()) {
                            String time = "";
                            if (feed.getMedia().get(0).getDuration() > 0) {
                                time = Integer.toString(feed.getMedia().get(0).getDuration());
                            }

                            VideoPlayerActivity.start(view.getActivityContext(), feed.getMedia().get(0).getVideoUrl());
                        } else {
                            // With exactly one item, this loop yields one MediaData.
                            // mediaData.size() > 1 is then false, so the plain start call is
                            // always taken in this branch.
                            ArrayList<com.cybenex.dragtodismiss.MediaData> mediaData = new ArrayList<>();
                            for (int i = 0; i < feed.getMedia().size(); i++) {
                                com.cybenex.dragtodismiss.MediaData mediaItem = new com.cybenex.dragtodismiss.MediaData();
                                mediaItem.setDuration(feed.getMedia().get(i).getDuration());
                                mediaItem.setPath(feed.getMedia().get(i).getImageUrl());
                                if (feed.getMedia().get(i).isVideo()) {
                                    mediaItem.setVideo(true);
                                    mediaItem.setUrl(feed.getMedia().get(i).getVideoUrl());
                                }
                                mediaData.add(mediaItem);
                            }
                            if (mediaData.size() > 1) {
                                DragToDismissActivity.startWithTransitions(view.getActivityContext(), mediaData, feed.getId(), mediaPosition, media.findViewById(ViewIds.mImageView), media.findViewById(ViewIds.rlFirst));
                            } else {
                                DragToDismissActivity.start(view.getActivityContext(), mediaData, feed.getId(), mediaPosition, media);
                            }
                        }
                    } else if (feed.getMedia() != null && !feed.getMedia().isEmpty()) {
                        ArrayList<com.cybenex.dragtodismiss.MediaData> mediaData = new ArrayList<>();
                        for (int i = 0; i < feed.getMedia().size(); i++) {
                            com.cybenex.dragtodismiss.MediaData mediaItem = new com.cybenex.dragtodismiss.MediaData();
                            mediaItem.setDuration(feed.getMedia().get(i).getDuration());
                            mediaItem.setPath(feed.getMedia().get(i).getImageUrl());
                            if (feed.getMedia().get(i).isVideo()) {
                                mediaItem.setVideo(true);
                                mediaItem.setUrl(feed.getMedia().get(i).getVideoUrl());
                            }
                            mediaData.add(mediaItem);
                        }
                        if (mediaData.size() > 1) {
                            DragToDismissActivity.startWithTransitions(view.getActivityContext(), mediaData, feed.getId(), mediaPosition, media.findViewById(ViewIds.mImageView), media.findViewById(ViewIds.rlFirst));
                        } else {
                            DragToDismissActivity.start(view.getActivityContext(), mediaData, feed.getId(), mediaPosition, media);
                        }
                    }
                }

            } catch (Exception e) {
                // Any failure, such as an empty comment list or a missing view id, is printed and
                // the tap is ignored.
                e.printStackTrace();
            }

        }
    }

    /**
     * from selects between editing and browsing. && binds tighter than ||, so the test is (from is
     * non-empty and equals onEditChildComment) or from equals onEditParentComment. A match opens
     * EditCommentDialog; any other value opens NestedCommentsActivity.
     */
    public void openNestedComments(String from) {

        try {

            if (feed.getComments() != null) {
                if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("onEditChildComment") || from.equalsIgnoreCase("onEditParentComment")) {

                    Bundle bundle = new Bundle();
                    // The edit bundle always carries the feed, its id, the first comment as
                    // parent_comment and the SOCIAL content type. The child case adds the first
                    // reply and navigated_from "child_comment"; the parent case sets
                    // "parent_comment".
                    bundle.putParcelable("extra_social_feed", feed);
                    bundle.putInt("content_id", feed.getId());
                    if (from.equalsIgnoreCase("onEditChildComment")) {
                        bundle.putString("navigated_from", "child_comment");
                        bundle.putParcelable("child_comment", feed.getComments().get(0).getReplies().get(0));
                    } else if (from.equalsIgnoreCase("onEditParentComment")) {
                        bundle.putString("navigated_from", "parent_comment");
                    }
                    bundle.putParcelable("parent_comment", feed.getComments().get(0));
                    bundle.putInt("CONTENT_TYPE", DeepLinkHandler.ContentType.SOCIAL.getValue());
                    EditCommentDialog dialog = EditCommentDialog.newInstance(bundle);
                    // The dialog is shown on the activity's support fragment manager, tagged with
                    // the dialog's class name.
                    dialog.show(view.getActivityContext().getSupportFragmentManager(), EditCommentDialog.class.getName());

                } else {

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_social_feed", feed);
                    bundle.putInt("content_id", feed.getId());
                    // comment_id always comes from the first comment. reply_id is added only when
                    // that comment has at least one reply, so the receiving screen can find the
                    // key absent.
                    bundle.putInt("comment_id", feed.getComments().get(0).getCommentId());
                    if (feed.getComments().get(0).getReplies() != null && feed.getComments().get(0).getReplies().size() > 0)
                        bundle.putInt("reply_id", feed.getComments().get(0).getReplies().get(0).getCommentId());
                    bundle.putString("comment_title", feed.getRawText());
                    if (feed.getCreatedBy() != null) {
                        bundle.putString("posted_user_image", feed.getCreatedBy().getImageUrl());
                        // Built as first name, a space, then last name. Both names are added only
                        // when a creator is present.
                        bundle.putString("posted_user_name", feed.getCreatedBy().getFirstName() + " " + feed.getCreatedBy().getLastName());
                    }
                    // extra_can_comment is filled from canComment here, as in openLikes and
                    // openCommentsAndLikes.
                    bundle.putBoolean("extra_can_comment", feed.getPermissions().getCanComment());
                    bundle.putBoolean("extra_can_view_comment", feed.getPermissions().getCanViewComment());
                    // The raw from string is passed through unchanged as navigated_from.
                    bundle.putString("navigated_from", from);
                    if (from.equalsIgnoreCase("onEditChildComment"))
                        bundle.putString("comment_text", feed.getComments().get(0).getReplies().get(0).getCommentText());
                    else if (from.equalsIgnoreCase("onEditParentComment"))
                        bundle.putString("comment_text", feed.getComments().get(0).getComment());
                    else
                        bundle.putString("comment_text", "");

                    NestedCommentsActivity.launch(view.getActivityContext(), bundle);
                }

            }

        } catch (Exception e) {

            Utilities.Log(e);

        }
    }

    /**
     * Builds the same bundle as openCommentsAndLikes except that extra_is_for_comment is false.
     * Errors while reading the feed are caught and logged, and the screen is then not started.
     */
    public void openLikes() {
        try {

            Bundle b = new Bundle();
            b.putParcelable("extra_social_feed", feed);
            b.putInt("extra_id", feed.getId());
            b.putBoolean("extra_is_for_comment", false);
            b.putBoolean("extra_can_like", feed.getPermissions().getCanLike());
            b.putBoolean("extra_is_liked", feed.isLiked());
            b.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());
            b.putInt("CONTENT_TYPE", DeepLinkHandler.ContentType.SOCIAL.getValue());
            // The comment permission keys are added only when permissions are present. Otherwise
            // the receiver sees them absent.
            if (feed.getPermissions() != null) {

                b.putBoolean("extra_can_comment", feed.getPermissions().getCanComment());
                b.putBoolean("extra_can_view_comment", feed.getPermissions().getCanViewComment());
            }
            b.putString("extra_label", feed.getRawText());
            CommentsAndLikesActivity.start(view.getActivityContext(), b);

        } catch (Exception e) {

            Utilities.Log(e);
        }
    }

    /**
     * Identical to openLikes except that extra_is_for_comment is true.
     */
    public void openCommentsAndLikes() {
        try {

            Bundle b = new Bundle();
            b.putParcelable("extra_social_feed", feed);
            b.putInt("extra_id", feed.getId());
            b.putBoolean("extra_is_for_comment", true);
            b.putBoolean("extra_can_like", feed.getPermissions().getCanLike());
            b.putBoolean("extra_is_liked", feed.isLiked());
            b.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());
            b.putInt("CONTENT_TYPE", DeepLinkHandler.ContentType.SOCIAL.getValue());

            if (feed.getPermissions() != null) {

                b.putBoolean("extra_can_comment", feed.getPermissions().getCanComment());
                b.putBoolean("extra_can_view_comment", feed.getPermissions().getCanViewComment());
            }
            b.putString("extra_label", feed.getRawText());
            CommentsAndLikesActivity.start(view.getActivityContext(), b);

        } catch (Exception e) {

            Utilities.Log(e);
        }
    }

    /**
     * A GiphyMediaView click opens the first comment's giphy. Any other view, including null,
     * opens the post's own giphy. The instanceof test is also false for null, so null falls to the
     * post branch. The position parameter shadows the field of the same name.
     */
    public void openGiphyMedia(int position, View clickedView) {

        if (clickedView != null && clickedView instanceof GiphyMediaView) {

            ArrayList<com.cybenex.dragtodismiss.MediaData> mediaData = new ArrayList<>();
            com.cybenex.dragtodismiss.MediaData mediaItem = new com.cybenex.dragtodismiss.MediaData();
            mediaItem.setDuration(1);
            mediaItem.setPath(feed.getComments().get(0).getGiphy().getUrl());
            mediaItem.setVideo(false);

            mediaData.add(mediaItem);
            // Only the giphy id, the position and the clicked view are passed to the giphy viewer.
            DragToDismissGiphyActivity.start(view.getActivityContext(), feed.getComments().get(0).getGiphy().getId(), position, clickedView);

        } else {

            // The post giphy opens only when a giphy exists and its URL is neither empty nor the
            // literal text "null".
            if (feed.getGiphy() != null && !feed.getGiphy().getUrl().equals("") && !feed.getGiphy().getUrl().equals("null")) {

                ArrayList<com.cybenex.dragtodismiss.MediaData> mediaData = new ArrayList<>();
                com.cybenex.dragtodismiss.MediaData mediaItem = new com.cybenex.dragtodismiss.MediaData();
                mediaItem.setDuration(1);
                mediaItem.setPath(feed.getGiphy().getUrl());
                mediaItem.setVideo(false);
                mediaData.add(mediaItem);
                DragToDismissGiphyActivity.start(view.getActivityContext(), feed.getGiphy().getId(), position, clickedView);
            }
        }
    }

    /**
     * Requests a translation of one comment, sending the current app language as langCode along
     * with the post id and commentId. index identifies the row that applyTranslation updates.
     */
    public void translateComment(int index, int commentId) {
        final FeedItemPresenter _this = this;

        // create a translate request
        Map<String, String> params = buildLanguageParams();
        // call translate method of service
        HubApiClient.getInstance().getCommentTranslation(feed.getId(), commentId, params).doOnSubscribe(new Consumer<Disposable>() {

            @Override
            public void accept(Disposable disposable) throws Exception {

                // doOnSubscribe sits upstream of subscribeOn(Schedulers.io()), so it runs on an io
                // thread. The progress call is posted to the main looper because views may only be
                // touched on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {

                        view.showProgress();
                    }
                });
            }
        }).doFinally(new Action() {

            @Override
            public void run() throws Exception {

            }
        }).map(model -> _this.checkTranslation(model)).onErrorReturn(new Function<Throwable, BaseModel<Translation>>() {

            @Override
            public BaseModel<Translation> apply(Throwable throwable) throws Exception {

                WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                errorEvents.postValue(e);
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModel<Translation>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel<Translation> response) {

                // Runs on the main thread because of observeOn, and passes the row index back to
                // the view together with the response.
                view.applyTranslation(response, index);
            }

            @Override
            public void onError(Throwable e) {

                // Errors that get past onErrorReturn are handed to the view.
                view.showError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Translates the whole post into the current app language, sent as lang with the post's id. If
     * an error reaches onError, the first comment, if any, is reverted to its untranslated state.
     */
    public void translateFeed(int index, int langId) {
        final FeedItemPresenter _this = this;

        // Unlike translateComment, these params carry the post id as id and the language under
        // lang. The langId argument is not used.
        Map<String, String> params = buildTranslateParams();

        HubApiClient.getInstance().translateSocialPost(feed.getId(), params).doOnSubscribe(new Consumer<Disposable>() {

            @Override
            public void accept(Disposable disposable) throws Exception {

                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {

                        view.showProgress();
                    }
                });
            }
        }).doFinally(new Action() {

            @Override
            public void run() throws Exception {

            }
        }).map(model -> _this.checkTranslation(model)).onErrorReturn(new Function<Throwable, BaseModel<Translation>>() {

            @Override
            public BaseModel<Translation> apply(Throwable throwable) throws Exception {

                WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                errorEvents.postValue(e);
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModel<Translation>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel<Translation> response) {

                view.applyTranslation(response, index);
            }

            @Override
            public void onError(Throwable e) {

                // The view reverts only when the post has at least one comment.
                if (feed.getComments() != null && !feed.getComments().isEmpty())
                    view.revertTranslation(feed.getComments().get(0), index);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the requested bookmark state. validateFlagResponse returns the model unchanged, so
     * onNext decides success by whether getData() is non-null.
     */
    public void bookmarkFeed(boolean isBookmarked) {

        BookmarkRequest bookmarkRequest = new BookmarkRequest();
        bookmarkRequest.setBookmark(isBookmarked);
        final FeedItemPresenter _this = this;

        HubApiClient.getInstance().bookmarkSocialFeed(feed.getId(), bookmarkRequest).doOnSubscribe(new Consumer<Disposable>() {

            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).doFinally(new Action() {

            @Override
            public void run() throws Exception {

            }
        }).map(model -> _this.validateFlagResponse(model)).onErrorReturn(new Function<Throwable, BaseModel<SocialFeedDataModel>>() {

            // On failure, a toast is posted and an empty BaseModel is returned. Its data is null,
            // so onNext reports onBookmarkFailed with the requested state. For example, a failed
            // attempt to bookmark yields onBookmarkFailed(empty, true, position).
            @Override
            public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {

                BaseModel<SocialFeedDataModel> dummy = new BaseModel<>();
                WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                errorEvents.postValue(e);
                return dummy;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModel<SocialFeedDataModel>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel<SocialFeedDataModel> response) {

                if (response.getData() != null) {

                    // On success the view receives the server's isBookmark value rather than the
                    // requested state, so the card shows what the server recorded.
                    view.onBookmarkUpdated(response, response.getData().isBookmark(), feed.getId(), position);
                } else {

                    view.onBookmarkFailed(response, isBookmarked, position);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the like state. showLikeProgress is posted to the main looper from doOnSubscribe,
     * which runs on the background scheduler.
     */
    public void likeFeed(boolean isLiked) {

        // Unlike bookmarkFeed, a successful response reports the requested isLiked value to
        // onLikeUpdated, not a value read from the response.
        LikeRequest reactionRequest = new LikeRequest();
        reactionRequest.setLike(isLiked);
        final FeedItemPresenter _this = this;

        HubApiClient.getInstance().reactToSocialContent(feed.getId(), reactionRequest).doOnSubscribe(new Consumer<Disposable>() {

            @Override
            public void accept(Disposable disposable) throws Exception {

                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {

                        view.showLikeProgress();
                    }
                });
            }
        }).doFinally(new Action() {

            @Override
            public void run() throws Exception {

            }
        }).map(model -> _this.mapFeedResponse(model)).onErrorReturn(new Function<Throwable, BaseModel<SocialFeedDataModel>>() {

            @Override
            public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {

                // An empty model makes onNext take the onLikeFailed path, so the view can roll
                // back its optimistic state after the toast.
                BaseModel<SocialFeedDataModel> dummy = new BaseModel<>();
                WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                errorEvents.postValue(e);
                return dummy;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModel<SocialFeedDataModel>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel<SocialFeedDataModel> response) {

                if (response.getData() != null) {

                    view.onLikeUpdated(response, isLiked, feed.getId(), position);
                } else {

                    view.onLikeFailed(response, isLiked, position);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Must be called before any listener-forwarding action is expected to respond.
     */
    public void setListener(ContentClickListener listener) {

        this.listener = listener;
    }

    /**
     * The id is the post id as a decimal string. lang is read from HubPrefs.currentLanguage at
     * call time, so a language change applies to the next request.
     */
    public final Map<String, String> buildTranslateParams() {

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(feed.getId()));
        params.put("lang", HubPrefs.currentLanguage);

        return params;
    }

    /**
     * Passes the model through unchanged when hasData() is true. Otherwise it throws SdkException
     * with the server's error message, which sends the Rx chain to onErrorReturn.
     */
    public final BaseModel<Translation> checkTranslation(BaseModel<Translation> model) throws Exception {

        if (!model.hasData()) {

            throw new SdkException(model.getErrorMessage());
        }

        return model;
    }

    /**
     * Builds the single langCode parameter used by comment translation, with the same language
     * source as buildTranslateParams.
     */
    public final Map<String, String> buildLanguageParams() {

        Map<String, String> params = new HashMap<>();
        params.put("langCode", HubPrefs.currentLanguage);

        return params;
    }

    /**
     * Always returns the argument it was given, so downstream observers judge success from
     * getData() themselves. The ApiResult it fills stays local to this method.
     */
    public final BaseModel<SocialFeedDataModel> mapFeedResponse(BaseModel<SocialFeedDataModel> dataModelBaseModel) throws Exception {
        ApiResult result = new ApiResult();

        try {

            if (dataModelBaseModel.getData() != null) {
                result.put("extra_param_result_key", dataModelBaseModel.getData());
                result.setSuccess(true);
                result.setMessage("");
            } else {
                result.setSuccess(false);
                result.setMessage("Unable to load data. Please try again!");
            }
        } catch (JsonSyntaxException e) {
            result.setSuccess(false);
            result.setMessage(e.getMessage());
        }

        return dataModelBaseModel;
    }

    /**
     * Has the same pass-through behaviour as mapFeedResponse, without storing data in the
     * ApiResult. bookmarkFeed uses it.
     */
    public final BaseModel<SocialFeedDataModel> validateFlagResponse(BaseModel<SocialFeedDataModel> dataModelBaseModel) throws Exception {
        ApiResult result = new ApiResult();

        try {

            if (dataModelBaseModel.getData() != null) {
                result.setSuccess(true);
                result.setMessage("");
            } else {
                result.setSuccess(false);
                result.setMessage("Unable to load data. Please try again!");
            }
        } catch (JsonSyntaxException e) {
            result.setSuccess(false);
            result.setMessage(e.getMessage());
        }

        return dataModelBaseModel;
    }

    /**
     * START_DELETE_FEED is posted when the subscription starts, and COMPLETED_DELETE_FEED in
     * doFinally, which runs after success, failure or disposal. Loading therefore always ends.
     * Results go to deleteObserver.
     */
    public void deleteFeed() {
        final FeedItemPresenter _this = this;
        HubApiClient.getInstance().deleteSocialPost(feed.getId()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                actionEvents.postValue(FeedAction.START_DELETE_FEED);
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                actionEvents.postValue(FeedAction.COMPLETED_DELETE_FEED);
            }
        }).map(model -> _this.mapFeedResponse(model)).onErrorReturn(new Function<Throwable, BaseModel<SocialFeedDataModel>>() {
            @Override
            public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
                // Errors produce a toast, and an empty model flows on so that deleteObserver skips
                // updateAfterDelete.
                BaseModel<SocialFeedDataModel> dummy = new BaseModel<>();
                WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                errorEvents.postValue(e);
                return dummy;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(deleteObserver);

    }

    /**
     * The ids come from the first comment and its first reply. Both lists are read before the
     * chain is built, so a post without them throws immediately in the caller. This method reuses
     * the feed-delete FeedAction values and so drives the same loading indicator.
     */
    public void deleteReply() {
        final FeedItemPresenter _this = this;
        HubApiClient.getInstance().deleteReply(feed.getComments().get(0).getCommentId(), feed.getComments().get(0).getReplies().get(0).getCommentId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        actionEvents.postValue(FeedAction.START_DELETE_FEED);
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                actionEvents.postValue(FeedAction.COMPLETED_DELETE_FEED);
            }
        }).map(model -> _this.extractDeletedComment(model)).onErrorReturn(new Function<Throwable, DeletedComment>() {
            @Override
            public DeletedComment apply(Throwable throwable) throws Exception {
                WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                errorEvents.postValue(e);
                return new DeletedComment();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(deleteReplyObserver);

    }

    /**
     * Deletes the first comment by its id. Loading and error handling match deleteReply, and the
     * result goes to deleteCommentObserver.
     */
    public void deleteComment() {
        final FeedItemPresenter _this = this;
        HubApiClient.getInstance().deleteContentComment(feed.getComments().get(0).getCommentId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        actionEvents.postValue(FeedAction.START_DELETE_FEED);
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                actionEvents.postValue(FeedAction.COMPLETED_DELETE_FEED);
            }
        }).map(model -> _this.extractDeletedComment(model)).onErrorReturn(new Function<Throwable, DeletedComment>() {
            @Override
            public DeletedComment apply(Throwable throwable) throws Exception {
                WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                errorEvents.postValue(e);
                return new DeletedComment();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(deleteCommentObserver);
    }

    /**
     * extract DeletedComment from the Model
     */
    public final DeletedComment extractDeletedComment(BaseModel<DeletedComment> model) throws Exception {
        if (model.hasData()) {
            return model.getData();
        } else {
            throw new SdkException(model.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        }
    }

    /**
     * Binds every section of the card from the same feed and then calls refresh(). Likes and
     * bookmark are bound after refresh(), so changing the order changes which bindings that
     * refresh includes.
     */
    public void refreshFeedViews() {

        // bind header section to the view
        view.bindHeader(feed);
        // bind text section to the view
        view.bindText(feed);
        // bind media section to the view
        view.bindMedia(feed);
        // bind feed counter like's and comment's
        view.bindCounts(feed);
        // bind comments
        view.bindComments(feed);
        // bind footer
        view.bindFooter(feed);
        // bind translation button and layout
        view.bindTranslation(feed);
        // bind actions
        view.bindActions(feed);
        // bind giphy
        view.bindGiphy(feed);
        // bind sharables visibility
        view.bindVisibility(feed);
        // bind permissions
        view.bindPermissions(feed);
        // update binding now
        view.refresh();

        view.bindLikes(feed);

        view.bindBookmark(feed);
    }

    /**
     * Builds the network source that flagContent's flatMap subscribes to with the request produced
     * by the callable.
     */
    private ObservableSource<BaseModel<SocialFeedDataModel>> sendFlagRequest(FlagRequest request) throws Exception {

        return HubApiClient.getInstance().flagSocialFeed(feed.getId(), request);
    }

    /**
     * Defers building the request until subscription, so that work happens on the io thread. The
     * JSONObject is created once per callable; each flagContent call builds a new callable and so
     * starts from an empty object.
     */
    public final Callable<FlagRequest> buildFlagCallable(final String why) {

        return new Callable<FlagRequest>() {

            final JSONObject source = new JSONObject();

            @Override
            public FlagRequest call() throws Exception {

                return buildFlagRequest(why, source);
            }
        };
    }

    /**
     * Posted from the subscribing io thread, so showLoading reaches the view through LiveData on
     * the main thread.
     */
    private void onFlagStarted(Disposable disposable) throws Exception {

        actionEvents.postValue(FeedAction.START_FLAG_FEED);
    }

    /**
     * Runs from doFinally after success, error or disposal, so loading is always hidden.
     */
    private void onFlagCompleted() throws Exception {

        actionEvents.postValue(FeedAction.COMPLETED_FLAG_FEED);
    }

    /**
     * Adds comment only when why is non-null and non-empty, then always sets flagged true and type
     * 1. For example, why "spam" gives {"comment":"spam","flagged":true,"type":1}, and an empty
     * why omits comment. Gson then maps this JSON onto FlagRequest.
     */
    public static FlagRequest buildFlagRequest(String why, JSONObject source) throws Exception {

        if (!TextUtils.isEmpty(why))
            source.put("comment", why);
        source.put("flagged", true);
        source.put("type", 1);

        return GsonProvider.getGson().fromJson(source.toString(), FlagRequest.class);
    }

    public void flagContent(String message) {

        final FeedItemPresenter _this = this;
        // Order matters: fromCallable builds the request, flatMap sends it, and doOnSubscribe and
        // doFinally bracket the run with START and COMPLETED. mapFeedResponse passes the model
        // through to flagObserver. With no onErrorReturn, a JSON or network failure goes to
        // flagObserver.onError.
        Observable.fromCallable(buildFlagCallable(message)).flatMap(request -> _this.sendFlagRequest(request)).doOnSubscribe(disposable -> _this.onFlagStarted(disposable)).doFinally(() -> _this.onFlagCompleted()).map(model -> _this.mapFeedResponse(model)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(flagObserver);
    }

    /**
     * Each operation has start, completed and data-update signals. deleteComment and deleteReply
     * reuse the delete values, so there is no separate comment-level signal.
     */
    public enum FeedAction {
        START_FLAG_FEED,
        COMPLETED_FLAG_FEED,
        UPDATE_FLAG_DATA_FEED,
        START_DELETE_FEED,
        COMPLETED_DELETE_FEED,
        UPDATE_DELETE_DATA
    }
}
