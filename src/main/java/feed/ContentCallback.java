package feed;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.socialfeed.models.Translation;

/**
 * Interface for handling content actions
 */
public interface ContentCallback {

    /**
     * The int is passed through with the translation result; its meaning is left to the
     * implementer.
     */
    void showTranslation(BaseModel<Translation> translation, int i);

    /**
     * Asks the implementer to reload what it shows.
     */
    void refresh();

    /**
     * On comment click action
     *
     * @param item Content object
     * @param position
     */
    void onCommentClick(Comment item, int position);

    /**
     * On like action
     *
     * @param item Content object
     */
    void onLike(Content item) throws Exception;

    /**
     * On unlike action
     *
     * @param item Content object
     */

    void onUnlike(Content item) throws Exception;

    /**
     * On follow action
     *
     * @param item Content object
     */

    void onFollow(Content item) throws Exception;

    /**
     * On share action
     *
     * @param item Content object
     */

    void onShare(Content item) throws Exception;

    /**
     * Get current context
     *
     * @return Context object
     */
    Context getCurrentContext();

    /**
     * Get current activity
     *
     * @return Activity object
     */
    Activity getCurrentActivity();

    /**
     * Get activity context
     *
     * @return AppCompatActivity object
     */
    AppCompatActivity getActivityContext();

    /**
     * On report action
     *
     * @param item Content object
     */

    void onReport(Content item) throws Exception;

    /**
     * On delete action
     *
     * @param item Content object
     */

    void onDelete(Content item) throws Exception;

    /**
     * On edit action
     *
     * @param item Content object
     */

    void onEdit(Content item) throws Exception;

    /**
     * On pin action
     *
     * @param item Content object
     */

    void onPin(Content item) throws Exception;

    /**
     * On unpin action
     *
     * @param item Content object
     */

    void onUnpin(Content item) throws Exception;

    /**
     * On hide action
     *
     * @param item Content object
     */

    void onHide(Content item) throws Exception;

    /**
     * On mute action
     *
     * @param item Content object
     */

    void onMute(Content item) throws Exception;

    /**
     * On block action
     *
     * @param item Content object
     */

    void onBlock(Content item) throws Exception;

    /**
     * On save action
     *
     * @param item Content object
     */

    void onSave(Content item) throws Exception;

    /**
     * On unsave action
     *
     * @param item Content object
     */

    void onUnsave(Content item) throws Exception;

    /**
     * On restore action
     *
     * @param item Content object
     */

    void onRestore(Content item) throws Exception;

    /**
     * On dismiss action
     *
     * @param item Content object
     */

    void onDismiss(Content item);

    /**
     * On mark read action
     *
     * @param item Content object
     */

    void onMarkRead(Content item) throws Exception;

    /**
     * On open action
     *
     * @param item Content object
     */

    void onOpen(Content item) throws Exception;

    /**
     * On share link action
     *
     * @param item Content object
     */

    void onShareLink(Content item) throws Exception;

    /**
     * On copy action
     *
     * @param item Content object
     */

    void onCopy(Content item) throws Exception;

    /**
     * On highlight action
     *
     * @param item Content object
     */

    void onHighlight(Content item) throws Exception;

    /**
     * On subscribe action
     *
     * @param item Content object
     */

    void onSubscribe(Content item) throws Exception;

    /**
     * On tab selected action
     *
     * @param position Tab selection position index
     */

    void onTabSelected(int position) throws Exception;

    /**
     * On vote action
     *
     * @param item Content object
     */

    void onVote(Content item) throws Exception;

    /**
     * On flag action
     *
     * @param item Content object
     */

    void onFlag(Content item) throws Exception;

    /**
     * On expand action
     *
     * @param item Content object
     */

    void onExpand(Content item) throws Exception;
}
