package handlers;

import com.cybenex.chat.new_models.MessageHistory;

/**
 * Steps of app.chat.tasks.MessageUpdateTask, run in this order on one history message.
 */
public interface MessageUpdateHandler {

    void prepare(MessageHistory item) throws Exception;

    void update(MessageHistory item) throws Exception;

    void finish(MessageHistory item) throws Exception;
}
