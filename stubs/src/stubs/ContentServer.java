/*
 * Stand-in for the content server behind the app's IService (/api/). Every endpoint answers
 * {code, msg, data} in the shape of the model class it returns, computed from
 * stubs/data/content.json: filtered by the ids asked, paged by currentPage and pageSize, the live
 * dates and programme types taken from the clock. Image and play URLs point back here: a
 * background image (a page's pgBackgroundUrl, a category's bgImage) is one placeholder PNG, any
 * other /api/img/... another; /api/media/... is not served (nothing fetches it).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class ContentServer {
    private static JsonObject db;
    private static byte[] placeholderPng;
    private static byte[] backgroundPng;

    private final String base;
    private final Map<String, String> params = new HashMap<>();

    public static void register(HttpServer s) throws IOException {
        db = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs", "data", "content.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        placeholderPng = Files.readAllBytes(Paths.get("stubs", "data", "placeholder.png"));
        backgroundPng = Files.readAllBytes(Paths.get("stubs", "data", "background.png"));
        s.createContext("/api/", ex -> new ContentServer(ex).answer(ex));
    }

    private ContentServer(HttpExchange ex) throws UnsupportedEncodingException {
        InetSocketAddress a = ex.getLocalAddress();
        base = "http://" + a.getHostString() + ":" + a.getPort() + "/api/";
        String query = ex.getRequestURI().getRawQuery();
        for (String p : query == null ? new String[0] : query.split("&")) {
            int i = p.indexOf('=');
            params.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        if (path.startsWith("img/")) {
            boolean background = path.endsWith("_pgBackgroundUrl.png") || path.endsWith("_bgImage.png");
            send(ex, 200, "image/png", background ? backgroundPng : placeholderPng);
            return;
        }
        JsonElement data = data(path);
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("msg", "success");
        body.add("data", data);
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement data(String path) {
        switch (path) {
            case "home": {
                JsonElement home = db.getAsJsonObject("home").get(params.get("id"));
                if (home == null) {
                    return JsonNull.INSTANCE;
                }
                JsonObject m = home.getAsJsonObject().deepCopy();
                img(m, "home", params.get("id"), "logo", "logoNamePic", "bwPicture", "picture");
                m.add("playList", plays(m.remove("channelId").getAsString()));
                m.add("recommend", each(m.getAsJsonArray("recommend"),
                        o -> img(o, "rec", o.get("elementId").getAsString(), "bigImgPath", "smallImgPath", "blockImgPath")));
                return m;
            }
            case "information":
                return page(each(list("information", params.get("id")),
                        o -> img(o, "info", o.get("id").getAsString(), "bigImgPath", "blockImgPath", "smallImgPath")), false);
            case "programPlay": {
                JsonArray programs = new JsonArray();
                String id = params.get("programId");
                if (id != null && holds(db, id)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("programId", Integer.parseInt(id));
                    p.addProperty("type", 1);
                    p.addProperty("hotDegree", 0);
                    p.addProperty("cdnUrl", base + "media/" + id + ".mp4");
                    programs.add(p);
                }
                return programs;
            }
            case "live":
                return params.containsKey("time") ? schedule(LocalDate.parse(params.get("time"))) : dates();
            case "livePlay":
                return plays(params.get("channelId"));
            case "banner": {
                JsonObject d = new JsonObject();
                d.add("list", each(db.getAsJsonArray("pages"),
                        o -> img(o, "page", o.get("id").getAsString(), "pgBackgroundUrl")));
                d.add("tvName", db.get("tvName"));
                return d;
            }
            case "qryCountry":
                return db.get("countries");
            case "qryPlayer":
                return page(list("players", params.get("countryId")), false);
            case "qryPlayerMedia":
                return page(media(list("playerMedia", params.get("playerId")), "playerId", params.get("playerId")), false);
            case "categoryOptionList":
                return each(db.getAsJsonArray("categories"),
                        o -> img(o, "cat", o.get("id").getAsString(), "bgImage", "clickImg", "defaultImg"));
            case "categoryProgram":
                return list("categoryPrograms", params.get("categoryId"));
            case "qryProjectMedia":
                return page(media(list("projectMedia", params.get("matchId")), "matchId", params.get("matchId")), false);
            case "matchProjectList":
                return page(each(db.getAsJsonArray("matchProjects"),
                        o -> img(o, "match", o.get("id").getAsString(), "matchImg")), true);
            case "matchList": {
                JsonObject lives = db.getAsJsonObject("matchList");
                JsonObject p = page(lives.getAsJsonArray("result"), true);
                p.add("title", lives.get("title"));
                return p;
            }
            default:
                return null;
        }
    }

    /** The list of table under key, empty when the key is missing or unknown. */
    private static JsonArray list(String table, String key) {
        JsonElement e = key == null ? null : db.getAsJsonObject(table).get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** Copies of the items of a, each changed by f. */
    private static JsonArray each(JsonArray a, Consumer<JsonObject> f) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            f.accept(o);
            r.add(o);
        }
        return r;
    }

    private void img(JsonObject o, String kind, String key, String... fields) {
        for (String f : fields) {
            o.addProperty(f, base + "img/" + kind + key + "_" + f + ".png");
        }
    }

    /** ChessProgram or MatchInfo items, given their owner's id, their position and images. */
    private JsonArray media(JsonArray items, String owner, String id) {
        JsonArray r = each(items, o -> {
            o.addProperty(owner, Integer.parseInt(id));
            img(o, "media", o.get("contentId").getAsString(), "poster", "still", "thumb");
        });
        for (int i = 0; i < r.size(); i++) {
            r.get(i).getAsJsonObject().addProperty("seq", i + 1);
        }
        return r;
    }

    /**
     * One page of all in the paging fields of the model classes; stringPage for MatchLiveList and
     * MatchProjectList, whose currentPage is a string and which have no endIndex.
     */
    private JsonObject page(JsonArray all, boolean stringPage) {
        int page = Integer.parseInt(params.getOrDefault("currentPage", "1"));
        int size = Integer.parseInt(params.getOrDefault("pageSize", "10"));
        int count = (all.size() + size - 1) / size;
        int end = Math.min(page * size, all.size());
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < end; i++) {
            result.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("currentPage", stringPage ? new JsonPrimitive(String.valueOf(page)) : new JsonPrimitive(page));
        if (!stringPage) {
            p.addProperty("endIndex", end);
        }
        p.addProperty("firstPage", page == 1);
        p.addProperty("lastPage", page >= count);
        p.addProperty("nextPage", page < count ? page + 1 : page);
        p.addProperty("pageCount", count);
        p.addProperty("pageSize", size);
        p.addProperty("previousPage", page > 1 ? page - 1 : page);
        p.add("result", result);
        return p;
    }

    /** True if some item in e has id as its programId, elementId or contentId. */
    private static boolean holds(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                if (holds(c, id)) {
                    return true;
                }
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                if (c.getKey().matches("programId|elementId|contentId") ? c.getValue().getAsString().equals(id) : holds(c.getValue(), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A channel's live play URIs, one per bit rate type (the app turns "live" into "review"). */
    private JsonArray plays(String channelId) {
        JsonArray r = new JsonArray();
        JsonElement types = channelId == null ? null : db.getAsJsonObject("channels").get(channelId);
        for (JsonElement t : types == null ? new JsonArray() : types.getAsJsonArray()) {
            JsonObject p = new JsonObject();
            p.add("bitRateType", t);
            p.addProperty("playUri", base + "media/live/" + channelId + "_" + t + ".m3u8");
            r.add(p);
        }
        return r;
    }

    /** A week of dates centred on today. */
    private static JsonObject dates() {
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (int d = -3; d <= 3; d++) {
            LocalDate day = today.plusDays(d);
            JsonObject o = new JsonObject();
            o.addProperty("time", day.toString());
            o.addProperty("timeStr", d == 0 ? "今天" : day.format(DateTimeFormatter.ofPattern("M月d日")));
            o.addProperty("isSelect", d == 0 ? 1 : 0);
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("dateList", list);
        return r;
    }

    /**
     * The day's programmes from the daily schedule, each running until the next one starts (the
     * last until midnight), typed by the clock: 1 on air, 2 over, 3 to come.
     */
    private JsonObject schedule(LocalDate day) {
        JsonObject live = db.getAsJsonObject("live");
        JsonArray slots = live.getAsJsonArray("schedule");
        LocalDateTime now = LocalDateTime.now();
        JsonArray list = new JsonArray();
        for (int i = 0; i < slots.size(); i++) {
            JsonObject slot = slots.get(i).getAsJsonObject();
            LocalDateTime start = day.atTime(LocalTime.parse(slot.get("startTime").getAsString()));
            LocalDateTime end = i + 1 < slots.size()
                    ? day.atTime(LocalTime.parse(slots.get(i + 1).getAsJsonObject().get("startTime").getAsString()))
                    : day.plusDays(1).atStartOfDay();
            long length = Duration.between(start, end).getSeconds();
            JsonObject o = new JsonObject();
            o.addProperty("id", day.toEpochDay() * 100 + i);
            o.add("channelId", live.get("channelId"));
            o.add("startTime", slot.get("startTime"));
            o.addProperty("length", length);
            o.add("programName", slot.get("programName"));
            o.add("description", slot.get("description"));
            o.addProperty("type", now.isBefore(start) ? 3 : now.isBefore(end) ? 1 : 2);
            o.addProperty("cmsState", 1); // published
            o.addProperty("syncState", 1);
            img(o, "live", o.get("id").getAsString(), "poster", "thumb");
            o.addProperty("urlStartTime", start.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            o.addProperty("playTime", start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            o.addProperty("duration", LocalTime.ofSecondOfDay(length).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
