// Stand-in backend: the in-memory data, seeded from seed.json, with users, sessions and relations.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    final String base;
    /** Lists of rows by name: the seed's arrays and the rows that requests add. */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** The seed's single objects (config, splash poster, ...). */
    private final JsonObject singles = new JsonObject();
    /** Session token -> user id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Phone -> the last code getVerifyCode issued for it. */
    final Map<String, String> codes = new HashMap<>();
    /** "kind:owner" -> ids, in the order they were added. */
    private final Map<String, LinkedHashSet<String>> relations = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long ids = 50000;

    Store(String base) {
        this.base = base;
        JsonObject seed = read();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            JsonElement value = resolve(entry.getValue());
            if (value.isJsonArray() && (value.getAsJsonArray().size() == 0 || value.getAsJsonArray().get(0).isJsonObject())) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : value.getAsJsonArray()) rows.add(row.getAsJsonObject());
                tables.put(entry.getKey(), rows);
            } else {
                singles.add(entry.getKey(), value);
            }
        }
    }

    private static JsonObject read() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend seed.json not found", e);
        }
    }

    /** Seed strings starting with "@/" name files on this server, e.g. "@/img/cctv1.png". */
    private JsonElement resolve(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("@/")) {
            return new JsonPrimitive(base + element.getAsString().substring(2));
        }
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) array.add(resolve(item));
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) object.add(entry.getKey(), resolve(entry.getValue()));
            return object;
        }
        return element;
    }

    // ---------------------------------------------------------------- tables

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonElement single(String name) {
        return singles.get(name);
    }

    JsonObject find(String table, String field, Object value) {
        String wanted = String.valueOf(value);
        for (JsonObject row : t(table)) if (wanted.equals(str(row, field))) return row;
        return null;
    }

    /** The row, or a refusal naming what is missing. */
    JsonObject get(String table, String field, Object value) {
        JsonObject row = find(table, field, value);
        if (row == null) throw Req.fail("不存在: " + table + " " + field + "=" + value);
        return row;
    }

    List<JsonObject> where(String table, String field, Object value) {
        String wanted = String.valueOf(value);
        return filter(table, row -> wanted.equals(str(row, field)));
    }

    List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        return t(table).stream().filter(test).collect(Collectors.toList());
    }

    JsonObject add(String table, JsonObject row) {
        t(table).add(row);
        return row;
    }

    boolean remove(String table, String field, Object value) {
        String wanted = String.valueOf(value);
        return t(table).removeIf(row -> wanted.equals(str(row, field)));
    }

    String nextId() {
        return String.valueOf(++ids);
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- relations

    Set<String> rel(String kind, String owner) {
        return relations.computeIfAbsent(kind + ":" + owner, k -> new LinkedHashSet<>());
    }

    boolean has(String kind, String owner, Object id) {
        LinkedHashSet<String> set = relations.get(kind + ":" + owner);
        return set != null && set.contains(String.valueOf(id));
    }

    /** How many owners hold the id under the kind. */
    int count(String kind, Object id) {
        String wanted = String.valueOf(id);
        int n = 0;
        for (Map.Entry<String, LinkedHashSet<String>> entry : relations.entrySet()) {
            if (entry.getKey().startsWith(kind + ":") && entry.getValue().contains(wanted)) n++;
        }
        return n;
    }

    /** Owners holding the id under the kind. */
    List<String> owners(String kind, Object id) {
        String wanted = String.valueOf(id);
        List<String> owners = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<String>> entry : relations.entrySet()) {
            if (entry.getKey().startsWith(kind + ":") && entry.getValue().contains(wanted)) owners.add(entry.getKey().substring(kind.length() + 1));
        }
        return owners;
    }

    // ---------------------------------------------------------------- users and sessions

    JsonObject user(String userId) {
        return find("users", "userId", userId);
    }

    JsonObject userByPhone(String phone) {
        return find("users", "phone", phone);
    }

    JsonObject newUser(String phone, String nickname) {
        String id = nextId();
        JsonObject user = add("users", obj("userId", id, "nickname", nickname, "phone", phone, "userIcon", base + "img/user" + id + ".png",
                "userType", 1, "gender", 0, "slogan", "", "hxName", "u" + id, "jgName", "u" + id, "shareUrl", base + "share/user/" + id,
                "score", 0, "isSigned", 0, "thirdPartAccount", new JsonArray(), "_flowerCoin", 0.0, "_gifts", 0.0));
        ApiMoney.trade(this, user, num(singles.getAsJsonObject("config"), "_welcomeCoins"), 2, "新人红包");
        return user;
    }

    /** Opens a session and returns its token. */
    String login(JsonObject user) {
        String token = new BigInteger(64, random).toString(16);
        sessions.put(token, str(user, "userId"));
        return token;
    }

    /** Whether the user has a session open. */
    boolean online(String userId) {
        return sessions.containsValue(userId);
    }

    void logout(String userId) {
        sessions.values().removeIf(userId::equals);
    }

    /** Six digits, kept for the phone until a login or check uses them. */
    String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    boolean useCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    /**
     * The user a request speaks for. The app sends tn = token + MD5(userId + ty + v + dk) with the
     * token the login answered; a logged-out app sends a day seed in place of the token and "a" +
     * seed as userId, which names nobody.
     */
    JsonObject session(String userId, String tn, String ty, String version, String deviceKey) {
        if (userId == null || tn == null || tn.length() <= 32) return null;
        String token = tn.substring(0, tn.length() - 32);
        if (!tn.substring(tn.length() - 32).equals(md5(userId + ty + version + deviceKey))) return null;
        return userId.equals(sessions.get(token)) ? user(userId) : null;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) put(object, (String) keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    static JsonObject put(JsonObject object, String key, Object value) {
        if (value == null) object.add(key, JsonNull.INSTANCE);
        else if (value instanceof JsonElement) object.add(key, (JsonElement) value);
        else if (value instanceof Number) object.addProperty(key, (Number) value);
        else if (value instanceof Boolean) object.addProperty(key, (Boolean) value);
        else if (value instanceof List) object.add(key, BackendServer.GSON.toJsonTree(value));
        else object.addProperty(key, String.valueOf(value));
        return object;
    }

    static JsonObject copy(JsonObject object) {
        return object == null ? null : object.deepCopy();
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static double num(JsonObject object, String key) {
        try {
            return Double.parseDouble(str(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean same(JsonObject object, String key, Object value) {
        return Objects.equals(str(object, key), String.valueOf(value));
    }

    /** A copy without the fields whose names start with "_" (the server's own bookkeeping). */
    static JsonElement clean(JsonElement element) {
        if (element == null) return JsonNull.INSTANCE;
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) array.add(clean(item));
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) object.add(entry.getKey(), clean(entry.getValue()));
            }
            return object;
        }
        return element;
    }
}
