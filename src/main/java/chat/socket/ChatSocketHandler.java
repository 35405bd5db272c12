/*
 * Receives chat socket events and applies them to local chat state. ChatSocketManager forwards
 * each Socket.IO event into one of the Logger methods implemented here: fatal handles connect,
 * write handles disconnect, verbose handles reconnect, info handles errors, warn handles new
 * messages, event handles deletions and metric handles read receipts. Incoming JSON payloads are
 * parsed with Gson and, when they carry no errors, written to ChatRepository and ChatMessageStore.
 * One shared instance holds the context, the UI callback, and the active-conversation and
 * foreground values that decide whether a notification service starts. Connection state changes go
 * out as broadcasts carrying a numeric status.
 */
package chat.socket;

import response.DeleteMessageResponse;
import response.NewMessageResponse;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import app.log.Logger;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import chat.ChatMessageStore;
import chat.ChatRepository;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.new_models.ReadMessageResult;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.service.HEMessageNotificationService;
import com.cybenex.util.Utilities;

public class ChatSocketHandler implements Logger {
    /**
     * Shared instance created lazily by getInstance; reset2 clears it, so the next getInstance
     * runs the constructor and registers the socket listeners again.
     */
    public static ChatSocketHandler instance;
    public Context context;
    public ChatSocketCallback callback;
    /**
     * Room id of the conversation currently open, and a new message from this room raises no
     * notification. It starts as an empty string rather than null because warn calls
     * equalsIgnoreCase on it.
     */
    public String activeConversationId = "";
    /**
     * While true, warn starts no notification service for incoming messages.
     */
    public boolean inForeground = false;

    public interface ChatSocketCallback {
        void onConnected();
        void onNewMessageReceived(MessageHistory messageHistory);
    }

    /**
     * Binds the socket events to ChatSocketManager's listener fields and makes this object their
     * target. If no socket can be built yet because there is no access token, registerListeners
     * attaches nothing.
     */
    public ChatSocketHandler(Context context) {
        this.context = context;
        ChatSocketManager.getInstance().registerListeners();
        ChatSocketManager.getInstance().setListener(this);
    }

    /**
     * Once an instance exists, the context passed on later calls is ignored.
     */
    public static ChatSocketHandler getInstance(Context context) {
        if (instance == null) instance = new ChatSocketHandler(context);
        return instance;
    }

    /**
     * Tears down the whole socket stack. It drops the shared handler, lets ChatSocketManager
     * unregister its listeners and clear itself, disconnects the socket, and clears the holder so
     * the next getSocket builds a new socket from current credentials. If getSocket returns null,
     * disconnect throws; the exception is caught and logged, and the holder reset after it is
     * skipped.
     */
    public static void reset2() {
        try {
            if (instance != null)
                instance = null;
            ChatSocketManager.getInstance().reset();
            ChatSocketHolder.getSocket().disconnect();
            ChatSocketHolder.reset();
        } catch (Exception e) {
            Utilities.e("disconnecting socket at reset", "On reset socket connection error");
        }

    }

    /**
     * The connect attempt happens about one second later on a background thread; see
     * ChatSocketManager.connectSocket.
     */
    public void startChatSocket() {
        ChatSocketManager.getInstance().connectSocket();
    }

    public void stopChatSocket() {
        ChatSocketManager.getInstance().disconnectSocket();
    }

    public void setActiveConversationId(String conversationId) {
        activeConversationId = conversationId;
    }

    @Override
    public void flush() throws Exception {
        //Nothing to do
    }

    @Override
    public void error(Throwable throwable) throws Exception {
        //Nothing to do
    }

    @Override
    public void debug(Object... message) {
        //Nothing to do
    }

    @Override
    public void info(Object... message) {
        // Called for six error-type events, including reconnect_attempt and connect_timeout. It
        // logs the first argument, or nothing extra when none is given.
        Utilities.e("onConnectError", "onConnectError" + ((message != null && message.length > 0 && message[0] != null) ? message[0].toString() : ""));
    }

    @Override
    public void verbose(Object... message) {
        Utilities.e("onReconnect", "onReconnecting");
        // Status 2 is broadcast for both reconnect and reconnecting events. Status 1 is broadcast
        // only after a connect, once the chat list has been requested.
        broadcastSocketStatus(2);
    }

    @Override
    public void trace(Object... objects) {
        //Nothing to do
    }

