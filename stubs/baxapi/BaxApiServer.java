package baxapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * Stand-in for the Bax API, a small HTTP server on this machine. POST /suggestion stores the
 * suggestion (a line of JSON in the given file) and prints it; POST /access answers every player
 * with allowed: false. Arguments: port (8765) and the suggestions file (suggestions.jsonl).
 */
public final class BaxApiServer {

    private static final Gson GSON = new Gson();

    private BaxApiServer() {}

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                Path.of(args.length > 1 ? args[1] : "suggestions.jsonl"));
    }

    /** Port 0 takes a free one; the server answers on server.getAddress(). */
    public static HttpServer start(int port, Path suggestions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/suggestion", exchange -> {
            JsonObject body = read(exchange);
            if (body == null || !body.has("player") || !body.has("text")) {
                answer(exchange, 400, "{\"error\":\"player and text are needed\"}");
                return;
            }
            Files.writeString(suggestions, GSON.toJson(body) + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            System.out.println("[bax-api] suggestion from " + body.get("player").getAsString() + ": " + body.get("text").getAsString());
            answer(exchange, 200, "{\"ok\":true}");
        });
        server.createContext("/access", exchange -> {
            JsonObject body = read(exchange);
            System.out.println("[bax-api] access asked for " + (body != null && body.has("player") ? body.get("player").getAsString() : "?") + ": no");
            answer(exchange, 200, "{\"allowed\":false}");
        });
        server.start();
        System.out.println("[bax-api] listening on " + server.getAddress());
        return server;
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        try {
            return GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
