package hashtag;

import com.cybenex.socialfeed.customview.views.HashTagView;

/**
 * Told when a tag styled by HashTag is tapped: the view, the tag's start character ('#' or '@')
 * and the tag text without it.
 */
public interface HashTagListener {
    void onHashTagClick(HashTagView hashTagView, char tagStartToken, String tag);
}