    @Override
    public void event(Object... message) {
        try {
            // Handles delete-message events, where message[0] is the JSON payload. A parse failure
            // or missing data throws inside the try and is only logged.
            Utilities.e("onMessageDeleted", message[0].toString());
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
            DeleteMessageResponse deleteMessageResponse = gson.fromJson(message[0].toString(), DeleteMessageResponse.class);
            if (deleteMessageResponse.isErrorsEmpty()) {
                // Deleted messages are kept and marked with the localized deleted text and status
                // 3 in the repository, then marked in the message store. Only after both steps
                // does the server get an acknowledgement with the same message ids.
                ChatRepository.getInstance().updateDeleteStatus(deleteMessageResponse.getData(), HubPrefs.appContext.getString(StringIds.chat_msg_delete_text), 3);
                ChatMessageStore.getInstance().markMessagesDeleted(context, HubPrefs.appContext.getString(StringIds.chat_msg_delete_text), deleteMessageResponse.getData().getMessageIds());
                ChatSocketManager.getInstance().sendDeleteAck(deleteMessageResponse.getData());
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void notice(Object... objects) {
        //Nothing to do
    }

    @Override
    public void metric(Object... message) {
        // Handles read-message events. Unlike event and warn, this method catches nothing itself,
        // so parse errors surface in readMessageListener's try block.
        Utilities.e("onReadMessageUpdate", message[0].toString());
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        ReadMessageResult readMessageResult = gson.fromJson(message[0].toString() , ReadMessageResult.class);
        if(readMessageResult.isErrorsEmpty()){
            // Sets status 1 on the single message whose id came in the receipt.
            ChatRepository.getInstance().updateStatus(HubPrefs.appContext, 1 ,readMessageResult.getData().getMessageId());
        }
    }

    @Override
    public void setTag(String tag) {

    }

    /**
     * Each connect starts a new HandlerThread that quits once its delayed task has run.
     */
    @Override
    public void fatal(Object... message) {
        try {
            // The UI is told about the connection immediately, before the delayed chat list
            // request.
            if (callback != null)
                callback.onConnected();
            Utilities.e("onConnect", "Socket Connected");
            // The chat list is requested 1000 ms later on a new thread. requestChatList emits only
            // if the socket is still connected at that moment.
            final HandlerThread handlerThread = new HandlerThread("Test");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utilities.e("onConnect before chat", "OnConnect before chatlist");
                        ChatSocketManager.getInstance().requestChatList(context, 0);
                        // If requestChatList throws, this broadcast is skipped.
                        broadcastSocketStatus(1);
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                    // Quitting outside the try ends the looper even when the request failed, so
                    // each connect's thread stops after its one run.
                    handlerThread.quit();
                }
            }, 1000);

        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    @Override
    public void warn(Object... message) {
        try {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
            // Handles new-message events, where message[0] is the JSON payload.
            NewMessageResponse newMessageResponse = gson.fromJson(message[0].toString(), NewMessageResponse.class);
            if (newMessageResponse.isErrorsEmpty()) {
                Utilities.e("onNewMessage", message[0].toString());
                // canSend decides between two paths. Either the message is stored in both the
                // repository and the store, or its whole room is removed from both.
                if (newMessageResponse.getData().canSend()) {
                    ChatRepository.getInstance().saveMessageHistory(context, newMessageResponse.getData());
                    ChatMessageStore.getInstance().saveMessage(context, newMessageResponse.getData());
                } else {
                    ChatMessageStore.getInstance().removeRoom(context, newMessageResponse.getData().getRoomId());
                    ChatRepository.getInstance().clearRoomHistory(context, newMessageResponse.getData().getRoomId());
                }
                // The callback fires only when the sender id differs from the logged-in user's id,
                // whether the message was saved or its room removed.
                if (callback != null && newMessageResponse.getData().getFrom().getId() != HubPrefs.loadUserId(context))
                    callback.onNewMessageReceived(newMessageResponse.getData());
                // A notification service starts only when all four conditions hold: another user
                // sent the message, its room is not the active conversation, it is not flagged as
                // a notification, and the app is not in the foreground. Example: a message arrives
                // in room A while room B is open and the app is in the background, so the service
                // starts.
                if (newMessageResponse.getData().getFrom().getId() != HubPrefs.loadUserId(context) && !activeConversationId.equalsIgnoreCase(newMessageResponse.getData().getRoomId()) && !newMessageResponse.getData().isNotification() && !inForeground) {
                    Intent svcIntent = new Intent(context, HEMessageNotificationService.class);
                    svcIntent.putExtra("extra_para_message", newMessageResponse.getData());
                    svcIntent.putExtra("extra_label", newMessageResponse.getData().getTitle());
                    // From Android O (API 26), a background app must start such a service with
                    // startForegroundService, and the service is then expected to call
                    // startForeground shortly after.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(svcIntent);
                    } else {
                        context.startService(svcIntent);
                    }
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    @Override
    public void write(Object... message) {
        try {
            Utilities.e("onDisconnect", "Socket DisConnected ");
            // Logs the first disconnect argument when the socket supplies one.
            if (message != null && message.length > 0 && message[0] != null)
                Utilities.e("SampleLifecycle", "Socket DisConnected " + message[0]);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void reset() throws Exception {

    }

    /**
     * Sends a broadcast with the action action_status_socket_connection and extra_socket_type set
     * to status. In this code the status is 1 after connect and 2 while reconnecting.
     */
    public final void broadcastSocketStatus(int status) {
        Intent broadcast = new Intent("action_status_socket_connection");
        broadcast.putExtra("extra_socket_type", status);
        context.sendBroadcast(broadcast);
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public void setCallback(ChatSocketCallback callback) {
        this.callback = callback;
    }
}
