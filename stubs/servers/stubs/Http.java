/* Part of the stand-in servers of stubs/ (see stubs/README.md): what both servers share. */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/** A small JSON server on loopback: one handler for every path, state behind one lock. */
abstract class Http {
    /** A refusal: the status and the JSON body to send. */
    static final class Refusal extends RuntimeException {
        final int status;
        final JsonElement body;

        Refusal(int status, JsonElement body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    Http(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, getClass().getSimpleName());
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Answers method path (without the leading "/") with query and body (null when empty). */
    abstract JsonElement handle(String method, String path, Map<String, String> query, JsonElement body, HttpExchange exchange);

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String raw;
            try (InputStream in = exchange.getRequestBody()) {
                raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonElement body;
            try {
                body = raw.isBlank() ? null : JsonParser.parseString(raw);
            } catch (RuntimeException e) {
                throw refuse(400, "detail", "Body is not JSON");
            }
            String path = exchange.getRequestURI().getPath().substring(1);
            log(exchange.getRequestMethod() + " /" + path);
            synchronized (this) {
                answer = handle(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()), body, exchange);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = refusal.body;
        } catch (RuntimeException e) {
            status = 400;
            answer = refuse(400, "detail", "Bad request: " + e).body;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static Refusal refuse(int status, String key, String message) {
        JsonObject body = new JsonObject();
        body.addProperty(key, message);
        return new Refusal(status, body);
    }

    static JsonObject object(JsonElement body) {
        if (body == null || !body.isJsonObject()) {
            throw refuse(400, "detail", "A JSON object is expected");
        }
        return body.getAsJsonObject();
    }

    /** The string field of body, or a 400 naming it when it is missing or blank. */
    static String required(JsonObject body, String field) {
        JsonElement value = body.get(field);
        if (value == null || value.isJsonNull() || value.getAsString().isBlank()) {
            throw refuse(400, field, "This field is required.");
        }
        return value.getAsString();
    }

    void log(String line) {
        log.add(line);
        System.out.println("[" + getClass().getSimpleName() + "] " + line);
    }

    /** What the server has printed, oldest first. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
