/*
 * Relays comment-card taps to a ContentListener and fetches comment translations for a
 * TranslationListener. Tap handlers take one of two routes: they send an integer code with the
 * content and position to onItemUpdated, or they send the comment's first nested comment with a
 * string tag to onCommentReplied. translateComment requests a translation on the io scheduler,
 * checks it with checkTranslation, and sends the result to the viewer on the main thread. The
 * constructor rejects a null listener, so the handlers call it without checking.
 */
package app.content;

import android.os.Handler;
import android.os.Looper;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.socialfeed.models.Translation;

import app.api.HubApiClient;
import app.listeners2.ContentListener;
import app.milestones.TranslationListener;
import app.prefs.HubPrefs;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CommentPresenter {

    public boolean compactView;
    /**
     * The comment this presenter serves; translateComment reads its id and its first nested
     * comment.
     */
    public Content content;
    /**
     * Row index used by onReplyClick and onShareClick; the other handlers use the position passed
     * to them.
     */
    public int position;
    public ContentListener listener;
    /**
     * Receives the clear, result and fallback callbacks from translateComment.
     */
    public TranslationListener viewer;

    public CommentPresenter(ContentListener listener, Content content, int position, TranslationListener viewer) throws Exception {
        new Observer<Content>() {

            @Override
            public void onSubscribe(Disposable d) { }

            @Override
            public void onNext(Content content) { }

            @Override
            public void onError(Throwable e) { }

            @Override
            public void onComplete() { }

        };
        this.compactView = compactView;
        this.listener = listener;
        this.viewer = viewer;
        this.content = content;
        this.position = position;

        // The check runs after the fields are set, but the throw means the caller never gets the
        // instance.
        if (listener == null) {
            throw new SdkException("OnBirthdayAndAnniversaryListener is not implemented");
        }
    }

    public Content getCommentContent() throws Exception {
        return content;
    }

    /**
     * Assumes the comment has at least one nested comment, because get(0) is read unconditionally;
     * the same holds for every handler that calls onCommentReplied.
     */
    public void onProfileClick(int position, Content comment) throws Exception {
        listener.onCommentReplied(comment.getComments().get(0), "onCommentProfileClick", comment, position);
    }

    /**
     * Code 7 goes through onItemUpdated, unlike the other like handlers, which go through
     * onCommentReplied with a tag.
     */
    public void onLikeClick(int position, Content comment) throws Exception {
        listener.onItemUpdated(7, comment, position);
    }

    public void onLikeParentClick(int position, Content comment) throws Exception {
        listener.onCommentReplied(comment.getComments().get(0), "onLikeParentComment", comment, position);
    }

    public void onLikeCountClick(int position, Content comment) throws Exception {
        listener.onCommentReplied(comment.getComments().get(0), "onLikeCountComment", comment, position);
    }

    /**
     * Uses the stored content and position rather than arguments; onShareClick does the same with
     * code 6.
     */
    public void onReplyClick() throws Exception {
        listener.onItemUpdated(1, content, position);
    }

    public void onShareClick() throws Exception {
        listener.onItemUpdated(6, content, position);
    }

    /**
     * The content parameter shadows the field, so the reported item is the one passed in.
     */
    public void onReportClick(int position, Content content) throws Exception {
        listener.onItemUpdated(2, content, position);
    }

    public void onMenuParentClick(int position, Content comment) throws Exception {
        listener.onCommentReplied(comment.getComments().get(0), "onMenuParentComment", comment, position);
    }

    public void onReplyParentClick(int position, Content comment) throws Exception {
        listener.onCommentReplied(comment.getComments().get(0), "onReplyParentComment", comment, position);
    }

    public void onCommentRemoved(int position) throws Exception { }

    /**
     * Only position is captured for the result; translationId and the stored content's id key the
     * request.
     */
    public void translateComment(final int position, int translationId) {
        HubApiClient.getInstance().getCommentTranslation(content.getId(), translationId, buildLanguageParams())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override public void accept(Disposable disposable) throws Exception {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                viewer.onTranslationCleared();
                            }
                        });
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .map(model -> checkTranslation(model))
                .onErrorReturn(new Function<Throwable, BaseModel<Translation>>() {
                    @Override
                    public BaseModel<Translation> apply(Throwable throwable) throws Exception {
                        new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<Translation>>() {

                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(BaseModel<Translation> base) {
                        // The validated model goes to the viewer together with the position given
                        // to translateComment.
                        viewer.onTranslated(base, position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the viewer gets the stored content's first nested comment
                        // instead of a translation.
                        viewer.onCommentTranslated(content.getComments().get(0), position);
                    }

                    @Override
                    public void onComplete() { }

                });
    }

    /**
     * Reads HubPrefs.currentLanguage at each call, so a language change applies to the next
     * request; the map holds only the langCode entry.
     */
    public final Map<String, String> buildLanguageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("langCode", HubPrefs.currentLanguage);
        return params;
    }

    /**
     * Returns the same model when hasData is true; otherwise it throws SdkException carrying the
     * model's error message.
     */
    public final BaseModel<Translation> checkTranslation (BaseModel<Translation> base) throws Exception {
        if (!base.hasData()) {
            throw new SdkException(base.getErrorMessage());
        }

        return base;
    }
}
