/*
 * Answers the app's HTTP calls on a mock web server from the in-memory state of the BackendServer
 * it is built with. router() makes one Router, whose user lookup reads the Authorization header
 * through the server's JWT helper and gives -1 when the header is absent, and then registers every
 * group of endpoints on it. Almost every handler holds the server's shared lock while it reads or
 * changes that state. Lists go back through page() with the offset and limit query values, which
 * default to 0 and 10. Upload URLs are signed with HMAC-SHA256 under a secret drawn at random for
 * each instance, so a signed URL works only on the instance that issued it.
 */
package stubs.server;

/*
 * Part of the backend stand-in (BackendServer): the endpoints. Paths and methods are those of
 * app/api/HubApiService as RetrofitClientManager places them: mainService under /app/,
 * domainService and auxService under /api/, publicService at the host root (/pub/..., /support),
 * uploadService PUTs to the signed URLs this server hands out (/upload/{key}), plus the sign-in
 * page (/auth/...). JSON names are the app models' @SerializedName / field names.
 */

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static stubs.server.BackendServer.CONTENT;
import static stubs.server.BackendServer.EVENT;
import static stubs.server.BackendServer.MILESTONE;
import static stubs.server.BackendServer.PRODUCT;
import static stubs.server.BackendServer.RECOGNITION;
import static stubs.server.BackendServer.SOCIAL;
import static stubs.server.BackendServer.SURVEY;
import static stubs.server.BackendServer.kind;
import static stubs.server.BackendServer.matches;
import static stubs.server.BackendServer.now;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.page;
import static stubs.server.BackendServer.str;
import static stubs.server.BackendServer.strip;

final class BackendRoutes {
    private final BackendServer s;
    private final byte[] uploadSecret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    final Map<String, Integer> suTokens = new LinkedHashMap<>();
    final Map<String, Integer> legacyTokens = new LinkedHashMap<>();

    BackendRoutes(BackendServer server) {
        this.s = server;
    }

    private static final String[] FEED_KINDS = {CONTENT, EVENT, PRODUCT, RECOGNITION, SOCIAL, SURVEY};

    Router router(String scheme) {
        Router r = new Router(c -> {
            String auth = c.header("Authorization");
            return auth == null ? -1 : s.jwt.userId(auth);
        }, scheme);
        r.lateReplies = s.lateReplies;
        domain(r);
        auth(r);
        pub(r);
        media(r);
        hub(r);
        feeds(r);
        social(r);
        actions(r);
        content(r);
        recognition(r);
        milestones(r);
        forms(r);
        rewards(r);
        leaderboards(r);
        notifications(r);
        users(r);
        directory(r);
        return r;
    }

    private static int offset(Router.Call c) {
        return c.qi("offset", 0);
    }

    private static int limit(Router.Call c) {
        return c.qi("limit", 10);
    }

    private JsonObject domainModel() {
        return obj("appType", s.tenant.get("appType").getAsInt(), "company", s.tenant.get("company").getAsString(),
                "tenant", s.tenant.get("tenant").getAsString(), "authenticationURL", s.authUrl(),
                "appDownloadUrl", s.url("/download"));
    }

