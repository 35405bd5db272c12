package com.cybenex.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.content.views.ContentView;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.HubApiClient;
import app.resources4.ViewIds;

/**
 * J28: the bookmarks screen (drawer → My bookmarks) lists what the user bookmarked; taking the last
 * bookmark away in the list leaves its empty message.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkFragmentTest extends SignedInSample {

    @Test
    public void bookmarksScreenListsTheBookmarkedContentAndSaysSoWhenTheLastIsTakenAway() {
        int news = servers.backend().addContent(1, "Parking changes", "New rules from Monday.", me);
        BookmarkRequest request = new BookmarkRequest();
        request.setBookmark(true);
        HubApiClient.getInstance().bookmarkContent(news, request).blockingFirst();

        AppContentActivity activity = openFromTheDrawer();
        Idle.until(() -> fragment(activity) != null && !fragment(activity).feedItems.isEmpty(), 10000);
        BookmarkFragment bookmarks = fragment(activity);
        assertEquals(1, bookmarks.feedItems.size());
        // the bookmarked item shows as a card, and no empty message with it
        ContentView[] card = new ContentView[1];
        Idle.until(() -> (card[0] = (ContentView) UserPath.find(bookmarks.bookmarkList, v -> v instanceof ContentView
                && "Parking changes".contentEquals(((ContentView) v).titleText.getText()))) != null, 10000);
        View root = bookmarks.getView();
        assertNull(UserPath.text(root, "You have no bookmarks yet."));
        // its toolbar shows the title
        View bar = activity.findViewById(ViewIds.app_bar);
        Idle.until(() -> UserPath.text(bar, "My bookmarks") != null, 10000);

        // taking its bookmark away empties the list, which then says there are none
        UserPath.tap(card[0].bookmarkLayout);
        Idle.until(() -> bookmarks.feedItems.isEmpty(), 10000);
        Idle.until(() -> UserPath.text(root, "You have no bookmarks yet.") != null, 10000);
        Idle.until(() -> UserPath.find(bookmarks.bookmarkList, v -> v instanceof ContentView) == null, 10000);

        // the toolbar's arrow leads back
        UserPath.tap(UserPath.find(bar, v -> v instanceof ImageButton));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPullAfterTheLastBookmarkWasTakenAwayElsewhereEmptiesTheList() {
        int news = servers.backend().addContent(1, "Parking changes", "New rules from Monday.", me);
        BookmarkRequest request = new BookmarkRequest();
        request.setBookmark(true);
        HubApiClient.getInstance().bookmarkContent(news, request).blockingFirst();

        AppContentActivity activity = openFromTheDrawer();
        Idle.until(() -> fragment(activity) != null && !fragment(activity).feedItems.isEmpty(), 10000);
        BookmarkFragment bookmarks = fragment(activity);
        View root = bookmarks.getView();
        Idle.until(() -> UserPath.find(bookmarks.bookmarkList, v -> v instanceof ContentView) != null, 10000);

        // the bookmark is taken away on another device; a pull here then shows the list empty
        request.setBookmark(false);
        HubApiClient.getInstance().bookmarkContent(news, request).blockingFirst();
        long down = SystemClock.uptimeMillis();
        for (int y = 0; y <= 300; y += 30) {
            bookmarks.swipeLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, y == 0 ? MotionEvent.ACTION_DOWN : y == 300 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
        }
        assertTrue(bookmarks.swipeLayout.isRefreshing());
        bookmarks.onRefresh();   // the layout calls it as its spinner's animation ends, which only a drawn frame ends (Robolectric draws none)
        Idle.untilWithClock(() -> !bookmarks.swipeLayout.isRefreshing(), 10000);
        Idle.untilWithClock(() -> UserPath.text(root, "No My bookmarks yet") != null, 10000);   // as the screen opened with none says
        Idle.pass(2000);
        assertNull(UserPath.find(bookmarks.bookmarkList, v -> v instanceof ContentView));
        assertTrue(bookmarks.feedItems.isEmpty());
    }

    /** The avatar on Home's toolbar opens the drawer, whose My bookmarks row opens the screen. */
    private AppContentActivity openFromTheDrawer() {
        return UserPath.openFromDrawer(Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get(), drawer -> drawer.llMyBookmarks);
    }

    private static BookmarkFragment fragment(AppContentActivity activity) {
        return (BookmarkFragment) activity.getCurrentFragment();
    }
}
