package response;

import com.cybenex.chat.new_models.MessageStatus;

import java.util.ArrayList;

/**
 * Reply to "message-status": the status of each asked message.
 */
public class MessageStatusResponse extends SocketResponse<ArrayList<MessageStatus>> {
}
