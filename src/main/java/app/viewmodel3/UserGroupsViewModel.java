/*
 * Loads a page of user groups through HubApiClient and exposes the list along with a screen label
 * and whether more pages exist. fetchUserGroups posts LOADING on subscribe and LOADING_COMPLETED
 * when done, and validates the reply in map, where it also fills in a default label and reads
 * pagination. It then posts the list to userGroups on the main thread. Any failure, including an
 * empty list, is wrapped for ERROR_VIEW and posted to the inherited errorToast.
 */
package app.viewmodel3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.network.LoadingState;
import com.cybenex.settings.models.UserGroupModel;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class UserGroupsViewModel extends InteractionDetailViewModel {

    public MutableLiveData<ArrayList<UserGroupModel>> userGroups;
    public Activity activity;
    private final Application application;
    /**
     * Taken from the bundle's extra_label when present; validation fills in the user_groups string
     * if it is still empty.
     */
    public String label;
    /**
     * Starts false and changes only when a reply carries pagination, so a reply without pagination
     * keeps the previous value.
     */
    public boolean hasNextPage;

    public UserGroupsViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        this.application = application;
        userGroups = new MutableLiveData<>();

        if (bundle != null && bundle.containsKey("extra_label"))
            label = bundle.getString("extra_label");
    }


    public LiveData<Throwable> getErrors() {
        return errorToast;
    }

    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public LiveData<ArrayList<UserGroupModel>> getUserGroups() {
        return userGroups;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * queryParams are passed straight to the API, so the caller drives paging; this class only
     * records whether another page exists.
     */
    public void fetchUserGroups(HashMap<String, Object> queryParams) {
        HubApiClient.getInstance()
                .getUserGroups(queryParams)
                .doOnSubscribe(disposable -> {
                    showLoading(disposable);
                })
                .doFinally(() -> {
                    // Runs on completion, error or disposal, so the loading state ends in every
                    // case.
                    hideLoading();
                })
                .subscribeOn(Schedulers.io())
                .map(userGroupModelBaseModel -> {
                    return validateUserGroups(userGroupModelBaseModel);
                })
                .onErrorReturn(throwable -> {
                    WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                    errorsOf(UserGroupsViewModel.this).postValue(wrappedException);
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userGroupsObserver);
    }

    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public final BaseModel<ArrayList<UserGroupModel>> validateUserGroups(BaseModel<ArrayList<UserGroupModel>> userGroupModelBaseModel) throws Exception {

        // Done here, not in the constructor, because validation needs application resources and runs
        // off the main thread.
        if (TextUtils.isEmpty(label))
            label = application.getResources().getString(StringIds.user_groups);

        // An empty list counts as an error carrying the empty_user_group_message text; it is not
        // delivered as an empty result.
        if (userGroupModelBaseModel == null)
            throw new GeneralException(application.getResources().getString(StringIds.empty_user_group_message), ErrorDisplayMode.ERROR_VIEW);
        if (!userGroupModelBaseModel.hasData())
            throw new GeneralException(application.getResources().getString(StringIds.empty_user_group_message), ErrorDisplayMode.ERROR_VIEW);
        if (userGroupModelBaseModel.getData() == null || userGroupModelBaseModel.getData().isEmpty())
            throw new GeneralException(application.getResources().getString(StringIds.empty_user_group_message), ErrorDisplayMode.ERROR_VIEW);

        // Read only after the list checks pass, so a failed reply leaves hasNextPage unchanged.
        if (userGroupModelBaseModel.getPagination() != null) {
            hasNextPage = userGroupModelBaseModel.getPagination().hasMore();
        }
        return userGroupModelBaseModel;
    }

    public Observer<BaseModel<ArrayList<UserGroupModel>>> userGroupsObserver = new Observer<BaseModel<ArrayList<UserGroupModel>>>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<ArrayList<UserGroupModel>> userGroupModelBaseModel) {
            // Same checks as validation, so only a non-empty list is posted.
            if (userGroupModelBaseModel != null
                    && userGroupModelBaseModel.hasData()
                    && userGroupModelBaseModel.getData() != null && !userGroupModelBaseModel.getData().isEmpty()) {
                userGroupsOf(UserGroupsViewModel.this).postValue(userGroupModelBaseModel.getData());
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
     * Raw-typed accessors let the lambda and the observer post to the shared LiveData without
     * generic checks.
     */
    public static MutableLiveData errorsOf(UserGroupsViewModel self) {
        return self.errorToast;
    }

    public static MutableLiveData userGroupsOf(UserGroupsViewModel self) {
        return self.userGroups;
    }
}
