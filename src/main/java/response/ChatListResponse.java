package response;

import com.cybenex.chat.new_models.Message;

import java.util.ArrayList;

/**
 * Reply to "chat-list": one page of rooms, each with its latest message.
 */
public class ChatListResponse extends SocketResponse<ArrayList<Message>> {
}
