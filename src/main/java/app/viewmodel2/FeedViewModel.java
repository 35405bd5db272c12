package app.viewmodel2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.r_2;

import app.api.ApiClient;
import app.prefs.UserPrefs;
import app.resources4.StringIds;

import com.google.gson.Gson;
import com.google.gson.e_2;
import com.google.gson.j_2;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import jn.s_2;
import mn.b_2;
import on.n_2;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads a unified feed page and converts each raw entry into a typed item by its feed type.
 */
public class FeedViewModel extends InteractionDetailViewModel {

    public r_2<ArrayList<UnifiedFeed>> feedMutable;
    public Activity activity;
    public boolean hasMore;
    /**
     * The default of 0 is never -1, so a user id of 0 counts as self when it matches the stored
     * id.
     */
    public int userId;

    public FeedViewModel(Application application, Activity activity) {
        super(application);
        this.activity = activity;
        feedMutable = new r_2<>();
    }

    private void onLoadingStart(b_2 d) throws Exception {
        surveyLoadingState.l(LoadingState.LOADING);
    }

    private void onLoadingEnd() throws Exception {
        surveyLoadingState.l(LoadingState.LOADING_COMPLETED);
    }

    public String getIndent() {
        return getApplication().getResources().getString(StringIds.my_bookmark);
    }

    public r_2<Throwable> getErrorEvents() {
        return errorToast;
    }

    public LiveData<ArrayList<UnifiedFeed>> getFeed() throws Exception {
        return feedMutable;
    }
    public r_2<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public s_2<BaseModel<ArrayList<UnifiedFeed>>> feedSubscriber = new s_2<BaseModel<ArrayList<UnifiedFeed>>>() {
        @Override
        public void onSubscribe(b_2 d){}

        @Override
        public void onNext(BaseModel<ArrayList<UnifiedFeed>> responseModel) {
            if (responseModel != null && responseModel.getData() != null && !responseModel.getData().isEmpty()) {
                feedMutable.l(responseModel.getData());
            }
        }


        @Override
        public void onError(Throwable e)
        {
            handleFeedError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    private void handleFeedError(Throwable e) {
        logError(e);
    }

    public boolean hasMoreFeeds() {
        return hasMore;
    }

    /**
     * subscribeOn follows onErrorReturn here; the network call and mapping still run on that
     * scheduler.
     */
    public void loadFeed(Map<String, Object> options) {
        ApiClient.getInstance().searchUnifiedFeed(options)
                .doOnSubscribe(disposable -> onLoadingStart(disposable))
                .doFinally(() -> onLoadingEnd())
                .map(model -> mapFeedResponse(model)).onErrorReturn(new n_2<Throwable, BaseModel<ArrayList<UnifiedFeed>>>() {
            @Override
            public BaseModel<ArrayList<UnifiedFeed>> apply(Throwable throwable) throws Exception {
                WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                errorToast.l(e);
                // Returns null as the fallback item; the subscriber then receives it, or its
                // onError if the stream rejects nulls.
                return null;
            }
        }).subscribeOn(ho.a_2.b())
                .observeOn(ln.a_2.a())
                .subscribe(feedSubscriber);
    }

    /**
     * Empty or missing data is thrown as an error whose message depends on whether the feed
     * belongs to the current user.
     */
    public final BaseModel<ArrayList<UnifiedFeed>> mapFeedResponse(BaseModel<ArrayList<UnifiedFeed>> model)
            throws Exception {
        Gson gson = new e_2().e(new PostProcessingEnabler()).b();

        BaseModel<ArrayList<UnifiedFeed>> resultModel = new BaseModel<>();

        if (model.getData() != null) {

            // hasMore is updated only when pagination is present, so otherwise it keeps the
            // previous page's value.
            if (model.getPagination() != null) {
                hasMore = model.getPagination().hasMore();
                resultModel.setPagination(model.getPagination());
            }
            if (model.getErrors() != null) {
                resultModel.setErrors(model.getErrors());
            }

            if (model.getData() != null && !model.getData().isEmpty()) {
                ArrayList<UnifiedFeed> list = new ArrayList<>();
                // Each raw feed object is converted into a typed item by its feed type
                for (UnifiedFeed unifiedFeed : model.getData()) {
                    if (unifiedFeed != null) {
                        try {
                            Object data = unifiedFeed.getFeedObject();
                            if (data != null) {
                                j_2 element = gson.z(data);

                                if (element != null) {
                                    try {
                                        // Only JSON objects are turned into items; other elements
                                        // are dropped silently.
                                        if (element.k()) {
                                            UnifiedFeed item = new UnifiedFeed();

                                            // A null feed type throws here; the outer catch drops
                                            // that entry and processing continues with the rest.
                                            if (unifiedFeed.getFeedType().equalsIgnoreCase("social")) {
                                                SocialFeedDataModel socialFeed = gson.g(element,
                                                        SocialFeedDataModel.class);
                                                // Position codes used: 8 for social, 9 for survey, 0
                                                // for everything else, treated as content.
                                                item.setPosition(8);
                                                item.attachSocialFeedData(activity, socialFeed);
                                            } else if (unifiedFeed.getFeedType().equalsIgnoreCase("survey")) {
                                                InteractionDetailsModel interaction = gson.g(element,
                                                        InteractionDetailsModel.class);
                                                item.setPosition(9);
                                                item.setInteractionDetails(interaction);
                                            } else {
                                                Content content = gson.g(element, Content.class);
                                                content.refreshViews();
                                                item.setPosition(0);
                                                item.attachContent(content, activity);
                                            }

                                            list.add(item);
                                        }
                                    } catch (com.google.gson.r_2 jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The list can be empty if every entry was skipped; that case is not reported as
                // an error.
                resultModel.setData(list);
            } else {
                if (userId != -1 && userId == UserPrefs.loadUserId(getApplication().getApplicationContext())) {
                    throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_self_posts), ErrorDisplayMode.ERROR_VIEW);
                } else
                    throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getIndent()), ErrorDisplayMode.ERROR_VIEW);
            }
        } else {
            if (userId != -1 && userId == UserPrefs.loadUserId(getApplication().getApplicationContext())) {
                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message_self_posts), ErrorDisplayMode.ERROR_VIEW);
            } else
                throw new GeneralException(getApplication().getResources().getString(StringIds.empty_bookmark), ErrorDisplayMode.ERROR_VIEW);
        }
        return resultModel;
    }

}
