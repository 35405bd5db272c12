/*
 * Sends a chosen time zone to the server and records in the "is_timezone_changed" preference
 * whether the update went through. map replaces a null data payload with an empty UserData, so a
 * response without data still reaches onNext and counts as a success. The error branch writes
 * false, onNext writes true, and onError and onComplete do nothing. The call runs on the io
 * scheduler and onNext runs on the main thread.
 */
package app.notification2;

import android.content.Context;

import app.api.HubApiClient;
import app.prefs.HubPrefs;

import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.adminOption.timeZone;

import io.reactivex.Observer;

import io.reactivex.functions.Function;

public class TimezoneUpdater {
    /**
     * Returns nothing; callers learn the outcome only from the preference flag, which both
     * branches write through context once the response arrives.
     */
    public static void updateTimezone(Context context, timeZone timeZone) {
        HubApiClient.getInstance().updateTimeZone(timeZone)
                .map(new Function<BaseModel<UserData>, UserData>() {
                    @Override
                    public UserData apply(BaseModel<UserData> response) throws Exception {
                        // The response itself is not null-checked, so a null response throws
                        // NullPointerException here and goes to onErrorReturn.
                        if (response.getData() != null) {
                            return response.getData();
                        } else {
                            return new UserData();
                        }
                    }
                })
                .onErrorReturn(new Function<Throwable, UserData>() {
                    @Override
                    public UserData apply(Throwable throwable) throws Exception {
                        // Any error in the request or in map records the change as not applied.
                        HubPrefs.saveBooleanPref(context, "is_timezone_changed", false);
                        return null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserData>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(UserData response) {
                        // Real data and the empty placeholder both record the change as applied.
                        HubPrefs.saveBooleanPref(context, "is_timezone_changed", true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
