/*
 * Keeps one shared chat repository that sends chat events over a socket.io socket, writes the
 * server's acknowledgements into the local message database, and exposes that database to the UI
 * as paged LiveData and RxJava sources. The public repository methods only delegate: socket work
 * goes to the inner SocketHandler and database work to the inner LocalStore, and both inner
 * classes read and write the outer object's fields. Socket replies arrive in Ack callbacks that
 * parse JSON with Gson, update the database and report outcomes through the one ChatListener set
 * by setChatListener. Paging drives further history requests, because the boundary callback built
 * for each paged list asks the socket for older or newer history, and those replies land in the
 * table the paged list reads. The lastMessageDate and latestFetch fields gate those requests, and
 * reset() restores them.
 */
package chat;

import app.api.HubApiService;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.new_models.MessageId;
import com.cybenex.chat.new_models.MessageStatus;
import com.cybenex.chat.new_models.SendMessage;
import com.cybenex.network.RetrofitClientManager;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.room.AppDatabase;
import com.cybenex.util.Utilities;

import app.prefs.HubPrefs;
import app.resources4.StringIds;

import chat.db.MessageDao;
import chat.socket.ChatSocketHolder;
import chat.socket.ChatSocketManager;

import error.ErrorDisplayMode;
import error.SdkException;

import response.DeleteMessageResponse;
import response.ChatHistoryResponse;
import response.MessageStatusResponse;
import response.SendMessageResponse;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteConstraintException;

import org.json.JSONObject;

public class ChatRepository {

    /**
     * Filled lazily by getInstance(). The inner SocketHandler and LocalStore always read and write
     * the fields of the repository object that created them, so state such as lastMessageDate,
     * latestFetch and the listener belongs to one instance.
     */
    public static ChatRepository instance;
    /**
     * Receives socket outcomes for the open chat and is replaced by setChatListener. The typing
     * listeners and fetchRoomName check it for null. The Ack handlers call it directly and rely on
     * a listener having been set.
     */
    public ChatListener chatListener;
    /**
     * Allows exactly one request for newer history through updateLatestDate. That method clears
     * the flag before it sends the request, and only reset() sets it back to true.
     */
    public boolean latestFetch = true;
    /**
     * Set to LOADING when a history request is emitted and to LOADING_COMPLETED as soon as any
     * history reply arrives. Both use postValue, which LiveData allows from any thread, including
     * socket callback threads.
     */
    public MutableLiveData<LoadingState> loadStatus;
    /**
     * Boundary callback of the most recent paged list built by getMessagesLiveData. Each call
     * overwrites it with a new callback bound to that call's room id.
     */
    public PagedList.BoundaryCallback<MessageHistory> boundaryCallback;
    public SocketHandler socketHandler;
    public LocalStore localStore;
    /**
     * End date of the last older-history request sent by updateLastDate. A date equal to it,
     * compared ignoring case, suppresses a repeat request. The empty string means no request has
     * been sent yet, and reset() returns the field to that state.
     */
    public String lastMessageDate = "";
    /**
     * API service built once per repository from the alternate Retrofit instance of the shared
     * client manager.
     */
    public HubApiService api = RetrofitClientManager.getInstance().
            getAltRetrofit().create(HubApiService.class);

    /**
     * Callbacks of the open chat screen for socket replies about its room.
     */
    public interface ChatListener {
        /**
         * Called when a send, history, delete or deleted-messages reply reports the session as not
         * authenticated.
         */
        void onAuthenticationFailed();

        /**
         * Called when a send or history reply fails with the message "Not Authorized: Not
         * participant", matched ignoring case, under the conditions checked in each handler.
         */
        void onNotParticipant();

        /**
         * Receives the no-conversation error that requestChatHistory builds whenever a history
         * reply is not successful.
         */
        void onError(SdkException exception);

        /**
         * Called at the end of every history reply that parsed without throwing, whether the reply
         * succeeded or not.
         */
        void onHistoryLoaded();

        /**
         * Receives the raw arguments of a type-start socket event, passed on unchanged.
         */
        void onTypingStart(Object... args);

        void onTypingEnd(Object... args);

        /**
         * Receives a non-empty room name that fetchRoomName read from the local database.
         */
        void onRoomName(String text);
    }

    /**
     * Both helpers are non-static inner classes, so they are bound to this object and share its
     * fields. loadStatus has no value until the first history request posts one.
     */
    public ChatRepository() {
        localStore = new LocalStore();
        socketHandler = new SocketHandler();
        loadStatus = new MutableLiveData<>();
    }

    /**
     * Synchronized, so concurrent first calls still create only one repository through this
     * method.
     */
    public static synchronized ChatRepository getInstance() {
        if (instance == null) {
            instance = new ChatRepository();
        }
        return instance;
    }

    /**
     * Each call builds a new paged list and replaces the stored boundary callback with one for
     * this room. See LocalStore.getPagedMessages.
     */
    public LiveData<PagedList<MessageHistory>> getMessagesLiveData(Context context, String roomId) {
        return localStore.getPagedMessages(context, roomId);
    }

    public MutableLiveData<LoadingState> getStatusLiveData() {
        return loadStatus;
    }
    /**
     * Each subscription runs one query and emits one list. No scheduler is applied here, so the
     * caller chooses the thread.
     */
    public Flowable<List<MessageHistory>> getHistoryBefore(String roomId, String date) {
        return localStore.findHistoryBeforeRoom(roomId, date);
    }

