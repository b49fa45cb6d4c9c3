// Stand-in for the app's backend (interfaces/HttpService): a small in-memory HTTP server seeded from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Answers the endpoints of HttpService with BaseData JSON ({statusCode, message, data, size}).
 * Routes live in {@link Api}; data lives in {@link Store}. Status 0 is success, 2002 asks the app
 * to log in again, 3996 is an error whose message the app shows; other codes are the ones
 * HttpResultSubscriber and HttpBaseResultSubscriber branch on.
 */
public class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    final Store store;
    private final Map<String, Api.Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Storage storage;

    private BackendServer(int port) throws IOException {
        // Listens on the loopback address only, so only programs on this machine can reach it,
        // unlike a deployed backend.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        new Api(store, routes);
        storage = new Storage();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a server on the port, 0 for a free one. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend can't listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The code the last getVerifyCode sent to the phone: what its owner reads in the SMS. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** The JVM settings (system properties) that send the Qiniu SDK's requests to the storage stand-in of this server. */
    public Map<String, String> storageSettings() {
        return storage.settings(port());
    }

    public void stop() {
        server.stop(0);
        storage.stop();
    }

    /** Starts on the port given (default 0, a free one), prints it and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend listening on port " + backend.port() + " (" + backend.url()
                + "); point the app at it with -Dcbn.baseUrl=" + backend.url());
        StringBuilder settings = new StringBuilder();
        backend.storageSettings().forEach((key, value) -> settings.append(" -D").append(key).append('=').append(value));
        System.out.println("and the Qiniu SDK at its storage stand-in with" + settings);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (storage.answers(exchange, path)) return;
            if (path.startsWith("img/")) {
                // An img/ path that Storage has not stored gets a generated 16×9 solid-colour PNG,
                // cached per path, instead of a real picture, so a missing image never answers 404
                // here.
                send(exchange, 200, "image/png", images.computeIfAbsent(path, BackendServer::placeholder));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String method = exchange.getRequestMethod();
            Api.Handler handler = routes.get(method + " " + path);
            if (handler == null) {
                boolean otherMethod = routes.containsKey(("GET".equals(method) ? "POST " : "GET ") + path);
                send(exchange, otherMethod ? 405 : 404, "text/plain", (method + " " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = new JsonObject();
            // Handlers run one at a time under the store's lock, so no two requests change the
            // in-memory data at once; that data lasts only as long as this process.
            synchronized (store) {
                Req req = new Req(store, params);
                try {
                    Object data = handler.handle(req);
                    answer.addProperty("statusCode", req.status);
                    answer.addProperty("message", req.message);
                    JsonElement json = Store.clean(GSON.toJsonTree(data));
                    answer.add("data", json);
                    answer.addProperty("size", json.isJsonArray() ? json.getAsJsonArray().size() : 0);
                } catch (Req.Fail fail) {
                    answer.addProperty("statusCode", fail.code);
                    answer.addProperty("message", fail.getMessage());
                    answer.add("data", null);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(key, value);
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A small solid PNG whose colour comes from the image's name. */
    private static byte[] placeholder(String name) {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
