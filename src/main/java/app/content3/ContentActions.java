/*
 * Runs the user actions for one feed card: the card is the object in content, shown at position.
 * The actions are like, bookmark, RSVP, comment and reply likes, deletes, flags, translation, and
 * opening viewers or the comments screen. Each network action builds a request and calls
 * HubApiClient on the io scheduler. A check method turns a BaseModel without data into an
 * SdkException, and an observer on the main thread edits content and reports to
 * listener.onItemSelected with an action code and position. Several actions set showFull to true
 * first, and their observers set it back to false. The observers read the content field when they
 * run, so setContent changes which object an unfinished request updates.
 */
package app.content3;

import app.api.GsonProvider;
import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cybenex.base.BaseModel;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.content.new_models.Request.RsvpRequest;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissGiphyActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.util.Utilities;
import com.cybenex.util.UiHelper;

import app.listeners2.ContentClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONObject;

import feed.ContentCallback;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no network state of its own. All results go back through listener or host, and every
 * callback carries the position passed at construction.
 */
public class ContentActions {
    /**
     * The card being acted on. The observers and action methods read this field each time they run
     * rather than capturing it, so replacing it with setContent redirects any request still in
     * flight.
     */
    public Content content;
    /**
     * Passed unchanged as the last argument of every listener.onItemSelected call so the receiver
     * can find the card; nothing here checks its range.
     */
    public int position;
    /**
     * Receives action codes with a payload, which is either a Content, a WrappedException for
     * failures, or a user id for the code 16 calls.
     */
    public ContentClickListener listener;
    /**
     * Supplies the Activity or Context used to start screens and show toasts, and receives the
     * per-card callbacks used by bindAll and the delete flows.
     */
    public ContentCallback host;

    /**
     * Only stores the four references. No request is made until one of the action methods is
     * called.
     */
    public ContentActions(ContentClickListener listener, ContentCallback host, Content content, int position) {
        this.host = host;
        this.content = content;
        this.listener = listener;
        this.position = position;
    }