    public Flowable<List<MessageHistory>> getHistoryAfter(String roomId, String date) {
        return localStore.findHistoryAfterRoom(roomId, date);
    }

    /**
     * Delegates to searchHistoryRoom, which passes the same room, date and id array to the DAO's
     * observeHistoryByIds.
     */
    public Flowable<List<MessageHistory>> searchHistoryAfter(String roomId, String date, String[] ids) {
        return localStore.searchHistoryRoom(roomId, date, ids);
    }

    /**
     * Delegates to searchHistoryRangeRoom, which passes the arguments to the DAO's
     * observeFilteredHistory.
     */
    public Flowable<List<MessageHistory>> searchHistory(String roomId, String date, String[] ids) {
        return localStore.searchHistoryRangeRoom(roomId, date, ids);
    }


    /**
     * Registers the typing listeners on whatever socket ChatSocketHolder returns at the time of
     * the call.
     */
    public void listenTypingEvents() {
        socketHandler.listenTypingEvents();
    }

    /**
     * After this call, updateLatestDate may request newer history once more, and updateLastDate
     * treats any stored date as new.
     */
    public void reset() {
        lastMessageDate = "";
        latestFetch = true;
    }


    /**
     * Does nothing when the socket is disconnected. The message is stored locally only after the
     * server acknowledges it.
     */
    public void sendMessage(JSONObject object, Message message) throws Exception {
        socketHandler.sendMessageEvent(object, message);
    }

    /**
     * The server's acknowledgement marks the returned message ids with status 1 through
     * updateReadFlags.
     */
    public void markMessagesRead(Context context, JSONObject object) {
        socketHandler.sendReadReceipt(context, object);
    }

    /**
     * Each status in the server's reply is written to the database separately.
     */
    public void updateMessageStatus(JSONObject object) {
        socketHandler.sendMessageStatus(object);
    }

    public void sendTypingEnd(String roomId) {
        socketHandler.sendTypingEnd(roomId);
    }

    public void sendTypingStart(String roomId) {
        socketHandler.sendTypingStart(roomId);
    }

    public void setChatListener(ChatListener listener) {
        chatListener = listener;
    }

    /**
     * Runs the DAO's deleteMessage for the room on an IO thread. LocalStore logs any error instead
     * of passing it to the caller.
     */
    public void resetUnreadCount(Context context, String roomId) throws Exception {
        localStore.resetUnreadCount(context, roomId);
    }

    /**
     * Writes the flag for the whole room through the DAO's setRead, asynchronously.
     */
    public void setMessageFlag(Context context, String roomId, boolean flag) {
        localStore.setFlagAsync(context, roomId, flag);
    }

    public void updateStatus(Context context, int status, String messageId) {
        localStore.updateStatusAsync(context, status, messageId);
    }

    /**
     * Updates all the given ids in one DAO call on an IO thread.
     */
    public void updateReadFlags(Context context, int status, String[] messageId) {
        localStore.markRead(context, status, messageId);
    }

    /**
     * Queues the work and returns at once, and the write happens later on an IO thread.
     */
    public void updateDeleteStatus(MessageId messageId, String roomId, int status) throws Exception {
        localStore.updateDeleteStatus(messageId, roomId, status);
    }

    public void saveMessageHistory(Context context, MessageHistory messageHistory) {
        localStore.saveHistory(context, messageHistory);
    }

    /**
     * Clears every stored message through the DAO's clearAll on an IO thread. The method returns
     * before the clear finishes.
     */
    public void clearChatHistory(Context context) throws Exception {
        localStore.clearAllAsync(context);
    }

    /**
     * Calls the DAO's markDeleted for the room on an IO thread.
     */
    public void clearRoomHistory(Context context, String roomId) throws Exception {
        localStore.clearRoomAsync(context, roomId);
    }

