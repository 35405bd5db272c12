package hashtag;

import com.cybenex.socialfeed.customview.views.HashTagView;

/**
 * A tap on a hashtag: the view it is in, its leading character and the tag without it.
 */
public interface HashTagListener {
    void onHashTagClick(HashTagView view, char prefix, String tag);
}
