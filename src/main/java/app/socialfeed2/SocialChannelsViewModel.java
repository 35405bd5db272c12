/*
 * Backs a list of social channels with optional search. searchChannels records the search term and
 * calls the channels endpoint, posting loading start and end to the inherited surveyLoadingState.
 * It checks the response in checkChannelsResponse on the io thread and hands the result to
 * channelsObserver, which publishes it through channelsLiveData. Empty results and failures become
 * view-mode errors posted to errorToast, and their message depends on whether a search term was
 * set.
 */
package app.socialfeed2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources2.StringResources;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.network.LoadingState;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;



public class SocialChannelsViewModel extends InteractionDetailViewModel {
    /**
     * Reset on every search. It is an empty string when the map has no search key, which selects
     * the generic empty message naming the channels title.
     */
    public String searchQuery;
    public MutableLiveData<BaseModel<ArrayList<SocialChannelModel>>> channelsLiveData;
    public Activity activity;
    /**
     * Updated only from the pagination of a response with data, so it keeps its previous value
     * when pagination is missing.
     */
    public boolean hasMore;

    /**
     * Only the LiveData is created here. The activity and bundle arguments are not stored, so the
     * activity field stays null.
     */
    public SocialChannelsViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        this.channelsLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<Throwable> getErrorEvents() {
        return errorToast;
    }

    public LiveData<BaseModel<ArrayList<SocialChannelModel>>> getChannels() {
        return channelsLiveData;
    }

    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);

    }
    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);

    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Returns the model unchanged when it has data and a non-null list, updating hasMore on the
     * way. Otherwise it throws in view mode. For example, a response with no data and an empty
     * search term gives the empty message formatted with the channels title, while the same
     * response during a search gives the generic list-empty message.
     */
    public final BaseModel<ArrayList<SocialChannelModel>> checkChannelsResponse(BaseModel<ArrayList<SocialChannelModel>> baseModel) throws Exception {
        String title = getApplication().getResources().getString(StringResources.social_channels);
        if (baseModel.hasData()) {
            if (baseModel.getData() != null) {
                if (baseModel.getPagination() != null) {
                    hasMore = baseModel.getPagination().hasMore();
                }
                return baseModel;
            } else if (TextUtils.isEmpty(searchQuery)) {
                throw new GeneralException(getApplication().getResources().getString(StringResources.empty_message, title), ErrorDisplayMode.ERROR_VIEW);
            } else {
                throw new GeneralException(getApplication().getResources().getString(StringResources.content_list_empty_message), ErrorDisplayMode.ERROR_VIEW);
            }
        } else if (TextUtils.isEmpty(searchQuery)) {
            throw new GeneralException(getApplication().getResources().getString(StringResources.empty_message, title), ErrorDisplayMode.ERROR_VIEW);
        } else {
            throw new GeneralException(getApplication().getResources().getString(StringResources.content_list_empty_message), ErrorDisplayMode.ERROR_VIEW);
        }
    }

    public void searchChannels(final HashMap<String, Object> map) {
        // The search value must be a String, or the cast throws ClassCastException before any
        // request is made.
        if (map.containsKey("search")) {
            searchQuery = (String) map.get("search");
        } else {
            searchQuery = "";
        }

        HubApiClient.getInstance().getSocialChannels(map)
                .doOnSubscribe(disposable -> showLoading(disposable)).
                doFinally(() -> hideLoading())
                .subscribeOn(Schedulers.io())
                .map(SocialChannelsViewModel.this::checkChannelsResponse)
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<SocialChannelModel>>>() {
                    @Override
                    public BaseModel<ArrayList<SocialChannelModel>> apply(Throwable throwable) throws Exception {
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelsObserver);
    }

    public Observer<BaseModel<ArrayList<SocialChannelModel>>> channelsObserver = new Observer<BaseModel<ArrayList<SocialChannelModel>>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<ArrayList<SocialChannelModel>> baseModel) {
            // Only responses whose list is non-null are published to channelsLiveData.
            if (baseModel.getData() != null) {
                channelsLiveData.postValue(baseModel);

            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
}
