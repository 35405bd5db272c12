package stubs.server;

/*
 * Part of the backend stand-in (BackendServer): a small path router on top of okhttp3
 * mockwebserver's Dispatcher. Each route is a method and a path pattern with {name} segments; the
 * handler gets the parsed request and returns what goes into the app's response envelope
 * (BaseModel: data, page, errors, errorMessage, message).
 */

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Router extends Dispatcher {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Thrown by handlers to answer with an error envelope and an HTTP status. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One page of a list answer: the items and the app's Pagination object. */
    static final class Page {
        final JsonElement items;
        final JsonObject page;
        /** Fields of the envelope beside data and page (e.g. canSubmit). */
        final JsonObject extras = new JsonObject();

        Page(JsonElement items, JsonObject page) {
            this.items = items;
            this.page = page;
        }
    }

    /** A parsed request. */
    static final class Call {
        final RecordedRequest request;
        final String method;
        final HttpUrl url;
        final Map<String, String> path = new HashMap<>();
        final byte[] body;
        /** Id of the signed-in user from the Authorization header, or -1. */
        int userId = -1;
        private JsonElement json;

        Call(RecordedRequest request, HttpUrl url) {
            this.request = request;
            this.method = request.getMethod();
            this.url = url;
            this.body = request.getBody().readByteArray();
        }

        String q(String name) {
            return url.queryParameter(name);
        }

        List<String> qAll(String name) {
            return url.queryParameterValues(name);
        }

        int qi(String name, int def) {
            String v = q(name);
            if (v == null || v.isEmpty() || v.equals("null")) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String p(String name) {
            return path.get(name);
        }

        int pi(String name) {
            try {
                return Integer.parseInt(path.get(name));
            } catch (Exception e) {
                throw new ApiError(404, "Not found");
            }
        }

        String header(String name) {
            return request.getHeader(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement json() {
            if (json == null) {
                String t = text().trim();
                json = t.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(t);
            }
            return json;
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final boolean open;

        Route(String method, String pattern, Handler handler, boolean open) {
            this.method = method;
            this.parts = pattern.replaceAll("^/+|/+$", "").split("/");
            this.handler = handler;
            this.open = open;
        }

        boolean match(String m, List<String> segs, Map<String, String> out) {
            if (!method.equals(m) && !method.equals("*")) return false;
            if (segs.size() != parts.length) return false;
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    found.put(p.substring(1, p.length() - 1), segs.get(i));
                } else if (!p.equals(segs.get(i))) {
                    return false;
                }
            }
            out.putAll(found);
            return true;
        }
    }

    interface Authenticator {
        int userId(Call call);
    }

    private final List<Route> routes = new ArrayList<>();
    /** Milliseconds by which the answers for a path are late, as over a slow network (BackendServer.answerLate). */
    Map<String, Long> lateReplies = new HashMap<>();
    private final Authenticator authenticator;
    private final String scheme;

    Router(Authenticator authenticator, String scheme) {
        this.authenticator = authenticator;
        this.scheme = scheme;
    }

    /** A route that needs a signed-in user (else 401, which makes the app refresh its token). */
    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler, false));
    }

    /** A route open without sign-in (domain lookup, public content, sign-in, uploads). */
    void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler, true));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url == null) {
            url = HttpUrl.get(scheme + "://127.0.0.1" + request.getPath());
        }
        List<String> segs = new ArrayList<>(url.pathSegments());
        while (!segs.isEmpty() && segs.get(segs.size() - 1).isEmpty()) segs.remove(segs.size() - 1);
        Call call;
        try {
            call = new Call(request, url);
        } catch (Exception e) {
            return error(400, "Bad request");
        }
        for (Route route : routes) {
            Map<String, String> params = new HashMap<>();
            if (!route.match(request.getMethod(), segs, params)) continue;
            call.path.putAll(params);
            try {
                call.userId = authenticator.userId(call);
                if (!route.open && call.userId < 0) {
                    return error(401, "Unauthorized");
                }
                Object result = route.handler.handle(call);
                return respond(result).setHeadersDelay(lateReplies.getOrDefault(url.encodedPath(), 0L), java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (ApiError e) {
                return error(e.status, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return error(500, String.valueOf(e));
            }
        }
        return error(404, "No endpoint " + request.getMethod() + " " + url.encodedPath());
    }

    static MockResponse respond(Object result) {
        if (result instanceof MockResponse) return (MockResponse) result;
        JsonObject envelope = new JsonObject();
        if (result instanceof Page) {
            envelope.add("data", ((Page) result).items);
            envelope.add("page", ((Page) result).page);
            for (Map.Entry<String, JsonElement> e : ((Page) result).extras.entrySet()) envelope.add(e.getKey(), e.getValue());
        } else if (result instanceof JsonElement) {
            envelope.add("data", (JsonElement) result);
        } else {
            envelope.add("data", GSON.toJsonTree(result));
        }
        envelope.add("errors", new JsonArray());
        envelope.addProperty("message", "success");
        return json(200, envelope);
    }

    static MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    static MockResponse error(int status, String message) {
        JsonObject envelope = new JsonObject();
        envelope.add("data", JsonNull.INSTANCE);
        JsonArray errors = new JsonArray();
        errors.add(message);
        envelope.add("errors", errors);
        envelope.addProperty("errorMessage", message);
        envelope.addProperty("message", message);
        return json(status, envelope);
    }
}
