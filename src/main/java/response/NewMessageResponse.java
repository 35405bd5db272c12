package response;

import com.cybenex.chat.new_models.MessageHistory;

/**
 * The "new-message" event: the message that arrived.
 */
public class NewMessageResponse extends SocketResponse<MessageHistory> {
}
