package chat;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.room.AppDatabase;
import com.cybenex.util.Utilities;

import app.prefs.HubPrefs;

import chat.db.MessageRepository;
import chat.socket.ChatSocketHandler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: one Message row per room, holding the room's latest message, kept in the
 * database's Message table. The socket handlers and the push service write it; the chat-list
 * screen reads it as paged and plain LiveData.
 */
public class ChatMessageStore {

    public static ChatMessageStore instance;

    public Context appContext;

    /**
     * Shared with every chat-list screen through getCanSend.
     */
    public MutableLiveData<Boolean> canSend = new MutableLiveData<>();

    public ErrorState errorState = new ErrorState();

    /**
     * Errors of the chat-list requests, observed by the chat-list screen.
     */
    public static class ErrorState extends MutableLiveData<Throwable> {
        public void postError(Throwable error) {
            postValue(error);
        }
    }

    public static synchronized ChatMessageStore getInstance() {
        if (instance == null) {
            instance = new ChatMessageStore();
        }
        return instance;
    }

    /**
     * Opens the store's database for the signed-in account.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        AppDatabase.getInstance(appContext);
    }

    public final MessageRepository store(Context context) {
        return AppDatabase.getInstance(context != null ? context : HubPrefs.appContext).messageRepository();
    }

    /**
     * Rooms newest first, ten per page.
     */
    public LiveData<PagedList<Message>> getMessagesPaged(Context context) {
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build();
        return new LivePagedListBuilder<>(store(context).getMessagePagingSource(), config).build();
    }

    public LiveData<List<Message>> getMessages(Context context) {
        return store(context).observeMessages();
    }

    /**
     * Number of rooms in the list, read once on subscription.
     */
    public Observable<Integer> getUnreadCount(Context context) {
        final MessageRepository repository = store(context);
        return Observable.fromCallable(repository::getMessageCount);
    }

    public MutableLiveData<Boolean> getCanSend() {
        return canSend;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public LiveData<Throwable> getErrors() {
        return errorState;
    }

    /**
     * Stores one page of the chat list; a room already listed is replaced by its new row.
     */
    public void updateChatList(Context context, ArrayList<Message> rooms) {
        try {
            if (rooms != null && !rooms.isEmpty()) {
                store(context).insertMessages(rooms);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Rooms whose latest message is one of the deleted ones show the given text instead.
     */
    public void markMessagesDeleted(Context context, String text, ArrayList<String> messageIds) {
        try {
            if (messageIds != null) {
                MessageRepository repository = store(context);
                for (String messageId : messageIds) {
                    repository.updateMessageText(text, messageId);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Makes a received or sent message the latest one of its room's row, creating the row for a
     * room not listed yet. A message from another user adds one to the room's unread count, unless
     * its room is the one open in the chat screen (ChatSocketHandler's active conversation), where
     * it is read as it arrives.
     */
    public void saveMessage(Context context, MessageHistory history) {
        try {
            MessageRepository repository = store(context);
            Message room = repository.getMessage(history.getRoomId());
            int unread = room != null ? room.getUnreadCount() : 0;
            if (room == null) {
                room = new Message();
                room.setRoomId(history.getRoomId());
            }
            if (history.getRoomName() != null) {
                room.setRoomName(history.getRoomName());
            }
            if (history.getRoomType() != null) {
                room.setRoomType(history.getRoomType());
            }
            if (history.getRoomImage() != null) {
                room.setImage(history.getRoomImage());
            }
            room.setMessageId(history.getMessageId());
            room.setMessageType(history.getType());
            room.setMessage(history.getMessage());
            room.setSentDate(history.getSentDate());
            room.setDeleted(history.isDeleted());
            room.setNotification(history.isNotification());
            room.setCanSend(history.canSend());
            room.setSender(history.getFrom());
            boolean open = ChatSocketHandler.instance != null
                    && history.getRoomId().equalsIgnoreCase(ChatSocketHandler.instance.activeConversationId);
            room.setUnreadCount(history.isSentByCurrentUser() || open ? unread : unread + 1);
            repository.addMessage(room);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void removeRoom(Context context, String roomId) {
        try {
            store(context).clearChannel(roomId);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void clearDatabase(Context context) {
        try {
            store(context).clear();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
