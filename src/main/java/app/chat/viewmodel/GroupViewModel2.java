/*
 * Drives group chat actions over the shared socket from ChatSocketHolder: fetching group details,
 * deleting or leaving a group, and adding or removing participants. Each action method checks that
 * the socket is connected, emits a named event with a JSON payload, and handles the server's reply
 * in an acknowledgement callback. The callback parses the reply with Gson into a result object and
 * posts the outcome to one of the public LiveData fields, which screens observe through the
 * getters. Failures go to the inherited errorToast, exposed by getError. The socket must already
 * be connected when an action is called, or only a connection-error toast is posted.
 */
package app.chat.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.github.nkzawa.socketio.client.Ack;
import com.google.gson.GsonBuilder;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.chat.new_models.GroupDelete;
import com.cybenex.chat.new_models.GroupDeleteResult;
import com.cybenex.chat.new_models.GroupDetailResult;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.util.Utilities;

import app.resources4.StringIds;

import chat.socket.ChatSocketHolder;

import error.ErrorDisplayMode;
import error.SdkException;

import org.json.JSONObject;

public class GroupViewModel2 extends InteractionDetailViewModel
{
    /**
     * Holds the group details from the latest successful group-info reply.
     */
    public MutableLiveData<GroupDetails> groupInfo = new MutableLiveData<>();
    /**
     * Shared by addParticipant and removeParticipant: both post the updated group here, so an
     * observer sees the new group state without learning which action produced it.
     */
    public MutableLiveData<GroupDetails> participantUpdate = new MutableLiveData<>();
    /**
     * Receives the data of a successful delete-group reply.
     */
    public MutableLiveData<GroupDelete> deleteGroupResult = new MutableLiveData<>();
    /**
     * Receives the data of a successful leave-group reply.
     */
    public MutableLiveData<GroupDelete> leaveGroupResult = new MutableLiveData<>();
    /**
     * Posted by delete, leave, add and remove when a reply is neither successful nor permitted;
     * every post in this class sends false, so observers react to the event rather than to the
     * value.
     */
    public MutableLiveData<Boolean> updateFailed = new MutableLiveData<>();

    public GroupViewModel2(@NonNull Application application)
    {
        super(application);
    }

