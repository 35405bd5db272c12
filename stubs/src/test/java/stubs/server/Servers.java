package stubs.server;

/*
 * Stands in for: the outside world the app is configured to reach (its api, chat and sign-in
 * hosts). Starts the local replacements (BackendServer for the api + sign-in hosts, ChatServer for
 * the chat host) on 127.0.0.1 on free ports, points the app's settings at them and stops them.
 *
 * Use from a test or the start class:
 *
 *   Servers servers = Servers.start();              // HTTPS backend + TLS chat socket, JVM trust set
 *   int me = servers.backend().addUser("Ada", "Lovelace", "ada@example.test");   // seed through the servers' own methods
 *   servers.pointApp();                             // the LIVE hosts -> 127.0.0.1:<port>, the tenant key
 *   String tokenJson = servers.backend().signIn(me); // what the sign-in page hands to LoginActivity's JS bridge
 *   ...
 *   servers.stop();
 *
 * The app is reached only through its own settings: the LIVE environment's hosts
 * HubPrefs.liveApiHost / liveChatHost (AppHelper.ServerEnvironment, which the app sets as its
 * HubPrefs.apiServerUrl / chatServerUrl) and the tenant key HubPrefs.tenantKey.
 * These are set by reflection so that this folder compiles even while app.prefs.HubPrefs is not
 * yet in the build.
 */

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class Servers implements AutoCloseable {
    private final BackendServer backend;
    private final ChatServer chat;

    private Servers(BackendServer backend, ChatServer chat) {
        this.backend = backend;
        this.chat = chat;
    }

    /** Starts both servers (empty state) over TLS on free loopback ports. */
    public static Servers start() throws IOException {
        BackendServer backend = new BackendServer().start();
        ChatServer chat;
        try {
            chat = new ChatServer(backend).start();
        } catch (IOException | RuntimeException e) {
            backend.stop();
            throw e;
        }
        return new Servers(backend, chat);
    }

    public BackendServer backend() {
        return backend;
    }

    public ChatServer chat() {
        return chat;
    }

    public void stop() {
        chat.stop();
        backend.stop();
        // A process's timers end with it: Robolectric never destroys a test's screens, so their Rx timers
        // (the dashboard's two-minute poll) would fire into a later test, and its 401 there signed that test out
        for (String rx : new String[]{"io.reactivex.schedulers.Schedulers", "io.reactivex.rxjava3.schedulers.Schedulers"}) {
            callStatic(rx, "shutdown");
            callStatic(rx, "start");
        }
    }

    @Override
    public void close() {
        stop();
    }

    // =====================================================================================
    // Pointing the app at the servers
    // =====================================================================================

    /**
     * Sets the LIVE environment's hosts to the servers (api and chat "127.0.0.1:port") and the
     * tenant key to the one they serve, then drops the app's cached clients
     * (RetrofitClientManager.reset, HubApiClient.reset, ChatSocketHolder.reset) when those classes
     * are present, and the state a new process starts without. The app takes its hosts from the
     * LIVE environment itself.
     */
    public void pointApp() {
        Class<?> prefs = appClass("app.prefs.HubPrefs");
        if (prefs == null) throw new IllegalStateException("app.prefs.HubPrefs is not on the class path");
        setStatic(prefs, "tenantKey", backend.tenantKey());
        // The LIVE environment (AppHelper.setServerEnvironment) reads these.
        setStaticIfPresent(prefs, "liveApiHost", backend.host());
        setStaticIfPresent(prefs, "liveChatHost", chat.host());
        callStatic("com.cybenex.network.RetrofitClientManager", "reset");
        callStatic("app.api.HubApiClient", "reset");
        callStatic("chat.socket.ChatSocketHolder", "reset");
        // A device process has one Application and one clock; Robolectric makes one per test in the
        // same JVM while the view-model factory keeps the first Application, the local broadcast
        // manager the receivers of earlier tests' screens (never destroyed) and the shared click
        // throttle the last test's clock: drop them, as a new process starts without them.
        setStaticIfPresent(appClass("app.listeners.ClickThrottle"), "instance", null);
        // nor with an earlier test's skipped tour (OverlayMenus' flags) or Application (AppContextHolder's)
        for (String flag : new String[]{"skipped", "pending", "chainStarted"}) setStaticIfPresent(appClass("app.overlay.OverlayMenus"), flag, false);
        for (String held : new String[]{"instance", "application"}) setStaticIfPresent(appClass("com.cybenex.util.AppContextHolder"), held, null);
        for (String[] single : new String[][]{{"androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance"},
                {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"}}) {
            try {
                Field instance = appClass(single[0]).getDeclaredField(single[1]);
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(single[0] + " can't be reset", e);
            }
        }
        // FileProvider keeps the file roots of the first test's data folder, which each test has anew
        try {
            Field roots = appClass("androidx.core.content.FileProvider").getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("FileProvider can't be reset", e);
        }
    }

    /** Exactly what LoginActivity.JsBridge.postMessage receives from the sign-in page for this user. */
    public String signIn(int userId) {
        return backend.signIn(userId);
    }

    /**
     * A small sample organisation for the start class: a tenant, four users (the first is the
     * one to sign in, an admin and manager of two others) with titles, the profile attributes the
     * hub defines, a department and location, two social channels with posts, news, an event, a
     * recognition, a survey, rewards, a leaderboard, the terms of service, menus and a chat room.
     * Returns the id of the first user.
     */
    public int seedSample() {
        BackendServer b = backend;
        b.setTenant("hub", "Hub Demo", "support@hub.example");
        b.addLanguage("en", "English", true);
        b.addCountry("US", "United States", "+1");
        int ada = b.addUser("Ada", "Lovelace", "ada@hub.example");
        int alan = b.addUser("Alan", "Turing", "alan@hub.example");
        int grace = b.addUser("Grace", "Hopper", "grace@hub.example");
        int linus = b.addUser("Linus", "Torvalds", "linus@hub.example");
        b.setAdmin(ada, true);
        b.setManager(alan, ada);
        b.setManager(grace, ada);
        int dept = b.addDepartment("Engineering");
        int loc = b.addLocation("Head office", "1 Main Street", "Springfield", 39.78, -89.65);
        for (int u : new int[]{ada, alan, grace, linus}) b.assignUser(u, dept, loc);
        b.setUserField(ada, "title", "Head of engineering");
        b.setUserField(alan, "title", "Research engineer");
        b.setUserField(grace, "title", "Release manager");
        b.setUserField(linus, "title", "Kernel maintainer");
        b.addProfileAttribute("firstname", "TEXT", "First name", true);
        b.addProfileAttribute("lastname", "TEXT", "Last name", true);
        b.addProfileAttribute("title", "TEXT", "Title", false);
        b.addProfileAttribute("email", "EMAIL", "Email", false);
        b.addProfileAttribute("location", "DROPDOWN", "Location", false);
        b.addProfileAttribute("reportToUser", "DROPDOWN", "Reports to", false);
        b.addTermsOfService("1.0", "<p>Be kind to each other.</p>");
        int general = b.addChannel("General", "Everyone", true, true);
        int team = b.addChannel("Engineering", "The engineering team", false, true);
        for (int u : new int[]{ada, alan, grace}) b.joinChannel(team, u);
        b.joinChannel(general, ada);
        b.joinChannel(general, linus);
        b.addSocialPost(alan, general, "Welcome to the hub! #hello");
        b.addSocialPost(grace, team, "Release notes are up.");
        b.addContent(1, "Quarterly update", "What we did this quarter.", ada);
        b.addEvent("Town hall", "All hands meeting", BackendServer.now(), BackendServer.now(), "Main hall", ada);
        int kudos = b.addRecognitionType("Kudos", "Thanks for your help", 10);
        b.addRecognition(ada, kudos, "Great work on the release", grace);
        int survey = b.addSurvey(9, "Team pulse", "How is the week going?", 5);
        b.addQuestion(survey, 3, "How do you feel?", true, new String[]{"Great", "Fine", "Tired"});
        b.awardPoints(ada, 50);
        b.addReward("Coffee voucher", "One coffee at the cafe", 20, 10);
        b.addLeaderboard("Points");
        b.addActivity("Social post", 2, 5, null);
        b.addMenu(15, "Channels", 4);
        b.addMenu(4, "Forms", null);
        b.addMenu(6, "Leaderboards", null);
        b.addNotification(ada, "Welcome to Hub Demo", null);
        String room = chat.directRoom(ada, alan);
        chat.postMessage(room, alan, "Hi Ada!");
        return ada;
    }

    // =====================================================================================
    // Reflection helpers (the app's classes may not be compiled yet)
    // =====================================================================================

    private static Class<?> appClass(String name) {
        ClassLoader[] loaders = {Servers.class.getClassLoader(), Thread.currentThread().getContextClassLoader()};
        for (ClassLoader loader : loaders) {
            if (loader == null) continue;
            try {
                return Class.forName(name, true, loader);
            } catch (ClassNotFoundException | LinkageError ignored) {
            }
        }
        return null;
    }

    private static void setStatic(Class<?> type, String field, Object value) {
        try {
            Field f = type.getField(field);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + field + " can't be set", e);
        }
    }

    private static void setStaticIfPresent(Class<?> type, String field, Object value) {
        try {
            type.getField(field).set(null, value);
        } catch (NoSuchFieldException ignored) {
            // Older HubPrefs without this host.
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + field + " can't be set", e);
        }
    }

    private static void callStatic(String className, String method) {
        Class<?> type = appClass(className);
        if (type == null) return;
        try {
            Method m = type.getMethod(method);
            if (java.lang.reflect.Modifier.isStatic(m.getModifiers())) m.invoke(null);
        } catch (NoSuchMethodException ignored) {
            // Nothing cached to drop in this class.
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + method + "() failed", e);
        }
    }
}
