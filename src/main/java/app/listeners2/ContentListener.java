/*
 * Callbacks for item updates, comment replies, and shared or deleted content; untyped objects come
 * with an int type.
 */
package app.listeners2;

import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;

public interface ContentListener {
    void onItemUpdated(int currentPosition, Object content, int type);
    void onCommentReplied(Comment comment, String message, Object typeObject, int type);
    void onContentShared(Content content);
    void onContentDeleted(Content content);
}
