/*
 * Drives the shared socket for chat. It connects and disconnects, sends the chat-list and
 * delete-ack requests with their JSON bodies, and binds each server event to a listener that
 * forwards it to the Logger given through setListener. The listener fields are created once per
 * manager instance, and unregisterListeners removes exactly those objects, so reset must run on
 * the same instance that registered them. Chat list pages are fetched one after another, each
 * acknowledgement triggering the next request while the server reports more. The Logger must be
 * set before any event arrives, because the listener fields call it without a null check.
 */
package chat.socket;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.log.Logger;
import app.prefs.HubPrefs;
import app.resources4.StringIds;

import response.ChatListResponse;
import chat.ChatMessageStore;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cybenex.chat.new_models.MessageId;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.util.Utilities;

import error.ErrorDisplayMode;
import error.GeneralException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatSocketManager {

    public static ChatSocketManager instance;
    /**
     * Holds the last chat list page received; each acknowledgement overwrites it.
     */
    public ChatListResponse chatList;

    public Logger listener;

    /**
     * reset clears this, so the next call builds a manager with new listener objects.
     */
    public static ChatSocketManager getInstance(){
        if(instance == null) instance = new ChatSocketManager();
        return instance;
    }

    public void connectSocket(){
        try {

            // The connect attempt runs 1000 ms later on its own HandlerThread, which quits after
            // that one run whether or not it failed.
            final HandlerThread handlerThread = new HandlerThread("Test");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ChatSocketHolder.getSocket() != null) {
                            // Connects only when the socket is not yet connected and the user is
                            // logged in; otherwise it logs both conditions.
                            if (!ChatSocketHolder.getSocket().connected() && HubPrefs.isUserLoggedIn) {
                                Utilities.e("connecting socket", "connecting socket");
                                ChatSocketHolder.getSocket().connect();
                                }
                            else {
                                Utilities.e("connectSocket", String.valueOf(!ChatSocketHolder.getSocket().connected()) + " " + String.valueOf(HubPrefs.isUserLoggedIn));
                            }
                        } else Utilities.e("connectSocket", String.valueOf(ChatSocketHolder.getSocket() != null));
                    }
                    catch(Exception e){
                        Utilities.Log(e);
                    }
                    handlerThread.quit();
                }
           }, 1000);


        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    public void disconnectSocket(){
        // Does nothing when there is no socket or it is not connected.
        if(ChatSocketHolder.getSocket() != null && ChatSocketHolder.getSocket().connected())
            ChatSocketHolder.getSocket().disconnect();
    }

    /**
     * Builds the chat-list body, for example {"page":0} for the first page.
     */
    public final JSONObject buildChatListRequest(int page) throws Exception{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", page);
        Utilities.e("ChatList Request", jsonObject.toString());

        return jsonObject;
    }

    public void requestChatList(final Context context, final int page) throws Exception{
        // When the socket is missing or not connected, the request is dropped without posting an
        // error.
        if(ChatSocketHolder.getSocket() != null && ChatSocketHolder.getSocket().connected()) {
            ChatSocketHolder.getSocket().emit("chat-list", buildChatListRequest(page), new Ack() {

                @Override
                public void call(Object... args) {
                    Utilities.e("ChatList Response", args[0].toString());

                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
                    // The first acknowledgement argument is the JSON response, and it replaces
                    // chatList.
                    chatList = gson.fromJson(args[0].toString(),ChatListResponse.class);

                    if(chatList.isErrorsEmpty()){
                        ChatMessageStore.getInstance().updateChatList(context, chatList.getData());
                        // Keep requesting pages while the server reports more
                        if(chatList.getPagination().hasMore()) {
                            // Example: page 0 with hasMore true requests page 1 from inside its
                            // acknowledgement, then page 2, and so on. Paging stops when hasMore
                            // is false, an error response arrives, or the socket is no longer
                            // connected.
                            int newPage = page+1;
                            try {
                                ChatSocketManager.this.requestChatList(context, newPage);
                            } catch (Exception e) {
                                Utilities.Log(e);
                            }
                        }
                    }
                    else{
                        // An error response stops paging. It posts a GeneralException with a
                        // localized text, shown as an error view, to the store's error state.
                        GeneralException e=new GeneralException(context.getResources().getString(StringIds.search_people_for_conversation), ErrorDisplayMode.ERROR_VIEW);
                        ChatMessageStore.getInstance().getErrorState().postError(e);
                    }

                }
            });
        }
    }

    public final JSONObject buildDeleteAckRequest(MessageId message) throws Exception{
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // A null MessageId or an empty id list yields {"messageIds":[]}. Otherwise the ids keep
        // their order, so ids a and b give {"messageIds":["a","b"]}.
        if(message != null && !message.getMessageIds().isEmpty()){
            for(String messageId : message.getMessageIds())
                jsonArray.put(messageId);
        }
        jsonObject.put("messageIds", jsonArray);
        Utilities.e("DeleteMessageAck Request", jsonObject.toString());

        return jsonObject;
    }

    public void sendDeleteAck(MessageId message) throws Exception{
        if (ChatSocketHolder.getSocket() != null && ChatSocketHolder.getSocket().connected()){
            // Sent only while connected, and the acknowledgement only logs the server's reply.
            ChatSocketHolder.getSocket().emit("delete-ack", buildDeleteAckRequest(message) , new Ack(){

                @Override
                public void call(Object... args) {
                    Utilities.e("DeleteMessageAck" , args[0].toString());
                }
            });
        }
    }

    /**
     * Binds each event name to one of the listener fields. reconnect and reconnecting share
     * reconnectListener, and six error-type events share errorListener. Nothing is attached when
     * no socket exists.
     */
    public void registerListeners(){
        if(ChatSocketHolder.getSocket() != null){
            ChatSocketHolder.getSocket().on("connect", connectListener);
            ChatSocketHolder.getSocket().on("disconnect",disconnectListener);
            ChatSocketHolder.getSocket().on("HEARTBEAT",heartbeatListener);
            ChatSocketHolder.getSocket().on("reconnect_failed",errorListener);
            ChatSocketHolder.getSocket().on("reconnect_error",errorListener);
            ChatSocketHolder.getSocket().on("reconnect_attempt",errorListener);
            ChatSocketHolder.getSocket().on("error",errorListener);
            ChatSocketHolder.getSocket().on("reconnect",reconnectListener);
            ChatSocketHolder.getSocket().on("reconnecting",reconnectListener);
            ChatSocketHolder.getSocket().on("connect_error",errorListener);
            ChatSocketHolder.getSocket().on("connect_timeout",errorListener);
            ChatSocketHolder.getSocket().on("new-message",newMessageListener);
            ChatSocketHolder.getSocket().on("delete-message", deleteMessageListener);
            ChatSocketHolder.getSocket().on("read-message", readMessageListener);
        }
    }

    /**
     * Unregisters this instance's listeners and clears the shared instance. A second call on the
     * same object does nothing, because instance is then null.
     */
    public void reset(){
        if(instance != null) {
            unregisterListeners();
            instance = null;
        }
    }

    public void setListener(Logger logger){
        this.listener = logger;
    }


    /**
     * Mirrors registerListeners event for event, since off needs the same listener objects that on
     * received.
     */
    public void unregisterListeners(){
        if(ChatSocketHolder.getSocket() != null){
            ChatSocketHolder.getSocket().off("connect", connectListener);
            ChatSocketHolder.getSocket().off("disconnect", disconnectListener);
            ChatSocketHolder.getSocket().off("HEARTBEAT", heartbeatListener);
            ChatSocketHolder.getSocket().off("reconnect_failed", errorListener);
            ChatSocketHolder.getSocket().off("reconnect_error", errorListener);
            ChatSocketHolder.getSocket().off("reconnect_attempt", errorListener);
            ChatSocketHolder.getSocket().off("error", errorListener);
            ChatSocketHolder.getSocket().off("reconnect", reconnectListener);
            ChatSocketHolder.getSocket().off("reconnecting", reconnectListener);
            ChatSocketHolder.getSocket().off("connect_error", errorListener);
            ChatSocketHolder.getSocket().off("connect_timeout", errorListener);
            ChatSocketHolder.getSocket().off("new-message", newMessageListener);
            ChatSocketHolder.getSocket().off("delete-message", deleteMessageListener);
            ChatSocketHolder.getSocket().off("read-message", readMessageListener);
        }
    }

    public Emitter.Listener heartbeatListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Utilities.e("OnHeartBeat", "HEARTBEAT");
        }
    };

    public Emitter.Listener connectListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // A connect is forwarded to fatal with no arguments.
            listener.fatal();
        }
    };

    public Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // A disconnect forwards all its arguments to write.
            listener.write(args);
        }
    };

    public Emitter.Listener reconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Both reconnect events map to verbose and drop their arguments.
            listener.verbose();
        }
    };

    public Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            listener.info(args);
        }
    };

    public Emitter.Listener newMessageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Null payloads are ignored, and exceptions thrown by warn are logged here.
            if(args[0] != null) {
                try {
                    listener.warn(args);
                }
                catch(Exception e){
                    Utilities.Log(e);
                }
        }
        }
    };

    public Emitter.Listener deleteMessageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if(args[0] != null) {
                try {
                    listener.event(args);
                }
                catch(Exception e){
                    Utilities.Log(e);
                }
            }
        }
    };

    public Emitter.Listener readMessageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try{
                // The null check sits inside the try, so errors from reading args or from metric,
                // which catches nothing itself, are logged here.
                if (args[0] != null)
                    listener.metric(args);
            }
            catch (Exception e){
                Utilities.Log(e);
            }

        }
    };

}
