/*
 * Fetches one page of a user's posts, converts each raw feed item into a typed UnifiedFeed and
 * publishes the list through feedData. loadPosts runs getUserPosts on io and posts LOADING and
 * LOADING_COMPLETED around it. It passes the page through processFeed, and any failure becomes an
 * ERROR_VIEW WrappedException on errorToast. processFeed records hasMore from pagination. When
 * there are no posts, it throws a GeneralException whose message depends on whether userId matches
 * the id stored in HubPrefs.
 */
package app.viewmodels2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class UserPostsViewModel extends InteractionDetailViewModel {

  public Activity activity;
  public MutableLiveData<ArrayList<UnifiedFeed>> feedData;
  public boolean hasMore;
  public String userName;
  /**
   * Stays 0 when the bundle lacks "extra_user_id". It is not -1 then, so the own-profile check
   * still compares 0 with the stored id.
   */
  public int userId;

  public UserPostsViewModel(@NonNull Application application, Activity activity, Bundle bundle) {
    super(application);
    this.activity = activity;
    this.feedData = new MutableLiveData<>();
    if (bundle != null) {
      if (bundle.containsKey("extra_user_id")) {
        userId = bundle.getInt("extra_user_id");
      }
      // Bundle.getString yields null for a missing key, and getIndent handles that later.
      userName = bundle.getString("extra_user_name");
    }
  }

  /**
   * A null or empty userName is overwritten with posts_lowercase, and that text is returned as is.
   * From the second call on, the stored text goes through Utilities.getUserName like a real name.
   * For example, a null name first returns the resource text, then getUserName(resource text, "").
   */
  public String getIndent() {
    if (TextUtils.isEmpty(userName)) {
      userName = activity.getApplicationContext().getResources().getString(StringIds.posts_lowercase);
      return userName;
    }
    return Utilities.getUserName(userName,"");
  }

  public MutableLiveData<Throwable> getErrors() {
    return errorToast;
  }

  public LiveData<ArrayList<UnifiedFeed>> getFeed() throws Exception {
    return feedData;
  }

  public MutableLiveData<LoadingState> getStatus() {
    return surveyLoadingState;
  }

  public boolean hasMore() {
    return hasMore;
  }

  /**
   * Only non-null, non-empty data is published. A page where every item was dropped leaves the
   * previous feed on screen.
   */
  public Observer<BaseModel<ArrayList<UnifiedFeed>>> feedObserver =
      new Observer<BaseModel<ArrayList<UnifiedFeed>>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<ArrayList<UnifiedFeed>> contentBaseModel) {
          if (contentBaseModel != null && contentBaseModel.getData() != null && !contentBaseModel.getData()
              .isEmpty()) {
            UserPostsViewModel.this.feedData.postValue(contentBaseModel.getData());
          }
        }

        @Override
        public void onError(Throwable e) {
          UserPostsViewModel.this.logError(e);
        }

        @Override
        public void onComplete() {

        }
      };

  private void showLoading(@NonNull Disposable d) throws Exception {
    UserPostsViewModel.this.surveyLoadingState.postValue(LoadingState.LOADING);
  }

  private void hideLoading() throws Exception {
    UserPostsViewModel.this.surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
  }

  /**
   * All transformations to feed goes here
   */
  public final BaseModel<ArrayList<UnifiedFeed>> processFeed(BaseModel<ArrayList<UnifiedFeed>> model)
      throws Exception {

    // The same Gson, with PostProcessingEnabler registered, both turns each raw object into a JSON
    // tree and reads it back as the chosen model type.
    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
    BaseModel<ArrayList<UnifiedFeed>> content = new BaseModel<>();

    // A null data list skips to the branch at the end. The null check repeated inside is then
    // always true, so only emptiness matters there.
    if (model.getData()!=null) {
      // Without pagination, hasMore keeps the value from the previous page, and content is left
      // without pagination.
      if (model.getPagination() != null) {
        hasMore = model.getPagination().hasMore();
        content.setPagination(model.getPagination());
      }
      if (model.getErrors() != null) {
        content.setErrors(model.getErrors());
      }

      if (model.getData() != null && !model.getData().isEmpty()) {
        ArrayList<UnifiedFeed> unifiedFeeds = new ArrayList<>();
        for (UnifiedFeed unifiedFeed : model.getData()) {
          if (unifiedFeed != null) {
            try {
              // The raw object is serialized to a tree so it can be re-read as whatever class
              // getFeedType selects.
              Object rawFeedObject = unifiedFeed.getFeedObject();
              if (rawFeedObject != null) {
                JsonElement feedObject = gson.toJsonTree(rawFeedObject);
                if (feedObject != null) {
                  try {
                    // Arrays, primitives and JsonNull are skipped without a message. Only JSON
                    // objects become feed entries.
                    if (feedObject.isJsonObject()) {
                      UnifiedFeed feed = new UnifiedFeed();
                      // Compared case-insensitively. "social" becomes SocialFeedDataModel at
                      // position 8, "survey" becomes InteractionDetailsModel at position 9, and
                      // anything else becomes Content at position 0. A null feed type throws and
                      // is caught below, dropping that item.
                      if (unifiedFeed.getFeedType().equalsIgnoreCase("social")) {

                        SocialFeedDataModel socialPost =
                            gson.fromJson(feedObject, SocialFeedDataModel.class);
                        feed.setPosition(8);
                        feed.attachSocialFeedData(activity, socialPost);
                      } else if (unifiedFeed.getFeedType().equalsIgnoreCase("survey")) {
                        InteractionDetailsModel survey =
                            gson.fromJson(feedObject, InteractionDetailsModel.class);
                        feed.setPosition(9);
                        feed.setInteractionDetails(survey);
                      } else {
                        Content feedContent = gson.fromJson(feedObject, Content.class);
                        // refresh() runs before attachContent, so the attached Content is already
                        // refreshed.
                        feedContent.refresh();
                        feed.setPosition(0);
                        feed.attachContent(feedContent, activity);
                      }
                      unifiedFeeds.add(feed);
                    }
                  } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        // The result can be empty even when the input was not, if every item failed or was not a
        // JSON object (isJsonObject() is false).
        content.setData(unifiedFeeds);
        return content;
      } else {
        // The viewer's own profile gets the no-posts message. Others get empty_message formatted
        // with getIndent(). For a missing name, that argument is the posts_lowercase text.
        if (userId != -1 && userId == HubPrefs.loadUserId(getApplication().getApplicationContext())) {
          throw new GeneralException(
              getApplication().getResources().getString(StringIds.empty_message_no_posts), ErrorDisplayMode.ERROR_VIEW);
        } else {
          throw new GeneralException(
              getApplication().getResources().getString(StringIds.empty_message, getIndent()), ErrorDisplayMode.ERROR_VIEW);
        }
      }
    }else{
      // With null data, another user's profile uses empty_message_others_posts instead of
      // empty_message. The own-profile case uses the same message as for an empty list.
      if(userId != -1 && userId == HubPrefs.loadUserId(getApplication().getApplicationContext())){
        throw new GeneralException(
            getApplication().getResources().getString(StringIds.empty_message_no_posts), ErrorDisplayMode.ERROR_VIEW);
      }else{
        throw new GeneralException(getApplication().getResources()
                .getString(StringIds.empty_message_others_posts, getIndent()),
             ErrorDisplayMode.ERROR_VIEW);
      }
    }
  }

  /**
   * limit and offset are passed unchanged to getUserPosts. Callers check hasMore() before asking
   * for the next offset.
   */
  public void loadPosts(int request, int limit, int offset) {
    HubApiClient.getInstance()
        .getUserPosts(
            request,
            limit,
            offset)
        .doOnSubscribe(disposable -> showLoading(disposable))
        .doFinally(() -> hideLoading())
        .map(model -> processFeed(model))
        .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<UnifiedFeed>>>() {
          @Override
          public BaseModel<ArrayList<UnifiedFeed>> apply(@NonNull Throwable throwable) throws Exception {
            // Wraps the GeneralException from processFeed, or any network error, in ERROR_VIEW
            // mode for errorToast.
            WrappedException ex = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
            UserPostsViewModel.this.errorToast.postValue(ex);
            return null;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(feedObserver);
  }
}
