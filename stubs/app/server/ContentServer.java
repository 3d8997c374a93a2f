package app.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's content server (the REST paths of app.network.*Api, app.network3 and
 * the picture files). Serves the small data set in content.json next to this class: categories,
 * pictures (one locked behind a rewarded video, a daily one, a story one with its guide, a
 * wallpaper, the gift pictures), a theme, banners,
 * the recommend pool and an award, the inspiration tab's topics with a challenge and a theme pack; server time; users' sync files kept in memory.
 *
 * Picture files are served under /files/NAME: the data set's own, in files/ next to this class
 * (each picture's thumbnail and zip in the form the engine loads, and the photo wall's scene zip),
 * or those of the folder set with {@link #setFilesDir}; "{server}" in the data set is replaced by
 * this server's address, so picture URLs point back here.
 *
 * Start on a free port of this machine, then give the address to the app before
 * app.glide.AppConfig2 loads: System.setProperty("paint.server", server.getUrl()).
 */
public class ContentServer {
    private static ContentServer shared;
    private final HttpServer server;
    private final JsonObject content;
    private final Map<String, byte[]> userFiles = new HashMap<>();
    private final List<String> feedback = new CopyOnWriteArrayList<>();
    private File filesDir;

    public ContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try (InputStream in = ContentServer.class.getResourceAsStream("content.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{server}", getUrl());
            content = JsonParser.parseString(text).getAsJsonObject();
        }
        server.createContext("/", this::handle);
    }

    /**
     * Starts the one server of this run on a free port (once; AppConfig2 reads the address once)
     * and hands its address to the app ("paint.server").
     */
    public static synchronized ContentServer startForApp() throws IOException {
        if (shared == null) {
            shared = new ContentServer();
            shared.start();
        }
        System.setProperty("paint.server", shared.getUrl());
        return shared;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The painting reports posted to feedback (their JSON bodies), oldest first. */
    public List<String> getFeedback() {
        return feedback;
    }

    /** Folder whose files are served under /files/ in place of the data set's own (null: its own). */
    public void setFilesDir(File dir) {
        filesDir = dir;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (RuntimeException e) {
            send(ex, 500, envelope(500, e.toString(), null));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String[] p = path.replaceAll("^/+", "").split("/");

        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            byte[] file = null;
            if (filesDir != null) {
                File f = new File(filesDir, name);
                if (f.isFile() && f.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
                    file = Files.readAllBytes(f.toPath());
                }
            } else if (!name.contains("..")) {
                try (InputStream in = ContentServer.class.getResourceAsStream("files/" + name)) {
                    file = in == null ? null : in.readAllBytes();
                }
            }
            if (file == null) {
                send(ex, 404, envelope(404, "no such file", null));
            } else {
                sendBytes(ex, 200, "application/octet-stream", file);
            }
            return;
        }
        // Users' sync files: misc/signUploadUrl hands out a URL here, and the app reads and
        // writes that URL (its head_extend header puts it in place of the request's own).
        if (path.startsWith("/userfiles/")) {
            if ("PUT".equals(method)) {
                userFiles.put(path, body);
                sendBytes(ex, 200, "application/json", new byte[0]);
            } else if (userFiles.containsKey(path)) {
                sendBytes(ex, 200, "application/json", userFiles.get(path));
            } else {
                send(ex, 404, new JsonObject());
            }
            return;
        }
        if (p.length >= 4 && p[0].equals("adconfig")) {
            send(ex, 200, envelope(0, "ok", content.get("adconfig")));
            return;
        }
        if (p.length < 3 || !p[0].equals("paint") || !p[1].equals("v1")) {
            send(ex, 404, envelope(404, "not found", null));
            return;
        }
        String res = p[2];
        String arg = p.length > 3 ? p[3] : null;
        switch (res) {
            case "ts": {
                JsonObject ts = new JsonObject();
                ts.addProperty("ts", System.currentTimeMillis());
                send(ex, 200, envelope(0, "ok", ts));
                return;
            }
            case "category":
                send(ex, 200, envelope(0, "ok", page(content.getAsJsonArray("categories"), query, "content")));
                return;
            case "paintCategory":
                send(ex, 200, envelope(0, "ok", page(picturesWhere("categories", arg), query, "content")));
                return;
            case "daily": {
                // Every month has the same daily pictures, dated into the month asked for (yyyyMM):
                // the first on day 1, the next on day 2, ...
                JsonArray month = new JsonArray();
                for (JsonElement e : picturesWhere("category", "daily_image")) {
                    JsonObject copy = e.getAsJsonObject().deepCopy();
                    copy.addProperty("monthDate", arg);
                    if (arg != null && arg.matches("\\d{6}")) {
                        copy.addProperty("daily", Long.parseLong(arg + String.format("%02d", month.size() + 1)));
                    }
                    month.add(copy);
                }
                send(ex, 200, envelope(0, "ok", page(month, query, "content")));
                return;
            }
            case "bonus":
                send(ex, 200, envelope(0, "ok", page(picturesWhere("category", "bonus"), query, "content")));
                return;
            case "theme":
                send(ex, 200, envelope(0, "ok", page(content.getAsJsonArray("themes"), query, "content")));
                return;
            case "exlink":
                send(ex, 200, envelope(0, "ok", page(content.getAsJsonArray("banners"), query, "content")));
                return;
            case "award": {
                JsonElement award = content.getAsJsonObject("awards").get(arg);
                send(ex, award == null ? 404 : 200, envelope(award == null ? 404 : 0, award == null ? "no such award" : "ok", award));
                return;
            }
            case "paint":
                if ("recommend_pool".equals(arg)) {
                    send(ex, 200, envelope(0, "ok", page(content.getAsJsonArray("pictures"), query, "recommend_list")));
                } else if ("batchInfo".equals(arg)) {
                    // the account's pictures by id, as the sync reads them
                    JsonObject dict = new JsonObject();
                    for (JsonElement one : picturesIn(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)))) {
                        dict.add(one.getAsJsonObject().get("id").getAsString(), one);
                    }
                    JsonObject batch = new JsonObject();
                    batch.add("paintDict", dict);
                    batch.addProperty("total", dict.size());
                    send(ex, 200, envelope(0, "ok", batch));
                } else if ("latestedColored".equals(arg)) {
                    // the daily-picture overlay's picture: the first daily picture
                    JsonObject latest = new JsonObject();
                    latest.add("latestColored", picturesWhere("category", "daily_image").get(0));
                    send(ex, 200, envelope(0, "ok", latest));
                } else {
                    JsonElement picture = picture(arg);
                    send(ex, 200, picture == null ? envelope(404, "no such picture", null) : envelope(0, "ok", picture));
                }
                return;
            case "content_distribute": {
                // No id: the inspiration tab's topics; an id: that pack, its pictures (named by id
                // in the data set) filled in, level by level for a challenge.
                JsonObject inspiration = content.getAsJsonObject("inspiration");
                if (arg == null) {
                    JsonObject list = new JsonObject();
                    list.addProperty("total", inspiration.getAsJsonArray("topics").size());
                    list.add("nodes", inspiration.getAsJsonArray("topics"));
                    send(ex, 200, envelope(0, "ok", list));
                } else {
                    JsonElement pack = inspiration.getAsJsonObject("packs").get(arg);
                    send(ex, pack == null ? 404 : 200, pack == null ? envelope(404, "no such pack", null)
                            : envelope(0, "ok", withPictures(pack.getAsJsonObject())));
                }
                return;
            }
            case "puzzle_pieces": {
                // the jigsaw puzzles: type is the piece count
                JsonObject puzzles = new JsonObject();
                puzzles.add("content", content.get("puzzles"));
                send(ex, 200, envelope(0, "ok", puzzles));
                return;
            }
            case "prerender": {
                // the Wi-Fi preload set: the pictures named by id in the data set, the photo wall's zip
                JsonObject preload = content.getAsJsonObject("prerender").deepCopy();
                JsonArray pictures = picturesIn(preload.get("content"));
                preload.add("content", pictures);
                preload.addProperty("total", pictures.size());
                send(ex, 200, envelope(0, "ok", preload));
                return;
            }
            case "misc": {
                // signUploadUrl: where to put the user's sync file, under the key asked for, signed
                // as a storage upload URL is (the app keeps the part before "?" as the file's url).
                JsonElement key = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("key");
                JsonObject url = new JsonObject();
                url.addProperty("url", getUrl() + "/userfiles/" + (key == null ? "user.json" : key.getAsString())
                        + "?signature=local");
                send(ex, 200, envelope(0, "ok", url));
                return;
            }
            case "user":
                // The account of the local sign-in stand-in: its sync file's url is taken
                // (upload), read (me) and the account deleted (DELETE me), all answered ok. The
                // users' files are that one account's: they go with it.
                if ("DELETE".equals(method) && "me".equals(arg)) {
                    userFiles.clear();
                }
                send(ex, 200, envelope(0, "ok", new JsonObject()));
                return;
            case "feedback":
                // a painting's report (ui.feedback.FeedbackDialog): kept, answered ok
                feedback.add(new String(body, StandardCharsets.UTF_8));
                send(ex, 200, envelope(0, "ok", null));
                return;
            case "faq":
                sendBytes(ex, 200, "text/html; charset=utf-8",
                        "<html><body><h1>FAQ</h1><p>Tap a number, then tap the cells with that number.</p></body></html>"
                                .getBytes(StandardCharsets.UTF_8));
                return;
            default:
                send(ex, 404, envelope(404, "not found", null));
        }
    }

    private JsonArray picturesWhere(String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : content.getAsJsonArray("pictures")) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v == null || value == null) {
                continue;
            }
            if (v.isJsonArray() ? v.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(value))
                    : value.equals(v.getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** A copy of a node whose children named by picture id are the pictures themselves. */
    private JsonObject withPictures(JsonObject node) {
        JsonObject copy = node.deepCopy();
        JsonArray children = new JsonArray();
        for (JsonElement child : node.getAsJsonArray("children")) {
            children.add(child.isJsonObject() ? withPictures(child.getAsJsonObject()) : picture(child.getAsString()));
        }
        copy.add("children", children);
        return copy;
    }

    private JsonElement picture(String id) {
        for (JsonElement e : content.getAsJsonArray("pictures")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** Pictures named by a JSON body of ids: an array, or an object holding one. */
    private JsonArray picturesIn(JsonElement ids) {
        JsonArray out = new JsonArray();
        if (ids.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : ids.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    ids = e.getValue();
                }
            }
        }
        if (ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonElement picture = picture(id.getAsString());
                if (picture != null) {
                    out.add(picture);
                }
            }
        }
        return out;
    }

    /** One page (offset, limit) of a list, with the total number of items. */
    private static JsonObject page(JsonArray all, Map<String, String> query, String key) {
        int offset = parse(query.get("offset"), 0);
        int limit = parse(query.get("limit"), all.size());
        JsonArray items = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && items.size() < limit; i++) {
            items.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.add(key, items);
        return page;
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("status", status);
        if (data != null) {
            out.add("data", data);
        }
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) {
            return out;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                out.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, JsonElement json) throws IOException {
        sendBytes(ex, code, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