    /**
     * The caller builds the whole payload, and it is sent unchanged as the delete-group event;
     * when the socket is disconnected, nothing is emitted.
     */
    public void deleteGroup(JSONObject data)
    {
        try
        {
            Utilities.e("Delete Group Request", data.toString());
            if (ChatSocketHolder.getSocket().connected())
            {
                ChatSocketHolder.getSocket().emit("delete-group", data, new Ack()
                {
                    @Override
                    public void call(Object... args)
                    {
                        // Runs when the server acknowledges, after deleteGroup has returned, so
                        // the surrounding try does not cover exceptions thrown here; the reply is
                        // read from the first argument only.
                        Utilities.e("Delete Group", args[0].toString());
                        GroupDeleteResult result = new GsonBuilder()
                                .registerTypeAdapterFactory(new PostProcessingEnabler())
                                .create()
                                .fromJson(args[0].toString(), GroupDeleteResult.class);
                        // Three outcomes: success posts the data, a permitted but unsuccessful
                        // reply shows a generic error toast, and anything else flags updateFailed;
                        // for example, a result with isSuccessful false and isPermitted true ends
                        // in the toast.
                        if (result.isSuccessful())
                        {
                            // postValue rather than setValue because this callback may run off the
                            // main thread; LiveData delivers the value to observers on the main
                            // thread.
                            deleteGroupResult.postValue(result.getData());
                        } else if (result.isPermitted())
                        {
                            errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_TOAST));
                        } else
                        {
                            updateFailed.postValue(false);
                        }
                    }
                });
            } else
            {
                errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorDisplayMode.ERROR_TOAST));
            }

        } catch (Exception e)
        {
            // Exceptions raised before or during the emit, such as from a null data argument, go
            // to the inherited logError, and nothing is posted.
            logError(e);
        }
    }

    /**
     * Exposes the inherited errorToast, which every action in this class uses for connection and
     * server errors.
     */
    public MutableLiveData<Throwable> getError()
    {
        return errorToast;
    }

    public MutableLiveData<GroupDetails> getGroupInfo()
    {
        return groupInfo;
    }

    /**
     * Sends group-info with a payload holding only the room id; unlike the other replies, this one
     * has no permitted branch, so any unsuccessful reply becomes an in-view error (ERROR_VIEW)
     * rather than a toast.
     */
    public void fetchGroupInfo(String roomId)
    {
        try
        {
            if (ChatSocketHolder.getSocket().connected())
            {
                ChatSocketHolder.getSocket().emit("group-info", buildRoomIdRequest(roomId), new Ack()
                {
                    @Override
                    public void call(Object... args)
                    {
                        Utilities.e("Group-Info", args[0].toString());
                        GroupDetailResult result = new GsonBuilder()
                                .registerTypeAdapterFactory(new PostProcessingEnabler())
                                .create()
                                .fromJson(args[0].toString(), GroupDetailResult.class);
                        if (result.isSuccessful())
                        {
                            groupInfo.postValue(result.getData());
                        } else
                        {
                            errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW));
                        }
                    }
                });
            } else
            {
                errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorDisplayMode.ERROR_TOAST));
            }

        } catch (Exception e)
        {
            logError(e);
        }
    }

    /**
     * Wraps the id as {"roomId": id}; put can throw JSONException, hence the throws clause, and
     * fetchGroupInfo's try catches it.
     */
    public final JSONObject buildRoomIdRequest(String roomId) throws Exception
    {
        JSONObject meta = new JSONObject();
        meta.put("roomId", roomId);
        return meta;
    }

    public MutableLiveData<GroupDetails> getParticipantUpdate()
    {
        return participantUpdate;
    }

    public MutableLiveData<GroupDelete> getDeleteGroupResult()
    {
        return deleteGroupResult;
    }

    public MutableLiveData<GroupDelete> getLeaveGroupResult()
    {
        return leaveGroupResult;
    }

    /**
     * Same flow as deleteGroup with the leave-group event, except that a permitted but
     * unsuccessful reply is shown as an in-view error instead of a toast.
     */
    public void leaveGroup(JSONObject data)
    {
        try
        {
            Utilities.e("Leave Group Request", data.toString());
            if (ChatSocketHolder.getSocket().connected())
            {
                ChatSocketHolder.getSocket().emit("leave-group", data, new Ack()
                {
                    @Override
                    public void call(Object... args)
                    {
                        Utilities.e("Leave Group", args[0].toString());
                        GroupDeleteResult result = new GsonBuilder()
                                .registerTypeAdapterFactory(new PostProcessingEnabler())
                                .create()
                                .fromJson(args[0].toString(), GroupDeleteResult.class);
                        if (result.isSuccessful())
                        {
                            leaveGroupResult.postValue(result.getData());
                        } else if (result.isPermitted())
                        {
                            errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW));
                        } else
                        {
                            updateFailed.postValue(false);
                        }
                    }
                });
            } else
            {
                errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorDisplayMode.ERROR_TOAST));
            }

        } catch (Exception e)
        {
            logError(e);
        }
    }

    public MutableLiveData<Boolean> getUpdateFailed()
    {
        return updateFailed;
    }

    /**
     * Emits remove-participant with the caller's payload; the reply carries full group details,
     * which go to participantUpdate on success, and a permitted failure is shown in the view.
     */
    public void removeParticipant(JSONObject data)
    {
        try
        {
            Utilities.e("Remove Participant Request", data.toString());
            if (ChatSocketHolder.getSocket().connected())
            {
                ChatSocketHolder.getSocket().emit("remove-participant", data, new Ack()
                {
                    @Override
                    public void call(Object... args)
                    {
                        Utilities.e("Remove Participant", args[0].toString());
                        GroupDetailResult result = new GsonBuilder()
                                .registerTypeAdapterFactory(new PostProcessingEnabler())
                                .create()
                                .fromJson(args[0].toString(), GroupDetailResult.class);
                        if (result.isSuccessful())
                        {
                            participantUpdate.postValue(result.getData());
                        } else if (result.isPermitted())
                        {
                            errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_VIEW));
                        } else
                        {
                            updateFailed.postValue(false);
                        }
                    }
                });
            } else
            {
                errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorDisplayMode.ERROR_TOAST));
            }

        } catch (Exception e)
        {
            logError(e);
        }
    }

    /**
     * Mirrors removeParticipant with the add-participant event, except that a permitted failure is
     * shown as a toast.
     */
    public void addParticipant(JSONObject data)
    {
        try
        {
            Utilities.e("Updated Participant Request", data.toString());
            if (ChatSocketHolder.getSocket().connected())
            {
                ChatSocketHolder.getSocket().emit("add-participant", data, new Ack()
                {
                    @Override
                    public void call(Object... args)
                    {
                        Utilities.e("Updated Participant", args[0].toString());
                        GroupDetailResult result = new GsonBuilder()
                                .registerTypeAdapterFactory(new PostProcessingEnabler())
                                .create()
                                .fromJson(args[0].toString(), GroupDetailResult.class);
                        if (result.isSuccessful())
                        {
                            participantUpdate.postValue(result.getData());
                        } else if (result.isPermitted())
                        {
                            errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.something_went_wrong), ErrorDisplayMode.ERROR_TOAST));
                        } else
                        {
                            updateFailed.postValue(false);
                        }
                    }
                });
            } else
            {
                errorToast.postValue(new SdkException(getApplication().getResources().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), ErrorDisplayMode.ERROR_TOAST));
            }

        } catch (Exception e)
        {
            logError(e);
        }
    }
}
