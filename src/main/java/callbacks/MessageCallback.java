package callbacks;

import com.cybenex.chat.new_models.MessageHistory;

import error.WrappedException;

/**
 * The chat screen hosting media bubbles: told when a bubble's upload ends, so it can send the
 * message or show the failure.
 */
public interface MessageCallback {

    void onResult(MessageHistory history);

    void onMessageError(WrappedException exception, MessageHistory history);
}
