// Stand-in backend: live columns, chat rooms, column chat groups and their messages, speech bans, live lucky draws.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Store.copy;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.put;
import static backend.Store.same;
import static backend.Store.str;

final class ApiColumn {

    static void register(Api api) {
        Store db = api.db;

        // ------------------------------------------------------------ columns and their items
        api.get("getCurrentColumnInfo", r -> api.column(db.get("columns", "columnId", r.need("columnId")), r));
        api.get("getColumnItemList", r -> Api.map(Api.newestFirst(db.where("columnItems", "columnId", r.need("columnId")), "startTime"), ci -> api.columnItem(ci, r)));
        api.get("getColumnItemDetail", r -> api.columnItem(db.get("columnItems", "columnItemId", r.need("columnItemId")), r));
        api.get("getColumnItemAllMixList", r -> Api.map(db.where("activities", "columnId", r.need("columnId")), a -> Api.item(6, api.activity(a, r))));
        api.get("getColumnItemMixList", r -> mix(api, r, r.need("columnId")));
        api.post("closeFloatItem", r -> {
            db.rel("closedFloat", r.uid()).add(r.need("type") + ":" + r.need("itemId"));
            return null;
        });
        api.get("getHeTvLiveUrl", r -> {
            JsonObject column = db.get("columns", "columnId", r.need("columnId"));
            return obj("columnId", (int) num(column, "columnId"), "url", str(column, "url"));
        });
        api.get("qylive/getLiveStreamMixList", r -> mix(api, r, str(db.get("liveStreams", "liveStreamId", r.need("itemId")), "itemId")));
        api.get("qylive/getLiveDetail", r -> liveTheme(api, r, db.get("liveStreams", "liveStreamId", r.need("liveId"))));
        api.get("shop/getChatHetvGoodsList", r -> {
            JsonObject column = db.find("columns", "columnId", r.need("itemId"));
            String shopId = column == null ? r.s("itemId") : str(column, "_shopId");
            return db.where("goods", "shopId", shopId);
        });
        // Notices of a column: its activities that are on, as OldSystemBean {data: {infoId, type, title, content, ...}}.
        api.get("getInformationByColumnId", r -> {
            List<JsonObject> notices = new ArrayList<>();
            for (JsonObject a : db.where("activities", "columnId", r.need("columnId"))) {
                JsonObject view = api.activity(a, r);
                notices.add(obj("data", obj("infoId", (int) num(a, "columnActivityId"), "activityId", (int) num(a, "columnActivityId"),
                        "activityName", str(a, "title"), "columnId", (int) num(a, "columnId"), "title", str(a, "title"), "content", str(a, "rules"),
                        "link", str(a, "url"), "startImg", str(a, "startImg"), "type", (int) num(a, "type"), "count", db.count("joined", str(a, "columnActivityId")),
                        "status", (int) num(view, "status"))));
            }
            return notices;
        });

        // ------------------------------------------------------------ chat rooms of programmes, contents and columns
        api.post("createChatRoom", r -> {
            JsonObject room = room(db, r.need("itemId"), r.s("type", "1"));
            if (room == null) room = newRoom(db, r.s("itemId"), r.s("type", "1"), r.s("title", "聊天室"), r.uid());
            db.rel("room", r.uid()).add(str(room, "chatId"));
            return api.room(room);
        });
        api.get("getChatRoomInfo", r -> {
            JsonObject room = r.has("chatId") ? db.find("rooms", "chatId", r.s("chatId")) : room(db, r.need("itemId"), r.s("type", "1"));
            if (room == null) throw Req.fail("房间不存在");
            return api.room(room);
        });
        api.post("joinChatRoom", r -> {
            JsonObject room = db.get("rooms", "chatId", r.need("chatId"));
            db.rel("room", r.uid()).add(str(room, "chatId"));
            return null;
        });
        api.post("leaveChatRoom", r -> {
            db.rel("room", r.uid()).remove(r.need("chatId"));
            return null;
        });
        // The column chat rooms the user is in (of the column named, if any).
        api.get("getUserHasColumnChatList", r -> Api.map(Api.map(api.latest("room", r.uid()), id -> db.find("rooms", "chatId", id)),
                room -> same(room, "_type", "column") && (r.i("columnId") == 0 || same(room, "itemId", r.s("columnId"))) ? api.room(room) : null));
        api.get("getUserChatStatus", r -> Api.map(api.latest("room", r.uid()), id -> api.room(db.find("rooms", "chatId", id))));
        api.get("getChatMermberNum", r -> {
            JsonArray members = new JsonArray();
            for (String id : db.owners("room", roomByHx(db, r.need("chatName")))) members.add(obj("member", id));
            return obj("member", members);
        });
        api.get("getChatOnlineUser", r -> {
            JsonObject room = db.find("rooms", "chatRoomId", r.need("chatName"));
            List<JsonObject> users = new ArrayList<>();
            for (String id : db.owners("room", str(room, "chatId"))) {
                JsonObject p = api.person(id);
                put(p, "isColumn", isAdmin(api, str(room, "itemId"), id) ? "1" : "0");
                users.add(p);
            }
            return users;
        });
        api.post("joinColumnChat", r -> {
            JsonObject column = db.get("columns", "columnId", r.need("columnId"));
            db.rel("room", r.uid()).add(str(columnRoom(api, column), "chatId"));
            return null;
        });

        // ------------------------------------------------------------ column chat groups (groupTag 1: groups of a contest config, 2: inner groups)
        api.get("hetv/getGroupInfo", r -> configs(api, r, r.need("columnId"), null));
        api.get("getGroupPkList", r -> {
            List<JsonObject> configs = configs(api, r, r.need("columnId"), r.s("configId"));
            if (configs.isEmpty()) throw Req.fail("没有分组");
            return configs.get(0);
        });
        api.get("v253/getInnerGroupInfo", r -> Api.map(db.filter("chatGroups", g -> same(g, "columnId", r.s("columnId")) && (int) num(g, "groupTag") == 2),
                g -> joinGroup(api, g)));
        api.get("v253/getUserGroupInfo", r -> {
            List<JsonObject> joined = new ArrayList<>();
            for (JsonObject g : db.where("chatGroups", "columnId", r.need("columnId"))) {
                if (member(db, str(g, "columnGroupId"), r.uid()) != null) joined.add(obj("groupType", (int) num(g, "groupTag"), "data", joinGroup(api, g)));
            }
            return joined;
        });
        api.post("hetv/joinGroup", r -> {
            JsonObject group = db.get("chatGroups", "columnGroupId", r.need("groupId"));
            if ((int) num(group, "groupTag") == 1) {
                for (JsonObject other : db.filter("chatGroups", g -> same(g, "configId", str(group, "configId")) && g != group)) {
                    if (member(db, str(other, "columnGroupId"), r.uid()) != null) throw Req.fail("你已加入本场的其他分组");
                }
            }
            ApiSocial.join(api, group, r.uid());
            return joinGroup(api, group);
        });
        api.post("hetv/addGroupMsg", r -> {
            JsonObject room = db.get("rooms", "chatId", r.need("chatId"));
            if (ban(api, str(room, "itemId"), null, r.uid()) != null) throw Req.fail("你已被禁言");
            db.add("groupMsgs", obj("chatId", r.s("chatId"), "msg", r.need("msg"), "msgType", isAdmin(api, str(room, "itemId"), r.uid()) ? 1 : 0,
                    "_userId", r.uid(), "_time", db.now(), "_columnItemId", r.i("columnItemId")));
            return null;
        });
        api.get("hetv/getGroupMsgList", r -> r.page(Api.map(Api.newestFirst(db.where("groupMsgs", "chatId", r.need("chatId")), "_time"),
                m -> obj("msg", str(m, "msg"), "msgType", (int) num(m, "msgType")))));

        // ------------------------------------------------------------ speech bans (by group admins)
        api.post("noSpeech", r -> {
            String itemId = r.need("itemId"), target = r.need("uId");
            if (!isAdmin(api, itemId, r.uid())) throw Req.fail("只有管理员可以禁言");
            if (ban(api, itemId, null, target) != null) {
                r.status(5001, "该用户已被禁言");
                return null;
            }
            long minutes = (long) r.d("duration");
            db.add("bans", obj("itemId", itemId, "type", r.s("type"), "chatId", r.s("chatId"), "userId", target, "forbiddenType", r.i("forbiddenType"),
                    "endTime", minutes <= 0 ? 0 : db.now() + minutes * 60));
            return null;
        });
        api.post("canSpeech", r -> {
            String itemId = r.need("itemId");
            if (!isAdmin(api, itemId, r.uid())) throw Req.fail("只有管理员可以解除禁言");
            if (!db.t("bans").removeIf(b -> same(b, "itemId", itemId) && same(b, "userId", r.s("uId")))) {
                r.status(5001, "该用户未被禁言");
            }
            return null;
        });
        api.get("getForbiddenSpeechList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : db.where("bans", "itemId", r.need("itemId"))) {
                if (ban(api, r.s("itemId"), null, str(b, "userId")) == null) continue;
                JsonObject p = api.person(str(b, "userId"));
                put(p, "type", (int) num(b, "forbiddenType"));
                list.add(p);
            }
            return list;
        });

        // ------------------------------------------------------------ lucky draws of live activities (red packet rain, shake)
        api.get("getUserDrawRedpacketInfo", r -> {
            JsonObject draw = db.filter("draws", d -> same(d, "activityId", r.s("activityId")) && same(d, "userId", r.uid())).stream().findFirst().orElse(null);
            return draw != null ? draw : obj("activityId", r.i("activityId"), "userId", r.uid(), "amount", "0");
        });
        api.post("drawRedpacket", r -> {
            JsonObject activity = db.get("activities", "columnActivityId", r.need("activityId"));
            JsonObject info = activity.getAsJsonObject("redpacketInfo");
            if (info == null) throw Req.fail("该活动没有红包");
            if (!db.filter("draws", d -> same(d, "activityId", r.s("activityId")) && same(d, "userId", r.uid())).isEmpty()) {
                r.status(4503, "你已经抢过这个红包了");
                return obj("amount", "0");
            }
            List<JsonObject> goods = Api.rows(activity.getAsJsonArray("_prizes"));
            int given = db.where("prizes", "activityId", r.s("activityId")).size();
            if (given < goods.size()) {
                JsonObject prize = db.add("prizes", copy(goods.get(given)));
                put(prize, "prizeId", db.nextId());
                put(prize, "activityId", r.i("activityId"));
                put(prize, "exchangeStatus", 0);
                put(prize, "exchangeDate", 0);
                put(prize, "_userId", r.uid());
                put(prize, "_time", db.now());
                return db.add("draws", obj("activityId", r.i("activityId"), "columnName", str(activity, "columnName"), "logo", str(activity, "logo"),
                        "amount", "0", "ranking", String.valueOf(db.where("draws", "activityId", r.s("activityId")).size() + 1), "sharkNum", String.valueOf(r.i("sharkNum")),
                        "prizeType", 2, "userId", r.uid(), "prizeId", str(prize, "prizeId"), "time", db.now(), "prizeInfo", obj("prizeId", str(prize, "prizeId"),
                                "name", str(prize, "name"), "img", str(prize, "img"), "sponsor", str(prize, "sponsor"), "exchangeDate", str(prize, "convertDate"))));
            }
            double left = num(activity, "_pool") - db.filter("draws", d -> same(d, "activityId", r.s("activityId"))).stream().mapToDouble(d -> num(d, "amount")).sum();
            int ranking = db.filter("draws", d -> same(d, "activityId", r.s("activityId"))).size() + 1;
            double amount = Math.min(left, Math.round((0.5 + Math.random() * 2 * num(activity, "_pool") / Math.max(1, num(activity, "_count"))) * 100) / 100.0);
            if (amount <= 0) {
                r.status(4501, "红包已经抢完了");
                return obj("amount", "0");
            }
            JsonObject me = r.me();
            put(me, "_gifts", num(me, "_gifts") + amount);
            return db.add("draws", obj("activityId", r.i("activityId"), "columnName", str(activity, "columnName"), "logo", str(activity, "logo"),
                    "amount", String.format("%.2f", amount), "ranking", String.valueOf(ranking), "sharkNum", String.valueOf(r.i("sharkNum")),
                    "prizeType", 1, "userId", r.uid(), "prizeId", db.nextId(), "time", db.now(), "_joinType", r.i("joinType")));
        });
        api.get("getPacketRanking", r -> {
            List<JsonObject> draws = db.where("draws", "activityId", r.need("activityId"));
            draws.sort((a, b) -> Double.compare(num(b, "amount"), num(a, "amount")));
            List<JsonObject> ranking = new ArrayList<>();
            for (JsonObject d : draws) {
                JsonObject u = db.user(str(d, "userId"));
                ranking.add(obj("ranking", ranking.size() + 1, "userId", str(d, "userId"), "userName", str(u, "nickname"), "userIcon", str(u, "userIcon"),
                        "amount", (int) Math.round(num(d, "amount") * 100), "record", str(d, "amount"), "shakeNum", (int) num(d, "sharkNum"),
                        "prizeId", str(d, "prizeId"), "prizeType", 1, "drawTime", String.valueOf((long) num(d, "time")), "time", (long) num(d, "time")));
            }
            return ranking;
        });
    }

    /** Activities, links, posters and videos of a column item, without those the viewer closed. */
    static List<JsonObject> mix(Api api, Req r, String columnId) {
        Store db = api.db;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : db.where("activities", "columnId", columnId)) {
            if (db.has("closedFloat", r.viewer(), "6:" + str(a, "columnActivityId"))) continue;
            items.add(Api.item(6, api.activity(a, r)));
        }
        for (JsonObject l : db.where("links", "columnId", columnId)) {
            if (db.has("closedFloat", r.viewer(), "12:" + str(l, "columnCustomLinkId"))) continue;
            items.add(Api.item(12, l));
        }
        for (JsonObject p : db.where("columnPosters", "_columnId", columnId)) {
            if (db.has("closedFloat", r.viewer(), "7:" + str(p, "columnAdId"))) continue;
            items.add(Api.item(7, p));
        }
        for (JsonObject c : db.where("contents", "columnId", columnId)) items.add(Api.item(3, api.content(c, r)));
        return items;
    }

    static JsonObject liveTheme(Api api, Req r, JsonObject stream) {
        JsonObject view = copy(stream);
        JsonObject column = api.db.get("columns", "columnId", str(stream, "itemId"));
        JsonObject room = columnRoom(api, column);
        put(view, "columnObj", api.column(column, r));
        put(view, "chatObj", api.room(room));
        put(view, "chatId", (int) num(room, "chatId"));
        JsonArray ids = new JsonArray();
        ids.add(str(room, "chatRoomId"));
        put(view, "chatRoomIds", ids);
        long now = api.db.now();
        put(view, "liveStatus", now < num(stream, "startTime") ? 0 : now < num(stream, "endTime") ? 1 : 2);
        return view;
    }

    static JsonObject room(Store db, String itemId, String type) {
        return db.filter("rooms", room -> same(room, "itemId", itemId) && same(room, "_type", type)).stream().findFirst().orElse(null);
    }

    static JsonObject newRoom(Store db, String itemId, String type, String title, String owner) {
        String id = db.nextId();
        JsonObject u = db.user(owner);
        return db.add("rooms", obj("chatId", id, "chatRoomId", "room" + id, "jgChatRoomId", id, "itemId", itemId, "_type", type,
                "title", title, "chatRoomIcon", db.base + "img/room" + id + ".png", "roomOwnerId", owner, "adminUser", owner, "userId", owner,
                "nickname", str(u, "nickname"), "shareUrl", db.base + "share/room/" + id, "status", 1));
    }

    /** The chat room of a column, made on first use and owned by the column's organisation. */
    static JsonObject columnRoom(Api api, JsonObject column) {
        JsonObject room = room(api.db, str(column, "columnId"), "column");
        return room != null ? room : newRoom(api.db, str(column, "columnId"), "column", str(column, "name"), str(column, "userId"));
    }

    static String roomByHx(Store db, String chatRoomId) {
        return str(db.find("rooms", "chatRoomId", chatRoomId), "chatId");
    }

    /** The chat room of a chat group (ConnectGroupBean.chatObj). */
    static JsonObject groupRoom(Api api, JsonObject group) {
        JsonObject room = room(api.db, str(group, "columnGroupId"), "group");
        return room != null ? room : newRoom(api.db, str(group, "columnGroupId"), "group", str(group, "title"), str(group, "roomOwnerId"));
    }

    static JsonObject member(Store db, String groupId, String userId) {
        return db.filter("memberships", m -> same(m, "groupId", groupId) && same(m, "userId", userId)).stream().findFirst().orElse(null);
    }

    /** Whether the user runs the item: owner of the column or group, or an admin member of the group. */
    static boolean isAdmin(Api api, String itemId, String userId) {
        if (userId == null || userId.isEmpty()) return false;
        if (itemId.equals(userId)) return true;
        JsonObject column = api.db.find("columns", "columnId", itemId);
        if (column != null && same(column, "userId", userId)) return true;
        JsonObject group = api.db.find("chatGroups", "columnGroupId", itemId);
        if (group != null && same(group, "roomOwnerId", userId)) return true;
        JsonObject m = member(api.db, itemId, userId);
        return m != null && (int) num(m, "isAdmin") == 1;
    }

    /** The user's ban in the item that is still running, or null. */
    static JsonObject ban(Api api, String itemId, String type, String userId) {
        long now = api.db.now();
        for (JsonObject b : api.db.where("bans", "itemId", itemId)) {
            if (same(b, "userId", userId) && (num(b, "endTime") == 0 || now < num(b, "endTime"))) return b;
        }
        return null;
    }

    /** JoinGroupBean of a chat group. */
    static JsonObject joinGroup(Api api, JsonObject group) {
        Store db = api.db;
        String id = str(group, "columnGroupId");
        int members = db.where("memberships", "groupId", id).size();
        int all = 0;
        for (JsonObject g : db.where("chatGroups", "configId", str(group, "configId"))) all += db.where("memberships", "groupId", str(g, "columnGroupId")).size();
        JsonObject config = db.find("groupConfigs", "configId", str(group, "configId"));
        return obj("columnGroupId", (int) num(group, "columnGroupId"), "configId", (int) num(group, "configId"), "title", str(group, "title"),
                "headImg", str(group, "headImg"), "color", str(group, "color"), "code", str(group, "code"),
                "captain", captains(api, group), "groupType", (int) num(group, "groupTag"), "chatObj", api.room(groupRoom(api, group)), "isShow", 1,
                "percent", all == 0 ? 0 : members * 100 / all, "startTime", (long) num(config, "startTime"), "deadline", (long) num(config, "deadline"),
                "endTime", (int) num(config, "deadline"));
    }

    /** CaptainMemberBean {userId, userIcon} of the group's owner and admins. */
    static JsonArray captains(Api api, JsonObject group) {
        JsonArray captains = new JsonArray();
        for (JsonObject m : api.db.where("memberships", "groupId", str(group, "columnGroupId"))) {
            if (same(group, "roomOwnerId", str(m, "userId")) || (int) num(m, "isAdmin") == 1) {
                captains.add(obj("userId", str(m, "userId"), "userIcon", str(api.db.user(str(m, "userId")), "userIcon")));
            }
        }
        if (captains.size() == 0) captains.add(obj("userId", str(group, "roomOwnerId"), "userIcon", str(api.db.user(str(group, "roomOwnerId")), "userIcon")));
        return captains;
    }

    /** GroupBean {configId, title, startTime, deadline, data: [JoinGroupBean]} of a column's contest configs. */
    static List<JsonObject> configs(Api api, Req r, String columnId, String configId) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject config : api.db.where("groupConfigs", "columnId", columnId)) {
            if (configId != null && !configId.isEmpty() && !same(config, "configId", configId)) continue;
            JsonArray groups = new JsonArray();
            for (JsonObject g : api.db.where("chatGroups", "configId", str(config, "configId"))) groups.add(joinGroup(api, g));
            answer.add(obj("configId", (int) num(config, "configId"), "title", str(config, "title"), "startTime", (long) num(config, "startTime"),
                    "deadline", (long) num(config, "deadline"), "data", groups));
        }
        return answer;
    }
}
