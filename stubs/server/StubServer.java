// Stand-in for the product's backend, which cannot be had here: a small HTTP server on loopback
// (JDK com.sun.net.httpserver) that answers POST JSON with the envelope {code, message, data}
// (success is code 0), working on the data in data.json beside this file. Each area of the
// project registers its routes from its own *Routes class.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** Answers one request; {@code body} is the posted JSON ({} when none). */
    public interface Route {
        JSONObject handle(JSONObject body, HttpExchange exchange) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    /** The server's state, loaded from data.json at start and changed by the routes. */
    public static JSONObject data;
    private static HttpServer server;

    private StubServer() {
    }

    /** Serves path with route; returns the route it replaces (null if none). */
    public static Route route(String path, Route route) {
        return ROUTES.put(path, route);
    }

    /** Starts on the given port (0 picks a free one) and returns the port. */
    public static synchronized int start(int port) throws Exception {
        if (server != null) {
            return server.getAddress().getPort();
        }
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        registerRoutes();
        server.createContext("/", StubServer::serve);
        server.start();
        return server.getAddress().getPort();
    }

    private static void registerRoutes() throws Exception {
        DramaRoutes.register();
        BootRoutes.register();
        WalletRoutes.register();
        RewardRoutes.register();
        ContentRoutes.register();
        PendantRoutes.register();
    }

    /** Reloads the data file, dropping what the routes changed. */
    public static synchronized void reset() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
    }

    /** The base URL of the running server, for the SDK's host setting. */
    public static String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public static JSONObject ok(Object payload) throws Exception {
        return new JSONObject().put("code", 0).put("message", "success").put("data", payload);
    }

    public static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    /** Page page (1-based; 0 or less = 1) of count items (0 or less = all) with total and has_more. */
    static JSONObject page(List<JSONObject> list, int page, int count) throws Exception {
        int size = count <= 0 ? Math.max(list.size(), 1) : count;
        int start = Math.min((Math.max(page, 1) - 1) * size, list.size());
        int end = Math.min(start + size, list.size());
        return new JSONObject().put("list", new JSONArray(list.subList(start, end)))
                .put("total", list.size()).put("has_more", end < list.size());
    }

    private static void serve(HttpExchange exchange) {
        try {
            Route route = ROUTES.get(exchange.getRequestURI().getPath());
            byte[] out;
            int status = 200;
            if (route == null) {
                status = 404;
                out = fail(404, "no such path").toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String text = read(exchange.getRequestBody());
                JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
                JSONObject answer;
                synchronized (StubServer.class) {
                    answer = route.handle(body, exchange);
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            try {
                byte[] out = fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, out.length);
                exchange.getResponseBody().write(out);
            } catch (Exception ignored) {
                // the client has gone
            } finally {
                exchange.close();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            buf.write(buffer, 0, read);
        }
        return buf.toString("UTF-8");
    }
}
