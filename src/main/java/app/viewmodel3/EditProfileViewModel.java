/*
 * Backs an edit-profile screen by fetching the current user, a list of country codes and a public
 * encryption key through HubApiClient, reshaping each response, and publishing the results through
 * LiveData fields that the UI observes. Each load runs its request on the io scheduler and passes
 * it through a parse method that throws GeneralException when data is missing. The result then
 * reaches one of the three observer fields on the main thread. The profile and save parsers
 * flatten each attribute's JSON value into a display string and copy the name and title fields
 * onto UserData. Saving first obtains a key, rewrites selected request attributes in place, then
 * sends the edit request. All three loads share the inherited surveyLoadingState and errorToast.
 */
package app.viewmodel3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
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
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.newmodels.EncryptionKeyModel;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.settings.models.CountryCode;
import com.cybenex.settings.models.EditProfileRequestModel;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.RsaEncryptor;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;
import error.ErrorDisplayMode;
import error.GeneralException;
import error.WrappedException;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The constructor needs an Application, an Activity and a Bundle, so instances come from
 * EditProfileViewModelFactory rather than the default provider.
 */
public class EditProfileViewModel extends InteractionDetailViewModel {

    /**
     * Assigned in the constructor rather than at declaration; the observer fields below reference
     * it but only post to it once a load delivers data.
     */
    public MutableLiveData<UserData> profile;
    /**
     * Receives the user returned by a successful save, kept apart from profile so the screen can
     * react to a save separately from the initial load.
     */
    public MutableLiveData<UserData> updatedProfile;
    public MutableLiveData<List<CountryCode>> countryCodes;
    /**
     * Receives save failures only, wrapped with ERROR_ALERT; profile and country-code failures go
     * to the inherited errorToast instead.
     */
    public MutableLiveData<Throwable> errors = new MutableLiveData<>();
    /**
     * Source of resource strings for the profile and save parsers; parseCountryCodes reads its
     * strings from the Application instead.
     */
    public Activity activity;

