/*
 * Loads the list of users who have read a group message over the shared chat socket and posts it
 * to readers for the screen to observe. fetchMessageInfo builds the request with
 * buildMessageIdRequest, emits it as message-status-group and handles the reply in an
 * acknowledgement callback. Errors go to the inherited errorToast, exposed by getError.
 */
package app.chat.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.github.nkzawa.socketio.client.Ack;
import com.google.gson.GsonBuilder;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.MessageInfoResult;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.util.Utilities;

import app.resources4.StringIds;

import chat.socket.ChatSocketHolder;

import error.ErrorDisplayMode;
import error.GeneralException;
import error.SdkException;

import java.util.List;

import org.json.JSONObject;

public class MessageInfoViewModel extends InteractionDetailViewModel
{
    /**
     * Receives the reader list from each permitted reply.
     */
    public MutableLiveData<List<UserData>> readers = new MutableLiveData<>();

    public MessageInfoViewModel(@NonNull Application application)
    {
        super(application);
    }

    public MutableLiveData<Throwable> getError()
    {
        return errorToast;
    }

    public void fetchMessageInfo(String messageId)
    {
        try
        {
            // When the socket is disconnected, a connection-error toast is posted and no request
            // is sent.
            if (ChatSocketHolder.getSocket().connected())
            {
                ChatSocketHolder.getSocket().emit("message-status-group", buildMessageIdRequest(messageId), new Ack()
                {
                    @Override
                    public void call(Object... args)
                    {
                        Utilities.e("Message Info", args[0].toString());
                        MessageInfoResult result = new GsonBuilder()
                                .registerTypeAdapterFactory(new PostProcessingEnabler())
                                .create()
                                .fromJson(args[0].toString(), MessageInfoResult.class);
                        // Only isPermitted decides the branch here, not isSuccessful; a reply that
                        // is not permitted shows the empty-data message in the view as a
                        // GeneralException.
                        if (result.isPermitted())
                        {
                            readers.postValue(result.getData());
                        } else
                        {
                            errorToast.postValue(new GeneralException(getApplication().getResources().getString(StringIds.empty_data), ErrorDisplayMode.ERROR_VIEW));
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
     * Builds {"messageId": id}; the throws clause covers JSONException from put, which
     * fetchMessageInfo catches and logs.
     */
    public final JSONObject buildMessageIdRequest(String messageId) throws Exception
    {
        JSONObject meta = new JSONObject();
        meta.put("messageId", messageId);
        Utilities.e("Message Info Request", meta.toString());
        return meta;
    }

    public MutableLiveData<List<UserData>> getReaders()
    {
        return readers;
    }
}
