/*
 * Builds the screen for a content host activity and loads a single content item for it.
 * createFragment reads the screen type and argument bundle, set through the constructor or the
 * setters, and returns the matching fragment, preferring deep-link data when the bundle carries
 * it. loadContent runs a network request on an IO thread and moves the inherited loading state
 * through LOADING and LOADING_COMPLETED. It then delivers either a content item to the content
 * LiveData or a wrapped error to the errors LiveData. Failures of the request are turned into a
 * fallback item before they reach the observer.
 */
package app.viewmodel2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.attendees.ContentDetailFragment;
import app.attendees.RecognitionDetailFragment;
import app.attendees.UserRecognitionsFragment;
import app.leaderboard.LeaderboardFragment;
import app.leaderboard.YourPostsFragment;
import app.notifications3.NotificationConfigurationFragment;
import app.rewards.claim.ClaimRewardListFragment;
import app.rewards.claim.ClaimedRewardDetailsFragment;
import app.rewards.claim.ClaimedRewardsListFragment;
import app.rewards.claim.RewardDetailFragment;
import app.rewards.claim.RewardDetailsFragment;
import app.socialfeed.ChatListFragment;
import app.socialfeed.OrgChartFragment;
import app.socialfeed.ProfileFragment;
import app.socialfeed.SocialFeedDetailFragment;
import app.socialfeed.SocialFeedFragment;

import com.cybenex.app.fragments.AboutScreenFragment;
import com.cybenex.app.fragments.ReferralCodeFragment;
import com.cybenex.app.fragments.TermsFragment;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.BookmarkFragment;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.deeplinking.DeepLinkResolverFragment;
import com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment;
import com.cybenex.network.LoadingState;
import com.cybenex.publiccontent.fragments.AboutFragment;
import com.cybenex.publiccontent.fragments.TermsOfServiceFragment;
import com.cybenex.publiccontent.models.PublicAppStyle;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.SdkException;
import error.WrappedException;

import io.reactivex.Observer;

import survey.SurveySummaryFragment;

import io.reactivex.disposables.Disposable;

