/*
 * Stand-in for the in-house SDK server (a game's server, not rebuilt here). It listens on
 * 127.0.0.1 at a free port, takes POST JSON at /<path> and answers {"code":0,"msg":"","data":{...}},
 * computed from the request and the accounts it keeps in memory; an empty required field or an
 * unknown verify token gives code 1 and a message. GET page/safety and page/upgrade give a small page.
 * Tests and the start example point config dl_sdk_url at url().
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Serves HTTP on a loopback port that the system picks, with one handler for every path. A POST
 * body is parsed as JSON, kept as the last request for its path, then sent by path to answer();
 * its result is wrapped under code 0, and a thrown Failure or any other exception becomes a code 1
 * body, always with HTTP status 200. A login stores an account under a fresh random token, and the
 * realname, user, unregister and GET page paths look that token up, so a client must log in before
 * calling them.
 */
public class SdkServer {

    private final HttpServer server;

    /** The last request body received at each path. */
    private final Map<String, JSONObject> lastRequests = new ConcurrentHashMap<>();

    /** Accounts by verify token: the login's uid and real-name flags, and the user record. */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();

    private SdkServer() throws IOException {
        // Port 0 asks the system for any free port, and url() reads back the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SdkServer start() throws IOException {
        return new SdkServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The key has no leading slash, and a path that was never posted gives null.
     */
    public JSONObject lastRequest(String path) {
        return lastRequests.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Dropping the leading slash turns "/login/channel" into the switch key "login/channel";
        // getPath leaves out the query.
        String path = exchange.getRequestURI().getPath().substring(1);
        // Only GET is split off, so any other method is handled as a JSON POST.
        if ("GET".equals(exchange.getRequestMethod())) {
            page(exchange, path);
            return;
        }
        JSONObject response = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The body is recorded before answering, so a request that later fails is still kept,
            // but one that is not valid JSON is not.
            lastRequests.put(path, request);
            response.put("code", 0).put("msg", "").put("data", answer(path, request));
        } catch (Failure e) {
            // A Failure message is sent unchanged, while parse errors or missing JSON fields get
            // the "bad request: " prefix.
            response = failure(e.getMessage());
        } catch (Exception e) {
            response = failure("bad request: " + e.getMessage());
        }
        send(exchange, 200, "application/json", response.toString());
    }

    /** GET page/safety and page/upgrade: a small page for the account of the verify_token query. */
    private void page(HttpExchange exchange, String path) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        // The query must begin with verify_token=, whose 13 characters are cut off; anything after
        // the token, such as another parameter, stays in the key and the lookup fails.
        JSONObject account = query == null || !query.startsWith("verify_token=") ? null : accounts.get(query.substring(13));
        // An unknown token and an unknown page both give the same 404.
        if (account == null || !(path.equals("page/safety") || path.equals("page/upgrade"))) {
            send(exchange, 404, "text/html", "<html><body>not found</body></html>");
            return;
        }
        String title = path.equals("page/safety") ? "账号安全" : "游客升级";
        send(exchange, 200, "text/html", "<html><body><h1>" + title + "</h1><p>" + account.optString("uid") + "</p></body></html>");
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        // The length comes from the UTF-8 bytes, not the characters, because the Chinese titles
        // take several bytes per character.
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, JSONObject request) throws Exception {
        switch (path) {
            case "log/active":
                return new JSONObject().put("device_id", required(request, "device_id"));
            case "log/upload":
                // This counts the characters of content, not its bytes.
                return new JSONObject().put("size", required(request, "content").length());
            case "login/channel":
                return login(request);
            case "order/report":
                // A missing success field is reported as false.
                return new JSONObject().put("order_id", required(request, "order_id")).put("success", request.optBoolean("success"));
            case "account/realname":
                return realName(account(request));
            case "account/user":
                return updateUser(account(request), request);
            case "account/unregister":
                // Removing a token that is not stored is not an error; the answer is still empty
                // data.
                accounts.remove(required(request, "verify_token"));
                return new JSONObject();
            default:
                throw new Failure("unknown path " + path);
        }
    }

    private JSONObject login(JSONObject request) throws Exception {
        // These fields must be non-empty, although their values are not used.
        for (String key : new String[]{"channel", "game_id", "session_id", "device_id"}) {
            required(request, key);
        }
        String uid = required(request, "uid");
        // Each login gets a new token, so logging in twice with the same uid leaves two separate
        // accounts.
        String token = UUID.randomUUID().toString();
        JSONObject user = new JSONObject().put("gender", 0).put("nick", "玩家" + uid).put("coin", 0)
                .put("avatar_url", "").put("avatar", "").put("time", System.currentTimeMillis()).put("cost", 0);
        // Absent real-name or adult flags are stored as false, and the date is stored as the day
        // of login.
        accounts.put(token, new JSONObject().put("uid", uid).put("user", user)
                .put("is_real_name", request.optBoolean("is_real_name"))
                .put("is_adult", request.optBoolean("is_adult"))
                .put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())));
        return new JSONObject().put("verify_token", token).put("uid", uid);
    }

    private JSONObject account(JSONObject request) throws Failure {
        // The required check runs first, so an empty token reports "verify_token is empty" instead
        // of an expired login.
        JSONObject account = accounts.get(required(request, "verify_token"));
        if (account == null) {
            throw new Failure("登录已失效");
        }
        return account;
    }

    /** What the channel login said of the person: real-name status 1 or 0, and adulthood. */
    private static JSONObject realName(JSONObject account) throws Exception {
        boolean realName = account.getBoolean("is_real_name");
        // Adulthood counts only with a real name: is_real_name false with is_adult true gives
        // status 0 and adult false.
        return new JSONObject().put("status", realName ? 1 : 0).put("adult", realName && account.getBoolean("is_adult"))
                .put("id_number", "").put("name", "").put("date", account.getString("date"))
                .put("desc", realName ? "渠道已实名" : "未实名");
    }

    /** Changes gender, nick, avatar or avatar_data, whichever the request gives, and answers the record. */
    private JSONObject updateUser(JSONObject account, JSONObject request) throws Exception {
        JSONObject user = account.getJSONObject("user");
        // Only the first field present in this order is changed, so a request with both gender and
        // nick changes just gender; a gender that is not a number becomes a bad request.
        if (request.has("gender")) {
            user.put("gender", request.getInt("gender"));
        } else if (request.has("nick")) {
            user.put("nick", required(request, "nick"));
        } else if (request.has("avatar")) {
            user.put("avatar", required(request, "avatar")).put("avatar_url", "");
        } else if (request.has("avatar_data")) {
            // Invalid base64 throws and becomes a bad request; eight base64 characters decode to 6
            // bytes, which gives a URL ending in avatar/<uid>_6.
            int size = Base64.getDecoder().decode(required(request, "avatar_data")).length;
            user.put("avatar", "custom").put("avatar_url", url() + "avatar/" + account.getString("uid") + "_" + size);
        } else {
            throw new Failure("nothing to change");
        }
        // The stored record itself is changed and stamped, so later calls see the update.
        return user.put("time", System.currentTimeMillis());
    }

    private static String required(JSONObject request, String key) throws Failure {
        // A missing key and an empty string both fail the same way.
        String value = request.optString(key, "");
        if (value.isEmpty()) {
            throw new Failure(key + " is empty");
        }
        return value;
    }

    /**
     * put declares a checked exception, so it is rethrown unchecked, which keeps failure() usable
     * inside the catch blocks.
     */
    private static JSONObject failure(String msg) {
        try {
            return new JSONObject().put("code", 1).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Failure extends Exception {
        Failure(String msg) {
            super(msg);
        }
    }
}
