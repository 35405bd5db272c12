/*
 * Loads a user's profile, turns its raw attribute values into display strings, and submits flag
 * reports against a user, exposing results, loading state and errors as LiveData. loadUserProfile
 * fetches on an io thread and runs postProcessUserData. It sends failures to positionedErrors or
 * to the inherited errorToast, and success goes through profileObserver into userProfileData.
 * submitFlag builds a FlagRequest from a JSONObject, sends it, unwraps the reply with
 * extractUserData and hands it to userDataObserver, which fills userData or errorDialog. Both
 * flows drive the same inherited surveyLoadingState, and errorOccurred records whether the latest
 * profile load failed.
 */
package app.viewmodels2;

import app.api.GsonProvider;
import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.PositionedErrorModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;
import error.WrappedException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecognisedUsersViewModel extends InteractionDetailViewModel {


    /**
     * Set true by a failed profile load and back to false when profileObserver receives a model
     * with data; hasError reads it.
     */
    public boolean errorOccurred = false;
    /**
     * Holds the latest post-processed profile delivered by loadUserProfile.
     */
    public MutableLiveData<UserData> userProfileData;
    /**
     * Receives the user returned by a successful flag submission through userDataObserver, kept
     * apart from userProfileData.
     */
    public MutableLiveData<UserData> userData = new MutableLiveData<>();
    public Activity activity;

    /**
     * Starts null because the constructor never creates it; until resetPositionedErrors is called,
     * loadUserProfile reports failures through errorToast instead of here.
     */
    public MutableLiveData<PositionedErrorModel> positionedErrors;

    public RecognisedUsersViewModel(Application application, Activity activity) {
        super(application);
        userProfileData = new MutableLiveData<>();

    }

    /**
     * Returns the inherited errorToast, where profile-load failures go while positionedErrors is
     * null.
     */
    public LiveData<Throwable> getGeneralError() {
        return errorToast;
    }

    /**
     * Returns the inherited errorDialog, which userDataObserver fills when a flag submission
     * fails.
     */
    public LiveData<Throwable> getViewError() {
        return errorDialog;
    }

    public LiveData<UserData> getUserData() {
        return userData;
    }

    public LiveData<UserData> getUserProfileData() {
        return userProfileData;
    }

    /**
     * Returns only the current instance; resetPositionedErrors swaps in a new object, so callers
     * must fetch and observe again after each reset.
     */
    public MutableLiveData<PositionedErrorModel> getPositionedErrors() {
        return positionedErrors;
    }

    /**
     * Both loadUserProfile and submitFlag post LOADING and LOADING_COMPLETED to this one inherited
     * value.
     */
    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * Replaces the LiveData rather than clearing it, which also switches loadUserProfile from
     * errorToast to per-position errors from then on.
     */
    public void resetPositionedErrors() {
        positionedErrors = new MutableLiveData<>();
    }

    public boolean hasError() {
        return errorOccurred;
    }

    /**
     * position is copied into the PositionedErrorModel on failure and otherwise unused; queryData
     * is passed to getUserData as given.
     */
    public void loadUserProfile(final int position, String userId, Map<String, String> queryData) {

        HubApiClient.getInstance().getUserData(userId, queryData)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Marks loading when the request is subscribed; doFinally below clears it
                        // on success, error or disposal.
                        showLoadingOnSubscribe(disposable);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoadingOnFinally();
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseModel<UserData>, BaseModel<UserData>>() {

                    @Override
                    public BaseModel<UserData> apply(BaseModel<UserData> userDataBaseModel) throws Exception {
                        // Runs on the io thread before observeOn; a GeneralException thrown here
                        // for empty data is handled by onErrorReturn just like a network error.
                        return postProcessUserData(userDataBaseModel);
                    }
                })
                .onErrorReturn(new Function<Throwable, BaseModel<UserData>>() {
                    @Override
                    public BaseModel<UserData> apply(Throwable e) throws Exception {
                        // This runs before observeOn, on a background thread, which is why the
                        // LiveData updates below use postValue rather than setValue.
                        errorOccurred = true;
                        // Wrapped with ERROR_VIEW, whereas flag submission failures use
                        // ERROR_ALERT.
                        WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_VIEW);
                        // Per-position reporting needs resetPositionedErrors to have run;
                        // otherwise the error goes to errorToast without its position.
                        if (positionedErrors != null) {
                            PositionedErrorModel positionedError = new PositionedErrorModel();
                            positionedError.setPosition(position);
                            positionedError.setThrowable(exception);
                            positionedErrors.postValue(positionedError);
                        } else
                            errorToast.postValue(exception);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profileObserver);

    }

    public final BaseModel<UserData> postProcessUserData(BaseModel<UserData> userDataBaseModel) throws Exception {

        // A fresh Gson with PostProcessingEnabler registered is built on each call and used for
        // every tree conversion and deserialization below.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();

        // The three checks share one message, StringIds.empty_message filled with StringIds.data,
        // and each aborts processing with ERROR_VIEW.
        if (userDataBaseModel == null)
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getApplication().getResources().getString(StringIds.data))
                    , ErrorDisplayMode.ERROR_VIEW);
        if (!userDataBaseModel.hasData())
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getApplication().getResources().getString(StringIds.data))
                    , ErrorDisplayMode.ERROR_VIEW);
        if (userDataBaseModel.getData() == null)
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message, getApplication().getResources().getString(StringIds.data))
                    , ErrorDisplayMode.ERROR_VIEW);

        // Changes go through the attributes' setters, and the same model object is returned rather
        // than a new one.
        if (userDataBaseModel.getData().getAttributes() != null && !userDataBaseModel.getData().getAttributes().isEmpty()) {
            for (int i = 0; i < userDataBaseModel.getData().getAttributes().size(); i++) {

                // Attributes with a null value skip conversion but still reach refresh at the end
                // of the loop.
                if (userDataBaseModel.getData().getAttributes().get(i).getAttributeValue() != null) {
                    // Converting to a JSON tree lets one instanceof check tell nested objects,
                    // arrays and plain values apart, whatever Java type Gson produced.
                    JsonElement jsonElement = gson.toJsonTree(userDataBaseModel.getData().getAttributes().get(i).getAttributeValue());

                    if ((jsonElement instanceof JsonArray) || (jsonElement instanceof JsonObject)) {

                        if (!(jsonElement instanceof JsonArray)) {
                            // Nested object: either the reporting user or another attribute
                            if ((userDataBaseModel.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("reportToUser"))) {
                                UserData userData = gson.fromJson(jsonElement, UserData.class);
                                if (userData != null) {
                                    userDataBaseModel.getData().getAttributes().get(i).setUser(userData);
                                    userDataBaseModel.getData().getAttributes().get(i).setDisplayValue(Utilities.getUserName(userData.getFirstName(), userData.getLastName()));
                                }
                            } else {

                                // Any other object is read as a nested attribute, and only a plain
                                // value inside it is shown; a nested array, object or null leaves
                                // displayValue unchanged.
                                UserProfileAttribute userAttribute = gson.fromJson(jsonElement, UserProfileAttribute.class);

                                JsonElement userElement = gson.toJsonTree(userAttribute.getAttributeValue());

                                if (userElement != null && (!(userElement instanceof JsonArray)) && (!(userElement instanceof JsonObject))
                                        && (!(userElement instanceof JsonNull))) {
                                    userDataBaseModel.getData().getAttributes().get(i).setDisplayValue(userElement.getAsString());
                                }
                            }
                        } else {
                            // List of attributes: join their plain values with commas
                            UserProfileAttribute[] userAttributes = null;
                            // Stays empty unless some element has a plain value, and an empty
                            // result leaves displayValue unchanged below.
                            String finalValue = "";

                            try {
                                // A malformed array is logged and treated as having no elements,
                                // rather than failing the whole profile load.
                                userAttributes = gson.fromJson(jsonElement.getAsJsonArray().toString(), UserProfileAttribute[].class);
                            } catch (com.google.gson.JsonSyntaxException e) {
                                logError(e);
                            }

                            if (userAttributes != null && userAttributes.length > 0) {
                                for (UserProfileAttribute userProfileAttribute : userAttributes) {
                                    JsonElement valueElement = gson.toJsonTree(userProfileAttribute.getAttributeValue());

                                    // Elements whose value is an array, object or JSON null are
                                    // skipped; for example values Sales, null and EMEA yield
                                    // Sales,EMEA.
                                    if ((!(valueElement instanceof JsonArray)) && (!(valueElement instanceof JsonObject)) && (!(valueElement instanceof JsonNull))) {
                                        if (TextUtils.isEmpty(finalValue)) {
                                            finalValue = valueElement.getAsString();
                                        } else {
                                            finalValue = finalValue + "," + valueElement.getAsString();
                                        }
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(finalValue)) {
                                userDataBaseModel.getData().getAttributes().get(i).setDisplayValue(finalValue);

                            }

                        }

                    } else {
                        // Plain values are shown in their string form, and that string feeds the
                        // name copies and the date formatting that follow.
                        userDataBaseModel.getData().getAttributes().get(i).setDisplayValue(jsonElement.getAsString());

                        // Name matching ignores case, so firstname, firstName and FIRSTNAME all
                        // copy into the user's first name; lastname, preferredname and title
                        // follow the same rule.
                        if (!TextUtils.isEmpty(userDataBaseModel.getData().getAttributes().get(i).getAttributeName()) && userDataBaseModel.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("firstname"))
                            userDataBaseModel.getData().setFirstName(userDataBaseModel.getData().getAttributes().get(i).getDisplayValue());

                        if (!TextUtils.isEmpty(userDataBaseModel.getData().getAttributes().get(i).getAttributeName()) && userDataBaseModel.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("lastname"))
                            userDataBaseModel.getData().setLastName(userDataBaseModel.getData().getAttributes().get(i).getDisplayValue());

                        if (!TextUtils.isEmpty(userDataBaseModel.getData().getAttributes().get(i).getAttributeName()) && userDataBaseModel.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("preferredname"))
                            userDataBaseModel.getData().setPreferredName(userDataBaseModel.getData().getAttributes().get(i).getDisplayValue());

                        if (!TextUtils.isEmpty(userDataBaseModel.getData().getAttributes().get(i).getAttributeName()) && userDataBaseModel.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("title"))
                            userDataBaseModel.getData().setTitle(userDataBaseModel.getData().getAttributes().get(i).getDisplayValue());


                        // Dates must arrive as yyyy-MM-dd. With an English locale, 1990-03-07
                        // becomes March 07 for birthdate, March 07, 1990 for hiredate and
                        // 07-03-1990 for any other name.
                        if (!TextUtils.isEmpty(userDataBaseModel.getData().getAttributes().get(i).getAttributeType()) && userDataBaseModel.getData().getAttributes().get(i).getAttributeType().equalsIgnoreCase("DATE") &&
                                !TextUtils.isEmpty(userDataBaseModel.getData().getAttributes().get(i).getAttributeName())) {

                            if (userDataBaseModel.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("birthdate")) {
                                formatDate(userDataBaseModel.getData().getAttributes().get(i), "MMMM dd");
                            } else if (userDataBaseModel.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("hiredate")) {
                                formatDate(userDataBaseModel.getData().getAttributes().get(i), "MMMM dd, yyyy");
                            } else
                                formatDate(userDataBaseModel.getData().getAttributes().get(i), "dd-MM-yyyy");
                        }

                        // An attribute typed birthdate is normalized while it still holds its
                        // yyyy-MM-dd value, then formatted by the same name rules as a DATE
                        // attribute.
                        if (!TextUtils.isEmpty(userDataBaseModel.getData().getAttributes().get(i).getAttributeType()) && userDataBaseModel.getData().getAttributes().get(i).getAttributeType().equalsIgnoreCase("birthdate") &&
                                !TextUtils.isEmpty(userDataBaseModel.getData().getAttributes().get(i).getAttributeName())) {
                            normalizeDate(userDataBaseModel.getData().getAttributes().get(i));
                        }

                        if (!TextUtils.isEmpty(userDataBaseModel.getData().getAttributes().get(i).getAttributeType()) && userDataBaseModel.getData().getAttributes().get(i).getAttributeType().equalsIgnoreCase("birthdate") &&
                                !TextUtils.isEmpty(userDataBaseModel.getData().getAttributes().get(i).getAttributeName())) {

                            if (userDataBaseModel.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("birthdate")) {
                                formatDate(userDataBaseModel.getData().getAttributes().get(i), "MMMM dd");
                            } else if (userDataBaseModel.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("hiredate")) {
                                formatDate(userDataBaseModel.getData().getAttributes().get(i), "MMMM dd, yyyy");
                            } else
                                formatDate(userDataBaseModel.getData().getAttributes().get(i), "dd-MM-yyyy");
                        }
                    }
                }
                // Called for every attribute once its display value is settled, whether or not it
                // had a value.
                userDataBaseModel.getData().getAttributes().get(i).refresh();
            }
        }

        return userDataBaseModel;
    }

    public final void formatDate(UserProfileAttribute userProfileAttribute, String pattern) {
        try {
            // Both formats use UTC, so the parsed midnight is formatted back on the same calendar
            // day whatever the device time zone is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", HubPrefs.locale);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Only the leading yyyy-MM-dd part has to parse, because DateFormat.parse ignores
            // trailing text, so 1990-03-07T10:00Z also works.
            Date date = simpleDateFormat.parse(userProfileAttribute.getDisplayValue());

            simpleDateFormat = new SimpleDateFormat(pattern, HubPrefs.locale);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


            userProfileAttribute.setDisplayValue(simpleDateFormat.format(date));

        } catch (ParseException e) {
            // Unparsable input leaves displayValue unchanged, and the failure is only logged.
            logException("DateFormat");
            logError(e);
        }
    }

    /**
     * Rewrites the display value into canonical yyyy-MM-dd by parsing and re-formatting with one
     * pattern: 1990-3-7 becomes 1990-03-07 and trailing text such as a time is dropped; on failure
     * it is left as is.
     */
    public void normalizeDate(UserProfileAttribute userProfileAttribute) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", HubPrefs.locale);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = simpleDateFormat.parse(userProfileAttribute.getDisplayValue());


            userProfileAttribute.setDisplayValue(simpleDateFormat.format(date));

        } catch (ParseException e) {
            logError(e);
        }
    }

    /**
     * Final step of submitFlag, on the main thread: success fills userData, and any failure from
     * building, sending or unwrapping the flag goes to errorDialog as ERROR_ALERT.
     */
    public Observer<UserData> userDataObserver = new Observer<UserData>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(UserData userData) {
            RecognisedUsersViewModel.this.userData.postValue(userData);
        }

        @Override
        public void onError(Throwable e) {
            WrappedException exception = new WrappedException(e, ErrorDisplayMode.ERROR_ALERT);
            RecognisedUsersViewModel.this.errorDialog.postValue(exception);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Final step of loadUserProfile, on the main thread; a model without data is ignored, leaving
     * userProfileData and errorOccurred as they were.
     */
    public Observer<BaseModel<UserData>> profileObserver = new Observer<BaseModel<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<UserData> userDataBaseModel) {

            if (userDataBaseModel != null) {
                if (userDataBaseModel.getData() != null) {
                    errorOccurred = false;
                    userProfileData.postValue(userDataBaseModel.getData());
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
     * Writes comment (only when non-empty), flagged=true and type into the given object, changing
     * it, then converts it to a FlagRequest through the shared Gson. For example, comment spam
     * with type 2 gives comment, flagged and type set to spam, true and 2.
     */
    public static FlagRequest buildFlagRequest(String comment, JSONObject object, int type) throws Exception {

        if (!TextUtils.isEmpty(comment))
            object.put("comment", comment);
        object.put("flagged", true);
        object.put("type", type);

        return GsonProvider.getGson().fromJson(object.toString(), FlagRequest.class);
    }

    /**
     * Delegates to the API client; the returned source is subscribed through submitFlag's flatMap.
     */
    public static ObservableSource<BaseModel<UserData>> sendFlagRequest(int userId, FlagRequest flagRequest) throws Exception {
        return HubApiClient.getInstance().flagUser(userId, flagRequest);
    }

    private void showLoadingOnSubscribe(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideLoadingOnFinally() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    private void showFlagLoadingOnSubscribe(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideFlagLoadingOnFinally() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    /**
     * A reply without data becomes an SdkException carrying the model's error message, which ends
     * in userDataObserver.onError.
     */
    public final UserData extractUserData(BaseModel<UserData> model) throws Exception {
        if (!model.hasData())
            throw new SdkException(model.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        else return model.getData();

    }

    public final Callable<FlagRequest> buildFlagCallable(final String comment, final int type) {
        return new Callable<FlagRequest>() {

            // Created once per Callable, so each submitFlag call starts from an empty object;
            // calling the same Callable again would keep keys from the earlier call.
            JSONObject jsonObject = new JSONObject();

            @Override
            public FlagRequest call() throws Exception {
                return buildFlagRequest(comment, jsonObject, type);
            }
        };
    }


    public void submitFlag(int userId, String comment, int type) {
        // fromCallable defers building the request until subscription, so JSON or Gson failures
        // arrive as stream errors on the io thread instead of being thrown here.
        Observable.fromCallable(buildFlagCallable(comment, type))
                .flatMap(new Function<FlagRequest, ObservableSource<BaseModel<UserData>>>() {
                    @Override
                    public ObservableSource<BaseModel<UserData>> apply(FlagRequest flagRequest) throws Exception {
                        return sendFlagRequest(userId, flagRequest);
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlagLoadingOnSubscribe(disposable);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideFlagLoadingOnFinally();
                    }
                })
                .map(new Function<BaseModel<UserData>, UserData>() {
                    @Override
                    public UserData apply(BaseModel<UserData> model) throws Exception {
                        return extractUserData(model);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userDataObserver);
    }

}
