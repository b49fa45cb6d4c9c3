// Stand-in backend: bound TV boxes, friends, chat groups and members, family (TV) groups, albums, notices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Store.copy;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.put;
import static backend.Store.same;
import static backend.Store.str;

final class ApiSocial {

    static void register(Api api) {
        Store db = api.db;

        // ------------------------------------------------------------ TV boxes (appType 1, on their own platform when the seed names one) and column platforms (appType 2) bound to the user
        api.post("v270/bindingApp", r -> {
            JsonObject me = r.me();
            JsonObject tv = null;
            for (String key : new String[]{r.s("uId"), r.s("columnCode"), r.s("columnNum")}) {
                if (tv == null && key != null && !key.isEmpty()) {
                    tv = db.user(key);
                    if (tv == null) tv = db.find("users", "_code", key);
                    if (tv != null && (int) num(tv, "userType") != 5) tv = null;
                }
            }
            JsonObject column = tv != null ? null : r.i("columnId") != 0 ? db.find("columns", "columnId", r.i("columnId")) : db.find("columns", "_code", r.s("columnCode", r.s("columnNum", "-")));
            if (tv == null && column == null) throw Req.fail("没有找到要连线的电视或栏目");
            String target = tv != null ? str(tv, "userId") : str(column, "userId");
            for (JsonObject binding : db.where("bindings", "_owner", r.uid())) {
                if (same(binding, "_target", target)) {
                    r.status(4008, "已经连线");
                    return binding;
                }
            }
            JsonObject binding = tv != null
                    ? obj("_owner", r.uid(), "_target", target, "checkType", tv.has("_checkType") ? (int) num(tv, "_checkType") : r.i("checkType"), "appType", 1, "jumpType", 0, "canScene", 0,
                            "title", str(tv, "nickname"), "data", obj("columnId", 0, "isNotLive", "0"), "userObj", api.person(target))
                    : obj("_owner", r.uid(), "_target", target, "checkType", (int) num(column, "_checkType"), "appType", 2, "jumpType", 1, "canScene", 1,
                            "title", str(column, "name"), "data", obj("columnId", (int) num(column, "columnId"), "isNotLive", str(column, "isNotLive")),
                            "userObj", api.person(target));
            if (tv != null) {
                put(binding.getAsJsonObject("userObj"), "deviceName", str(tv, "deviceName"));
                JsonObject family = db.find("familyGroups", "tvId", target);
                if (family == null) family = newFamily(api, str(tv, "nickname") + "的家庭组", target, r.uid(), 1);
                if (familyMember(db, str(family, "id"), r.uid()) == null) db.add("familyMembers", obj("groupId", str(family, "id"), "userId", r.uid(), "markName", "", "isAdmin", 0));
            } else {
                db.rel("attention3", r.uid()).add(str(column, "columnId"));
                // The column's organisation is followed too: the home's column tab opens on its page (TabRefreshBean's userId).
                db.rel("follow", r.uid()).add(target);
            }
            put(binding, "userObj", copy(binding.getAsJsonObject("userObj")));
            put(binding.getAsJsonObject("userObj"), "from", (int) num(binding, "checkType"));
            return db.add("bindings", binding);
        });
        api.get("v270/getUserAllBindingList", r -> db.where("bindings", "_owner", r.uid()));
        // BindListDto of each linked TV box: the box as a user of its platform and whether it is on.
        api.get("getBindingTvList", r -> Api.map(db.filter("bindings", b -> same(b, "_owner", r.uid()) && (int) num(b, "appType") == 1), b -> {
            JsonObject tv = api.user(str(b, "_target"), r);
            put(tv, "from", (int) num(b, "checkType"));
            return obj("data", tv, "isonline", (int) num(tv, "userIsOnline"));
        }));
        api.post("deleteBindingTV", r -> {
            String target = r.need("uId");
            if (!db.t("bindings").removeIf(b -> same(b, "_owner", r.uid()) && same(b, "_target", target))) throw Req.fail("没有连线这台电视");
            return null;
        });
        api.get("getTVUserListByTVId", r -> {
            JsonObject family = db.find("familyGroups", "tvId", r.need("TVId"));
            if (family == null) return new ArrayList<>();
            return Api.map(db.where("familyMembers", "groupId", str(family, "id")), m -> api.user(str(m, "userId"), r));
        });

        // ------------------------------------------------------------ friends (addType 1: ask, 2: accept)
        api.post("addFriend", r -> {
            String friendId = r.need("friendId");
            if (db.user(friendId) == null) throw Req.fail("用户不存在");
            if (friendId.equals(r.uid())) throw Req.fail("不能添加自己为好友");
            List<String> done = new ArrayList<>();
            if ("2".equals(r.s("addType"))) {
                if (!db.t("friendRequests").removeIf(q -> same(q, "from", friendId) && same(q, "to", r.uid()))) throw Req.fail("对方没有申请加你为好友");
                db.rel("friend", r.uid()).add(friendId);
                db.rel("friend", friendId).add(r.uid());
                done.add(friendId);
            } else if (!db.has("friend", r.uid(), friendId)) {
                db.t("friendRequests").removeIf(q -> same(q, "from", r.uid()) && same(q, "to", friendId));
                db.add("friendRequests", obj("from", r.uid(), "to", friendId, "reqMsg", r.s("reqMsg", ""), "pathway", r.s("pathway", ""), "time", db.now()));
            }
            return done;
        });
        // AddFriendsMsgBean of each request to the user still waiting for an answer (status 0).
        api.get("getAddFriendsMsg", r -> Api.map(db.where("friendRequests", "to", r.uid()), q -> {
            JsonObject from = db.user(str(q, "from"));
            return obj("friendId", str(q, "from"), "friendNickname", str(from, "nickname"), "friendIcon", str(from, "userIcon"),
                    "aliasFriend", "", "reqMsg", str(q, "reqMsg"), "status", 0);
        }));
        api.get("getAddMeAsFriend", r -> obj("status", db.filter("friendRequests", q -> same(q, "from", r.s("friendId")) && same(q, "to", r.uid())).isEmpty() ? 0 : 1));
        // Friends (friendType 2, ConnectFriendBean) and chat groups (friendType 1, ConnectGroupBean) of the user.
        api.get("getUserFriendsList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : db.rel("friend", r.uid())) list.add(obj("friendType", 2, "info", friend(api, r.uid(), id)));
            for (JsonObject m : db.where("memberships", "userId", r.uid())) {
                JsonObject group = db.find("chatGroups", "columnGroupId", str(m, "groupId"));
                if (group != null) list.add(obj("friendType", 1, "info", group(api, group, r.uid())));
            }
            return list;
        });
        api.post("deleteFriend", r -> {
            db.rel("friend", r.uid()).remove(r.need("friendId"));
            db.rel("friend", r.s("friendId")).remove(r.uid());
            return new ArrayList<>();
        });
        api.post("updateAlias", r -> {
            if (!db.has("friend", r.uid(), r.need("friendId"))) throw Req.fail("对方不是你的好友");
            db.t("aliases").removeIf(a -> same(a, "owner", r.uid()) && same(a, "friendId", r.s("friendId")));
            db.add("aliases", obj("owner", r.uid(), "friendId", r.s("friendId"), "alias", r.s("friendAlias", ""), "isShielding", isShielding(db, r.uid(), r.s("friendId"))));
            return new ArrayList<>();
        });
        api.post("updatedShield", r -> {
            String friendId = r.need("friendId");
            JsonObject alias = db.filter("aliases", a -> same(a, "owner", r.uid()) && same(a, "friendId", friendId)).stream().findFirst().orElse(null);
            if (alias == null) alias = db.add("aliases", obj("owner", r.uid(), "friendId", friendId, "alias", ""));
            put(alias, "isShielding", r.i("isShielding"));
            return new ArrayList<>();
        });
        // ChatUserInfoBean of each hx name (comma-separated); deviceType 1 is a TV box (its conversations carry remote control, which the chat lists leave out), 2 a phone.
        api.get("getChatUserInfo", r -> {
            List<JsonObject> infos = new ArrayList<>();
            for (String hx : r.need("hxName").split(",")) {
                JsonObject u = db.find("users", "hxName", hx);
                if (u == null) continue;
                JsonObject info = friend(api, r.viewer(), str(u, "userId"));
                put(info, "chatType", db.has("friend", r.viewer(), str(u, "userId")) ? 1 : 3);
                put(info, "deviceType", (int) num(u, "userType") == 5 ? 1 : 2);
                infos.add(info);
            }
            return infos;
        });
        api.get("getUserAlbumList", r -> Api.map(Api.newestFirst(db.filter("albumItems", i -> same(i, "_owner", r.need("uId")) && (int) num(i, "_albumType") == 2), "createdAt"),
                i -> obj("img", str(i, "img"), "me", false, "select", false, "albumItemId", str(i, "albumItemId"))));
        api.get("getUserJoinGroup", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject m : db.where("memberships", "userId", r.need("friendId"))) {
                JsonObject group = db.find("chatGroups", "columnGroupId", str(m, "groupId"));
                if (group != null) groups.add(obj("info", group(api, group, r.viewer()), "isJoin", ApiColumn.member(db, str(group, "columnGroupId"), r.viewer()) == null ? 0 : 1));
            }
            return groups;
        });

        // ------------------------------------------------------------ chat groups (ConnectGroupBean)
        api.get("getGroupInfo", r -> group(api, db.get("chatGroups", "columnGroupId", r.need("groupId")), r.uid()));
        api.post("joinGroup", r -> {
            JsonObject group = db.get("chatGroups", "columnGroupId", r.need("groupId"));
            String who = r.s("uId", r.uid());
            if (!who.equals(r.uid()) && !ApiColumn.isAdmin(api, str(group, "columnGroupId"), r.uid()) && ApiColumn.member(db, r.s("groupId"), r.uid()) == null) {
                throw Req.fail("只有群成员可以邀请");
            }
            for (String id : who.split(",")) join(api, group, id);
            return null;
        });
        api.post("exitGroup", r -> {
            JsonObject group = db.get("chatGroups", "columnGroupId", r.need("groupId"));
            String[] ids = r.need("uId").split(",");
            boolean self = ids.length == 1 && ids[0].equals(r.uid());
            if (!self && !ApiColumn.isAdmin(api, str(group, "columnGroupId"), r.uid())) throw Req.fail("只有管理员可以移除成员");
            for (String id : ids) {
                if (same(group, "roomOwnerId", id)) throw Req.fail("群主不能退出群组，请先解散");
                db.t("memberships").removeIf(m -> same(m, "groupId", r.s("groupId")) && same(m, "userId", id));
                db.rel("room", id).remove(str(ApiColumn.groupRoom(api, group), "chatId"));
            }
            return null;
        });
        api.post("unGroup", r -> {
            JsonObject group = db.get("chatGroups", "columnGroupId", r.need("groupId"));
            if (!same(group, "roomOwnerId", r.uid())) throw Req.fail("只有群主可以解散群组");
            db.remove("memberships", "groupId", r.s("groupId"));
            db.remove("chatGroups", "columnGroupId", r.s("groupId"));
            return null;
        });
        api.post("updateGroup", r -> {
            JsonObject group = db.get("chatGroups", "columnGroupId", r.need("groupId"));
            if (!ApiColumn.isAdmin(api, r.s("groupId"), r.uid())) throw Req.fail("只有管理员可以修改群资料");
            if (r.has("headImg")) put(group, "headImg", r.s("headImg"));
            if (r.has("groupName")) put(group, "title", r.s("groupName"));
            if (r.has("signature")) put(group, "signature", r.s("signature"));
            return null;
        });
        api.post("releaseNotice", r -> {
            JsonObject group = db.get("chatGroups", "columnGroupId", r.need("groupId"));
            if (!ApiColumn.isAdmin(api, r.s("groupId"), r.uid())) throw Req.fail("只有管理员可以发布公告");
            JsonObject me = r.me();
            JsonObject m = ApiColumn.member(db, r.s("groupId"), r.uid());
            JsonObject notice = obj("notice", r.need("notice"), "noticeTime", db.now(), "nickname", str(me, "nickname"),
                    "alias", str(m, "alias"), "userIcon", str(me, "userIcon"));
            put(group, "noticeObj", notice);
            return notice;
        });
        api.post("deleteNotice", r -> {
            JsonObject group = db.get("chatGroups", "columnGroupId", r.need("groupId"));
            if (!ApiColumn.isAdmin(api, r.s("groupId"), r.uid())) throw Req.fail("只有管理员可以删除公告");
            put(group, "noticeObj", null);
            return null;
        });
        api.post("updateGroupUserName", r -> {
            put(membership(api, r), "alias", r.s("ownAlias", ""));
            return null;
        });
        api.post("updateGroupUserShield", r -> {
            put(membership(api, r), "isShielding", r.i("isShielding"));
            return null;
        });
        // GroupUserBean of each member.
        api.get("getGroupUsers", r -> {
            JsonObject room = db.find("rooms", "chatId", r.need("groupId"));
            JsonObject group = db.find("chatGroups", "columnGroupId", room != null && same(room, "_type", "group") ? str(room, "itemId") : r.s("groupId"));
            if (group == null) throw Req.fail("群组不存在");
            return Api.map(db.where("memberships", "groupId", str(group, "columnGroupId")), m -> groupUser(api, group, m));
        });

        // ------------------------------------------------------------ family (TV) groups (GroupDetailDto) and their members
        api.get("getGroupDetail", r -> family(api, r, familyOf(api, r)));
        api.get("getUserGroupMemberList", r -> r.page(members(api, r, familyOf(api, r))));
        Api.Handler allMembers = r -> {
            List<JsonObject> all = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject m : db.where("familyMembers", "userId", r.uid())) {
                for (JsonObject u : members(api, r, db.find("familyGroups", "id", str(m, "groupId")))) {
                    if (!seen.contains(str(u, "userId")) && !same(u, "userId", r.uid())) {
                        seen.add(str(u, "userId"));
                        all.add(u);
                    }
                }
            }
            return all;
        };
        api.get("getAllGroupMemberList", allMembers);
        // GroupDto: the user's family groups, those of a TV (type 1) and the others, with everyone in them.
        api.get("getGroupListWithMembers", r -> {
            JsonArray tv = new JsonArray(), others = new JsonArray();
            for (JsonObject m : db.where("familyMembers", "userId", r.uid())) {
                JsonObject family = db.find("familyGroups", "id", str(m, "groupId"));
                if (family != null) ((int) num(family, "type") == 1 ? tv : others).add(family(api, r, family));
            }
            return obj("TVGroup", tv, "userGroup", others, "allMembers", BackendServer.GSON.toJsonTree(allMembers.handle(r)));
        });
        api.post("addGroupMemberByPhone", r -> {
            JsonObject family = familyOf(api, r);
            for (String phone : r.need("tel").split(",")) {
                JsonObject u = db.userByPhone(phone);
                if (u == null) throw Req.fail(phone + " 还没有注册");
                invite(api, family, str(u, "userId"), r.uid());
            }
            return null;
        });
        api.post("addGroupMemberByUserId", r -> {
            JsonObject family = familyOf(api, r);
            adminOf(api, r, family);
            for (String id : r.need("uId").split(",")) {
                if (db.user(id) == null) throw Req.fail("用户不存在");
                if (familyMember(db, str(family, "id"), id) == null) db.add("familyMembers", obj("groupId", str(family, "id"), "userId", id, "markName", "", "isAdmin", 0));
            }
            return null;
        });
        api.post("delGroupMember", r -> {
            JsonObject family = familyOf(api, r);
            adminOf(api, r, family);
            for (String id : r.need("uId").split(",")) db.t("familyMembers").removeIf(m -> same(m, "groupId", str(family, "id")) && same(m, "userId", id));
            return null;
        });
        api.post("assignGroupAdmin", r -> {
            JsonObject family = familyOf(api, r);
            adminOf(api, r, family);
            for (String id : r.need("uId").split(",")) {
                JsonObject m = familyMember(db, str(family, "id"), id);
                if (m == null) throw Req.fail("对方不是群成员");
                put(m, "isAdmin", 1);
            }
            return null;
        });
        api.post("delGroup", r -> {
            JsonObject family = familyOf(api, r);
            if (!same(family, "_owner", r.uid())) throw Req.fail("只有群主可以解散");
            db.remove("familyMembers", "groupId", str(family, "id"));
            db.remove("familyGroups", "id", str(family, "id"));
            return null;
        });
        api.post("leaveGroup", r -> {
            JsonObject family = familyOf(api, r);
            if (!db.t("familyMembers").removeIf(m -> same(m, "groupId", str(family, "id")) && same(m, "userId", r.uid()))) throw Req.fail("你不在该群组");
            return null;
        });
        api.post("updateGroupInfo", r -> {
            JsonObject family = familyOf(api, r);
            adminOf(api, r, family);
            put(family, "groupName", r.need("groupName"));
            return null;
        });
        api.post("updateGroupMemberMarkname", r -> {
            int changed = 0;
            for (JsonObject m : db.where("familyMembers", "userId", r.need("uId"))) {
                if (familyMember(db, str(m, "groupId"), r.uid()) != null) {
                    put(m, "markName", r.s("markname", ""));
                    changed++;
                }
            }
            if (changed == 0) throw Req.fail("对方不在你的群组");
            return null;
        });
        // Answer to a join invitation or request: replay 1 agrees, 0 refuses.
        Api.Handler reply = r -> {
            String groupId = r.need("groupId"), who = r.need("uId");
            JsonObject invite = db.filter("invites", i -> same(i, "groupId", groupId) && same(i, "userId", who)).stream().findFirst().orElse(null);
            if (invite == null) throw Req.fail("该申请已处理");
            if (!who.equals(r.uid()) && familyMember(db, groupId, r.uid()) == null) throw Req.fail("无权处理该申请");
            db.t("invites").remove(invite);
            if (r.i("replay") == 1 && familyMember(db, groupId, who) == null) db.add("familyMembers", obj("groupId", groupId, "userId", who, "markName", "", "isAdmin", 0));
            return null;
        };
        api.post("replayJoinNotify", reply);
        api.get("getNotificationDetail", r -> {
            JsonObject n = db.get("notifications", "msgId", r.need("msgId"));
            if (!str(n, "_to").isEmpty() && !same(n, "_to", r.uid())) throw Req.fail("没有这条通知");
            JsonObject view = copy(n);
            view.remove("msgId");
            return view;
        });

        // ------------------------------------------------------------ albums: albumType 1 a family group's album (albumId = group id), 2 the user's own
        api.get("getAlbumDetail", r -> album(api, db.get("familyGroups", "id", r.need("albumId"))));
        // The albums of the user's family groups (PhotoFragment's list).
        api.get("getAlbumList", r -> r.page(Api.map(db.where("familyMembers", "userId", r.uid()), m -> album(api, db.get("familyGroups", "id", str(m, "groupId"))))));
        api.get("getAlbumItemList", r -> r.page(Api.newestFirst(db.filter("albumItems", i -> same(i, "albumId", r.need("albumId")) && (int) num(i, "_albumType") == 1), "createdAt")));
        api.post("addAlbumItem", r -> {
            JsonObject me = r.me();
            int albumType = r.i("albumType");
            if (albumType == 1 && familyMember(db, r.need("albumId"), r.uid()) == null) throw Req.fail("你不在该群组");
            if (albumType == 2 && db.filter("albumItems", i -> same(i, "_owner", r.uid()) && (int) num(i, "_albumType") == 2).size() >= 10) throw Req.fail("相册最多10张");
            // A family album keeps an upload as one row of its pictures ("a,b"); the own album one row a picture.
            for (String img : albumType == 1 ? new String[]{r.s("img", "")} : r.s("img", "").split(",")) {
                if (img.isEmpty() && !r.has("video")) continue;
                db.add("albumItems", obj("albumItemId", db.nextId(), "albumId", albumType == 1 ? r.s("albumId") : "", "_albumType", albumType, "_owner", r.uid(),
                        "title", r.s("title", ""), "img", img, "video", r.s("video", ""), "type", r.i("type"), "direction", r.i("direction"), "duration", 0,
                        "createdAt", db.now(), "userId", r.uid(), "nickname", str(me, "nickname"), "markName", ""));
            }
            return null;
        });
        api.post("delAlbumItemByAlbumId", r -> {
            for (String id : r.need("albumItemId").split(",")) {
                JsonObject item = db.find("albumItems", "albumItemId", id);
                if (item == null) continue;
                boolean admin = (int) num(item, "_albumType") == 1 && same(db.find("familyGroups", "id", str(item, "albumId")), "_owner", r.uid());
                if (!same(item, "_owner", r.uid()) && !admin) throw Req.fail("只能删除自己上传的内容");
                db.t("albumItems").remove(item);
            }
            return null;
        });
        api.post("transYear/sendPropsLink", r -> {
            db.get("activities", "columnActivityId", r.need("activityId"));
            String id = db.nextId();
            db.add("propsLinks", obj("propsLinkId", id, "activityId", r.s("activityId"), "propsId", r.s("propsId"), "propsType", r.i("propsType"), "userId", r.uid()));
            return obj("propsLinkId", Integer.parseInt(id));
        });
    }

    static void join(Api api, JsonObject group, String userId) {
        Store db = api.db;
        if (db.user(userId) == null) throw Req.fail("用户不存在");
        if (ApiColumn.member(db, str(group, "columnGroupId"), userId) == null) {
            db.add("memberships", obj("groupId", str(group, "columnGroupId"), "userId", userId, "alias", "", "isShielding", 0, "isAdmin", 0, "time", db.now()));
        }
        db.rel("room", userId).add(str(ApiColumn.groupRoom(api, group), "chatId"));
    }

    static JsonObject membership(Api api, Req r) {
        JsonObject m = ApiColumn.member(api.db, r.need("groupId"), r.uid());
        if (m == null) throw Req.fail("你不在该群组");
        return m;
    }

    /** ConnectGroupBean of a chat group, seen by the user. */
    static JsonObject group(Api api, JsonObject group, String viewer) {
        Store db = api.db;
        String id = str(group, "columnGroupId");
        JsonObject view = copy(group);
        JsonObject room = ApiColumn.groupRoom(api, group);
        JsonObject me = ApiColumn.member(db, id, viewer);
        JsonArray users = new JsonArray();
        for (JsonObject m : db.where("memberships", "groupId", id)) users.add(groupUser(api, group, m));
        for (String key : new String[]{"configId", "color", "code"}) view.remove(key);
        put(view, "chatObj", api.room(room));
        put(view, "chatId", (int) num(room, "chatId"));
        put(view, "groupUsers", users);
        put(view, "groupUserNum", users.size());
        put(view, "isAdmin", ApiColumn.isAdmin(api, id, viewer) ? 1 : 0);
        put(view, "ownAlias", str(me, "alias"));
        put(view, "ownIsShielding", (int) num(me, "isShielding"));
        put(view, "status", me == null ? 0 : 1);
        if (!view.has("shareUrl")) put(view, "shareUrl", db.base + "share/group/" + id);
        return view;
    }

    /** GroupUserBean of a member. */
    static JsonObject groupUser(Api api, JsonObject group, JsonObject member) {
        JsonObject u = api.db.user(str(member, "userId"));
        return obj("userId", str(member, "userId"), "nickname", str(u, "nickname"), "userIcon", str(u, "userIcon"), "userType", (int) num(u, "userType"),
                "alias", str(member, "alias"), "isShielding", (int) num(member, "isShielding"), "isCheck", false,
                "isRoomOwner", same(group, "roomOwnerId", str(member, "userId")) ? 1 : 0);
    }

    static int isShielding(Store db, String owner, String friendId) {
        JsonObject alias = db.filter("aliases", a -> same(a, "owner", owner) && same(a, "friendId", friendId)).stream().findFirst().orElse(null);
        return (int) num(alias, "isShielding");
    }

    /** ConnectFriendBean of a user, with the owner's alias and shield. */
    static JsonObject friend(Api api, String owner, String userId) {
        JsonObject info = api.person(userId);
        JsonObject alias = api.db.filter("aliases", a -> same(a, "owner", owner) && same(a, "friendId", userId)).stream().findFirst().orElse(null);
        put(info, "aliasFriend", str(alias, "alias"));
        put(info, "isShielding", (int) num(alias, "isShielding"));
        return info;
    }

    static JsonObject newFamily(Api api, String name, String tvId, String owner, int type) {
        String id = api.db.nextId();
        JsonObject family = api.db.add("familyGroups", obj("id", id, "groupId", "family" + id, "groupName", name, "tvId", tvId, "type", type, "open", true, "_owner", owner));
        api.db.add("familyMembers", obj("groupId", id, "userId", owner, "markName", "", "isAdmin", 1));
        return family;
    }

    static JsonObject familyMember(Store db, String groupId, String userId) {
        return db.filter("familyMembers", m -> same(m, "groupId", groupId) && same(m, "userId", userId)).stream().findFirst().orElse(null);
    }

    /** The family group the request names, which the caller must be in. */
    static JsonObject familyOf(Api api, Req r) {
        JsonObject family = api.db.get("familyGroups", "id", r.need("groupId"));
        if (familyMember(api.db, str(family, "id"), r.uid()) == null) throw Req.fail("你不在该群组");
        return family;
    }

    static void adminOf(Api api, Req r, JsonObject family) {
        JsonObject m = familyMember(api.db, str(family, "id"), r.uid());
        if (m == null || (int) num(m, "isAdmin") != 1) throw Req.fail("只有管理员可以操作");
    }

    static List<JsonObject> members(Api api, Req r, JsonObject family) {
        return Api.map(api.db.where("familyMembers", "groupId", str(family, "id")), m -> {
            JsonObject u = api.user(str(m, "userId"), r);
            put(u, "markName", str(m, "markName"));
            put(u, "isAdmin", (int) num(m, "isAdmin"));
            return u;
        });
    }

    static JsonObject family(Api api, Req r, JsonObject family) {
        JsonObject view = copy(family);
        put(view, "members", BackendServer.GSON.toJsonTree(members(api, r, family)));
        return view;
    }

    static void invite(Api api, JsonObject family, String userId, String by) {
        Store db = api.db;
        if (familyMember(db, str(family, "id"), userId) != null) return;
        db.t("invites").removeIf(i -> same(i, "groupId", str(family, "id")) && same(i, "userId", userId));
        db.add("invites", obj("groupId", str(family, "id"), "userId", userId, "invitedBy", by));
        JsonObject inviter = db.user(by);
        db.add("notifications", obj("msgId", db.nextId(), "_to", userId, "title", "群组邀请", "icon", str(inviter, "userIcon"),
                "content", str(inviter, "nickname") + " 邀请你加入 " + str(family, "groupName"), "sendTime", db.now()));
    }

    /** PictureGroupBean of a family group's album. */
    static JsonObject album(Api api, JsonObject family) {
        List<JsonObject> items = Api.newestFirst(api.db.filter("albumItems", i -> same(i, "albumId", str(family, "id")) && (int) num(i, "_albumType") == 1), "createdAt");
        String cover = items.isEmpty() ? api.db.base + "img/album.png" : str(items.get(0), "img");
        return obj("albumId", str(family, "id"), "groupId", str(family, "id"), "adminId", str(family, "_owner"), "name", str(family, "groupName"),
                "cover", cover, "image", cover, "coverType", items.isEmpty() ? 1 : (int) num(items.get(0), "type"), "messageNum", 0,
                "resTotal", items.size(), "usedMemory", items.size(), "totalMemory", 1000);
    }
}