    /**
     * Subscribed by toggleLike. It reports with code 1, the same code toggleLike uses for its
     * notification before the request.
     */
    public Observer<Content> likeObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content c) {
            try {
                // Copies the card's current description onto the object the server returned before
                // that object is handed to the listener.
                c.setDescription(content.getDescription());
                // The returned object c is passed on, but it is not stored in the content field
                // here. A later toggleLike still reads isLiked from the old object unless
                // setContent is called.
                listener.onItemSelected(1, c, position);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                // Reached when the request fails and onErrorReturn supplies null. The old content
                // is re-sent with showFull cleared, so the card goes back to its state before the
                // request.
                content.setShowFull(false);
                listener.onItemSelected(1, content, position);
            } catch (Exception e1) {
                Utilities.Log(e1);
            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Subscribed by toggleBookmark. It mirrors likeObserver but reports with code 40.
     */
    public Observer<Content> bookmarkObserver = new Observer<Content>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Content c) {
            try {
                // Same step as in likeObserver: the card's description is carried onto the
                // returned Content.
                c.setDescription(content.getDescription());
                listener.onItemSelected(40, c, position);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                // Failure path, reached after toggleBookmark's onErrorReturn has already reported
                // code 26.
                content.setShowFull(false);
                listener.onItemSelected(40, content, position);
            } catch (Exception e1) {
                Utilities.Log(e1);

            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Subscribed by toggleRsvp. Unlike the like and bookmark observers, it edits the existing
     * content in place instead of forwarding a new object from the server.
     */
    public Observer<Attendee> rsvpObserver = new Observer<Attendee>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Attendee attendee) {
            // This runs outside the try, so it still happens if any of the setter calls below
            // throw.
            content.setShowFull(false);

            try {

                // The attendee's status and count overwrite the card's RSVP fields, so the card
                // shows what the server accepted rather than what was requested.
                content.setRsvpStatus(attendee.getStatus());
                content.setRsvpCount(attendee.getRsvpCount());
                content.setTranslated(true);
                // The header is forced visible after a successful RSVP, whatever setRsvpStatus set
                // before.
                content.setHeaderVisibility(View.VISIBLE);
                listener.onItemSelected(4, content, position);
            } catch (Exception e) {
                Utilities.Log(e);
            }

        }

        // In RxJava 2, a null from onErrorReturn arrives here as a NullPointerException whose
        // cause is the original error. Taking getCause therefore recovers the real failure, and
        // the bare throwable is used only when there is no cause.
        @Override
        public void onError(Throwable e) {
            // The failure is reported with code 26, then the card leaves its pending state and is
            // re-sent with code 4.
            WrappedException wrappedException = new WrappedException(e.getCause() != null ? e.getCause() : e,
                    ErrorDisplayMode.ERROR_ALERT);
            try {
                content.setShowFull(false);
                listener.onItemSelected(26, wrappedException, position);
                listener.onItemSelected(4, content, position);
            } catch (Exception e1) {
                Utilities.Log(e1);
            }
        }

        @Override
        public void onComplete() {

        }
    };


    /**
     * Subscribed by toggleCommentLike. It updates only the first comment in content's list, which
     * is the comment the card shows.
     */
    public Observer<Comment> commentLikeObserver = new Observer<Comment>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Comment comment) {
            try {
                ArrayList<Comment> comments = content.getComments();
                // Throws if the list is null or empty, and that exception is caught and logged
                // below without notifying the listener.
                Comment current = comments.get(0);
                // Update comment object
                current.setLikeCount(comment.getLikeCount());
                current.setLiked(comment.isLiked());
                content.setShowFull(false);
                // Writes the same object back at index 0, then sets the list on content again, so
                // the listener receives content with the updated first comment.
                comments.set(0, current);
                // Marks the card expanded before code 29 is sent, so the refreshed card shows its
                // comment section.
                content.setExpanded(true);
                content.setComments(comments);
                listener.onItemSelected(29, content, position);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                // On failure the first comment is left unchanged, and only the showFull flag from
                // toggleCommentLike is cleared.
                content.setShowFull(false);
                listener.onItemSelected(29, content, position);
            } catch (Exception e1) {
                Utilities.Log(e1);
            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Reports code 29 on success without clearing showFull. The delete methods in this class
     * subscribe their own inline observers instead.
     */
    private Observer<DeletedComment> deleteObserver = new Observer<DeletedComment>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(DeletedComment comment) {
            try {
                listener.onItemSelected(29, content, position);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                content.setShowFull(false);
                listener.onItemSelected(29, content, position);
            } catch (Exception e1) {
                Utilities.Log(e1);
            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Subscribed by toggleReplyLike. It works on the first reply of the first comment.
     */
    public Observer<CommentReplies> replyLikeObserver = new Observer<CommentReplies>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(CommentReplies comment) {
            try {
                // Throws if there are no comments or no replies, and the exception is logged
                // without any listener call.
                ArrayList<CommentReplies> replies = content.getComments().get(0).getReplies();
                // Unlike commentLikeObserver, the whole reply object from the server replaces the
                // local one rather than having fields copied onto it.
                replies.set(0, comment);
                content.setShowFull(false);

                // The comment list is read back and set again, so content carries the list that
                // now holds the new reply.
                ArrayList<Comment> comments = content.getComments();
                content.setExpanded(true);
                content.setComments(comments);
                listener.onItemSelected(29, content, position);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                content.setShowFull(false);
                listener.onItemSelected(29, content, position);
            } catch (Exception e1) {
                Utilities.Log(e1);
            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Sends any action code for the current card and logs the exception instead of throwing it,
     * unlike notifyLoaded, notifyRefresh and notifyStateChanged.
     */
    public void notifyUpdate(int action) {
        try {
            listener.onItemSelected(action, content, position);
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Re-sends the card unchanged with code 0. onRetry relies on this.
     */
    public void notifyCurrent() {
        try {
            listener.onItemSelected(0, content, position);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Opens a full-screen viewer with a single image. The image is the only item, and the viewer
     * starts at index 0 using sharedImage for the shared-element transition.
     */
    public void openImage(ImageView sharedImage, String image) {
        ArrayList<MediaData> mediaList = new ArrayList<>();
        MediaData mediaData = new MediaData();
        // The content id is stored in the media item's duration field, and the same id is passed
        // to start as a separate argument.
        mediaData.setDuration(content.getId());
        mediaData.setPath(image);
        mediaList.add(mediaData);
        DragToDismissActivity.start(host.getCurrentActivity(), mediaList, content.getId(),
                0, sharedImage);

    }

    /**
     * Opens the comment thread for the card's first comment or for that comment's first reply. Any
     * failure, such as an empty comment list, is logged and nothing opens.
     */
    public void openComments(int level) {

        try {

            Bundle bundle = new Bundle();
            bundle.putInt("argument_id", content.getId());
            // A level of 35 selects the first comment. Any other value selects that comment's
            // first reply, so for example 36 sends the reply's id with navigated_from set to
            // child_comment.
            int id = level == 35 ?
                    content.getComments().get(0).getCommentId() :
                    content.getComments().get(0).getReplies().get(0).getCommentId();
            bundle.putInt("comment_id", id);
            bundle.putString("navigated_from", level == 35
                    ? "parent_comment" : "child_comment");
            // The milestone type is always 35, whichever level was chosen.
            bundle.putInt("extra_milestone_type", 35);
            // The like permission for the thread comes from canComment, not from content's like
            // permission as in openContentComments.
            bundle.putBoolean("extra_can_like", UiHelper.canComment(content));
            bundle.putBoolean("extra_is_liked", level == 35
                    ? content.getComments().get(0).isLiked() : content.getComments().get(0).getReplies().get(0).isLiked());
            bundle.putParcelable("extra_content", getCurrentContent());
            bundle.putInt("extra_id", content.getId());
            // The three flags below are fixed to false here. openContentComments instead computes
            // can_comment and can_view_comment from the content.
            bundle.putBoolean("extra_is_for_comment", false);
            bundle.putBoolean("extra_can_comment", false);
            bundle.putBoolean("extra_can_view_comment", false);
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            bundle.putString("extra_label", content.getTitle());
            bundle.putInt("CONTENT_TYPE", content.getType());
            CommentsAndLikesActivity.start(host.getCurrentActivity(), bundle);

        } catch (Exception e) {
            Utilities.Log(e);
        }


    }

    /**
     * The JSONObject is created once per callable and filled only when call runs. fromCallable
     * runs it on the io thread, and calling it twice puts the same key again.
     */
    public final Callable<BookmarkRequest> createBookmarkCallable(final boolean isBookmark) {
        final JSONObject jsonObject = new JSONObject();
        return new Callable<BookmarkRequest>() {
            @Override
            public BookmarkRequest call() throws Exception {
                return parseBookmarkRequest(jsonObject, isBookmark);
            }
        };
    }

    /**
     * Adds the flag to the given object and lets Gson parse its text. For true, the JSON passed in
     * is {"isBookmark":true}. The object is changed in place, so callers should not share one
     * between requests.
     */
    public static BookmarkRequest parseBookmarkRequest(final JSONObject jsonObject, final boolean isBookmark) throws Exception {
        jsonObject.put("isBookmark", isBookmark);
        return GsonProvider.getGson().fromJson(jsonObject.toString(), BookmarkRequest.class);
    }

    /**
     * Sends the request for the card's id as it is when the flatMap runs, not when toggleBookmark
     * was called.
     */
    private ObservableSource<BaseModel<Content>> sendBookmark(final BookmarkRequest bookmarkRequest) throws Exception {
        return HubApiClient.getInstance().bookmarkContent(content.getId(), bookmarkRequest);
    }

    /**
     * Used by toggleBookmark. When the response has no data, it throws an SdkException marked for
     * toast display, which the stream's onErrorReturn then handles.
     */
    public final Content extractContent(BaseModel<Content> result) throws Exception {
        if (!result.hasData()) {
            throw new SdkException(result.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        }
        return result.getData();
    }

    /**
     * Same check as extractContent, used by toggleLike.
     */
    public final Content unwrapContent(BaseModel<Content> result) throws Exception {
        if (!result.hasData()) {
            throw new SdkException(result.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        }
        return result.getData();
    }

    /**
     * Same pattern as createBookmarkCallable, but it produces the LikeRequest used for content,
     * comment, reply and RSVP streams.
     */
    public final Callable<LikeRequest> createLikeCallable(final boolean isLike) {
        final JSONObject jsonObject = new JSONObject();
        return new Callable<LikeRequest>() {
            @Override
            public LikeRequest call() throws Exception {
                return parseLikeRequest(jsonObject, isLike);
            }
        };
    }

    /**
     * For isLike false the JSON parsed is {"like":false}. As with bookmarks, the object passed in
     * is changed in place.
     */
    public static LikeRequest parseLikeRequest(final JSONObject jsonObject, final boolean isLike) throws Exception {
        jsonObject.put("like", isLike);
        return GsonProvider.getGson().fromJson(jsonObject.toString(), LikeRequest.class);
    }

    // The like request is ignored; the RSVP status is sent instead.
    private ObservableSource<BaseModel<Attendee>> requestRsvp(final int index, LikeRequest request) throws Exception {
        // toggleRsvp passes its type argument here as index, so that integer is the RSVP status
        // placed in the request body.
        return HubApiClient.getInstance().rsvpEvent(content.getId(), createRsvpRequest(index));
    }

    private ObservableSource<BaseModel<Content>> sendLike(final LikeRequest request) throws Exception {
        return HubApiClient.getInstance().likeContent(content.getId(), request);
    }

    /**
     * The path combines the card's id with the comment id the caller passed. It does not use the
     * id of the comment stored in content.
     */
    private ObservableSource<BaseModel<Comment>> sendCommentLike(final int commentId, final LikeRequest request) throws Exception {
        return HubApiClient.getInstance().likeComment(content.getId(), commentId, request);

    }

    /**
     * Like sendCommentLike, but it calls the reply endpoint with the caller's comment id.
     */
    private ObservableSource<BaseModel<CommentReplies>> sendReplyLike(final int commentId, final LikeRequest request) throws Exception {
        return HubApiClient.getInstance().likeCommentReply(content.getId(), commentId, request);

    }

    /**
     * Notifies the listener first, with showFull set to true and code 1, then sends the opposite
     * of the current liked state. likeObserver reports the result with code 1 again.
     */
    public void toggleLike() {
        try {
            content.setShowFull(true);
            listener.onItemSelected(1, content, position);
            // Example: if content.isLiked() is false, isLike becomes true and the body sent is
            // {"like":true}. The local flag is not changed until the server's Content arrives.
            final boolean isLike = !content.isLiked();
            // subscribeOn(io) moves the callable and the HTTP call off the main thread. The first
            // observeOn makes onErrorReturn's listener call run on the main thread, and the second
            // keeps delivery there.
            Observable.fromCallable(createLikeCallable(isLike))
                    .flatMap(new Function<LikeRequest, ObservableSource<BaseModel<Content>>>() {
                        @Override
                        public ObservableSource<BaseModel<Content>> apply(LikeRequest likeRequest) throws Exception {
                            return sendLike(likeRequest);
                        }
                    })
                    .map(new Function<BaseModel<Content>, Content>() {
                        @Override
                        public Content apply(BaseModel<Content> result) throws Exception {
                            return unwrapContent(result);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, Content>() {
                        @Override
                        public Content apply(Throwable throwable) throws Exception {
                            WrappedException wrappedException = new WrappedException(throwable,
                                    ErrorDisplayMode.ERROR_TOAST);
                            // Reports the failure with code 26 and a toast mode. It runs on the
                            // main thread because of the observeOn just above.
                            listener.onItemSelected(26, wrappedException, position);
                            // A null here makes RxJava call likeObserver.onError rather than
                            // onNext. That call restores the card.
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(likeObserver);
        } catch (Exception e) {
            Utilities.Log(e);
        }


    }

    /**
     * The parameter is ignored; the new state always comes from content.isBookmark(). Unlike
     * toggleLike, there is no pending notification before the request.
     */
    public void toggleBookmark(Boolean bookmarked) {
        try {
            // Example: if content.isBookmark() is true, the request carries isBookmark false.
            // bookmarkObserver then reports the result with code 40.
            final boolean isBookmark = !content.isBookmark();
            Observable.fromCallable(createBookmarkCallable(isBookmark))
                    .flatMap(new Function<BookmarkRequest, ObservableSource<BaseModel<Content>>>() {
                        @Override
                        public ObservableSource<BaseModel<Content>> apply(BookmarkRequest bookmarkRequest) throws Exception {
                            return sendBookmark(bookmarkRequest);
                        }
                    })
                    .map(new Function<BaseModel<Content>, Content>() {
                        @Override
                        public Content apply(BaseModel<Content> result) throws Exception {
                            return extractContent(result);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, Content>() {
                        @Override
                        public Content apply(Throwable throwable) throws Exception {
                            WrappedException wrappedException = new WrappedException(throwable,
                                    ErrorDisplayMode.ERROR_TOAST);
                            // Failures are reported with code 26 before bookmarkObserver.onError
                            // re-sends the old content.
                            listener.onItemSelected(26, wrappedException, position);
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bookmarkObserver);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * The position parameter hides the field of the same name and is handed to the viewer as is.
     */
    public void showGiphy(int position, View sharedImage) {
        // Opens the viewer only when the first comment exists and its giphy URL is neither empty
        // nor the literal text null. A comment list that is null or empty, or a giphy that is
        // null, throws here, because nothing in this method catches it.
        if (content.getComments().get(0) != null
                && !content.getComments().get(0).getGiphy().getUrl().equals("")
                && !content.getComments().get(0).getGiphy().getUrl().equals("null")) {
            // The media list is built but not handed to the viewer.
            ArrayList<MediaData> mediaList = new ArrayList<>();
            MediaData mediaData = new MediaData();
            mediaData.setDuration(1);
            mediaData.setPath(content.getComments().get(0).getGiphy().getUrl());
            mediaData.setVideo(false);
            mediaList.add(mediaData);
            // Starts the viewer with host.getActivityContext, where openImage uses
            // host.getCurrentActivity.
            DragToDismissGiphyActivity.start(host.getActivityContext(), content.getComments().get(0).getGiphy().getUrl(), position, sharedImage);
        }
    }

    /**
     * Sets showFull to true but sends no notification before the request. The card is refreshed
     * only when commentLikeObserver reports code 29.
     */
    public void toggleCommentLike(final int commentId) {
        try {
            content.setShowFull(true);
            // The new state is the opposite of the first comment's liked flag, even though the
            // request goes to the commentId the caller passed.
            final boolean isLiked = !content.getComments().get(0).isLiked();
            Observable.fromCallable(createLikeCallable(isLiked))
                    .flatMap(new Function<LikeRequest, ObservableSource<BaseModel<Comment>>>() {
                        @Override
                        public ObservableSource<BaseModel<Comment>> apply(LikeRequest likeRequest) throws Exception {
                            return sendCommentLike(commentId, likeRequest);
                        }
                    })
                    .map(new Function<BaseModel<Comment>, Comment>() {
                        @Override
                        public Comment apply(BaseModel<Comment> result) throws Exception {
                            return unwrapComment(result);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, Comment>() {
                        @Override
                        public Comment apply(Throwable throwable) throws Exception {
                            WrappedException wrappedException = new WrappedException(throwable,
                                    ErrorDisplayMode.ERROR_TOAST);
                            // Comment-level failures use code 30 rather than the 26 used for
                            // content actions. commentLikeObserver.onError then sends code 29.
                            listener.onItemSelected(30, wrappedException, position);
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(commentLikeObserver);
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Fetches a translation for one comment. Here commentId is the comment identifier passed to the
     * API. Errors are not caught here, so callers must handle
     * a missing host or content.
     */
    public void translateComment(final int type, final int commentId) {
        // The request carries the langCode from buildLangParams, so the text is translated into
        // the app's current language.
        HubApiClient.getInstance().getCommentTranslation(content.getId(), commentId, buildLangParams())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe runs on the subscribing thread, so the refresh is posted
                        // to the main looper to reach the host on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                host.refresh();
                            }
                        });

                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .map(new Function<BaseModel<Translation>, BaseModel<Translation>>() {
                    @Override
                    public BaseModel<Translation> apply(BaseModel<Translation> result) throws Exception {
                        // A response with no data becomes an SdkException without a display mode,
                        // and onErrorReturn then turns it into null.
                        return checkTranslation(result);
                    }

                })

                .onErrorReturn(new Function<Throwable, BaseModel<Translation>>() {
                    @Override
                    public BaseModel<Translation> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable,
                                ErrorDisplayMode.ERROR_TOAST);

                        // Returning null sends the observer to onError. That falls back to
                        // host.onCommentClick with the untranslated first comment.
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<Translation>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<Translation> translation) {
                        // Gets the whole BaseModel and the caller's type, so the host decides
                        // where to show the translated text.
                        host.showTranslation(translation, type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Also reached when checkTranslation rejects an empty response. The
                        // comment passed is always the card's first comment, whatever commentId
                        // was translated.
                        host.onCommentClick(content.getComments().get(0), type);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes the model through unchanged when it has data. Unlike the other checks, the exception
     * it throws carries only the message.
     */
    public final BaseModel<Translation> checkTranslation(BaseModel<Translation> result) throws Exception {
        if (!result.hasData()) {
            throw new SdkException(result.getErrorMessage());
        }
        return result;
    }

    /**
     * Builds a new map on each call, so the request uses whatever HubPrefs.currentLanguage holds
     * at that moment.
     */
    public final Map<String, String> buildLangParams() {
        final Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("langCode", HubPrefs.currentLanguage);
        return requestParamsMap;
    }

    /**
     * Plays the card's video URL in the full-screen player. Exceptions, such as a card with no
     * video, go to the caller.
     */
    public void openVideo() throws Exception {
        VideoPlayerActivity.start(host.getCurrentContext(), content.getVideo().getVideoUrl());
    }

    public Content getCurrentContent() {
        return content;
    }

    /**
     * Opens the comments and likes screen in comments mode for the whole card, with the
     * permissions taken from content.
     */
    public void openContentComments() {

        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_content", getCurrentContent());
            bundle.putInt("extra_id", content.getId());
            // Setting extra_is_for_comment to false is the only difference in the bundle from
            // openContentLikes.
            bundle.putBoolean("extra_is_for_comment", false);
            bundle.putBoolean("extra_can_like", content.getPermissions().getCanLike());
            bundle.putBoolean("extra_is_liked", content.isLiked());
            bundle.putBoolean("extra_can_comment", UiHelper.canComment(content));
            bundle.putBoolean("extra_can_view_comment", UiHelper.canViewComments(content));
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            bundle.putString("extra_label", content.getTitle());
            bundle.putInt("CONTENT_TYPE", content.getType());
            CommentsAndLikesActivity.start(host.getCurrentActivity(), bundle);

        } catch (Exception e) {
            Utilities.Log(e);
        }

    }




    /**
     * Builds the same bundle as openContentComments except that extra_is_for_comment is true.
     * Errors are logged here, even though the method is declared to throw.
     */
    public void openContentLikes() throws Exception {

        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_content", getCurrentContent());
            bundle.putInt("extra_id", content.getId());
            bundle.putBoolean("extra_is_for_comment", true);
            bundle.putBoolean("extra_can_like", content.getPermissions().getCanLike());
            bundle.putBoolean("extra_is_liked", content.isLiked());
            bundle.putBoolean("extra_can_comment", UiHelper.canComment(content));
            bundle.putBoolean("extra_can_view_comment", UiHelper.canViewComments(content));
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            bundle.putString("extra_label", content.getTitle());
            bundle.putInt("CONTENT_TYPE", content.getType());
            CommentsAndLikesActivity.start(host.getCurrentActivity(), bundle);

        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Sends code 16 with the author's user id as the payload instead of the content.
     */
    public void showMediaDetail() throws Exception {
        listener.onItemSelected(16, content.getCreatedBy().getId(), position);
    }

    /**
     * The error type is not used. A retry just re-sends the current card with code 0.
     */
    public void onRetry(Integer errortype) throws Exception {
        notifyCurrent();
    }

    /**
     * Like showMediaDetail, this sends code 16 with a user id. isComment chooses the author of the
     * first comment, otherwise the author of that comment's first reply.
     */
    public void updateMediaState(boolean isComment) throws Exception {
        if (isComment)
            listener.onItemSelected(16, content.getComments().get(0).getCommentedBy().getId(), position);
        else
            listener.onItemSelected(16, content.getComments().get(0).getReplies().get(0).getCommentedBy().getId(), position);

    }

    /**
     * Deletes the shown reply of the first comment through deleteReply. On success the card's
     * reply count is updated and its cached replies are cleared.
     */
    public void deleteComment(int commentId, int commentType) {
        try {
            // There is no notification before the request. showFull is cleared in both onNext and
            // onError.
            content.setShowFull(true);
            // commentType is passed to the API unchanged next to the id.
            HubApiClient.getInstance().deleteReply(commentId, commentType)
                    .map(new Function<BaseModel<DeletedComment>, BaseModel<DeletedComment>>() {
                        @Override
                        public BaseModel<DeletedComment> apply(BaseModel<DeletedComment> deletedCommentBaseModel) throws Exception {
                            // A response with no data becomes an SdkException, so onNext only sees
                            // models that checkDeletedComment accepted.
                            return checkDeletedComment(deletedCommentBaseModel);
                        }
                    })

                    .onErrorReturn(new Function<Throwable, BaseModel<DeletedComment>>() {
                        @Override
                        public BaseModel<DeletedComment> apply(Throwable throwable) throws Exception {
                            WrappedException wrappedException = new WrappedException(throwable,
                                    ErrorDisplayMode.ERROR_TOAST);

                            // The null turns into onError, which clears the pending state and
                            // reports the failure.
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel<DeletedComment>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel<DeletedComment> result) {
                            // These guards pass for any model that got through
                            // checkDeletedComment, because a null from onErrorReturn goes to
                            // onError instead.
                            if (result != null && result.hasData()) {
                                if (result.getData() != null && result.getData().getParent() != null &&
                                        result.getData().getParent().getReplyCount() > -1) {
                                    content.getComments().get(0).setReplyCount(result.getData().getParent().getReplyCount());
                                }
                                // Dropping the replies makes the card stop showing the deleted
                                // reply even when the response has no parent count.
                                content.getComments().get(0).setReplies(null);
                                content.setShowFull(false);
                                // The card is refreshed and passed to the host. No listener code
                                // is sent here, unlike the failure path, which uses 26 and 29.
                                content.refresh();

                                try {
                                    // Failures in these host calls are printed, not logged with
                                    // Utilities.Log.
                                    host.onHighlight(content);
                                    host.onSubscribe(content);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                content.setShowFull(false);
                                // Reports the original error unwrapped from RxJava's null-value
                                // exception, then re-sends the card with code 29 so it leaves the
                                // state set before the request.
                                listener.onItemSelected(26, new WrappedException(e.getCause() != null ? e.getCause() : e,
                                        ErrorDisplayMode.ERROR_TOAST), position);
                                listener.onItemSelected(29, content, position);
                            } catch (Exception e1) {
                                Utilities.Log(e1);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {

            Utilities.Log(e);
        }

    }

    /**
     * Used by toggleCommentLike and flagComment. A response without data becomes a toast-mode
     * SdkException carrying the server message.
     */
    public final Comment unwrapComment(BaseModel<Comment> model) throws Exception {
        if (!model.hasData())
            throw new SdkException(model.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        return model.getData();
    }

    /**
     * Deletes a reply through deleteContentComment. On success the whole cached comment list is
     * cleared and the comment count is taken from the response.
     */
    public void deleteReply(int commentId) {
        try {
            content.setShowFull(true);
            // The id is the only argument, unlike deleteComment, which also sends a comment type.
            HubApiClient.getInstance().deleteContentComment(commentId)
                    .map(new Function<BaseModel<DeletedComment>, BaseModel<DeletedComment>>() {
                        @Override
                        public BaseModel<DeletedComment> apply(BaseModel<DeletedComment> deletedCommentBaseModel) throws Exception {
                            return checkDeletedComment(deletedCommentBaseModel);
                        }
                    })

                    .onErrorReturn(new Function<Throwable, BaseModel<DeletedComment>>() {
                        @Override
                        public BaseModel<DeletedComment> apply(Throwable throwable) throws Exception {
                            WrappedException wrappedException = new WrappedException(throwable,
                                    ErrorDisplayMode.ERROR_TOAST);

                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel<DeletedComment>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel<DeletedComment> result) {
                            if (result != null && result.hasData()) {
                                // Clears the whole comment list rather than just the first
                                // comment, so the card shows no comments until it is reloaded.
                                content.setComments(null);
                                if (result.getData() != null) {
                                    // The count comes straight from the response, replacing the
                                    // local number rather than decrementing it.
                                    content.setCommentCount(result.getData().getCommentCount());
                                }
                                content.setShowFull(false);
                                content.refresh();

                                try {
                                    host.onHighlight(content);
                                    host.onSubscribe(content);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                content.setShowFull(false);
                                // Same failure path as deleteComment: code 26 with the unwrapped
                                // error, then code 29 to restore the card.
                                listener.onItemSelected(26, new WrappedException(e.getCause() != null ? e.getCause() : e,
                                        ErrorDisplayMode.ERROR_TOAST), position);
                                listener.onItemSelected(29, content, position);
                            } catch (Exception e1) {
                                Utilities.Log(e1);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {

            Utilities.Log(e);
        }

    }


    /**
     * The same check as checkTranslation, used by both delete streams.
     */
    public final BaseModel<DeletedComment> checkDeletedComment(BaseModel<DeletedComment> result) throws Exception {
        if (!result.hasData()) {
            throw new SdkException(result.getErrorMessage());
        }
        return result;
    }

    /**
     * The flag sent is always true. isComment only chooses whether the first comment or its first
     * reply gets the returned flag state.
     */
    public void flagComment(final int commentId, String comment, int type, final boolean isComment) {
        FlagRequest flagRequest = new FlagRequest();
        // An empty or null comment is left unset, so the request carries no comment text.
        if (!TextUtils.isEmpty(comment))
            flagRequest.setComment(comment);
        flagRequest.setFlagged(true);
        // The type is copied into the request and not used for anything else here.
        flagRequest.setType(type);
        HubApiClient.getInstance().flagComment(commentId, flagRequest)
                .map(new Function<BaseModel<Comment>, Comment>() {
                    @Override
                    public Comment apply(BaseModel<Comment> result) throws Exception {
                        return unwrapComment(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, Comment>() {
                    @Override
                    public Comment apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable,
                                ErrorDisplayMode.ERROR_TOAST);
                        // Reports code 30 from onErrorReturn. The null that follows reaches
                        // onError, which is empty, so nothing else happens and there is no toast.
                        listener.onItemSelected(30, wrappedException, position);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Comment>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Comment comment) {

                        // Only the flag state from the server is copied. The card is not re-sent
                        // to the listener, so the flag shows once it is next bound.
                        if (isComment)
                            content.getComments().get(0).setFlagged(comment.isFlagged());
                        else
                            content.getComments().get(0).getReplies().get(0).setFlagged(comment.isFlagged());

                        // The success toast uses host.getActivityContext and the
                        // success_flag_comment string.
                        Toast.makeText(host.getActivityContext(),
                                host.getActivityContext().getString(StringIds.success_flag_comment), Toast.LENGTH_SHORT).show();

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
     * Replaces the card that later actions and any unfinished observer callbacks work on. position
     * and listener stay the same.
     */
    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Same flow as toggleCommentLike, but the new state comes from the first reply of the first
     * comment, and replyLikeObserver handles the result.
     */
    public void toggleReplyLike(final int commentId) {
        try {
            content.setShowFull(true);
            // Example: if that reply's isLiked() is true, the request sends {"like":false} to the
            // commentId the caller passed.
            final boolean isLiked = !content.getComments().get(0).getReplies().get(0).isLiked();
            Observable.fromCallable(createLikeCallable(isLiked))
                    .flatMap(new Function<LikeRequest, ObservableSource<BaseModel<CommentReplies>>>() {
                        @Override
                        public ObservableSource<BaseModel<CommentReplies>> apply(LikeRequest likeRequest) throws Exception {
                            return sendReplyLike(commentId, likeRequest);
                        }
                    })
                    .map(new Function<BaseModel<CommentReplies>, CommentReplies>() {
                        @Override
                        public CommentReplies apply(BaseModel<CommentReplies> result) throws Exception {
                            return unwrapReplies(result);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, CommentReplies>() {
                        @Override
                        public CommentReplies apply(Throwable throwable) throws Exception {
                            WrappedException wrappedException = new WrappedException(throwable,
                                    ErrorDisplayMode.ERROR_TOAST);
                            // Reply like failures also use code 30. replyLikeObserver.onError then
                            // clears showFull and sends code 29.
                            listener.onItemSelected(30, wrappedException, position);
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(replyLikeObserver);
        } catch (Exception e) {
            Utilities.Log(e);
        }


    }

    /**
     * The same check as unwrapComment, applied to a reply model.
     */
    public final CommentReplies unwrapReplies(BaseModel<CommentReplies> result) throws Exception {
        if (!result.hasData())
            throw new SdkException(result.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        return result.getData();
    }

    /**
     * Stores index as the header visibility, so callers pass a View visibility constant here. It
     * then notifies with code 4, the same code rsvpObserver uses.
     */
    public void setRsvpStatus(final int index) {
        content.setHeaderVisibility(index);
        listener.onItemSelected(4, content, position);
    }


    /**
     * There is no try here, so an exception while the stream is built goes to the caller. There is
     * also no notification before the request, so the card changes only when rsvpObserver runs.
     */
    public void toggleRsvp(int commentId, int type) {

        // The LikeRequest built here is only a carrier for the flatMap step. The body actually
        // sent is built from type.
        Observable.fromCallable(createLikeCallable(!content.isLiked()))
                .flatMap(new Function<LikeRequest, ObservableSource<BaseModel<Attendee>>>() {
                    @Override
                    public ObservableSource<BaseModel<Attendee>> apply(LikeRequest likeRequest) throws Exception {
                        // type becomes the RSVP status through requestRsvp and createRsvpRequest.
                        return requestRsvp(type, likeRequest);
                    }
                })
                .map(new Function<BaseModel<Attendee>, Attendee>() {
                    @Override
                    public Attendee apply(BaseModel<Attendee> result) throws Exception {
                        return unwrapAttendee(result);
                    }
                })
                .onErrorReturn(new Function<Throwable, Attendee>() {
                    @Override
                    public Attendee apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable,
                                ErrorDisplayMode.ERROR_TOAST);

                        // The null makes rsvpObserver.onError run, and that method builds its own
                        // alert-mode exception from the cause.
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsvpObserver);


    }

    /**
     * Returns the attendee when the response has data. Otherwise the display mode depends on the
     * message: a non-empty message gives an alert, and an empty or null one gives a toast.
     */
    public final Attendee unwrapAttendee(BaseModel<Attendee> result) throws Exception {
        if (result.hasData())
            return result.getData();
        else {
            if (!TextUtils.isEmpty(result.getErrorMessage()))
                throw new SdkException(result.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
            else
                throw new SdkException(result.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);

        }
    }

    /**
     * Builds a request whose only setting is the given status.
     */
    public final RsvpRequest createRsvpRequest(int index) {
        RsvpRequest rsvpRequest = new RsvpRequest();
        rsvpRequest.setRsvpStatus(index);
        return rsvpRequest;
    }

    /**
     * Sends code 3 for the card. Unlike notifyUpdate, exceptions from the listener go to the
     * caller.
     */
    public void notifyLoaded() throws Exception {
        listener.onItemSelected(3, content, position);
    }

    /**
     * Hands the card to each host callback in a fixed order. If one throws, the remaining calls
     * are skipped and the exception is logged.
     */
    public void bindAll() {
        try {
            host.onShareLink(content);
            host.onRestore(content);
            host.onEdit(content);
            host.onFollow(content);
            host.onHide(content);
            host.onDelete(content);
            host.onPin(content);
            host.onVote(content);
            host.onMarkRead(content);
            host.onReport(content);
            host.onShare(content);
            host.onOpen(content);
            host.onUnpin(content);
            // A card of type 7 gets onMute here and onFlag below. Any other type, for example 3,
            // gets onSave and onExpand instead.
            if(content.getType()==7) {
                host.onMute(content);
            }
            else {
                host.onSave(content);
            }
            host.onUnlike(content);
            host.onSubscribe(content);
            host.onLike(content);
            if(content.getType()==7) {
                host.onFlag(content);
            }
            else {
                host.onExpand(content);
            }
            host.onBlock(content);
            host.onDismiss(content);
            // This call receives the RSVP status, not the card.
            host.onTabSelected(content.getRsvpStatus());
            host.onCopy(content);
            host.onHighlight(content);
            host.onUnsave(content);
        } catch (Exception e) {
            Utilities.Log(e);

        }
    }

    /**
     * Sends code 17. Exceptions from the listener go to the caller.
     */
    public void notifyRefresh() throws Exception {
        listener.onItemSelected(17, content, position);

    }

    /**
     * Sends code 23. Like notifyRefresh, it lets listener exceptions go to the caller.
     */
    public void notifyStateChanged() throws Exception {
        listener.onItemSelected(23, content, position);

    }
}
