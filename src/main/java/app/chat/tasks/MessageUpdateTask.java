/*
 * The message field holds a MessageHistory, and execute passes it to the handler's prepare, update
 * and finish in that order.
 */
package app.chat.tasks;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

import handlers.MessageUpdateHandler;

public class MessageUpdateTask {

    public MessageUpdateHandler handler;
    public MessageHistory message;

    public MessageUpdateTask(MessageUpdateHandler handler, MessageHistory message) {
        this.handler = handler;
        this.message = message;
    }

    public MessageHistory getMessage() throws Exception {
        return this.message;
    }

    public void execute() {
        try {
            handler.prepare(message);
            handler.update(message);
            handler.finish(message);

        } catch (Exception ex) {
            // Exceptions are logged here rather than propagated, and they end the sequence early.
            Utilities.Log(ex);
        }
    }
}
