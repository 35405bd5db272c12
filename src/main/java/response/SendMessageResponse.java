package response;

import com.cybenex.chat.new_models.SendMessage;

/**
 * Reply to "send-message": the server id and date of the sent message.
 */
public class SendMessageResponse extends SocketResponse<SendMessage> {
}
