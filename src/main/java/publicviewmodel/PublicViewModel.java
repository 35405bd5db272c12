/*
 * Fetches one page of public posts per loadContents call and publishes it through LiveData that
 * the screen observes, together with a loading state and errors. The request and the unwrapping in
 * extractContents run on the io scheduler, and the observer runs on the main thread.
 * extractContents also records in nextPage whether another page exists, which hasNextPage reports
 * to the caller deciding whether to page on. Loading state and errors go into fields inherited
 * from the parent view model.
 */
package publicviewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.network.LoadingState;

import java.util.ArrayList;
import java.util.List;

import app.api.HubApiClient;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The public news list of the signed-out screens: GET pub/content/posts, page by page. Each page
 * is posted on its own; the caller adds it to what it shows (page 0 replaces the list).
 */
public class PublicViewModel extends InteractionDetailViewModel {

    public MutableLiveData<List<Content>> contents = new MutableLiveData<>();
    /**
     * Written by extractContents on the io thread and cleared in onError. It is false until the
     * first reply arrives, so nothing pages on before then.
     */
    public boolean nextPage = false;

    public PublicViewModel(Application application) {
        super(application);
    }

    public LiveData<List<Content>> getContents() {
        return contents;
    }

    public LiveData<Throwable> getErrors() {
        return errorToast;
    }

    /**
     * Only showLoading and hideLoading write this inherited field here.
     */
    public LiveData<LoadingState> getNetworkStatus() {
        return surveyLoadingState;
    }

    public boolean hasNextPage() {
        return nextPage;
    }

    /**
     * The Disposable is taken only to fit doOnSubscribe's consumer. The call runs on the io thread
     * because doOnSubscribe sits before subscribeOn, hence postValue and not setValue.
     */
    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Turns the reply envelope into the page's items, or throws so that the chain goes to onError.
     * A null reply and a reply without data both become a GeneralException for the error view; the
     * latter carries the server's message.
     */
    public final List<Content> extractContents(BaseModel<List<Content>> model) throws Exception {
        if (model == null) {
            throw new GeneralException(ErrorDisplayMode.ERROR_VIEW);
        }
        if (!model.hasData()) {
            throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_VIEW);
        }
        // Example: pagination with hasMore true gives nextPage true, while a reply with no
        // pagination gives false and ends paging.
        nextPage = model.getPagination() != null && model.getPagination().hasMore();
        // If getData is null after the hasData check, an empty page is posted instead of null.
        return model.getData() != null ? model.getData() : new ArrayList<>();
    }

    /**
     * The page number is sent as the list offset, the way the public service pages.
     */
    public void loadContents(int page) {
        // doFinally posts LOADING_COMPLETED after completion, after any error (an exception from
        // extractContents included) and on disposal.
        HubApiClient.getInstance().getPublicPosts(page)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .map(this::extractContents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Content>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Content> list) {
                        contents.postValue(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed page nothing more is paged until a later reply sets
                        // nextPage again.
                        nextPage = false;
                        errorToast.postValue(new WrappedException(e, ErrorDisplayMode.ERROR_VIEW));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