import disposables.DisposableManager;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppContentViewModel extends InteractionDetailViewModel {

    /**
     * Selects the branch taken in createFragment; it can be replaced through setScreenType.
     */
    public AppContentActivity.ScreenType screenType;
    /**
     * Source of every extra read by createFragment; branches other than the deep-link lookup
     * dereference getArguments() without a null check, so it must be non-null for them.
     */
    public Bundle arguments;

   /**
    * Receives WrappedException instances from loadContent's error path; exposed read-only through
    * getErrorsLiveData.
    */
   public MutableLiveData<Throwable> errors = new MutableLiveData<>();
    /**
     * Holds the latest item loaded by loadContent; contentObserver posts to it and skips items
     * whose id is -1.
     */
    public MutableLiveData<Content> content = new MutableLiveData<>();

    public AppContentViewModel(@NonNull Application application, AppContentActivity.ScreenType screenType, Bundle bundle, Activity activity) {
        super(application);
        // instance is created but never kept
        new MutableLiveData<>();
        this.screenType = screenType;
        this.arguments = bundle;
    }
    public Bundle getArguments() {
        return arguments;
    }
    /**
     * Maps the screen type to a fragment through an if/else chain in which the first match
     * returns. A screen type with no branch, or SOCIAL_FEED_LIST without a usable hashtag, ends at
     * the IllegalStateException.
     */
    public Fragment createFragment() throws Exception {
        DeepLinkData deepLinkData = null;
        // Deep-link data is optional: when the key is absent, each branch falls back to reading
        // its own extras from the bundle.
        if (getArguments() != null && getArguments().containsKey("extra_deep_link_data")) {
            deepLinkData = getArguments().getParcelable("extra_deep_link_data");
        }

        if (screenType == AppContentActivity.ScreenType.USER_DETAILS) {
            if (deepLinkData != null) {
                return ProfileFragment.newInstanceFromDeepLink(deepLinkData);
            } else {
                return ProfileFragment.newInstance(getArguments());
            }
        } else if (screenType == AppContentActivity.ScreenType.CONTENT_DETAILS) {
            if (deepLinkData != null) {
                // Deep links are split by type code: a code equal to the RECOGNITION value opens
                // the recognition detail, and every other code opens the generic content detail.
                if (deepLinkData.getTypeCode() == DeepLinkHandler.ContentType.RECOGNITION.getValue()) {
                    return RecognitionDetailFragment.newInstanceFromDeepLink(deepLinkData);

                } else {
                    return ContentDetailFragment.newInstanceFromDeepLink(deepLinkData);
                }
            } else {
                // Without a deep link, the bundle must hold a parcelable under extra_content; the
                // item's type then picks the fragment the same way the deep-link type code does.
                Content content = getArguments().getParcelable("extra_content");
                boolean isHideExtra = getArguments().getBoolean("PUBLIC_CONTENT_HIDE_EXTRA");
                if (content.getType() == DeepLinkHandler.ContentType.RECOGNITION.getValue()) {
                    return RecognitionDetailFragment.newInstanceWithContent(content);
                } else {
                    // Bundle.getBoolean returns false for a missing key, so the key's presence,
                    // not its value, decides the factory method: a bundle holding
                    // PUBLIC_CONTENT_HIDE_EXTRA=false still goes through newInstanceWithHideExtras
                    // with false.
                    if(getArguments().containsKey("PUBLIC_CONTENT_HIDE_EXTRA")){
                        return ContentDetailFragment.newInstanceWithHideExtras(content, isHideExtra);
                    }
                    return ContentDetailFragment.newInstanceFromContent(content);

                }
            }

        } else if (screenType == AppContentActivity.ScreenType.SOCIAL_FEED_DETAILS) {
            if (deepLinkData != null) {
                return SocialFeedDetailFragment.newInstanceFromDeepLink(deepLinkData);
            } else {
                // Requires extra_social_feed in the bundle; the fragment receives both the model's
                // id and the model itself.
                SocialFeedDataModel socialFeedDataModel = getArguments().getParcelable("extra_social_feed");
                return SocialFeedDetailFragment.newInstance(socialFeedDataModel.getId(), socialFeedDataModel);
            }
        } else if (screenType == AppContentActivity.ScreenType.SOCIAL_FEED_LIST) {
            // Only a deep link whose params map has a non-empty hashTag returns here; for example,
            // hashTag=team yields the filter "#team". Any other SOCIAL_FEED_LIST request leaves
            // the chain and reaches the exception below.
            if (deepLinkData != null && deepLinkData.getParams() != null
                    && !TextUtils.isEmpty(deepLinkData.getParams().get("hashTag"))) {
                return SocialFeedFragment.newInstance("#" + deepLinkData.getParams().get("hashTag"),
                        null);
            }
        } else if (screenType == AppContentActivity.ScreenType.CHAT_LIST) {
            return ChatListFragment.newInstance();
        } else if (screenType == AppContentActivity.ScreenType.NOTIFICATION_CONFIGURATION) {
            return NotificationConfigurationFragment.newInstance(getArguments().getBoolean("extra_is_from_flow"));
        } else if (screenType == AppContentActivity.ScreenType.LEADER_BOARD_DETAILS) {
            return LeaderboardFragment.newInstanceFromBundle(getArguments());
        } else if (screenType == AppContentActivity.ScreenType.SURVEY_SUMMARY) {
            return SurveySummaryFragment.newInstance(getArguments());
        } else if (screenType == AppContentActivity.ScreenType.SURVEY_SUBMISSION) {
            return SubmissionFragment.newInstance(getArguments());
        } else if (screenType == AppContentActivity.ScreenType.REWARD_DETAILS) {
            if (deepLinkData != null) {
                return RewardDetailFragment.newInstanceFromDeepLink(deepLinkData);
            } else {
                return RewardDetailFragment.newInstanceFromBundle(getArguments());
            }
        } else if (screenType == AppContentActivity.ScreenType.CLAIMED_REWARD_DETAILS) {
            return ClaimedRewardDetailsFragment.newInstanceFromBundle(getArguments());
        } else if (screenType == AppContentActivity.ScreenType.TANGO_REWARD) {
            // Reads an int id and a URL; getInt yields 0 when extra_id is missing.
            String url = getArguments().getString("extra_url");
            return RewardDetailsFragment.newInstanceWithId(getArguments().getInt("extra_id"), url);
        } else if (screenType == AppContentActivity.ScreenType.USER_POSTS) {
            return YourPostsFragment.newInstance(getArguments());
        } else if (screenType == AppContentActivity.ScreenType.MY_BOOKMARKS) {
            return BookmarkFragment.newInstance(getArguments());
        } else if (screenType == AppContentActivity.ScreenType.MY_TEAM) {
            return OrgChartFragment.newInstance(getArguments());
        } else if (screenType == AppContentActivity.ScreenType.USER_RECOGNITIONS) {
            return UserRecognitionsFragment.newInstance(getArguments());
        } else if (screenType == AppContentActivity.ScreenType.CLAIMED_REWARD_LIST) {
            return ClaimedRewardsListFragment.newInstance();
        } else if (screenType == AppContentActivity.ScreenType.ABOUT_SCREEN) {
            return AboutScreenFragment.newInstance();
        } else if (screenType == AppContentActivity.ScreenType.PUBLIC_ABOUT_SCREEN) {
            PublicAppStyle appStyle = getArguments().getParcelable("PUBLIC_CONTENT_ABOUT_EXTRA");
            return AboutFragment.newInstance(appStyle);
        } else if (screenType == AppContentActivity.ScreenType.TERMS_OF_SERVICE) {
            return TermsFragment.newInstance();
        } else if (screenType == AppContentActivity.ScreenType.PUBLIC_TERMS_OF_SERVICE) {
            return TermsOfServiceFragment.newInstance();
        } else if (screenType == AppContentActivity.ScreenType.REFER_APP) {
            return ReferralCodeFragment.newInstance();
        } else if (screenType == AppContentActivity.ScreenType.REWARD_LIST) {
            return ClaimRewardListFragment.newInstance(getArguments().getString("extra_label"));
        }
        // Checked apart from the chain, so it runs only after every branch above has failed to
        // return.
        if (screenType == AppContentActivity.ScreenType.DEEP_LINK_RESOLVER) {
            return DeepLinkResolverFragment.newInstance(getArguments());
        }

        throw new IllegalStateException("Need to add Fragment that we can Load");

    }

    public LiveData<Throwable> getErrorsLiveData() {
        return errors;
    }

    public LiveData<Content> getContentLiveData() {
        return  content;
    }


    /**
     * Returns the loading-state LiveData inherited from the base class, which is the same one
     * showLoading and hideLoading post to.
     */
    public MutableLiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Unwraps a response. A response without data becomes an SdkException carrying the server's
     * error message in alert display mode, which loadContent's onErrorReturn then wraps again.
     */
    public final Content extractContent(BaseModel<Content> contentResponseModel) throws Exception {
        if (!contentResponseModel.hasData()) {
            throw new SdkException(contentResponseModel.getErrorMessage(),
                    ErrorDisplayMode.ERROR_ALERT);
        }
        return contentResponseModel.getData();
    }

    /**
     * Final consumer of loadContent on the main thread; onSubscribe stores no Disposable, so this
     * class holds no handle to the subscription.
     */
    public Observer<Content> contentObserver = new Observer<Content>() {
        @Override

        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onNext(@NonNull Content content) {
            // The id filter keeps placeholder items out of the content LiveData; the new Content()
            // from loadContent's error fallback also arrives here.
            if (content.getId() != -1)
                AppContentViewModel.this.content.postValue(content);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // Reached only when an error escapes onErrorReturn, such as one thrown by its own
            // function; the error is logged, not posted.
            logError(e);
        }

        @Override
        public void onComplete() {
        }
    };

   /**
    * Operator order matters. doOnSubscribe and doFinally bracket the request with the loading
    * states, and map may throw. onErrorReturn sits after map, so both request and unwrapping
    * failures become an error post plus a fallback item. subscribeOn moves the request and map to
    * an IO thread, and observeOn delivers to contentObserver on the main thread.
    */
   public void loadContent(String contentId) {

        HubApiClient.getInstance().getMilestone(contentId)

                .doOnSubscribe(disposable -> showLoading( disposable))
                .doFinally(() -> hideLoading())
                .map(new Function<BaseModel<Content>, Content>() {
                    @Override
                    public Content apply(BaseModel<Content> contentResponseModel) throws Exception {
                       return extractContent(contentResponseModel);
                    }
                })
                .onErrorReturn(new Function<Throwable, Content>() {
                    @Override
                    public Content apply(Throwable throwable) throws Exception {
                        // ERROR_ALERT tells observers of errors how to show the failure; postValue
                        // is used because this step runs before observeOn, on the IO thread.
                        Throwable wrapped = new WrappedException(throwable,
                                ErrorDisplayMode.ERROR_ALERT);
                        errors.postValue(wrapped);
                        return new Content();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentObserver);
    }

    /**
     * The setters let the same instance serve another screen; they take effect on the next
     * createFragment call.
     */
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setScreenType(AppContentActivity.ScreenType screenType) {
        this.screenType = screenType;
    }
    @Override
    public void onCleared() {
        super.onCleared();
        // Clears the shared DisposableManager when the ViewModel is destroyed; the log line only
        // records that this happened.
        DisposableManager.clear();
        Utilities.d("Clear","API call cleared");

    }
}