    /**
     * Final stage of loadProfile; for choice-type attributes it derives attributeValue from the
     * choices whose editable flag is set, then publishes the user.
     */
    public Observer<BaseModel<UserData>> profileObserver = new Observer<BaseModel<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<UserData> baseModel) {
            // Null or dataless responses are skipped here, but parseProfileResponse already throws
            // for them, so in practice they are turned into an error and an empty stream upstream.
            if (baseModel != null && baseModel.hasData()) {
                if (baseModel.getData() != null) {
                    if (baseModel.getData().getAttributes() != null && !baseModel.getData().getAttributes().isEmpty()) {
                        for (UserProfileAttribute attribute : baseModel.getData().getAttributes()) {
                            // For DROPDOWN the last editable choice wins: with choices 3 and 5
                            // both editable the value ends as 5; if none is editable the parsed
                            // value is kept.
                            if (attribute.getAttributeType().equalsIgnoreCase("DROPDOWN")) {
                                if (attribute.getChoices() != null && !attribute.getChoices().isEmpty()) {
                                    for (UserProfileAttribute child : attribute.getChoices()) {
                                        if (child.getEditable()) {
                                            attribute.setAttributeValue(child.getItemId());
                                        }
                                    }
                                }
                            } else if (attribute.getAttributeType().equalsIgnoreCase("CHOICE")) {
                                if (attribute.getChoices() != null && !attribute.getChoices().isEmpty()) {
                                    // CHOICE collects every editable choice id, so choices 2, 4
                                    // and 7 with 2 and 7 editable give [2, 7]; with none editable
                                    // an empty list replaces the earlier value.
                                    ArrayList<Integer> ids = new ArrayList<>();
                                    for (UserProfileAttribute child : attribute.getChoices()) {
                                        if (child.getEditable()) {
                                            ids.add(child.getItemId());
                                        }
                                    }
                                    attribute.setAttributeValue(ids);
                                }
                            } else if (attribute.getAttributeType().equalsIgnoreCase("RADIO")) {
                                // RADIO picks a value the same way as DROPDOWN, last editable
                                // child wins, but it also skips null children and writes each
                                // child's flag back.
                                if (attribute.getChoices() != null && !attribute.getChoices().isEmpty()) {
                                    for (UserProfileAttribute child : attribute.getChoices()) {
                                        if (child != null) {
                                            if (child.getEditable()) {
                                                child.setEditable(true);
                                                attribute.setAttributeValue(child.getItemId());
                                            } else {
                                                child.setEditable(false);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // Posted even when the attribute list is null or empty, so the screen still
                    // receives the user.
                    profile.postValue(baseModel.getData());
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // Reached only if a stage after onErrorResumeNext fails, because loadProfile turns
            // upstream failures into an empty stream.
            errorToast.postValue(t);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Final stage of saveProfile; it publishes the saved user to updatedProfile only when the
     * parsed response carries data.
     */
    public Observer<BaseModel<UserData>> saveObserver = new Observer<BaseModel<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<UserData> baseModel) {
            if (baseModel != null) {
                if (baseModel.getData() != null) {
                    updatedProfile.postValue(baseModel.getData());
                }
            }
        }

        // Save failures are posted to errors by onErrorReturn in saveProfile before they would
        // reach this method.
        @Override
        public void onError(Throwable t) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Final stage of loadCountryCodes, running on the main thread.
     */
    public Observer<List<CountryCode>> countryCodesObserver = new Observer<List<CountryCode>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<CountryCode> countryCodeList) {
            // An empty list is not posted, so observers keep the previous list. The error fallback
            // in loadCountryCodes produces exactly such an empty list.
            if (!countryCodeList.isEmpty()) {
                countryCodes.postValue(countryCodeList);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Only logged; the user-facing error has already gone to errorToast through
            // onErrorReturn.
            logError(t);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * savedInstanceState is not stored. The three LiveData fields are created here, after the
     * field initialisers have already built the observers that post to them.
     */
    public EditProfileViewModel(Application application, Activity activity, Bundle savedInstanceState) {
        super(application);

        this.activity = activity;
        updatedProfile = new MutableLiveData<>();
        profile = new MutableLiveData<>();
        countryCodes = new MutableLiveData<>();
    }

    /**
     * The three show/hide pairs all post to the same inherited surveyLoadingState, so overlapping
     * loads share one indicator and the first to finish reports LOADING_COMPLETED. Their
     * Disposable parameter and throws clause let them serve as doOnSubscribe and doFinally method
     * references.
     */
    private void showCountryLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideCountryLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    private void showProfileLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideProfileLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    private void showSaveLoading(Disposable d) throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING);
    }

    private void hideSaveLoading() throws Exception {
        surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public LiveData<UserData> getProfile() {
        return profile;
    }

    /**
     * errors carries save failures, while getErrorLiveData returns errorToast, which carries
     * profile and country-code failures.
     */
    public MutableLiveData<Throwable> getErrors() {
        return errors;
    }

    public LiveData<Throwable> getErrorLiveData() {
        return errorToast;
    }

    public MutableLiveData<List<CountryCode>> getCountryCodes() {
        return countryCodes;
    }

    public MutableLiveData<UserData> getUpdatedProfile() {
        return updatedProfile;
    }

    /**
     * Exposes the shared indicator that every load drives through its show and hide methods.
     */
    public LiveData<LoadingState> getLoadingState() {
        return surveyLoadingState;
    }

    /**
     * Runs as the map step of loadCountryCodes, so the GeneralException it throws becomes an
     * onError that onErrorReturn there turns into an empty list. The message is empty_message
     * formatted with the title_users string.
     */
    public final List<CountryCode> parseCountryCodes(BaseModel<List<CountryCode>> baseModel) throws Exception {
        if (!baseModel.hasData()) {
            throw new GeneralException(getApplication().getResources().getString(StringIds.empty_message,
                    getApplication().getResources().getString(StringIds.title_users)), ErrorDisplayMode.ERROR_TOAST);
        }

        return baseModel.getData();
    }

    /**
     * Runs as the map step of loadProfile on the io thread and changes the response in place.
     * Null, dataless or data-free responses throw GeneralException with ERROR_VIEW. For each
     * attribute with a non-null value, the value is serialised to a Gson tree and a display string
     * is chosen by the tree's shape: primitive, object or array.
     */
    public final BaseModel<UserData> parseProfileResponse(BaseModel<UserData> baseModel) throws Exception {
        // A new Gson is built on each call with PostProcessingEnabler registered, and it is used
        // both for toJsonTree and for the fromJson conversions below.
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        if (baseModel == null) {
            throw new GeneralException(activity.getResources().getString(StringIds.no_data_found),
                    ErrorDisplayMode.ERROR_VIEW);
        }

        if (!baseModel.hasData()) {
            throw new GeneralException(activity.getResources().getString(StringIds.no_data_found),
                    ErrorDisplayMode.ERROR_VIEW);
        }

        if (baseModel.getData() == null) {
            throw new GeneralException(activity.getResources().getString(StringIds.no_data_found),
                    ErrorDisplayMode.ERROR_VIEW);
        }

        if (baseModel.getData().getAttributes() != null && !baseModel.getData().getAttributes().isEmpty()) {

            for (int i = 0; i < baseModel.getData().getAttributes().size(); i++) {
                if (baseModel.getData().getAttributes().get(i).getAttributeValue() != null) {
                    final JsonElement jsonElement = gson.toJsonTree(baseModel.getData()
                            .getAttributes().get(i).getAttributeValue());

                    // Primitive values become the display string directly; a value of 42 displays
                    // as "42" and true as "true".
                    if (!(jsonElement instanceof JsonArray) && !(jsonElement instanceof JsonObject)) {
                        baseModel.getData().getAttributes().get(i).setDisplayValue(jsonElement.getAsString());

                        // Names are compared case-insensitively, so an attribute named firstName
                        // or FIRSTNAME also fills UserData's first name. The lastname and title
                        // checks below work the same way.
                        if (!TextUtils.isEmpty(baseModel.getData().getAttributes().get(i).getAttributeName())
                                && baseModel.getData().getAttributes().get(i).getAttributeName()
                                .equalsIgnoreCase("firstname")) {
                            baseModel.getData().setFirstName(baseModel.getData().getAttributes().get(i)
                                    .getDisplayValue());
                        }

                        if (!TextUtils.isEmpty(baseModel.getData().getAttributes().get(i).getAttributeName())
                                && baseModel.getData().getAttributes().get(i).getAttributeName()
                                .equalsIgnoreCase("lastname")) {
                            baseModel.getData().setLastName(baseModel.getData().getAttributes().get(i)
                                    .getDisplayValue());
                        }

                        if (!TextUtils.isEmpty(baseModel.getData().getAttributes().get(i).getAttributeName())
                                && baseModel.getData().getAttributes().get(i).getAttributeName()
                                .equalsIgnoreCase("title")) {
                            baseModel.getData().setTitle(baseModel.getData().getAttributes().get(i)
                                    .getDisplayValue());
                        }
                    } else if (!(jsonElement instanceof JsonArray)) {
                        if (baseModel.getData().getAttributes().get(i).getAttributeName()
                                .equalsIgnoreCase("reportToUser")) {

                            // The user is stored both as the attribute's user and as its value,
                            // replacing the original value. The display string comes from
                            // Utilities.getUserName over the user's first and last name.
                            final UserData user = gson.fromJson(jsonElement, UserData.class);
                            if (user != null) {
                                baseModel.getData().getAttributes().get(i).setVisible(true);
                                baseModel.getData().getAttributes().get(i).setUser(user);
                                baseModel.getData().getAttributes().get(i).setDisplayValue(Utilities
                                        .getUserName(user.getFirstName(), user.getLastName()));
                                baseModel.getData().getAttributes().get(i).setAttributeValue(user);
                            }
                        } else {
                            // For a nested attribute only a primitive inner value is shown; an
                            // inner array, object or null leaves the display value unchanged.
                            final JsonElement child = gson.toJsonTree(
                                    gson.fromJson(jsonElement, UserProfileAttribute.class)
                                            .getAttributeValue());

                            if (child != null && !(child instanceof JsonArray) && !(child instanceof JsonObject)
                                    && !(child instanceof JsonNull))
                                baseModel.getData().getAttributes().get(i)
                                        .setDisplayValue(child.getAsString());
                        }
                    } else {
                        // Array values: each element is read as a UserProfileAttribute and the
                        // primitive values are joined with commas, so "Golf" and "Chess" give
                        // "Golf,Chess". A malformed array is logged and leaves the display value
                        // as it was.
                        String interests = "";
                        UserProfileAttribute[] interestList = null;

                        try {
                            interestList = gson.fromJson(jsonElement.getAsJsonArray().toString(),
                                    UserProfileAttribute[].class);
                        } catch (com.google.gson.JsonSyntaxException jsonException) {
                            logError(jsonException);
                        }

                        if (interestList != null && interestList.length > 0) {
                            for (UserProfileAttribute attribute : interestList) {
                                final JsonElement child = gson.toJsonTree(attribute.getAttributeValue());
                                if (!(child instanceof JsonArray) && !(child instanceof JsonObject) && !(child instanceof JsonNull)) {
                                    // Because of this isEmpty check, an empty first value does not
                                    // leave a leading comma: "" followed by "a" gives "a" rather
                                    // than ",a".
                                    if (TextUtils.isEmpty(interests)) {
                                        interests = child.getAsString();
                                    } else {
                                        interests = interests + "," + child.getAsString();
                                    }
                                }
                            }
                        }

                        // Only a non-empty join replaces the display value.
                        if (!TextUtils.isEmpty(interests)) {
                            baseModel.getData().getAttributes().get(i).setDisplayValue(interests);
                        }
                    }
                }
                // refresh runs for every attribute, including those with a null value, before the
                // attribute is marked visible; parseSaveResponse does not call it.
                baseModel.getData().getAttributes().get(i).refresh();

                baseModel.getData().getAttributes().get(i).setVisible(true);
            }
        }
        return baseModel;
    }

    /**
     * Applies the same flattening as parseProfileResponse to the edit response, as the map step of
     * saveProfile. It differs in three ways: failures use ERROR_ALERT with something_went_wrong,
     * reportToUser neither sets visibility nor replaces the attribute value, and refresh is not
     * called.
     */
    public final BaseModel<UserData> parseSaveResponse(BaseModel<UserData> baseModel) throws Exception {
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        if (baseModel == null) {
            throw new GeneralException(activity.getResources().getString(StringIds.something_went_wrong),
                    ErrorDisplayMode.ERROR_ALERT);
        }

        if (!baseModel.hasData()) {
            throw new GeneralException(activity.getResources().getString(StringIds.something_went_wrong),
                    ErrorDisplayMode.ERROR_ALERT);
        }

        if (baseModel.getData() == null) {
            // When the response has no data object, the server's own error message is shown
            // instead of the fixed string.
            throw new GeneralException(baseModel.getErrorMessage(),
                    ErrorDisplayMode.ERROR_ALERT);
        }

        if (baseModel.getData().getAttributes() != null && !baseModel.getData().getAttributes().isEmpty()) {

            for (int i = 0; i < baseModel.getData().getAttributes().size(); i++) {
                if (baseModel.getData().getAttributes().get(i).getAttributeValue() != null) {
                    final JsonElement jsonElement = gson.toJsonTree(baseModel.getData()
                            .getAttributes().get(i).getAttributeValue());

                    if (!(jsonElement instanceof JsonArray) && !(jsonElement instanceof JsonObject)) {
                        baseModel.getData().getAttributes().get(i).setDisplayValue(jsonElement.getAsString());

                        if (!TextUtils.isEmpty(baseModel.getData().getAttributes().get(i).getAttributeName())
                                && baseModel.getData().getAttributes().get(i).getAttributeName()
                                .equalsIgnoreCase("firstname")) {
                            baseModel.getData().setFirstName(baseModel.getData().getAttributes().get(i)
                                    .getDisplayValue());
                        }

                        if (!TextUtils.isEmpty(baseModel.getData().getAttributes().get(i).getAttributeName())
                                && baseModel.getData().getAttributes().get(i).getAttributeName()
                                .equalsIgnoreCase("lastname")) {
                            baseModel.getData().setLastName(baseModel.getData().getAttributes().get(i)
                                    .getDisplayValue());
                        }

                        if (!TextUtils.isEmpty(baseModel.getData().getAttributes().get(i).getAttributeName())
                                && baseModel.getData().getAttributes().get(i).getAttributeName()
                                .equalsIgnoreCase("title")) {
                            baseModel.getData().setTitle(baseModel.getData().getAttributes().get(i)
                                    .getDisplayValue());
                        }
                    } else if (!(jsonElement instanceof JsonArray)) {
                        if (baseModel.getData().getAttributes().get(i).getAttributeName()
                                .equalsIgnoreCase("reportToUser")) {
                            final UserData user = gson.fromJson(jsonElement, UserData.class);
                            if (user != null) {
                                baseModel.getData().getAttributes().get(i).setUser(user);
                                baseModel.getData().getAttributes().get(i).setDisplayValue(Utilities
                                        .getUserName(user.getFirstName(), user.getLastName()));
                            }
                        } else {
                            final JsonElement child = gson.toJsonTree(
                                    gson.fromJson(jsonElement, UserProfileAttribute.class)
                                            .getAttributeValue());
                            if (child != null && !(child instanceof JsonArray) && !(child instanceof JsonObject)
                                    && !(child instanceof JsonNull))
                                baseModel.getData().getAttributes().get(i)
                                        .setDisplayValue(child.getAsString());
                        }
                    } else {
                        String interests = "";
                        UserProfileAttribute[] interestList = null;

                        try {
                            interestList = gson.fromJson(jsonElement.getAsJsonArray().toString(),
                                    UserProfileAttribute[].class);
                        } catch (com.google.gson.JsonSyntaxException jsonException) {
                            logError(jsonException);
                        }

                        if (interestList != null && interestList.length > 0) {
                            for (UserProfileAttribute attribute : interestList) {
                                final JsonElement child = gson.toJsonTree(attribute.getAttributeValue());
                                if (!(child instanceof JsonArray) && !(child instanceof JsonObject) && !(child instanceof JsonNull)) {
                                    if (TextUtils.isEmpty(interests)) {
                                        interests = child.getAsString();
                                    } else {
                                        interests = interests + "," + child.getAsString();
                                    }
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(interests)) {
                            baseModel.getData().getAttributes().get(i).setDisplayValue(interests);
                        }
                    }
                }
                // Every attribute is marked visible whether or not its value could be turned into
                // a display string.
                baseModel.getData().getAttributes().get(i).setVisible(true);
            }
        }
        return baseModel;
    }

    /**
     * Fetches country codes for languageCode. The request, the loading callbacks and
     * parseCountryCodes run on the io scheduler, and the observer runs on the main thread.
     */
    public void loadCountryCodes(String languageCode) {
        HubApiClient.getInstance()
                .getCountryCodes(languageCode)
                .doOnSubscribe(this::showCountryLoading)
                .doFinally(this::hideCountryLoading)
                .map(this::parseCountryCodes)
                .onErrorReturn(new Function<Throwable, List<CountryCode>>() {
                    @Override
                    public List<CountryCode> apply(Throwable t) throws Exception {
                        WrappedException wrappedException = new WrappedException(t, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countryCodesObserver);
    }

    /**
     * Loads the signed-in user's profile. Unlike the other loads, a failure ends the stream with
     * Observable.empty, so profileObserver gets no onNext and profile keeps its last value.
     */
    public void loadProfile() {
        // map comes after subscribeOn, yet parseProfileResponse still runs on the io scheduler;
        // only observeOn moves delivery to the main thread.
        HubApiClient.getInstance()
                .getCurrentUser()
                .doOnSubscribe(this::showProfileLoading)
                .doFinally(this::hideProfileLoading)
                .subscribeOn(Schedulers.io())
                .map(this::parseProfileResponse)
                .onErrorResumeNext(new Function<Throwable, io.reactivex.ObservableSource<BaseModel<UserData>>>() {
                    @Override
                    public io.reactivex.ObservableSource<BaseModel<UserData>> apply(Throwable t) throws Exception {
                        WrappedException wrappedException = new WrappedException(t, ErrorDisplayMode.ERROR_VIEW);
                        errorToast.postValue(wrappedException);
                        return io.reactivex.Observable.empty();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(profileObserver);
    }

    /**
     * Chains two requests with flatMap: first the tenant's encryption key for HubPrefs.tenantKey,
     * then editProfile with the modified request. The loading indicator covers both requests, and
     * parseSaveResponse handles the result.
     */
    public void saveProfile(EditProfileRequestModel request) {
        // Encrypt the sensitive attributes with the server's public key, then save
        HubApiClient.getInstance()
                .getEncryptionKey(HubPrefs.tenantKey)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseModel<EncryptionKeyModel>, io.reactivex.Observable<BaseModel<UserData>>>() {
                    @Override
                    public io.reactivex.Observable<BaseModel<UserData>> apply(BaseModel<EncryptionKeyModel> encryptionKeyModelBaseModel) throws Exception {
                        // If the key response lacks a non-empty public key, the request is sent
                        // unchanged with no attribute encrypted.
                        if (encryptionKeyModelBaseModel != null && encryptionKeyModelBaseModel.getData() != null && !TextUtils.isEmpty(encryptionKeyModelBaseModel.getData().getEncryptionPubKey())) {
                            if (request != null && request.getUserAttributes() != null && request.getUserAttributes().size() > 0) {
                                for (int i = 0; i < request.getUserAttributes().size(); i++) {
                                    String attributeName = request.getUserAttributes().get(i).getAttributeName();
                                    // Nine attribute names are selected, compared
                                    // case-insensitively; every other attribute, such as choice
                                    // ids, is sent as it is.
                                    if (!TextUtils.isEmpty(attributeName) && (attributeName.equalsIgnoreCase("firstname")
                                            || attributeName.equalsIgnoreCase("lastname")
                                            || attributeName.equalsIgnoreCase("email")
                                            || attributeName.equalsIgnoreCase("title")
                                            || attributeName.equalsIgnoreCase("employeeid")
                                            || attributeName.equalsIgnoreCase("birthdate")
                                            || attributeName.equalsIgnoreCase("phone")
                                            || attributeName.equalsIgnoreCase("hiredate")
                                            || attributeName.equalsIgnoreCase("preferredname"))) {
                                        // Only String values are encrypted, so a number or list
                                        // under one of these names is sent unchanged. An empty
                                        // result from RsaEncryptor leaves both the value and the
                                        // encrypted flag untouched.
                                        if (request.getUserAttributes().get(i).getValue() != null && request.getUserAttributes().get(i).getValue() instanceof String) {
                                            String encryptedValue = RsaEncryptor.encrypt((String) request.getUserAttributes().get(i).getValue(), encryptionKeyModelBaseModel.getData().getEncryptionPubKey());
                                            if (!TextUtils.isEmpty(encryptedValue)) {
                                                // The caller's request object is modified in place:
                                                // afterwards these values hold the encrypted text
                                                // and are flagged as encrypted.
                                                request.getUserAttributes().get(i).setValue(encryptedValue);
                                                request.getUserAttributes().get(i).setEncrypted(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return HubApiClient.getInstance()
                                .editProfile(request);
                    }
                })
                .doOnSubscribe(this::showSaveLoading)
                .doFinally(this::hideSaveLoading)
                .map(this::parseSaveResponse)
                .onErrorReturn(new Function<Throwable, BaseModel<UserData>>() {
                    @Override
                    public BaseModel<UserData> apply(Throwable t) throws Exception {
                        WrappedException wrappedException = new WrappedException(t, ErrorDisplayMode.ERROR_ALERT);
                        errors.postValue(wrappedException);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveObserver);
    }
}