    // ---------------------------------------------------------------------------------------
    // domainService / auxService (/api/)
    // ---------------------------------------------------------------------------------------
    private void domain(Router r) {
        r.open("GET", "api/hub/domain", c -> {
            synchronized (s.lock) {
                String search = c.q("search");
                if (search == null || search.trim().isEmpty()) throw new Router.ApiError(400, "Enter your company key");
                String q = search.trim();
                for (String k : new String[]{"tenant", "domain", "company", "name"}) {
                    if (q.equalsIgnoreCase(s.tenant.get(k).getAsString())) return domainModel();
                }
                throw new Router.ApiError(404, "Invalid company key");
            }
        });
        r.open("GET", "api/logout", c -> {
            synchronized (s.lock) {
                int me = s.jwt.userId(c.header("Authorization"));
                if (me < 0) throw new Router.ApiError(401, "Unauthorized");
                String deviceId = c.header("deviceId");
                if (deviceId != null) s.devices.remove(deviceId);
                return obj("loggedOut", true, "userId", me);
            }
        });
        r.open("POST", "api/update-legacy-appkey", c -> {
            synchronized (s.lock) {
                String key = str(c.jsonObject(), "appKey");
                String legacy = s.tenant.get("legacyAppKey").getAsString();
                if (key == null || legacy.isEmpty() || !legacy.equals(key)) throw new Router.ApiError(404, "Invalid app key");
                return domainModel();
            }
        });
        r.open("POST", "api/update-legacy-token", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                String old = str(b, "oldToken");
                Integer user = old == null ? null : legacyTokens.get(old);
                if (user == null || (b.has("userId") && b.get("userId").getAsInt() > 0 && b.get("userId").getAsInt() != user)) {
                    throw new Router.ApiError(401, "Invalid token");
                }
                legacyTokens.remove(old);
                return obj("jwtToken", s.issueTokens(user));
            }
        });
        r.open("POST", "api/refresh-token", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                int user = s.jwt.consumeRefreshToken(str(b, "refreshToken"));
                if (user < 0 || !s.users.containsKey(user)) throw new Router.ApiError(401, "Invalid refresh token");
                return s.issueTokens(user);
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Web sign-in stand-in (/auth/)
    // ---------------------------------------------------------------------------------------
    private static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>" + body + "</body></html>");
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private MockResponse tokenPage(int userId) {
        String json = s.signIn(userId);
        // The app's WebView exposes its bridge object as "postMessage" with a postMessage(String) method.
        return html("<p>Signed in.</p><script>postMessage.postMessage(" + Router.GSON.toJson(json) + ");</script>");
    }

    private void auth(Router r) {
        r.open("GET", "auth/login", c -> html("<form method=\"post\" action=\"/auth/login\">"
                + "<input type=\"hidden\" name=\"deviceId\" value=\"" + esc(String.valueOf(c.q("deviceId"))) + "\">"
                + "<label>Email <input name=\"email\" type=\"email\"></label><button type=\"submit\">Sign in</button></form>"));
        r.open("POST", "auth/login", c -> {
            String email = null;
            for (String pair : c.text().split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("email")) email = java.net.URLDecoder.decode(kv[1], "UTF-8");
            }
            int id = email == null ? -1 : s.findUserByEmail(email);
            if (id < 0) return html("<p>Unknown user.</p>").setResponseCode(401);
            return tokenPage(id);
        });
        r.open("GET", "auth/supass", c -> {
            Integer id;
            synchronized (s.lock) {
                id = suTokens.remove(String.valueOf(c.q("token")));
            }
            if (id == null) return html("<p>Link expired.</p>").setResponseCode(401);
            return tokenPage(id);
        });
        r.open("POST", "auth/token", c -> {
            JsonObject b = c.jsonObject();
            int id = b.has("userId") ? b.get("userId").getAsInt() : s.findUserByEmail(String.valueOf(str(b, "email")));
            if (id < 0 || !s.users.containsKey(id)) throw new Router.ApiError(401, "Unknown user");
            return s.issueTokens(id);
        });
    }

    // ---------------------------------------------------------------------------------------
    // publicService (host root)
    // ---------------------------------------------------------------------------------------
    private void checkTenant(Router.Call c) {
        String t = c.header("tenant");
        if (t == null || !t.equalsIgnoreCase(s.tenant.get("tenant").getAsString())) throw new Router.ApiError(404, "Unknown tenant");
    }

    private void pub(Router r) {
        r.open("GET", "pub/hub", c -> {
            synchronized (s.lock) {
                checkTenant(c);
                JsonObject p = obj("id", s.tenant.get("id").getAsInt(), "name", s.tenant.get("name").getAsString(),
                        "companyName", s.tenant.get("company").getAsString(), "domain", s.tenant.get("domain").getAsString(),
                        "description", s.tenant.has("description") ? s.tenant.get("description").getAsString() : "", "website", "", "supportEmail", s.tenant.get("supportEmail").getAsString());
                p.add("appUi", appStyle());
                JsonArray langs = new JsonArray();
                for (JsonObject l : s.languages.values()) langs.add(strip(l));
                p.add("hubLanguages", langs);
                return p;
            }
        });
        r.open("GET", "pub/tos", c -> {
            synchronized (s.lock) {
                checkTenant(c);
                JsonObject t = activeTos();
                return t == null ? JsonNull.INSTANCE : strip(t);
            }
        });
        r.open("GET", "pub/content/posts", c -> {
            synchronized (s.lock) {
                checkTenant(c);
                return page(s.itemsOf(-1, i -> i.has("_public") && i.get("_public").getAsBoolean(), CONTENT, EVENT, PRODUCT), offset(c), limit(c));
            }
        });
        r.open("GET", "pub/content/posts/{uuid}", c -> {
            synchronized (s.lock) {
                checkTenant(c);
                for (JsonObject i : s.items.values()) {
                    if (c.p("uuid").equals(str(i, "uniqueId")) && i.has("_public") && i.get("_public").getAsBoolean()) {
                        return s.view(i, -1);
                    }
                }
                throw new Router.ApiError(404, "Not found");
            }
        });
        r.open("POST", "support", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                String email = str(b, "email");
                if (email == null || !email.contains("@")) throw new Router.ApiError(400, "Enter a valid email");
                JsonObject req = b.deepCopy();
                req.addProperty("receivedOn", now());
                s.supportRequests.add(req);
                return obj("id", s.supportRequests.size(), "message", "Your request was sent to " + s.tenant.get("supportEmail").getAsString());
            }
        });
        r.open("GET", "download", c -> html("<p>" + esc(s.tenant.get("name").getAsString()) + "</p>"));
    }

    // ---------------------------------------------------------------------------------------
    // Media: signed URLs, PUT of the file, GET of the stored file
    // ---------------------------------------------------------------------------------------
    private String signature(String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(uploadSecret, "HmacSHA256"));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(key.getBytes(StandardCharsets.UTF_8)));
    }

    private void media(Router r) {
        r.on("POST", "app/media/signed-url", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                String module = str(b, "module");
                String location = str(b, "location");
                JsonArray names = b.has("mediaNames") && b.get("mediaNames").isJsonArray() ? b.getAsJsonArray("mediaNames") : new JsonArray();
                if (names.size() == 0) throw new Router.ApiError(400, "No media names");
                JsonArray out = new JsonArray();
                for (JsonElement n : names) {
                    String name = n.getAsString();
                    int mediaId = s.ids.incrementAndGet();
                    String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
                    String key = (module == null || module.isEmpty() ? "media" : module.replaceAll("[^A-Za-z0-9_-]", "_")) + "/"
                            + (location == null || location.isEmpty() ? "" : location.replaceAll("[^A-Za-z0-9_-]", "_") + "/")
                            + mediaId + "-" + safe;
                    String signed = s.httpUrl("/upload/" + key).newBuilder().addQueryParameter("signature", signature(key)).build().toString();
                    JsonObject m = obj("mediaId", mediaId, "fileName", name, "key", key, "type", typeOf(name),
                            "signedUrl", signed, "imageUrl", s.url("/media/" + key), "_owner", c.userId);
                    s.media.put(key, m);
                    s.mediaKeys.put(mediaId, key);
                    out.add(strip(m));
                }
                return out;
            }
        });
        r.open("PUT", "upload/{a}", c -> upload(c, c.p("a")));
        r.open("PUT", "upload/{a}/{b}", c -> upload(c, c.p("a") + "/" + c.p("b")));
        r.open("PUT", "upload/{a}/{b}/{c}", c -> upload(c, c.p("a") + "/" + c.p("b") + "/" + c.p("c")));
        r.open("GET", "media/{a}", c -> download(c.p("a")));
        r.open("GET", "media/{a}/{b}", c -> download(c.p("a") + "/" + c.p("b")));
        r.open("GET", "media/{a}/{b}/{c}", c -> download(c.p("a") + "/" + c.p("b") + "/" + c.p("c")));
    }

    private static int typeOf(String name) {
        String n = name.toLowerCase();
        if (n.matches(".*\\.(mp4|mov|qt|mpeg|3gp|webm)$")) return 2;
        if (n.matches(".*\\.(mp3|m4a|aac|wav|ogg)$")) return 3;
        if (n.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp|heic)$")) return 1;
        return 4;
    }

    private Object upload(Router.Call c, String key) throws Exception {
        synchronized (s.lock) {
            JsonObject m = s.media.get(key);
            if (m == null || !signature(key).equals(c.q("signature"))) return new MockResponse().setResponseCode(403).setBody("SignatureDoesNotMatch");
            m.addProperty("_bytes", Base64.getEncoder().encodeToString(c.body));
            String ct = c.header("Content-Type");
            m.addProperty("_contentType", ct == null ? "application/octet-stream" : ct.split(";")[0].trim());
            m.addProperty("_size", c.body.length);
            return new MockResponse().setResponseCode(200).setHeader("ETag", "\"" + Integer.toHexString(Arrays.hashCode(c.body)) + "\"");
        }
    }

    private Object download(String key) {
        synchronized (s.lock) {
            JsonObject m = s.media.get(key);
            if (m == null || !m.has("_bytes")) return new MockResponse().setResponseCode(404);
            Buffer buffer = new Buffer().write(Base64.getDecoder().decode(m.get("_bytes").getAsString()));
            return new MockResponse().setHeader("Content-Type", m.get("_contentType").getAsString()).setBody(buffer);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Hub, permissions, style, terms, menus, devices, languages
    // ---------------------------------------------------------------------------------------
    private JsonObject activeTos() {
        for (JsonObject t : s.termsOfService.values()) {
            if (t.get("isActive").getAsBoolean()) return t;
        }
        return null;
    }

    private JsonObject appStyle() {
        JsonObject st = obj("appHeaderBackgroundColor", "#1565C0", "appHeaderForegroundColor", "#FFFFFF",
                "logoBackgroundColor", "#FFFFFF", "logoForegroundColor", "#1565C0", "menuBadgeBackgroundColor", "#D32F2F",
                "menuBadgeForegroundColor", "#FFFFFF", "menuBarBackgroundColor", "#FFFFFF", "menuItemBackgroundColor", "#FFFFFF",
                "menuItemForegroundColor", "#212121", "subMenuBackgroundColor", "#F5F5F5", "subMenuForegroundColor", "#212121",
                "tabBarSelectedBackgroundColor", "#1565C0", "tabBarSelectedForegroundColor", "#FFFFFF",
                "buttonBackgroundColor", "#1565C0", "buttonForegroundColor", "#FFFFFF");
        st.add("logo", obj("android", "", "visibility", 0));
        st.add("appUILabelLangs", new JsonArray());
        for (Map.Entry<String, JsonElement> e : s.style.entrySet()) st.add(e.getKey(), e.getValue().deepCopy());
        return st;
    }

    private static JsonObject allTrue(String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) o.addProperty(n, true);
        return o;
    }

    private JsonObject appPermissions() {
        JsonObject f = s.features();
        JsonObject p = obj("id", 1, "isDefault", true, "name", "Default");
        p.add("contentEvent", allTrue("canComment", "canViewComment", "canLike"));
        p.add("contentPost", allTrue("canCommentOnOther", "canCommentOnOwn", "canFlagUserSubmitted", "canLike", "canSubmit",
                "canViewCommentsForOther", "canViewCommentsForOwn", "showUsersContentPostInProfile"));
        p.add("contentProduct", allTrue("canComment", "canViewComment", "canLike"));
        JsonObject rec = allTrue("canRecognizeAnyone", "canRecognizePeers", "canRecognizeTeam", "canSubmit", "canViewCommentsForOther",
                "canViewCommentsForOwn", "showUsersRecognitionInProfile", "showRecognitions", "canLike", "autoActivavteUserSubmittedPost");
        rec.addProperty("maximumPointsPerMonth", 1000);
        rec.addProperty("maximumRecognitionPerMonth", 50);
        rec.addProperty("maximumUsersPerRecogntion", 10);
        p.add("contentRecognition", rec);
        p.add("gamification", allTrue("displayClaimRewardsOnUserProfile", "showPointOnUserProfile"));
        p.add("homeScreenSorting", allTrue("groupRecognition", "showGlobalFeed", "showMyFeed", "showTreadingFeed"));
        JsonObject msg = allTrue("showMessageButtonInUserProfile", "showSendMessageInFloatingButton");
        msg.addProperty("canSendAndReceiveMessages", f.get("chat").getAsBoolean());
        p.add("messages", msg);
        p.add("socialPost", allTrue("canCommentOnOther", "canCommentOnOwn", "canSubmit", "canView", "canLike",
                "canViewCommentsForOther", "canViewCommentsForOwn", "showUsersSocialPostInProfile"));
        p.add("contentMilestone", allTrue("canLikeMilestones", "canWishMilestones", "canViewMilestones"));
        JsonObject tabs = new JsonObject();
        String[][] tabFeatures = {{"content", "posts"}, {"social", "social"}, {"chat", "chat"}, {"recognition", "recognitions"}};
        for (int i = 0; i < tabFeatures.length; i++) {
            JsonObject t = obj("enabled", f.get(tabFeatures[i][1]).getAsBoolean(), "combineSocial", false, "order", i + 1);
            t.add("sort", allTrue("recent", "trending", "relevance"));
            t.add("filter", allTrue("myTeam", "given", "received"));
            tabs.add(tabFeatures[i][0], t);
        }
        p.add("appTab", tabs);
        JsonObject search = new JsonObject();
        search.add("content", obj("enabled", true, "order", 1));
        search.add("user", obj("enabled", true, "order", 2));
        p.add("search", search);
        for (Map.Entry<String, JsonElement> e : s.permissions.entrySet()) {
            if (!e.getValue().isJsonObject()) continue;
            JsonObject target = p.has(e.getKey()) && p.get(e.getKey()).isJsonObject() ? p.getAsJsonObject(e.getKey()) : new JsonObject();
            for (Map.Entry<String, JsonElement> v : e.getValue().getAsJsonObject().entrySet()) target.add(v.getKey(), v.getValue().deepCopy());
            p.add(e.getKey(), target);
        }
        return p;
    }

    private JsonObject appHub() {
        JsonObject h = obj("id", s.tenant.get("id").getAsInt(), "name", s.tenant.get("name").getAsString(),
                "domain", s.tenant.get("domain").getAsString(), "description", s.tenant.has("description") ? s.tenant.get("description").getAsString() : "", "active", true, "activatedDate", now(),
                "appKey", s.tenant.get("tenant").getAsString(), "baseUrl", s.url("/"),
                "isTosEnable", activeTos() != null, "isAppReferralEnabled", true, "signupType", 0, "website", "",
                "supportEmail", s.tenant.get("supportEmail").getAsString());
        h.add("features", s.features().deepCopy());
        h.add("logoImage", JsonNull.INSTANCE);
        h.add("bannerImage", JsonNull.INSTANCE);
        return h;
    }

    private int badgeCount(JsonObject menu, int me) {
        int type = menu.get("appMenuType").getAsInt();
        Set<Integer> seen = s.viewed.getOrDefault(me, Collections.emptySet());
        int n = 0;
        for (JsonObject i : s.items.values()) {
            String k = kind(i);
            int id = i.get("id").getAsInt();
            boolean counts;
            if (type == 15) counts = SOCIAL.equals(k) && !seen.contains(id) && !isMine(i, me);
            else if (type == 3 || type == 4 || type == 11) counts = SURVEY.equals(k) && i.get("type").getAsInt() == (type == 4 ? 9 : type == 3 ? 10 : 11) && !submittedBy(id, me);
            else if (type == 6) counts = false;
            else counts = (CONTENT.equals(k) || EVENT.equals(k) || PRODUCT.equals(k)) && !seen.contains(id) && !isMine(i, me);
            if (counts) n++;
        }
        return n;
    }

    private static boolean isMine(JsonObject i, int me) {
        return i.has("_authorId") && i.get("_authorId").getAsInt() == me;
    }

    private boolean submittedBy(int surveyId, int me) {
        for (JsonObject sub : s.submissions.getOrDefault(surveyId, Collections.emptyList())) {
            if (sub.get("_userId").getAsInt() == me) return true;
        }
        return false;
    }

    private void hub(Router r) {
        r.on("GET", "app/hub", c -> {
            synchronized (s.lock) {
                return appHub();
            }
        });
        r.open("GET", "app/hub/encryption", c -> {
            synchronized (s.lock) {
                if (s.encryptionKeys == null) {
                    java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
                    g.initialize(2048);
                    s.encryptionKeys = g.generateKeyPair();
                }
                return obj("encryptionPubKey", Base64.getEncoder().encodeToString(s.encryptionKeys.getPublic().getEncoded()));
            }
        });
        r.open("GET", "app/hub/app-update", c -> {
            synchronized (s.lock) {
                if (s.appUpdate != null) return s.appUpdate.deepCopy();
                // No version published: the details carry no build number, so the app sees no update.
                JsonObject none = obj("appType", s.tenant.get("appType").getAsInt(), "androidUrl", "");
                none.add("appDetails", obj("appTitle", s.tenant.get("name").getAsString(), "appDescription", ""));
                return none;
            }
        });
        r.on("GET", "app/hub/app-referral", c -> {
            synchronized (s.lock) {
                JsonObject u = s.user(c.userId);
                String code = u.get("referralCode").getAsString();
                int referred = 0;
                for (JsonObject o : s.users.values()) if (code.equals(str(o, "_referredBy"))) referred++;
                return obj("id", c.userId, "appReferralUrl", s.url("/r/" + code), "appReferralTitle", "Join " + s.tenant.get("name").getAsString(),
                        "appReferralText", s.displayName(c.userId) + " invites you to " + s.tenant.get("name").getAsString(),
                        "isAppReferralEnabled", true, "appReferralCode", code, "referralLimit", 10, "referralCounter", referred);
            }
        });
        r.on("POST", "app/hub/user/register-device", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                String deviceId = str(b, "deviceId");
                if (deviceId == null || deviceId.isEmpty()) throw new Router.ApiError(400, "deviceId required");
                JsonObject d = b.deepCopy();
                d.addProperty("userId", c.userId);
                d.addProperty("registeredOn", now());
                s.devices.put(deviceId, d);
                return d;
            }
        });
        r.on("DELETE", "app/hub/user/device", c -> {
            synchronized (s.lock) {
                String deviceId = str(c.jsonObject(), "deviceId");
                JsonObject d = deviceId == null ? null : s.devices.remove(deviceId);
                if (d == null) throw new Router.ApiError(404, "Device not registered");
                return d;
            }
        });
        r.on("GET", "app/hub-language", c -> {
            synchronized (s.lock) {
                JsonArray a = new JsonArray();
                for (JsonObject l : s.languages.values()) a.add(strip(l));
                return a;
            }
        });
        r.on("GET", "app/user/apppermission", c -> {
            synchronized (s.lock) {
                return appPermissions();
            }
        });
        r.on("GET", "app/ui", c -> {
            synchronized (s.lock) {
                return appStyle();
            }
        });
        r.on("GET", "app/tos", c -> {
            synchronized (s.lock) {
                JsonObject t = activeTos();
                if (t == null) return JsonNull.INSTANCE;
                JsonObject v = strip(t);
                v.addProperty("isAccepted", t.get("id").getAsInt() == s.acceptedTos.getOrDefault(c.userId, -1));
                return v;
            }
        });
        r.on("POST", "app/tos/{id}", c -> {
            synchronized (s.lock) {
                JsonObject t = s.termsOfService.get(c.pi("id"));
                if (t == null || !t.get("isActive").getAsBoolean()) throw new Router.ApiError(404, "Terms not found");
                s.acceptedTos.put(c.userId, t.get("id").getAsInt());
                JsonObject v = strip(t);
                v.addProperty("isAccepted", true);
                return v;
            }
        });
        r.on("GET", "app/menu", c -> {
            synchronized (s.lock) {
                JsonArray a = new JsonArray();
                for (JsonObject m : s.menus.values()) {
                    JsonObject v = strip(m);
                    v.addProperty("badgeCount", badgeCount(m, c.userId));
                    if (m.get("appMenuType").getAsInt() == 15) {
                        JsonArray chs = new JsonArray();
                        for (int id : s.channels.keySet()) chs.add(s.channelView(id, c.userId));
                        v.add("socialChannelList", chs);
                    }
                    if (m.get("appMenuType").getAsInt() == 6) v.add("leaderBoardList", leaderboardList(c.userId));
                    a.add(v);
                }
                return a;
            }
        });
        r.on("GET", "app/menu/badges", c -> {
            synchronized (s.lock) {
                JsonArray a = new JsonArray();
                for (JsonObject m : s.menus.values()) {
                    a.add(obj("id", m.get("id").getAsInt(), "count", badgeCount(m, c.userId)));
                    for (JsonElement sub : m.getAsJsonArray("subMenus")) a.add(obj("id", sub.getAsJsonObject().get("id").getAsInt(), "count", badgeCount(sub.getAsJsonObject(), c.userId)));
                }
                return a;
            }
        });
        r.on("GET", "app/menu/{menuId}", c -> {
            synchronized (s.lock) {
                JsonObject m = s.menus.get(c.pi("menuId"));
                if (m == null) throw new Router.ApiError(404, "Menu not found");
                JsonArray chs = new JsonArray();
                for (int id : s.channels.keySet()) chs.add(s.channelView(id, c.userId));
                return obj("id", m.get("id").getAsInt(), "socialChannels", chs);
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Feeds
    // ---------------------------------------------------------------------------------------
    private boolean visible(JsonObject i, int me) {
        if (!SOCIAL.equals(kind(i))) return true;
        JsonElement ch = i.get("_channelId");
        if (ch == null || ch.isJsonNull()) return true;
        JsonObject channel = s.channels.get(ch.getAsInt());
        return channel != null && (channel.get("isPublic").getAsBoolean() || s.channelMembers.get(ch.getAsInt()).contains(me));
    }

    private String textOf(JsonObject i) {
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"title", "caption", "description", "postText"}) {
            String v = str(i, k);
            if (v != null) b.append(v).append(' ');
        }
        if (i.has("_authorId")) b.append(s.displayName(i.get("_authorId").getAsInt()));
        return b.toString();
    }

    private List<JsonObject> sortedFeed(List<JsonObject> feed, Router.Call c) {
        // sort 2 = trending: most liked and commented first; otherwise newest first (already).
        if (c.qi("sort", 0) == 2) {
            List<JsonObject> copy = new ArrayList<>(feed);
            copy.sort(Comparator.comparingInt((JsonObject e) -> {
                JsonObject o = e.has("object") ? e.getAsJsonObject("object") : e;
                return o.get("likeCount").getAsInt() + o.get("commentCount").getAsInt();
            }).reversed());
            return copy;
        }
        return feed;
    }

    private JsonObject featuredItem(JsonObject i, int me) {
        JsonObject v = s.view(i, me);
        JsonObject f = obj("id", i.get("id").getAsInt(), "title", str(i, "title"), "featured", true, "type", i.get("type").getAsInt(),
                "canManagerSubmitForReportees", false);
        f.add("image", v.has("image") ? v.get("image") : JsonNull.INSTANCE);
        return f;
    }

    private JsonArray featured(int me, Integer type, String... kinds) {
        JsonArray a = new JsonArray();
        for (JsonObject i : s.items.values()) {
            if (!i.has("featured") || !i.get("featured").getAsBoolean()) continue;
            if (!Arrays.asList(kinds).contains(kind(i))) continue;
            if (type != null && i.has("type") && i.get("type").getAsInt() != type && !RECOGNITION.equals(kind(i))) continue;
            a.add(featuredItem(i, me));
        }
        return a;
    }

    private void feeds(Router r) {
        r.on("GET", "app/unifiedfeed", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                String search = c.q("search");
                return page(sortedFeed(s.feed(me, i -> visible(i, me) && matches(search, textOf(i)), FEED_KINDS), c), offset(c), limit(c));
            }
        });
        r.on("POST", "app/unifiedfeed/search", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                JsonObject b = c.jsonObject();
                String search = str(b, "search");
                Set<Integer> channelIds = ints(b.get("socialChannelIds"));
                Set<Integer> categoryIds = ints(b.get("categoryIds"));
                List<JsonObject> all = s.feed(me, i -> visible(i, me) && matches(search, textOf(i))
                        && (channelIds.isEmpty() || (SOCIAL.equals(kind(i)) && i.get("_channelId").isJsonPrimitive() && channelIds.contains(i.get("_channelId").getAsInt())))
                        && (categoryIds.isEmpty() || (i.has("_categoryId") && categoryIds.contains(i.get("_categoryId").getAsInt()))), FEED_KINDS);
                int lim = b.has("limit") && !b.get("limit").isJsonNull() ? b.get("limit").getAsInt() : 10;
                int off = b.has("offset") && !b.get("offset").isJsonNull() ? b.get("offset").getAsInt() : 0;
                return page(all, off, lim);
            }
        });
        r.on("POST", "app/unifiedfeed/poll", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                JsonObject b = c.jsonObject();
                JsonObject out = new JsonObject();
                out.add("unifiedfeed", pollSection(b, "unifiedfeed", me, FEED_KINDS));
                out.add("content", pollSection(b, "content", me, CONTENT, EVENT, PRODUCT));
                out.add("social", pollSection(b, "social", me, SOCIAL));
                out.add("recognition", pollSection(b, "recognition", me, RECOGNITION));
                List<JsonObject> today = todaysMilestones();
                boolean birthdays = false, anniversaries = false;
                for (JsonObject m : today) {
                    if (m.get("milestoneType").getAsInt() == 1) birthdays = true;
                    else anniversaries = true;
                }
                out.add("milestone", obj("hasBirthdays", birthdays, "hasAnniversaries", anniversaries));
                out.add("primaryStatus", obj("completed", true));
                out.add("secondaryStatus", obj("completed", true));
                return out;
            }
        });
        r.on("GET", "app/feed/content", c -> {
            synchronized (s.lock) {
                String search = c.q("search");
                return page(sortedFeed(s.feed(c.userId, i -> matches(search, textOf(i)), CONTENT, EVENT, PRODUCT), c), offset(c), limit(c));
            }
        });
        r.on("GET", "app/feed/content/featured", c -> {
            synchronized (s.lock) {
                return featured(c.userId, null, CONTENT, EVENT, PRODUCT);
            }
        });
        r.on("GET", "app/feed/social", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                java.util.function.Predicate<JsonObject> f = socialFilter(c, me);
                return page(sortedFeed(s.feed(me, f, SOCIAL), c), offset(c), limit(c));
            }
        });
        r.on("GET", "app/feed/recognitions", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                Set<Integer> types = new HashSet<>();
                for (String t : c.qAll("recognitionTypeIds")) types.add(Integer.parseInt(t));
                int tab = c.qi("tabFilter", 0);
                return page(sortedFeed(s.feed(me, i -> (types.isEmpty() || types.contains(i.getAsJsonObject("recognitionType").get("id").getAsInt()))
                        && recognitionTab(i, me, tab), RECOGNITION), c), offset(c), limit(c));
            }
        });
        r.on("GET", "app/feed/recognitions/featured", c -> {
            synchronized (s.lock) {
                return featured(c.userId, null, RECOGNITION);
            }
        });
        r.on("GET", "app/feed/milestones", c -> {
            synchronized (s.lock) {
                return page(milestoneGroups(c.qi("tabFilter", 0)), offset(c), limit(c));
            }
        });
        r.on("POST", "app/feed/milestones/search", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                int type = b.has("milestoneTypeId") ? b.get("milestoneTypeId").getAsInt() : 0;
                int filter = b.has("filter") ? b.get("filter").getAsInt() : 0;
                String search = str(b, "search");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : milestoneItems(filter)) {
                    if (type != 0 && m.get("milestoneType").getAsInt() != type) continue;
                    if (!s.userMatches(s.user(m.get("_userId").getAsInt()), search)) continue;
                    out.add(s.view(m, c.userId));
                }
                return page(out, b.has("offset") ? b.get("offset").getAsInt() : 0, 10);
            }
        });
        r.on("GET", "app/bookmark", c -> {
            synchronized (s.lock) {
                Set<Integer> mine = s.bookmarksOf(c.userId);
                return page(s.feed(c.userId, i -> mine.contains(i.get("id").getAsInt())), offset(c), limit(c));
            }
        });
    }

    /** tabFilter of recognition feeds: 1 given by me, 2 received by me, 3 my team, else all. */
    private boolean recognitionTab(JsonObject i, int me, int tab) {
        Set<Integer> rec = ints(i.get("_recognized"));
        switch (tab) {
            case 1:
                return i.get("_authorId").getAsInt() == me;
            case 2:
                return rec.contains(me);
            case 3: {
                for (int u : rec) {
                    JsonObject o = s.users.get(u);
                    if (o != null && o.has("_managerId") && o.get("_managerId").getAsInt() == me) return true;
                }
                return false;
            }
            default:
                return true;
        }
    }

    private JsonObject pollSection(JsonObject b, String name, int me, String... kinds) {
        JsonObject req = b.has(name) && b.get(name).isJsonObject() ? b.getAsJsonObject(name) : new JsonObject();
        int lastId = req.has("lastItemId") && !req.get("lastItemId").isJsonNull() ? req.get("lastItemId").getAsInt() : Integer.MAX_VALUE;
        java.util.Date lastDate = BackendServer.parseDate(str(req, "lastItemDate"));
        int n = 0;
        for (JsonObject i : s.items.values()) {
            if (!Arrays.asList(kinds).contains(kind(i)) || !visible(i, me) || isMine(i, me)) continue;
            boolean newer = i.get("id").getAsInt() > lastId
                    || (lastDate != null && lastId == Integer.MAX_VALUE && i.get("_created").getAsLong() > lastDate.getTime());
            if (newer) n++;
        }
        return obj("shouldRefresh", n > 0, "numNewItems", n);
    }

    static Set<Integer> ints(JsonElement e) {
        Set<Integer> out = new LinkedHashSet<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) out.add(x.getAsInt());
                else if (x.isJsonObject() && x.getAsJsonObject().has("id")) out.add(x.getAsJsonObject().get("id").getAsInt());
            }
        } else if (e.isJsonPrimitive()) {
            for (String part : e.getAsString().split(",")) {
                if (!part.trim().isEmpty()) out.add(Integer.parseInt(part.trim()));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Social channels and posts
    // ---------------------------------------------------------------------------------------
    private void social(Router r) {
        r.on("GET", "app/social/channels", c -> {
            synchronized (s.lock) {
                String search = c.q("search");
                boolean joined = "true".equals(c.q("isMember")) || "1".equals(c.q("joined"));
                List<JsonObject> out = new ArrayList<>();
                for (int id : s.channels.keySet()) {
                    JsonObject v = s.channelView(id, c.userId);
                    if (!matches(search, str(v, "name"), str(v, "description"))) continue;
                    if (joined && !v.get("isMember").getAsBoolean()) continue;
                    out.add(v);
                }
                return page(out, offset(c), c.qi("limit", 20));
            }
        });
        r.on("GET", "app/social/channels/{id}", c -> {
            synchronized (s.lock) {
                return s.channelView(c.pi("id"), c.userId);
            }
        });
        r.on("POST", "app/social/channels/{id}/join", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                JsonObject ch = s.channels.get(id);
                if (ch == null) throw new Router.ApiError(404, "Channel not found");
                boolean status = !c.jsonObject().has("status") || c.jsonObject().get("status").getAsBoolean();
                if (status) {
                    if (!ch.get("isPublic").getAsBoolean()) throw new Router.ApiError(403, "This channel is private");
                    s.channelMembers.get(id).add(c.userId);
                } else {
                    s.channelMembers.get(id).remove(c.userId);
                }
                return s.channelView(id, c.userId);
            }
        });
        r.on("POST", "app/social/channels/{id}/join-request", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                if (!s.channels.containsKey(id)) throw new Router.ApiError(404, "Channel not found");
                boolean status = !c.jsonObject().has("status") || c.jsonObject().get("status").getAsBoolean();
                if (status) s.channelJoinRequests.get(id).add(c.userId);
                else s.channelJoinRequests.get(id).remove(c.userId);
                return s.channelView(id, c.userId);
            }
        });
        r.on("DELETE", "app/social/channels/{id}/leave-channel", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                if (!s.channels.containsKey(id)) throw new Router.ApiError(404, "Channel not found");
                if (!s.channelMembers.get(id).remove(c.userId)) throw new Router.ApiError(400, "Not a member");
                return s.channelView(id, c.userId);
            }
        });
        r.on("GET", "app/social/posts", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                List<JsonObject> all = s.itemsOf(me, socialFilter(c, me), SOCIAL);
                return page(sortedFeed(all, c), offset(c), limit(c));
            }
        });
        r.on("POST", "app/social/posts", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                Integer channelId = b.has("channelId") && !b.get("channelId").isJsonNull() ? b.get("channelId").getAsInt() : null;
                if (channelId != null && channelId > 0) {
                    JsonObject ch = s.channels.get(channelId);
                    if (ch == null) throw new Router.ApiError(404, "Channel not found");
                    boolean member = s.channelMembers.get(channelId).contains(c.userId);
                    if (!ch.get("canPostInChannel").getAsBoolean() && !member) throw new Router.ApiError(403, "You can't post in this channel");
                    if (!ch.get("isPublic").getAsBoolean() && !member) throw new Router.ApiError(403, "You are not a member of this channel");
                }
                String text = str(b, "postText");
                JsonArray mediaIds = b.has("mediaIds") && b.get("mediaIds").isJsonArray() ? b.getAsJsonArray("mediaIds") : null;
                JsonElement giphy = b.has("giphy") && b.get("giphy").isJsonObject() ? b.get("giphy") : null;
                if ((text == null || text.trim().isEmpty()) && (mediaIds == null || mediaIds.size() == 0) && giphy == null) {
                    throw new Router.ApiError(400, "Write something to post");
                }
                int id = s.createSocialPost(c.userId, channelId, text, mediaIds, giphy, str(b, "urlPreview"));
                JsonObject p = s.items.get(id);
                p.add("_tagged", b.has("taggedUsers") ? b.get("taggedUsers").deepCopy() : new JsonArray());
                for (int u : ints(b.get("taggedUsers"))) {
                    if (s.users.containsKey(u) && u != c.userId) s.notify(u, s.displayName(c.userId) + " mentioned you in a post", id);
                }
                if (str(b, "langCode") != null) p.addProperty("langCode", str(b, "langCode"));
                return postView(p, c.userId);
            }
        });
        r.on("GET", "app/social/posts/link-preview", c -> {
            String u = c.q("url");
            okhttp3.HttpUrl url = u == null ? null : okhttp3.HttpUrl.parse(u.startsWith("http") ? u : "https://" + u);
            if (url == null) throw new Router.ApiError(400, "Invalid url");
            String last = url.pathSegments().isEmpty() ? "" : url.pathSegments().get(url.pathSegments().size() - 1);
            String title = last.isEmpty() ? url.host() : last.replaceAll("[-_]+", " ").replaceAll("\\.[A-Za-z0-9]+$", "");
            return obj("url", url.toString(), "domain", url.host(), "title", title, "description", url.encodedPath(), "image", "");
        });
        r.on("GET", "app/social/posts/user", c -> {
            synchronized (s.lock) {
                return page(s.searchUsers(c.q("search"), c.userId, true, null), offset(c), limit(c));
            }
        });
        r.on("GET", "app/social/posts/{id}", c -> {
            synchronized (s.lock) {
                JsonObject p = s.item(c.pi("id"));
                if (!SOCIAL.equals(kind(p)) || !visible(p, c.userId)) throw new Router.ApiError(404, "Post not found");
                s.viewed.computeIfAbsent(c.userId, k -> new HashSet<>()).add(p.get("id").getAsInt());
                return postView(p, c.userId);
            }
        });
        r.on("PUT", "app/social/posts/{id}", c -> {
            synchronized (s.lock) {
                JsonObject p = s.item(c.pi("id"));
                if (!SOCIAL.equals(kind(p))) throw new Router.ApiError(404, "Post not found");
                if (!isMine(p, c.userId)) throw new Router.ApiError(403, "Only the author can edit this post");
                JsonObject b = c.jsonObject();
                if (b.has("postText")) s.setPostText(p, str(b, "postText"));
                if (b.has("mediaIds") && b.get("mediaIds").isJsonArray()) p.add("media", s.mediaFor(b.getAsJsonArray("mediaIds")));
                if (b.has("giphy")) p.add("giphy", b.get("giphy").deepCopy());
                if (b.has("urlPreview")) p.add("urlPreview", b.get("urlPreview").deepCopy());
                if (b.has("channelId") && !b.get("channelId").isJsonNull()) p.add("_channelId", b.get("channelId").deepCopy());
                p.addProperty("edited", true);
                return postView(p, c.userId);
            }
        });
        r.on("DELETE", "app/social/posts/{id}", c -> {
            synchronized (s.lock) {
                JsonObject p = s.item(c.pi("id"));
                if (!SOCIAL.equals(kind(p))) throw new Router.ApiError(404, "Post not found");
                if (!isMine(p, c.userId) && !s.user(c.userId).get("isAdmin").getAsBoolean()) {
                    throw new Router.ApiError(403, "Only the author can delete this post");
                }
                JsonObject v = postView(p, c.userId);
                removeItem(p.get("id").getAsInt());
                return v;
            }
        });
        r.on("GET", "app/social/posts/{id}/translate", c -> {
            synchronized (s.lock) {
                JsonObject p = s.item(c.pi("id"));
                // No translation service here: the text comes back in its own language.
                return obj("id", p.get("id").getAsInt(), "translatedText", str(p, "postText"), "type", "social");
            }
        });
    }

    /**
     * The social post filters the app sends (SocialFeedFragment, SocialChannelDetailsViewModel):
     * socialChannelId / channelId, hashTag, userId, search, userGroupIds ("[1, 2]": authors in
     * those groups) and segmented (authors sharing a user group with me).
     */
    private java.util.function.Predicate<JsonObject> socialFilter(Router.Call c, int me) {
        String channel = c.q("socialChannelId") != null ? c.q("socialChannelId") : c.q("channelId");
        String search = c.q("search");
        String tag = c.q("hashTag") != null ? c.q("hashTag") : c.q("hashtag");
        String user = c.q("userId");
        Set<Integer> authors = null;
        if (c.q("userGroupIds") != null) {
            authors = new HashSet<>();
            for (String part : c.q("userGroupIds").replaceAll("[^0-9,]", "").split(",")) {
                if (part.isEmpty()) continue;
                JsonObject g = s.userGroups.get(Integer.parseInt(part));
                if (g != null) authors.addAll(ints(g.get("_members")));
            }
        } else if ("true".equals(c.q("segmented"))) {
            Set<Integer> mates = new HashSet<>();
            boolean inAny = false;
            for (JsonObject g : s.userGroups.values()) {
                Set<Integer> members = ints(g.get("_members"));
                if (members.contains(me)) {
                    inAny = true;
                    mates.addAll(members);
                }
            }
            if (inAny) authors = mates;
        }
        final Set<Integer> allowed = authors;
        return i -> visible(i, me)
                && (channel == null || channel.isEmpty() || (i.get("_channelId").isJsonPrimitive() && channel.equals(i.get("_channelId").getAsString())))
                && (user == null || user.equals(i.get("_authorId").getAsString()))
                && (tag == null || tag.isEmpty() || hasTag(i, tag))
                && (allowed == null || allowed.contains(i.get("_authorId").getAsInt()))
                && matches(search, textOf(i));
    }

    private boolean hasTag(JsonObject i, String tag) {
        String t = tag.startsWith("#") ? tag.substring(1) : tag;
        for (JsonElement e : i.getAsJsonArray("hashtags")) if (e.getAsString().equalsIgnoreCase(t)) return true;
        return false;
    }

    private JsonObject postView(JsonObject p, int me) {
        return s.view(p, me);
    }

    private void removeItem(int id) {
        s.items.remove(id);
        s.comments.values().removeIf(cm -> cm.get("_itemId").getAsInt() == id);
        s.likes.remove(id);
        for (Set<Integer> b : s.bookmarks.values()) b.remove(id);
    }

    // ---------------------------------------------------------------------------------------
    // Comments, replies, likes, bookmarks, flags, acknowledge, share
    // ---------------------------------------------------------------------------------------
    private JsonObject newComment(int itemId, Integer parentId, int me, JsonObject b) {
        String text = str(b, "comment");
        JsonArray mediaIds = b.has("mediaIds") && b.get("mediaIds").isJsonArray() ? b.getAsJsonArray("mediaIds") : null;
        boolean hasGiphy = b.has("giphy") && b.get("giphy").isJsonObject();
        if ((text == null || text.trim().isEmpty()) && (mediaIds == null || mediaIds.size() == 0) && !hasGiphy) {
            throw new Router.ApiError(400, "Write a comment");
        }
        int id = s.ids.incrementAndGet();
        JsonObject cm = obj("id", id, "comment", text == null ? "" : text, "commentedOn", now(), "langCode", "en",
                "postedAsAdmin", b.has("postedAsAdmin") && b.get("postedAsAdmin").getAsBoolean(), "isEdited", false, "status", 1,
                "_itemId", itemId, "_authorId", me);
        if (parentId != null) cm.addProperty("_parentId", parentId);
        cm.add("medias", s.mediaFor(mediaIds));
        cm.add("giphy", hasGiphy ? b.get("giphy").deepCopy() : JsonNull.INSTANCE);
        cm.add("mentionedUsers", b.has("mentionUsers") && b.get("mentionUsers").isJsonArray() ? b.get("mentionUsers").deepCopy() : new JsonArray());
        s.comments.put(id, cm);
        for (int u : ints(b.get("mentionUsers"))) {
            if (u != me && s.users.containsKey(u)) s.notify(u, s.displayName(me) + " mentioned you in a comment", itemId);
        }
        return cm;
    }

    private JsonObject comment(int id) {
        JsonObject cm = s.comments.get(id);
        if (cm == null) throw new Router.ApiError(404, "Comment not found");
        return cm;
    }

    private void checkOwnerOrAdmin(JsonObject o, int me) {
        if (o.get("_authorId").getAsInt() != me && !s.user(me).get("isAdmin").getAsBoolean()) {
            throw new Router.ApiError(403, "Not allowed");
        }
    }

    private void notifyAuthor(JsonObject target, int me, String what, int itemId) {
        if (!target.has("_authorId")) return;
        int author = target.get("_authorId").getAsInt();
        if (author != me && s.users.containsKey(author)) s.notify(author, s.displayName(me) + " " + what, itemId);
    }

    private Object likers(int id, Router.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (int u : s.likesOf(id)) {
            JsonObject sum = s.userSummary(u);
            if (sum != null) out.add(sum);
        }
        if (out.isEmpty()) return Router.json(200, new JsonObject()); // no one yet: no data, which the app reads as none (LikesViewModel.extractUserList)
        return page(out, offset(c), limit(c));
    }

    private void actions(Router r) {
        r.on("GET", "app/content/action/{id}/comment", c -> {
            synchronized (s.lock) {
                int itemId = c.pi("id");
                s.item(itemId);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject cm : s.comments.values()) {
                    if (cm.get("_itemId").getAsInt() == itemId && !cm.has("_parentId")) out.add(s.commentView(cm, c.userId));
                }
                Collections.reverse(out);
                return page(out, offset(c), limit(c));
            }
        });
        r.on("POST", "app/content/action/{id}/comment", c -> {
            synchronized (s.lock) {
                int itemId = c.pi("id");
                JsonObject item = s.item(itemId);
                JsonObject cm = newComment(itemId, null, c.userId, c.jsonObject());
                notifyAuthor(item, c.userId, MILESTONE.equals(kind(item)) ? "sent you a wish" : "commented on your post", itemId);
                if (MILESTONE.equals(kind(item))) {
                    int who = item.get("_userId").getAsInt();
                    if (who != c.userId) s.notify(who, s.displayName(c.userId) + " sent you a wish", itemId);
                }
                return s.commentView(cm, c.userId);
            }
        });
        r.on("PUT", "app/content/action/{id}/comment/{commentId}", c -> {
            synchronized (s.lock) {
                JsonObject cm = comment(c.pi("commentId"));
                if (cm.get("_itemId").getAsInt() != c.pi("id")) throw new Router.ApiError(404, "Comment not found");
                if (cm.get("_authorId").getAsInt() != c.userId) throw new Router.ApiError(403, "Only the author can edit this comment");
                editComment(cm, c.jsonObject());
                return s.commentView(cm, c.userId);
            }
        });
        r.on("DELETE", "app/content/action/{id}/comment", c -> {
            synchronized (s.lock) {
                // The path id is the comment id (HubApiService.deleteContentComment).
                JsonObject cm = comment(c.pi("id"));
                checkOwnerOrAdmin(cm, c.userId);
                int id = cm.get("id").getAsInt();
                int itemId = cm.get("_itemId").getAsInt();
                s.comments.remove(id);
                s.comments.values().removeIf(x -> x.has("_parentId") && x.get("_parentId").getAsInt() == id);
                s.likes.remove(id);
                return obj("id", id, "commentCount", s.commentCount(itemId));
            }
        });
        r.on("GET", "app/content/action/comment/{commentId}/replies", c -> {
            synchronized (s.lock) {
                JsonObject cm = comment(c.pi("commentId"));
                int id = cm.get("id").getAsInt();
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject x : s.comments.values()) {
                    if (x.has("_parentId") && x.get("_parentId").getAsInt() == id) replies.add(s.commentView(x, c.userId));
                }
                JsonObject v = s.commentView(cm, c.userId);
                if (c.q("offset") == null) {
                    v.add("replies", Router.GSON.toJsonTree(replies));
                    return v;
                }
                Router.Page p = page(replies, offset(c), limit(c));
                v.add("replies", p.items);
                return new Router.Page(v, p.page);
            }
        });
        r.on("POST", "app/content/action/{contentId}/comment/{commentId}/reply", c -> {
            synchronized (s.lock) {
                JsonObject parent = comment(c.pi("commentId"));
                if (parent.has("_parentId")) throw new Router.ApiError(400, "Replies can't be nested");
                int itemId = parent.get("_itemId").getAsInt();
                JsonObject rep = newComment(itemId, parent.get("id").getAsInt(), c.userId, c.jsonObject());
                notifyAuthor(parent, c.userId, "replied to your comment", itemId);
                return s.commentView(rep, c.userId);
            }
        });
        r.on("PUT", "app/content/action/{contentId}/comment/{commentId}/reply/{replyId}", c -> {
            synchronized (s.lock) {
                JsonObject rep = comment(c.pi("replyId"));
                if (!rep.has("_parentId") || rep.get("_parentId").getAsInt() != c.pi("commentId")) throw new Router.ApiError(404, "Reply not found");
                if (rep.get("_authorId").getAsInt() != c.userId) throw new Router.ApiError(403, "Only the author can edit this reply");
                editComment(rep, c.jsonObject());
                return s.commentView(rep, c.userId);
            }
        });
        r.on("DELETE", "app/content/action/comment/{commentId}/reply/{replyId}", c -> {
            synchronized (s.lock) {
                JsonObject rep = comment(c.pi("replyId"));
                int parentId = c.pi("commentId");
                if (!rep.has("_parentId") || rep.get("_parentId").getAsInt() != parentId) throw new Router.ApiError(404, "Reply not found");
                checkOwnerOrAdmin(rep, c.userId);
                s.comments.remove(rep.get("id").getAsInt());
                int left = s.replyCount(parentId);
                JsonObject out = obj("id", rep.get("id").getAsInt(), "commentCount", left);
                out.add("parent", obj("parentId", parentId, "replyCount", left));
                return out;
            }
        });
        r.on("GET", "app/content/action/{id}/like", c -> {
            synchronized (s.lock) {
                s.item(c.pi("id"));
                return likers(c.pi("id"), c);
            }
        });
        r.on("POST", "app/content/action/{id}/like", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                JsonObject item = s.item(id);
                JsonObject b = c.jsonObject();
                boolean like = b.has("like") ? b.get("like").getAsBoolean() : !s.likesOf(id).contains(c.userId);
                if (like) {
                    if (s.likesOf(id).add(c.userId)) notifyAuthor(item, c.userId, "liked your post", id);
                } else {
                    s.likesOf(id).remove(c.userId);
                }
                return SOCIAL.equals(kind(item)) ? postView(item, c.userId) : s.view(item, c.userId);
            }
        });
        r.on("GET", "app/content/action/{contentId}/comment/{commentId}/like", c -> {
            synchronized (s.lock) {
                comment(c.pi("commentId"));
                return likers(c.pi("commentId"), c);
            }
        });
        r.on("POST", "app/content/action/{contentId}/comment/{commentId}/like", c -> {
            synchronized (s.lock) {
                JsonObject cm = comment(c.pi("commentId"));
                int id = cm.get("id").getAsInt();
                JsonObject b = c.jsonObject();
                boolean like = b.has("like") ? b.get("like").getAsBoolean() : !s.likesOf(id).contains(c.userId);
                if (like) {
                    if (s.likesOf(id).add(c.userId)) notifyAuthor(cm, c.userId, "liked your comment", cm.get("_itemId").getAsInt());
                } else {
                    s.likesOf(id).remove(c.userId);
                }
                return s.commentView(cm, c.userId);
            }
        });
        r.on("POST", "app/content/action/{id}/acknowledge", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                JsonObject item = s.item(id);
                s.acknowledged.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(c.userId);
                item.addProperty("canAcknowledge", true);
                return s.view(item, c.userId);
            }
        });
        r.on("POST", "app/content/action/{id}/share", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                JsonObject item = s.item(id);
                item.addProperty("_shares", (item.has("_shares") ? item.get("_shares").getAsInt() : 0) + 1);
                return obj("id", id, "shareLink", s.url("/l/" + (SOCIAL.equals(kind(item)) ? "s" : "n") + "-" + id));
            }
        });
        r.on("POST", "app/bookmark/{id}", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                JsonObject item = s.item(id);
                JsonObject b = c.jsonObject();
                boolean on = b.has("isBookmark") ? b.get("isBookmark").getAsBoolean() : !s.bookmarksOf(c.userId).contains(id);
                if (on) s.bookmarksOf(c.userId).add(id);
                else s.bookmarksOf(c.userId).remove(id);
                JsonObject v = s.view(item, c.userId);
                v.addProperty("isBookmark", on);
                return v;
            }
        });
        r.on("POST", "app/flag/{id}", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                JsonObject b = c.jsonObject();
                boolean flagged = !b.has("flagged") || b.get("flagged").getAsBoolean();
                JsonObject target;
                if (s.items.containsKey(id)) target = s.items.get(id);
                else if (s.comments.containsKey(id)) target = s.comments.get(id);
                else if (s.users.containsKey(id)) target = s.users.get(id);
                else throw new Router.ApiError(404, "Not found");
                s.flags.removeIf(f -> f.get("targetId").getAsInt() == id && f.get("userId").getAsInt() == c.userId);
                JsonObject f = obj("targetId", id, "userId", c.userId, "flagged", flagged, "comment", str(b, "comment"),
                        "type", b.has("type") ? b.get("type").getAsInt() : 0, "flaggedOn", now());
                s.flags.add(f);
                if (s.items.containsKey(id)) return s.view(target, c.userId);
                if (s.comments.containsKey(id)) return s.commentView(target, c.userId);
                return s.userView(id, c.userId);
            }
        });
        r.on("GET", "app/content/{contentId}/comment/{commentId}/translate", c -> {
            synchronized (s.lock) {
                JsonObject cm = comment(c.pi("commentId"));
                // No translation service here: the text comes back in its own language.
                return obj("id", cm.get("id").getAsInt(), "translatedText", str(cm, "comment"), "type", "comment");
            }
        });
    }

    private void editComment(JsonObject cm, JsonObject b) {
        if (b.has("comment")) cm.addProperty("comment", str(b, "comment"));
        if (b.has("giphy")) cm.add("giphy", b.get("giphy").deepCopy());
        if (b.has("mediaIds") && b.get("mediaIds").isJsonArray()) cm.add("medias", s.mediaFor(b.getAsJsonArray("mediaIds")));
        if (b.has("mentionUsers") && b.get("mentionUsers").isJsonArray()) cm.add("mentionedUsers", b.get("mentionUsers").deepCopy());
        cm.addProperty("isEdited", true);
    }

    // ---------------------------------------------------------------------------------------
    // Company content, events, products, categories
    // ---------------------------------------------------------------------------------------
    private JsonObject findItem(String idOrUuid, String... kinds) {
        JsonObject found = null;
        try {
            found = s.items.get(Integer.parseInt(idOrUuid));
        } catch (NumberFormatException e) {
            for (JsonObject i : s.items.values()) if (idOrUuid.equals(str(i, "uniqueId")) || idOrUuid.equals(str(i, "slug"))) found = i;
        }
        if (found == null || (kinds.length > 0 && !Arrays.asList(kinds).contains(kind(found)))) throw new Router.ApiError(404, "Not found");
        return found;
    }

    private JsonObject detail(Router.Call c, String id, String... kinds) {
        JsonObject i = findItem(id, kinds);
        s.viewed.computeIfAbsent(c.userId, k -> new HashSet<>()).add(i.get("id").getAsInt());
        return s.view(i, c.userId);
    }

    private boolean inCategories(JsonObject i, String categoryIds) {
        if (categoryIds == null || categoryIds.isEmpty()) return true;
        Set<Integer> ids = ints(new JsonPrimitive(categoryIds));
        return i.has("_categoryId") && ids.contains(i.get("_categoryId").getAsInt());
    }

    /** source: 1 = posted by me, otherwise everyone's. */
    private static boolean bySource(JsonObject i, int source, int me) {
        return source != 1 || isMine(i, me);
    }

    private JsonObject createContent(Router.Call c, String kind, int defaultType) {
        JsonObject b = c.jsonObject();
        String title = str(b, "title");
        if (title == null || title.trim().isEmpty()) title = str(b, "displayTitle");
        if ((title == null || title.trim().isEmpty()) && str(b, "description") == null) throw new Router.ApiError(400, "Add a title");
        int type = b.has("type") && !b.get("type").isJsonNull() ? b.get("type").getAsInt() : defaultType;
        JsonObject item = s.newContent(kind, type, title == null ? "" : title, str(b, "description") == null ? "" : str(b, "description"), c.userId);
        if (str(b, "caption") != null) item.addProperty("caption", str(b, "caption"));
        if (b.has("categoryId") && !b.get("categoryId").isJsonNull() && s.categories.containsKey(b.get("categoryId").getAsInt())) {
            item.add("category", strip(s.categories.get(b.get("categoryId").getAsInt())));
            item.addProperty("_categoryId", b.get("categoryId").getAsInt());
        }
        JsonArray mediaIds = new JsonArray();
        if (b.has("mediaIds") && b.get("mediaIds").isJsonArray()) mediaIds.addAll(b.getAsJsonArray("mediaIds"));
        if (b.has("imageId") && !b.get("imageId").isJsonNull()) mediaIds.add(b.get("imageId"));
        if (b.has("videoId") && !b.get("videoId").isJsonNull()) mediaIds.add(b.get("videoId"));
        JsonArray media = s.mediaFor(mediaIds);
        item.add("media", media);
        for (JsonElement m : media) {
            JsonObject mo = m.getAsJsonObject();
            if (mo.has("imageUrl")) item.add("image", obj("imageUrl", str(mo, "imageUrl"), "aspectRatio", 1.0));
        }
        if (b.has("featured") && !b.get("featured").isJsonNull()) item.addProperty("featured", b.get("featured").getAsBoolean());
        if (b.has("shouldAcknowledge") && !b.get("shouldAcknowledge").isJsonNull()) item.addProperty("canAcknowledge", b.get("shouldAcknowledge").getAsBoolean());
        if (b.has("status") && !b.get("status").isJsonNull()) item.addProperty("status", b.get("status").getAsInt());
        item.add("_tagged", b.has("taggedUsers") ? b.get("taggedUsers").deepCopy() : new JsonArray());
        if (b.has("asAdmin") && !b.get("asAdmin").isJsonNull() && b.get("asAdmin").getAsBoolean()) {
            if (!s.user(c.userId).get("isAdmin").getAsBoolean()) throw new Router.ApiError(403, "Only admins post as admin");
            for (String k : new String[]{"targetDisplays", "targetDisplayGroups", "attachedUserSegmentIds"}) {
                JsonArray ids = b.has(k) && b.get(k).isJsonArray() ? b.getAsJsonArray(k) : new JsonArray();
                for (JsonElement id : ids) if (!targetsOf(k).containsKey(id.getAsInt())) throw new Router.ApiError(400, "No such target " + id);
                item.add("_" + k, ids.deepCopy());
            }
            if (str(b, "publishedOn") != null) item.addProperty("publishedOn", str(b, "publishedOn"));
        }
        return item;
    }

    private Map<Integer, JsonObject> targetsOf(String key) {
        return key.equals("targetDisplays") ? s.displays : key.equals("targetDisplayGroups") ? s.displayGroups : s.userSegments;
    }

    private void content(Router r) {
        r.on("GET", "app/content", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                String type = c.q("type");
                String cats = c.q("categoryIds");
                int source = c.qi("source", 0);
                String search = c.q("search");
                String userId = c.q("userId");
                Router.Page p = page(sortedFeed(s.itemsOf(me, i -> (type == null || type.equals(i.get("type").getAsString()))
                        && inCategories(i, cats) && bySource(i, source, me) && matches(search, textOf(i))
                        && (userId == null || userId.equals(i.get("_authorId").getAsString())), CONTENT), c), offset(c), limit(c));
                p.extras.addProperty("canSubmit", appPermissions().getAsJsonObject("contentPost").get("canSubmit").getAsBoolean());
                return p;
            }
        });
        r.on("POST", "app/content", c -> {
            synchronized (s.lock) {
                return s.view(createContent(c, CONTENT, 1), c.userId);
            }
        });
        r.on("GET", "app/content/featured", c -> {
            synchronized (s.lock) {
                return featured(c.userId, c.q("type") == null ? null : c.qi("type", 0), CONTENT);
            }
        });
        r.on("GET", "app/content/legacy", c -> {
            synchronized (s.lock) {
                JsonObject i = s.items.get(c.qi("id", -1));
                if (i == null) throw new Router.ApiError(404, "Not found");
                String t = SOCIAL.equals(kind(i)) ? "s" : SURVEY.equals(kind(i)) ? "f" : RECOGNITION.equals(kind(i)) ? "k" : "n";
                return obj("targetId", String.valueOf(i.get("id").getAsInt()), "type", t, "jsonData", Router.GSON.toJson(s.view(i, c.userId)), "flags", 0);
            }
        });
        r.on("GET", "app/content/post/user/{userId}", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                int author = c.pi("userId");
                s.user(author);
                return page(sortedFeed(s.feed(me, i -> isMine(i, author) && visible(i, me), CONTENT, SOCIAL), c), offset(c), limit(c));
            }
        });
        r.on("GET", "app/content/event/{id}/rsvp", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                s.item(id);
                int status = c.qi("status", 1);
                List<JsonObject> out = new ArrayList<>();
                Map<Integer, Integer> map = s.rsvps.getOrDefault(id, Collections.emptyMap());
                int count = 0;
                for (int v : map.values()) if (v == 1) count++;
                for (Map.Entry<Integer, Integer> e : map.entrySet()) {
                    if (e.getValue() == status) {
                        JsonObject a = obj("status", e.getValue(), "rsvpCount", count);
                        a.add("attendee", s.userSummary(e.getKey()));
                        out.add(a);
                    }
                }
                return page(out, offset(c), limit(c));
            }
        });
        r.on("POST", "app/content/event/{id}/rsvp", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                JsonObject ev = s.item(id);
                if (!EVENT.equals(kind(ev))) throw new Router.ApiError(400, "Not an event");
                int status = c.jsonObject().has("rsvpStatus") ? c.jsonObject().get("rsvpStatus").getAsInt() : 1;
                Map<Integer, Integer> map = s.rsvps.computeIfAbsent(id, k -> new LinkedHashMap<>());
                int max = ev.get("maxAttendees").getAsInt();
                int going = 0;
                for (Map.Entry<Integer, Integer> e : map.entrySet()) if (e.getValue() == 1 && e.getKey() != c.userId) going++;
                if (status == 1 && max > 0 && going >= max) throw new Router.ApiError(400, "This event is full");
                map.put(c.userId, status);
                if (status == 1) going++;
                JsonObject a = obj("status", status, "rsvpCount", going);
                a.add("attendee", s.userSummary(c.userId));
                return a;
            }
        });
        r.on("GET", "app/content/{contentId}", c -> {
            synchronized (s.lock) {
                return detail(c, c.p("contentId"));
            }
        });
        r.on("PATCH", "app/content/{id}", c -> {
            synchronized (s.lock) {
                JsonObject i = s.item(c.pi("id"));
                checkOwnerOrAdmin(i, c.userId);
                i.addProperty("status", c.json().getAsInt());
                return s.view(i, c.userId);
            }
        });
        r.on("GET", "app/content-category", c -> {
            synchronized (s.lock) {
                JsonArray a = new JsonArray();
                for (JsonObject cat : s.categories.values()) {
                    if (c.q("type") == null || cat.get("_type").getAsInt() == c.qi("type", 0)) a.add(strip(cat));
                }
                return a;
            }
        });
        r.on("GET", "app/events", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                String cats = c.q("categoryIds");
                int source = c.qi("source", 0);
                Date from = BackendServer.parseDate(c.q("startedOn"));
                Date to = BackendServer.parseDate(c.q("endedOn"));
                boolean calendar = "true".equals(c.q("calenderView"));
                List<JsonObject> all = s.itemsOf(me, i -> inCategories(i, cats) && bySource(i, source, me) && inRange(i, from, to), EVENT);
                all.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "startedOn"))));
                if (calendar) return page(all, 0, Math.max(1, all.size()));
                return page(all, offset(c), limit(c));
            }
        });
        r.on("GET", "app/product", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                String cats = c.q("categoryIds");
                String search = c.q("search");
                List<JsonObject> all = s.itemsOf(me, i -> inCategories(i, cats) && matches(search, textOf(i), str(i, "sku")), PRODUCT);
                int sort = c.qi("sort", 0);
                if (sort == 1) all.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "title")).toLowerCase()));
                if (sort == 3) all.sort(Comparator.comparingDouble((JsonObject o) -> o.get("price").getAsDouble()));
                return page(all, offset(c), limit(c));
            }
        });
        r.on("GET", "app/product/featured", c -> {
            synchronized (s.lock) {
                return featured(c.userId, null, PRODUCT);
            }
        });
        r.on("GET", "app/product/barcode/{code}", c -> {
            synchronized (s.lock) {
                for (JsonObject i : s.items.values()) {
                    if (PRODUCT.equals(kind(i)) && c.p("code").equals(str(i, "sku"))) return detail(c, String.valueOf(i.get("id").getAsInt()));
                }
                throw new Router.ApiError(404, "No product found for " + c.p("code"));
            }
        });
        r.on("GET", "app/product/{contentId}", c -> {
            synchronized (s.lock) {
                return detail(c, c.p("contentId"), PRODUCT);
            }
        });
    }

    private static boolean inRange(JsonObject ev, Date from, Date to) {
        Date start = BackendServer.parseDate(str(ev, "startedOn"));
        Date end = BackendServer.parseDate(str(ev, "endedOn"));
        if (start == null) return from == null && to == null;
        if (end == null) end = start;
        if (from != null && end.before(from)) return false;
        return to == null || !start.after(to);
    }

    // ---------------------------------------------------------------------------------------
    // Recognitions
    // ---------------------------------------------------------------------------------------
    private int recognitionsThisMonth(int me) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        long start = cal.getTimeInMillis();
        int n = 0;
        for (JsonObject i : s.items.values()) {
            if (RECOGNITION.equals(kind(i)) && isMine(i, me) && i.get("_created").getAsLong() >= start) n++;
        }
        return n;
    }

    private void recognition(Router r) {
        r.on("GET", "app/recognition", c -> {
            synchronized (s.lock) {
                int me = c.userId;
                String filter = c.q("filter");
                String userId = c.q("userId");
                int source = c.qi("source", 0);
                return page(sortedFeed(s.itemsOf(me, i -> bySource(i, source, me) && recognitionFilter(i, filter,
                        userId == null ? me : Integer.parseInt(userId)), RECOGNITION), c), offset(c), limit(c));
            }
        });
        r.on("POST", "app/recognition", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                List<Integer> who = new ArrayList<>(ints(b.get("recognizedUserIds")));
                if (who.isEmpty()) who.addAll(ints(b.get("taggedUsers")));
                if (!b.has("recognitionTypeId") || b.get("recognitionTypeId").isJsonNull()) throw new Router.ApiError(400, "Choose a recognition type");
                int max = appPermissions().getAsJsonObject("contentRecognition").get("maximumRecognitionPerMonth").getAsInt();
                if (recognitionsThisMonth(c.userId) >= max) throw new Router.ApiError(400, "You reached this month's recognitions");
                JsonObject rec = s.createRecognition(c.userId, b.get("recognitionTypeId").getAsInt(), str(b, "title"), str(b, "description"), who);
                JsonArray mediaIds = b.has("mediaIds") && b.get("mediaIds").isJsonArray() ? b.getAsJsonArray("mediaIds") : null;
                rec.add("media", s.mediaFor(mediaIds));
                return s.view(rec, c.userId);
            }
        });
        r.on("GET", "app/recognition/featured", c -> {
            synchronized (s.lock) {
                return featured(c.userId, null, RECOGNITION);
            }
        });
        r.on("GET", "app/recognition/user", c -> {
            synchronized (s.lock) {
                return page(s.searchUsers(c.q("search"), c.userId, true, null), offset(c), limit(c));
            }
        });
        r.on("GET", "app/recognition/user/config", c -> {
            synchronized (s.lock) {
                JsonObject p = appPermissions().getAsJsonObject("contentRecognition");
                int maxRec = p.get("maximumRecognitionPerMonth").getAsInt();
                int maxPts = p.get("maximumPointsPerMonth").getAsInt();
                int used = recognitionsThisMonth(c.userId);
                int usedPoints = 0;
                for (JsonObject i : s.items.values()) {
                    if (RECOGNITION.equals(kind(i)) && isMine(i, c.userId)) usedPoints += i.get("points").getAsInt() * i.getAsJsonArray("_recognized").size();
                }
                return obj("maximumPointsPerMonth", maxPts, "maximumRecognitionsPerMonth", maxRec,
                        "maximumUsersPerRecogntion", p.get("maximumUsersPerRecogntion").getAsInt(),
                        "availableSubmissions", Math.max(0, maxRec - used), "availablePoints", Math.max(0, maxPts - usedPoints),
                        "canSubmit", used < maxRec, "canRecognizePeers", true, "canRecognizeTeam", true, "canRecognizeAnyone", true);
            }
        });
        r.on("GET", "app/recognition/user/{userId}", c -> {
            synchronized (s.lock) {
                int target = Integer.parseInt(c.p("userId"));
                String filter = c.q("filter") == null ? "received" : c.q("filter");
                return page(s.itemsOf(c.userId, i -> recognitionFilter(i, filter, target), RECOGNITION), offset(c), limit(c));
            }
        });
        r.on("GET", "app/recognition/{id}", c -> {
            synchronized (s.lock) {
                return detail(c, c.p("id"), RECOGNITION);
            }
        });
        r.on("PATCH", "app/recognition/{id}", c -> {
            synchronized (s.lock) {
                JsonObject i = findItem(c.p("id"), RECOGNITION);
                if (!s.user(c.userId).get("isAdmin").getAsBoolean() && !isManagerOfRecognized(i, c.userId)) throw new Router.ApiError(403, "Not allowed");
                int status = c.json().getAsInt();
                i.addProperty("status", status);
                i.addProperty("is_approved", status == 1);
                return s.view(i, c.userId);
            }
        });
        r.on("GET", "app/recognition/{id}/approval", c -> {
            synchronized (s.lock) {
                JsonObject v = detail(c, c.p("id"), RECOGNITION);
                v.addProperty("isAdminSubmitted", false);
                return v;
            }
        });
        r.on("GET", "app/recognition-type", c -> {
            synchronized (s.lock) {
                String search = c.q("search");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : s.recognitionTypes.values()) if (matches(search, str(t, "title"), str(t, "description"))) out.add(strip(t));
                return page(out, offset(c), c.qi("limit", 20));
            }
        });
        r.on("GET", "app/recognition-type/{id}", c -> {
            synchronized (s.lock) {
                JsonObject t = s.recognitionTypes.get(c.pi("id"));
                if (t == null) throw new Router.ApiError(404, "Recognition type not found");
                return strip(t);
            }
        });
    }

    private boolean isManagerOfRecognized(JsonObject rec, int me) {
        for (int u : ints(rec.get("_recognized"))) {
            JsonObject o = s.users.get(u);
            if (o != null && o.has("_managerId") && o.get("_managerId").getAsInt() == me) return true;
        }
        return false;
    }

    private static boolean recognitionFilter(JsonObject i, String filter, int userId) {
        if (filter == null || filter.isEmpty() || filter.equals("0") || filter.equals("all")) return true;
        boolean given = filter.equals("given") || filter.equals("1");
        if (given) return i.get("_authorId").getAsInt() == userId;
        return ints(i.get("_recognized")).contains(userId);
    }

    // ---------------------------------------------------------------------------------------
    // Milestones: birthdays (type 1) and work anniversaries (type 2) from users' dates
    // ---------------------------------------------------------------------------------------
    /** The milestone items of users whose date falls today (filter 0) or this month (filter 1, and 5: "This month"); made on first need. */
    private List<JsonObject> milestoneItems(int filter) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int year = now.get(Calendar.YEAR);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.users.values()) {
            int uid = u.get("id").getAsInt();
            String[][] dates = {{"birthDate", "1", "Birthday"}, {"_joinDate", "2", "Work anniversary"}};
            for (String[] d : dates) {
                Date date = BackendServer.parseDate(str(u, d[0]));
                if (date == null) continue;
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal.setTime(date);
                boolean month = cal.get(Calendar.MONTH) == now.get(Calendar.MONTH);
                boolean today = month && cal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH);
                if (!(filter == 1 || filter == 5 ? month : today)) continue;
                int type = Integer.parseInt(d[1]);
                int years = year - cal.get(Calendar.YEAR);
                if (type == 2 && years <= 0) continue;
                out.add(milestoneItem(uid, type, d[2], years));
            }
        }
        return out;
    }

    private JsonObject milestoneItem(int userId, int type, String name, int years) {
        String key = userId + ":" + type + ":" + Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.YEAR);
        for (JsonObject i : s.items.values()) if (key.equals(str(i, "_milestoneKey"))) return i;
        JsonObject item = s.newContent(MILESTONE, 8, name + ": " + s.displayName(userId), "", userId);
        item.addProperty("_milestoneKey", key);
        item.addProperty("_userId", userId);
        item.addProperty("milestoneType", type);
        item.addProperty("milestoneDate", now());
        JsonObject md = obj("milestoneType", type, "milestoneName", name, "count", 1, "iconUrl", "", "iconBackgroundColor", type == 1 ? "#F06292" : "#4DB6AC",
                "filter", 0, "year", years);
        JsonArray us = new JsonArray();
        JsonObject u = s.userSummary(userId);
        u.addProperty("anniversaryYear", years);
        us.add(u);
        md.add("users", us);
        item.add("milestone", md);
        item.add("users", us.deepCopy());
        item.add("recognizedUsers", us.deepCopy());
        return item;
    }

    private List<JsonObject> todaysMilestones() {
        return milestoneItems(0);
    }

    private List<JsonObject> milestoneGroups(int filter) {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject m : milestoneItems(filter)) {
            int type = m.get("milestoneType").getAsInt();
            JsonObject g = groups.get(type);
            if (g == null) {
                g = m.getAsJsonObject("milestone").deepCopy();
                g.add("users", new JsonArray());
                g.addProperty("count", 0);
                g.addProperty("filter", filter);
                groups.put(type, g);
            }
            g.getAsJsonArray("users").addAll(m.getAsJsonObject("milestone").getAsJsonArray("users").deepCopy());
            g.addProperty("count", g.get("count").getAsInt() + 1);
        }
        return new ArrayList<>(groups.values());
    }

    private void milestones(Router r) {
        r.on("GET", "app/milestone/count", c -> {
            synchronized (s.lock) {
                return Router.GSON.toJsonTree(milestoneGroups(c.qi("filter", 0)));
            }
        });
        r.on("GET", "app/milestone/wish", c -> {
            synchronized (s.lock) {
                JsonArray a = new JsonArray();
                for (JsonObject m : todaysMilestones()) {
                    if (m.get("_userId").getAsInt() == c.userId) a.add(s.view(m, c.userId));
                }
                return a;
            }
        });
        r.on("GET", "app/milestone/anniversary", c -> {
            synchronized (s.lock) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : milestoneItems(1)) if (m.get("milestoneType").getAsInt() == 2) out.add(s.view(m, c.userId));
                return page(out, offset(c), limit(c));
            }
        });
        r.on("GET", "app/milestone/list", c -> {
            synchronized (s.lock) {
                int type = c.qi("milestoneType", c.qi("type", 0));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : milestoneItems(c.qi("filter", 1))) {
                    if (type == 0 || m.get("milestoneType").getAsInt() == type) out.add(s.view(m, c.userId));
                }
                return page(out, offset(c), limit(c));
            }
        });
        r.on("GET", "app/milestone/{milestoneId}", c -> {
            synchronized (s.lock) {
                milestoneItems(1);
                return detail(c, c.p("milestoneId"), MILESTONE);
            }
        });
        r.on("GET", "app/campaign/milestones", c -> {
            synchronized (s.lock) {
                int type = c.qi("milestoneType", 0);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : milestoneItems(1)) {
                    if (type != 0 && m.get("milestoneType").getAsInt() != type) continue;
                    JsonObject v = s.view(m, c.userId);
                    v.addProperty("campaignId", m.get("id").getAsInt());
                    v.addProperty("anniversaryYear", String.valueOf(m.getAsJsonObject("milestone").get("year").getAsInt()));
                    out.add(v);
                }
                return page(out, offset(c), limit(c));
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Surveys, forms, quizzes (interactions)
    // ---------------------------------------------------------------------------------------
    private List<JsonObject> questions(JsonObject survey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement sec : survey.getAsJsonArray("section")) {
            for (JsonElement q : sec.getAsJsonObject().getAsJsonArray("questions")) out.add(q.getAsJsonObject());
        }
        return out;
    }

    private static Set<Integer> correctIds(JsonObject q) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement a : q.getAsJsonArray("answers")) {
            if (a.getAsJsonObject().get("correct").getAsBoolean()) ids.add(a.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    private JsonObject answerFor(JsonObject submission, int questionId) {
        for (JsonElement a : submission.getAsJsonArray("answers")) {
            JsonObject o = a.getAsJsonObject();
            if (o.has("questionId") && !o.get("questionId").isJsonNull() && o.get("questionId").getAsInt() == questionId) return o;
        }
        return null;
    }

    private static boolean answered(JsonObject a) {
        if (a == null) return false;
        for (String k : new String[]{"answerIds", "userIds", "departmentIds", "locationIds", "matrixAnswers", "gridAnswers"}) {
            if (a.has(k) && a.get(k).isJsonArray() && a.getAsJsonArray(k).size() > 0) return true;
        }
        for (String k : new String[]{"value", "other", "comment"}) {
            if (str(a, k) != null && !str(a, k).trim().isEmpty()) return true;
        }
        return a.has("mediaId") && !a.get("mediaId").isJsonNull();
    }

    /** Questions with the submitted and correct answers of one submission (QuestionModel). */
    private JsonArray gradedQuestions(JsonObject survey, JsonObject submission) {
        JsonArray out = new JsonArray();
        for (JsonObject q : questions(survey)) {
            JsonObject v = q.deepCopy();
            JsonObject a = answerFor(submission, q.get("id").getAsInt());
            Set<Integer> picked = a == null ? Collections.emptySet() : ints(a.get("answerIds"));
            JsonArray submitted = new JsonArray();
            JsonArray correct = new JsonArray();
            for (JsonElement ans : q.getAsJsonArray("answers")) {
                JsonObject ao = ans.getAsJsonObject();
                if (picked.contains(ao.get("id").getAsInt())) submitted.add(ao.deepCopy());
                if (ao.get("correct").getAsBoolean()) correct.add(ao.deepCopy());
            }
            if (a != null && str(a, "value") != null) submitted.add(obj("id", 0, "answerText", str(a, "value")));
            Set<Integer> right = correctIds(q);
            v.add("submittedAnswers", submitted);
            v.add("correctAnswers", correct);
            v.addProperty("isCorrect", right.isEmpty() || right.equals(picked));
            if (a != null) v.add("answerSubmission", a.deepCopy());
            out.add(v);
        }
        return out;
    }

    /** The answers a submission gave to one question (QuestionModel.answers of a submission): picked choices, text, other, people, places, departments, media; the comment on the first. */
    private JsonArray givenAnswers(JsonObject q, JsonObject a) {
        JsonArray out = new JsonArray();
        if (a == null) return out;
        Set<Integer> picked = ints(a.get("answerIds"));
        for (JsonElement ans : q.getAsJsonArray("answers")) {
            if (picked.contains(ans.getAsJsonObject().get("id").getAsInt())) out.add(ans.deepCopy());
        }
        if (str(a, "value") != null) out.add(obj("id", 0, "answerText", str(a, "value")));
        if (str(a, "other") != null) out.add(obj("id", 0, "other", str(a, "other")));
        if (out.size() == 0) out.add(obj("id", 0));
        JsonObject first = out.get(0).getAsJsonObject();
        JsonArray users = new JsonArray(), locations = new JsonArray(), departments = new JsonArray();
        for (int id : ints(a.get("userIds"))) users.add(s.userSummary(id));
        for (int id : ints(a.get("locationIds"))) if (s.locations.containsKey(id)) locations.add(s.locations.get(id).deepCopy());
        for (int id : ints(a.get("departmentIds"))) if (s.departments.containsKey(id)) departments.add(s.departments.get(id).deepCopy());
        first.add("hubUsers", users);
        first.add("locations", locations);
        first.add("departments", departments);
        if (a.has("mediaId") && !a.get("mediaId").isJsonNull() && s.mediaKeys.containsKey(a.get("mediaId").getAsInt())) {
            first.add("media", s.mediaData(s.media.get(s.mediaKeys.get(a.get("mediaId").getAsInt()))));
        }
        if (str(a, "comment") != null) first.addProperty("comment", str(a, "comment"));
        return out;
    }

    private int score(JsonObject survey, JsonObject submission) {
        int n = 0;
        for (JsonObject q : questions(survey)) {
            Set<Integer> right = correctIds(q);
            if (right.isEmpty()) continue;
            JsonObject a = answerFor(submission, q.get("id").getAsInt());
            if (a != null && right.equals(ints(a.get("answerIds")))) n++;
        }
        return n;
    }

    private JsonObject surveyView(JsonObject survey, int me, Integer submissionFor) {
        JsonObject v = s.view(survey, me);
        if (submissionFor != null) {
            v.add("user", s.userSummary(submissionFor));
            boolean done = false;
            for (JsonObject sub : s.submissions.getOrDefault(survey.get("id").getAsInt(), Collections.emptyList())) {
                if (sub.get("submittedFor").getAsInt() == submissionFor) done = true;
            }
            v.addProperty("completed", done);
        }
        return v;
    }

    private void forms(Router r) {
        r.on("GET", "app/forms", c -> {
            synchronized (s.lock) {
                String type = c.q("type");
                String search = c.q("search");
                int me = c.userId;
                List<JsonObject> out = s.itemsOf(me, i -> (type == null || type.equals(i.get("type").getAsString()))
                        && matches(search, textOf(i)), SURVEY);
                String completed = c.q("completed");
                if (completed != null) out.removeIf(v -> v.get("completed").getAsBoolean() != Boolean.parseBoolean(completed));
                return page(out, offset(c), limit(c));
            }
        });
        r.on("GET", "app/forms/user", c -> {
            synchronized (s.lock) {
                return page(s.searchUsers(c.q("search"), c.userId, false, null), offset(c), limit(c));
            }
        });
        r.on("GET", "app/forms/{id}", c -> {
            synchronized (s.lock) {
                JsonObject survey = findItem(c.p("id"), SURVEY);
                s.viewed.computeIfAbsent(c.userId, k -> new HashSet<>()).add(survey.get("id").getAsInt());
                String sf = c.q("submissionFor");
                return surveyView(survey, c.userId, sf == null ? null : Integer.parseInt(sf));
            }
        });
        r.on("POST", "app/forms/{id}", c -> {
            synchronized (s.lock) {
                JsonObject survey = findItem(c.p("id"), SURVEY);
                int id = survey.get("id").getAsInt();
                JsonObject b = c.jsonObject();
                int forUser = b.has("submittedFor") && !b.get("submittedFor").isJsonNull() ? b.get("submittedFor").getAsInt() : c.userId;
                if (forUser != c.userId) {
                    JsonObject target = s.user(forUser);
                    if (!target.has("_managerId") || target.get("_managerId").getAsInt() != c.userId) {
                        throw new Router.ApiError(403, "You can only submit for your reportees");
                    }
                }
                JsonObject submission = obj("id", s.ids.incrementAndGet(), "submittedOn", now(), "submittedFor", forUser,
                        "timeTaken", b.has("timeTaken") ? b.get("timeTaken").getAsLong() : 0L, "_userId", c.userId);
                submission.add("answers", b.has("answers") && b.get("answers").isJsonArray() ? b.get("answers").deepCopy() : new JsonArray());
                for (JsonObject q : questions(survey)) {
                    // questionType 0 is an information page (constants.QuestionType.INFO): nothing to answer.
                    if (q.get("questionType").getAsInt() != 0 && q.get("mandatory").getAsBoolean()
                            && !answered(answerFor(submission, q.get("id").getAsInt()))) {
                        throw new Router.ApiError(400, "Please answer: " + str(q, "questionText"));
                    }
                }
                boolean first = true;
                for (JsonObject sub : s.submissions.getOrDefault(id, Collections.emptyList())) {
                    if (sub.get("submittedFor").getAsInt() == forUser) first = false;
                }
                s.submissions.computeIfAbsent(id, k -> new ArrayList<>()).add(submission);
                JsonArray graded = gradedQuestions(survey, submission);
                boolean pass = true;
                for (JsonElement q : graded) pass &= q.getAsJsonObject().get("isCorrect").getAsBoolean();
                JsonObject incentives = survey.getAsJsonObject("incentives").deepCopy();
                int points = incentives.get("points").getAsInt();
                if (first && points > 0) s.awardPoints(forUser, points);
                else incentives.addProperty("points", 0);
                JsonObject result = obj("consolidatedSubmissions", true, "individualSubmissions", true, "showLeaderBoard", true, "isPass", pass);
                result.add("quesions", graded);
                JsonObject out = obj("survey_id", id, "id", submission.get("id").getAsInt(), "message", "Thank you for your response");
                out.add("incentives", incentives);
                out.add("result", result);
                return out;
            }
        });
        r.on("GET", "app/forms/{id}/submissions", c -> {
            synchronized (s.lock) {
                JsonObject survey = findItem(c.p("id"), SURVEY);
                boolean admin = s.user(c.userId).get("isAdmin").getAsBoolean();
                List<JsonObject> out = new ArrayList<>();
                List<JsonObject> subs = new ArrayList<>(s.submissions.getOrDefault(survey.get("id").getAsInt(), Collections.emptyList()));
                Collections.reverse(subs);
                for (JsonObject sub : subs) {
                    if (!admin && sub.get("_userId").getAsInt() != c.userId && sub.get("submittedFor").getAsInt() != c.userId) continue;
                    JsonObject m = obj("submittedOn", str(sub, "submittedOn"), "completed", true, "id", sub.get("id").getAsInt());
                    m.add("submittedBy", s.userSummary(sub.get("submittedFor").getAsInt()));
                    JsonArray qs = gradedQuestions(survey, sub);
                    for (JsonElement q : qs) {
                        JsonObject qo = q.getAsJsonObject();
                        qo.add("answers", givenAnswers(qo, answerFor(sub, qo.get("id").getAsInt())));
                    }
                    m.add("questions", qs);
                    out.add(m);
                }
                return page(out, offset(c), limit(c));
            }
        });
        r.on("GET", "app/forms/{id}/summary", c -> {
            synchronized (s.lock) {
                JsonObject survey = findItem(c.p("id"), SURVEY);
                JsonObject v = surveyView(survey, c.userId, null);
                List<JsonObject> subs = s.submissions.getOrDefault(survey.get("id").getAsInt(), Collections.emptyList());
                for (JsonElement sec : v.getAsJsonArray("section")) {
                    for (JsonElement qe : sec.getAsJsonObject().getAsJsonArray("questions")) {
                        JsonObject q = qe.getAsJsonObject();
                        for (JsonElement ae : q.getAsJsonArray("answers")) {
                            JsonObject a = ae.getAsJsonObject();
                            int count = 0;
                            JsonArray who = new JsonArray();
                            for (JsonObject sub : subs) {
                                JsonObject given = answerFor(sub, q.get("id").getAsInt());
                                if (given != null && ints(given.get("answerIds")).contains(a.get("id").getAsInt())) {
                                    count++;
                                    who.add(s.userSummary(sub.get("submittedFor").getAsInt()));
                                }
                            }
                            a.addProperty("rank", count);
                            a.add("hubUsers", who);
                        }
                    }
                }
                JsonObject analytics = obj("completed", true, "submittedOn", subs.isEmpty() ? null : str(subs.get(subs.size() - 1), "submittedOn"));
                analytics.addProperty("count", subs.size());
                v.add("submissionAnalytics", analytics);
                return v;
            }
        });
        r.on("GET", "app/forms/{id}/leaderboard", c -> {
            synchronized (s.lock) {
                JsonObject survey = findItem(c.p("id"), SURVEY);
                Map<Integer, Integer> best = new LinkedHashMap<>();
                for (JsonObject sub : s.submissions.getOrDefault(survey.get("id").getAsInt(), Collections.emptyList())) {
                    best.merge(sub.get("submittedFor").getAsInt(), score(survey, sub), Math::max);
                }
                return ranking(best, c);
            }
        });
    }

    /** UserLeaderboard for user -> score, best first, paged. */
    private Router.Page ranking(Map<Integer, Integer> scores, Router.Call c) {
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(scores.entrySet());
        entries.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
        List<JsonObject> rows = new ArrayList<>();
        int rank = 0, last = Integer.MIN_VALUE, position = 0;
        for (Map.Entry<Integer, Integer> e : entries) {
            position++;
            if (e.getValue() != last) rank = position;
            last = e.getValue();
            JsonObject u = s.users.get(e.getKey());
            if (u == null) continue;
            rows.add(obj("id", e.getKey(), "firstName", str(u, "firstName"), "lastName", str(u, "lastName"),
                    "displayName", s.displayName(e.getKey()), "userName", s.displayName(e.getKey()),
                    "profileImageUrl", str(u, "profileImageUrl"), "currentRank", rank, "previousRank", 0, "previousCycleRank", 0,
                    "score", e.getValue()));
        }
        Router.Page p = page(rows, offset(c), c.qi("limit", 20));
        JsonObject board = obj("lastUpdatedOn", now());
        board.add("items", p.items);
        return new Router.Page(board, p.page);
    }

    // ---------------------------------------------------------------------------------------
    // Rewards and claims
    // ---------------------------------------------------------------------------------------
    private int claimedCount(int rewardId) {
        int n = 0;
        for (JsonObject cl : s.claims.values()) if (cl.get("rewardId").getAsInt() == rewardId) n += cl.get("quantity").getAsInt();
        return n;
    }

    private JsonObject rewardView(JsonObject reward, int me) {
        JsonObject v = strip(reward);
        int id = reward.get("id").getAsInt();
        Integer left = null;
        if (!reward.get("availableQuantity").isJsonNull()) {
            left = Math.max(0, reward.get("availableQuantity").getAsInt() - claimedCount(id));
            v.addProperty("availableQuantity", left);
        }
        int points = reward.get("points").getAsInt();
        int balance = s.user(me).get("pointsBalance").getAsInt();
        int affordable = points <= 0 ? Integer.MAX_VALUE : balance / points;
        v.addProperty("availableClaims", left == null ? affordable : Math.min(left, affordable));
        JsonObject last = null;
        for (JsonObject cl : s.claims.values()) {
            if (cl.get("rewardId").getAsInt() == id && cl.get("_userId").getAsInt() == me) last = cl;
        }
        if (last != null) {
            v.addProperty("claimedOn", str(last, "claimedOn"));
            v.addProperty("rewardClaimId", last.get("id").getAsInt());
        }
        return v;
    }

    private void rewards(Router r) {
        r.on("GET", "app/reward", c -> {
            synchronized (s.lock) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject rw : s.rewards.values()) out.add(rewardView(rw, c.userId));
                return page(out, offset(c), limit(c));
            }
        });
        r.on("GET", "app/reward/claim", c -> {
            synchronized (s.lock) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject cl : s.claims.values()) if (cl.get("_userId").getAsInt() == c.userId) out.add(0, strip(cl));
                return page(out, offset(c), limit(c));
            }
        });
        r.on("POST", "app/reward/claim", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                JsonObject reward = s.rewards.get(b.has("rewardId") ? b.get("rewardId").getAsInt() : -1);
                if (reward == null) throw new Router.ApiError(404, "Reward not found");
                int quantity = b.has("quantity") && b.get("quantity").getAsInt() > 0 ? b.get("quantity").getAsInt() : 1;
                int id = reward.get("id").getAsInt();
                if (!reward.get("availableQuantity").isJsonNull()
                        && reward.get("availableQuantity").getAsInt() - claimedCount(id) < quantity) {
                    throw new Router.ApiError(400, "Not enough left of this reward");
                }
                int cost = reward.get("points").getAsInt() * quantity;
                JsonObject u = s.user(c.userId);
                if (u.get("pointsBalance").getAsInt() < cost) throw new Router.ApiError(400, "You don't have enough points");
                u.addProperty("pointsBalance", u.get("pointsBalance").getAsInt() - cost);
                u.addProperty("pointsRedeemed", u.get("pointsRedeemed").getAsInt() + cost);
                int claimId = s.ids.incrementAndGet();
                JsonObject claim = obj("id", claimId, "rewardId", id, "points", cost, "quantity", quantity, "title", str(reward, "title"),
                        "description", str(reward, "description"), "claimedOn", now(), "claimMessage", str(reward, "claimMessage"),
                        "redemptionOption", reward.get("redemptionOption").getAsInt(), "rewardStatus", 1, "claimType", 1,
                        "uniqueId", UUID.randomUUID().toString(), "isRedeemed", false, "isAttached", false,
                        "redemptionURL", str(reward, "redemptionURL"), "url", s.url("/l/r-" + id), "_userId", c.userId);
                claim.add("image", reward.get("image").deepCopy());
                s.claims.put(claimId, claim);
                return rewardView(reward, c.userId);
            }
        });
        r.on("GET", "app/reward/claim/{id}", c -> {
            synchronized (s.lock) {
                JsonObject cl = s.claims.get(c.pi("id"));
                if (cl == null || cl.get("_userId").getAsInt() != c.userId) throw new Router.ApiError(404, "Claim not found");
                return strip(cl);
            }
        });
        r.on("GET", "app/reward/{id}", c -> {
            synchronized (s.lock) {
                JsonObject rw = null;
                try {
                    rw = s.rewards.get(Integer.parseInt(c.p("id")));
                } catch (NumberFormatException ignored) {
                }
                if (rw == null) throw new Router.ApiError(404, "Reward not found");
                return rewardView(rw, c.userId);
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Points leaderboards and activities
    // ---------------------------------------------------------------------------------------
    private Map<Integer, Integer> pointsScores() {
        Map<Integer, Integer> m = new LinkedHashMap<>();
        for (JsonObject u : s.users.values()) m.put(u.get("id").getAsInt(), u.get("pointsEarned").getAsInt());
        return m;
    }

    private int rankOf(int me) {
        int mine = s.user(me).get("pointsEarned").getAsInt();
        int better = 0;
        for (JsonObject u : s.users.values()) if (u.get("pointsEarned").getAsInt() > mine) better++;
        return better + 1;
    }

    private JsonArray leaderboardList(int me) {
        JsonArray a = new JsonArray();
        for (JsonObject l : s.leaderboards.values()) {
            JsonObject v = strip(l);
            v.addProperty("userCurrentRank", rankOf(me));
            a.add(v);
        }
        return a;
    }

    private JsonObject leaderboard(Router.Call c) {
        JsonObject l = s.leaderboards.get(c.pi("id"));
        if (l == null) throw new Router.ApiError(404, "Leaderboard not found");
        return l;
    }

    private void leaderboards(Router r) {
        r.on("GET", "app/leaderboard", c -> {
            synchronized (s.lock) {
                return leaderboardList(c.userId);
            }
        });
        r.on("GET", "app/leaderboard/{id}", c -> {
            synchronized (s.lock) {
                leaderboard(c);
                return ranking(pointsScores(), c);
            }
        });
        r.on("GET", "app/leaderboard/{id}/activities", c -> {
            synchronized (s.lock) {
                JsonObject l = leaderboard(c);
                JsonArray acts = new JsonArray();
                for (JsonObject a : s.activities.values()) acts.add(strip(a));
                JsonObject out = obj("id", l.get("id").getAsInt(), "title", str(l, "title"), "countType", 1);
                out.add("activities", acts);
                return out;
            }
        });
        r.on("GET", "app/leaderboard/{id}/list", c -> {
            synchronized (s.lock) {
                JsonObject l = leaderboard(c);
                JsonArray periods = new JsonArray();
                periods.add(obj("id", l.get("_cycleId").getAsInt(), "period", "Current", "startedOn", str(l, "_start"), "endedOn", now(), "isSelect", true));
                JsonObject out = obj("lastUpdatedOn", now(), "leaderBoardDuration", 1);
                out.add("items", periods);
                return out;
            }
        });
        r.on("GET", "app/leaderboard/{id}/list/{cycleId}", c -> {
            synchronized (s.lock) {
                JsonObject l = leaderboard(c);
                if (l.get("_cycleId").getAsInt() != c.pi("cycleId")) throw new Router.ApiError(404, "Period not found");
                return ranking(pointsScores(), c);
            }
        });
        r.on("GET", "app/user/activity", c -> {
            synchronized (s.lock) {
                JsonArray a = new JsonArray();
                for (JsonObject act : s.activities.values()) a.add(strip(act));
                return a;
            }
        });
        r.on("POST", "app/user/activity", c -> {
            synchronized (s.lock) {
                JsonArray out = new JsonArray();
                JsonElement body = c.json();
                if (body.isJsonArray()) {
                    for (JsonElement e : body.getAsJsonArray()) {
                        JsonObject t = e.getAsJsonObject().deepCopy();
                        t.addProperty("userId", c.userId);
                        s.trackedActivities.add(t);
                        out.add(obj("name", str(t, "activityType")));
                    }
                }
                return out;
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Notifications
    // ---------------------------------------------------------------------------------------
    private JsonObject myNotification(Router.Call c, int id) {
        JsonObject n = s.notifications.get(id);
        if (n == null || n.get("_userId").getAsInt() != c.userId) throw new Router.ApiError(404, "Notification not found");
        return n;
    }

    private void notifications(Router r) {
        r.on("GET", "app/notification/count", c -> {
            int unread = 0;
            synchronized (s.lock) {
                for (JsonObject n : s.notifications.values()) {
                    if (n.get("_userId").getAsInt() == c.userId && !n.get("_viewed").getAsBoolean()) unread++;
                }
            }
            // Asked outside the backend lock: the chat server takes its own lock, then the backend's.
            return obj("notificationCount", unread, "chatMessageCount", s.chatUnread.applyAsInt(c.userId));
        });
        r.on("GET", "app/notification", c -> {
            synchronized (s.lock) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject n : s.notifications.values()) if (n.get("_userId").getAsInt() == c.userId) out.add(0, strip(n));
                return page(out, offset(c), limit(c));
            }
        });
        r.on("GET", "app/notification/{id}/feed", c -> {
            synchronized (s.lock) {
                JsonObject n = myNotification(c, c.pi("id"));
                n.addProperty("userInteracted", true);
                n.addProperty("_viewed", true);
                JsonArray items = new JsonArray();
                JsonElement itemId = n.get("_itemId");
                if (itemId != null && !itemId.isJsonNull() && s.items.containsKey(itemId.getAsInt())) {
                    JsonObject i = s.items.get(itemId.getAsInt());
                    JsonObject v = SOCIAL.equals(kind(i)) ? postView(i, c.userId) : s.view(i, c.userId);
                    String k = kind(i);
                    JsonObject entry = obj("id", i.get("id").getAsInt(), "type", SOCIAL.equals(k) ? "social" : SURVEY.equals(k) ? "survey" : "content");
                    entry.add("object", v);
                    items.add(entry);
                }
                JsonObject d = new JsonObject();
                d.add("actions", n.has("_actions") ? n.get("_actions").deepCopy() : new JsonArray());
                d.add("items", items);
                return d;
            }
        });
        r.on("DELETE", "app/notification/delete-all", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                boolean all = b.has("deleteAll") && !b.get("deleteAll").isJsonNull() && b.get("deleteAll").getAsBoolean();
                Set<Integer> ids = ints(b.get("ids"));
                JsonArray done = new JsonArray();
                for (Integer id : new ArrayList<>(s.notifications.keySet())) {
                    JsonObject n = s.notifications.get(id);
                    if (n.get("_userId").getAsInt() != c.userId) continue;
                    if (all || ids.contains(id)) {
                        s.notifications.remove(id);
                        done.add(id);
                    }
                }
                return obj("successIds", done);
            }
        });
        r.on("PATCH", "app/notification/multiple-view", c -> {
            synchronized (s.lock) {
                JsonArray out = new JsonArray();
                JsonElement body = c.json();
                if (!body.isJsonArray()) return out;
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject n = s.notifications.get(t.get("id").getAsInt());
                    if (n == null || n.get("_userId").getAsInt() != c.userId) continue;
                    if (t.has("viewed") && !t.get("viewed").isJsonNull() && t.get("viewed").getAsBoolean()) n.addProperty("_viewed", true);
                    if (t.has("opened") && !t.get("opened").isJsonNull() && t.get("opened").getAsBoolean()) {
                        n.addProperty("_viewed", true);
                        n.addProperty("userInteracted", true);
                    }
                    out.add(obj("id", n.get("id").getAsInt()));
                }
                return out;
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Users, profile, settings
    // ---------------------------------------------------------------------------------------
    private String decrypt(String value, boolean encrypted) throws Exception {
        if (!encrypted || value == null) return value;
        if (s.encryptionKeys == null) throw new Router.ApiError(400, "No encryption key issued");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, s.encryptionKeys.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    private JsonObject notificationPermissions(int me) {
        return s.notificationPermissions.computeIfAbsent(me, k -> allTrue("receiveEmailAutomated", "receiveEmailFlag",
                "receivePushContentComments", "receivePushContentCommentsAfterYou", "receivePushContentLikes",
                "receivePushContentLikesAfterYou", "receivePushFlag", "receivePushIM", "receivePushSocialComments",
                "receivePushSocialCommentsAfterYou", "receivePushSocialLikes", "receivePushSocialLikesAfterYou",
                "receivePushContentCommentReply", "receivePushContentCommentLike", "receivePushSocialCommentReply",
                "receivePushSocialCommentLike", "receiveSMS"));
    }

    private void users(Router r) {
        r.on("GET", "app/user", c -> {
            synchronized (s.lock) {
                Set<Integer> members = new HashSet<>();
                Set<Integer> groups = c.q("groupIds") == null ? Collections.emptySet() : ints(new JsonPrimitive(c.q("groupIds")));
                for (int g : groups) {
                    JsonObject grp = s.userGroups.get(g);
                    if (grp != null) members.addAll(ints(grp.get("_members")));
                }
                return page(s.searchUsers(c.q("search"), c.userId, false, u -> groups.isEmpty() || members.contains(u.get("id").getAsInt())),
                        offset(c), limit(c));
            }
        });
        r.on("GET", "app/user/edit", c -> {
            synchronized (s.lock) {
                return s.userView(c.userId, c.userId);
            }
        });
        r.on("PUT", "app/user/edit", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                JsonObject u = s.user(c.userId);
                if (str(b, "imageUrl") != null) {
                    u.addProperty("imageUrl", str(b, "imageUrl"));
                    u.addProperty("profileImageUrl", str(b, "imageUrl"));
                }
                if (b.has("userAttributes") && b.get("userAttributes").isJsonArray()) {
                    JsonArray attrs = u.getAsJsonArray("attributes");
                    for (JsonElement e : b.getAsJsonArray("userAttributes")) {
                        JsonObject a = e.getAsJsonObject().deepCopy();
                        if (a.has("isEncrypted") && !a.get("isEncrypted").isJsonNull() && a.get("isEncrypted").getAsBoolean() && a.get("value").isJsonPrimitive()) {
                            a.addProperty("value", decrypt(a.get("value").getAsString(), true));
                            a.addProperty("isEncrypted", false);
                        }
                        String name = str(a, "attributeName");
                        if (name != null && Arrays.asList("firstName", "lastName", "title", "phone", "bio", "email").contains(name) && a.get("value").isJsonPrimitive()) {
                            u.addProperty(name, a.get("value").getAsString());
                        }
                        if (s.definesProfileAttribute(name)) {
                            // a hub-defined attribute shows the user's own field; location and manager take the picked id (or the shown {id, ...})
                            if (name.equalsIgnoreCase("location") || name.equalsIgnoreCase("reportToUser")) {
                                JsonElement v = a.get("value");
                                int picked = v != null && v.isJsonPrimitive() ? v.getAsInt() : v != null && v.isJsonObject() && v.getAsJsonObject().has("id") ? v.getAsJsonObject().get("id").getAsInt() : -1;
                                if (name.equalsIgnoreCase("location")) {
                                    JsonArray l = new JsonArray();
                                    if (s.locations.containsKey(picked)) l.add(s.locations.get(picked).deepCopy());
                                    u.add("locations", l);
                                } else if (picked > 0) {
                                    u.addProperty("_managerId", picked);
                                } else {
                                    u.remove("_managerId");
                                }
                                continue;
                            }
                            String field = BackendServer.profileField(u, name);
                            if (field != null) u.addProperty(field, a.get("value").isJsonPrimitive() ? a.get("value").getAsString() : "");
                            continue;
                        }
                        for (int i = attrs.size() - 1; i >= 0; i--) {
                            JsonObject old = attrs.get(i).getAsJsonObject();
                            if (a.has("attributeId") && old.has("attributeId") && old.get("attributeId").equals(a.get("attributeId"))) {
                                // the saved value keeps the attribute's definition (type, label, mandatory)
                                for (Map.Entry<String, JsonElement> d : old.entrySet()) if (!a.has(d.getKey())) a.add(d.getKey(), d.getValue());
                                attrs.remove(i);
                            }
                        }
                        attrs.add(a);
                    }
                }
                u.addProperty("_firstLogin", false);
                return s.userView(c.userId, c.userId);
            }
        });
        r.on("GET", "app/user/notification-permission", c -> {
            synchronized (s.lock) {
                JsonObject out = new JsonObject();
                out.add("permissions", notificationPermissions(c.userId).deepCopy());
                return out;
            }
        });
        r.on("POST", "app/user/notification-permission", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                JsonObject p = notificationPermissions(c.userId);
                if (b.has("permissions") && b.get("permissions").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("permissions").entrySet()) p.add(e.getKey(), e.getValue().deepCopy());
                }
                JsonObject out = new JsonObject();
                out.add("permissions", p.deepCopy());
                return out;
            }
        });
        r.on("PUT", "app/user/reset-password", c -> {
            synchronized (s.lock) {
                JsonObject b = c.jsonObject();
                boolean enc = b.has("isEncrypted") && !b.get("isEncrypted").isJsonNull() && b.get("isEncrypted").getAsBoolean();
                String current = decrypt(str(b, "currentPassword"), enc);
                String next = decrypt(str(b, "password"), enc);
                String confirm = decrypt(str(b, "confirmPassword"), enc);
                JsonObject u = s.user(c.userId);
                if (next == null || next.length() < 6) throw new Router.ApiError(400, "The new password must have at least 6 characters");
                if (!next.equals(confirm)) throw new Router.ApiError(400, "The passwords don't match");
                if (u.has("_password") && !u.get("_password").getAsString().equals(current)) throw new Router.ApiError(400, "The current password is wrong");
                u.addProperty("_password", next);
                return obj("message", "Password changed");
            }
        });
        r.on("PATCH", "app/user/timezone", c -> {
            synchronized (s.lock) {
                String tz = str(c.jsonObject(), "timeZone");
                if (tz == null || TimeZone.getTimeZone(tz).getID().equals("GMT") && !tz.equals("GMT")) throw new Router.ApiError(400, "Unknown time zone");
                s.timezones.put(c.userId, tz);
                s.user(c.userId).addProperty("timeZone", tz);
                return s.userView(c.userId, c.userId);
            }
        });
        r.on("GET", "app/user/orgchart", c -> {
            synchronized (s.lock) {
                return obj("url", s.url("/orgchart/" + c.userId));
            }
        });
        r.open("GET", "orgchart/{id}", c -> {
            synchronized (s.lock) {
                int id = c.pi("id");
                StringBuilder b = new StringBuilder("<h1>" + esc(s.displayName(id)) + "</h1><ul>");
                for (JsonObject u : s.users.values()) {
                    if (u.has("_managerId") && u.get("_managerId").getAsInt() == id) b.append("<li>").append(esc(s.displayName(u.get("id").getAsInt()))).append("</li>");
                }
                return html(b.append("</ul>").toString());
            }
        });
        r.on("GET", "app/user/{id}/reportees", c -> {
            synchronized (s.lock) {
                int manager = c.pi("id");
                return page(s.searchUsers(c.q("search"), -1, false, u -> u.has("_managerId") && u.get("_managerId").getAsInt() == manager),
                        offset(c), limit(c));
            }
        });
        r.on("PATCH", "app/user/{langCode}", c -> {
            synchronized (s.lock) {
                String code = c.p("langCode");
                boolean known = s.languages.isEmpty();
                for (JsonObject l : s.languages.values()) known |= code.equalsIgnoreCase(str(l, "code"));
                if (!known) throw new Router.ApiError(400, "Language not offered");
                s.user(c.userId).addProperty("langCode", code);
                return s.userView(c.userId, c.userId);
            }
        });
        r.on("GET", "app/user/{userId}", c -> {
            synchronized (s.lock) {
                String key = c.p("userId");
                int id = -1;
                try {
                    id = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    for (JsonObject u : s.users.values()) if (key.equals(str(u, "uniqueId"))) id = u.get("id").getAsInt();
                }
                return s.userView(id, c.userId);
            }
        });
        r.on("GET", "app/chat/list", c -> {
            synchronized (s.lock) {
                return page(s.searchUsers(c.q("search"), c.userId, true, null), offset(c), limit(c));
            }
        });
        r.on("GET", "app/chat/user", c -> {
            synchronized (s.lock) {
                return page(s.searchUsers(c.q("search"), c.userId, true, null), offset(c), limit(c));
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Locations, departments, groups, segments, displays, countries
    // ---------------------------------------------------------------------------------------
    private static List<JsonObject> search(Map<Integer, JsonObject> map, String search, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : map.values()) {
            String[] texts = new String[fields.length];
            for (int i = 0; i < fields.length; i++) texts[i] = str(o, fields[i]);
            if (matches(search, texts)) out.add(strip(o));
        }
        return out;
    }

    private void directory(Router r) {
        r.on("GET", "app/location", c -> {
            synchronized (s.lock) {
                List<JsonObject> out = search(s.locations, c.q("search"), "name", "address", "city");
                String lat = c.q("latitude"), lng = c.q("longitude");
                if (lat != null && lng != null) {
                    double la = Double.parseDouble(lat), lo = Double.parseDouble(lng);
                    for (JsonObject l : out) {
                        JsonObject co = l.getAsJsonObject("coordinates");
                        l.addProperty("distance", distanceKm(la, lo, co.get("latitude").getAsDouble(), co.get("longitude").getAsDouble()));
                    }
                    out.sort(Comparator.comparingDouble(l -> l.get("distance").getAsDouble()));
                } else if (c.qi("sort", -1) == 0) {
                    out.sort(Comparator.comparing(l -> str(l, "name")));
                }
                return page(out, offset(c), limit(c));
            }
        });
        r.on("GET", "app/location/{id}", c -> {
            synchronized (s.lock) {
                JsonObject l = s.locations.get(c.pi("id"));
                if (l == null) throw new Router.ApiError(404, "Location not found");
                return strip(l);
            }
        });
        r.on("GET", "app/department", c -> {
            synchronized (s.lock) {
                return page(search(s.departments, c.q("search"), "name"), offset(c), limit(c));
            }
        });
        r.on("GET", "app/usergroup", c -> {
            synchronized (s.lock) {
                return page(search(s.userGroups, c.q("search"), "name", "description"), offset(c), c.qi("limit", 20));
            }
        });
        r.on("GET", "app/usersegment", c -> {
            synchronized (s.lock) {
                return page(search(s.userSegments, c.q("search"), "name"), offset(c), c.qi("limit", 20));
            }
        });
        r.on("POST", "app/display/list", c -> {
            synchronized (s.lock) {
                return page(search(s.displays, str(c.jsonObject(), "search"), "displayName", "locationName"), offset(c), c.qi("limit", 20));
            }
        });
        r.on("POST", "app/display/group/list", c -> {
            synchronized (s.lock) {
                return page(search(s.displayGroups, str(c.jsonObject(), "search"), "name", "description"), offset(c), c.qi("limit", 20));
            }
        });
        r.on("GET", "app/country", c -> {
            synchronized (s.lock) {
                JsonArray a = new JsonArray();
                for (JsonObject o : search(s.countries, c.q("search"), "name", "code", "phoneCode")) a.add(o);
                return a;
            }
        });
    }

    private static double distanceKm(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
