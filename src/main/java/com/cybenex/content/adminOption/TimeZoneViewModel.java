/*
 * Loads the time zone list from the bundled timezones.json asset and exposes it, along with
 * loading state and errors, as LiveData. loadTimeZones wraps the parsed file in an Observable,
 * posts LOADING and LOADING_COMPLETED around the stream, unwraps the data through
 * extractTimeZones, and turns failures into an error on errorToast plus an empty list.
 * timeZonesObserver, created in the constructor, runs on the main thread and publishes only
 * non-empty lists.
 */
package com.cybenex.content.adminOption;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.prefs.HubPrefs;
import app.resources4.StringIds;

import com.cybenex.network.LoadingState;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import com.google.gson.reflect.TypeToken;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;






import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TimeZoneViewModel extends InteractionDetailViewModel {
    public MutableLiveData<List<TimeZoneContent>> timeZonesLiveData = new MutableLiveData<>();
    public Observer<List<TimeZoneContent>> timeZonesObserver;


    public TimeZoneViewModel(Application app) {
        super(app);
        MutableLiveData<List<UserSegment>> userSegmentsLiveData = new MutableLiveData<>();
        // The observer is created in the constructor and reused by every loadTimeZones call. It
        // ignores the Disposable it receives.
        timeZonesObserver = new Observer<List<TimeZoneContent>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<TimeZoneContent> list) {
                // Empty lists, including the one emitted after an error, leave timeZonesLiveData
                // unchanged.
                if (!list.isEmpty()) {
                    timeZonesLiveData.setValue(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                logError(e);
            }

            @Override
            public void onComplete() {

            }
        };

        String lang = HubPrefs.getLocale(getApplication());
        UiHelper.setAppLanguage( getApplication(),lang);



    }


    /**
     * The signatures match doOnSubscribe and doFinally so both methods can be used as method
     * references. postValue is used because they may run on the io thread.
     */
    private void showLoading(Disposable disposable) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }


    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public void loadTimeZones() {


        // readTimeZonesFromAssets runs right here, on the calling thread. Reading and parsing the
        // file therefore happen before subscribeOn has any effect, and only the downstream
        // operators move to the io scheduler.
        readTimeZonesFromAssets()
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .map(this::extractTimeZones)
                .onErrorReturn(new Function<Throwable, ArrayList<TimeZoneContent>>() {
                    @Override
                    public ArrayList<TimeZoneContent> apply(Throwable throwable) throws Exception {

                        // Failures from extractTimeZones, such as a response with no data, become
                        // a WrappedException on errorToast. The stream then emits an empty list
                        // and completes.
                        WrappedException wrappedException = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeZonesObserver);


    }

    public MutableLiveData<List<TimeZoneContent>> getTimeZonesLiveData() {
        return timeZonesLiveData;
    }

    /**
     * Returns null, not an Observable, when the asset text is empty or Gson rejects the JSON.
     * Otherwise it returns an Observable that emits the parsed BaseModel once and completes.
     */
    public final Observable<BaseModel<ArrayList<TimeZoneContent>>> readTimeZonesFromAssets() {
        Observable<BaseModel<ArrayList<TimeZoneContent>>> observableTimeZones = null;
        try {
            String jsonFileString = Utilities.readJsonFromAssets(getApplication(), "timezones.json");
            // The TypeToken keeps the full generic type, which Gson needs to build a BaseModel of
            // an ArrayList of TimeZoneContent instead of raw maps.
            Type listType = new TypeToken<BaseModel<ArrayList<TimeZoneContent>>>() {
            }.getType();

            if (!TextUtils.isEmpty(jsonFileString)) {
                observableTimeZones = Observable.just(new Gson().fromJson(jsonFileString, listType));
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
        }
        return observableTimeZones;
    }

    /**
     * Throws a GeneralException formatted with the title_users string when the parsed model has no
     * data; otherwise it refreshes the pagination if present and returns the list.
     */
    public final ArrayList<TimeZoneContent> extractTimeZones(BaseModel<ArrayList<TimeZoneContent>> listBaseModel) throws Exception {
        if (!listBaseModel.hasData()) {
            String usersString = getApplication().getResources().getString(StringIds.title_users);
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, usersString), ErrorDisplayMode.ERROR_VIEW);
        }

        if (listBaseModel.getPagination() != null) {
            listBaseModel.getPagination().refresh();

        }
        return listBaseModel.getData();


    }

}
