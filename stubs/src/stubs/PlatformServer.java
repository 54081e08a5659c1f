/*
 * Stand-in for the operator platform that the media-player SDK (com.valvotro.utils.CTUtil)
 * talks to. POST /platform/report keeps the play records sent (see records()) and answers the
 * report interval; GET /platform/multicast?areano=A answers area A's multicast map. Interval and
 * maps come from stubs/data/platform.json.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PlatformServer {
    private static final List<JsonObject> records = new ArrayList<>();
    private static JsonObject data;

    public static void register(HttpServer s) throws IOException {
        data = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs", "data", "platform.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        s.createContext("/platform/report", PlatformServer::report);
        s.createContext("/platform/multicast", PlatformServer::multicast);
    }

    /** The play records reported so far, in the order received. */
    public static List<JsonObject> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private static void report(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "{\"result\":1}");
            return;
        }
        JsonArray sent = JsonParser.parseReader(
                new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonArray();
        synchronized (records) {
            for (JsonElement record : sent) {
                records.add(record.getAsJsonObject());
            }
        }
        send(ex, 200, "{\"result\":0,\"interval\":" + data.get("interval").getAsInt() + "}");
    }

    private static void multicast(HttpExchange ex) throws IOException {
        String areano = "";
        String query = ex.getRequestURI().getQuery();
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("areano=")) {
                areano = param.substring("areano=".length());
            }
        }
        JsonElement map = data.getAsJsonObject("multicast").get(areano);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.add("multicast", map != null ? map : new JsonArray());
        send(ex, 200, answer.toString());
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
