/*
 * Checks the full-screen media viewer with a two-item list: an image first, then a video.
 * DragToDismissActivity.start is called from a plain host activity, and the intent it records
 * builds the viewer. The test then checks the page count and the opening page, finds the play
 * button on a loaded page, and confirms that tapping it starts the video player with that item's
 * URL.
 */
package com.cybenex.dragtodismiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.testing.Idle;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources3.ResourceIds;
import app.resources4.ViewIds;

/** J32: the full-screen media viewer shows a post's images and videos and plays a video. */
@RunWith(RobolectricTestRunner.class)
public class DragToDismissActivityTest {

    private static MediaData media(String url, boolean video) {
        // Url and path are both set to the same string, so the viewer sees one address whichever
        // field it reads.
        MediaData m = new MediaData();
        m.setUrl(url);
        m.setPath(url);
        m.setVideo(video);
        return m;
    }

    @Test
    public void opensAtTappedItemAndPlaysItsVideo() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MediaData> list = new ArrayList<>();
        list.add(media("https://cdn.hub.example/p/1.jpg", false));
        list.add(media("https://cdn.hub.example/p/2.mp4", true));
        // The pager is expected to open on index 1, the video, matching the 1 passed here.
        DragToDismissActivity.start(feed, list, 7, 1, new View(feed), true);
        Intent intent = shadowOf(feed).getNextStartedActivity();

        DragToDismissActivity viewer = Robolectric.buildActivity(DragToDismissActivity.class, intent).setup().get();
        // Gives the viewer a short idle pass so the pager can lay out its pages before they are
        // inspected.
        Idle.pass(100);
        assertEquals(2, viewer.adapter.getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, viewer.findViewById(ViewIds.icDownload).getVisibility());

        View play = null;
        // ViewPager children are only the pages it has created, in no guaranteed order. The loop
        // therefore checks every DragToDismissLayout page and stops at the first one with a play
        // button; an image page returns null and the search continues.
        for (int i = 0; i < viewer.viewPager.getChildCount() && play == null; i++) {
            View page = viewer.viewPager.getChildAt(i);
            if (page instanceof DragToDismissLayout) play = page.findViewById(ResourceIds.playButton);
        }
        assertNotNull(play);
        play.performClick();
        Intent player = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player must get the video item's URL, not the image's.
        assertEquals("https://cdn.hub.example/p/2.mp4", player.getStringExtra("extra_url"));
    }
}
