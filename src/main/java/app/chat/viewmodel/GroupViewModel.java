/*
 * Creates and updates chat groups over the chat socket and reports outcomes through LiveData. When
 * the socket is connected, each operation emits one event with the caller's params and parses the
 * acknowledgement's first argument into a result type. It then posts to exactly one place: the
 * result LiveData, errorToast with a generic message, or groupSuccess with false. When the socket
 * is disconnected, both methods post a connection error to errorToast instead of emitting.
 */
package app.chat.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.github.nkzawa.socketio.client.Ack;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.chat.new_models.CreateGroupResult;
import com.cybenex.chat.new_models.GroupDetailResult;
import com.cybenex.network.processapi.PostProcessingEnabler;

import app.resources4.StringIds;

import chat.socket.ChatSocketHolder;

import error.ErrorDisplayMode;
import error.SdkException;

import org.json.JSONObject;

public class GroupViewModel extends InteractionDetailViewModel {
    /**
     * Posted only by updateGroup.
     */
    public MutableLiveData<GroupDetailResult> groupDetail = new MutableLiveData<>();
    public MutableLiveData<CreateGroupResult> createGroupResult = new MutableLiveData<>();
    /**
     * Only ever posted false here, for results that fail both earlier checks.
     */
    public MutableLiveData<Boolean> groupSuccess = new MutableLiveData<>();

    public GroupViewModel(Application application) {
        super(application);
    }

    /**
     * Branch order decides the outcome. A result whose isEmpty() is true is posted as the create
     * result. Otherwise, hasPermission() true gives the generic error and false gives groupSuccess
     * false.
     */
    public void createGroup(JSONObject params) {
        if (ChatSocketHolder.getSocket().connected()) {
            com.cybenex.util.Utilities.e("CreateGroup-Request", params.toString());
            ChatSocketHolder.getSocket()
                    .emit("create-group", params, new Ack() {
                        @Override
                        public void call(Object... response) {
                            com.cybenex.util.Utilities.e("CreateGroup", response[0].toString());
                            // Parsing has no try/catch here, so JSON that Gson rejects throws
                            // inside the acknowledgement callback and nothing is posted.
                            CreateGroupResult result = new com.google.gson.GsonBuilder()
                                    .registerTypeAdapterFactory(new PostProcessingEnabler())
                                    .create()
                                    .fromJson(response[0].toString(),
                            CreateGroupResult.class);
                            if (result.isEmpty()) {
                                createGroupResult.postValue(result);
                            } else if (result.hasPermission()) {
                                errorToast.postValue(new SdkException(getApplication().getResources()
                                        .getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW));
                            } else {
                                groupSuccess.postValue(false);
                            }
                        }
                    });
        } else {
            // Uses ERROR_VIEW mode, as the generic-error branch inside the callback does.
            errorToast.postValue(new SdkException(getApplication().getResources()
                    .getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorDisplayMode.ERROR_VIEW));
        }
    }

    public MutableLiveData<Throwable> getErrors() {
        return errorToast;
    }

    public MutableLiveData<GroupDetailResult> getGroupDetail() {
        return groupDetail;
    }

    public MutableLiveData<CreateGroupResult> getCreateResult() {
        return createGroupResult;
    }

    public MutableLiveData<Boolean> getGroupSuccess() {
        return groupSuccess;
    }

    /**
     * Follows the same flow as createGroup on the update-group event. isSuccessful() true posts
     * the GroupDetailResult; otherwise isPermitted() chooses between the generic error and
     * groupSuccess false.
     */
    public void updateGroup(JSONObject params) {

        if (ChatSocketHolder.getSocket().connected()) {
            com.cybenex.util.Utilities.e("UpdateGroup-Request", params.toString());
            ChatSocketHolder.getSocket().emit("update-group", params, new Ack() {
                @Override
                public void call(Object... response) {
                    com.cybenex.util.Utilities.e("Update-Group", response[0].toString());
                    GroupDetailResult result = new com.google.gson.GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create().fromJson(response[0].toString(), GroupDetailResult.class);
                    if (result.isSuccessful()) {
                        groupDetail.postValue(result);
                    } else if (result.isPermitted()) {
                        errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW));
                    } else {
                        groupSuccess.postValue(false);
                    }
                }
            });
        } else {
            errorToast.postValue(new SdkException(getApplication().getResources()
                    .getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorDisplayMode.ERROR_VIEW));
        }
    }
}
