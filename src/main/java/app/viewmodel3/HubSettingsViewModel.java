/*
 * Backs a hub settings screen: it loads the hub for the stored tenant key as soon as it is built
 * and, on request, loads or updates notification permissions through HubApiClient. Each call
 * subscribes on the io scheduler and checks the reply with a validate method that throws when data
 * is missing. Any error becomes a WrappedException posted to the inherited errorToast. Results
 * reach a field observer on the main thread, which posts the payload to hub, permissions or
 * updatedPermissions. The hub and permission loads share the inherited surveyLoadingState, and all
 * three calls report errors through the same errorToast.
 */
package app.viewmodel3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.network.LoadingState;
import com.cybenex.settings.models.NotificationPermissionRequestModel;
import com.cybenex.settings.models.NotificationPermissions;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HubSettingsViewModel extends InteractionDetailViewModel {

    /**
     * Not retained; validation reads localized strings through the application instead.
     */
    public Activity activity;

    private final Application appContext;

    public MutableLiveData<NotificationPermissions> permissions;
    /**
     * Kept apart from permissions so results of updatePermissions and fetchPermissions arrive on
     * different streams.
     */
    public MutableLiveData<NotificationPermissions> updatedPermissions;
    public MutableLiveData<AppHub> hub;

    /**
     * Neither the activity nor the bundle is stored or read here.
     */
    public HubSettingsViewModel(Application application, Activity activity, Bundle bundle) {
        super(application);
        this.appContext = application;
        permissions = new MutableLiveData<>();
        updatedPermissions = new MutableLiveData<>();
        hub = new MutableLiveData<>();

        // The hub request starts during construction, so loading and error values may be posted
        // before any observer attaches; LiveData still hands the latest value to a later observer.
        fetchHub(HubPrefs.tenantKey);
    }

    /**
     * Errors from all three requests arrive here, each wrapped for ERROR_VIEW display.
     */
    public LiveData<Throwable> getErrors() {
        return errorToast;
    }

    public LiveData<AppHub> getHub() {
        return hub;
    }

    public LiveData<NotificationPermissions> getPermissions() {
        return permissions;
    }

    /**
     * Carries the LOADING and LOADING_COMPLETED states of the hub and permission loads;
     * updatePermissions posts nothing here.
     */
    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    public LiveData<NotificationPermissions> getUpdatedPermissions() {
        return updatedPermissions;
    }

    /**
     * Validation happens in map, so a reply without data becomes a GeneralException and takes the
     * same onErrorReturn path as a network error.
     */
    public void fetchHub(String hubKey) {
        HubApiClient.getInstance()
                .getAppHub(hubKey)
                .doOnSubscribe(disposable -> {
                    // Posts LOADING as soon as the request is subscribed.
                    onHubFetchStart(disposable);
                })
                .doFinally(() -> {
                    onHubFetchFinally();
                })
                .map(hubModel -> {
                    return validateHub(hubModel);
                })
                .onErrorReturn(throwable -> {
                    // The display mode is ERROR_VIEW, whatever mode the wrapped exception carried.
                    WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                    hubErrors(HubSettingsViewModel.this).postValue(wrappedException);
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hubObserver);
    }

    public void fetchPermissions() {
        HubApiClient.getInstance().getNotificationPermissions()
                .doOnSubscribe(disposable -> {
                    onPermissionsFetchStart(disposable);
                })
                .doFinally(() -> {
                    // Posts LOADING_COMPLETED on completion, error or disposal, ending the LOADING
                    // posted on subscribe.
                    hidePermissionsLoading();
                })
                .subscribeOn(Schedulers.io())
                .map(permissionModel -> {
                    // validatePermissions throws SdkException for a missing model, a false hasData
                    // or null data.
                    return validatePermissions(permissionModel);
                })
                .onErrorReturn(throwable -> {
                    WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                    permissionErrors(HubSettingsViewModel.this).postValue(wrappedException);
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permissionsFetchObserver);
    }

    private void hidePermissionsLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * Sends the changed permissions and posts the validated reply's permissions to
     * updatedPermissions; the loading state is not touched, because onUpdateStart and
     * onUpdateFinally do nothing.
     */
    public void updatePermissions(NotificationPermissionRequestModel requestModel) {
        HubApiClient.getInstance().updateNotificationPermission(requestModel)
                .doOnSubscribe(disposable -> {
                    onUpdateStart(disposable);
                })
                .doFinally(() -> {
                    onUpdateFinally();
                })
                .subscribeOn(Schedulers.io())
                .map(permissionModel -> {
                    // The update reply goes through the same validation as a fetch.
                    return validatePermissions(permissionModel);
                })
                .onErrorReturn(throwable -> {
                    WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                    updateErrors(HubSettingsViewModel.this).postValue(wrappedException);
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permissionUpdateObserver);
    }

    /**
     * The disposable is ignored; only the loading state changes.
     */
    private void onHubFetchStart(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onPermissionsFetchStart(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    public static void onHubFetchFinally() throws Exception {

    }

    public static void onUpdateStart(Disposable disposable) throws Exception {
    }

    public static void onUpdateFinally() throws Exception {
    }

    public Observer<BaseModel<NotificationPermissionRequestModel>> permissionsFetchObserver = new Observer<BaseModel<NotificationPermissionRequestModel>>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<NotificationPermissionRequestModel> permissionRequestModel) {
            // Repeats the validation checks, so a reply reaching onNext without data posts
            // nothing.
            if (permissionRequestModel != null && permissionRequestModel.hasData()) {
                if (permissionRequestModel.getData() != null) {
                    permissionsOf(HubSettingsViewModel.this).postValue(permissionRequestModel.getData().getPermissions());
                }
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
     * Mirrors permissionsFetchObserver but posts to updatedPermissions.
     */
    public Observer<BaseModel<NotificationPermissionRequestModel>> permissionUpdateObserver = new Observer<BaseModel<NotificationPermissionRequestModel>>() {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseModel<NotificationPermissionRequestModel> permissionRequestModel) {
            if (permissionRequestModel != null && permissionRequestModel.hasData()) {
                if (permissionRequestModel.getData() != null) {
                    updatedPermissionsOf(HubSettingsViewModel.this).postValue(permissionRequestModel.getData().getPermissions());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };

    public Observer<BaseModel<AppHub>> hubObserver = new Observer<BaseModel<AppHub>>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<AppHub> appHubModel) {
            if (appHubModel != null && appHubModel.hasData()) {
                if (appHubModel.getData() != null) {
                    // Posts the hub object itself, unwrapped from BaseModel.
                    hubOf(HubSettingsViewModel.this).postValue(appHubModel.getData());
                }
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
     * All three missing-data cases throw the same no_data_found text with ERROR_ALERT mode, read
     * through the application so no activity is needed; the wrapper built in onErrorReturn then
     * carries ERROR_VIEW.
     */
    public final BaseModel<NotificationPermissionRequestModel> validatePermissions(BaseModel<NotificationPermissionRequestModel> permissionRequestModel) throws Exception {
        if (permissionRequestModel == null)
            throw new SdkException(appContext.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_ALERT);
        if (!permissionRequestModel.hasData())
            throw new SdkException(appContext.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_ALERT);
        if (permissionRequestModel.getData() == null)
            throw new SdkException(appContext.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_ALERT);
        return permissionRequestModel;
    }


    /**
     * Same checks as validatePermissions, but throws GeneralException with ERROR_VIEW mode.
     */
    public final BaseModel<AppHub> validateHub(BaseModel<AppHub> appHubModel) throws Exception {
        if (appHubModel == null)
            throw new GeneralException(appContext.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW);
        if (!appHubModel.hasData())
            throw new GeneralException(appContext.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW);
        if (appHubModel.getData() == null)
            throw new GeneralException(appContext.getResources().getString(StringIds.no_data_found), ErrorDisplayMode.ERROR_VIEW);
        return appHubModel;
    }

    /**
     * Raw-typed accessors so lambdas and anonymous observers can call postValue on the shared
     * LiveData.
     */
    public static MutableLiveData hubOf(HubSettingsViewModel self) {
        return self.hub;
    }

    public static MutableLiveData permissionsOf(HubSettingsViewModel self) {
        return self.permissions;
    }

    public static MutableLiveData updatedPermissionsOf(HubSettingsViewModel self) {
        return self.updatedPermissions;
    }

    /**
     * All three error accessors return the same errorToast, so an observer cannot tell from the
     * stream alone which request failed.
     */
    public static MutableLiveData hubErrors(HubSettingsViewModel self) {
        return self.errorToast;
    }

    public static MutableLiveData permissionErrors(HubSettingsViewModel self) {
        return self.errorToast;
    }

    public static MutableLiveData updateErrors(HubSettingsViewModel self) {
        return self.errorToast;
    }
}
