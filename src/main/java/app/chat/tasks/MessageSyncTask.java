/*
 * Passes a single Message through the controller's prepare, save, refresh, notifyChanged and
 * finish calls, in that order.
 */
package app.chat.tasks;

import com.cybenex.chat.new_models.Message;
import com.cybenex.util.Utilities;

import handlers.MessageSyncController;

public class MessageSyncTask {

    public MessageSyncController controller;
    public Message message;

    public MessageSyncTask(MessageSyncController controller, Message message) {
        this.controller = controller;
        this.message = message;
    }

    public Message getMessage() {
        return this.message;
    }

    public void execute() {
        try {
            controller.prepare(message);
            controller.save(message);
            controller.refresh(message);
            controller.notifyChanged(message);
            controller.finish(message);

        } catch (Exception ex) {
            // Any exception is logged and execute still returns normally, so the steps after the
            // failing one do not run and the caller gets no failure signal.
            Utilities.Log(ex);
        }
    }
}
