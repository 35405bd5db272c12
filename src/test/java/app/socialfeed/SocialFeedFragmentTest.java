package app.socialfeed;

import static com.cybenex.testing.Idle.untilWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.StartApp;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.activities.InternalShareActivity;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.activities.SocialChannelPickActivity;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.GiphyMediaView;
import com.cybenex.socialfeed.view.MediaView;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.chat.MessageAdapter;
import app.resources4.AppHelper;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import chat.socket.ChatSocketHolder;
import stubs.host.ShadowSupportFactory;

/** J7: the social feed the dashboard's social tab opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SocialFeedFragmentTest extends SignedInSample {

    @Test
    public void socialTabShowsThePostsOfTheFeed() {
        DashboardActivity dashboard = startDashboard();
        // the fragment the dashboard's social tab opens (DashboardActivity.createTabFragment)
        dashboard.showFragment(SocialFeedFragment.newInstance((SocialChannelModel) null), new ArrayList<>());
        Idle.until(() -> feed(dashboard) != null && !feed(dashboard).origin.isEmpty(), 10000);
        assertTrue(texts(feed(dashboard).origin).contains("Welcome to the hub! #hello"));
        assertEquals(feed(dashboard).origin.size(), feed(dashboard).feedRecyclerView.getAdapter().getItemCount());
    }

    /** J32: a post's two images show in its row, and tapping the second opens the gallery of both at it. */
    @Test
    public void twoImagePostOpensItsGalleryAtTheTappedImage() {
        int first = servers.backend().addMedia("beach.png", "image/png", png(Color.rgb(0x1E, 0x88, 0xE5)));
        int second = servers.backend().addMedia("hills.png", "image/png", png(Color.rgb(0x43, 0xA0, 0x47)));
        servers.backend().addSocialPost(me, null, "Two from the trip", null, first, second);
        DashboardActivity dashboard = startDashboard();
        SocialFeedView row = openRow(dashboard, "Two from the trip");
        MediaView tapped = row.findViewById(ViewIds.rlSecond);
        untilWithClock(() -> ((MediaView) row.findViewById(ViewIds.rlFirst)).imageView.getDrawable() != null
                && tapped.imageView.getDrawable() != null, 10000);
        save(dashboard, "target/feed-two-images.png");

        tap(tapped);
        Intent gallery = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DragToDismissActivity.class.getName(), gallery.getComponent().getClassName());
        DragToDismissActivity viewer = Robolectric.buildActivity(DragToDismissActivity.class, gallery).setup().get();
        assertEquals(2, viewer.adapter.getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
    }

    /** J32: a post with a GIF lays out in the feed and shows the GIF record. */
    @Test
    public void gifPostShowsItsGifInTheFeed() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "gif", bytes);
        String url = servers.backend().mediaUrl(servers.backend().addMedia("wave.gif", "image/gif", bytes.toByteArray()));
        GiphyCatalog.add(new Media("gif-wave", "Wave", MediaType.gif, new Images(new Image(url, 200, 150))));
        JsonObject giphy = new JsonObject();
        giphy.addProperty("id", "gif-wave");
        giphy.addProperty("url", url);
        giphy.addProperty("aspectRatio", 200 / 150.0);
        servers.backend().addSocialPost(me, null, "Happy Friday", giphy);
        GiphyMediaView view = openRow(startDashboard(), "Happy Friday").findViewById(ViewIds.giphyMediaView);
        untilWithClock(view::isItemAvailable, 10000);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("gif-wave", view.mediaView.getMedia().getId());
        assertTrue(view.mediaView.getHeight() > 0);
    }

    /** J7: a phone screen shows several posts (empty parts of a row hidden). */
    @Test
    public void aPhoneScreenShowsSeveralPosts() {
        DashboardActivity dashboard = startDashboardWithNotes(3);
        openRow(dashboard, "Note 3");
        RecyclerView list = feed(dashboard).feedRecyclerView;
        save(dashboard, "target/feed-phone.png");
        assertTrue(list.getChildCount() >= 4 && list.getChildAt(3).getTop() < list.getHeight()); // four posts begin on screen
    }

    /**
     * J9: a post with no likes or comments yet shows its Like button in the feed, and a tap likes it on the server.
     * J7: "See translation" on Linus's French post shows the translation and "See original"; a second tap the original.
     */
    @Test
    public void aFreshPostCanBeLikedFromTheFeed() {
        servers.backend().setPostLanguage(servers.backend().addSocialPost(servers.backend().findUserByEmail("linus@hub.example"), null, "Bonjour à tous"), "fr");
        DashboardActivity dashboard = startDashboard();
        SocialFeedView row = openRow(dashboard, "Welcome to the hub! #hello");
        untilWithClock(() -> row.likeLayout.isShown() && row.likeLayout.getWidth() > 0, 10000);
        tap(row.likeLayout);
        untilWithClock(() -> com.cybenex.testing.UserPath.text(row, "You like this") != null, 10000);
        assertTrue(app.api.HubApiClient.getInstance().getSocialPost(String.valueOf(row.feedData.getId()), null).blockingFirst().getData().isLiked());

        untilWithClock(() -> translateLink(dashboard, "Bonjour à tous", "See translation") != null, 10000);   // Linus's French post, in the same feed
        UserPath.tap(translateLink(dashboard, "Bonjour à tous", "See translation"));
        untilWithClock(() -> translateLink(dashboard, "Bonjour à tous", "See original") != null, 10000);
        SocialFeedView french = row(dashboard, "Bonjour à tous");
        assertEquals("Bonjour à tous", french.feedData.getTranslatedText());   // the stand-in has no translator: the text in its own language
        assertEquals(french.feedData.getTranslatedText(), french.readMoreText.getText().toString().trim());
        UserPath.tap(translateLink(dashboard, "Bonjour à tous", "See original"));
        untilWithClock(() -> translateLink(dashboard, "Bonjour à tous", "See translation") != null, 10000);
        assertEquals("Bonjour à tous", row(dashboard, "Bonjour à tous").readMoreText.getText().toString().trim());
    }

    /**
     * J9: a like still on its way to the server stays shown, and stays the post's state, when the row is drawn again
     * meanwhile: "See translation" tapped on the post (its translation already loaded, so no request waits behind the like).
     */
    @Test
    public void aLikeOnItsWayStaysShownWhenThePostIsDrawnAgain() {
        int post = servers.backend().addSocialPost(servers.backend().findUserByEmail("linus@hub.example"), null, "Bonjour à tous");
        servers.backend().setPostLanguage(post, "fr");
        servers.backend().answerLate("/app/content/action/" + post + "/like", 8000);   // a slow network
        DashboardActivity dashboard = startDashboard();
        SocialFeedView row = openRow(dashboard, "Bonjour à tous");
        untilWithClock(() -> translateLink(dashboard, "Bonjour à tous", "See translation") != null, 10000);
        UserPath.tap(translateLink(dashboard, "Bonjour à tous", "See translation"));
        untilWithClock(() -> translateLink(dashboard, "Bonjour à tous", "See original") != null, 10000);
        UserPath.tap(translateLink(dashboard, "Bonjour à tous", "See original"));
        untilWithClock(() -> translateLink(dashboard, "Bonjour à tous", "See translation") != null
                && row.likeLayout.isShown() && row.likeLayout.getWidth() > 0, 10000);
        tap(row.likeLayout);
        untilWithClock(() -> UserPath.text(row, "You like this") != null, 10000);
        UserPath.tap(translateLink(dashboard, "Bonjour à tous", "See translation"));
        long later = System.currentTimeMillis() + 2000;
        untilWithClock(() -> System.currentTimeMillis() > later, 10000);   // the row is drawn again
        assertTrue(row.feedData.isLocked());   // the server has not answered the like yet
        assertTrue(row.feedData.isLiked());
        assertTrue(UserPath.text(row, "You like this") != null);
        untilWithClock(() -> !row.feedData.isLocked(), 20000);
        assertTrue(row.feedData.isLiked() && UserPath.text(row, "You like this") != null);
    }

    /** J7: "See translation" on a post with no comments that its author has deleted meanwhile fails, and the app stays up. */
    @Test
    public void translatingAPostDeletedMeanwhileDoesNotCrash() throws Exception {
        int linus = servers.backend().findUserByEmail("linus@hub.example");
        int post = servers.backend().addSocialPost(linus, null, "Bonjour à tous");
        servers.backend().setPostLanguage(post, "fr");
        DashboardActivity dashboard = startDashboard();
        openRow(dashboard, "Bonjour à tous");
        untilWithClock(() -> translateLink(dashboard, "Bonjour à tous", "See translation") != null, 10000);
        java.net.HttpURLConnection delete = (java.net.HttpURLConnection) new java.net.URL(servers.backend().url("/app/social/posts/" + post)).openConnection();
        delete.setRequestMethod("DELETE");
        delete.setRequestProperty("Authorization", "Bearer " + servers.backend().issueTokens(linus).get("token").getAsString());
        assertEquals(200, delete.getResponseCode());   // Linus deletes his post on his phone
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);   // as Android's, which ends the app
        try {
            UserPath.tap(translateLink(dashboard, "Bonjour à tous", "See translation"));
            Idle.pass(3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Idle.pass(300);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        if (crash[0] != null) throw new AssertionError("the app crashed", crash[0]);
        assertTrue(row(dashboard, "Bonjour à tous") != null && !dashboard.isFinishing());
    }

    /** The "See translation" / "See original" link of the feed row of the post with this text, when it shows with this label. */
    private static TextView translateLink(DashboardActivity dashboard, String text, String label) {
        SocialFeedView row = row(dashboard, text);
        TextView link = row == null ? null : row.readMoreText.translateView;
        return link != null && link.isShown() && link.getWidth() > 0 && link.getHeight() > 0 && link.getText().toString().equals(label) ? link : null;
    }

    /** J8: a colleague mentioned in the composer (picked from the suggestions) shows by name in the posted post. */
    @Test
    public void aMentionPickedInTheComposerShowsAsTheNameInTheFeed() {
        DashboardActivity dashboard = startDashboard();
        openRow(dashboard, "Release notes are up.");
        tap(feed(dashboard).postButton);
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        PostFeedActivityNew composer = Robolectric.buildActivity(PostFeedActivityNew.class, open).setup().get();
        untilWithClock(() -> composer.viewModel.getChannels().getValue() != null && composer.socialChannelView.isShown(), 10000);
        for (char c : "Lunch @Al".toCharArray()) composer.postEditText.getText().insert(composer.postEditText.getSelectionStart(), String.valueOf(c));
        ListView suggestions = composer.richEditorView.suggestionsList;
        untilWithClock(() -> suggestions.isShown() && suggestions.getChildCount() > 0 && suggestions.getChildAt(0).getHeight() > 0, 10000);
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        tap(composer.socialChannelView);
        Intent pick = shadowOf(composer).getNextStartedActivity();
        SocialChannelPickActivity channels = Robolectric.buildActivity(SocialChannelPickActivity.class, pick).setup().get();
        untilWithClock(() -> channels.channelList.getChildCount() == 2, 10000);
        tap(channels.channelList.getChildAt(0));
        shadowOf(composer).receiveResult(pick, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        tap(composer.postButton);
        untilWithClock(composer::isFinishing, 10000);
        shadowOf(dashboard).receiveResult(open, shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        untilWithClock(() -> com.cybenex.testing.UserPath.find(feed(dashboard).feedRecyclerView, v -> v instanceof TextView
                && ((TextView) v).getText().toString().trim().equals("Lunch Alan Turing")) != null, 10000);
    }

    /** J9: a post shared inside the app (its Share control, a search that matches nobody, then a colleague picked) arrives in their chat as a share card. */
    @Test
    @Config(shadows = ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
    public void aPostSharedInsideTheAppArrivesInThePickedPersonsChatAsAShareCard() {
        DashboardActivity dashboard = startDashboard();
        SocialFeedView row = openRow(dashboard, "Welcome to the hub! #hello");
        untilWithClock(() -> row.shareLayout.isShown() && row.shareLayout.getWidth() > 0
                && ChatSocketHolder.socket != null && ChatSocketHolder.socket.connected(), 20000);   // the dashboard starts the chat socket
        while (shadowOf(dashboard).getNextStartedActivity() != null) ;
        tap(row.shareLayout);
        Intent[] pick = new Intent[1];
        untilWithClock(() -> (pick[0] = shadowOf(dashboard).getNextStartedActivity()) != null, 10000);
        InternalShareActivity picker = Robolectric.buildActivity(InternalShareActivity.class, pick[0]).setup().get();
        untilWithClock(() -> picker.userList.getChildCount() > 0, 10000);   // the people, before any search
        picker.searchInput.setText("Zyx");   // matches nobody: the picker says so
        untilWithClock(() -> picker.userList.getChildCount() == 0 && picker.emptyView.isShown()
                && picker.emptyView.getText().toString().equals(picker.getString(StringIds.no_user_matched)), 10000);
        picker.searchInput.setText("Gr");
        untilWithClock(() -> picker.userList.getChildCount() == 1 && UserPath.text(picker.userList, "Grace Hopper") != null
                && !picker.emptyView.isShown(), 10000);
        tap(picker.userList.getChildAt(0));
        String room = servers.chat().directRoom(me, servers.backend().findUserByEmail("grace@hub.example"));
        untilWithClock(() -> picker.isFinishing() && servers.chat().messageCount(room) == 1, 10000);

        UserPath.tapTab(dashboard, 2);   // Messages: the room with Grace, opened
        untilWithClock(() -> dashboard.getCurrentFragment() instanceof ChatListFragment
                && UserPath.row(((ChatListFragment) dashboard.getCurrentFragment()).chatRecyclerView, "Grace Hopper") != null, 10000);
        tap(UserPath.row(((ChatListFragment) dashboard.getCurrentFragment()).chatRecyclerView, "Grace Hopper"));
        Intent[] open = new Intent[1];
        untilWithClock(() -> (open[0] = shadowOf(dashboard).getNextStartedActivity()) != null, 10000);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open[0]).setup().get();
        untilWithClock(() -> chat.adapter.getItemCount() == 1 && chat.chatList.findViewHolderForAdapterPosition(0) != null
                && UserPath.text(chat.chatList.findViewHolderForAdapterPosition(0).itemView, "Welcome to the hub! #hello") != null, 10000);
        assertTrue(chat.chatList.findViewHolderForAdapterPosition(0) instanceof MessageAdapter.OutgoingAttachHolder);   // the share card
    }

    /** Home > Channels > a channel with no posts: the code's "nothing yet" message, still there seconds later; a post the user adds there then shows in its place. */
    @Test
    public void anEmptyChannelSaysSoUntilAPostIsAdded() {
        servers.backend().joinChannel(servers.backend().addChannel("Outings", "Days out", true, true), me);
        DashboardActivity dashboard = startDashboard();
        HomeFragment home = UserPath.fragment(dashboard, HomeFragment.class);
        untilWithClock(() -> UserPath.row(home.menuList, "Channels") != null, 15000);
        UserPath.tap(UserPath.row(home.menuList, "Channels"));
        untilWithClock(() -> home.subMenuSheet != null && home.subMenuSheet.isShowing() && UserPath.text(home.subMenuSheet.getContentView(), "Outings") != null, 15000);
        UserPath.touch(UserPath.text(home.subMenuSheet.getContentView(), "Outings"));
        untilWithClock(() -> dashboard.getCurrentFragment() instanceof SocialFeedFragment && shows(dashboard.getCurrentFragment().getView(), "Nothing in post yet")
                && shows(dashboard.getCurrentFragment().getView(), "When there are post, they will show here."), 15000);
        SocialFeedFragment channel = (SocialFeedFragment) dashboard.getCurrentFragment();
        long later = System.currentTimeMillis() + 3000;
        untilWithClock(() -> System.currentTimeMillis() > later, 10000);   // the 500 ms empty check has run: its own message
        assertTrue(shows(channel.getView(), "No Outings yet"));
        while (shadowOf(dashboard).getNextStartedActivity() != null) ;
        tap(channel.postButton);
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        PostFeedActivityNew composer = Robolectric.buildActivity(PostFeedActivityNew.class, open).setup().get();
        composer.postEditText.setText("Picnic on Friday");
        tap(composer.postButton);
        untilWithClock(composer::isFinishing, 10000);
        shadowOf(dashboard).receiveResult(open, shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        untilWithClock(() -> shows(channel.feedRecyclerView, "Picnic on Friday") && !channel.emptyStateLayout.isShown(), 10000);
    }

    /** A text view under root that shows this text, with a size. */
    private static boolean shows(View root, String text) {
        return root != null && UserPath.find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)
                && v.getWidth() > 0 && v.getHeight() > 0) != null;
    }

    /** Grace's posts "Note 1".."Note n" on top of the sample's, then the dashboard. */
    private DashboardActivity startDashboardWithNotes(int count) {
        int grace = servers.backend().findUserByEmail("grace@hub.example");
        for (int i = 1; i <= count; i++) servers.backend().addSocialPost(grace, null, "Note " + i);
        return startDashboard();
    }

    /** J7: Social tab, both pages, a post's channel label, Back: the feed holds each post once. */
    @Test
    public void backFromAChannelListsEachPostOnce() {
        DashboardActivity dashboard = startDashboardWithNotes(13);
        openRow(dashboard, "Note 13");
        SocialFeedFragment feed = feed(dashboard);
        untilWithClock(() -> { feed.feedRecyclerView.scrollBy(0, 500); return row(dashboard, "Release notes are up.") != null; }, 15000);
        tap(row(dashboard, "Release notes are up.").findViewById(ViewIds.rlSocialChannel));
        untilWithClock(() -> dashboard.getCurrentFragment() instanceof SocialFeedFragment && dashboard.getCurrentFragment() != feed, 10000);
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        untilWithClock(() -> dashboard.getCurrentFragment() == feed, 10000);
        assertEquals(15, feed.origin.size());
    }

    public static void save(DashboardActivity dashboard, String file) {
        try {
            StartApp.save(dashboard, new File(file));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The dashboard, once it has opened its first tab (opening a tab clears the screens over it). */
    public static DashboardActivity startDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        untilWithClock(() -> dashboard.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getTag() != null && f.getTag().startsWith("tab_")), 10000); // the tabs come on a timer
        return dashboard;
    }

    /** Taps the dashboard's Social tab and returns the feed row of the post with this text, once drawn. */
    public static SocialFeedView openRow(DashboardActivity dashboard, String text) {
        tap(dashboard.bottomNavigation.getViewAtPosition(AppHelper.indexOfTab(dashboard.bottomNavigation.getItems(), 1)));
        untilWithClock(() -> row(dashboard, text) != null, 10000);
        return row(dashboard, text);
    }

    private static SocialFeedView row(DashboardActivity dashboard, String text) {
        SocialFeedFragment feed = feed(dashboard);
        if (feed == null || feed.feedRecyclerView == null) return null;
        for (int i = 0; i < feed.feedRecyclerView.getChildCount(); i++) {
            View child = feed.feedRecyclerView.getChildAt(i);
            if (child instanceof SocialFeedView && ((SocialFeedView) child).feedData != null
                    && text.equals(((SocialFeedView) child).feedData.getRawText())) return (SocialFeedView) child;
        }
        return null;
    }

    /** A tap after the click throttle's interval has passed. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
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
