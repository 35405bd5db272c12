package com.cybenex.chat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.testing.Idle;

import net.sqlcipher.database.SupportFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.prefs.HubPrefs;
import app.socialfeed.ChatListFragment;
import chat.socket.ChatSocketManager;
import chat.socket.ChatSocketHolder;
import stubs.server.Servers;

/** J22: chat over the chat server: the chat list opens a room, its history is shown, a typed message is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatActivityTest.ShadowSupportFactory.class, instrumentedPackages = "net.sqlcipher")
public class ChatActivityTest {

    /** SQLCipher's native library does not load in the JVM: Room gets the framework SQLite helper instead. */
    @Implements(SupportFactory.class)
    public static class ShadowSupportFactory {
        @Implementation
        protected SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
            return new FrameworkSQLiteOpenHelperFactory().create(configuration);
        }
    }

    private Servers servers;
    private int me;
    private int bob;

    @Before
    public void setUp() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        servers = Servers.start();
        me = servers.backend().addUser("Ada", "Lovelace", "ada@hub.example");
        bob = servers.backend().addUser("Bob", "Builder", "bob@hub.example");
        Application app = RuntimeEnvironment.getApplication();
        servers.pointApp(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.new JsBridge().postMessage(servers.signIn(me));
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

    @Test
    public void roomShowsHistoryAndSendsTypedMessage() {
        String roomId = servers.chat().directRoom(me, bob);
        servers.chat().postMessage(roomId, bob, "Hi Ada");

        ChatActivity chat = openRoom(roomId);
        Idle.until(() -> chat.adapter.getItemCount() == 1, 10000);

        chat.messageInput.setText("Hello Bob");
        chat.sendButton.performClick();
        Idle.until(() -> servers.chat().messageTexts(roomId).contains("Hello Bob"), 10000);
        Idle.until(() -> chat.adapter.getItemCount() == 2, 10000);
        assertEquals("", chat.messageInput.getText().toString());
    }
}
