package app.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cybenex.StartApp;
import com.cybenex.app.activities.LoginActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.GiphyMediaView;
import com.cybenex.socialfeed.view.MediaView;
import com.cybenex.testing.Idle;
import com.giphy.sdk.core.GiphyCatalog;
import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import app.resources4.AppHelper;
import app.resources4.ViewIds;

import stubs.server.Servers;

/** J7: the social feed the dashboard's social tab opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SocialFeedFragmentTest {

    private Servers servers;
    private int me;

    @Before
    public void setUp() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // set by Android's runtime
        servers = Servers.start();
        me = servers.seedSample();
        servers.pointApp(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.new JsBridge().postMessage(servers.signIn(me));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void socialTabShowsThePostsOfTheFeed() {
        DashboardActivity dashboard = openFeed("Welcome to the hub! #hello");
        assertEquals(feed(dashboard).origin.size(), feed(dashboard).feedRecyclerView.getAdapter().getItemCount());
    }

    /** J32: a post's two images show in its row, and tapping the second opens the gallery of both at it. */
    @Test
    public void twoImagePostOpensItsGalleryAtTheTappedImage() throws Exception {
        int first = servers.backend().addMedia("beach.png", "image/png", png(Color.rgb(0x1E, 0x88, 0xE5)));
        int second = servers.backend().addMedia("hills.png", "image/png", png(Color.rgb(0x43, 0xA0, 0x47)));
        servers.backend().addSocialPost(me, null, "Two from the trip", null, first, second);
        DashboardActivity dashboard = openFeed("Two from the trip");
        Idle.until(() -> row(dashboard, "Two from the trip") != null, 10000);
        View row = row(dashboard, "Two from the trip");
        MediaView tapped = row.findViewById(ViewIds.rlSecond);
        Idle.until(() -> ((MediaView) row.findViewById(ViewIds.rlFirst)).imageView.getDrawable() != null
                && tapped.imageView.getDrawable() != null, 10000);
        StartApp.save(dashboard, new File("target/feed-two-images.png"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the tile's click throttle
        tapped.performClick();
        Intent gallery = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DragToDismissActivity.class.getName(), gallery.getComponent().getClassName());
        DragToDismissActivity viewer = Robolectric.buildActivity(DragToDismissActivity.class, gallery).setup().get();
        assertEquals(2, viewer.adapter.getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
    }

    /** J32: a post with a GIF lays out in the feed and shows the GIF record. */
    @Test
    public void gifPostShowsItsGifInTheFeed() throws Exception {
        BufferedImage frame = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(frame, "gif", bytes);
        String url = servers.backend().mediaUrl(servers.backend().addMedia("wave.gif", "image/gif", bytes.toByteArray()));
        GiphyCatalog.add(new Media("gif-wave", "Wave", MediaType.gif, new Images(new Image(url, 200, 150))));
        JsonObject giphy = new JsonObject();
        giphy.addProperty("id", "gif-wave");
        giphy.addProperty("url", url);
        giphy.addProperty("aspectRatio", 200 / 150.0);
        servers.backend().addSocialPost(me, null, "Happy Friday", giphy);
        DashboardActivity dashboard = openFeed("Happy Friday");
        Idle.until(() -> row(dashboard, "Happy Friday") != null, 10000);
        GiphyMediaView view = row(dashboard, "Happy Friday").findViewById(ViewIds.giphyMediaView);
        Idle.until(() -> view.isItemAvailable(), 10000);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("gif-wave", view.mediaView.getMedia().getId());
        assertTrue(view.mediaView.getHeight() > 0);
    }

    /** The dashboard with its social tab tapped, once the feed shows the post with the given text. */
    private DashboardActivity openFeed(String text) {
        DashboardActivity dashboard = startDashboard();
        dashboard.bottomNavigation.getViewAtPosition(AppHelper.indexOfTab(dashboard.bottomNavigation.getItems(), 1)).performClick();
        Idle.until(() -> feed(dashboard) != null && texts(feed(dashboard).origin).contains(text), 10000);
        return dashboard;
    }

    /** The feed row on screen whose post has the given text. */
    private static View row(DashboardActivity dashboard, String text) {
        SocialFeedFragment feed = feed(dashboard);
        androidx.recyclerview.widget.RecyclerView list = feed.feedRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            int at = list.getChildAdapterPosition(list.getChildAt(i));
            if (at >= 0 && at < feed.origin.size() && text.equals(feed.origin.get(at).getRawText())) return list.getChildAt(i);
        }
        return null;
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The dashboard, once it has built its tabs and opened the first (opening a tab clears the screens over it). */
    public static DashboardActivity startDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && dashboard.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f.getTag() != null && f.getTag().startsWith("tab_"))) {
            Idle.pass(100);
        }
        Idle.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the tabs are built on a 100 ms timer
            return !dashboard.bottomNavigation.getItems().isEmpty();
        }, 10000);
        return dashboard;
    }

    private static SocialFeedFragment feed(DashboardActivity dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof SocialFeedFragment && f.isAdded()) return (SocialFeedFragment) f;
        }
        return null;
    }

    private static ArrayList<String> texts(ArrayList<SocialFeedDataModel> items) {
        ArrayList<String> out = new ArrayList<>();
        for (SocialFeedDataModel m : items) out.add(m.getRawText());
        return out;
    }
}
