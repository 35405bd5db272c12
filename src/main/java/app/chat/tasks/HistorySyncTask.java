/*
 * Runs one sync pass over a MessageHistory by calling the controller's prepare, sync and finish on
 * the same history in that order, and logs any exception instead of rethrowing it.
 */
package app.chat.tasks;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

import handlers.HistorySyncController;

public class HistorySyncTask {

    public HistorySyncController controller;
    public MessageHistory history;

    public HistorySyncTask(HistorySyncController controller, MessageHistory history) {
        this.controller = controller;
        this.history = history;
    }

    public MessageHistory getHistory() throws Exception {
        return this.history;
    }

    public void execute() {
        try {
            controller.prepare(history);
            controller.sync(history);
            controller.finish(history);

        } catch (Exception ex) {
            // A throw from any step skips the steps after it, so finish is not reached once
            // prepare or sync fails.
            Utilities.Log(ex);
        }
    }
}
