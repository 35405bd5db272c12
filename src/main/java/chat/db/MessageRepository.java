package chat.db;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.cybenex.chat.new_models.Message;

import java.util.List;

/**
 * Message store with LiveData observation and Integer-keyed paging.
 */
public interface MessageRepository {


    void addMessage(Message message);

    LiveData<List<Message>> observeMessages();

    Message getMessage(String recognitionId);
    void clear();


    /**
     * Status is a String here, whereas MessageDao.updateStatus takes an int.
     */
    void updateStatus(String recognitionId,String status);

    void insertMessages(List<Message> results);

    DataSource.Factory<Integer, Message> getMessagePagingSource();

    int getMessageCount();

    void clearChannel(String key);
}
