// Stand-in backend: the route table of HttpService (path and method -> handler) and the views the beans parse.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Store.copy;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.put;
import static backend.Store.same;
import static backend.Store.str;

/**
 * One line per endpoint: the handler reads the request's fields, changes or reads the store and
 * returns the data part of BaseData. Relations kept per user ("kind:userId" -> ids): fav
 * (favourite contents), praise, attention1..4 (topics, programmes, columns, column items), follow
 * (users and organisations), schedule (appointments), closedAd, friend, room (chat rooms joined).
 */
final class Api {

    interface Handler {
        Object handle(Req r);
    }

    final Store db;
    private final Map<String, Handler> routes;

    Api(Store db, Map<String, Handler> routes) {
        this.db = db;
        this.routes = routes;
        ApiAccount.register(this);
        ApiContent.register(this);
        ApiColumn.register(this);
        ApiSocial.register(this);
        ApiMoney.register(this);
    }

    /** A route outside omhsp/ (the event log that EventUtils posts to when its address names this server). */
    void raw(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    void get(String path, Handler handler) {
        routes.put("GET " + path(path), handler);
    }

    void post(String path, Handler handler) {
        routes.put("POST " + path(path), handler);
    }

    private static String path(String path) {
        return path.startsWith("base/") ? path : "omhsp/" + path;
    }

    // ---------------------------------------------------------------- shared views

    /** A user as User parses it, seen by the request's viewer. */
    JsonObject user(JsonObject u, Req r) {
        JsonObject view = copy(u);
        String id = str(u, "userId");
        put(view, "isFollow", db.has("follow", r.viewer(), id) ? 1 : 0);
        put(view, "fansTotal", db.count("follow", id));
        put(view, "followTotal", db.rel("follow", id).size());
        put(view, "programTotal", db.rel("attention2", id).size());
        put(view, "topicTotal", db.rel("attention1", id).size());
        put(view, "userIsOnline", db.online(id) || num(u, "_online") == 1 ? 1 : 0);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        put(view, "isSigned", db.filter("scoreLog", s -> same(s, "_userId", id) && same(s, "_code", "sign") && same(s, "_day", today)).isEmpty() ? 0 : 1);
        return view;
    }

    JsonObject user(String userId, Req r) {
        JsonObject u = db.user(userId);
        if (u == null) throw Req.fail("用户不存在");
        return user(u, r);
    }

    /** The short user form of ConnectFriendBean / ChatUserInfoBean / GroupUserBean. */
    JsonObject person(String userId) {
        JsonObject u = db.user(userId);
        return obj("userId", userId, "nickname", str(u, "nickname"), "userIcon", str(u, "userIcon"), "hxName", str(u, "hxName"),
                "slogan", str(u, "slogan"), "userType", (int) num(u, "userType"));
    }

    JsonObject content(JsonObject c, Req r) {
        JsonObject view = copy(c);
        String id = str(c, "contentId");
        put(view, "isFavorite", db.has("fav", r.viewer(), id) ? 1 : 0);
        put(view, "favoriteTotal", (int) num(c, "favoriteTotal") + db.count("fav", id));
        put(view, "isPraise", db.has("praise", r.viewer(), id) ? 1 : 0);
        put(view, "praiseTotal", (int) num(c, "praiseTotal") + db.count("praise", id));
        put(view, "commentTotal", db.where("comments", "contentId", id).size());
        put(view, "isFollow", db.has("follow", r.viewer(), str(c, "userId")) ? 1 : 0);
        JsonObject seen = db.filter("history", h -> same(h, "_userId", r.viewer()) && same(h, "contentId", id)).stream().findFirst().orElse(null);
        put(view, "viewPercent", (int) num(seen, "viewPercent"));
        put(view, "viewTime", (int) num(seen, "_viewTime"));
        return view;
    }

    JsonObject movie(JsonObject m, Req r) {
        JsonObject view = copy(m);
        String id = str(m, "programId");
        put(view, "isAttention", db.has("attention2", r.viewer(), id) ? 1 : 0);
        put(view, "fansTotal", db.count("attention2", id));
        put(view, "videoTotal", db.where("contents", "programId", id).size());
        put(view, "srcList", sections(id).isEmpty() ? new JsonArray() : sections(id).get(0).get("srcList"));
        return view;
    }

    List<JsonObject> sections(String programId) {
        return db.where("sections", "programId", programId);
    }

    JsonObject column(JsonObject c, Req r) {
        JsonObject view = copy(c);
        String id = str(c, "columnId");
        put(view, "isColumnAttention", db.has("attention3", r.viewer(), id) ? 1 : 0);
        put(view, "chatObj", room(ApiColumn.columnRoom(this, c)));
        List<JsonObject> items = db.where("columnItems", "columnId", id);
        JsonObject current = null;
        long now = db.now();
        for (JsonObject item : items) if (num(item, "startTime") <= now && now < num(item, "endTime")) current = item;
        put(view, "curItem", current == null ? null : columnItem(current, r));
        put(view, "isOnline", current == null ? 0 : 1);
        return view;
    }

    JsonObject columnItem(JsonObject item, Req r) {
        JsonObject view = copy(item);
        String id = str(item, "columnItemId");
        put(view, "isColumnItemFavorite", db.has("attention4", r.viewer(), id) ? 1 : 0);
        put(view, "isSchedule", db.has("schedule", r.viewer(), "5:" + id) ? 1 : 0);
        put(view, "columnName", str(db.find("columns", "columnId", str(item, "columnId")), "name"));
        return view;
    }

    /** A programme of a live channel on one day (startTime/endTime in seconds), as AttentionLive; the guide reminds of it as resType 0. */
    JsonObject live(JsonObject live, Req r) {
        JsonObject view = copy(live);
        put(view, "isScheduled", db.has("schedule", r.viewer(), "0:" + str(live, "liveProgramId")) ? 1 : 0);
        return view;
    }

    JsonObject activity(JsonObject a, Req r) {
        JsonObject view = copy(a);
        put(view, "isJoin", db.has("joined", r.viewer(), str(a, "columnActivityId")) ? 1 : 0);
        long now = db.now();
        put(view, "status", now < num(a, "startTime") ? 0 : now < num(a, "endTime") || num(a, "endTime") == 0 ? 1 : 2);
        return view;
    }

    /** RoomInfoDto of a chat room row. */
    JsonObject room(JsonObject room) {
        if (room == null) return null;
        JsonObject view = copy(room);
        JsonArray members = new JsonArray();
        for (String id : db.owners("room", str(room, "chatId"))) members.add(person(id));
        put(view, "member", members);
        put(view, "totalNum", members.size());
        return view;
    }

    /** AttentionBean: {resType, data}. 1 programme, 2 live, 3 content, 4 advert, 5 column item, 6 activity, 8 column, 12 link. */
    static JsonObject item(int resType, JsonObject data) {
        return obj("resType", resType, "data", data);
    }

    /**
     * Rows that belong to the request's platform: the home (checkType 0) holds all, another platform (a TV's) the rows
     * of its checkType, a column's (6) those too and the rows of the column it names (columnId, of every column when it
     * names none, as for an organisation page); rows without checkType belong to every platform.
     */
    static Predicate<JsonObject> platform(Req r) {
        int checkType = r.i("checkType"), columnId = r.i("columnId");
        return row -> checkType == 0 || !row.has("checkType") || (int) num(row, "checkType") == checkType
                || checkType == 6 && (columnId == 0 ? num(row, "columnId") != 0 : (int) num(row, "columnId") == columnId);
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        // Times are in seconds: of rows made in the same second, the one added last is the newest.
        Collections.reverse(sorted);
        sorted.sort(Comparator.comparingDouble((JsonObject row) -> num(row, field)).reversed());
        return sorted;
    }

    static boolean matches(JsonObject row, String keywords, String... fields) {
        if (keywords == null || keywords.trim().isEmpty()) return true;
        for (String field : fields) if (str(row, field).toLowerCase().contains(keywords.trim().toLowerCase())) return true;
        return false;
    }

    /** Ids of the relation, newest first. */
    List<String> latest(String kind, String owner) {
        List<String> ids = new ArrayList<>(db.rel(kind, owner));
        Collections.reverse(ids);
        return ids;
    }

    static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        if (array != null) for (JsonElement element : array) rows.add(element.getAsJsonObject());
        return rows;
    }

    /** The rows turned by f, leaving out those that are or turn null (rows that are gone). */
    static <S, T> List<T> map(List<S> rows, java.util.function.Function<S, T> f) {
        return rows.stream().filter(java.util.Objects::nonNull).map(f).filter(java.util.Objects::nonNull).collect(Collectors.toList());
    }

    /** Adds or removes the id under the kind for the caller; answers the new state as {status}. */
    JsonObject toggle(Req r, String kind, String id, boolean on) {
        if (id == null || id.isEmpty()) throw Req.fail("缺少参数");
        if (on) db.rel(kind, r.uid()).add(id);
        else db.rel(kind, r.uid()).remove(id);
        return obj("status", on ? 1 : 0);
    }
}
