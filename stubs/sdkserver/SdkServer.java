/*
 * Stand-in for the in-house SDK server (a game's server, not rebuilt here). It listens on
 * 127.0.0.1 at a free port, takes POST JSON at /<path> and answers {"code":0,"msg":"","data":{...}},
 * computed from the request and kept in memory; an empty required field gives code 1 and a message.
 * Tests and the start example point config dl_sdk_url at url().
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SdkServer {

    private final HttpServer server;

    /** The last request body received at each path. */
    private final Map<String, JSONObject> lastRequests = new ConcurrentHashMap<>();

    private SdkServer() throws IOException {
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

    public JSONObject lastRequest(String path) {
        return lastRequests.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JSONObject response = new JSONObject();
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            lastRequests.put(path, request);
            response.put("code", 0).put("msg", "").put("data", answer(path, request));
        } catch (Failure e) {
            response = failure(e.getMessage());
        } catch (Exception e) {
            response = failure("bad request: " + e.getMessage());
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, JSONObject request) throws Exception {
        switch (path) {
            case "log/active":
                return new JSONObject().put("device_id", required(request, "device_id"));
            case "log/upload":
                return new JSONObject().put("size", required(request, "content").length());
            default:
                throw new Failure("unknown path " + path);
        }
    }

    private static String required(JSONObject request, String key) throws Failure {
        String value = request.optString(key, "");
        if (value.isEmpty()) {
            throw new Failure(key + " is empty");
        }
        return value;
    }

    private static JSONObject failure(String msg) {
        try {
            return new JSONObject().put("code", 1).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static class Failure extends Exception {
        Failure(String msg) {
            super(msg);
        }
    }
}
