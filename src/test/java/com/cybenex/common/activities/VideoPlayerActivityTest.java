/*
 * Drives the video player the way other screens open it: AppHelper.playVideo records an intent on
 * a host, and the player activity is built from that intent. The test checks the URL, the player
 * and its view binding, and that playback starts at once. It then runs the lifecycle through pause
 * and resume to check that the player is released on pause and rebuilt without starting playback.
 */
package com.cybenex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.resources4.AppHelper;

/** J32: the video player plays the given URL; after a pause it is rebuilt without playing on its own. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsUrlAndDoesNotRestartOnItsOwnAfterPause() {
        // A bare activity is enough here because playVideo only needs a context to start the
        // player from.
        Activity content = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.playVideo(content, "https://cdn.hub.example/v/intro.mp4");
        Intent intent = shadowOf(content).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity screen = controller.get();
        assertEquals("https://cdn.hub.example/v/intro.mp4", screen.videoUrl);
        assertNotNull(screen.player);
        // The view must show this exact player instance, not another one built alongside it.
        assertSame(screen.player, screen.playerView.getPlayer());
        assertTrue(screen.player.getPlayWhenReady());

        controller.pause();
        // Pausing must drop the player, so no playback or decoder stays held while the screen is
        // in the background.
        assertNull(screen.player);
        controller.resume();
        assertNotNull(screen.player);
        // After resume a new player exists but waits, so the user has to start it again.
        assertFalse(screen.player.getPlayWhenReady());
        // Runs the remaining lifecycle steps so the player is released before the next test.
        controller.pause().stop().destroy();
    }
}
