package com.cybenex.chat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.chat.new_models.Message;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.testing.UserPath;
import com.cybenex.users.activities.UserListActivity;
import com.giphy.sdk.core.GiphyCatalog;
import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.ui.views.GifView;
import com.cybenex.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.ViewIds;
import app.socialfeed.ChatListFragment;
import chat.socket.ChatSocketManager;
import chat.socket.ChatSocketHolder;
import stubs.server.Servers;
import stubs.host.ShadowRetrofitPlatform;
import stubs.host.ShadowSupportFactory;

/** J22: chat over the chat server: the chat list opens a room, its history is shown, a typed message is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSupportFactory.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = {"net.sqlcipher", "retrofit2"})
public class ChatActivityTest {

    private Servers servers;
    private int me;
    private int bob;

    @Before
    public void setUp() throws Exception {
        servers = UserPath.startServers();
        me = servers.backend().addUser("Ada", "Lovelace", "ada@hub.example");
        bob = servers.backend().addUser("Bob", "Builder", "bob@hub.example");
        UserPath.signIn(servers, me);
        Idle.until(() -> HubPrefs.isUserLoggedIn, 10000);
        ChatSocketHolder.getSocket().connect();
        Idle.until(() -> ChatSocketHolder.getSocket().connected(), 30000);
    }

    @After
    public void tearDown() {
        if (ChatSocketHolder.socket != null) ChatSocketHolder.socket.disconnect();
        ChatSocketHolder.reset();
        servers.stop();
    }

    private ChatActivity openRoom(String roomId) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Message room = new Message();
        room.setRoomId(roomId);
        room.setRoomType("individual");
        room.setFirstName("Bob");
        room.setLastName("Builder");
        ChatActivity.start(list, room, null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The chat list (pulled as its swipe-to-refresh does) shows the room; tapping the row opens it. */
    @Test
    public void chatListShowsRoomAndOpensIt() throws Exception {
        String roomId = servers.chat().directRoom(me, bob);
        servers.chat().postMessage(roomId, bob, "Lunch?");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppContentActivity.start(home, AppContentActivity.ScreenType.CHAT_LIST, null);
        AppContentActivity screen = Robolectric.buildActivity(AppContentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Idle.pass(300);
        ChatListFragment list = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatListFragment) list = (ChatListFragment) f;
        }
        ChatSocketManager.getInstance().requestChatList(screen.getApplication(), 0);
        ChatListFragment shown = list;
        Idle.until(() -> shown.chatAdapter.getItemCount() == 1, 10000);

        RecyclerView rows = shown.chatRecyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(roomId, ((Message) open.getParcelableExtra(ChatActivity.EXTRA_MESSAGE)).getRoomId());
    }

    /** A room taller than the screen: the typed message is sent and its row shows at once at the bottom, as does one that arrives. */
    @Test
    public void roomShowsHistoryAndSendsTypedMessage() {
        String roomId = servers.chat().directRoom(me, bob);
        for (int i = 1; i <= 30; i++) servers.chat().postMessage(roomId, bob, "Hi Ada " + i);

        ChatActivity chat = openRoom(roomId);
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 30, 10000);

        chat.messageInput.setText("Hello Bob");
        chat.sendButton.performClick();
        Idle.until(() -> servers.chat().messageTexts(roomId).contains("Hello Bob"), 10000);
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 31 && newestRowShown(chat, "Hello Bob"), 10000);
        assertEquals("", chat.messageInput.getText().toString());
        servers.chat().postMessage(roomId, bob, "See you");   // one arrives while the newest end shows
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 32 && newestRowShown(chat, "See you"), 10000);
    }

    /** J22: a message that mentions Ada (@{id}) shows her name, and shows it again, from the stored row, when the room reopens. */
    @Test
    public void mentionShowsAsTheNameAgainWhenTheRoomReopens() {
        String roomId = servers.chat().directRoom(me, bob);
        servers.chat().postMessage(roomId, bob, "Thanks @{" + me + "}!");
        for (int open = 1; open <= 2; open++) {
            ChatActivity chat = openRoom(roomId);
            Idle.untilWithClock(() -> chat.adapter.getItemCount() == 1 && newestRowShown(chat, "Thanks Ada Lovelace!"), 10000);
            assertEquals(1, chat.adapter.getCurrentList().get(0).getMentionedUsers().size());
            chat.finish();   // Back: the room closes
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat);
        }
    }

    /** The list's newest row shows this text, whole, within the list's bounds. */
    private static boolean newestRowShown(ChatActivity chat, String text) {
        RecyclerView.ViewHolder newest = chat.chatList.findViewHolderForAdapterPosition(0);
        return newest != null && UserPath.text(newest.itemView, text) != null
                && newest.itemView.getTop() >= 0 && newest.itemView.getBottom() <= chat.chatList.getHeight();
    }

    /** Messages tab, new group: two people picked in the picker (a third picked and unpicked) make a group on the chat server, which opens. */
    @Test
    public void messagesTabCreatesGroupOfPickedPeopleAndOpensIt() {
        int cy = servers.backend().addUser("Cy", "Young", "cy@hub.example");
        servers.backend().addUser("Linus", "Torvalds", "linus@hub.example");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Idle.untilWithClock(() -> !dashboard.bottomNavigation.getItems().isEmpty()
                && ChatSocketHolder.socket != null && ChatSocketHolder.socket.connected(), 20000);   // the dashboard starts the chat socket
        dashboard.bottomNavigation.getViewAtPosition(AppHelper.indexOfTab(dashboard.bottomNavigation.getItems(), 2)).performClick();
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof ChatListFragment
                && ((ChatListFragment) dashboard.getCurrentFragment()).appToolbar.getMenu().findItem(ViewIds.action_create_group) != null, 20000);
        while (shadowOf(dashboard).getNextStartedActivity() != null) ;   // the terms screen the dashboard asks for
        ((ChatListFragment) dashboard.getCurrentFragment()).appToolbar.getMenu().performIdentifierAction(ViewIds.action_create_group, 0);
        Intent pick = shadowOf(dashboard).getNextStartedActivity();
        UserListActivity picker = Robolectric.buildActivity(UserListActivity.class, pick).setup().get();
        RecyclerView results = picker.findViewById(ViewIds.rvUserSearch);
        for (String name : new String[]{"Bob Builder", "Cy Young", "Linus Torvalds"}) {
            ((android.widget.EditText) picker.findViewById(ViewIds.etSearch)).setText(name.split(" ")[0]);
            Idle.untilWithClock(() -> results.getChildCount() == 1 && UserPath.text(results, name) != null, 10000);
            UserPath.tap(results.getChildAt(0).findViewById(ViewIds.rlMain));
        }
        UserPath.tap(results.getChildAt(0).findViewById(ViewIds.rlMain));   // a picked row tapped again: Linus is unpicked
        UserPath.tap(picker.findViewById(ViewIds.btnDone));
        shadowOf(dashboard).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent[] open = new Intent[1];
        Idle.until(() -> {
            for (Intent i; (i = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
                if (ChatActivity.class.getName().equals(i.getComponent().getClassName())) open[0] = i;
            }
            return open[0] != null;
        }, 10000);
        Message room = open[0].getParcelableExtra(ChatActivity.EXTRA_MESSAGE);
        assertEquals("group Bob, Cy [" + me + ", " + bob + ", " + cy + "]", servers.chat().describeRoom(room.getRoomId()));
        assertEquals("Bob, Cy", room.getRoomName());
        assertTrue(room.getRoomType().equals("group"));
    }

    /** J22: a GIF picked in the GIF panel, then two pictures taken through the photo control: each picture is uploaded to
     *  the chat host and sent, and each photo's bubble shows its own picture, not the GIF over it (in a room taller than the screen, the newest show). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotosAreUploadedAndSentAfterAGif() throws Exception {
        String roomId = servers.chat().directRoom(me, bob);
        for (int i = 1; i <= 30; i++) servers.chat().postMessage(roomId, bob, "Hi Ada " + i);   // taller than the screen
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "gif", gif);
        String url = servers.backend().mediaUrl(servers.backend().addMedia("wave.gif", "image/gif", gif.toByteArray()));
        GiphyCatalog.add(new Media("gif-wave", "Wave", MediaType.gif, new Images(new Image(url, 200, 150))));
        ChatActivity chat = openRoom(roomId);
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 30, 10000);
        chat.gifButton.performClick();
        Idle.untilWithClock(() -> UserPath.find(chat.giphySelectionView, v -> v instanceof GifView) != null, 10000);
        UserPath.find(chat.giphySelectionView, v -> v instanceof GifView).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        GiphyAddCaptionActivity caption = Robolectric.buildActivity(GiphyAddCaptionActivity.class, open).setup().get();
        caption.doneButton.performClick();
        shadowOf(chat).receiveResult(open, shadowOf(caption).getResultCode(), shadowOf(caption).getResultIntent());
        Idle.untilWithClock(() -> servers.chat().messageCount(roomId) == 31, 20000);
        for (int n = 2; n <= 3; n++) {
            chat.attachButton.performClick();
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            album.toolbar.getMenu().performIdentifierAction(ViewIds.album_menu_camera_image, 0);
            Intent camera = shadowOf(album).getNextStartedActivity();
            ByteArrayOutputStream picture = new ByteArrayOutputStream();   // the camera app writes the picture
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, picture);
            Files.write(album.cameraFile.toPath(), picture.toByteArray());
            shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
            int sentCount = 30 + n;
            Idle.untilWithClock(() -> servers.chat().messageCount(roomId) == sentCount, 20000);
            String sent = servers.chat().messageTexts(roomId).get(sentCount - 1);
            assertTrue(sent, sent.startsWith("app:///?image=https://" + servers.chat().host() + "/rooms/files/"));
        }
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 33 && chat.adapter.getCurrentList().stream().limit(3).allMatch(m -> m.getStatus() != 2)
                && !chat.chatList.isAnimating() && !chat.chatList.hasPendingAdapterUpdates(), 20000);   // the three stored as sent, and drawn
        for (int i = 0; i < 2; i++) {   // the photos, newest first
            View photo = chat.chatList.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(View.VISIBLE, photo.findViewById(ViewIds.imageview_for_chat).getVisibility());
            assertEquals(View.GONE, photo.findViewById(ViewIds.relGphMediaBackground).getVisibility());
        }
    }
}
