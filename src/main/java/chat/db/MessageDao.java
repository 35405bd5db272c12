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

    Message observeLatestMessage(String messageId);

    List<MessageHistory> observeHistory(String roomId, String messageId);

    List<MessageHistory> observeHistoryRange(String lastDisplayedMessage, String roomId);

    /**
     * nonExistentMessages is an array of ids taken in addition to the room and the last displayed
     * message.
     */
    List<MessageHistory> observeFilteredHistory(String roomId, String lastDisplayedMessage, String[] nonExistentMessages);


    void setRead(String roomId, boolean hasRead);


    String observeLatestMessageDate(String roomId);

    void clearAll();

    /**
     * The first argument is one int even though its name is plural; messageIds is the array form.
     */
    void deleteMessages(int recognitionIds, String[] messageIds);


    String observeMessageText(String id);


    int countMessages(String roomId);

    /**
     * Ids here are Long, while most other methods take String ids.
     */
    void deleteByIds(Long[] hide);

    String observeChannelId(String roomId);

    /**
     * Paging source keyed by Integer over a channel's history rows.
     */
    DataSource.Factory<Integer, MessageHistory> historyPagingSource(String channelId);

    void updateStatus(int status,String recognitionId);

    void markDeleted(String recognitionId);

    void saveMessage(Message recognitionId);

    void saveHistory(MessageHistory recognitionId);

    void insertHistory(MessageHistory messageHistory);

    /**
     * Column values are passed one by one instead of as a Message.
     */
    void insertMessageRow(String roomId, String msisdn, String messageText,
                          boolean isDeleted,
                          int status);


    void insertMessage(String by, String messageId, String roomId, String memberType,
                       String data, int status);

    /**
     * The first argument is an int named itemView.
     */
    void insertSystemMessage(int itemView, String messageId, String messageText, String roomId);

    List<MessageHistory> observeHistoryByIds(String roomId, String messageId, String[] messageIds);

    void updateHistory(MessageHistory messageHistory);


    void deleteMessage(String messageId);
}
