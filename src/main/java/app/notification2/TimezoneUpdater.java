package app.notification2;

import android.content.Context;

import app.api.HubApiClient;
import app.prefs.HubPrefs;

import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.adminOption.timeZone;

import jn.s_2;

import on.n_2;

public class TimezoneUpdater {
    /**
     * Sends the time zone; a null payload in the response is replaced by an empty UserData so
     * onNext still runs and marks the change.
     */
    public static void updateTimezone(Context context, timeZone timeZone) {
        HubApiClient.getInstance().updateTimeZone(timeZone)
                .map(new n_2<BaseModel<UserData>, UserData>() {
                    @Override
                    public UserData apply(BaseModel<UserData> response) throws Exception {
                        if (response.getData() != null) {
                            return response.getData();
                        } else {
                            return new UserData();
                        }
                    }
                })
                .onErrorReturn(new n_2<Throwable, UserData>() {
                    @Override
                    public UserData apply(Throwable throwable) throws Exception {
                        HubPrefs.saveBooleanPref(context, "is_timezone_changed", false);
                        return null;
                    }
                })
                .subscribeOn(ho.a_2.b())
                .observeOn(ln.a_2.a())
                .subscribe(new s_2<UserData>() {
                    @Override
                    public void onSubscribe(mn.b_2 d) {

                    }

                    @Override
                    public void onNext(UserData response) {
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
