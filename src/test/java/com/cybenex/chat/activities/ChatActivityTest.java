package com.cybenex.chat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.chat.new_models.Message;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.hemediapicker.album.app.album.AlbumActivityTest;
import com.cybenex.hemediapicker.album.app.album.SelcetedListActivity;
import com.cybenex.hemediapicker.album.mvp.MediaPermissions;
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
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import album.caption.CaptionPage;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.ViewIds;
import app.socialfeed.ChatListFragment;
import chat.socket.ChatSocketHandler;
import chat.socket.ChatSocketManager;
import chat.socket.ChatSocketHolder;
import media.picker.MediaPicker;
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
        ChatSocketHandler.reset2();   // as a process's end does: the next test's socket gets the handler's listeners anew,
        com.cybenex.room.AppDatabase.instance = null;   // and its screens the database in its own app storage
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
    @Config(qualifiers = "w411dp-h891dp")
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

    /** J22: a message naming someone the hub does not know, then Ada, shows Ada's name where she is named and the
     *  unknown mention as written (not Ada's name twice). */
    @Test
    public void mentionAfterAnUnknownOneShowsTheNameOfTheOneNamed() {
        String roomId = servers.chat().directRoom(me, bob);
        int unknown = bob + 1000;   // no user of the hub has this id
        servers.chat().postMessage(roomId, bob, "Ask @{" + unknown + "} or @{" + me + "}");
        ChatActivity chat = openRoom(roomId);
        String expected = "Ask @{" + unknown + "} or Ada Lovelace";
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 1 && UserPath.row(chat.chatList, expected) != null, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(newestRowShown(chat, expected));
    }

    /** J22: a finger's tap on a link written with a long number as its target ("[Call me](5551234567)") opens it as a
     *  link; the room stays open. */
    @Test
    public void linkWithALongNumberOpensWhenTapped() {
        String roomId = servers.chat().directRoom(me, bob);
        servers.chat().postMessage(roomId, bob, "[Call me](5551234567)");
        ChatActivity chat = openRoom(roomId);
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 1 && newestRowShown(chat, "Call me"), 10000);
        android.widget.TextView link = (android.widget.TextView) UserPath.text(chat.chatList, "Call me");
        assertTrue(link.isShown() && link.getWidth() > 0 && link.getHeight() > 0 && link.getLayout() != null);
        float x = link.getTotalPaddingLeft() + link.getLayout().getLineWidth(0) / 2f;
        float y = link.getTotalPaddingTop() + link.getLayout().getLineBaseline(0) - 1;
        long down = SystemClock.uptimeMillis();
        link.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null && Intent.ACTION_VIEW.equals(opened.getAction())
                && String.valueOf(opened.getData()).endsWith("5551234567"));
        assertTrue(!chat.isFinishing());
    }

    /** The list's newest row shows this text, whole, within the list's bounds (its time line, which shows once the
     *  server has the message, may still be laid out under the bar). */
    private static boolean newestRowShown(ChatActivity chat, String text) {
        RecyclerView.ViewHolder newest = chat.chatList.findViewHolderForAdapterPosition(0);
        View shown = newest == null ? null : UserPath.text(newest.itemView, text);
        android.graphics.Rect seen = new android.graphics.Rect();
        return shown != null && shown.getLocalVisibleRect(seen) && seen.height() == shown.getHeight();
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

    /** J22: a GIF picked in the GIF panel, then two pictures taken through attach's Images: each picture is uploaded to
     *  the chat host and sent, and each photo's bubble shows its own picture, not the GIF over it (in a room taller than the screen, the newest show);
     *  reopened, each photo still shows its picture, and the GIF its own with the GIF mark. */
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
            UserPath.tap(chat.attachButton);   // the chooser: Images
            UserPath.tap(UserPath.row(MediaPicker.dialog.findViewById(ViewIds.recyclerview), "Images"));
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            album.toolbar.getMenu().performIdentifierAction(ViewIds.album_menu_camera_image, 0);
            Intent camera = shadowOf(album).getNextStartedActivity();
            ByteArrayOutputStream picture = new ByteArrayOutputStream();   // the camera app writes the picture
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, picture);
            Files.write(album.cameraFile.toPath(), picture.toByteArray());
            shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
            confirmCaptions(album);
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
        ChatActivity again = reopen(chat, roomId, "Bob Builder", 33);
        Idle.untilWithClock(() -> showsPicture(again, 0, false) && showsPicture(again, 1, false) && showsPicture(again, 2, true), 10000);
    }

    /** The caption screen the album opens on the picked item; Done on its bar hands the item back to the room. */
    private static void confirmCaptions(AlbumActivity album) {
        SelcetedListActivity captions = Robolectric.buildActivity(SelcetedListActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        Toolbar bar = ((CaptionPage<?>) captions.presenter).toolbar;
        Idle.untilWithClock(() -> bar.findViewById(ViewIds.album_menu_done) != null, 10000);
        UserPath.tap(bar.findViewById(ViewIds.album_menu_done));
    }

    /** From the dashboard: the Messages tab (its list comes with the socket's connecting), the row of the room with this name
     *  tapped; the room opens once its history shows. */
    private ChatActivity openRoomFromMessagesTab(String roomId, String name, int messages) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Idle.untilWithClock(() -> ChatSocketHolder.socket != null && ChatSocketHolder.socket.connected(), 20000);
        UserPath.tapTab(dashboard, 2);
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof ChatListFragment
                && ((ChatListFragment) dashboard.getCurrentFragment()).chatRecyclerView.isShown(), 20000);
        ChatListFragment list = (ChatListFragment) dashboard.getCurrentFragment();
        while (shadowOf(dashboard).getNextStartedActivity() != null) ;   // the terms screen the dashboard asks for
        Idle.untilWithClock(() -> {   // scrolled to as the user does, when below the rows in view
            for (int i = 0; i < list.chatAdapter.getItemCount(); i++) {
                Message room = list.chatAdapter.getCurrentList().get(i);
                if (room != null && roomId.equals(room.getRoomId())) list.chatRecyclerView.scrollToPosition(i);
            }
            return UserPath.row(list.chatRecyclerView, name) != null;
        }, 10000);
        UserPath.tap(UserPath.row(list.chatRecyclerView, name));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == messages && chat.chatList.getChildCount() > 0, 20000);
        return chat;
    }

    /** A press held on the view, as a finger does, for longer than the long-press time. */
    private static void longPress(View view, View in) {
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        in.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        in.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        in.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J22: one's own message, held down in the room opened from the Messages tab, is selected; Delete on the action mode
     *  deletes it on the chat host, for Cy too (his devices are told), and the row reads as deleted; the action mode closes. */
    @Test
    public void ownMessageHeldDownIsDeletedForBothSides() {
        int cy = servers.backend().addUser("Cy", "Young", "cy@hub.example");
        String roomId = servers.chat().directRoom(me, cy);
        servers.chat().postMessage(roomId, cy, "Lunch?");
        String oops = servers.chat().postMessage(roomId, me, "Oops wrong room");   // sent from Ada's other device
        ChatActivity chat = openRoomFromMessagesTab(roomId, "Cy Young", 2);

        longPress(UserPath.row(chat.chatList, "Oops wrong room"), chat.chatList);
        View delete = UserPath.text(chat.getWindow().getDecorView(), "Delete");
        assertTrue(delete != null && delete.getWidth() > 0 && delete.getHeight() > 0);
        UserPath.tap(delete);
        Idle.until(() -> servers.chat().pendingDeletes(cy).contains(oops), 10000);
        assertEquals("", servers.chat().messageTexts(roomId).get(1));
        Idle.untilWithClock(() -> UserPath.row(chat.chatList, chat.getString(app.resources4.StringIds.chat_msg_delete_text)) != null, 10000);
        assertTrue(chat.actionMode == null && !chat.selectionTracker.hasSelection());
        assertTrue(UserPath.row(chat.chatList, "Lunch?") != null);
    }

    /** J22: deleted messages read as deleted again when their room reopens (Back, Messages tab, the room): Ada's own, held
     *  down and deleted, and Cy's, deleted on his phone, which Ada sees as the room's other member. */
    @Test
    public void deletedMessagesStayDeletedWhenTheRoomReopens() {
        int cy = servers.backend().addUser("Cy", "Young", "cy@hub.example");
        String roomId = servers.chat().directRoom(me, cy);
        String lunch = servers.chat().postMessage(roomId, cy, "Lunch at noon?");
        servers.chat().postMessage(roomId, me, "Wrong room, sorry");   // sent from Ada's other device
        ChatActivity chat = openRoomFromMessagesTab(roomId, "Cy Young", 2);
        servers.chat().deleteMessage(cy, lunch);
        longPress(UserPath.row(chat.chatList, "Wrong room, sorry"), chat.chatList);
        UserPath.tap(UserPath.text(chat.getWindow().getDecorView(), "Delete"));
        String deleted = chat.getString(app.resources4.StringIds.chat_msg_delete_text);
        Idle.untilWithClock(() -> rowsReading(chat, deleted) == 2, 10000);

        ChatActivity again = reopen(chat, roomId, "Cy Young", 2);
        Idle.untilWithClock(() -> again.adapter.getCurrentList().stream().allMatch(m -> m.getMessage().isEmpty())   // the host's copies: no text
                && rowsReading(again, deleted) == 2, 10000);

        for (Activity open : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED))   // the app ends, as in tearDown
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(open);
        ChatSocketHandler.reset2();
        com.cybenex.room.AppDatabase.instance = null;
        int linus = servers.backend().addUser("Linus", "Torvalds", "linus@hub.example");   // meanwhile Linus deletes his latest message
        String withLinus = servers.chat().directRoom(me, linus);
        servers.chat().postMessage(withLinus, linus, "Hi Ada");
        servers.chat().deleteMessage(linus, servers.chat().postMessage(withLinus, linus, "Typo"));
        ChatListFragment list = messagesTab(Robolectric.buildActivity(DashboardActivity.class).setup().get(), "Linus Torvalds");   // it starts again
        assertTrue(UserPath.text(UserPath.row(list.chatRecyclerView, "Linus Torvalds"), deleted) != null);
    }

    /** Back from the room, then the Messages tab and the room's row again; returns the room once its loaded rows are the
     *  chat host's copies from its history (the host numbers each message it keeps). */
    private ChatActivity reopen(ChatActivity chat, String roomId, String name, int messages) {
        chat.onBackPressed();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat);
        ChatActivity again = openRoomFromMessagesTab(roomId, name, messages);
        Idle.untilWithClock(() -> again.adapter.getCurrentList().stream().allMatch(m -> m == null || m.sequenceNumber != null), 10000);
        return again;
    }

    /** The number of the room's rows in view that read this text. */
    private static int rowsReading(ChatActivity chat, String text) {
        int n = 0;
        for (int i = 0; i < chat.chatList.getChildCount(); i++) if (UserPath.text(chat.chatList.getChildAt(i), text) != null) n++;
        return n;
    }

    /** The row at this position (newest first) shows its picture, with the play or GIF mark over it or without. */
    private static boolean showsPicture(ChatActivity chat, int position, boolean marked) {
        RecyclerView.ViewHolder row = chat.chatList.findViewHolderForAdapterPosition(position);
        return row != null && row.itemView.findViewById(ViewIds.imageview_for_chat).isShown()
                && ((android.widget.ImageView) row.itemView.findViewById(ViewIds.msg_image_attach)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && row.itemView.findViewById(ViewIds.msg_video_play_icon).isShown() == marked;
    }

    /** A file in one of the device's public folders, with media access granted and the media store's row for it
     *  (to which the caller adds its type's columns). */
    private static ContentValues deviceFile(String folderName, String name, String mime, String content) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(MediaPermissions.PERMISSIONS_API_33);
        Robolectric.setupContentProvider(AlbumActivityTest.MediaRows.class, MediaStore.AUTHORITY);   // the device's media store
        File folder = Environment.getExternalStoragePublicDirectory(folderName);
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), content.getBytes());
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        return row;
    }

    /** J22: attach in the room opened from the Messages tab offers pictures, videos and documents; a document picked
     *  from the device's documents is uploaded to the chat host, sent, and shown as a document in the room; reopened, it reads its file's name. */
    @Test
    public void documentPickedThroughAttachIsUploadedSentAndShown() throws Exception {
        ContentValues row = deviceFile(Environment.DIRECTORY_DOCUMENTS, "agenda.pdf", "application/pdf", "%PDF-1.4 agenda");
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        int di = servers.backend().addUser("Di", "Fox", "di@hub.example");
        String roomId = servers.chat().directRoom(me, di);
        servers.chat().postMessage(roomId, di, "Send me the agenda");
        ChatActivity chat = openRoomFromMessagesTab(roomId, "Di Fox", 1);

        UserPath.tap(chat.attachButton);
        RecyclerView types = MediaPicker.dialog.findViewById(ViewIds.recyclerview);
        Idle.untilWithClock(() -> MediaPicker.dialog.isShowing() && types.getChildCount() == 3, 10000);
        for (String type : new String[]{"Images", "Video", "Documents"}) assertTrue(type, UserPath.row(types, type) != null);
        UserPath.tap(UserPath.row(types, "Documents"));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        Idle.untilWithClock(() -> UserPath.row(album.recyclerView, "agenda.pdf") != null, 10000);
        UserPath.tap(UserPath.row(album.recyclerView, "agenda.pdf"));
        UserPath.tap(album.toolbar.findViewById(ViewIds.album_menu_done));
        Idle.untilWithClock(() -> servers.chat().messageCount(roomId) == 2, 20000);
        String sent = servers.chat().messageTexts(roomId).get(1);
        assertTrue(sent, sent.startsWith("app:///?document=https://" + servers.chat().host() + "/rooms/files/"));
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 2 && chat.adapter.getCurrentList().get(0).getStatus() != 2
                && chat.chatList.findViewHolderForAdapterPosition(0) != null, 20000);
        View doc = chat.chatList.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.docview);
        assertTrue(doc != null && doc.isShown() && doc.getWidth() > 0 && doc.getHeight() > 0);
        ChatActivity again = reopen(chat, roomId, "Di Fox", 2);
        Idle.untilWithClock(() -> UserPath.text(again.chatList, "agenda.pdf") != null, 10000);
    }

    /** J22: a video picked in the album through attach goes through the caption screen (which makes its thumbnail), is
     *  uploaded with the thumbnail to the chat host, sent, and shown as a video in the room; reopened, it still shows as one. */
    @Test
    public void videoPickedThroughAttachIsUploadedSentAndShown() throws Exception {
        ContentValues row = deviceFile(Environment.DIRECTORY_MOVIES, "trip.mp4", "video/mp4", "ftypmp42 trip");
        File trip = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        row.put(MediaStore.MediaColumns.DATE_ADDED, 1);
        row.put(MediaStore.Video.VideoColumns.DURATION, 2000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        ShadowMediaMetadataRetriever.addMetadata(trip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");   // the device's decoder
        ShadowMediaMetadataRetriever.addMetadata(trip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(trip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(trip.getPath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        int di = servers.backend().addUser("Di", "Fox", "di@hub.example");
        String roomId = servers.chat().directRoom(me, di);
        servers.chat().postMessage(roomId, di, "How was the trip?");
        ChatActivity chat = openRoomFromMessagesTab(roomId, "Di Fox", 1);

        UserPath.tap(chat.attachButton);
        RecyclerView types = MediaPicker.dialog.findViewById(ViewIds.recyclerview);
        Idle.untilWithClock(() -> MediaPicker.dialog.isShowing() && types.getChildCount() == 3, 10000);
        UserPath.tap(UserPath.row(types, "Video"));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        Idle.untilWithClock(() -> album.recyclerView.getChildCount() == 1, 10000);
        UserPath.tap(album.recyclerView.getChildAt(0));
        confirmCaptions(album);
        Idle.untilWithClock(() -> servers.chat().messageCount(roomId) == 2, 20000);
        String sent = servers.chat().messageTexts(roomId).get(1);
        assertTrue(sent, sent.startsWith("app:///?video=https://" + servers.chat().host() + "/rooms/files/"));
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 2 && chat.adapter.getCurrentList().get(0).getStatus() != 2
                && chat.chatList.findViewHolderForAdapterPosition(0) != null, 20000);
        String thumbnail = chat.adapter.getCurrentList().get(0).getAttachment().getThumbnail();   // uploaded with it
        assertTrue(thumbnail, thumbnail.startsWith("https://" + servers.chat().host() + "/rooms/files/"));
        View video = chat.chatList.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(video.findViewById(ViewIds.imageview_for_chat).isShown() && video.findViewById(ViewIds.msg_video_play_icon).isShown());
        ChatActivity again = reopen(chat, roomId, "Di Fox", 2);
        Idle.untilWithClock(() -> showsPicture(again, 0, true), 10000);
    }

    /** J22: in a one-to-one room, Cy's message held down is selected but offers no Delete (the chat host refuses it);
     *  one's own held down offers Delete, which goes once Cy's is held too and comes back when Cy's is tapped again;
     *  a tap on the last selected one ends the selection. */
    @Test
    public void deleteIsOfferedOnlyWhileEverySelectedMessageIsOnesOwn() {
        int cy = servers.backend().addUser("Cy", "Young", "cy@hub.example");
        String roomId = servers.chat().directRoom(me, cy);
        servers.chat().postMessage(roomId, cy, "Thanks for lunch");
        servers.chat().postMessage(roomId, me, "Any time");
        ChatActivity chat = openRoomFromMessagesTab(roomId, "Cy Young", 2);
        View window = chat.getWindow().getDecorView();

        longPress(UserPath.row(chat.chatList, "Thanks for lunch"), chat.chatList);
        assertTrue(chat.actionMode != null && UserPath.text(window, "Delete") == null);
        UserPath.tap(window.findViewById(androidx.appcompat.R.id.action_mode_close_button));
        longPress(UserPath.row(chat.chatList, "Any time"), chat.chatList);
        View delete = UserPath.text(window, "Delete");
        assertTrue(delete != null && delete.getWidth() > 0 && delete.getHeight() > 0);
        longPress(UserPath.row(chat.chatList, "Thanks for lunch"), chat.chatList);
        assertTrue(chat.actionMode != null && UserPath.text(window, "Delete") == null);

        // A finger's tap on a selected row unselects it: Cy's tapped again brings Delete back, one's own (the last) ends the selection.
        java.util.function.Consumer<String> tapRow = text -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            View row = UserPath.row(chat.chatList, text);
            assertTrue(row != null && row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            chat.chatList.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            chat.chatList.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        };
        tapRow.accept("Thanks for lunch");
        Idle.untilWithClock(() -> {
            View shown = UserPath.text(window, "Delete");
            return shown != null && shown.getWidth() > 0 && shown.getHeight() > 0;
        }, 5000);
        tapRow.accept("Any time");
        Idle.untilWithClock(() -> chat.actionMode == null && !chat.selectionTracker.hasSelection(), 5000);
        assertTrue(window.findViewById(androidx.appcompat.R.id.action_mode_close_button) == null
                || !window.findViewById(androidx.appcompat.R.id.action_mode_close_button).isShown());
    }

    /** J22: after the chat socket reconnected twice (the app sent to the background and back, Bob writing while it was
     *  away) and the app restarted, the Messages tab lists each room once, with its latest message. */
    @Test
    public void messagesTabListsEachRoomOnceAfterReconnectsAndARestart() {
        int cy = servers.backend().addUser("Cy", "Young", "cy@hub.example");
        String withBob = servers.chat().directRoom(me, bob);
        servers.chat().postMessage(withBob, bob, "Hi Ada!");
        servers.chat().postMessage(servers.chat().directRoom(me, cy), cy, "Lunch?");
        com.cybenex.base.LifeCycleObserver process = new com.cybenex.base.LifeCycleObserver(RuntimeEnvironment.getApplication());   // as Android reports the app's process
        org.robolectric.android.controller.ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        ChatListFragment list = messagesTab(dashboard.get(), "Hi Ada!");
        for (int i = 1; i <= 2; i++) {
            dashboard.pause().stop();
            process.AppInBackGround();
            Idle.untilWithClock(() -> !ChatSocketHolder.socket.connected(), 10000);
            String text = "Back " + i;
            servers.chat().postMessage(withBob, bob, text);
            dashboard.start().resume();
            process.AppInForeGround();
            Idle.untilWithClock(() -> UserPath.row(list.chatRecyclerView, text) != null, 20000);
        }
        dashboard.pause().stop().destroy();   // the app ends, as in tearDown, and starts again
        ChatSocketHandler.reset2();
        com.cybenex.room.AppDatabase.instance = null;
        servers.chat().postMessage(withBob, bob, "Are you there?");
        ChatListFragment again = messagesTab(Robolectric.buildActivity(DashboardActivity.class).setup().get(), "Are you there?");
        assertEquals(2, again.chatAdapter.getItemCount());
        assertTrue(UserPath.text(UserPath.row(again.chatRecyclerView, "Bob Builder"), "Are you there?") != null);
        assertTrue(UserPath.text(UserPath.row(again.chatRecyclerView, "Cy Young"), "Lunch?") != null);
    }

    /** The dashboard's Messages tab, once its list shows a row with this text. */
    private static ChatListFragment messagesTab(DashboardActivity dashboard, String text) {
        UserPath.tapTab(dashboard, 2);
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof ChatListFragment
                && UserPath.row(((ChatListFragment) dashboard.getCurrentFragment()).chatRecyclerView, text) != null, 20000);
        return (ChatListFragment) dashboard.getCurrentFragment();
    }

    /** J22: two messages from Bob that arrive and show in his room, opened from the Messages tab, are read: Back, his row
     *  shows no unread count, while Cy's room, not open, counts the one that came to it with the one before. */
    @Test
    public void messagesThatArriveInTheOpenRoomLeaveItsRowWithNoUnreadCount() {
        int cy = servers.backend().addUser("Cy", "Young", "cy@hub.example");
        String withBob = servers.chat().directRoom(me, bob), withCy = servers.chat().directRoom(me, cy);
        servers.chat().postMessage(withBob, bob, "Hi Ada!");
        servers.chat().postMessage(withCy, cy, "Lunch?");
        org.robolectric.android.controller.ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        ChatListFragment list = messagesTab(dashboard.get(), "Lunch?");
        while (shadowOf(dashboard.get()).getNextStartedActivity() != null) ;   // the terms screen the dashboard asks for
        UserPath.tap(UserPath.row(list.chatRecyclerView, "Bob Builder"));
        dashboard.pause().stop();
        org.robolectric.android.controller.ActivityController<ChatActivity> room = Robolectric.buildActivity(ChatActivity.class, shadowOf(dashboard.get()).getNextStartedActivity()).setup();
        ChatActivity chat = room.get();
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 1, 10000);
        servers.chat().postMessage(withBob, bob, "Are you there?");
        servers.chat().postMessage(withBob, bob, "Ada?");
        servers.chat().postMessage(withCy, cy, "At noon");
        Idle.untilWithClock(() -> chat.adapter.getItemCount() == 3 && newestRowShown(chat, "Ada?"), 10000);
        chat.onBackPressed();
        room.pause().stop().destroy();
        dashboard.restart().start().resume();
        Idle.untilWithClock(() -> UserPath.row(list.chatRecyclerView, "At noon") != null && UserPath.row(list.chatRecyclerView, "Ada?") != null, 10000);
        assertTrue(UserPath.text(UserPath.row(list.chatRecyclerView, "At noon"), "2") != null);
        assertEquals(View.GONE, UserPath.row(list.chatRecyclerView, "Ada?").findViewById(ViewIds.tvMessageCount).getVisibility());
    }
}
