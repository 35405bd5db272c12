package handlers;

import com.cybenex.chat.new_models.MessageHistory;

/**
 * Steps of app.chat.tasks.HistorySyncTask, run in this order on one history message.
 */
public interface HistorySyncController {

    void prepare(MessageHistory item) throws Exception;

    void sync(MessageHistory item) throws Exception;

    void finish(MessageHistory item) throws Exception;
}
