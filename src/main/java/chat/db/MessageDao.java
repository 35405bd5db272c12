package chat.db;

import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;

import androidx.paging.DataSource;

import java.util.List;

/**
 * Reads return the plain rows (null when nothing matches), since Room's RxJava support is not
 * part of the build; ChatRepository wraps them in Single/Flowable. Writes return nothing.
 */
public interface MessageDao {
    Message observeMessage(String roomId);

    Message observeLatestMessage(String roomId);

    List<MessageHistory> observeHistory(String roomId, String date);

    List<MessageHistory> observeHistoryRange(String roomId, String date);

    /**
     * excludedIds is an array of ids taken in addition to the room and the date.
     */
    List<MessageHistory> observeFilteredHistory(String roomId, String date, String[] excludedIds);


    void setRead(String roomId, boolean hasRead);


    String observeLatestMessageDate(String roomId);

    void clearAll();

    /**
     * Sets the one status on every message whose id is in messageIds.
     */
    void updateStatuses(int status, String[] messageIds);


    String observeRoomName(String roomId);


    int countMessages(String roomId);

    /**
     * Ids here are Long, while most other methods take String ids.
     */
    void deleteByIds(Long[] recordIds);

    String observeChannelId(String roomId);

    /**
     * Paging source keyed by Integer over a channel's history rows.
     */
    DataSource.Factory<Integer, MessageHistory> historyPagingSource(String roomId);

    void updateStatus(int status,String messageId);

    void markDeleted(String roomId);

    void saveMessage(Message message);

    void saveHistory(MessageHistory messageHistory);

    void insertHistory(MessageHistory messageHistory);

    /**
     * Column values are passed one by one instead of as a Message.
     */
    void insertMessageRow(String type, String message, String messageId,
                          boolean isDeleted,
                          int status);


    void insertMessage(String roomId, String message, String sentDate, String firstName,
                       String lastName, int userId);

    /**
     * Sets the status, server id and sentDate of the row with this localMessageId.
     */
    void insertSystemMessage(int status, String messageId, String sentDate, String localMessageId);

    List<MessageHistory> observeHistoryByIds(String roomId, String date, String[] messageIds);

    void updateHistory(MessageHistory messageHistory);


    void deleteMessage(String roomId);
}
