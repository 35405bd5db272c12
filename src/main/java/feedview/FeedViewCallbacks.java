/*
 * Every bind method takes the whole SocialFeedDataModel and draws one part of the post, so a
 * presenter can redraw any part on its own. The remaining methods report the results of actions:
 * server responses arrive wrapped in BaseModel. Like and bookmark replies also carry the state
 * that was requested and the list position.
 */
package feedview;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * The view of one feed post, as FeedItemPresenter drives it: the bind calls draw the parts of the
 * post, the other calls report the results of the post's actions.
 */
public interface FeedViewCallbacks {
    AppCompatActivity getActivityContext();

    /**
     * Unlike getActivityContext, this method is declared to throw, so each caller must catch or
     * declare Exception.
     */
    Activity getCurrentActivity() throws Exception;

    void showLoading();

    void hideLoading();

    void showProgress();

    void showLikeProgress();

    void showError(Throwable e);

    void refresh();

    void updateFeedItem(BaseModel<SocialFeedDataModel> response);

    void updateAfterDelete(BaseModel<SocialFeedDataModel> response);

    void removeComment(DeletedComment response);

    void removeReply(DeletedComment response);

    /**
     * revertTranslation takes an index of the same kind, plus the comment itself instead of a
     * server response.
     */
    void applyTranslation(BaseModel<Translation> response, int index);

    void revertTranslation(Comment comment, int index);

    void onBookmarkUpdated(BaseModel<SocialFeedDataModel> response, boolean isBookmarked, int feedId, int position);

    /**
     * Unlike onBookmarkUpdated, the failure variant has no feedId; onLikeFailed differs from
     * onLikeUpdated in the same way.
     */
    void onBookmarkFailed(BaseModel<SocialFeedDataModel> response, boolean isBookmarked, int position);

    void onLikeUpdated(BaseModel<SocialFeedDataModel> response, boolean isLiked, int feedId, int position);

    void onLikeFailed(BaseModel<SocialFeedDataModel> response, boolean isLiked, int position);

    void bindHeader(SocialFeedDataModel feed);

    void bindText(SocialFeedDataModel feed);

    void bindMedia(SocialFeedDataModel feed);

    void bindCounts(SocialFeedDataModel feed);

    void bindComments(SocialFeedDataModel feed);

    void bindFooter(SocialFeedDataModel feed);

    void bindTranslation(SocialFeedDataModel feed);

    void bindActions(SocialFeedDataModel feed);

    void bindGiphy(SocialFeedDataModel feed);

    void bindVisibility(SocialFeedDataModel feed);

    void bindPermissions(SocialFeedDataModel feed);

    void bindLikes(SocialFeedDataModel feed);

    void bindBookmark(SocialFeedDataModel feed);
}
