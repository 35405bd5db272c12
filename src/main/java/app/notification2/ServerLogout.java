package app.notification2;

import app.api.HubApiClient;

import error.GeneralException;

import com.cybenex.base.BaseModel;
import com.cybenex.util.Utilities;

import java.util.Objects;

import jn.s_2;

import on.n_2;

public class ServerLogout {
    /**
     * Uses the app domain config request as the logout call; the callback must not be null.
     */
    public static void logout(final ResultCallback callback) {
        HubApiClient.getInstance()
                .getAppDomainConfig()
                .map(new n_2<BaseModel, Object>() {
                    @Override
                    public BaseModel apply(BaseModel model) throws Exception {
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
                .onErrorReturn(new n_2<Throwable, BaseModel<Object>>() {
                    @Override
                    public BaseModel<Object> apply(Throwable throwable) throws Exception {
                        Utilities.Log(throwable);
                        callback.onFailure();
                        return null;
                    }
                })
                .subscribeOn(ho.a_2.b())
                .observeOn(ln.a_2.a())
                .subscribe(new s_2<Object>() {
                    @Override
                    public void onSubscribe(mn.b_2 d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {
                        callback.onSuccess();
                    }
                });

    }
}
