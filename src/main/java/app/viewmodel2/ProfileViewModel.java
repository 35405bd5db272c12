/*
 * Loads languages, a user profile and profile updates through HubApiClient, each on its own Rx
 * chain that does its work on the io scheduler and delivers to a dedicated Observer on the main
 * thread. Language and update responses are validated. Profile responses are processed so each
 * attribute gets a display value, and well-known attributes are copied onto UserData fields.
 * Failures become WrappedException values posted to errorToast, or to errorSubject for updates,
 * and are replaced by an empty BaseModel so the observer's onNext still runs. Results reach the UI
 * through four LiveData fields, one of them filled from the locally cached user.
 */
package app.viewmodel2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.HubApiClient;
import app.prefs.HubPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.UserData;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.settings.models.Language;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

public class ProfileViewModel extends InteractionDetailViewModel {

    /**
     * Filled by loadUserProfile with the processed profile.
     */
    public MutableLiveData<UserData> userMutable;
    /**
     * Filled only by loadCachedUser from HubPrefs; no getter in this class returns it.
     */
    public MutableLiveData<UserData> currentUser;
    public Application application;
    public MutableLiveData<List<Language>> languagesMutable;
    /**
     * Filled by updateProfile with the validated user returned by the update call.
     */
    public MutableLiveData<UserData> profileMutable;
    /**
     * Receives update errors only; language and profile errors go to errorToast instead.
     */
    public MutableLiveData<Throwable> errorSubject = new MutableLiveData<>();
    /**
     * Starts true, becomes false once a non-empty language list is posted, and returns to true on
     * any failed language load.
     */
    public boolean languagesPending = true;

    public ProfileViewModel(Application application) {
        super(application);
        this.application = application;
        userMutable = new MutableLiveData<>();
        currentUser = new MutableLiveData<>();
        languagesMutable = new MutableLiveData<>();
        profileMutable = new MutableLiveData<>();
    }

