/*
 * Runs an in-memory HTTPS backend for tests: the seed methods fill the maps under `lock`, and the
 * dispatcher from BackendRoutes builds each answer from the same state and helpers. One shared
 * counter `ids` hands out the ids of users, items, channels, media, notifications and the rest, so
 * ids never clash across kinds. Stored objects keep bookkeeping keys that start with "_"; `strip`
 * drops them, and `view`, `userView`, `commentView` and `channelView` add the caller-specific
 * fields such as liked, flagged, counts and links. `start` must run before `port`, `host`, `url`,
 * `mediaUrl`, `addMedia`, `requestCount` or `httpUrl`, since these read the running `web` server.
 */
package stubs.server;

/*
 * Stands in for: the app's backend (the hub API behind HubPrefs.apiServerUrl: the /app/, /api/ and
 * /pub/ services of app/api/HubApiService and RetrofitClientManager), its web sign-in service
 * (HubPrefs.authServerUrl: the login page, the tokens it issues, the refresh-token call) and the
 * signed upload URLs of its media store.
 *
 * An HTTPS server on 127.0.0.1 (okhttp3 mockwebserver with a Dispatcher, certificate from Tls).
 * Its state lives in memory and starts empty except for what a test or the start class puts in
 * through the seed methods below (tenant, users, channels, content, surveys, rewards...). Every
 * answer is computed from that state and from the requests received: paging by offset (a page
 * index, page size "limit" or 10), counts, like/bookmark toggles, searches, who posted what.
 * The routes are in BackendRoutes.
 */

import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

public final class BackendServer {
    // Kinds of the items kept in `items` (one id space for everything, so like/bookmark/flag/{id}
    // always find one target).
    public static final String CONTENT = "content";
    public static final String EVENT = "event";
    public static final String PRODUCT = "product";
    public static final String RECOGNITION = "recognition";
    public static final String MILESTONE = "milestone";
    public static final String SOCIAL = "social";
    public static final String SURVEY = "survey";

    /** Content type number the app sends for recognitions (HubApiClient.getContentByCategory). */
    public static final int TYPE_RECOGNITION = 7;

    final Object lock = new Object();
    final AtomicInteger ids = new AtomicInteger(100);
    final Jwt jwt = new Jwt();
    private MockWebServer web;
    private final BackendRoutes routes = new BackendRoutes(this);

    // ---- state ----
    final JsonObject tenant = new JsonObject();
    final JsonObject permissions = new JsonObject();
    final JsonObject style = new JsonObject();
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> channelMembers = new HashMap<>();
    final Map<Integer, Set<Integer>> channelJoinRequests = new HashMap<>();
    final Map<Integer, Set<Integer>> likes = new HashMap<>();
    final Map<Integer, Set<Integer>> bookmarks = new HashMap<>();
    final Map<Integer, Set<Integer>> viewed = new HashMap<>();
    final Map<Integer, Set<Integer>> acknowledged = new HashMap<>();
    final Map<Integer, Map<Integer, Integer>> rsvps = new HashMap<>();
    final List<JsonObject> flags = new ArrayList<>();
    final Map<Integer, List<JsonObject>> submissions = new HashMap<>();
    final Map<Integer, JsonObject> rewards = new LinkedHashMap<>();
    final Map<Integer, JsonObject> claims = new LinkedHashMap<>();
    final Map<Integer, JsonObject> leaderboards = new LinkedHashMap<>();
    final Map<Integer, JsonObject> activities = new LinkedHashMap<>();
    final List<JsonObject> trackedActivities = new ArrayList<>();
    final Map<Integer, JsonObject> notifications = new LinkedHashMap<>();
    final Map<Integer, JsonObject> menus = new LinkedHashMap<>();
    /** Paths ("/app/leaderboard") answered late, in milliseconds. */
    final Map<String, Long> lateReplies = new java.util.concurrent.ConcurrentHashMap<>();
    final Map<Integer, JsonObject> locations = new LinkedHashMap<>();
    final Map<Integer, JsonObject> departments = new LinkedHashMap<>();
    final Map<Integer, JsonObject> recognitionTypes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> userGroups = new LinkedHashMap<>();
    final Map<Integer, JsonObject> userSegments = new LinkedHashMap<>();
    final Map<Integer, JsonObject> displays = new LinkedHashMap<>();
    final Map<Integer, JsonObject> displayGroups = new LinkedHashMap<>();
    final Map<Integer, JsonObject> countries = new LinkedHashMap<>();
    final Map<Integer, JsonObject> languages = new LinkedHashMap<>();
    final Map<Integer, JsonObject> termsOfService = new LinkedHashMap<>();
    final Map<Integer, Integer> acceptedTos = new HashMap<>();
    final Map<Integer, JsonObject> notificationPermissions = new HashMap<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, JsonObject> media = new LinkedHashMap<>();
    final Map<Integer, String> mediaKeys = new HashMap<>();
    final List<JsonObject> supportRequests = new ArrayList<>();
    final Map<Integer, String> timezones = new HashMap<>();
    /** The profile attributes the hub defines; every user's profile lists them with the user's own value. */
    final List<JsonObject> profileAttributes = new ArrayList<>();
    JsonObject appUpdate;
    /** Unread chat messages per user, given by the ChatServer when it runs. */
    java.util.function.IntUnaryOperator chatUnread = id -> 0;
    java.security.KeyPair encryptionKeys;

    public BackendServer() {
        tenant.addProperty("id", 1);
        tenant.addProperty("name", "Hub");
        tenant.addProperty("tenant", "hub");
        tenant.addProperty("company", "Hub");
        tenant.addProperty("domain", "hub");
        tenant.addProperty("appType", 1);
        tenant.addProperty("supportEmail", "");
        tenant.addProperty("legacyAppKey", "");
        permissions.add("tabs", new JsonObject());
    }

    // =====================================================================================
    // Lifecycle
    // =====================================================================================

    /** Starts on 127.0.0.1 on a free port, over HTTPS with the local certificate (JVM trust installed). */
    public BackendServer start() throws IOException {
        return start(true);
    }

