/*
 * Drives the comment screens: each public action starts an RxJava chain on a HubApiClient call,
 * runs it on the io scheduler, unwraps the BaseModel response in an extract method and hands the
 * result to a shared Observer, which publishes it through one of the LiveData fields. Two loading
 * channels are used: loadingState for create, like, reply and edit calls, and the inherited
 * surveyLoadingState for page loads, deletes, flags, user searches and translations. Most chains
 * turn failures in onErrorReturn into a WrappedException posted to the inherited errorToast, plus
 * a fallback value, so the observer's onNext still runs. The extract methods keep commentCount up
 * to date, and the empty-state text depends on the context stored by setCommentContext.
 */
package com.cybenex.content.viewmodels;

import static com.cybenex.network.LoadingState.LOADING;
import static com.cybenex.network.LoadingState.LOADING_COMPLETED;
import static error.ErrorDisplayMode.ERROR_ALERT;
import static error.ErrorDisplayMode.ERROR_NONE;
import static error.ErrorDisplayMode.ERROR_TOAST;
import static error.ErrorDisplayMode.ERROR_VIEW;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.api.GsonProvider;
import app.attendees.CommentFragment;
import app.prefs.HubPrefs;
import app.resources4.StringIds;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.network.LoadingState;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.util.UiHelper;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import error.GeneralException;
import error.SdkException;
import error.ValidationException;
import error.WrappedException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.functions.Function;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

/**
 * errorToast, surveyLoadingState and logError are inherited members; every stream here reports
 * through them or through the LiveData fields below.
 */
public class CommentViewModel extends InteractionDetailViewModel {

    /**
     * Compared with CommentFragment.MilestoneType.MILESTONE's value, both to choose the milestone
     * empty message and to map an HTTP 409 on a page load to the empty-comments text.
     */
    public int commentType;
    /**
     * Written by extractComments and extractFetchedComment from the response pagination, so it
     * describes whichever of those two loads finished last.
     */
    public boolean hasNext;
    /**
     * Written only by extractUsers, so user searches and comment pages keep separate paging flags.
     */
    public boolean hasNextUsers;
    /**
     * Read by buildEmptyMessage together with commentType and user; it is set through
     * setCommentContext.
     */
    public boolean canComment;
    /**
     * Holds the text produced by the latest buildEmptyMessage call; each call overwrites it.
     */
    public String emptyMessage = "";
    /**
     * Must be non-null before buildEmptyMessage runs for a milestone item whose canComment is
     * true, because that branch reads the user's names.
     */
    public UserData user;
    /**
     * Passed to refreshDisplay, refreshTranslated, buildCommentText and buildTranslatedText
     * whenever a response is unwrapped.
     */
    public Activity activity;
    /**
     * Loading channel for create, like, reply and edit requests; page loads and deletes use
     * surveyLoadingState instead.
     */
    public MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();

    /**
     * Values are posted from the io thread by the extract methods. For example, a delete while the
     * count is 5 posts 4, and a reply response whose parent has replyCount 3 posts 3.
     */
    public MutableLiveData<Integer> commentCount = new MutableLiveData<>();
    public MutableLiveData<List<Comment>> comments = new MutableLiveData<>();
    /**
     * Fed only by fetchComment, through commentFetchObserver.
     */
    public MutableLiveData<Comment> commentResult = new MutableLiveData<>();
    /**
     * Fed by commentObserver, which serves createComment, likeComment and editComment.
     */
    public MutableLiveData<Comment> replyResult = new MutableLiveData<>();
    /**
     * Fed by repliesObserver for replyToComment, likeReplies and editReply.
     */
    public MutableLiveData<CommentReplies> replies = new MutableLiveData<>();
    /**
     * Receives every value from deleteComment and deleteReply, including the blank DeletedComment
     * built after a failure.
     */
    public MutableLiveData<DeletedComment> deletedComment = new MutableLiveData<>();
    public MutableLiveData<List<UserData>> users = new MutableLiveData<>();
    /**
     * Filled only by flagComment through updateCommentObserver.
     */
    public MutableLiveData<Comment> updatedComment = new MutableLiveData<>();
    /**
     * Receives either the server's translation model or a blank one after a failure.
     */
    public MutableLiveData<BaseModel<Translation>> translation = new MutableLiveData<>();

    /**
     * Keeps the Activity for later text refreshes and passes the locale saved in HubPrefs to
     * UiHelper.setAppLanguage before this model reads any string resource.
     */
    public CommentViewModel(Application application, Activity activity) {
        super(application);
        this.activity = activity;
        UiHelper.setAppLanguage(application, HubPrefs.getLocale(application));
    }

