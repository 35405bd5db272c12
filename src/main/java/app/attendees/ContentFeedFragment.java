package app.attendees;

import android.os.Bundle;

/**
 * A content item opened from the unified feed by its feed id and content type; it is shown like
 * any content detail.
 */
public class ContentFeedFragment extends ContentDetailFragment {

    public static ContentFeedFragment newInstanceById(int feedId, int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("extra_content_id", feedId);
        arguments.putInt("CONTENT_TYPE", type);
        ContentFeedFragment fragment = new ContentFeedFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
