package response;

import com.cybenex.chat.new_models.MessageHistory;

import java.util.ArrayList;

/**
 * Reply to "history": the room's messages between the requested dates.
 */
public class ChatHistoryResponse extends SocketResponse<ArrayList<MessageHistory>> {
}
