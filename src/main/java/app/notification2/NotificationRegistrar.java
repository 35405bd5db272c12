/*
 * Registers this device's push-notification token with the backend and unregisters it, recording
 * the outcome in shared preference flags. registerToken uses the token cached in
 * HubPrefs.deviceToken, or fetches one from Firebase Messaging and caches it, then passes a
 * request from buildRegisterRequest to register. register and unregister both call HubApiClient,
 * turn a null response, a response without data or one with null data into an error, and mark
 * failure in preferences from onErrorReturn. The network call runs on the io scheduler, the
 * observer runs on the main thread, and completion clears the matching failure flag.
 */
package app.notification2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.cybenex.app.model.RegisterTokenRequestModel;
import com.cybenex.base.BaseModel;
import com.cybenex.util.Utilities;

import app.api.HubApiClient;
import app.prefs.HubPrefs;

import error.GeneralException;

import java.util.Objects;

import io.reactivex.Observer;

import com.google.android.gms.tasks.Task;

import io.reactivex.functions.Function;

public class NotificationRegistrar {
    /**
     * Log tag used only when the Firebase token fetch reports failure.
     */
    public static final String TAG = "c";

    public static String getTag() {
        return TAG;
    }

    /**
     * Prefers the cached token. When it is null or empty the token is requested asynchronously, so
     * the server call happens later from the completion listener, after this method has returned.
     * An exception thrown while starting the fetch is only logged, and nothing is registered.
     */
    public static void registerToken(Context context) {
        String token = HubPrefs.deviceToken;
        if (TextUtils.isEmpty(token)) {
            try {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed fetch is only logged: no registration is attempted and the
                        // registration failure flag is left unchanged.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String newToken = task.getResult();
                        // An empty result is ignored; otherwise the token is cached in memory and
                        // persisted before registering, so later calls take the cached-token
                        // branch.
                        if (!TextUtils.isEmpty(newToken)) {
                            HubPrefs.deviceToken = newToken;
                            HubPrefs.saveDeviceToken(context);
                            // Reads the field just assigned, so this is the same value as
                            // newToken.
                            register(context, buildRegisterRequest(HubPrefs.deviceToken));
                        }
                    }
                });

            } catch (IllegalStateException e) {
                Utilities.Log(e);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        } else {
            register(context, buildRegisterRequest(token));
        }
    }

    /**
     * No check is made on the token here, so a null or empty token is sent as the registration id
     * unchanged; the device type is always the literal "Android".
     */
    public static RegisterTokenRequestModel buildRegisterRequest(String token) {
        RegisterTokenRequestModel requestModel = new RegisterTokenRequestModel();
        // The build version field carries the app's version name.
        requestModel.setBuildVersion(HubPrefs.appVersionName);
        requestModel.setDeviceId(HubPrefs.deviceId);
        requestModel.setOsVersion(Build.VERSION.RELEASE);
        requestModel.setDeviceType("Android");
        requestModel.setRegistrationId(token);

        return requestModel;
    }

    /**
     * Carries only the device id and type; registration id, build version and OS version are left
     * unset.
     */
    public static RegisterTokenRequestModel buildUnregisterRequest() {
        RegisterTokenRequestModel requestModel = new RegisterTokenRequestModel();
        requestModel.setDeviceId(HubPrefs.deviceId);
        requestModel.setDeviceType("Android");
        return requestModel;
    }

    /**
     * Fire-and-forget: there is no callback, and the outcome is visible only through the
     * "app_notification_registration_failed" preference, which is set on error and cleared on
     * completion.
     */
    public static void register(final Context context, RegisterTokenRequestModel requestModel) {
        HubApiClient.getInstance().registerToken(requestModel)
                .map(new Function<BaseModel<Object>, Object>() {
                    @Override
                    public BaseModel<Object> apply(BaseModel<Object> model) throws Exception {
                        // A null response throws NullPointerException here; a response without
                        // data becomes an Exception carrying the server's error message, and one
                        // with null data becomes GeneralException. All three reach onErrorReturn.
                        Objects.requireNonNull(model);
                        if (!model.hasData()) {
                            throw new Exception(model.getErrorMessage());
                        }

                        if (model.getData() == null) {
                            throw new GeneralException();
                        }
                        return model;
                    }
                })
                .onErrorReturn(new Function<Throwable, BaseModel<Object>>() {
                    @Override
                    public BaseModel<Object> apply(Throwable throwable) throws Exception {
                        try {
                            // Any error in the chain marks the registration as failed; a failure
                            // while saving the flag is only logged.
                            HubPrefs.saveBooleanPref(context, "app_notification_registration_failed", true);
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                        return null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        try {
                            // Clears the failure flag once the stream completes.
                            HubPrefs.saveBooleanPref(context, "app_notification_registration_failed", false);
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                    }
                });
    }

    /**
     * When callback is null, errors are recorded in the "app_notification_unregistration_failed"
     * preference; when a callback is given, that flag is not set on error and the caller learns
     * the outcome through the callback instead. Completion clears the flag in both cases.
     */
    public static void unregister(final Context context, RegisterTokenRequestModel requestModel, final UnregisterCallback callback) {
        HubApiClient.getInstance()
                .unregisterToken(requestModel)
                .map(new Function<BaseModel<Object>, Object>() {
                    @Override
                    public BaseModel<Object> apply(BaseModel<Object> model) throws Exception {
                        Objects.requireNonNull(model);
                        if (!model.hasData()) {
                            throw new Exception(model.getErrorMessage());
                        }

                        if (model.getData() == null) {
                            throw new GeneralException();
                        }
                        return model;
                    }
                })
                .onErrorReturn(new Function<Throwable, BaseModel<Object>>() {
                    @Override
                    public BaseModel<Object> apply(Throwable throwable) throws Exception {
                        try {
                            // The flag is written only for callers that passed no callback.
                            if (callback == null) {
                                HubPrefs.saveBooleanPref(context, "app_notification_unregistration_failed", true);
                            }
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }

                        return null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object response) {
                        // onSuccess fires only for a non-null response.
                        if (response != null) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A callback-less caller gets no notice of an error reaching this point.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            HubPrefs.saveBooleanPref(context, "app_notification_unregistration_failed", false);
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                    }
                });
    }

    /**
     * Passed to unregister: onSuccess is called for a non-null emitted response, onFailure when
     * the stream ends in error.
     */
    public interface UnregisterCallback {
        void onSuccess();

        void onFailure();
    }
}