    /**
     * Used by loadUserProfile, not by loadLanguages. Like the profile hooks, it posts to the
     * shared surveyLoadingState.
     */
    private void onLanguagesLoadingStart(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onLanguagesLoadingEnd() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public LiveData<Throwable> getError() {
        return errorToast;
    }

    public MutableLiveData<Throwable> getErrorSubject() {
        return errorSubject;
    }

    public LiveData<List<Language>> getLanguages() {
        return languagesMutable;
    }

    public LiveData<UserData> getUserData() {
        return userMutable;
    }

    public LiveData<UserData> getProfile() {
        return profileMutable;
    }

    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * Used by updateProfile. These hooks post the same values as the other pair, so observers of
     * getLoadingState cannot tell which load is running.
     */
    private void onProfileLoadingStart(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void onProfileLoadingEnd() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public Observer<BaseModel<UserData>> userSubscriber = new Observer<BaseModel<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<UserData> model) {
            // A null model, a model without data, or null data is ignored, leaving the previous
            // user in place.
            if (model != null && model.hasData() && model.getData() != null){
                userMutable.postValue(model.getData());}
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
    public Observer<BaseModel<List<Language>>> languagesSubscriber = new Observer<BaseModel<List<Language>>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<List<Language>> model) {
            try {
                // Only a non-empty list is posted and clears languagesPending; anything thrown
                // here is logged through handleLanguagesError.
                if (model != null && model.hasData() && model.getData() != null && !model.getData().isEmpty()) {
                    languagesMutable.postValue(model.getData());
                    languagesPending = false;
                }
            } catch (Exception e) {
                handleLanguagesError(e);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
    public Observer<BaseModel<UserData>> userUpdateSubscriber = new Observer<BaseModel<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<UserData> model) {
            // Same guard as userSubscriber, but the result goes to profileMutable.
            if (model != null && model.hasData() && model.getData() != null)
                profileMutable.postValue(model.getData());
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Reads the stored UserData with the given context and posts it to currentUser when present.
     * It does nothing unless application was set, and any exception is printed and swallowed.
     */
    public void loadCachedUser(Context context) {
        try {
            if (application != null) {
                UserData user = HubPrefs.loadUserData(context);
                if (user != null) {
                    if (currentUser != null) {
                        currentUser.postValue(user);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLanguagesPending() {
        return languagesPending;
    }

    public void loadLanguages() {

        // Uses no-op loading hooks, so this load leaves surveyLoadingState unchanged. map runs on
        // the io scheduler. validateLanguages throws for a null, dataless or empty response, and
        // onErrorReturn turns that, or a network error, into an ERROR_TOAST posted to errorToast.
        HubApiClient.getInstance().getLanguages()
                .doOnSubscribe(disposable -> ignoreSubscription(disposable))
                .doFinally(() -> ignoreCompletion())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(model -> validateLanguages(model)).onErrorReturn(new Function<Throwable, BaseModel<List<Language>>>() {
            @Override
            public BaseModel<List<Language>> apply(Throwable throwable) throws Exception {
                WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST);
                errorToast.postValue(e);
                languagesPending = true;
                // An empty BaseModel in place of an error keeps the stream going to
                // languagesSubscriber.onNext, whose guard decides whether anything is posted.
                return new BaseModel<>();
            }
        })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(languagesSubscriber);
    }

    /**
     * Matches the doOnSubscribe and doFinally signatures; loadLanguages uses this pair so that it
     * posts no loading state.
     */
    public static void ignoreSubscription(Disposable d) throws Exception {

    }

    public static void ignoreCompletion() throws Exception {

    }

    private void handleLanguagesError(Throwable e) {
        logError(e);
    }

    /**
     * Checks run in order: null model, hasData false, then a null or empty list. Each failure
     * throws a GeneralException with ERROR_TOAST, and all but the first carry the server's error
     * message.
     */
    public final BaseModel<List<Language>> validateLanguages(BaseModel<List<Language>> model) throws Exception {
        if (model == null) throw new GeneralException();
        if (!model.hasData())
            throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        if (model.getData() == null || model.getData().isEmpty())
            throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_TOAST);
        return model;
    }

    /**
     * Same checks as validateLanguages but with ERROR_ALERT and no empty check, since UserData is
     * a single object.
     */
    public final BaseModel<UserData> validateUser(BaseModel<UserData> model) throws Exception {
        if (model == null) throw new GeneralException(ErrorDisplayMode.ERROR_ALERT);
        if (!model.hasData())
            throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        if (model.getData() == null)
            throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_ALERT);
        return model;
    }

    /**
     * Validates like validateUser but with ERROR_VIEW, then rewrites every attribute in place by
     * the shape of its value's Gson tree. Object values: "reportToUser" is parsed as UserData, and
     * any other name as a nested attribute whose primitive value is shown. Array values are
     * joined. Primitive values are shown as text and, for nine known names, also copied onto
     * UserData. The same model object is returned, changed.
     */
    public final BaseModel<UserData> processProfileAttributes(BaseModel<UserData> model) throws Exception {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        if (model == null) throw new GeneralException(ErrorDisplayMode.ERROR_VIEW);
        if (!model.hasData())
            throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_VIEW);
        if (model.getData() == null)
            throw new GeneralException(model.getErrorMessage(), ErrorDisplayMode.ERROR_VIEW);
        // A null or empty attribute list leaves the model unchanged.
        if (model.getData().getAttributes() != null && !model.getData().getAttributes().isEmpty()) {
            for (int i = 0; i < model.getData().getAttributes().size(); i++) {

                // An attribute with a null value keeps its display value, but refresh() below
                // still runs for it.
                if (model.getData().getAttributes().get(i).getAttributeValue() != null) {

                    JsonElement element = gson.toJsonTree(model.getData().getAttributes().get(i).getAttributeValue());
                    if (element instanceof JsonObject) {
                        // Object value: either the referenced user or a nested attribute
                        if (model.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("reportToUser")) {

                            UserData userData = gson.fromJson(element, UserData.class);
                            if (userData != null) {
                                model.getData().getAttributes().get(i).setUser(userData);
                                // The display value is built from the first and last name by
                                // Utilities.getUserName; a null parse leaves the attribute
                                // untouched.
                                model.getData().getAttributes().get(i).setDisplayValue(Utilities.getUserName(userData.getFirstName(), userData.getLastName()));
                            }
                        } else {
                            UserProfileAttribute attribute = gson.fromJson(element, UserProfileAttribute.class);
                            // Only a primitive nested value is shown; an array, object or null
                            // nested value leaves the display value as it was.
                            JsonElement jsonElement = gson.toJsonTree(attribute.getAttributeValue());
                            if (jsonElement != null && !(jsonElement instanceof JsonArray) && !(jsonElement instanceof JsonObject) && !(jsonElement instanceof JsonNull)) {
                                model.getData().getAttributes().get(i).setDisplayValue(jsonElement.getAsString());
                            }
                        }
                    } else if (element instanceof JsonArray) {
                        // Array value: plain values are joined with commas
                        UserProfileAttribute[] userProfileAttributes = null;
                        String attributeListValue = "";
                        try {
                            // A parse failure is logged and leaves userProfileAttributes null, so
                            // no display value is set for this attribute.
                            userProfileAttributes = gson.fromJson(element.getAsJsonArray().toString(), UserProfileAttribute[].class);
                        } catch (com.google.gson.JsonSyntaxException e) {
                            logError(e);
                        }

                        if (userProfileAttributes != null && userProfileAttributes.length > 0) {
                            for (UserProfileAttribute userProfileAttribute : userProfileAttributes) {
                                JsonElement jsonElement = gson.toJsonTree(userProfileAttribute.getAttributeValue());
                                // Nested values that are not primitives are skipped. Example:
                                // values "en", {"a":1} and "fr" give "en,fr". If every value is
                                // skipped, the display value stays unchanged.
                                if (jsonElement instanceof JsonArray || jsonElement instanceof JsonObject || jsonElement instanceof JsonNull) {
                                    continue;
                                }

                                if (TextUtils.isEmpty(attributeListValue)) {
                                    attributeListValue = jsonElement.getAsString();
                                } else {
                                    attributeListValue += "," + jsonElement.getAsString();
                                }
                            }
                            if (!TextUtils.isEmpty(attributeListValue))
                                model.getData().getAttributes().get(i).setDisplayValue(attributeListValue);
                        }
                    } else {
                        // A primitive value becomes its text, so the number 42 gives "42".
                        model.getData().getAttributes().get(i).setDisplayValue(element.getAsString());

                        // Names are compared case-insensitively and each check repeats the
                        // empty-name guard. Example: an attribute named "FirstName" with value
                        // "Ana" shows "Ana" and also sets the user's first name to "Ana".
                        if (!TextUtils.isEmpty(model.getData().getAttributes().get(i).getAttributeName()) && model.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("firstname")) {
                            model.getData().setFirstName(model.getData().getAttributes().get(i).getDisplayValue());
                        }
                        if (!TextUtils.isEmpty(model.getData().getAttributes().get(i).getAttributeName()) && model.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("lastname")) {
                            model.getData().setLastName(model.getData().getAttributes().get(i).getDisplayValue());
                        }
                        if (!TextUtils.isEmpty(model.getData().getAttributes().get(i).getAttributeName()) && model.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("preferredname")) {
                            model.getData().setPreferredName(model.getData().getAttributes().get(i).getDisplayValue());
                        }
                        if (!TextUtils.isEmpty(model.getData().getAttributes().get(i).getAttributeName()) && model.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("bio")) {
                            model.getData().setBio(model.getData().getAttributes().get(i).getDisplayValue());
                        }
                        if (!TextUtils.isEmpty(model.getData().getAttributes().get(i).getAttributeName()) && model.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("email")) {
                            model.getData().setEmail(model.getData().getAttributes().get(i).getDisplayValue());
                        }
                        if (!TextUtils.isEmpty(model.getData().getAttributes().get(i).getAttributeName()) && model.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("title")) {
                            model.getData().setTitle(model.getData().getAttributes().get(i).getDisplayValue());
                        }
                        if (!TextUtils.isEmpty(model.getData().getAttributes().get(i).getAttributeName()) && model.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("employeeid")) {
                            model.getData().setEmployeeId(model.getData().getAttributes().get(i).getDisplayValue());
                        }
                        if (!TextUtils.isEmpty(model.getData().getAttributes().get(i).getAttributeName()) && model.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("birthdate")) {
                            model.getData().setBirthDate(model.getData().getAttributes().get(i).getDisplayValue());
                        }
                        if (!TextUtils.isEmpty(model.getData().getAttributes().get(i).getAttributeName()) && model.getData().getAttributes().get(i).getAttributeName().equalsIgnoreCase("phone")) {
                            model.getData().setPhone(String.valueOf(model.getData().getAttributes().get(i).getDisplayValue()));
                        }
                    }
                }

                // Runs for every attribute once its display value has been decided.
                model.getData().getAttributes().get(i).refresh();

            }
        }

        return model;
    }

    /**
     * Sends the email through updateUserLanguage. validateUser runs on the io scheduler, and its
     * failure or a network failure becomes an ERROR_ALERT posted to errorSubject rather than
     * errorToast.
     */
    public void updateProfile(String email) {
        HubApiClient.getInstance().updateUserLanguage(email)
                .doOnSubscribe(disposable -> onProfileLoadingStart(disposable))
                .doFinally(() -> onProfileLoadingEnd())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(model -> validateUser(model))
                .onErrorReturn(new Function<Throwable, BaseModel<UserData>>() {
                    @Override
                    public BaseModel<UserData> apply(Throwable throwable) throws Exception {
                        WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_ALERT);
                        errorSubject.postValue(e);
                        return new BaseModel<>();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(userUpdateSubscriber);
    }

    public void loadUserProfile(int userId) {
        // The id is sent as text with null as the second argument. processProfileAttributes runs
        // on the io scheduler, and its failures become an ERROR_VIEW posted to errorToast.
        HubApiClient.getInstance().getUserData(String.valueOf(userId), null)
                .doOnSubscribe(disposable -> onLanguagesLoadingStart(disposable))
                .doFinally(() -> onLanguagesLoadingEnd())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(model -> processProfileAttributes(model))
                .onErrorReturn(new Function<Throwable, BaseModel<UserData>>() {
                    @Override
                    public BaseModel<UserData> apply(Throwable throwable) throws Exception {
                        WrappedException e = new WrappedException(throwable, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(e);
                        return new BaseModel<>();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(userSubscriber);
    }

}
