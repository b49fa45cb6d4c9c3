// Stand-in for the Qiniu storage service that the Qiniu SDK (com.qiniu.android 7.3.15) uploads to: upload tokens, the
// zone query (https://uc.qbox.me/v2/query), form and block uploads, the stored files at the storage host, frame grabs.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The storage service as the app meets it. Tokens are "accessKey:sign:policy" with the policy (scope, deadline,
 * returnBody) in URL-safe Base64 and the sign its HMAC-SHA1 under this process's secret. The SDK reaches the service
 * by the JVM's proxy settings ({@link #settings}): plain HTTP to the upload hosts comes to the backend's port (form
 * upload "POST /", block upload mkblk/bput/mkfile), and the zone query comes as "CONNECT uc.qbox.me:443" to a tunnel
 * that leads to an HTTPS server under that name, whose certificate (storage.p12) the trust store names. A stored file
 * is served at img/&lt;key&gt; (the qiNiuHost that getConfig hands out); a frame grab of a video there or at media/
 * ("?vframe/png/offset/N[/w/W]", or jpg) answers with a picture computed from the address and the offset.
 */
final class Storage {

    static final String BUCKET = "local";
    static final String ACCESS_KEY = "backend-stand-in";
    private static final byte[] SECRET = new byte[20];
    private static final String ZONE_HOST = "uc.qbox.me";
    private static final String KEYSTORE_PASSWORD = "backend";
    private static final int BLOCK = 4 * 1024 * 1024;

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    /** A stored file and its MIME type. */
    private static final class Stored {
        final byte[] bytes;
        final String mime;

        Stored(byte[] bytes, String mime) {
            this.bytes = bytes;
            this.mime = mime;
        }
    }

    private final Map<String, Stored> files = new ConcurrentHashMap<>();
    /** Blocks of block uploads under way, by id; a ctx is "id.length". */
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private final HttpsServer zoneServer;
    private final ServerSocket tunnel;
    private final Path trustStore;