    public synchronized BackendServer start(boolean https) throws IOException {
        if (web != null) return this;
        web = new MockWebServer();
        if (https) {
            try {
                Tls.installJvmTrust();
            } catch (Exception e) {
                throw new IOException(e);
            }
            web.useHttps(Tls.serverCertificates().sslSocketFactory(), false);
        }
        web.setDispatcher(routes.router(https ? "https" : "http"));
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public synchronized void stop() {
        if (web == null) return;
        try {
            web.shutdown();
        } catch (IOException ignored) {
        }
        web = null;
    }

    public int port() {
        return web.getPort();
    }

    /** Host as the app stores it in HubPrefs.apiServerUrl: "127.0.0.1:port" (no scheme). */
    public String host() {
        return "127.0.0.1:" + port();
    }

    /** Absolute URL on this server, e.g. url("/auth/login"). */
    public String url(String path) {
        return httpUrl(path).toString();
    }

    /** The sign-in page URL (HubPrefs.authServerUrl / DomainModel.authenticationURL). */
    public String authUrl() {
        return url("/auth/login");
    }

    /** Number of requests served so far (for tests). */
    public int requestCount() {
        return web.getRequestCount();
    }

    public Jwt jwt() {
        return jwt;
    }

    // =====================================================================================
    // Seed methods (the only way state appears besides the app's own requests)
    // =====================================================================================

    /** Sets the tenant: its key (what the user types as company key), company name and support mail. */
    public void setTenant(String tenantKey, String companyName, String supportEmail) {
        synchronized (lock) {
            tenant.addProperty("tenant", tenantKey);
            tenant.addProperty("domain", tenantKey);
            tenant.addProperty("name", companyName);
            tenant.addProperty("company", companyName);
            tenant.addProperty("supportEmail", supportEmail == null ? "" : supportEmail);
        }
    }

    public String tenantKey() {
        synchronized (lock) {
            return tenant.get("tenant").getAsString();
        }
    }

    /** Sets the hub's "about" text (HTML) that GET hub and pub/hub return as description. */
    public void setDescription(String html) {
        synchronized (lock) {
            tenant.addProperty("description", html);
        }
    }

    /** Sets the legacy app key that update-legacy-appkey accepts for this tenant. */
    public void setLegacyAppKey(String key) {
        synchronized (lock) {
            tenant.addProperty("legacyAppKey", key);
        }
    }

    /** Turns one hub feature on or off (AppHubFeatures names: social, chat, rewards, surveys...). */
    public void setFeature(String feature, boolean enabled) {
        synchronized (lock) {
            features().addProperty(feature, enabled);
        }
    }

    JsonObject features() {
        if (!tenant.has("features")) {
            JsonObject f = new JsonObject();
            for (String n : new String[]{"surveys", "forms", "quizzes", "whatami", "rewards", "tango", "leaderboard",
                    "posts", "events", "products", "social", "recognitions", "chat", "webApp", "milestones", "smsCampaign"}) {
                f.addProperty(n, true);
            }
            tenant.add("features", f);
        }
        return tenant.getAsJsonObject("features");
    }

    /** Sets one boolean permission of the user/apppermission answer, e.g. ("socialPost", "canSubmit", false). */
    public void setPermission(String group, String name, boolean value) {
        synchronized (lock) {
            JsonObject g = permissions.has(group) ? permissions.getAsJsonObject(group) : new JsonObject();
            g.addProperty(name, value);
            permissions.add(group, g);
        }
    }

    /** Sets the app-style colour (AppStyle field name) the "ui" call returns. */
    public void setStyle(String field, String value) {
        synchronized (lock) {
            style.addProperty(field, value);
        }
    }

    /** Adds a user; returns the id. */
    public int addUser(String firstName, String lastName, String email) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("uniqueId", UUID.randomUUID().toString());
            u.addProperty("firstName", firstName);
            u.addProperty("lastName", lastName);
            u.addProperty("preferredname", firstName);
            u.addProperty("email", email);
            u.addProperty("title", "");
            u.addProperty("phone", "");
            u.addProperty("bio", "");
            u.addProperty("status", 1);
            u.addProperty("langCode", "en");
            u.addProperty("imageUrl", "");
            u.addProperty("profileImageUrl", "");
            u.addProperty("pointsEarned", 0);
            u.addProperty("pointsBalance", 0);
            u.addProperty("pointsRedeemed", 0);
            u.addProperty("isAdmin", false);
            u.addProperty("referralCode", "R" + id);
            u.add("departments", new JsonArray());
            u.add("locations", new JsonArray());
            u.add("attributes", new JsonArray());
            // what the hub lets each user see on profiles (no Tango card catalogue here)
            u.add("permissions", obj("showUsersPostInProfile", true, "showUsersRecognitionInProfile", true,
                    "showMessageButtonInUserProfile", true, "showPointOnUserProfile", true,
                    "displayClaimRewardsOnUserProfile", true, "canSendAndReceiveMessages", true,
                    "showSendMessageInFloatingButton", true, "showUsersContentPostInProfile", true,
                    "showPointCurrencyConversionBasedOnTango", false, "showTangoCardsCatalog", false,
                    "showHubEngageRewardsCatalog", true, "showUserLeaderboards", true));
            u.addProperty("_firstLogin", true);
            users.put(id, u);
            return id;
        }
    }

    public void setAdmin(int userId, boolean admin) {
        synchronized (lock) {
            user(userId).addProperty("isAdmin", admin);
        }
    }

    public void setManager(int userId, int managerId) {
        synchronized (lock) {
            user(userId).addProperty("_managerId", managerId);
        }
    }

    public void setUserField(int userId, String field, String value) {
        synchronized (lock) {
            user(userId).addProperty(field, value);
        }
    }

    /** A profile attribute as user/edit lists it (attributeId, attributeName, attributeType, mandatory, value). */
    public void addUserAttribute(int userId, int attributeId, String name, String type, String value, boolean mandatory) {
        synchronized (lock) {
            user(userId).getAsJsonArray("attributes").add(obj("attributeId", attributeId, "attributeName", name,
                    "attributeType", type, "attributeLabel", name, "mandatory", mandatory, "value", value));
        }
    }

    /**
     * Defines a profile attribute of the hub (name as the app reads it: firstname, lastname, title, email,
     * phone, location, reportToUser...); user/edit and user/{id} list it with each user's value.
     */
    public int addProfileAttribute(String name, String type, String label, boolean mandatory) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            profileAttributes.add(obj("attributeId", id, "attributeName", name, "attributeType", type,
                    "attributeLabel", label, "mandatory", mandatory));
            return id;
        }
    }

    /** Birthday / work anniversary dates ("yyyy-MM-dd") that the milestone calls use. */
    public void setMilestoneDates(int userId, String birthDate, String joinDate) {
        synchronized (lock) {
            JsonObject u = user(userId);
            if (birthDate != null) u.addProperty("birthDate", birthDate);
            if (joinDate != null) u.addProperty("_joinDate", joinDate);
        }
    }

    public void awardPoints(int userId, int points) {
        synchronized (lock) {
            JsonObject u = user(userId);
            u.addProperty("pointsEarned", u.get("pointsEarned").getAsInt() + points);
            u.addProperty("pointsBalance", u.get("pointsBalance").getAsInt() + points);
        }
    }

    public JsonObject userJson(int userId) {
        synchronized (lock) {
            return user(userId).deepCopy();
        }
    }

    /** Copies of the stored items of one kind (CONTENT, RECOGNITION ...), oldest first. */
    public List<JsonObject> storedItems(String kind) {
        synchronized (lock) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : items.values()) if (kind.equals(kind(i))) out.add(i.deepCopy());
            return out;
        }
    }

    public int findUserByEmail(String email) {
        synchronized (lock) {
            for (JsonObject u : users.values()) {
                if (u.get("email").getAsString().equalsIgnoreCase(email)) return u.get("id").getAsInt();
            }
            return -1;
        }
    }

    public int addDepartment(String name) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            departments.put(id, obj("id", id, "name", name));
            return id;
        }
    }

    public int addLocation(String name, String address, String city, double latitude, double longitude) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            JsonObject l = obj("id", id, "name", name, "title", name, "description", "", "address", address,
                    "city", city, "postalCode", "", "phone", "", "url", "");
            l.add("coordinates", obj("latitude", latitude, "longitude", longitude));
            locations.put(id, l);
            return id;
        }
    }

    public void setLocationField(int locationId, String field, String value) {
        synchronized (lock) {
            locations.get(locationId).addProperty(field, value);
        }
    }

    public void assignUser(int userId, Integer departmentId, Integer locationId) {
        synchronized (lock) {
            JsonObject u = user(userId);
            if (departmentId != null) u.getAsJsonArray("departments").add(departments.get(departmentId).deepCopy());
            if (locationId != null) u.getAsJsonArray("locations").add(locations.get(locationId).deepCopy());
        }
    }

    public int addUserGroup(String name, int... memberIds) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            JsonObject g = obj("groupId", id, "id", id, "name", name, "description", "");
            JsonArray m = new JsonArray();
            for (int u : memberIds) m.add(u);
            g.add("_members", m);
            userGroups.put(id, g);
            return id;
        }
    }

    public int addUserSegment(String name) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            userSegments.put(id, obj("id", id, "name", name));
            return id;
        }
    }

    public int addDisplay(String displayName, String locationName) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            displays.put(id, obj("id", id, "displayName", displayName, "locationName", locationName, "status", "online", "isEnabled", true));
            return id;
        }
    }

    public int addDisplayGroup(String name) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            displayGroups.put(id, obj("id", id, "name", name, "description", ""));
            return id;
        }
    }

    public int addCountry(String code, String name, String phoneCode) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            countries.put(id, obj("countryId", id, "code", code, "name", name, "phoneCode", phoneCode));
            return id;
        }
    }

    public int addLanguage(String code, String name, boolean isDefault) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            languages.put(id, obj("languageId", id, "hubsLanguageId", id, "code", code, "name", name, "isDefault", isDefault, "isActivate", true));
            return id;
        }
    }

    /** Publishes a new version of the terms of service; users must accept it again. */
    public int addTermsOfService(String version, String html) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            for (JsonObject t : termsOfService.values()) t.addProperty("isActive", false);
            termsOfService.put(id, obj("id", id, "version", version, "description", html, "isActive", true, "createdOn", now()));
            tenant.addProperty("isTosEnable", true);
            return id;
        }
    }

    /** Adds a home menu (AppMenu: appMenuType 3 feedback, 4 form, 6 leaderboards, 11 quiz, 15 social channels...). */
    public int addMenu(int appMenuType, String label, Integer menuSubType) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            JsonObject m = obj("id", id, "appMenuType", appMenuType, "label", label, "showLabel", true, "showInQuickLaunch", false,
                    "order", menus.size() + 1, "hasSubMenu", false, "iconUrl", "", "canSubmit", true, "labelVisibility", 0,
                    "menuSubType", menuSubType == null ? 0 : menuSubType);
            m.add("options", new JsonObject());
            m.add("subMenus", new JsonArray());
            menus.put(id, m);
            return id;
        }
    }

    /** Adds a submenu under a home menu, which then lists its submenus; returns its id. */
    public int addSubMenu(int parentId, int appMenuType, String label) {
        synchronized (lock) {
            int id = addMenu(appMenuType, label, null);
            menus.get(parentId).getAsJsonArray("subMenus").add(menus.remove(id));
            menus.get(parentId).addProperty("hasSubMenu", true);
            return id;
        }
    }

    /** Answers the requests for this path (e.g. "/app/leaderboard") the given time late, as over a slow network. */
    public void answerLate(String path, long millis) {
        lateReplies.put(path, millis);
    }

    public int addChannel(String name, String description, boolean isPublic, boolean canPost) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            JsonObject c = obj("id", id, "name", name, "description", description, "isPublic", isPublic,
                    "canPostInChannel", canPost, "canUsersRequestPosting", !canPost, "channelViewType", 0);
            c.add("media", JsonNull.INSTANCE);
            channels.put(id, c);
            channelMembers.put(id, new LinkedHashSet<>());
            channelJoinRequests.put(id, new LinkedHashSet<>());
            return id;
        }
    }

    public void joinChannel(int channelId, int userId) {
        synchronized (lock) {
            channelMembers.get(channelId).add(userId);
        }
    }

    /** Adds a social post by a user in a channel (channelId may be null); returns its id. */
    public int addSocialPost(int authorId, Integer channelId, String text) {
        synchronized (lock) {
            return createSocialPost(authorId, channelId, text, null, null, null);
        }
    }

    /** Marks a post as written in another language (a real backend detects it from the text). */
    public void setPostLanguage(int postId, String langCode) {
        synchronized (lock) {
            items.get(postId).addProperty("langCode", langCode);
        }
    }

    /** A post with uploaded files (addMedia) and/or a GIF record ({"id", "url", "aspectRatio"}); returns its id. */
    public int addSocialPost(int authorId, Integer channelId, String text, JsonObject giphy, int... mediaIds) {
        synchronized (lock) {
            JsonArray ids = new JsonArray();
            for (int id : mediaIds) ids.add(id);
            return createSocialPost(authorId, channelId, text, ids, giphy, null);
        }
    }

    /** Stores a file as uploaded through a signed URL (served at /media/...); returns its media id. */
    public int addMedia(String fileName, String contentType, byte[] bytes) {
        synchronized (lock) {
            int mediaId = ids.incrementAndGet();
            String key = "media/" + mediaId + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            JsonObject m = obj("mediaId", mediaId, "fileName", fileName, "key", key, "imageUrl", url("/media/" + key),
                    "_bytes", java.util.Base64.getEncoder().encodeToString(bytes), "_contentType", contentType, "_size", bytes.length);
            media.put(key, m);
            mediaKeys.put(mediaId, key);
            return mediaId;
        }
    }

    /** The URL an uploaded file is served at. */
    public String mediaUrl(int mediaId) {
        synchronized (lock) {
            return media.get(mediaKeys.get(mediaId)).get("imageUrl").getAsString();
        }
    }

    /** Attaches an uploaded file (addMedia) to a content item, under a title. */
    public void addAttachment(int itemId, String title, int mediaId) {
        synchronized (lock) {
            item(itemId).getAsJsonArray("attachments").add(obj("title", title, "url", mediaUrl(mediaId), "duration", 0));
        }
    }

    /** Adds company content (news/article, type as the app's menus ask for it, e.g. 1 or 4); returns its id. */
    public int addContent(int type, String title, String description, int authorId) {
        synchronized (lock) {
            JsonObject c = newContent(CONTENT, type, title, description, authorId);
            return c.get("id").getAsInt();
        }
    }

    /** Adds an event between two dates ("yyyy-MM-dd'T'HH:mm:ss.SSSZ"). */
    public int addEvent(String title, String description, String startedOn, String endedOn, String where, int authorId) {
        synchronized (lock) {
            JsonObject c = newContent(EVENT, 2, title, description, authorId);
            c.addProperty("startedOn", startedOn);
            c.addProperty("endedOn", endedOn);
            c.addProperty("where", where);
            c.addProperty("canRsvp", true);
            c.addProperty("showRsvp", true);
            c.addProperty("maxAttendees", 0);
            return c.get("id").getAsInt();
        }
    }

    public int addProduct(String title, String description, double price, String sku, int authorId) {
        synchronized (lock) {
            JsonObject c = newContent(PRODUCT, 3, title, description, authorId);
            c.addProperty("price", price);
            c.addProperty("sku", sku);
            return c.get("id").getAsInt();
        }
    }

    /** Takes every item and menu away, as in a hub with nothing in it yet. */
    public void clearHub() {
        synchronized (lock) {
            items.clear();
            menus.clear();
        }
    }

    public void setFeatured(int itemId, boolean featured) {
        synchronized (lock) {
            items.get(itemId).addProperty("featured", featured);
        }
    }

    /** Asks users to acknowledge an item (a post's shouldAcknowledge). */
    public void setCanAcknowledge(int itemId, boolean canAcknowledge) {
        synchronized (lock) {
            items.get(itemId).addProperty("canAcknowledge", canAcknowledge);
        }
    }

    /** Sets an item's post status (PostStatus: 1 published, 2 needs approval...). */
    public void setStatus(int itemId, int status) {
        synchronized (lock) {
            items.get(itemId).addProperty("status", status);
        }
    }

    /** Makes an item visible in the public (signed-out) content. */
    public void setPublic(int itemId, boolean isPublic) {
        synchronized (lock) {
            items.get(itemId).addProperty("_public", isPublic);
        }
    }

    public void setCategory(int itemId, int categoryId) {
        synchronized (lock) {
            JsonObject c = categories.get(categoryId);
            items.get(itemId).add("category", c.deepCopy());
            items.get(itemId).addProperty("_categoryId", categoryId);
        }
    }

    public int addCategory(int type, String name) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            categories.put(id, obj("id", id, "name", name, "_type", type));
            return id;
        }
    }

    public int addRecognitionType(String title, String description, int points) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            JsonObject t = obj("id", id, "title", title, "description", description, "caption", "", "points", points,
                    "value", title, "canModifyPoints", false, "rewardType", 1, "recognitionSubType", 0, "isPrivate", false);
            t.add("image", obj("imageUrl", "", "aspectRatio", 1.0));
            recognitionTypes.put(id, t);
            return id;
        }
    }

    /** A recognition from one user to others (points of the type go to each recognised user). */
    public int addRecognition(int fromUserId, int recognitionTypeId, String message, int... recognizedUserIds) {
        synchronized (lock) {
            List<Integer> list = new ArrayList<>();
            for (int u : recognizedUserIds) list.add(u);
            return createRecognition(fromUserId, recognitionTypeId, null, message, list).get("id").getAsInt();
        }
    }

    /** A survey / form / quiz (InteractionDetailsModel type: 9 form, 10 feedback, 11 quiz, as the app asks "forms?type="); questions are added with addQuestion. */
    public int addSurvey(int type, String title, String description, int incentivePoints) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            JsonObject s = obj("id", id, "uniqueId", UUID.randomUUID().toString(), "title", title, "description", description,
                    "type", type, "publishedOn", now(), "publishedDate", now(), "slug", "survey-" + id, "featured", false,
                    "_kind", SURVEY, "_created", System.currentTimeMillis());
            JsonArray sections = new JsonArray();
            sections.add(obj("id", ids.incrementAndGet(), "name", title));
            sections.get(0).getAsJsonObject().add("questions", new JsonArray());
            s.add("section", sections);
            s.add("gamification", obj("showLeaderBoard", true));
            s.add("incentives", obj("type", 1, "points", incentivePoints, "value", String.valueOf(incentivePoints)));
            s.add("submissions", obj("anonymousSubmission", false, "canManagerSubmitForReportees", false));
            s.add("showResultToUser", obj("consolidatedSubmissions", true, "individualSubmissions", true));
            s.add("image", JsonNull.INSTANCE);
            items.put(id, s);
            return id;
        }
    }

    /** Lets a survey's question offer the free-text "other" answer (its includeOther flag). */
    public void includeOther(int surveyId, int questionId) {
        synchronized (lock) {
            for (JsonElement q : items.get(surveyId).getAsJsonArray("section").get(0).getAsJsonObject().getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("id").getAsInt() == questionId) q.getAsJsonObject().addProperty("includeOther", true);
            }
        }
    }

    /**
     * Adds a question to a survey; answers are the choice texts, correct the indexes of the right
     * ones (quiz), questionType as in constants.QuestionType (0 info, 1 text, 3 single choice,
     * 4 multiple choice, 6 yes/no, 10 media, 12 pick user...). Returns the question id.
     */
    public int addQuestion(int surveyId, int questionType, String text, boolean mandatory, String[] answers, int... correct) {
        synchronized (lock) {
            JsonObject s = items.get(surveyId);
            JsonArray qs = s.getAsJsonArray("section").get(0).getAsJsonObject().getAsJsonArray("questions");
            int id = ids.incrementAndGet();
            JsonObject q = obj("id", id, "questionText", text, "questionType", questionType, "position", qs.size(),
                    "questionNumber", qs.size() + 1, "mandatory", mandatory, "includeOther", false, "includeComment", false,
                    "hint", "", "scaleMin", 0, "scaleMax", 10, "questionSubType", 0);
            JsonArray as = new JsonArray();
            for (int i = 0; answers != null && i < answers.length; i++) {
                boolean ok = false;
                for (int c : correct) ok |= c == i;
                as.add(obj("id", ids.incrementAndGet(), "answerText", answers[i], "position", i, "correct", ok));
            }
            q.add("answers", as);
            qs.add(q);
            return id;
        }
    }

    /** Sets a question's subtype (constants.QuestionType: for a date/time question 1 date, 2 time, 3 both; for media 1 image...). */
    public void setQuestionSubType(int surveyId, int questionId, int questionSubType) {
        synchronized (lock) {
            JsonObject s = items.get(surveyId);
            for (JsonElement q : s.getAsJsonArray("section").get(0).getAsJsonObject().getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("id").getAsInt() == questionId) q.getAsJsonObject().addProperty("questionSubType", questionSubType);
            }
        }
    }

    /** Sets how many items a pick question (12 user, 13 department, 14 location) takes: QuestionModel's numberOfItemsPick the least, totalNumberOfItemPick the most. */
    public void setQuestionPicks(int surveyId, int questionId, int least, int most) {
        synchronized (lock) {
            for (JsonElement q : items.get(surveyId).getAsJsonArray("section").get(0).getAsJsonObject().getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("id").getAsInt() != questionId) continue;
                q.getAsJsonObject().addProperty("numberOfItemsPick", least);
                q.getAsJsonObject().addProperty("totalNumberOfItemPick", most);
            }
        }
    }

    public void setSurveyForManagers(int surveyId, boolean canManagerSubmitForReportees) {
        synchronized (lock) {
            items.get(surveyId).getAsJsonObject("submissions").addProperty("canManagerSubmitForReportees", canManagerSubmitForReportees);
        }
    }

    /** Sets which results a survey shows its takers (showResultToUser: Summary for consolidated, Submissions for individual). */
    public void setShowResultToUser(int surveyId, boolean consolidatedSubmissions, boolean individualSubmissions) {
        synchronized (lock) {
            items.get(surveyId).add("showResultToUser", obj("consolidatedSubmissions", consolidatedSubmissions, "individualSubmissions", individualSubmissions));
        }
    }

    /** A user's own submission of a survey with no answers given (as the submit route stores it; for a survey with no mandatory question). */
    public void addSubmission(int surveyId, int userId) {
        synchronized (lock) {
            JsonObject submission = obj("id", ids.incrementAndGet(), "submittedOn", now(), "submittedFor", userId, "timeTaken", 0L, "_userId", userId);
            submission.add("answers", new JsonArray());
            submissions.computeIfAbsent(surveyId, k -> new ArrayList<>()).add(submission);
        }
    }

    public int addReward(String title, String description, int points, Integer availableQuantity) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            JsonObject r = obj("id", id, "rewardId", id, "title", title, "description", description, "points", points,
                    "redemptionOption", 1, "isCoupon", false, "claimMultipleItems", true, "claimMessage", "",
                    "redemptionURL", "");
            r.add("availableQuantity", availableQuantity == null ? JsonNull.INSTANCE : new JsonPrimitive(availableQuantity));
            r.add("image", JsonNull.INSTANCE);
            rewards.put(id, r);
            return id;
        }
    }

    /** A points leaderboard (ranks every user by points earned). */
    public int addLeaderboard(String title) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            JsonObject l = obj("id", id, "title", title, "rankType", 1, "isPreviousLeaderboardExist", false,
                    "_cycleId", ids.incrementAndGet(), "_start", now());
            leaderboards.put(id, l);
            return id;
        }
    }

    /** A way to earn points (user/activity, leaderboard activities). */
    public int addActivity(String name, int points, Integer dailyLimit, Integer monthlyLimit) {
        synchronized (lock) {
            int id = ids.incrementAndGet();
            JsonObject a = obj("id", id, "name", name, "point", points, "dailyLimit", dailyLimit, "monthlyLimit", monthlyLimit);
            activities.put(id, a);
            return id;
        }
    }

    /** Sends a notification to a user (as a campaign would); returns its id. */
    public int addNotification(int userId, String message, Integer itemId) {
        synchronized (lock) {
            return notify(userId, message, itemId);
        }
    }

    /**
     * Adds an action to a notification's campaign feed (NotificationCampaignAction): "web-link" opens
     * target as a link, "app-menu" the app menu labelled target, "scan" and the others carry the title only.
     */
    public void addNotificationAction(int notificationId, String type, String title, String target) {
        synchronized (lock) {
            JsonObject n = notifications.get(notificationId);
            JsonObject object = obj("title", title, "enabled", true);
            if ("web-link".equals(type)) object = obj("link", target, "title", title, "openInExternalBrowser", false, "enabled", "true");
            for (JsonObject m : menus.values()) {
                if ("app-menu".equals(type) && m.get("label").getAsString().equals(target)) object = m.deepCopy();
            }
            if (!n.has("_actions")) n.add("_actions", new JsonArray());
            JsonObject action = obj("type", type);
            action.add("object", object);
            n.getAsJsonArray("_actions").add(action);
            n.addProperty("actionExists", true);
        }
    }

    /**
     * Publishes an app version for "hub/app-update" (AppUpdateData / AppDetails): the app compares
     * versionCode (androidAppBuild) with its own and minVersionCode (androidMinVersion) for a forced update.
     */
    public void setAppUpdate(String versionName, int versionCode, int minVersionCode, String downloadUrl) {
        synchronized (lock) {
            JsonObject d = obj("appTitle", tenant.get("name").getAsString(), "appDescription", "",
                    "androidAppVersion", versionName, "androidAppBuild", String.valueOf(versionCode),
                    "androidMinVersion", String.valueOf(minVersionCode));
            appUpdate = obj("appType", tenant.get("appType").getAsInt(), "androidUrl", downloadUrl);
            appUpdate.add("appDetails", d);
        }
    }

    /** The published version sets no minimum: the server sends androidMinVersion as "". */
    public void clearAppMinVersion() {
        synchronized (lock) {
            appUpdate.getAsJsonObject("appDetails").addProperty("androidMinVersion", "");
        }
    }

    /** Unread chat messages per user for notification/count (set by ChatServer). */
    public void setChatUnreadCounter(java.util.function.IntUnaryOperator counter) {
        this.chatUnread = counter;
    }

    // =====================================================================================
    // Sign-in stand-in
    // =====================================================================================

    /**
     * Signs in the named user as the web sign-in page would: returns the JSON the page passes to
     * the app's JavaScript interface (LoginActivity.JsBridge.postMessage), {"token","refreshToken"}.
     */
    public String signIn(int userId) {
        return issueTokens(userId).toString();
    }

    public String signIn(String email) {
        int id = findUserByEmail(email);
        if (id < 0) throw new IllegalArgumentException("No user " + email);
        return signIn(id);
    }

    /** TokenModel JSON {token, refreshToken} for the user. */
    public JsonObject issueTokens(int userId) {
        synchronized (lock) {
            JsonObject u = user(userId);
            JsonObject claims = new JsonObject();
            claims.addProperty("sub", u.get("uniqueId").getAsString());
            claims.addProperty("id", userId);
            claims.addProperty("email", u.get("email").getAsString());
            claims.addProperty("firstName", u.get("firstName").getAsString());
            claims.addProperty("lastName", u.get("lastName").getAsString());
            claims.addProperty("preferredName", u.get("preferredname").getAsString());
            claims.addProperty("langCode", u.get("langCode").getAsString());
            claims.addProperty("isAdmin", u.get("isAdmin").getAsBoolean());
            claims.addProperty("isFirstLogin", u.get("_firstLogin").getAsBoolean());
            claims.addProperty("tenant", tenant.get("tenant").getAsString());
            u.addProperty("_firstLogin", false);
            JsonObject t = new JsonObject();
            t.addProperty("token", jwt.sign(claims));
            t.addProperty("refreshToken", jwt.newRefreshToken(userId));
            return t;
        }
    }

    /** A one-time su-login token for the user (what a /sutoken/<t> link carries; the page is /auth/supass?token=). */
    public String suToken(int userId) {
        synchronized (lock) {
            user(userId);
            String t = UUID.randomUUID().toString().replace("-", "");
            routes.suTokens.put(t, userId);
            return t;
        }
    }

    /** A legacy (pre-upgrade) token that update-legacy-token exchanges for new tokens once. */
    public void addLegacyToken(int userId, String legacyToken) {
        synchronized (lock) {
            user(userId);
            routes.legacyTokens.put(legacyToken, userId);
        }
    }

    /** The user id an access token names (valid, unexpired tokens only), or -1. */
    public int userIdOfToken(String token) {
        return jwt.userId(token);
    }

    // =====================================================================================
    // Helpers used by the routes
    // =====================================================================================

    JsonObject user(int id) {
        JsonObject u = users.get(id);
        if (u == null) throw new Router.ApiError(404, "User not found");
        return u;
    }

    JsonObject item(int id) {
        JsonObject i = items.get(id);
        if (i == null) throw new Router.ApiError(404, "Not found");
        return i;
    }

    static String kind(JsonObject o) {
        return o.has("_kind") ? o.get("_kind").getAsString() : "";
    }

    JsonObject newContent(String kind, int type, String title, String description, int authorId) {
        int id = ids.incrementAndGet();
        user(authorId);
        JsonObject c = obj("id", id, "uniqueId", UUID.randomUUID().toString(), "type", type, "title", title,
                "caption", "", "description", description, "plainText", description, "publishedOn", now(), "publishedDate", now(),
                "featured", false, "canShareExternally", true, "canDownloadAttachment", true, "status", 1,
                "canAcknowledge", false, "shareText", title,
                "_kind", kind, "_authorId", authorId, "_created", System.currentTimeMillis());
        c.add("media", new JsonArray());
        c.add("attachments", new JsonArray());
        c.add("image", JsonNull.INSTANCE);
        items.put(id, c);
        return c;
    }

    int createSocialPost(int authorId, Integer channelId, String text, JsonArray mediaIds, JsonElement giphy, String urlPreview) {
        user(authorId);
        if (channelId != null && channelId > 0 && !channels.containsKey(channelId)) {
            throw new Router.ApiError(404, "Channel not found");
        }
        int id = ids.incrementAndGet();
        JsonObject p = obj("id", id, "uniqueId", UUID.randomUUID().toString(), "postedOn", now(), "langCode", "en",
                "edited", false, "locked", false, "urlPreview", urlPreview,
                "_kind", SOCIAL, "_authorId", authorId, "_created", System.currentTimeMillis());
        p.add("_channelId", channelId == null || channelId <= 0 ? JsonNull.INSTANCE : new JsonPrimitive(channelId));
        setPostText(p, text);
        p.add("media", mediaFor(mediaIds));
        p.add("giphy", giphy == null ? JsonNull.INSTANCE : giphy);
        if (giphy != null && giphy.isJsonObject() && giphy.getAsJsonObject().has("url")) {
            p.add("giphyUrl", giphy.getAsJsonObject().get("url"));
        }
        items.put(id, p);
        if (channelId != null && channelId > 0) {
            for (int member : channelMembers.get(channelId)) {
                if (member != authorId) {
                    notify(member, displayName(authorId) + " posted in " + channels.get(channelId).get("name").getAsString(), id);
                }
            }
        }
        return id;
    }

    void setPostText(JsonObject p, String text) {
        if (text == null) text = "";
        p.addProperty("postText", text);
        p.addProperty("rawText", text);
        JsonArray tags = new JsonArray();
        JsonArray links = new JsonArray();
        for (String word : text.split("\\s+")) {
            if (word.startsWith("#") && word.length() > 1) tags.add(word.substring(1).replaceAll("[^\\p{L}\\p{N}_]", ""));
            if (word.startsWith("http://") || word.startsWith("https://")) links.add(word);
        }
        p.add("hashtags", tags);
        p.add("linkUrls", links);
    }

    JsonObject createRecognition(int fromUserId, int recognitionTypeId, String title, String message, List<Integer> recognized) {
        JsonObject type = recognitionTypes.get(recognitionTypeId);
        if (type == null) throw new Router.ApiError(400, "Unknown recognition type");
        if (recognized.isEmpty()) throw new Router.ApiError(400, "Choose someone to recognize");
        JsonObject c = newContent(RECOGNITION, TYPE_RECOGNITION, title == null ? type.get("title").getAsString() : title,
                message == null ? "" : message, fromUserId);
        int points = type.get("points").getAsInt();
        c.addProperty("points", points);
        c.add("recognitionType", type.deepCopy());
        c.addProperty("recognizedDate", now());
        JsonArray ids = new JsonArray();
        for (int u : recognized) {
            user(u);
            ids.add(u);
        }
        c.add("_recognized", ids);
        for (int u : recognized) {
            if (points > 0) awardPoints(u, points);
            notify(u, displayName(fromUserId) + " recognized you: " + c.get("title").getAsString(), c.get("id").getAsInt());
        }
        return c;
    }

    JsonArray mediaFor(JsonArray mediaIds) {
        JsonArray out = new JsonArray();
        if (mediaIds == null) return out;
        for (JsonElement e : mediaIds) {
            if (e == null || e.isJsonNull()) continue;
            String key = mediaKeys.get(e.getAsInt());
            JsonObject m = key == null ? null : media.get(key);
            if (m == null) throw new Router.ApiError(400, "Unknown media " + e);
            if (!m.has("_bytes")) throw new Router.ApiError(400, "Media " + e + " was not uploaded");
            out.add(mediaData(m));
        }
        return out;
    }

    /** MediaData (imageUrl/videoUrl/fileUrl by content type) for an uploaded file. */
    JsonObject mediaData(JsonObject m) {
        String ct = m.has("_contentType") ? m.get("_contentType").getAsString() : "";
        String fileUrl = m.get("imageUrl").getAsString();
        JsonObject d = obj("id", m.get("mediaId").getAsInt(), "aspectRatio", 1.0);
        if (ct.startsWith("video/")) {
            d.addProperty("type", 2);
            d.addProperty("videoUrl", fileUrl);
            d.addProperty("thumbnailUrl", fileUrl);
            d.addProperty("hasVideo", true);
        } else if (ct.startsWith("audio/")) {
            d.addProperty("type", 3);
            d.addProperty("audioUrl", fileUrl);
        } else if (ct.startsWith("image/") || ct.isEmpty()) {
            d.addProperty("type", 0);   // the app reads type 0 as an image (e.g. a post's pictures kept when it is edited)
            d.addProperty("imageUrl", fileUrl);
        } else {
            d.addProperty("type", 4);
            d.addProperty("fileUrl", fileUrl);
        }
        return d;
    }

    int notify(int userId, String message, Integer itemId) {
        user(userId);
        int id = ids.incrementAndGet();
        JsonObject n = obj("id", id, "message", message, "sentOn", now(), "userInteracted", false,
                "actionExists", itemId != null, "threadId", "t-" + userId, "_userId", userId, "_viewed", false);
        n.add("_itemId", itemId == null ? JsonNull.INSTANCE : new JsonPrimitive(itemId));
        notifications.put(id, n);
        return id;
    }

    String displayName(int userId) {
        JsonObject u = users.get(userId);
        if (u == null) return "";
        return (u.get("firstName").getAsString() + " " + u.get("lastName").getAsString()).trim();
    }

    /** UserData summary of a user as it appears inside posts, comments and lists. */
    JsonObject userSummary(int userId) {
        JsonObject u = users.get(userId);
        if (u == null) return null;
        JsonObject s = new JsonObject();
        for (String k : new String[]{"id", "uniqueId", "firstName", "lastName", "preferredname", "email", "title",
                "imageUrl", "profileImageUrl", "langCode", "isAdmin", "departments", "locations", "status"}) {
            if (u.has(k)) s.add(k, u.get(k).deepCopy());
        }
        return s;
    }

    /** A user as the signed-in user sees it (full profile, flagged by me). */
    JsonObject userView(int userId, int me) {
        JsonObject u = strip(user(userId));
        JsonArray attributes = new JsonArray();
        for (JsonObject a : profileAttributes) {
            JsonObject v = a.deepCopy();
            v.add("value", profileValue(user(userId), a.get("attributeName").getAsString()));
            attributes.add(v);
        }
        attributes.addAll(u.getAsJsonArray("attributes"));
        u.add("attributes", attributes);
        u.addProperty("flagged", flaggedBy(userId, me));
        u.addProperty("isOwner", userId == me);
        u.addProperty("url", url("/l/u-" + userId));
        return u;
    }

    /** A user's value of a hub-defined attribute: the user's location, manager, or own field of that name. */
    JsonElement profileValue(JsonObject u, String name) {
        if (name.equalsIgnoreCase("location")) {
            JsonArray l = u.getAsJsonArray("locations");
            return l.size() == 0 ? JsonNull.INSTANCE : obj("id", l.get(0).getAsJsonObject().get("id"), "value", l.get(0).getAsJsonObject().get("name"));
        }
        if (name.equalsIgnoreCase("reportToUser")) {
            return u.has("_managerId") ? userSummary(u.get("_managerId").getAsInt()) : JsonNull.INSTANCE;
        }
        String key = profileField(u, name);
        return key == null ? JsonNull.INSTANCE : u.get(key).deepCopy();
    }

    /** The user's own field that an attribute of that name shows (firstname -> firstName...), or null. */
    static String profileField(JsonObject u, String name) {
        for (String k : u.keySet()) if (k.equalsIgnoreCase(name) && u.get(k).isJsonPrimitive()) return k;
        return null;
    }

    boolean definesProfileAttribute(String name) {
        for (JsonObject a : profileAttributes) if (a.get("attributeName").getAsString().equals(name)) return true;
        return false;
    }

    boolean flaggedBy(int targetId, int me) {
        for (JsonObject f : flags) {
            if (f.get("targetId").getAsInt() == targetId && f.get("userId").getAsInt() == me && f.get("flagged").getAsBoolean()) return true;
        }
        return false;
    }

    int commentCount(int itemId) {
        int n = 0;
        for (JsonObject c : comments.values()) {
            if (c.get("_itemId").getAsInt() == itemId && !c.has("_parentId")) n++;
        }
        return n;
    }

    int replyCount(int commentId) {
        int n = 0;
        for (JsonObject c : comments.values()) {
            if (c.has("_parentId") && c.get("_parentId").getAsInt() == commentId) n++;
        }
        return n;
    }

    Set<Integer> likesOf(int id) {
        return likes.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    Set<Integer> bookmarksOf(int userId) {
        return bookmarks.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** An item (content, post, survey...) as the signed-in user sees it. */
    JsonObject view(JsonObject item, int me) {
        int id = item.get("id").getAsInt();
        String kind = kind(item);
        JsonObject v = strip(item);
        if (item.has("_authorId")) {
            JsonObject author = userSummary(item.get("_authorId").getAsInt());
            v.add("createdBy", author);
        }
        v.addProperty("likeCount", likesOf(id).size());
        v.addProperty("liked", likesOf(id).contains(me));
        v.addProperty("commentCount", commentCount(id));
        v.addProperty("isBookmark", bookmarksOf(me).contains(id));
        v.addProperty("flagged", flaggedBy(id, me));
        v.addProperty("viewed", viewed.getOrDefault(me, java.util.Collections.emptySet()).contains(id));
        JsonArray likedUsers = new JsonArray();
        for (int u : likesOf(id)) {
            JsonObject s = userSummary(u);
            if (s != null) likedUsers.add(s);
        }
        v.add("likedUsers", likedUsers);
        boolean own = item.has("_authorId") && item.get("_authorId").getAsInt() == me;
        JsonObject perms = obj("canLike", true, "canComment", true, "canViewComment", true, "canFlag", !own,
                "canSubmit", true, "canLikeMilestones", true, "canWishMilestones", true, "canViewMilestones", true);
        v.add("permissions", perms);
        if (web != null) {
            String link = url("/l/" + (SOCIAL.equals(kind) ? "s" : SURVEY.equals(kind) ? "f" : RECOGNITION.equals(kind) ? "k" : "n") + "-" + id);
            v.addProperty("url", link);
            v.addProperty("shareLink", link);
        }
        // each tagged user with the way the poster tagged them (0 a mention in the text, 1 tagged with the post)
        JsonArray tagged = new JsonArray();
        JsonElement t = item.get("_tagged");
        for (JsonElement e : t != null && t.isJsonArray() ? t.getAsJsonArray() : new JsonArray()) {
            JsonObject sum = userSummary(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsInt() : e.getAsInt());
            if (sum == null) continue;
            sum.addProperty("taggedType", e.isJsonObject() && e.getAsJsonObject().has("type") ? e.getAsJsonObject().get("type").getAsInt() : 0);
            tagged.add(sum);
        }
        v.add("taggedUsers", tagged);
        switch (kind) {
            case SOCIAL: {
                JsonElement ch = item.get("_channelId");
                if (ch != null && !ch.isJsonNull()) v.add("channel", channelView(ch.getAsInt(), me));
                v.add("comments", latestComments(id, me, 2));
                break;
            }
            case SURVEY: {
                boolean done = false;
                for (JsonObject s : submissions.getOrDefault(id, java.util.Collections.emptyList())) {
                    if (s.get("_userId").getAsInt() == me) done = true;
                }
                v.addProperty("completed", done);
                v.add("user", userSummary(me));
                break;
            }
            case EVENT: {
                Map<Integer, Integer> r = rsvps.getOrDefault(id, java.util.Collections.emptyMap());
                if (r.containsKey(me)) v.addProperty("rsvpStatus", r.get(me));
                int going = 0;
                JsonArray rsvpUsers = new JsonArray();
                for (Map.Entry<Integer, Integer> e : r.entrySet()) {
                    if (e.getValue() == 1) {
                        going++;
                        rsvpUsers.add(userSummary(e.getKey()));
                    }
                }
                v.addProperty("rsvpCount", going);
                v.add("rsvpUsers", rsvpUsers);
                break;
            }
            case RECOGNITION: {
                JsonArray rec = new JsonArray();
                for (JsonElement u : item.getAsJsonArray("_recognized")) rec.add(userSummary(u.getAsInt()));
                v.add("recognizedUsers", rec);
                v.add("taggedUsers", rec.deepCopy());
                v.add("users", rec.deepCopy());
                break;
            }
            case MILESTONE: {
                // the wishes sent for it, newest first (the card shows the first)
                List<JsonElement> wishes = new ArrayList<>();
                for (JsonElement c : latestComments(id, me, commentCount(id))) wishes.add(0, c);
                v.add("comments", toJson(wishes));
                break;
            }
            default:
                break;
        }
        if (item.has("canAcknowledge")) {
            v.addProperty("acknowledged", acknowledged.getOrDefault(id, java.util.Collections.emptySet()).contains(me));
        }
        return v;
    }

    JsonArray latestComments(int itemId, int me, int max) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (c.get("_itemId").getAsInt() == itemId && !c.has("_parentId")) list.add(c);
        }
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, list.size() - max); i < list.size(); i++) out.add(commentView(list.get(i), me));
        return out;
    }

    JsonObject commentView(JsonObject c, int me) {
        int id = c.get("id").getAsInt();
        JsonObject v = strip(c);
        v.add("commentedBy", userSummary(c.get("_authorId").getAsInt()));
        v.addProperty("likeCount", likesOf(id).size());
        v.addProperty("liked", likesOf(id).contains(me));
        v.addProperty("flagged", flaggedBy(id, me));
        if (!c.has("_parentId")) {
            int replies = replyCount(id);
            v.addProperty("replyCount", replies);
            v.addProperty("commentCount", commentCount(c.get("_itemId").getAsInt()));
        } else {
            JsonObject parent = comments.get(c.get("_parentId").getAsInt());
            if (parent != null) {
                v.add("parent", obj("parentId", parent.get("id").getAsInt(), "replyCount", replyCount(parent.get("id").getAsInt())));
            }
        }
        return v;
    }

    JsonObject channelView(int channelId, int me) {
        JsonObject c = channels.get(channelId);
        if (c == null) throw new Router.ApiError(404, "Channel not found");
        JsonObject v = strip(c);
        boolean member = channelMembers.get(channelId).contains(me);
        v.addProperty("isMember", member);
        v.addProperty("hasRequestedPosting", channelJoinRequests.get(channelId).contains(me));
        return v;
    }

    /** Deep copy without the server's own bookkeeping keys ("_..."). */
    static JsonObject strip(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            out.add(e.getKey(), e.getValue().deepCopy());
        }
        return out;
    }

    /** Page `offset` (a page index, as the app sends it) of `limit` items, with the app's Pagination. */
    static Router.Page page(List<JsonObject> all, int offset, int limit) {
        if (limit <= 0) limit = 10;
        if (offset < 0) offset = 0;
        int from = Math.min(all.size(), offset * limit);
        int to = Math.min(all.size(), from + limit);
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) items.add(all.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("offset", offset);
        p.addProperty("limit", limit);
        p.addProperty("next", to < all.size());
        p.addProperty("totalRecords", all.size());
        p.addProperty("currentPage", offset);
        return new Router.Page(items, p);
    }

    static boolean matches(String search, String... texts) {
        if (search == null || search.trim().isEmpty()) return true;
        String s = search.trim().toLowerCase(Locale.ROOT);
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(s)) return true;
        }
        return false;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    boolean userMatches(JsonObject u, String search) {
        return matches(search, str(u, "firstName"), str(u, "lastName"), str(u, "email"), str(u, "preferredname"),
                str(u, "firstName") + " " + str(u, "lastName"));
    }

    List<JsonObject> searchUsers(String search, int me, boolean excludeMe, Predicate<JsonObject> extra) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users.values()) {
            int id = u.get("id").getAsInt();
            if (excludeMe && id == me) continue;
            if (!userMatches(u, search)) continue;
            if (extra != null && !extra.test(u)) continue;
            out.add(userSummary(id));
        }
        return out;
    }

    /** Items of the given kinds, newest first, as the user sees them. */
    List<JsonObject> itemsOf(int me, Predicate<JsonObject> filter, String... kinds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : newest(filter, kinds)) out.add(view(i, me));
        return out;
    }

    /** The stored items of the given kinds (any kind when none is given) that pass the filter, newest first. */
    private List<JsonObject> newest(Predicate<JsonObject> filter, String... kinds) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> sorted = new ArrayList<>(items.values());
        sorted.sort(Comparator.comparingLong((JsonObject o) -> o.get("_created").getAsLong())
                .thenComparingInt(o -> o.get("id").getAsInt()).reversed());
        for (JsonObject i : sorted) {
            boolean kindOk = kinds.length == 0;
            for (String k : kinds) kindOk |= k.equals(kind(i));
            if (kindOk && (filter == null || filter.test(i))) out.add(i);
        }
        return out;
    }

    /** A UnifiedFeed entry: {"type": social|survey|<content kind>, "object": item}. */
    static JsonObject feedEntry(JsonObject view, String kind) {
        JsonObject e = new JsonObject();
        e.addProperty("type", kind);
        e.add("object", view);
        return e;
    }

    List<JsonObject> feed(int me, Predicate<JsonObject> filter, String... kinds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : newest(filter, kinds)) out.add(feedEntry(view(i, me), kind(i)));
        return out;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], toJson(kv[i + 1]));
        }
        return o;
    }

    static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(toJson(o));
            return a;
        }
        return Router.GSON.toJsonTree(v);
    }

    public static String now() {
        return format(new Date());
    }

    public static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    static Date parseDate(String s) {
        if (s == null || s.isEmpty()) return null;
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX",
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse(s);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** The media registry entry for a signed upload key (for tests). */
    public byte[] uploadedBytes(String key) {
        synchronized (lock) {
            JsonObject m = media.get(key);
            return m == null || !m.has("_bytes") ? null : java.util.Base64.getDecoder().decode(m.get("_bytes").getAsString());
        }
    }

    HttpUrl httpUrl(String path) {
        HttpUrl u = web.url(path);
        return u.newBuilder().host("127.0.0.1").build();
    }
}