    /**
     * The deletion runs on an IO thread and failures are only logged. A null or empty array is
     * skipped inside deleteMessagesByIds.
     */
    public void deleteMessages(Long[] messageIds) {
        Completable.fromAction(() -> {
            localStore.deleteMessagesByIds(messageIds);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

            @Override
            public void onError(Throwable e) {
                Utilities.Log(e);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    public void deleteMessageRemote(JSONObject object) throws Exception {
        socketHandler.deleteMessage(object);
    }

    /**
     * Requests the room's history up to now. The start date is empty and the end date is the
     * current UTC date string.
     */
    public void fetchChatHistory(Context context, String roomId) throws Exception {
        Utilities.e("ChatHistory, RoomId: getChatHistory() - ", roomId);
        Utilities.appendLog("getChatHistory in Chatwindow Repository- RoomId:" + roomId);
        socketHandler.requestChatHistory(context, roomId, "", Utilities.getDateInUTCFormat());
    }

    /**
     * The server's reply marks the listed messages deleted locally, and the deletion is then
     * acknowledged back through ChatSocketManager.
     */
    public void syncDeletedMessages(JSONObject object) throws Exception {
        socketHandler.requestDeletedMessages(object);
    }

    /**
     * Reads the stored name in the background and passes it to the listener only when it is
     * non-empty.
     */
    public void updateRoomName(Context context, String roomId) {
        localStore.fetchRoomName(context, roomId);
    }


    /**
     * Returns a cold Single, so the query runs on subscription, on whatever thread the caller
     * schedules. Under RxJava 2's fromCallable rules, a null row arrives as an error.
     */
    public Single<Message> getMessageById(Context context, String messageId) {
        return localStore.findMessageById(context, messageId);
    }

    /**
     * Same pattern as getMessageById, using the DAO's observeLatestMessage for the room.
     */
    public Single<Message> getRoomLastMessage(Context context, String roomId) {
        return localStore.findRoomLastMessage(context, roomId);
    }

    /**
     * Wraps each outgoing socket event. Every emit first checks that the socket from
     * ChatSocketHolder is connected and skips the event otherwise. Replies come back in Ack
     * callbacks, are parsed with Gson into response types, and are handed to LocalStore, the
     * repository's own delegating methods or the ChatListener.
     */
    public class SocketHandler {

        /**
         * On an authenticated success, the server's sent-message data is written first and the
         * room summary row is updated after it. Any parsing or listener failure inside the Ack is
         * caught and logged.
         */
        public final void sendMessageEvent(JSONObject object, Message message) {
            if (ChatSocketHolder.getSocket().connected()) {
                Utilities.e("Send Message Request", object.toString());
                ChatSocketHolder.getSocket().emit("send-message",
                        object, new Ack() {
                            @Override
                            public void call(final Object... args) {
                                try {
                                    // args[0] is read as the JSON reply, so an empty args array
                                    // throws and is caught below.
                                    Utilities.e("Send Message", args[0].toString());
                                    SendMessageResponse response = new GsonBuilder()
                                            .registerTypeAdapterFactory(new PostProcessingEnabler()).create().fromJson(args[0].toString(),
                                                    SendMessageResponse.class);
                                    if (response.isSuccess()) {
                                        if (response.isAuthenticated()) {
                                            // Stores the server-assigned id and sent date against
                                            // the local message id carried in the reply,
                                            // asynchronously and without logging errors.
                                            localStore.insertSentMessageAsync(
                                                    HubPrefs.appContext, response.getData());
                                            // The reply's sent date goes into the messageType
                                            // parameter, and saveIncomingRecord stores that value
                                            // as the room row's sent date.
                                            saveIncomingRecord(object, response.getData().getSentDate(),
                                                    message, response.getData().getId());
                                        } else {
                                            chatListener.onAuthenticationFailed();
                                        }
                                    } else {
                                        // Only this text, ignoring case, triggers a callback. Any
                                        // other failure message is dropped without notice.
                                        if (response.getMessage().equalsIgnoreCase(
                                                "Not Authorized: Not participant")) {
                                            chatListener.onNotParticipant();
                                        }
                                    }
                                } catch (Exception ex) {
                                    Utilities.Log(ex);
                                }
                            }
                        });
            }
        }

        /**
         * Builds a fresh object on each call. An empty startDate is sent as an empty string rather
         * than being left out.
         */
        public final JSONObject buildHistoryRequest(String roomId, String startDate, String endDate) throws Exception {
            JSONObject object = new JSONObject();
            object.put("roomId", roomId);
            object.put("startDate", startDate);
            object.put("endDate", endDate);
            Utilities.e("History Request", object.toString());
            return object;
        }

        /**
         * The Ack writes history rows directly through this DAO rather than through
         * LocalStore.insertHistory, so refresh() is not applied to them, and the writes run on the
         * thread that delivers the reply.
         */
        public final void requestChatHistory(Context context, String roomId, String startDate, String endDate) throws Exception {
            final MessageDao messageDao = AppDatabase.getInstance(context).messageDao();
            if (ChatSocketHolder.getSocket().connected()) {
                loadStatus.postValue(LoadingState.LOADING);
                // buildHistoryRequest runs twice, once for this log entry and once for the emit,
                // and produces two equal objects.
                Utilities.appendLog("getChatHistory - Request:" + buildHistoryRequest(roomId, startDate, endDate));
                ChatSocketHolder.getSocket().emit("history",
                        buildHistoryRequest(roomId, startDate, endDate), new Ack() {
                            @Override
                            public void call(final Object... args) {
                                try {
                                    Utilities.e("getChatHistory", "Response:" + args[0].toString());
                                    Utilities.appendLog("getChatHistory - Response:" + args[0].toString());
                                    // Posted as soon as a reply arrives and before parsing, so the
                                    // loading state ends even when parsing later throws.
                                    loadStatus.postValue(LoadingState.LOADING_COMPLETED);
                                    ChatHistoryResponse response = new GsonBuilder().
                                            registerTypeAdapterFactory(new PostProcessingEnabler()).create().fromJson(args[0].toString(), ChatHistoryResponse.class);
                                    if (response.isSuccess()) {
                                        if (response.isAuthenticated()) {
                                            // A null or empty data list stores nothing but still
                                            // reaches onHistoryLoaded.
                                            if (response.getData() != null && response.getData().size() > 0) {
                                                for (MessageHistory history : response.getData()) {
                                                    if (history != null) {
                                                        // Insert, falling back to update when the row already exists
                                                        try {
                                                            messageDao.insertHistory(history);
                                                        } catch (SQLiteConstraintException ex) {
                                                            messageDao.updateHistory(history);
                                                        } catch (Exception ex) {
                                                            // Any other exception is retried once through the
                                                            // DAO's saveHistory. An exception from that call
                                                            // leaves the loop and skips onHistoryLoaded.
                                                            messageDao.saveHistory(history);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            chatListener.onAuthenticationFailed();
                                        }
                                    } else {
                                        // Every unsuccessful reply first reports a no-conversation
                                        // error and may then report a more specific authentication
                                        // or participation callback, so one reply can reach the
                                        // listener twice.
                                        SdkException exception = new SdkException(
                                                context.getResources().getString(StringIds.no_conversation), ErrorDisplayMode.ERROR_VIEW);
                                        chatListener.onError(exception);
                                        if (response.isAuthenticated()) {
                                            // The participant check runs only when the error field
                                            // is present and non-empty.
                                            if (response.getError() != null && !response.getError().isEmpty()) {
                                                if (response.getMessage()
                                                        .equalsIgnoreCase("Not Authorized: Not participant")) {
                                                    chatListener.onNotParticipant();
                                                }
                                            }
                                        } else {
                                            chatListener.onAuthenticationFailed();
                                        }
                                    }
                                    // Reached after both the success and the failure branches. An
                                    // exception anywhere above skips it.
                                    chatListener.onHistoryLoaded();
                                } catch (Exception ex) {
                                    Utilities.Log(ex);
                                    Utilities.appendLog("getChatHistory - Response: Exception");
                                }
                            }
                        });
            } else {
                Utilities.appendLog("getChatHistory - Socket Not connected:");
            }
        }

        /**
         * Parses with a plain Gson, without the PostProcessingEnabler factory that the other
         * handlers register.
         */
        public final void deleteMessage(JSONObject object) throws Exception {
            if (ChatSocketHolder.getSocket().connected()) {
                Utilities.e("Delete Message Request", object.toString());
                ChatSocketHolder.getSocket().emit("delete-message",
                        object, new Ack() {
                            @Override
                            public void call(final Object... args) {
                                try {
                                    Utilities.e("Delete-Message", args[0].toString());
                                    DeleteMessageResponse response = new Gson()
                                            .fromJson(args[0].toString(), DeleteMessageResponse.class);
                                    if (response.isSuccess()) {
                                        // Marks each returned id deleted with status 2, while
                                        // requestDeletedMessages uses 3 for the same write. The
                                        // second argument, which updateDeleteStatus receives as
                                        // roomId, is the localized delete text.
                                        updateDeleteStatus(response.getData(),
                                                HubPrefs.appContext.getString(
                                                        StringIds.chat_msg_delete_text),
                                                2);
                                    } else {
                                        // A failed reply that is still authenticated is ignored.
                                        if (!response.isAuthenticated()) {
                                            chatListener.onAuthenticationFailed();
                                        }
                                    }
                                } catch (Exception ex) {
                                    Utilities.Log(ex);
                                }
                            }
                        });
            }
        }


        /**
         * Asks the server which messages were deleted, using the caller's request object as it is.
         */
        public final void requestDeletedMessages(JSONObject object) throws Exception {
            if (ChatSocketHolder.getSocket().connected()) {
                Utilities.e("Deleted Message Request", object.toString());
                ChatSocketHolder.getSocket().emit("deleted-messages",
                        object, new Ack() {
                            @Override
                            public void call(final Object... args) {
                                try {
                                    Utilities.e("Deleted Message", args[0].toString());
                                    DeleteMessageResponse response = new GsonBuilder().registerTypeAdapterFactory(
                                            new PostProcessingEnabler()).create().fromJson(args[0].toString(),
                                            DeleteMessageResponse.class);
                                    if (response.isSuccess()) {
                                        updateDeleteStatus(response.getData(),
                                                HubPrefs.appContext.getString(
                                                        StringIds.chat_msg_delete_text),
                                                3);
                                        // Sent right after the local update is queued, without
                                        // waiting for that IO write to finish.
                                        ChatSocketManager.getInstance().sendDeleteAck(
                                                response.getData());
                                    } else {
                                        if (!response.isAuthenticated()) {
                                            chatListener.onAuthenticationFailed();
                                        }
                                    }
                                } catch (Exception ex) {
                                    Utilities.Log(ex);
                                }
                            }
                        });
            }
        }

        /**
         * The try covers building and emitting the event. The Ack body runs later, when the server
         * answers.
         */
        public final void sendReadReceipt(Context context, JSONObject object) {
            try {
                Utilities.e("Read Message Request", object.toString());
                if (ChatSocketHolder.getSocket().connected()) {
                    ChatSocketHolder.getSocket().emit("read-message",
                            object, new Ack() {
                                @Override
                                public void call(final Object... args) {
                                    Utilities.e("Read Message", args[0].toString());
                                    DeleteMessageResponse response = new GsonBuilder().registerTypeAdapterFactory(
                                            new PostProcessingEnabler()).create().fromJson(args[0].toString(),
                                            DeleteMessageResponse.class);
                                    if (response.isSuccess()) {
                                        // The returned id list is copied into an array so that all
                                        // ids are updated in one DAO call with status 1.
                                        ArrayList<String> messageId = response.getData().getMessageIds();
                                        updateReadFlags(context, 1,
                                                messageId.toArray(new String[messageId.size()]));
                                    }
                                }
                            });
                }
            } catch (Exception ex) {
                Utilities.Log(ex);
            }
        }

        public final void sendMessageStatus(JSONObject object) {
            if (ChatSocketHolder.getSocket().connected()) {
                Utilities.e("Message Status Request", object.toString());
                ChatSocketHolder.getSocket().emit("message-status",
                        object, new Ack() {
                            @Override
                            public void call(final Object... args) {
                                Utilities.e("Message Status", args[0].toString());
                                MessageStatusResponse response = new GsonBuilder().registerTypeAdapterFactory(
                                        new PostProcessingEnabler()).create().fromJson(args[0].toString(),
                                        MessageStatusResponse.class);
                                if (response.isSuccess()) {
                                    // Each MessageStatus schedules its own asynchronous DAO
                                    // update, so a reply carrying three statuses starts three
                                    // separate IO tasks.
                                    for (MessageStatus messageStatus : response.getData()) {
                                        updateStatus(HubPrefs.appContext, messageStatus.getStatus(),
                                                messageStatus.getMessageId());
                                    }
                                }
                            }
                        });
            }


        }

        /**
         * Emitter.on appends listeners, so calling this twice on the same socket delivers each
         * typing event twice.
         */
        public final void listenTypingEvents() {
            ChatSocketHolder.getSocket().on("type-start", typingStartListener);
            ChatSocketHolder.getSocket().on("type-end", typingEndListener);

        }

        /**
         * Sends only the room id. The acknowledgement is logged and otherwise unused, and JSON or
         * emit failures are caught and logged.
         */
        public final void sendTypingEnd(String roomId) {
            try {
                if (ChatSocketHolder.getSocket().connected()) {
                    JSONObject object = new JSONObject();
                    object.put("roomId", roomId);
                    Utilities.e("Typing End Request", object.toString());
                    ChatSocketHolder.getSocket().emit("type-end",
                            object, new Ack() {
                                @Override
                                public void call(Object... args) {
                                    Utilities.e("Typing End", args[0].toString());
                                }
                            });
                }
            } catch (Exception ex) {
                Utilities.Log(ex);
            }
        }

        /**
         * Mirrors sendTypingEnd, using the type-start event.
         */
        public final void sendTypingStart(String roomId) {
            try {
                if (ChatSocketHolder.getSocket().connected()) {
                    JSONObject object = new JSONObject();
                    object.put("roomId", roomId);
                    Utilities.e("Typing Start Request", object.toString());
                    ChatSocketHolder.getSocket().emit("type-start",
                            object, new Ack() {
                                @Override
                                public void call(Object... args) {
                                    Utilities.e("Typing Start", args[0].toString());
                                }
                            });
                }
            } catch (Exception ex) {
                Utilities.Log(ex);
            }
        }


        /**
         * Created together with the SocketHandler, so the same listener object is reused on every
         * registration. Events that arrive while no ChatListener is set are dropped.
         */
        public Emitter.Listener typingStartListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if (chatListener != null) {
                    chatListener.onTypingStart(args);
                }
            }
        };

        /**
         * Same as typingStartListener, for type-end events.
         */
        public Emitter.Listener typingEndListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if (chatListener != null) {
                    chatListener.onTypingEnd(args);
                }
            }
        };

        // Inserts the room's last message for a new room, otherwise updates the existing one
        public final void saveIncomingRecord(JSONObject object, String messageType, Message message, String messageId) throws Exception {
            // JSONObject.getString throws if roomId or type is missing, so no database work starts
            // in that case.
            final String roomId = object.getString("roomId");
            String type = object.getString("type");
            // Maps the message type to preview text, ignoring case. For example, "IMAGE" becomes
            // "Image" and text uses the message body, while an unrecognised type leaves the
            // preview empty.
            String msg = "";
            if (type.equalsIgnoreCase("audio")) {
                msg = "Audio";
            } else if (type.equalsIgnoreCase("video")) {
                msg = "Video";
            } else if (type.equalsIgnoreCase("image")) {
                msg = "Image";
            } else if (type.equalsIgnoreCase("document")) {
                msg = "Document";
            } else if (type.equalsIgnoreCase("text")) {
                msg = object.getString("message");
            } else if (type.equalsIgnoreCase("content")) {
                msg = "Content";
            } else if (type.equalsIgnoreCase("socialfeed")) {
                msg = "Social Feed";
            } else if (type.equalsIgnoreCase("interaction")) {
                msg = "Interaction";
            } else if (type.equalsIgnoreCase("profile")) {
                msg = "Profile";
            }

            // Copied to a final local so that the anonymous observer can capture it.
            final String finalMsg = msg;
            // Counts the room's stored rows on an IO thread, then decides on the main thread
            // whether to insert a row or update one.
            localStore.getUnreadCount(HubPrefs.appContext, roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Integer>() {
                @Override
                public void onSuccess(Integer unreadCount) {
                    try {
                        // A count of zero means the room has no row yet, so a full row is built
                        // from the outgoing message and the signed-in user, and that user is set
                        // as the sender.
                        if (unreadCount == 0) {
                            Utilities.e("InsertNew User", "InsertNew User");
                            UserData user = HubPrefs.loadUserData(HubPrefs.appContext);
                            Message roomMessage = new Message();
                            roomMessage.setRoomId(roomId);
                            // Rows created here always get the individual room type.
                            roomMessage.setRoomType("individual");
                            roomMessage.setRoomName(message.getRoomName());
                            roomMessage.setSender(user);
                            roomMessage.setMessage(finalMsg);
                            roomMessage.setSentDate(messageType);
                            roomMessage.setMessageId(messageId);
                            roomMessage.setOtherUserId(message.getOtherUserId());
                            roomMessage.setFirstName(message.getFirstName());
                            roomMessage.setLastName(message.getLastName());
                            localStore.saveMessage(HubPrefs.appContext, roomMessage);
                        } else {
                            Utilities.e("Update User", "Update User");
                            // For an existing room, only the preview, the date and the current
                            // user's name and id are written.
                            localStore.updateUserInfo(HubPrefs.appContext, roomId, finalMsg, messageType);
                        }
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    Utilities.Log(ex);
                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });

        }


    }


    /**
     * Handles the database side of the repository. Its async methods wrap a DAO call in a
     * Completable that runs on an IO thread, observe on the main thread and log most errors. Its
     * find and search methods return cold Rx sources and leave scheduling to the caller. It also
     * builds the paged list and its boundary callback, which call back into SocketHandler to fetch
     * more history.
     */
    public class LocalStore {

        // room db
        void insertSentMessage(Context context, SendMessage message) throws Exception {
            // Passes 0 as the first DAO argument, followed by the server id, sent date and local
            // message id from the reply.
            AppDatabase.getInstance(context)
                    .messageDao().insertSystemMessage(0,
                    message.getId(),
                    message.getSentDate(), message.getLocalMessageId());
        }

        /**
         * Errors from this write are neither logged nor rethrown, because onError is empty.
         */
        public void insertSentMessageAsync(Context context, SendMessage message) {
            Completable.fromAction(() -> {
                insertSentMessage(context, message);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }

        void insertHistory(Context context, MessageHistory messageHistory) throws Exception {
            final MessageDao messageDao = AppDatabase.getInstance(context).messageDao();
            // refresh() runs on the record before any write attempt, so each of the three write
            // paths stores the refreshed object.
            messageHistory.refresh();
            try {
                messageDao.insertHistory(messageHistory);
            } catch (SQLiteConstraintException ex) {
                // A constraint violation is treated as a row that already exists, so the row is
                // updated instead.
                messageDao.updateHistory(messageHistory);
            } catch (Exception ex) {
                // Any other failure retries through saveHistory. An exception there reaches the
                // onError of the calling Completable.
                messageDao.saveHistory(messageHistory);
            }
        }

        /**
         * Clears the whole message store on an IO thread, and errors are logged.
         */
        public final void clearAllAsync(Context context) {
            Completable.fromAction(() -> {
                AppDatabase.getInstance(context).messageDao().clearAll();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    Utilities.Log(e);
                }
            });
        }

        public final void clearRoomAsync(Context context, String roomId) {
            Completable.fromAction(() -> {
                // Uses the DAO's markDeleted for the room rather than a row deletion.
                AppDatabase.getInstance(context).messageDao().markDeleted(roomId);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    Utilities.Log(e);
                }
            });
        }

        public final void updateStatusAsync(Context context, int status, String messageId) {
            Completable.fromAction(() -> {
                // One DAO call per message id and status pair.
                AppDatabase.getInstance(context).messageDao().updateStatus(status, messageId);
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                }
                @Override
                public void onError(Throwable e) {
                    Utilities.Log(e);
                }
            });
        }

        public final void setFlagAsync(Context context, String roomId, boolean flag) {
            Completable.fromAction(() -> {
                // Applies the flag to the whole room through setRead.
                AppDatabase.getInstance(context).messageDao().setRead(roomId, flag);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    Utilities.Log(e);
                }
            });
        }

        /**
         * Writes through updateMessage, which calls the DAO's saveMessage, and failures are
         * logged.
         */
        public void saveMessage(Context context, Message messageObject) {
            Completable.fromAction(() -> {
                updateMessage(context, messageObject);
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    Utilities.Log(e);
                }
            });
        }

        public void markRead(Context context, int status, String[] id) {
            Completable.fromAction(() -> {
                // Every id in the array receives the same status in one DAO call.
                AppDatabase.getInstance(context).messageDao().updateStatuses(status, id);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    Utilities.Log(e);
                }
            });
        }

        public void updateDeleteStatus(MessageId messageId, String roomId, int status) throws Exception {
            // Uses an anonymous Action instead of a lambda. The database comes from
            // HubPrefs.appContext because no context is passed in.
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    // Null data, a null id list or an empty list leaves the database untouched and
                    // completes normally.
                    if (messageId != null && messageId.getMessageIds() != null && !messageId.getMessageIds().isEmpty()) {
                        MessageDao messageDao = AppDatabase
                                .getInstance(HubPrefs.appContext).messageDao();
                        for (int i = 0; i < messageId.getMessageIds().size(); i++) {
                            // Each id gets its own DAO call with type text, the flag true and the
                            // given status. For example, two ids produce two insertMessageRow
                            // calls with the same roomId argument.
                            messageDao.insertMessageRow("text", roomId, messageId.getMessageIds().get(i),
                                    true, status);
                        }
                    }
                }
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    Utilities.Log(e);
                }
            });

        }

        /**
         * Runs resetCount, which calls the DAO's deleteMessage for the room. Completion is only
         * logged.
         */
        public void resetUnreadCount(Context context, String roomId) {
            Completable.fromAction(() -> {
                resetCount(context, roomId);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    Utilities.e("setMessageCountAsZero", "SetCountAsZero");
                }

                @Override
                public void onError(Throwable e) {
                    Utilities.Log(e);
                }
            });
        }

        /**
         * Runs updateUserData on an IO thread, and failures are logged.
         */
        public void updateUserInfo(Context context, String roomId, String msg, String msgDate) {
            Completable.fromAction(() -> {
                updateUserData(context, roomId, msg, msgDate);
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    Utilities.Log(e);
                }
            });
        }

        /**
         * insertHistory's chain of insert, then update, then save decides how the row is written.
         * Completion is logged.
         */
        public void saveHistory(Context context, MessageHistory messageHistory) {
            Completable.fromAction(() -> {
                insertHistory(context, messageHistory);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    Utilities.e("addChatMessage", "Added message to database");
                }

                @Override
                public void onError(Throwable e) {
                    Utilities.Log(e);
                }
            });
        }

        void updateMessage(Context context, Message message) throws Exception {
            AppDatabase.getInstance(context).messageDao().saveMessage(message);
        }

        /**
         * Calls the DAO's deleteMessage with the room id.
         */
        void resetCount(Context context, String roomId) throws Exception {
            AppDatabase.getInstance(context).messageDao().deleteMessage(roomId);
        }

        void updateUserData(Context context, String roomId, String msg, String msgDate) throws Exception {
            MessageDao messageDao = AppDatabase.getInstance(context).messageDao();
            UserData user = HubPrefs.loadUserData(context);
            // The current user's first name, last name and id from HubPrefs are written alongside
            // the preview and the date.
            messageDao.insertMessage(roomId, msg, msgDate, user.getFirstName(),
                    user.getLastName(), user.getId());
        }

        /**
         * The DAO is fetched now, but observeHistory runs only when the Flowable is subscribed,
         * once for each subscription. It emits one list and completes, so later table changes are
         * not pushed.
         */
        public final Flowable<List<MessageHistory>> findHistoryBeforeRoom(String roomId, String messageDate) {
            MessageDao messageDao = AppDatabase.getInstance(HubPrefs.appContext).messageDao();
            return Flowable.fromCallable(() -> messageDao.observeHistory(roomId, messageDate));
        }

        /**
         * Same pattern as findHistoryBeforeRoom, using observeHistoryRange.
         */
        public final Flowable<List<MessageHistory>> findHistoryAfterRoom(String roomId, String messageDate) {
            MessageDao messageDao = AppDatabase.getInstance(HubPrefs.appContext).messageDao();
            return Flowable.fromCallable(() -> messageDao.observeHistoryRange(roomId, messageDate));
        }

        /**
         * Same single-shot pattern, passing the id array through to observeHistoryByIds.
         */
        public final Flowable<List<MessageHistory>> searchHistoryRoom(String roomId, String messageDate, String[] ids) {
            MessageDao messageDao = AppDatabase.getInstance(HubPrefs.appContext).messageDao();
            return Flowable.fromCallable(() -> messageDao.observeHistoryByIds(roomId, messageDate, ids));
        }

        /**
         * Same single-shot pattern, passing the id array through to observeFilteredHistory.
         */
        public final Flowable<List<MessageHistory>> searchHistoryRangeRoom(String roomId, String messageDate, String[] ids) {
            MessageDao messageDao = AppDatabase.getInstance(HubPrefs.appContext).messageDao();
            return Flowable.fromCallable(() -> messageDao.observeFilteredHistory(roomId, messageDate, ids));
        }

        /**
         * A null or empty array skips the DAO call entirely. The method runs on the calling
         * thread, and deleteMessages moves it to an IO thread.
         */
        public void deleteMessagesByIds(Long[] messageId) {
            if (messageId != null && messageId.length > 0) {
                AppDatabase.getInstance(HubPrefs.appContext).messageDao().deleteByIds(messageId);
            }
        }

        public void fetchRoomName(Context context, String roomId) {
            MessageDao messageDao = AppDatabase.getInstance(context).messageDao();
            Single.fromCallable(() -> messageDao.observeRoomName(roomId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>() {
                @Override
                public void onSuccess(String roomName) {
                    try {
                        // TextUtils.isEmpty covers both null and empty names.
                        if (!TextUtils.isEmpty(roomName)) {
                            if (chatListener != null) {
                                chatListener.onRoomName(roomName);
                            }
                        }
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                // A failed lookup is ignored and the listener is not called. This includes a null
                // name, which RxJava 2's fromCallable turns into an error.
                @Override
                public void onError(Throwable e) {

                }
            });
        }

        public Single<Message> findMessageById(Context context, String messageId) {
            MessageDao messageDao = AppDatabase.getInstance(context).messageDao();
            // Cold Single, so the query runs on subscription, on the caller's chosen thread.
            return Single.fromCallable(() -> messageDao.observeMessage(messageId));
        }

        /**
         * Counts rows through countMessages. saveIncomingRecord uses a result of zero to choose
         * inserting over updating.
         */
        public Single<Integer> getUnreadCount(Context context, String roomId) {
            MessageDao messageDao = AppDatabase.getInstance(context).messageDao();
            return Single.fromCallable(() -> messageDao.countMessages(roomId));
        }

        public Single<Message> findRoomLastMessage(Context context, String roomId) {
            MessageDao messageDao = AppDatabase.getInstance(context).messageDao();
            // Cold Single over observeLatestMessage, and a null row arrives as an error.
            return Single.fromCallable(() -> messageDao.observeLatestMessage(roomId));
        }


        public final LiveData<PagedList<MessageHistory>> getPagedMessages(
                Context context, String roomId) {
            MessageDao messageDao = AppDatabase.getInstance(context).messageDao();
            // Placeholders are enabled, and the page size, the initial load hint and the prefetch
            // distance are all 10 items.
            PagedList.Config pagedListConfig = new PagedList.Config.Builder().setEnablePlaceholders(true).setInitialLoadSizeHint(10).setPageSize(10).setPrefetchDistance(10).build();
            // The new callback replaces the field on every call, so only the latest paged list's
            // callback is kept there.
            boundaryCallback = createBoundaryCallback(roomId);
            // The paged list reads the room's rows from the DAO's paging source, and the boundary
            // callback asks the server for more when the loaded data runs out.
            return new LivePagedListBuilder<>(messageDao.historyPagingSource(roomId), pagedListConfig).setBoundaryCallback(boundaryCallback).build();
        }


        // Requests older history up to the stored last message date, once per distinct date
        public final void updateLastDate(Context context, String roomId, String endDate) {
            // The value read from observeChannelId is used as the end date of the request. A
            // failed lookup falls back to endDate, which the boundary callback sets to the current
            // UTC date.
            Utilities.appendLog("getLastMessageDate start");
            MessageDao messageDao = AppDatabase.getInstance(context).messageDao();
            Single.fromCallable(() -> messageDao.observeChannelId(roomId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>() {
                @Override
                public void onSuccess(String date) {
                    try {
                        Utilities.e("onSuccess", lastMessageDate + " " + date);
                        Utilities.appendLog("getLastMessageDate  LAST MESSAGE DATE:" + date);
                        // For example, if lastMessageDate is empty and the lookup returns D, a
                        // request with end date D is sent and D is remembered. A later boundary
                        // event that reads D again then sends nothing.
                        if (!lastMessageDate.equalsIgnoreCase(date)) {
                            lastMessageDate = date;
                            Utilities.e("History", "Old");
                            // The start date is empty, which leaves the lower bound of the request
                            // open.
                            socketHandler.requestChatHistory(context, roomId,
                                    "", date);
                        }
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                        Utilities.appendLog("getLastMessageDate - EXCEPTION:");
                    }

                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    try {
                        Utilities.e("onError", lastMessageDate + " " + endDate);
                        // The fallback is gated by the same field, so repeated failures with an
                        // equal endDate send only one request.
                        if (!lastMessageDate.equalsIgnoreCase(endDate)) {
                            lastMessageDate = endDate;
                            Utilities.e("History", "Old");
                            socketHandler.requestChatHistory(context, roomId,
                                    "", endDate);
                        }
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                }
            });
        }


        // Requests newer history once until reset() is called
        public final void updateLatestDate(Context context, String roomId, String endDate) {
            // The latest stored date becomes the start of the request and endDate its end, so only
            // the span after what is already stored is requested.
            MessageDao messageDao = AppDatabase.getInstance(context).messageDao();
            Single.fromCallable(() -> messageDao.observeLatestMessageDate(roomId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>() {
                @Override
                public void onSuccess(String date) {
                    try {
                        Utilities.e("onSuccess", " " + date);
                        // latestFetch is cleared before the request, so a second front-load event
                        // sends nothing, even one that arrives before the reply.
                        if (latestFetch) {
                            latestFetch = false;
                            Utilities.e("History", "Latest");
                            socketHandler.requestChatHistory(context, roomId,
                                    date, endDate);
                        }
                        Utilities.e("onSuccess", " " + date);
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    try {
                        Utilities.e("onError", " " + endDate);
                        // Without a stored date the start is empty, so the whole range up to
                        // endDate is requested.
                        if (latestFetch) {
                            latestFetch = false;
                            Utilities.e("History", "Latest");
                            socketHandler.requestChatHistory(context, roomId,
                                    "", endDate);
                        }
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                }
            });
        }


        /**
         * Each boundary callback captures its room id. When a callback fires, it uses
         * HubPrefs.appContext and the current UTC date.
         */
        public final PagedList.BoundaryCallback<MessageHistory> createBoundaryCallback(String roomId) {
            return new PagedList.BoundaryCallback<MessageHistory>() {
                @Override
                public void onZeroItemsLoaded() {
                    super.onZeroItemsLoaded();
                    Utilities.appendLog("onZeroItemsLoaded");
                    // An empty list asks for older history, the same path as reaching the end of
                    // the loaded items.
                    updateLastDate(HubPrefs.appContext, roomId, Utilities.getDateInUTCFormat());
                }

                @Override
                public void onItemAtEndLoaded(MessageHistory itemAtEnd) {
                    super.onItemAtEndLoaded(itemAtEnd);
                    Utilities.appendLog("onItemAtEndLoaded");
                    // Reaching the last loaded item asks for older history, which updateLastDate
                    // sends only for a date not already requested.
                    updateLastDate(HubPrefs.appContext, roomId, Utilities.getDateInUTCFormat());
                }

                @Override
                public void onItemAtFrontLoaded(MessageHistory itemAtFront) {
                    super.onItemAtFrontLoaded(itemAtFront);
                    Utilities.appendLog("onItemAtFrontLoaded");
                    // Reaching the front asks for newer history, which updateLatestDate allows
                    // once until reset() is called.
                    updateLatestDate(HubPrefs.appContext, roomId, Utilities.getDateInUTCFormat());
                }
            };
        }
    }

}
