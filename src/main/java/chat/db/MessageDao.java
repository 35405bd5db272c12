package chat.db;

import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;

import java.util.List;

import jn.h_2;
import jn.u_2;

/**
 * Reads return u_2 or h_2 wrappers; writes return nothing.
 */
public interface MessageDao {
    u_2<Message> observeMessage(String roomId);

    u_2<Message> observeLatestMessage(String messageId);

    h_2<List<MessageHistory>> observeHistory(String roomId, String messageId);

    h_2<List<MessageHistory>> observeHistoryRange(String lastDisplayedMessage, String roomId);

    /**
     * nonExistentMessages is an array of ids taken in addition to the room and the last displayed
     * message.
     */
    h_2<List<MessageHistory>> observeFilteredHistory(String roomId, String lastDisplayedMessage, String[] nonExistentMessages);


    void setRead(String roomId, boolean hasRead);


    u_2<String> observeMessageIdList(String recognitionId);

    void clearAll();

    /**
     * The first argument is one int even though its name is plural; messageIds is the array form.
     */
    void deleteMessages(int recognitionIds, String[] messageIds);


    u_2<String> observeMessageText(String id);


    u_2<Integer> countMessages(String roomId);

    /**
     * Ids here are Long, while most other methods take String ids.
     */
    void deleteByIds(Long[] hide);

    u_2<String> observeChannelId(String roomId);

    /**
     * Paging source keyed by Integer over a channel's history rows.
     */
    e1.d_2.a_2<Integer, MessageHistory> historyPagingSource(String channelId);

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

    h_2<List<MessageHistory>> observeHistoryByIds(String roomId, String messageId, String[] messageIds);

    void updateHistory(MessageHistory messageHistory);


    void deleteMessage(String messageId);
}
