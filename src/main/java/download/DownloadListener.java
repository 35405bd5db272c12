package download;

import com.cybenex.chat.new_models.MessageHistory;

import handlers.HistoryUpdateController;

/**
 * A chat bubble showing a document message. Its HistoryUpdateTask shows the document's name
 * (prepare) and type icon (update), then sends a document whose file is still local
 * (notifyChanged).
 */
public interface DownloadListener extends HistoryUpdateController {

    void bindMessage(MessageHistory history) throws Exception;

    void setDocName(MessageHistory history) throws Exception;

    void setDocIcon(MessageHistory history) throws Exception;

    @Override
    default void prepare(MessageHistory history) throws Exception {
        setDocName(history);
    }

    @Override
    default void update(MessageHistory history) throws Exception {
        setDocIcon(history);
    }

    @Override
    default void notifyChanged(MessageHistory history) throws Exception {
        bindMessage(history);
    }

    @Override
    default void finish(MessageHistory history) throws Exception {
    }
}
