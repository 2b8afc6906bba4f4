// Stand-in for the app's licence/device panel (subscription check and app update), which cannot be
// had here; not part of the app. It always refuses the subscription; answers come from stubs/panel.json.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class PanelServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** When false, the update file answers 404, so a test can watch a download fail. */
    public volatile boolean serveUpdate = true;

    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "panel-stub"); t.setDaemon(true); return t; });
    private final JsonObject data, update;
    private final byte[] updateFile;
    private final HttpServer http;
    private final String url;

    private PanelServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of("stubs", "panel.json"))).getAsJsonObject();
        update = data.getAsJsonObject("update");
        updateFile = new byte[update.get("size").getAsInt()];
        new Random(str(update, "file").hashCode()).nextBytes(updateFile);   // same bytes on every run
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static PanelServer start(int port) {
        try { PanelServer s = new PanelServer(port); s.http.start(); return s; }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String url() { return url; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Every POST /device body received so far, parsed, oldest first. */
    public List<Map<String, Object>> reports() { synchronized (reports) { return new ArrayList<>(reports); } }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("PanelServer at " + start(8091).url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (method.equals("POST") && path.equals("/device")) {
                device(ex);
            } else if (method.equals("GET") && path.equals("/files/" + str(update, "file")) && serveUpdate) {
                send(ex, 200, "application/vnd.android.package-archive", updateFile);
            } else {
                send(ex, 404, "application/json", GSON.toJson(Map.of("error", "not found")).getBytes(UTF_8));
            }
        } finally { ex.close(); }
    }

    /** Records the device report and refuses the subscription, offering the update if the device is older. */
    private void device(HttpExchange ex) throws IOException {
        Map<String, Object> body = GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
        synchronized (reports) { reports.add(body); }

        long latest = update.get("latestVersionCode").getAsLong();
        Map<String, Object> answer = map("active", false, "message", str(data, "reason"), "toast", str(data, "toast"));
        if (((Number) body.get("version_code")).longValue() < latest)
            answer.put("update", map("latestVersion", str(update, "latestVersion"), "latestVersionCode", latest,
                "updateUrl", url + "/files/" + str(update, "file"), "isRequired", update.get("isRequired").getAsBoolean(),
                "changelog", str(update, "changelog"), "maxSkips", update.get("maxSkips").getAsInt()));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
    }

    private static String str(JsonObject o, String key) { JsonElement e = o.get(key); return e == null || e.isJsonNull() ? null : e.getAsString(); }
    private static Map<String, Object> map(Object... kv) { Map<String, Object> m = new LinkedHashMap<>(); for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]); return m; }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
