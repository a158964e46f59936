/*
 * Stand-in for the app's HTTP backend, which cannot be had here. It serves every
 * LorrirexApi path from in-memory state (issued tokens, hashtags, their items and
 * devices) loaded from a seed JSON; see stubs/backend/seed.json for the format.
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class StandInBackend {
    private static final int PAGE = 10;
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    private static final Set<String> PATHS = Set.of("/service/user", "/service/parties",
            "/service/parties/create", "/service/items", "/service/items/action", "/service/amazon/tv/connect");

    private static class Item {
        String key, author, description, state;
    }

    private static class Tag {
        String name, pin;
        boolean safe;
        final List<Item> items = new ArrayList<>();
        final List<JsonObject> devices = new ArrayList<>();
    }

    private final HttpServer server;
    private final String base;
    private final Set<String> fbTokens = new HashSet<>();
    private final Set<String> issued = new HashSet<>();
    private final List<Tag> tags = new ArrayList<>();
    private final Random random = new Random();

    private StandInBackend(HttpServer server) {
        this.server = server;
        this.base = "http://localhost:" + server.getAddress().getPort();
    }

    public static StandInBackend start(int port, Reader seed) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        StandInBackend backend = new StandInBackend(server);
        backend.reset(seed);
        server.createContext("/", backend::handle);
        server.setExecutor(null);
        server.start();
        return backend;
    }

    public synchronized void reset(Reader seed) {
        JsonObject root = new JsonParser().parse(seed).getAsJsonObject();
        fbTokens.clear();
        issued.clear();
        tags.clear();
        for (JsonElement e : array(root, "facebookTokens")) fbTokens.add(e.getAsString());
        for (JsonElement e : array(root, "hashtags")) {
            JsonObject h = e.getAsJsonObject();
            Tag tag = new Tag();
            tag.name = str(h, "name");
            tag.pin = str(h, "pin");
            tag.safe = h.has("isSafe") && h.get("isSafe").getAsBoolean();
            for (JsonElement ie : array(h, "items")) {
                JsonObject o = ie.getAsJsonObject();
                Item item = new Item();
                item.key = str(o, "key");
                item.author = str(o, "author");
                item.description = str(o, "description");
                item.state = o.has("state") ? str(o, "state") : "pending";
                tag.items.add(item);
            }
            for (JsonElement de : array(h, "devices")) {
                JsonObject o = de.getAsJsonObject();
                tag.devices.add(device(str(o, "deviceName"), str(o, "device"), str(o, "lastSyncedTs")));
            }
            tags.add(tag);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String seed = args.length > 0 ? args[0] : "stubs/backend/seed.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        StandInBackend backend;
        try (Reader r = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
            backend = start(port, r);
        }
        System.out.println("stand-in backend on " + backend.base);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (!PATHS.contains(path) && !path.matches("/service/party/[^/]+/(devices|safe/switch)")) {
                send(ex, 404, null);
            } else if (path.equals("/service/user")) {
                String token = UUID.randomUUID().toString();
                boolean known = fbTokens.contains(q.get("fb_token"));
                if (known) issued.add(token);
                send(ex, known ? 200 : 401, known ? ok(new JsonPrimitive(token)) : null);
            } else if (!issued.contains(q.get("token"))) {
                send(ex, 401, null);
            } else {
                send(ex, 200, serve(path, q));
            }
        } catch (RuntimeException e) {
            send(ex, 500, null);
        } finally {
            ex.close();
        }
    }

    private JsonObject serve(String path, Map<String, String> q) {
        if (path.equals("/service/parties")) {
            JsonArray data = new JsonArray();
            for (Tag t : tags) data.add(model(t));
            return ok(data);
        }
        if (path.equals("/service/parties/create")) {
            String topic = q.get("topic");
            if (topic == null || topic.isEmpty()) return result(false);
            Tag t = new Tag();
            t.name = topic;
            do {
                t.pin = String.valueOf(1000 + random.nextInt(9000));
            } while (find(t.pin) != null);
            tags.add(t);
            return ok(model(t));
        }
        if (path.equals("/service/items")) return items(q);
        if (path.equals("/service/items/action")) {
            String approve = q.get("approve");
            Item item = null;
            for (Tag t : tags) {
                for (Item i : t.items) item = i.key.equals(q.get("key")) ? i : item;
            }
            if (item == null || !"true".equals(approve) && !"false".equals(approve)) return result(false);
            item.state = approve.equals("true") ? "approved" : "disapproved";
            return result(true);
        }
        if (path.equals("/service/amazon/tv/connect")) {
            Tag t = find(q.get("pin"));
            String alias = q.get("alias");
            if (t == null || alias == null || alias.isEmpty()) return result(false);
            t.devices.add(device(alias, "FIRETV", TS.format(LocalDateTime.now())));
            return result(true);
        }
        String[] seg = path.split("/");
        Tag t = find(decode(seg[3]));
        if (seg[4].equals("devices")) {
            JsonObject r = result(t != null);
            JsonArray data = new JsonArray();
            for (JsonObject d : t == null ? List.<JsonObject>of() : t.devices) data.add(d);
            r.add("data", data);
            return r;
        }
        if (t == null) return result(false);
        t.safe = !t.safe;
        return ok(new JsonPrimitive(t.safe));
    }

    private JsonObject items(Map<String, String> q) {
        Tag t = find(q.get("pin"));
        String approved = q.get("approved"), c = q.get("cursor");
        int cursor;
        try {
            cursor = c == null || c.isEmpty() ? -1 : Integer.parseInt(c);
        } catch (NumberFormatException e) {
            return result(false);
        }
        if (t == null) return result(false);
        String state = approved == null ? "pending" : approved.equals("true") ? "approved" : "disapproved";
        JsonArray data = new JsonArray();
        int next = cursor;
        for (int i = Math.max(cursor + 1, 0); i < t.items.size() && data.size() < PAGE; i++) {
            Item item = t.items.get(i);
            if (item.state.equals(state)) {
                JsonObject o = new JsonObject();
                o.addProperty("key", item.key);
                o.addProperty("imageUrl", base + "/images/" + item.key + ".jpg");
                o.addProperty("authorImg", base + "/authors/" + item.key + ".jpg");
                o.addProperty("author", item.author);
                o.addProperty("description", item.description);
                data.add(o);
                next = i;
            }
        }
        JsonObject r = ok(data);
        r.addProperty("nextCursor", String.valueOf(next));
        return r;
    }

    private JsonObject model(Tag t) {
        JsonObject o = new JsonObject();
        JsonArray hosts = new JsonArray();
        hosts.add(new JsonPrimitive(base + "/wall/" + t.pin));
        o.addProperty("name", t.name);
        o.addProperty("pin", t.pin);
        o.add("hosts", hosts);
        o.addProperty("isSafe", t.safe);
        o.addProperty("activeStreams", t.devices.size());
        return o;
    }

    private Tag find(String pin) {
        for (Tag t : tags) if (t.pin.equals(pin)) return t;
        return null;
    }

    private static JsonObject device(String name, String device, String ts) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceName", name);
        o.addProperty("lastSyncedTs", ts);
        o.addProperty("device", device);
        return o;
    }

    private static JsonObject result(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = result(true);
        o.add("data", data);
        return o;
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = part.split("=", 2);
            q.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
