package com.cybenex.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.HubApiClient;
import app.resources4.ViewIds;

/** J28: the bookmarks screen (drawer → MY_BOOKMARKS) lists what the user bookmarked. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkFragmentTest extends SignedInSample {

    @Test
    public void bookmarksScreenListsTheBookmarkedContent() {
        int news = servers.backend().addContent(1, "Parking changes", "New rules from Monday.", me);
        BookmarkRequest request = new BookmarkRequest();
        request.setBookmark(true);
        HubApiClient.getInstance().bookmarkContent(news, request).blockingFirst();

        AppContentActivity activity = Robolectric.buildActivity(AppContentActivity.class, AppContentActivity.createIntent(
                RuntimeEnvironment.getApplication(), AppContentActivity.ScreenType.MY_BOOKMARKS, new Bundle())).setup().get();
        Idle.until(() -> fragment(activity) != null && !fragment(activity).feedItems.isEmpty(), 10000);
        assertEquals(1, fragment(activity).feedItems.size());
        assertEquals("Parking changes", fragment(activity).feedItems.get(0).getContent().getTitle());
        // its toolbar shows the title and leads back
        View bar = activity.findViewById(ViewIds.app_bar);
        Idle.until(() -> UserPath.text(bar, "My bookmarks") != null, 10000);
        UserPath.tap(UserPath.find(bar, v -> v instanceof ImageButton));
        assertTrue(activity.isFinishing());
    }

    private static BookmarkFragment fragment(AppContentActivity activity) {
        return (BookmarkFragment) activity.getCurrentFragment();
    }
}
