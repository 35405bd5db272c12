package chatview;

import com.cybenex.chat.new_models.MessageHistory;

import handlers.HistorySyncController;

/**
 * A chat bubble showing an image, GIF or video message. Its HistorySyncTask shows the media
 * (prepare), then sends a message whose file is still local (sync).
 */
public interface ChatItemView extends HistorySyncController {

    void bindMedia(MessageHistory message) throws Exception;

    void bindMessage(MessageHistory message) throws Exception;

    void onProgress(int progress);

    @Override
    default void prepare(MessageHistory message) throws Exception {
        bindMedia(message);
    }

    @Override
    default void sync(MessageHistory message) throws Exception {
        bindMessage(message);
    }

    @Override
    default void finish(MessageHistory message) throws Exception {
    }
}
