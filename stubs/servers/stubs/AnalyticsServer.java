/* Stand-in for the SDK's analytics server (meta-data MULTIVARIATE_ID), which can't be had here: see stubs/README.md. */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analytics server on 127.0.0.1:8766, its state in memory: packages, their users, and under
 * each user the sessions, events, notification events and messaging tokens. Authorization must
 * be the app's MULTIVARIATE_TOKEN.
 */
public final class AnalyticsServer extends Http {
    public static final int PORT = 8766;
    public static final String TOKEN = "mv-local-token";

    /** package name -> pseudo id -> user (as sent, with "sessions", "events", ... lists added) */
    private final Map<String, Map<String, JsonObject>> packages = new LinkedHashMap<>();

    public AnalyticsServer() throws IOException {
        super(PORT);
    }

    @Override
    JsonElement handle(String method, String path, Map<String, String> query, JsonElement body, HttpExchange exchange) {
        if (!TOKEN.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            throw refuse(401, "detail", "Invalid token.");
        }
        String[] parts = path.split("/");
        if (!method.equals("POST")) {
            throw refuse(405, "detail", "Method not allowed.");
        }
        if (parts.length == 1 && parts[0].equals("addPackage")) {
            String name = required(object(body), "package_id");
            if (packages.containsKey(name)) {
                throw refuse(409, "detail", "Package already registered.");
            }
            packages.put(name, new LinkedHashMap<>());
            return body;
        }
        Map<String, JsonObject> users = packages.get(parts[0]);
        if (users == null) {
            throw refuse(404, "detail", "Unknown package.");
        }
        if (parts.length == 2 && parts[1].equals("AddUser")) {
            JsonObject user = object(body).deepCopy();
            users.putIfAbsent(required(user, "pseudo_id"), user);
            return user;
        }
        JsonObject user = parts.length == 3 ? users.get(parts[1]) : null;
        if (user == null) {
            throw refuse(404, "detail", "Unknown user.");
        }
        JsonObject record = object(body);
        switch (parts[2]) {
            case "AddSession":
                required(record, "screen");
                required(record, "time_stamp");
                return add(user, "sessions", record);
            case "CAKeyValue":
                required(record, "key");
                required(record, "value");
                return add(user, "events", record);
            case "CAOnlyValue":
                required(record, "value");
                return add(user, "events", record);
            case "AddNotification":
                required(record, "event");
                return add(user, "notifications", record);
            case "addFCMToken":
                required(record, "fcm_token");
                return add(user, "fcm_tokens", record);
            default:
                throw refuse(404, "detail", "Not found.");
        }
    }

    private static JsonElement add(JsonObject user, String list, JsonObject record) {
        if (!user.has(list) || !user.get(list).isJsonArray()) {
            user.add(list, new JsonArray());
        }
        user.getAsJsonArray(list).add(record);
        return record;
    }

    /** Whether the package is registered. */
    public synchronized boolean hasPackage(String name) {
        return packages.containsKey(name);
    }

    /** The user as stored under the package, with what was sent for them since; or null. */
    public synchronized JsonObject user(String packageName, String pseudoId) {
        Map<String, JsonObject> users = packages.get(packageName);
        JsonObject user = users == null ? null : users.get(pseudoId);
        return user == null ? null : user.deepCopy();
    }
}
