/*
 * Sends a logout request through HubApiClient and reports the outcome to a ResultCallback. In map,
 * a null model, a model without data or one with null data becomes an error, and onErrorReturn
 * logs that error. The request runs on the io scheduler and the callback is invoked on the main
 * thread: onFailure from onError and onSuccess from onComplete. Nothing from the response body is
 * passed back to the caller.
 */
package app.notification2;

import app.api.HubApiClient;

import error.GeneralException;

import com.cybenex.base.BaseModel;
import com.cybenex.util.Utilities;

import java.util.Objects;

import io.reactivex.Observer;

import io.reactivex.functions.Function;

public class ServerLogout {
    /**
     * callback must be non-null: onError and onComplete both call it without a check, so a null
     * callback throws NullPointerException on the main thread.
     */
    public static void logout(final ResultCallback callback) {
        HubApiClient.getInstance()
                .logout()
                .map(new Function<BaseModel, Object>() {
                    @Override
                    public BaseModel apply(BaseModel model) throws Exception {
                        Objects.requireNonNull(model);
                        // hasData false yields an Exception with the server's error message;
                        // hasData true with null data still yields GeneralException.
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
                        // The error is logged before the fallback value is returned.
                        Utilities.Log(throwable);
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
