/*
 * Contract for a store of chat Message objects. It covers adding single messages and lists,
 * reading by room id, replacing text by message id, counting, clearing everything or one channel
 * by key, and LiveData and paging views.
 */
package chat.db;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.cybenex.chat.new_models.Message;

import java.util.List;

public interface MessageRepository {


    void addMessage(Message message);

    LiveData<List<Message>> observeMessages();

    Message getMessage(String roomId);
    void clear();


    /**
     * Replaces the text of the chat-list rows with this messageId.
     */
    void updateMessageText(String message,String messageId);

    void insertMessages(List<Message> results);

    DataSource.Factory<Integer, Message> getMessagePagingSource();

    int getMessageCount();

    void clearChannel(String key);
}
