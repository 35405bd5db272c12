package response;

import com.cybenex.chat.new_models.MessageId;

/**
 * Reply to "delete-message", "deleted-messages" and "read-message", and the "delete-message" event: the message ids concerned.
 */
public class DeleteMessageResponse extends SocketResponse<MessageId> {
}