    /**
     * extractComment updates the count from the response. On failure the error is posted as a
     * toast and a new Comment goes on to commentObserver, which publishes only comments with a
     * non-zero id.
     */
    public void createComment(int itemId, CommentRequest request) {
        // doOnSubscribe, doFinally and map run on the io thread chosen by subscribeOn, so every
        // hook and extract method uses postValue rather than setValue.
        HubApiClient.getInstance().addComment(itemId, request)
                .doOnSubscribe(this::onCreateCommentLoading)
                .doFinally(this::onCreateCommentLoadComplete)
                .map(this::extractComment)
                .onErrorReturn(new Function<Throwable, Comment>() {

                    @Override
                    public Comment apply(Throwable throwable) throws Exception {
                        errorToast.postValue(
                                new WrappedException(throwable, ERROR_TOAST));
                        // Returning a value here keeps the stream out of onError, which
                        // commentObserver leaves empty.
                        return new Comment();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentObserver);
    }

    /**
     * No toast is raised on failure. Instead, the passed comment's liked flag is flipped and its
     * count is moved with it, and the comment goes to commentObserver as though the server had
     * returned it.
     */
    public void likeComment(Comment commentToLike, int itemId, int commentId,
                            LikeRequest request) {
        HubApiClient.getInstance().likeComment(itemId, commentId, request)
                .doOnSubscribe(this::onLikeLoading)
                .doFinally(this::onLikeLoadComplete)
                .map(this::extractComment)
                .onErrorReturn(new Function<Throwable, Comment>() {

                    @Override
                    public Comment apply(Throwable throwable) throws Exception {
                        // The count is read after the flip, so its direction follows the new
                        // state. For example, liked true with 5 likes becomes false with 4, and
                        // liked false with 5 likes becomes true with 6.
                        commentToLike.setLiked(!commentToLike.isLiked());
                        commentToLike.setLikeCount(commentToLike.isLiked() ?
                                commentToLike.getLikeCount() + 1 : commentToLike.getLikeCount() - 1);
                        return commentToLike;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentObserver);
    }

    /**
     * The server's CommentReplies goes through extractReplies, which sets commentCount from the
     * parent's replyCount, so the count holds a reply count after this call.
     */
    public void replyToComment(int itemId, int commentId, CommentRequest request) {
        HubApiClient.getInstance().replyToComment(itemId, commentId, request)
                .doOnSubscribe(this::onRepliesLoading)
                .doFinally(this::onRepliesLoadComplete)
                .map(this::extractReplies)
                .onErrorReturn(new Function<Throwable, CommentReplies>() {

                    @Override
                    public CommentReplies apply(Throwable throwable) throws Exception {
                        errorToast.postValue(
                                new WrappedException(throwable, ERROR_TOAST));
                        return new CommentReplies();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(repliesObserver);
    }

    /**
     * Mirrors likeComment for a reply: on failure the target's liked flag is flipped, its count
     * follows the new state (true with 2 becomes false with 1), and the target is passed on to
     * repliesObserver.
     */
    public void likeReplies(CommentReplies target, int itemId, int commentId, LikeRequest request) {
        HubApiClient.getInstance().likeCommentReply(itemId, commentId, request)
                .doOnSubscribe(this::onLikeRepliesLoading)
                .doFinally(this::onLikeRepliesLoadComplete)
                .map(this::extractReplies)
                .onErrorReturn(new Function<Throwable, CommentReplies>() {

                    @Override
                    public CommentReplies apply(Throwable throwable) throws Exception {
                        target.setLiked(!target.isLiked());
                        target.setLikeCount(target.isLiked() ? target.getLikeCount() + 1 : target.getLikeCount() - 1);
                        return target;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(repliesObserver);
    }


    /**
     * Page 0 is the first page. Only that page turns on the surveyLoadingState spinner, but
     * doFinally turns it off after every page.
     */
    public void loadCommentsPage(int itemId, final int page) {
        HubApiClient.getInstance().getComments(itemId, page)
                .doOnSubscribe(disposable -> onCommentsPageLoading(page, disposable))
                .doFinally(this::onCommentsPageLoadComplete)
                .map(this::extractComments)
                .onErrorReturn(new Function<Throwable, List<Comment>>() {
                    @Override
                    public List<Comment> apply(Throwable throwable) throws Exception {
                        WrappedException error;
                        // A 409 on a milestone item becomes the ordinary empty-comments message
                        // for the error view. Any other failure, including the ValidationException
                        // that extractComments throws for an empty page, is wrapped as it is.
                        if (throwable instanceof HttpException) {
                            if(((HttpException) throwable).code() == HttpURLConnection.HTTP_CONFLICT
                                    && commentType == CommentFragment.MilestoneType.MILESTONE.getValue()){
                                error =
                                        new WrappedException(new SdkException(getApplication().getString(StringIds.empty_msg_comments), ERROR_VIEW),
                                                ERROR_VIEW);
                            }else {
                                error =
                                        new WrappedException(throwable, ERROR_VIEW);
                            }
                        } else {
                            error =
                                    new WrappedException(throwable, ERROR_VIEW);
                        }
                        // Marked ERROR_VIEW so the failure is shown in place of the list rather
                        // than as a toast.
                        errorToast.postValue(error);

                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentsObserver);
    }
    /**
     * Loads one comment with a page of its replies through getCommentReplies. Page 0 turns the
     * loading state on, and any page turns it off.
     */
    public void fetchComment(int commentId, final int page) {
        HubApiClient.getInstance().getCommentReplies(commentId, page)
                .doOnSubscribe(disposable -> setLoadingIfFirstPage(page, disposable))
                .doFinally(this::onPageLoadComplete)
                .map(this::extractFetchedComment)
                .onErrorReturn(new Function<Throwable, Comment>() {
                    @Override
                    public Comment apply(Throwable throwable) throws Exception {
                        WrappedException error;
                        // Same 409-on-milestone mapping as loadCommentsPage, so both loads show
                        // the same empty text for that case.
                        if (throwable instanceof HttpException) {
                            if(((HttpException) throwable).code() == HttpURLConnection.HTTP_CONFLICT
                                    && commentType == CommentFragment.MilestoneType.MILESTONE.getValue()){
                                error =
                                        new WrappedException(new SdkException(getApplication().getString(StringIds.empty_msg_comments), ERROR_VIEW),
                                                ERROR_VIEW);
                            }else {
                                error =
                                        new WrappedException(throwable, ERROR_VIEW);
                            }
                        } else {
                            error =
                                    new WrappedException(throwable, ERROR_VIEW);
                        }
                        errorToast.postValue(error);

                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentFetchObserver);
    }

    /**
     * Returns the page's comments after refreshing each one's display and translated text with the
     * flag false. A response without data returns an empty list, which commentsObserver turns into
     * the empty message. An empty data list throws instead, and onErrorReturn posts that error for
     * the view.
     */
    public final List<Comment> extractComments(BaseModel<List<Comment>> baseModel) throws Exception {
        if (baseModel.hasData()) {
            // Pagination is read without a null check here, unlike extractFetchedComment, so a
            // response that has data must carry pagination.
            hasNext = baseModel.getPagination().hasMore();
            commentCount.postValue(baseModel.getPagination().getTotalRecords());
            // hasNext and the total have already been set when this throws, so an empty page still
            // updates them.
            if (baseModel.getData() != null && baseModel.getData().isEmpty()) {
                throw new ValidationException(buildEmptyMessage(), ERROR_VIEW);
            }
            if(baseModel.getData() != null && baseModel.getData().size() > 0){
                for (int i = 0; i < baseModel.getData().size(); i++) {
                    baseModel.getData().get(i).refreshDisplay(activity, false);
                    baseModel.getData().get(i).refreshTranslated(activity, false);
                }
            }else{
                // Reached only when data is null. postValue keeps only the latest pending value,
                // so this 0 usually replaces the total posted a few lines above.
                commentCount.postValue(0);
            }

            return baseModel.getData();
        } else {
            return new ArrayList<>();
        }
    }
    /**
     * Pagination is optional here: without it, hasNext and commentCount keep their previous
     * values. The single comment's text is refreshed with the flag false, as in list loads.
     */
    public final Comment extractFetchedComment(BaseModel<Comment> baseModel) throws Exception {
        if (baseModel.hasData()) {
            if (baseModel.getPagination() != null) {
                hasNext = baseModel.getPagination().hasMore();
                commentCount.postValue(baseModel.getPagination().getTotalRecords());
            }
            if (baseModel.getData() != null) {
                baseModel.getData().refreshDisplay(activity, false);
                baseModel.getData().refreshTranslated(activity, false);
            }
            return baseModel.getData();
        } else {
            // A response without data is treated as empty. onErrorReturn then wraps this
            // ValidationException for the error view.
            throw new ValidationException(buildEmptyMessage(), ERROR_VIEW);
        }
    }

    /**
     * Shared by create, like and edit. The display and translated text are refreshed with the flag
     * true, unlike the false used for list and fetch loads.
     */
    public final Comment extractComment(BaseModel<Comment> baseModel) throws Exception {
        if (baseModel.hasData()) {
            if (baseModel.getData() != null) {
                // The server's commentCount becomes the new total. Without data the current value
                // goes up by one, for example 7 becomes 8.
                commentCount.postValue(baseModel.getData().getCommentCount());
            } else {
                commentCount.postValue(commentCount.getValue() + 1);
            }
            if(baseModel.getData() != null) {
                baseModel.getData().refreshDisplay(activity, true);
                baseModel.getData().refreshTranslated(activity, true);
            }
            return baseModel.getData();
        } else {
            // createComment and editComment turn this throw into a toast. likeComment turns it
            // into the local flip of the liked state.
            throw new SdkException(baseModel.getErrorMessage(), ERROR_TOAST);
        }
    }

    /**
     * Shared by reply, like-reply and edit-reply. The count comes from the parent's replyCount, or
     * goes up by one when no parent is returned.
     */
    public final CommentReplies extractReplies(BaseModel<CommentReplies> baseModel) throws Exception {
        if (baseModel.hasData()) {
            if (baseModel.getData() != null && baseModel.getData().getParent() != null) {
                commentCount.postValue(baseModel.getData().getParent().getReplyCount());
            } else {
                commentCount.postValue(commentCount.getValue() + 1);
            }
            if(baseModel.getData() != null) {
                // Replies build their text through buildCommentText and buildTranslatedText rather
                // than refreshDisplay, always with the flag true.
                baseModel.getData().buildCommentText(activity, true);
                baseModel.getData().buildTranslatedText(activity, true);
            }
            return baseModel.getData();
        }else{
            throw new SdkException(baseModel.getErrorMessage(), ERROR_TOAST);
        }
    }

    /**
     * Later pages load without switching the spinner on, so appended pages do not blank the
     * screen.
     */
    private void onCommentsPageLoading(int page, Disposable disposable) throws Exception {
        if (page == 0) {
            surveyLoadingState.postValue(LOADING);
        }
    }

    /**
     * Runs for every page, including pages that never set LOADING.
     */
    private void onCommentsPageLoadComplete() throws Exception {
        surveyLoadingState.postValue(LOADING_COMPLETED);
    }

    /**
     * Each hook pair below sets one channel to LOADING on subscribe and to LOADING_COMPLETED in
     * doFinally. doFinally runs on success, on error and on dispose.
     */
    private void onCommentLoading(Disposable disposable) throws Exception {
        loadingState.postValue(LOADING);
    }

    private void onCommentLoadComplete() throws Exception {
        loadingState.postValue(LOADING_COMPLETED);
    }

    private void onCreateCommentLoading(Disposable disposable) throws Exception {
        loadingState.postValue(LOADING);
    }

    private void onCreateCommentLoadComplete() throws Exception {
        loadingState.postValue(LOADING_COMPLETED);
    }

    private void onLikeLoading(Disposable disposable) throws Exception {
        loadingState.postValue(LOADING);
    }

    private void onLikeLoadComplete() throws Exception {
        loadingState.postValue(LOADING_COMPLETED);
    }

    private void onReplyLoading(Disposable disposable) throws Exception {
        loadingState.postValue(LOADING);
    }

    private void onReplyLoadComplete() throws Exception {
        loadingState.postValue(LOADING_COMPLETED);
    }


    private void onLikeRepliesLoading(Disposable disposable) throws Exception {
        loadingState.postValue(LOADING);
    }

    private void onLikeRepliesLoadComplete() throws Exception {
        loadingState.postValue(LOADING_COMPLETED);
    }
    private void onRepliesLoading(Disposable disposable) throws Exception {
        loadingState.postValue(LOADING);
    }

    private void onRepliesLoadComplete() throws Exception {
        loadingState.postValue(LOADING_COMPLETED);
    }
    /**
     * Deletes, translations, reply deletes and user searches report on surveyLoadingState, so they
     * do not clash with the loadingState used by edits and likes.
     */
    private void onDeleteLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LOADING);
    }

    private void onDeleteLoadComplete() throws Exception {
        surveyLoadingState.postValue(LOADING_COMPLETED);
    }
    private void onTranslationLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LOADING);
    }

    private void onTranslationLoadComplete() throws Exception {
        surveyLoadingState.postValue(LOADING_COMPLETED);
    }
    private void onDeleteRepliesLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LOADING);
    }

    private void onDeleteRepliesLoadComplete() throws Exception {
        surveyLoadingState.postValue(LOADING_COMPLETED);
    }

    private void onUsersLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LOADING);
    }

    private void onUsersLoadComplete() throws Exception {
        surveyLoadingState.postValue(LOADING_COMPLETED);
    }

    /**
     * Receives the result of every comment page load.
     */
    public Observer<List<Comment>> commentsObserver = new Observer<List<Comment>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<Comment> commentList) {
            // A null or empty list first clears the shown comments by posting an empty list, and
            // then posts the empty-state message as a ValidationException for the error view.
            if (commentList != null && commentList.size() > 0) {
                comments.postValue(commentList);
            } else {
               comments.postValue( new ArrayList<Comment>());
               errorToast.postValue(new ValidationException(buildEmptyMessage(), ERROR_VIEW));
            }
        }

        @Override
        public void onError(Throwable e) {
            showCommentsError(CommentViewModel.this, e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Only logs through the inherited logError; the user-facing error has already been posted by
     * onErrorReturn upstream.
     */
    public static void showCommentsError(CommentViewModel commentViewModel, Throwable e) {
        commentViewModel.logError(e);
    }

    public Observer<List<UserData>> usersObserver = new Observer<List<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<UserData> userList) {
            // Empty results, including the fallback list from loadUsers' error handler, leave
            // users at its previous value.
            if (!userList.isEmpty()) {
                users.postValue(userList);
            }
        }

        @Override
        public void onError(Throwable e) {
            showUsersError(CommentViewModel.this, e);
        }

        @Override
        public void onComplete() {

        }
    };

    public static void showUsersError(CommentViewModel commentViewModel, Throwable e) {
        commentViewModel.logError(e);
    }

    /**
     * Shared by createComment, likeComment and editComment. Each of them converts failures into
     * values, so only onNext does any work.
     */
    public Observer<Comment> commentObserver = new Observer<Comment>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Comment comment) {
            // Comments with an id of 0 are dropped rather than published to replyResult.
            if (comment.getCommentId() != 0) {
                replyResult.postValue(comment);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    public Observer<CommentReplies> repliesObserver = new Observer<CommentReplies>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(CommentReplies reply) {
            // Replies with an id of 0 are dropped, which filters out whatever the error handlers
            // return when its id is 0.
            if (reply.getCommentId() != 0) {
                replies.postValue(reply);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
    public Observer<Comment> commentFetchObserver = new Observer<Comment>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Comment comment) {
            // Every value is published without an id check, unlike commentObserver.
            commentResult.postValue(comment);
        }

        @Override
        public void onError(Throwable e) {
            // Only logs the error; the message shown to the user is posted by fetchComment's
            // onErrorReturn.
            showCommentError(CommentViewModel.this, e);
        }

        @Override
        public void onComplete() {

        }
    };
    public static void showCommentError(CommentViewModel commentViewModel, Throwable e) {
        commentViewModel.logError(e);
    }
    public Observer<DeletedComment> deletedCommentObserver = new Observer<DeletedComment>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(DeletedComment deleted) {
            // Every value is posted, so subscribers also receive the blank DeletedComment returned
            // after a failed delete.
            deletedComment.postValue(deleted);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
    /**
     * Goes through extractDeletedReply, which leaves commentCount unchanged.
     */
    public void deleteReply(int itemId, int replyId) {
        HubApiClient.getInstance().deleteReply(itemId, replyId)
                .doOnSubscribe(this::onDeleteRepliesLoading)
                .doFinally(this::onDeleteRepliesLoadComplete)
                .map(this::extractDeletedReply)
                .onErrorReturn(new Function<Throwable, DeletedComment>() {

                    @Override
                    public DeletedComment apply(Throwable throwable) throws Exception {
                        errorToast.postValue(
                                new WrappedException(throwable, ERROR_TOAST));
                        return new DeletedComment();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deletedCommentObserver);
    }
    /**
     * Takes only an id. extractDeletedComment lowers the shared count by one when the delete
     * succeeds.
     */
    public void deleteComment(int itemId) {
        HubApiClient.getInstance().deleteContentComment(itemId)
                .doOnSubscribe(this::onDeleteLoading)
                .doFinally(this::onDeleteLoadComplete)
                .map(this::extractDeletedComment)
                .onErrorReturn(new Function<Throwable, DeletedComment>() {

                    @Override
                    public DeletedComment apply(Throwable throwable) throws Exception {
                        errorToast.postValue(
                                new WrappedException(throwable, ERROR_TOAST));
                        return new DeletedComment();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deletedCommentObserver);
    }
    public final DeletedComment extractDeletedComment(BaseModel<DeletedComment> deletedCommentBaseModel) throws Exception {
        if (deletedCommentBaseModel.hasData()) {
            // Uses the last value delivered to LiveData. For example, 5 becomes 4; when no count
            // has been delivered yet, 0 is posted instead of a negative number.
            if(commentCount != null && commentCount.getValue() != null) {
                commentCount.postValue(commentCount.getValue() - 1);
            }else{
                commentCount.postValue(0);
            }
            return deletedCommentBaseModel.getData();
        } else {
            throw new SdkException(deletedCommentBaseModel.getErrorMessage(), ERROR_TOAST);
        }
    }

    /**
     * Returns the data when present. Otherwise it throws an SdkException for a toast; deleteReply
     * catches it and posts it wrapped.
     */
    public final DeletedComment extractDeletedReply(BaseModel<DeletedComment> deletedCommentBaseModel) throws Exception {
        if (deletedCommentBaseModel.hasData()) {
            return deletedCommentBaseModel.getData();
        } else {
            throw new SdkException(deletedCommentBaseModel.getErrorMessage(), ERROR_TOAST);
        }
    }
    /**
     * The result goes through extractComment, so commentCount is replaced by the edited comment's
     * commentCount, and the comment reaches replyResult.
     */
    public void editComment(int itemId, int reactionId, CommentRequest commentRequest){
        HubApiClient.getInstance().editComment(itemId, reactionId, commentRequest)
                .doOnSubscribe(this::onCommentLoading)
                .doFinally(this::onCommentLoadComplete)
                .map(this::extractComment)
                .onErrorReturn(new Function<Throwable, Comment>() {

                    @Override
                    public Comment apply(Throwable throwable) throws Exception {
                        errorToast.postValue(
                                new WrappedException(throwable, ERROR_TOAST));
                        return new Comment();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentObserver);
    }

    /**
     * Uses the same replies path as replyToComment: the count is taken from the parent's
     * replyCount and the result goes to the replies LiveData.
     */
    public void editReply(int itemId, int commentId, int replyId, CommentRequest commentRequest) {
        HubApiClient.getInstance().updateReply(itemId, commentId, replyId, commentRequest)
                .doOnSubscribe(this::onReplyLoading)
                .doFinally(this::onReplyLoadComplete)
                .map(this::extractReplies)
                .onErrorReturn(new Function<Throwable, CommentReplies>() {

                    @Override
                    public CommentReplies apply(Throwable throwable) throws Exception {
                        errorToast.postValue(
                                new WrappedException(throwable, ERROR_TOAST));
                        return new CommentReplies();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(repliesObserver);
    }

    /**
     * Searches users matching loadText for the given page, reporting on surveyLoadingState.
     */
    public void loadUsers(String loadText, int pageNumber) {
        HubApiClient.getInstance().searchSocialPostUsers(loadText, pageNumber)
                .doOnSubscribe(this::onUsersLoading)
                .doFinally(this::onUsersLoadComplete)
                .map(this::extractUsers)
                .onErrorReturn(new Function<Throwable, List<UserData>>() {

                    @Override
                    public List<UserData> apply(Throwable throwable) throws Exception {
                        // Only a 401 raises an alert. Every other failure, including the
                        // GeneralException from extractUsers, silently becomes an empty list.
                        if (throwable instanceof HttpException) {
                            if (((HttpException) throwable).code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                errorToast.postValue(
                                        new WrappedException(throwable, ERROR_ALERT));
                            }
                        }
                        return new ArrayList<UserData>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(usersObserver);
    }

    /**
     * Sets hasNextUsers from the pagination, which must be present when the response has data. A
     * response without data throws with ERROR_NONE, and loadUsers' handler swallows that throw.
     */
    public final List<UserData> extractUsers(BaseModel<List<UserData>> baseModel) throws Exception {
        if (baseModel.hasData()) {
            hasNextUsers = baseModel.getPagination().hasMore();
            return baseModel.getData();
        } else {
            throw new GeneralException(getApplication().getResources()
                    .getString(StringIds.empty_data), ERROR_NONE);
        }
    }

    /**
     * Defers building the request until subscription, so buildFlagRequest runs on the io thread
     * that flagComment subscribes on. Each callable owns its own JSONObject.
     */
    public final Callable<FlagRequest> buildFlagCallable(final String comment, final int type) {
        final JSONObject jsonObject = new JSONObject();
        return new Callable<FlagRequest>() {
            @Override
            public FlagRequest call() throws Exception {
                return buildFlagRequest(comment, jsonObject, type);
            }
        };
    }

    /**
     * Example: comment "spam" with type 2 gives {"comment":"spam","flagged":true,"type":2}. A null
     * or empty comment leaves the comment key out. The JSON is then parsed by Gson, so
     * FlagRequest's mapping must accept these keys.
     */
    public static FlagRequest buildFlagRequest(String comment, JSONObject jsonObject, int type) throws Exception {
        if (!TextUtils.isEmpty(comment)) {
            jsonObject.put("comment", comment);
        }
        jsonObject.put("flagged", true);
        jsonObject.put("type", type);
        return GsonProvider.getGson().fromJson(jsonObject.toString(), FlagRequest.class);
    }

    /**
     * Returns the raw ObservableSource, which flagComment's flatMap treats as a stream of
     * BaseModel<Comment>.
     */
    public static ObservableSource requestFlag(int contentId, FlagRequest request) throws Exception {
        return HubApiClient.getInstance().flagComment(contentId, request);
    }
    private void onFlagLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LOADING);
    }

    private void onFlagLoadComplete() throws Exception {
        surveyLoadingState.postValue(LOADING_COMPLETED);
    }
    /**
     * A response without data becomes an SdkException marked ERROR_ALERT, which
     * updateCommentObserver shows as an alert.
     */
    public final Comment extractFlaggedComment(BaseModel<Comment> baseModel) throws Exception {
        if (baseModel.hasData()) {
            return baseModel.getData();
        } else {
            throw new SdkException(baseModel.getErrorMessage(), ERROR_ALERT);
        }
    }
    /**
     * flagComment has no onErrorReturn, so any failure in building the request, in the network
     * call or in extractFlaggedComment arrives in this observer's onError.
     */
    public Observer<Comment> updateCommentObserver = new Observer<Comment>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Comment comment) {
            updatedComment.postValue(comment);
        }

        @Override
        public void onError(Throwable e) {
            // Always marked ERROR_ALERT, whatever the failure was.
            errorToast.postValue(
                    new WrappedException(e, ERROR_ALERT));
        }

        @Override
        public void onComplete() {

        }
    };
    /**
     * Builds the flag request from the callable, sends it with flatMap, unwraps it with
     * extractFlaggedComment and publishes it to updatedComment.
     */
    public void flagComment(int interactionId, String comment, int type) {
        Observable.fromCallable(buildFlagCallable(comment, type))
                .flatMap(new Function<FlagRequest, ObservableSource<BaseModel<Comment>>>() {
                    @Override
                    public ObservableSource<BaseModel<Comment>> apply(FlagRequest flagRequest) throws Exception {
                        return requestFlag(interactionId, flagRequest);
                    }
                })
                .doOnSubscribe(this::onFlagLoading)
                .doFinally(this::onFlagLoadComplete)
                .map(this::extractFlaggedComment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateCommentObserver);
    }

    /**
     * Same first-page rule as onCommentsPageLoading: an offset of 0 alone turns loading on.
     */
    private void setLoadingIfFirstPage(int offset, Disposable disposable) throws Exception {
        if (offset == 0) {
            surveyLoadingState.postValue(LOADING);
        }
    }

    private void onPageLoadComplete() throws Exception {
        surveyLoadingState.postValue(LOADING_COMPLETED);
    }

    /**
     * The getters below return the live fields themselves, so callers can post values to them
     * directly.
     */
    public MutableLiveData<Integer> getCountLiveData() {
        return commentCount;
    }

    public MutableLiveData<List<Comment>> getCommentsLiveData() {
        return comments;
    }

    /**
     * A single channel for toasts, alerts, error views and silent errors. The mode inside each
     * WrappedException or SdkException says how it is meant to be shown.
     */
    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public MutableLiveData<Comment> getCommentLiveData() {
        return commentResult;
    }

    /**
     * Carries results from create, like and edit of top-level comments.
     */
    public MutableLiveData<Comment> getReplyLiveData() {
        return replyResult;
    }

    public MutableLiveData<Comment> getUpdatedCommentLiveData() {
        return updatedComment;
    }

    public MutableLiveData<CommentReplies> getRepliesLiveData() {
        return replies;
    }

    public MutableLiveData<DeletedComment> getDeletedLiveData() {
        return deletedComment;
    }
    public MutableLiveData<List<UserData>> getUsersLiveData() {
        return users;
    }

    public MutableLiveData<LoadingState> getLoadingStateLiveData() {
        return loadingState;
    }

    /**
     * Returns the inherited surveyLoadingState used by page loads, deletes, flags, user searches
     * and translations.
     */
    public MutableLiveData<LoadingState> getStatusLiveData() {
        return surveyLoadingState;
    }
    public MutableLiveData<BaseModel<Translation>> getTranslationLiveData() {
        return translation;
    }

    /**
     * The next extractComments or extractFetchedComment call overwrites this value.
     */
    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isHasNextUsers() {
        return hasNextUsers;
    }

    /**
     * Stores the context that buildEmptyMessage and the 409 handling in page loads read. Call it
     * before loading, and pass a user when the item is a milestone and commenting is allowed.
     */
    public void setCommentContext(int commentType, boolean canComment, boolean canReply, UserData user) {
        this.commentType = commentType;
        this.canComment = canComment;
        this.user = user;
    }

    /**
     * HubPrefs.currentLanguage is read at each call, so a language change applies to the next
     * translation request.
     */
    public final Map<String, String> buildTranslationParams() {
        Map<String, String> map = new HashMap<>();
        map.put("langCode", HubPrefs.currentLanguage);
        return map;
    }
    /**
     * Has no onErrorReturn, so network failures and failures inside extractTranslation reach
     * translationObserver.onError.
     */
    public void translateComment(int commentId, int contentId) {
        HubApiClient.getInstance().getCommentTranslation(commentId, contentId, buildTranslationParams())
                .doOnSubscribe(this::onTranslationLoading)
                .doFinally(this::onTranslationLoadComplete)
                .map(this::extractTranslation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(translationObserver);
    }
    public Observer<BaseModel<Translation>> translationObserver = new Observer<BaseModel<Translation>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<Translation> translationBaseModel) {
            // Posts the whole BaseModel, so subscribers read the Translation through getData.
            translation.postValue(translationBaseModel);
        }

        @Override
        public void onError(Throwable e) {
            // Marked ERROR_NONE, and a blank translation follows so that subscribers to
            // translation still receive a value after a failure.
            errorToast.postValue(
                    new WrappedException(e, ERROR_NONE));
            // The empty translation has blank text, an id of 0 and a blank type.
            BaseModel<Translation> emptyTranslation = new BaseModel<Translation>();
            Translation translation = new Translation();
            translation.setTranslatedText("");
            translation.setId(0);
            translation.setType("");
            emptyTranslation.setData(translation);
            CommentViewModel.this.translation.postValue(emptyTranslation);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * A model with data is returned unchanged. Otherwise a new model's data is given blank text,
     * an id of 0 and a blank type, and that model is returned.
     */
    public final BaseModel<Translation> extractTranslation(BaseModel<Translation> baseModel) throws Exception {
        if (baseModel.hasData()) {
            return baseModel;
        } else {
            BaseModel<Translation> emptyTranslation = new BaseModel<Translation>();
            emptyTranslation.getData().setTranslatedText("");
            emptyTranslation.getData().setId(0);
            emptyTranslation.getData().setType("");
            return emptyTranslation;
        }
    }

    /**
     * Starts from the general empty-comments text. A milestone item with commenting allowed gets
     * the wish prompt followed by a space and a name. Any other item with commenting allowed gets
     * the comment prompt. A milestone item without commenting keeps the general text.
     */
    public String buildEmptyMessage() {
        emptyMessage = getApplication()
                .getString(StringIds.empty_msg_comments);
        if (commentType == CommentFragment.MilestoneType.MILESTONE.getValue()) {
            if (canComment) {
                emptyMessage = getApplication()
                        .getString(StringIds.empty_msg_wish_can_wish) + " "
                        + (user.getPreferredName() != null && !user.getPreferredName().isEmpty()
                        && !user.getPreferredName().equalsIgnoreCase("")
                        ? user.getPreferredName() : user.getFirstName());
            }
        } else if (canComment) {
            emptyMessage = getApplication()
                    .getString(StringIds.empty_msg_wish_can_comment);
        }
        return emptyMessage;
    }
}
