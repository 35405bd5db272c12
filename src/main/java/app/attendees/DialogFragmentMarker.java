package app.attendees;

import android.os.Bundle;

/**
 * Content detail opened from a content list row by title and id. BaseFragment leaves the toolbar's
 * home button of this screen to the screen itself.
 */
public class DialogFragmentMarker extends ContentDetailFragment {

    public static DialogFragmentMarker newInstance(String title, int contentId) {
        Bundle arguments = new Bundle();
        arguments.putString("extra_title", title);
        arguments.putInt("extra_content_id", contentId);
        DialogFragmentMarker fragment = new DialogFragmentMarker();
        fragment.setArguments(arguments);
        return fragment;
    }
}
