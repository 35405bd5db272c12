package actions;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Comment;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * The host list of feed posts, told about the result of an action on the post at a position; the
 * action codes are the feed's (1 like, 5 delete, 6 flag, 14 translation, 41 bookmark...).
 */
public interface ActionListener {
    void updateFeedItem(int position, int action, BaseModel<SocialFeedDataModel> result);

    void onAction(int position, int action, BaseModel<Comment> result);

    void toggleBookmark(int position, int action, boolean isBookmarked, SocialFeedDataModel data);

    void toggleLike(int position, int action, boolean isLiked, boolean isLocked);
}
