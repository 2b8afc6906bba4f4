// Stand-in for the app's content server (catalog, detail, streams, media and artwork), which cannot
// be had here; not part of the app. Every answer is computed from stubs/content.json and the request.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;
import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ContentServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private record Reply(int status, String type, byte[] body, String location) {}

    private final Map<String, JsonObject> titles = new LinkedHashMap<>();   // id -> title, with "type" added
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "content-stub"); t.setDaemon(true); return t; });
    private final HttpServer http;
    private final String url;

    private ContentServer(int port) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs", "content.json"))).getAsJsonObject();
        for (String[] kind : new String[][] {{"movies", "movie"}, {"series", "series"}})
            for (JsonElement e : data.getAsJsonArray(kind[0])) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("type", kind[1]);
                titles.put(str(t, "id"), t);
            }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static ContentServer start(int port) {
        try { ContentServer s = new ContentServer(port); s.http.start(); return s; }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String url() { return url; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("ContentServer at " + start(8090).url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Reply r;
            try {
                String[] p = ex.getRequestURI().getRawPath().substring(1).split("/");
                for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], UTF_8);
                r = ex.getRequestMethod().equals("GET") ? route(p) : null;
            } catch (IllegalArgumentException e) { r = json(400, Map.of("error", "bad request")); }
            if (r == null) r = json(404, Map.of("error", "not found"));
            if (r.location() != null) ex.getResponseHeaders().set("Location", r.location());
            if (r.type() != null) ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
            if (r.body().length > 0) ex.getResponseBody().write(r.body());
        } finally { ex.close(); }
    }

    private Reply route(String[] p) {
        String last = p[p.length - 1];
        switch (p[0] + "/" + p.length) {
            case "catalog/3": return catalog(p[1], strip(last, ".json"), null);
            case "catalog/4": return catalog(p[1], p[2], strip(last, ".json"));
            case "meta/3": { JsonObject t = title(p[1], strip(last, ".json")); return t == null ? null : json(200, Map.of("meta", meta(t))); }
            case "stream/3": return json(200, Map.of("streams", streams(p[1], strip(last, ".json"))));
            case "play/2": return playable(last) ? new Reply(302, null, new byte[0], url + "/media/" + last + ".wav") : null;
            case "media/2": { String id = strip(last, ".wav"); return id != null && playable(id) ? new Reply(200, "audio/wav", wav(id, seconds(id)), null) : null; }
            case "img/3": {
                JsonObject t = titles.get(p[1]); String name = strip(last, ".png");
                boolean ok = t != null && ("background".equals(name) || "poster".equals(name) && hasPoster(t));
                return ok ? new Reply(200, "image/png", png(p[1] + "/" + name), null) : null;
            }
            default: return null;
        }
    }

    /** Items of one type, best rated first; extra is one filter, "genre=X" or "search=Y". */
    private Reply catalog(String type, String catalog, String extra) {
        if (!"top".equals(catalog) || !type.matches("movie|series")) return null;
        String genre = extra != null && extra.startsWith("genre=") ? extra.substring(6) : null;
        String search = extra != null && extra.startsWith("search=") ? extra.substring(7).toLowerCase(Locale.ROOT) : null;
        List<Map<String, Object>> metas = titles.values().stream()
            .filter(t -> str(t, "type").equals(type))
            .filter(t -> genre == null || genres(t).stream().anyMatch(genre::equalsIgnoreCase))
            .filter(t -> search == null || str(t, "name").toLowerCase(Locale.ROOT).contains(search))
            .sorted(Comparator.comparingDouble((JsonObject t) -> -Double.parseDouble(str(t, "imdbRating"))).thenComparing(t -> str(t, "name")))
            .map(this::item).toList();
        return json(200, Map.of("metas", metas));
    }

    private Map<String, Object> item(JsonObject t) {
        String id = str(t, "id");
        return map("id", id, "type", str(t, "type"), "name", str(t, "name"),
            "poster", hasPoster(t) ? url + "/img/" + id + "/poster.png" : null, "background", url + "/img/" + id + "/background.png",
            "description", str(t, "description"), "releaseInfo", str(t, "releaseInfo"), "imdbRating", str(t, "imdbRating"), "imdb_id", id);
    }

    private Map<String, Object> meta(JsonObject t) {
        Map<String, Object> m = item(t);
        m.put("genres", genres(t)); m.put("runtime", str(t, "runtime"));
        if (!t.has("seasons")) return m;
        List<Map<String, Object>> videos = new ArrayList<>();
        JsonArray seasons = t.getAsJsonArray("seasons");
        for (int s = 1; s <= seasons.size(); s++)
            for (int e = 1; e <= seasons.get(s - 1).getAsJsonArray().size(); e++)
                videos.add(map("id", str(t, "id") + ":" + s + ":" + e, "season", s, "episode", e, "title", episodeTitle(t, s, e)));
        m.put("videos", videos);
        return m;
    }

    private List<Map<String, Object>> streams(String type, String id) {
        if (id == null || !playable(id)) return List.of();
        String[] k = id.split(":");
        JsonObject t = titles.get(k[0]);
        if (!str(t, "type").equals(type)) return List.of();
        String what = k.length == 1 ? str(t, "name") : str(t, "name") + " · T" + k[1] + "E" + k[2] + " · " + episodeTitle(t, Integer.parseInt(k[1]), Integer.parseInt(k[2]));
        return List.of(map("name", "Stub 8 kHz", "description", what, "url", url + "/play/" + id,
            "behaviorHints", map("filename", id + ".wav", "notWebReady", false)));
    }

    /** A movie id, or an episode id "series:season:episode", of a title whose streams are not switched off. */
    private boolean playable(String id) {
        String[] k = id.split(":", -1);
        JsonObject t = titles.get(k[0]);
        if (t == null || (t.has("streams") && !t.get("streams").getAsBoolean())) return false;
        if (str(t, "type").equals("movie")) return k.length == 1;
        try { return k.length == 3 && episodeTitle(t, Integer.parseInt(k[1]), Integer.parseInt(k[2])) != null; }
        catch (NumberFormatException e) { return false; }
    }

    private static String episodeTitle(JsonObject t, int season, int episode) {
        JsonArray seasons = t.getAsJsonArray("seasons");
        if (season < 1 || season > seasons.size()) return null;
        JsonArray eps = seasons.get(season - 1).getAsJsonArray();
        return episode < 1 || episode > eps.size() ? null : eps.get(episode - 1).getAsString();
    }

    private JsonObject title(String type, String id) { JsonObject t = id == null ? null : titles.get(id); return t != null && str(t, "type").equals(type) ? t : null; }
    private static boolean hasPoster(JsonObject t) { return !t.has("poster") || t.get("poster").getAsBoolean(); }
    private static List<String> genres(JsonObject t) { List<String> g = new ArrayList<>(); t.getAsJsonArray("genres").forEach(e -> g.add(e.getAsString())); return g; }
    private static String str(JsonObject o, String key) { JsonElement e = o.get(key); return e == null || e.isJsonNull() ? null : e.getAsString(); }
    private static String strip(String s, String suffix) { return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : null; }
    private static Map<String, Object> map(Object... kv) { Map<String, Object> m = new LinkedHashMap<>(); for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]); return m; }
    private static Reply json(int status, Object body) { return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8), null); }

    /** How long a title's media plays: its "seconds" in the data, else one second. */
    private int seconds(String id) { JsonObject t = titles.get(id.split(":")[0]); return t.has("seconds") ? t.get("seconds").getAsInt() : 1; }

    /** Some seconds of 16-bit mono PCM at 8000 Hz: a sine tone whose pitch depends on the id. */
    static byte[] wav(String id, int seconds) {
        int rate = 8000, n = rate * seconds;
        double freq = 220 + Math.floorMod(id.hashCode(), 440);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(US_ASCII)).putInt(36 + 2 * n).put("WAVEfmt ".getBytes(US_ASCII)).putInt(16)
         .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
         .put("data".getBytes(US_ASCII)).putInt(2 * n);
        for (int i = 0; i < n; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * freq * i / rate)));
        return b.array();
    }

    /** A 16x9 RGB PNG of one colour derived from the key. */
    static byte[] png(String key) {
        int w = 16, h = 9, rgb = key.hashCode();
        byte[] raw = new byte[h * (1 + 3 * w)];   // each row: filter byte 0, then RGB triples
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) { int o = y * (1 + 3 * w) + 1 + 3 * x; raw[o] = (byte) (rgb >> 16); raw[o + 1] = (byte) (rgb >> 8); raw[o + 2] = (byte) rgb; }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
            chunk(d, "IDAT", z.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(US_ASCII)); crc.update(data);
        d.writeInt(data.length); d.writeBytes(type); d.write(data); d.writeInt((int) crc.getValue());
    }
}
