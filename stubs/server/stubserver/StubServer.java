// Stand-in for the app's backend and the HostUPI and ZapUPI gateways (test and start use only; see README).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartReader;
import okio.Okio;

/**
 * Stand-in for the app's backend and for the two UPI gateways (HostUPI, ZapUPI), on
 * http://127.0.0.1:8000 (/api/, /hostupi/, /zapupi/; the games' pictures under /images/). State lives
 * in memory, loaded from seed.json; every call reads or changes it. Errors answer with a non-2xx
 * status and a JSON message. A gateway order stays "pending" until a test calls {@link #markPaid};
 * nothing over HTTP can pay it.
 */
public final class StubServer {

    public static final int PORT = 8000;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    private static HttpServer server;
    private static JsonObject state;
    private static Path uploads;

    private StubServer() {}

    /**
     * Starts the server; later calls only return while it is the one serving. Robolectric loads
     * this class again for each sandbox, so the copy that calls start takes the port over.
     */
    public static synchronized void start() throws IOException {
        Object running = System.getProperties().get(StubServer.class.getName());
        if (server != null && running == server) return;
        if (running instanceof HttpServer) ((HttpServer) running).stop(0);
        reset();
        uploads = Files.createTempDirectory("stub-uploads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        System.getProperties().put(StubServer.class.getName(), server);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Loads the seed data again and forgets every gateway order. */
    public static synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        state.add("transactions", new JsonArray());
        state.add("couponUsages", new JsonArray());
        state.add("hostupiOrders", new JsonObject());
        state.add("zapupiOrders", new JsonObject());
    }

    /** The live state, for tests to look at. */
    public static JsonObject state() {
        return state;
    }

    /** Marks a recorded order of either gateway as paid. Only tests call this. */
    public static synchronized void markPaid(String orderId) {
        JsonObject hostupi = state.getAsJsonObject("hostupiOrders");
        JsonObject order = hostupi.has(orderId) ? hostupi.getAsJsonObject(orderId)
                : state.getAsJsonObject("zapupiOrders").getAsJsonObject(orderId);
        if (order == null) throw new IllegalArgumentException("No such order: " + orderId);
        order.addProperty("paid", true);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-ins listening on " + BASE + " (/api/, /hostupi/, /zapupi/, /images/)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Reply extends Exception {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("GET") && path.matches("/images/[\\w-]+\\.png")) {
            try (InputStream in = StubServer.class.getResourceAsStream(path)) {
                if (in != null) {
                    send(ex, 200, "image/png", in.readAllBytes());
                    return;
                }
            }
        }
        int code = 200;
        JsonElement body;
        try {
            synchronized (StubServer.class) {
                body = route(ex);
            }
        } catch (Reply r) {
            code = r.code;
            body = r.body;
        } catch (Exception e) {
            code = 500;
            body = message(false, "Server error: " + e);
        }
        boolean html = body.isJsonPrimitive();
        byte[] bytes = (html ? body.getAsString() : new Gson().toJson(body)).getBytes(StandardCharsets.UTF_8);
        send(ex, code, html ? "text/html; charset=utf-8" : "application/json", bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonElement route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Matcher m;
        if (path.startsWith("/hostupi/")) return hostupi(ex, path.substring("/hostupi".length()));
        if (path.startsWith("/zapupi/")) return zapupi(ex, path.substring("/zapupi".length()));
        if (!path.startsWith("/api/")) throw error(404, "Not found: " + path);
        path = path.substring("/api".length());

        if (method.equals("POST") && path.equals("/login")) return login(form(ex));
        if ((m = match("/users/(\\d+)", path)) != null) {
            JsonObject user = find("users", "id", id(m));
            if (method.equals("GET")) return userReply(user, "User loaded");
            if (method.equals("PUT")) return updateUser(user, json(ex));
        }
        if (method.equals("POST") && path.equals("/transactions")) return storeTransaction(form(ex));
        if (method.equals("GET") && path.equals("/payment-settings")) {
            JsonArray list = new JsonArray();
            list.add(state.get("paymentSettings"));
            return list;
        }
        if (method.equals("GET") && path.equals("/coupons")) return state.get("coupons");
        if (method.equals("POST") && path.equals("/coupon-usage")) return storeCouponUsage(form(ex));
        if (method.equals("GET") && path.equals("/games")) return state.get("games");
        if (method.equals("GET") && (m = match("/games/(\\d+)/challenges", path)) != null) {
            return challengesWhere("gameId", id(m));
        }
        if (method.equals("GET") && (m = match("/esports/challenges/(\\d+)", path)) != null) {
            return withCount(find("esportChallenges", "id", id(m)));
        }
        if (method.equals("POST") && (m = match("/esports/challenges/(\\d+)/join", path)) != null) {
            return joinChallenge(find("esportChallenges", "id", id(m)), form(ex));
        }
        if (method.equals("GET") && (m = match("/users/(\\d+)/contests", path)) != null) {
            return contestsOf(id(m));
        }
        if (method.equals("GET") && (m = match("/users/(\\d+)/ludo-matches", path)) != null) {
            return ludoMatchesOf(id(m));
        }
        if (method.equals("GET") && (m = match("/ludo-matches/(\\d+)/players", path)) != null) {
            JsonObject reply = new JsonObject();
            reply.add("players", playersOf(find("ludoMatches", "id", id(m))));
            return reply;
        }
        if (method.equals("PUT") && (m = match("/ludo-matches/(\\d+)", path)) != null) {
            return updateMatch(find("ludoMatches", "id", id(m)), json(ex));
        }
        if ((m = match("/ludo-matches/(\\d+)/players/(\\d+)", path)) != null) {
            JsonObject match = find("ludoMatches", "id", id(m));
            JsonObject player = find("ludoPlayers", "id", Long.parseLong(m.group(2)));
            if (player.get("matchId").getAsLong() != match.get("id").getAsLong()) {
                throw error(404, "Player not in this match");
            }
            if (method.equals("PUT")) return updatePlayer(match, player, json(ex), null, null);
            if (method.equals("POST")) return updatePlayerMultipart(ex, match, player);
        }
        throw error(404, "Not found: " + method + " " + path);
    }

    // ---------------------------------------------------------------- users and wallet

    private static JsonObject login(Map<String, String> form) throws Reply {
        String phone = form.getOrDefault("phoneno", "").trim();
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("phoneno").getAsString())) {
                return userReply(e.getAsJsonObject(), "Login successful");
            }
        }
        throw error(404, "No account with this phone number");
    }

    private static JsonObject userReply(JsonObject user, String text) {
        JsonObject reply = message(true, text);
        reply.add("user", user);
        return reply;
    }

    private static JsonObject updateUser(JsonObject user, JsonObject data) throws Reply {
        for (String key : new String[]{"depoBalance", "winBalance", "bonusBalance"}) {
            if (data.has(key)) {
                double value = data.get(key).getAsDouble();
                if (value < 0) throw error(422, key + " cannot be negative");
                user.addProperty(key, value);
            }
        }
        return message(true, "User updated");
    }

    private static JsonObject storeTransaction(Map<String, String> form) throws Reply {
        find("users", "id", parseId(form.get("user_id"), "user_id"));
        JsonObject row = new JsonObject();
        form.forEach(row::addProperty);
        row.addProperty("id", state.getAsJsonArray("transactions").size() + 1);
        state.getAsJsonArray("transactions").add(row);
        return row;
    }

    private static JsonObject storeCouponUsage(Map<String, String> form) throws Reply {
        find("users", "id", parseId(form.get("user_id"), "user_id"));
        find("coupons", "id", parseId(form.get("coupon_id"), "coupon_id"));
        JsonObject row = new JsonObject();
        form.forEach(row::addProperty);
        state.getAsJsonArray("couponUsages").add(row);
        return message(true, "Coupon usage stored");
    }

    // ---------------------------------------------------------------- esports

    private static JsonArray challengesWhere(String key, long value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("esportChallenges")) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) list.add(withCount(e.getAsJsonObject()));
        }
        return list;
    }

    private static JsonArray contestsOf(long userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("esportChallenges")) {
            JsonObject c = e.getAsJsonObject();
            boolean mine = c.get("userId").getAsLong() == userId;
            for (JsonElement p : c.getAsJsonArray("players")) {
                mine |= p.getAsJsonObject().get("userId").getAsLong() == userId;
            }
            if (mine) list.add(withCount(c));
        }
        return list;
    }

    private static JsonObject withCount(JsonObject challenge) {
        challenge.addProperty("playersCount", challenge.getAsJsonArray("players").size());
        return challenge;
    }

    private static JsonObject joinChallenge(JsonObject challenge, Map<String, String> form) throws Reply {
        JsonObject user = find("users", "id", parseId(form.get("user_id"), "user_id"));
        long userId = user.get("id").getAsLong();
        if (challenge.get("userId").getAsLong() == userId) throw error(422, "You cannot join your own challenge");
        JsonArray players = challenge.getAsJsonArray("players");
        if (!"created".equals(challenge.get("matchstatus").getAsString()) || players.size() != 1) {
            throw error(422, "This challenge is no longer open");
        }
        JsonObject player = new JsonObject();
        player.addProperty("userId", userId);
        player.add("username", user.get("username"));
        players.add(player);
        challenge.addProperty("matchstatus", "pending");
        return message(true, "You joined challenge " + challenge.get("challengeId").getAsString());
    }

    // ---------------------------------------------------------------- ludo

    private static JsonObject ludoMatchesOf(long userId) {
        JsonArray created = new JsonArray();
        JsonArray joined = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("ludoMatches")) {
            JsonObject match = e.getAsJsonObject();
            if (match.get("userId").getAsLong() == userId) {
                created.add(match);
                continue;
            }
            for (JsonElement p : playersOf(match)) {
                if (p.getAsJsonObject().get("user_id").getAsLong() == userId) {
                    joined.add(match);
                    break;
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("createdMatches", created);
        reply.add("joinedMatches", joined);
        return reply;
    }

    private static JsonArray playersOf(JsonObject match) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("ludoPlayers")) {
            if (e.getAsJsonObject().get("matchId").getAsLong() == match.get("id").getAsLong()) list.add(e);
        }
        return list;
    }

    /** Only the creator may change a match: the room code, start it (pending) or cancel it (created/pending). */
    private static JsonObject updateMatch(JsonObject match, JsonObject req) throws Reply {
        if (!req.has("userId") || req.get("userId").getAsLong() != match.get("userId").getAsLong()) {
            throw error(403, "Only the match creator can update this match");
        }
        String status = match.get("matchstatus").getAsString();
        String next = req.has("matchstatus") ? req.get("matchstatus").getAsString() : status;
        boolean allowed = next.equals(status)
                || (next.equals("started") && status.equals("pending"))
                || (next.equals("cancelled") && (status.equals("created") || status.equals("pending")));
        if (!allowed) throw error(422, "A " + status + " match cannot be " + next);
        if (req.has("roomid")) match.add("roomid", req.get("roomid"));
        match.addProperty("matchstatus", next);
        return message(true, next.equals("cancelled") ? "Match cancelled" : "Match updated");
    }

    private static JsonObject updatePlayerMultipart(HttpExchange ex, JsonObject match, JsonObject player)
            throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) throw error(415, "Expected multipart/form-data");
        JsonObject fields = new JsonObject();
        Map<String, String> files = new HashMap<>();
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(ex.getRequestBody())),
                type.substring(type.indexOf("boundary=") + "boundary=".length()))) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = attribute(disposition, "name");
                String fileName = attribute(disposition, "filename");
                if (fileName == null) {
                    fields.addProperty(name, part.body().readUtf8());
                } else {
                    Path saved = uploads.resolve(System.nanoTime() + "_" + fileName);
                    Files.write(saved, part.body().readByteArray());
                    files.put(name, saved.toString());
                }
            }
        }
        JsonElement spoofed = fields.get("_method");
        if (spoofed == null || !"PUT".equals(spoofed.getAsString())) throw error(405, "_method must be PUT");
        return updatePlayer(match, player, fields, files.get("cancel_images[]"), files.get("screenshot"));
    }

    /** A player's own update: win_status "0" lost, "1" won, "2" win requested; or a cancel request. */
    private static JsonObject updatePlayer(JsonObject match, JsonObject player, JsonObject req,
                                           String cancelImage, String screenshot) throws Reply {
        if (!req.has("user_id") || req.get("user_id").getAsLong() != player.get("user_id").getAsLong()) {
            throw error(403, "You can only update your own result");
        }
        String status = match.get("matchstatus").getAsString();
        String win = req.has("win_status") ? req.get("win_status").getAsString() : "";
        String reason = req.has("cancel_reason") ? req.get("cancel_reason").getAsString().trim() : "";
        if (win.isEmpty() && reason.isEmpty()) throw error(422, "Nothing to update");
        if (!status.equals("started") && !status.equals("result")) {
            throw error(422, "Match is " + status + ", not in play");
        }
        String text = "Result updated";
        if (!win.isEmpty()) {
            if (!win.equals("0") && !win.equals("1") && !win.equals("2")) throw error(422, "Unknown win_status " + win);
            player.addProperty("win_status", win);
            if (win.equals("2")) {
                match.addProperty("matchstatus", "result");
                text = "Win request submitted";
            }
        }
        if (!reason.isEmpty()) {
            player.addProperty("cancel_reason", reason);
            if (cancelImage != null) player.addProperty("cancel_image", cancelImage);
            match.addProperty("matchstatus", "cancellation_requested");
            text = "Cancellation requested";
        }
        if (screenshot != null) player.addProperty("screenshot", screenshot);
        return message(true, text);
    }

    // ---------------------------------------------------------------- gateways

    private static JsonElement hostupi(HttpExchange ex, String path) throws Exception {
        JsonObject orders = state.getAsJsonObject("hostupiOrders");
        if (path.startsWith("/pay/")) return payPage("HostUPI", orders.getAsJsonObject(path.substring(5)));
        JsonObject settings = state.getAsJsonObject("paymentSettings");
        if (!settings.get("hostupi_api_key").getAsString().equals(ex.getRequestHeaders().getFirst("X-API-Key"))
                || !settings.get("hostupi_secret_key").getAsString().equals(ex.getRequestHeaders().getFirst("X-API-Secret"))) {
            throw gatewayError(401, "Invalid API credentials");
        }
        JsonObject req = json(ex);
        if (path.equals("/api/create-order")) {
            JsonObject order = newOrder(req, orders);
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            data.addProperty("payment_url", BASE + "/hostupi/pay/" + order.get("order_id").getAsString());
            JsonObject reply = gatewayReply("Order created");
            reply.add("data", data);
            return reply;
        }
        if (path.equals("/api/check-status")) {
            JsonObject order = existingOrder(req, orders);
            boolean paid = order.get("paid").getAsBoolean();
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            data.add("amount", order.get("amount"));
            data.addProperty("payment_status", paid ? "success" : "pending");
            // The UTR in this stub is built from the order id's hash once a test marks the order
            // paid; a real UPI payment's UTR is the bank's reference for the transfer, so don't
            // expect it to match any real payment record.
            data.addProperty("utr", paid ? "UTR" + Math.abs(order.get("order_id").getAsString().hashCode()) : "");
            JsonObject reply = gatewayReply("Status fetched");
            reply.add("data", data);
            return reply;
        }
        throw gatewayError(404, "Not found");
    }

    private static JsonElement zapupi(HttpExchange ex, String path) throws Exception {
        JsonObject orders = state.getAsJsonObject("zapupiOrders");
        if (path.startsWith("/pay/")) return payPage("ZapUPI", orders.getAsJsonObject(path.substring(5)));
        JsonObject req = json(ex);
        String key = req.has("zap_key") && !req.get("zap_key").isJsonNull() ? req.get("zap_key").getAsString() : "";
        if (!state.getAsJsonObject("paymentSettings").get("zapupi_api_key").getAsString().equals(key)) {
            throw gatewayError(401, "Invalid zap_key");
        }
        if (path.equals("/api/create-order")) {
            JsonObject order = newOrder(req, orders);
            JsonObject reply = gatewayReply("Order created");
            reply.add("order_id", order.get("order_id"));
            reply.addProperty("payment_url", BASE + "/zapupi/pay/" + order.get("order_id").getAsString());
            return reply;
        }
        if (path.equals("/api/order-status")) {
            JsonObject order = existingOrder(req, orders);
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            data.add("amount", order.get("amount"));
            data.addProperty("status", order.get("paid").getAsBoolean() ? "Success" : "Pending");
            JsonObject reply = gatewayReply("Status fetched");
            reply.add("data", data);
            return reply;
        }
        throw gatewayError(404, "Not found");
    }

    private static JsonObject newOrder(JsonObject req, JsonObject orders) throws Reply {
        String orderId = req.has("order_id") ? req.get("order_id").getAsString().trim() : "";
        if (orderId.isEmpty()) throw gatewayError(422, "order_id is required");
        if (orders.has(orderId)) throw gatewayError(409, "Duplicate order_id");
        double amount;
        try {
            amount = Double.parseDouble(req.get("amount").getAsString());
        } catch (Exception e) {
            throw gatewayError(422, "Invalid amount");
        }
        if (amount <= 0) throw gatewayError(422, "Invalid amount");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("amount", amount);
        order.addProperty("paid", false);
        orders.add(orderId, order);
        return order;
    }

    private static JsonObject existingOrder(JsonObject req, JsonObject orders) throws Reply {
        JsonObject order = req.has("order_id") ? orders.getAsJsonObject(req.get("order_id").getAsString()) : null;
        if (order == null) throw gatewayError(404, "Order not found");
        return order;
    }

    private static JsonElement payPage(String gateway, JsonObject order) throws Reply {
        if (order == null) throw gatewayError(404, "Order not found");
        return new JsonPrimitive("<html><body><h3>" + gateway + " stand-in</h3><p>Order "
                + order.get("order_id").getAsString() + ": ₹" + order.get("amount").getAsString()
                + "</p><p>Payments here are marked by tests only.</p></body></html>");
    }

    private static JsonObject gatewayReply(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("message", text);
        return reply;
    }

    private static Reply gatewayError(int code, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.addProperty("message", text);
        return new Reply(code, body);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject message(boolean success, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", text);
        return reply;
    }

    private static Reply error(int code, String text) {
        return new Reply(code, message(false, text));
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static long id(Matcher m) {
        return Long.parseLong(m.group(1));
    }

    private static long parseId(String value, String name) throws Reply {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            throw error(422, name + " is required");
        }
    }

    private static JsonObject find(String table, String key, long value) throws Reply {
        for (JsonElement e : state.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) return e.getAsJsonObject();
        }
        throw error(404, "No " + table + " row with " + key + " " + value);
    }

    private static JsonObject json(HttpExchange ex) throws Reply {
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            throw error(400, "Invalid JSON body");
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String attribute(String disposition, String name) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(disposition == null ? "" : disposition);
        return m.find() ? m.group(1) : null;
    }
}
