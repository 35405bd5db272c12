/*
 * Loads the social channel list and turns each stage of the request into a list posted to
 * LiveData, which the view receives through an observer. loadChannels registers that observer,
 * posts a loading list and starts the request; refreshChannels only repeats the request. The
 * request runs on an IO thread, checkResponse records whether another page exists, and the result
 * or error is handled on the main thread by showState. showState merges the channels cached in
 * HubPrefs with placeholder items (view type 1 loading, 2 error, 3 empty) and saves successful
 * results back to that cache.
 */
package socialfeed.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.cybenex.base.BaseModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.api.HubApiClient;
import app.contract.SocialChannelContract;
import app.contract.SocialChannelView;
import app.prefs.HubPrefs;
import app.resources4.StringIds;
import app.viewmodel2.HomeViewModel;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.gson.JsonSyntaxException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SocialChannelPresenter implements SocialChannelContract{
    public SocialChannelView view;
    /**
     * Updated only in checkResponse, and only when the response carries pagination; otherwise the
     * previous value is kept.
     */
    public boolean hasNextPage = false;
    /**
     * The single channel through which every list reaches the view; each showState branch posts to
     * it.
     */
    public MutableLiveData<ArrayList<SocialChannelModel>> channelsLiveData;

    public SocialChannelPresenter(SocialChannelView view) {
        this.view = view;
        channelsLiveData = new MutableLiveData<ArrayList<SocialChannelModel>>();
    }

    public static SocialChannelView getView(SocialChannelPresenter presenter) {
        return presenter.view;
    }

    @Override
    public void loadChannels(HashMap<String, Object> params) {

        // The observer has to be registered before the loading state is posted, so the view gets
        // the loading list as well as later results.
        observeChannels();

        showState(HomeViewModel.ChannelState.LOADING.getCode(), null);

        fetchChannels(params);
    }

    @Override
    public void refreshChannels(HashMap<String, Object> params){
        // Posts no loading state and registers no observer, so its results reach the view only
        // through an observer set up by an earlier loadChannels.
        fetchChannels(params);
    }

    @Override
    public boolean hasMoreChannels() {
        return hasNextPage;
    }

    public final Context getContext(){
        return view.getActivityContext();
    }

    public MutableLiveData<ArrayList<SocialChannelModel>> getChannelsLiveData() {
        return channelsLiveData;
    }

    /**
     * Runs inside map on the IO thread; a thrown GeneralException skips onNext and goes to the
     * onErrorReturn handler in fetchChannels.
     */
    public final BaseModel<ArrayList<SocialChannelModel>> checkResponse(BaseModel<ArrayList<SocialChannelModel>> response) throws Exception{

        if(response == null)
            throw new GeneralException(response.getErrorMessage(), ErrorDisplayMode.ERROR_LOG);
        else if(!response.hasData()) {
            throw new GeneralException(response.getErrorMessage(), ErrorDisplayMode.ERROR_LOG);
        }
        else {
            if (response.getPagination() != null) {
                this.hasNextPage = response.getPagination().hasMore();
            }
        }
        return response;
    }


    public io.reactivex.Observer<BaseModel<ArrayList<SocialChannelModel>>> channelsObserver = new io.reactivex.Observer<BaseModel<ArrayList<SocialChannelModel>>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<ArrayList<SocialChannelModel>> baseResponse) {

            // A non-empty list is cached and shown; any other data leads to the empty-state
            // placeholder.
            if( baseResponse.getData() != null && baseResponse.getData() != null && !baseResponse.getData().isEmpty() )
                showState(HomeViewModel.ChannelState.SUCCESS_CHANNEL_LOADING.getCode(), baseResponse.getData());
            else
                showState(HomeViewModel.ChannelState.NO_CHANNELS.getCode(), null);
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };


    public final void observeChannels(){
        // An observer is registered only when the view's context is a DashboardActivity, which
        // also serves as the LifecycleOwner; in any other context the posted lists are never
        // delivered.
        if ( view.getActivityContext() instanceof DashboardActivity) {
            getChannelsLiveData().observe((LifecycleOwner) view.getActivityContext(), new Observer<ArrayList<SocialChannelModel>>() {
                @Override
                public void onChanged(ArrayList<SocialChannelModel> channels) {

                    // An empty list is ignored, so posting an empty cache while offline leaves the
                    // view unchanged.
                    if (channels == null || channels.isEmpty()) return;

                    try{
                        getView(SocialChannelPresenter.this).showChannels(channels);
                    } catch (JsonSyntaxException exc) {
                        Utilities.Log(exc);
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                }
            });
        }
    }

    public void fetchChannels(HashMap<String, Object> params){

        // subscribeOn moves the request and checkResponse onto an IO thread; observeOn moves
        // onErrorReturn and channelsObserver onto the main thread.
        HubApiClient.getInstance().getSocialChannels(params)
                .doOnSubscribe(SocialChannelPresenter::onLoadingStart)
                        .doFinally(SocialChannelPresenter::onLoadingFinish)
                                .subscribeOn(Schedulers.io())
                                    .map(this::checkResponse)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<SocialChannelModel>>>() {
                                            @Override
                                            public BaseModel<ArrayList<SocialChannelModel>> apply(Throwable throwable) throws Exception {
                                                // Errors from the request or from checkResponse are
                                                // shown on the view and then rendered as the
                                                // API_ERROR state.
                                                WrappedException exception = new WrappedException(throwable, ErrorDisplayMode.ERROR_LOG);
                                                view.showError(exception);

                                                showState(HomeViewModel.ChannelState.API_ERROR.getCode(), null);

                                                return null;
                                            }
                                        })
                                                .subscribe(channelsObserver);

    }

    public static void onLoadingStart(Disposable disposable) throws Exception{
    }

    public static void onLoadingFinish() throws Exception{
    }

    public void showState(int state, ArrayList<SocialChannelModel> channels) {

        // The cached channels form the base list; an absent cache is treated as empty, and
        // hasStorage records whether any cached channels exist.
        ArrayList<SocialChannelModel> channelList = HubPrefs.getSocialChannels(this.getContext());
        if(channelList == null){
            channelList = new ArrayList<>();
        }

        boolean hasStorage = false;
        if(channelList.size() > 0){
            hasStorage = true;
        }

        if (state == HomeViewModel.ChannelState.LOADING.getCode()) { // loading

            // Offline with cached channels, the cache is posted as it is; offline without a cache,
            // it gets a single no-internet error item.
            if (!UiHelper.isNetworkConnected(this.getContext())) {

                if(hasStorage == false) {
                    SocialChannelModel pseudo = new SocialChannelModel();
                    pseudo.setChannelViewType(2); // 2 = error
                    pseudo.setName(getContext().getString(StringIds.no_internet)+"\n"+getContext().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE));
                    channelList.add(0, pseudo);
                }

                channelsLiveData.postValue(channelList);

            } else {

                SocialChannelModel pseudo = new SocialChannelModel();
                pseudo.setChannelViewType(1); // 1 = loading
                pseudo.setName(getContext().getString(StringIds.album_loading)); // album_loading
                pseudo.setLoadingSocialChannels(true);
                // Online, the loading item goes in at index 0 ahead of any cached channels; with
                // three cached channels the posted list holds four items.
                channelList.add(0, pseudo);

                channelsLiveData.postValue(channelList);
            }

        } else if (state == HomeViewModel.ChannelState.API_ERROR.getCode()) { // error

            // With cached channels the error is not shown in the list and the cache is posted
            // unchanged; an empty error string falls back to the generic something_went_wrong
            // message.
            if(hasStorage == false) {

                String errorMessage = this.getContext().getString(StringIds.error_msg_channel_api); // error_msg_channel_api

                SocialChannelModel pseudo = new SocialChannelModel();
                pseudo.setChannelViewType(2); // 2 = error
                pseudo.setName(TextUtils.isEmpty(errorMessage) ? getContext().getString(StringIds.something_went_wrong) : errorMessage);
                channelList.add(0, pseudo);
            }

            channelsLiveData.postValue(channelList);

        } else if (state == HomeViewModel.ChannelState.SUCCESS_CHANNEL_LOADING.getCode()) { // success

            // Caches the new list first, so a later loading or error state can fall back to it.
            HubPrefs.saveSocialChannels(channels, getContext());
            channelsLiveData.postValue(channels);

        } else if (state == HomeViewModel.ChannelState.NO_CHANNELS.getCode()) { // no channels

            // Posts only the empty placeholder and ignores the cache; the cached channels are not
            // cleared.
            HashMap<String, Object> mapItem = new HashMap<>();
            ArrayList<SocialChannelModel> objects = new ArrayList<>();

            // empty view
            SocialChannelModel pseudo = new SocialChannelModel();
            pseudo.setChannelViewType(3); //3 = empty
            pseudo.setName(getContext().getString(StringIds.msg_empty_channel)); // msg_empty_channel
            objects.add(0, pseudo);

            channelsLiveData.postValue(objects);
        }
    }



}
