/*
 * Applies an update to a MessageHistory through the controller in four steps on the same history:
 * prepare, update, notifyChanged, then finish. Exceptions from any step are logged and swallowed.
 */
package app.chat.tasks;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

import handlers.HistoryUpdateController;

public class HistoryUpdateTask {

    public HistoryUpdateController controller;
    public MessageHistory history;

    public HistoryUpdateTask(HistoryUpdateController controller, MessageHistory history) {
        this.controller = controller;
        this.history = history;
    }

    public MessageHistory getHistory() throws Exception {
        return this.history;
    }

    public void execute() {
        try {
            controller.prepare(history);
            controller.update(history);
            controller.notifyChanged(history);
            controller.finish(history);

        } catch (Exception ex) {
            // All steps share one try block, so if update throws, notifyChanged and finish are
            // both skipped.
            Utilities.Log(ex);
        }
    }
}
