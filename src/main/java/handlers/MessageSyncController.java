package handlers;

import com.cybenex.chat.new_models.Message;

/**
 * Steps of app.chat.tasks.MessageSyncTask, run in this order on one chat-list message.
 */
public interface MessageSyncController {

    void prepare(Message item) throws Exception;

    void save(Message item) throws Exception;

    void refresh(Message item) throws Exception;

    void notifyChanged(Message item) throws Exception;

    void finish(Message item) throws Exception;
}