    Storage() throws IOException {
        trustStore = Files.createTempFile("storage", ".p12");
        trustStore.toFile().deleteOnExit();
        try (InputStream in = keystore()) {
            Files.copy(in, trustStore, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        zoneServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        zoneServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        zoneServer.createContext("/", exchange -> {
            try {
                if (!answers(exchange, exchange.getRequestURI().getPath().replaceFirst("^/+", ""))) {
                    BackendServer.send(exchange, 404, "text/plain", new byte[0]);
                }
            } finally {
                exchange.close();
            }
        });
        zoneServer.setExecutor(Executors.newCachedThreadPool(Storage::daemon));
        zoneServer.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels).start();
    }

    private static InputStream keystore() throws IOException {
        InputStream in = Storage.class.getResourceAsStream("/backend/storage.p12");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/backend/storage.p12"));
    }

    private SSLContext tls() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(trustStore)) {
                keys.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            // The TLS stack sets itself up now, with the security providers of the start (a host may add its own later).
            context.createSSLEngine();
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("storage keystore", e);
        }
    }

    /** The JVM settings that send the SDK's requests here (the backend listening on backendPort). */
    Map<String, String> settings(int backendPort) {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("http.proxyHost", "127.0.0.1");
        settings.put("http.proxyPort", String.valueOf(backendPort));
        settings.put("https.proxyHost", "127.0.0.1");
        settings.put("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        settings.put("javax.net.ssl.trustStore", trustStore.toString());
        settings.put("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        settings.put("javax.net.ssl.trustStoreType", "PKCS12");
        return settings;
    }

    void stop() {
        zoneServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    // ---------------------------------------------------------------- tokens

    /** An upload token for the bucket, valid for an hour; the answer to an upload is returnBody with its variables filled. */
    static String upToken(String endUser) {
        JsonObject policy = Store.obj("scope", BUCKET, "deadline", System.currentTimeMillis() / 1000 + 3600, "endUser", endUser,
                "returnBody", "{\"data\":{\"key\":\"$(key)\",\"hash\":\"$(etag)\",\"fsize\":$(fsize)}}");
        String encoded = base64(BackendServer.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + base64(sign(encoded)) + ":" + encoded;
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The policy of a token this service signed and whose deadline has not passed, else null. */
    private static JsonObject policy(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !base64(sign(parts[2])).equals(parts[1])) return null;
        JsonObject policy = com.google.gson.JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        return Store.num(policy, "deadline") < System.currentTimeMillis() / 1000 ? null : policy;
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    // ---------------------------------------------------------------- requests

    /** Answers a request of the storage service (or for a stored file); false when the path is none of them. */
    boolean answers(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        String query = exchange.getRequestURI().getRawQuery();
        if ("GET".equals(method) && (path.startsWith("media/") || path.startsWith("img/")) && query != null && query.startsWith("vframe/")) {
            boolean png = query.startsWith("vframe/png/");
            BackendServer.send(exchange, 200, png ? "image/png" : "image/jpeg", frame(path, query, png ? "png" : "jpeg"));
        } else if ("GET".equals(method) && path.startsWith("img/") && files.containsKey(path.substring(4))) {
            Stored file = files.get(path.substring(4));
            BackendServer.send(exchange, 200, file.mime, file.bytes);
        } else if ("GET".equals(method) && path.equals("v2/query")) {
            Map<String, String> params = new LinkedHashMap<>();
            BackendServer.parse(query, params);
            if (!ACCESS_KEY.equals(params.get("ak")) || !BUCKET.equals(params.get("bucket"))) {
                json(exchange, 631, "{\"error\":\"no such bucket\"}");
            } else {
                json(exchange, 200, "{\"ttl\":86400,\"io\":{\"src\":{\"main\":[\"iovip.qbox.me\"]}},\"up\":{"
                        + "\"acc\":{\"main\":[\"upload.qiniup.com\"]},\"src\":{\"main\":[\"up.qiniup.com\"]},"
                        + "\"old_acc\":{\"main\":[\"upload.qbox.me\"]},\"old_src\":{\"main\":[\"up.qbox.me\"]}}}");
            }
        } else if ("POST".equals(method) && path.isEmpty() && String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/form-data")) {
            formUpload(exchange);
        } else if ("POST".equals(method) && (path.startsWith("mkblk/") || path.startsWith("bput/") || path.startsWith("mkfile/"))) {
            String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            JsonObject policy = policy(auth.startsWith("UpToken ") ? auth.substring(8) : null);
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (policy == null) {
                json(exchange, 401, "{\"error\":\"bad token\"}");
            } else if (path.startsWith("mkfile/")) {
                makeFile(exchange, policy, path, new String(body, StandardCharsets.UTF_8));
            } else {
                chunk(exchange, path, body);
            }
        } else {
            return false;
        }
        return true;
    }

    /** The multipart form: file, key (absent: the etag is the key), token, crc32. */
    private void formUpload(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        Stored[] file = new Stored[1];
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf("\r\n" + boundary, start + boundary.length());
            if (next < 0) break;
            int head = start + boundary.length() + 2;
            int content = text.indexOf("\r\n\r\n", head) + 4;
            String headers = text.substring(head, content);
            String name = headers.replaceFirst("(?s).*?[ ;]name=\"([^\"]*)\".*", "$1");
            if ("file".equals(name)) {
                String mime = headers.replaceFirst("(?s).*Content-Type: *([^\r\n]*).*", "$1");
                file[0] = new Stored(java.util.Arrays.copyOfRange(body, content, next), headers.contains("Content-Type") ? mime : "application/octet-stream");
            } else {
                fields.put(name, new String(body, content, next - content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
        JsonObject policy = policy(fields.get("token"));
        if (policy == null) {
            json(exchange, 401, "{\"error\":\"bad token\"}");
        } else if (file[0] == null) {
            json(exchange, 400, "{\"error\":\"file is empty\"}");
        } else {
            store(exchange, policy, fields.get("key"), file[0]);
        }
    }

    /** mkblk/&lt;size&gt; starts a block with its first chunk, bput/&lt;ctx&gt;/&lt;offset&gt; adds the next one. */
    private void chunk(HttpExchange exchange, String path, byte[] body) throws IOException {
        String[] parts = path.split("/");
        String id;
        if (parts[0].equals("mkblk")) {
            id = String.valueOf(ids.incrementAndGet());
            blocks.put(id, new ByteArrayOutputStream());
        } else {
            id = parts[1].substring(0, parts[1].indexOf('.'));
            ByteArrayOutputStream block = blocks.get(id);
            if (block == null || !parts[1].equals(id + "." + block.size()) || Long.parseLong(parts[2]) != block.size()) {
                json(exchange, 701, "{\"error\":\"invalid ctx\"}");
                return;
            }
        }
        ByteArrayOutputStream block = blocks.get(id);
        block.write(body);
        CRC32 crc = new CRC32();
        crc.update(body);
        json(exchange, 200, BackendServer.GSON.toJson(Store.obj("ctx", id + "." + block.size(), "checksum", "", "crc32", crc.getValue(),
                "offset", block.size(), "host", "http://upload.qiniup.com", "expired_at", System.currentTimeMillis() / 1000 + 86400)));
    }

    /** mkfile/&lt;size&gt;[/key/&lt;b64&gt;][/mimeType/&lt;b64&gt;]...: the blocks named in the body, in order, make the file. */
    private void makeFile(HttpExchange exchange, JsonObject policy, String path, String contexts) throws IOException {
        String[] parts = path.split("/");
        Map<String, String> options = new LinkedHashMap<>();
        for (int i = 2; i + 1 < parts.length; i += 2) options.put(parts[i], new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8));
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (String ctx : contexts.split(",")) {
            ByteArrayOutputStream block = ctx.contains(".") ? blocks.remove(ctx.substring(0, ctx.indexOf('.'))) : null;
            if (block == null) {
                json(exchange, 701, "{\"error\":\"invalid ctx\"}");
                return;
            }
            block.writeTo(whole);
        }
        if (whole.size() != Long.parseLong(parts[1])) {
            json(exchange, 400, "{\"error\":\"file size does not match\"}");
            return;
        }
        store(exchange, policy, options.get("key"), new Stored(whole.toByteArray(), options.getOrDefault("mimeType", "application/octet-stream")));
    }

    private void store(HttpExchange exchange, JsonObject policy, String key, Stored file) throws IOException {
        String etag = etag(file.bytes);
        String name = key == null || key.isEmpty() ? etag : key;
        files.put(name, file);
        String answer = Store.str(policy, "returnBody");
        answer = answer.isEmpty() ? BackendServer.GSON.toJson(Store.obj("key", name, "hash", etag))
                : answer.replace("$(key)", name).replace("$(etag)", etag).replace("$(fsize)", String.valueOf(file.bytes.length))
                .replace("$(bucket)", BUCKET).replace("$(mimeType)", file.mime);
        json(exchange, 200, answer);
    }

    /** Qiniu's etag: the SHA-1 of the content (of each 4 MB block's SHA-1s when larger), prefixed 0x16 (0x96), Base64. */
    static String etag(byte[] bytes) {
        try {
            MessageDigest whole = MessageDigest.getInstance("SHA-1");
            int count = 0;
            byte[] last = new byte[0];
            for (int from = 0; from < bytes.length || count == 0; from += BLOCK, count++) {
                last = MessageDigest.getInstance("SHA-1").digest(java.util.Arrays.copyOfRange(bytes, from, Math.min(bytes.length, from + BLOCK)));
                whole.update(last);
            }
            byte[] digest = count == 1 ? last : whole.digest();
            byte[] tagged = new byte[21];
            tagged[0] = (byte) (count == 1 ? 0x16 : 0x96);
            System.arraycopy(digest, 0, tagged, 1, 20);
            return base64(tagged);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void json(HttpExchange exchange, int code, String json) throws IOException {
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        BackendServer.send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A frame of the medium at the offset (seconds), w pixels wide (default 320) at 16:9: the medium's own colour, and a
     * light bar that stands as far across as the offset is into a five-minute span.
     */
    private static byte[] frame(String path, String query, String format) {
        String[] parts = query.split("/");
        int offset = 0;
        int width = 320;
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals("offset")) offset = Integer.parseInt(parts[i + 1]);
            if (parts[i].equals("w")) width = Integer.parseInt(parts[i + 1]);
        }
        int height = Math.max(1, width * 9 / 16);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int background = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.7f);
        int bar = Math.min(width - 1, width * (offset % 300) / 300);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) image.setRGB(x, y, Math.abs(x - bar) <= width / 40 ? 0xf0f0f0 : background);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- the HTTPS proxy's tunnel

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> connect(client)).start();
            } catch (IOException e) {
                // closed by stop
            }
        }
    }

    /** "CONNECT uc.qbox.me:443" leads to the HTTPS server; other names are refused. */
    private void connect(Socket client) {
        try (Socket in = client) {
            InputStream from = in.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = from.read();
                if (c < 0) return;
                head.append((char) c);
            }
            OutputStream to = in.getOutputStream();
            if (!head.toString().startsWith("CONNECT " + ZONE_HOST + ":443 ")) {
                to.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), zoneServer.getAddress().getPort())) {
                to.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                to.flush();
                Thread back = daemon(() -> pipe(server, in));
                back.start();
                pipe(in, server);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "storage");
        thread.setDaemon(true);
        return thread;
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }
}
