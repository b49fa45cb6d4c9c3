// Stand-in backend: feeds, videos, programmes, live guides, search, adverts, favourites, likes, history, reports, activities.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Store.copy;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.put;
import static backend.Store.same;
import static backend.Store.str;

final class ApiContent {

    static void register(Api api) {
        Store db = api.db;

        // ------------------------------------------------------------ home feed and tabs
        api.get("v270/getUserBindingAppList", r -> {
            List<JsonObject> tabs = new ArrayList<>();
            if (r.meOrNull() == null) return tabs;
            java.util.Set<Integer> platforms = new java.util.HashSet<>();
            for (JsonObject binding : db.where("bindings", "_owner", r.uid())) {
                // A linked TV box gives its platform's tab (once per platform), a linked column its own tab.
                if ((int) num(binding, "appType") == 1 && platforms.add((int) num(binding, "checkType"))) {
                    JsonObject tv = db.user(str(binding, "_target"));
                    tabs.add(obj("checkType", (int) num(binding, "checkType"), "title", str(binding, "title"),
                            "data", obj("columnId", 0, "name", str(tv, "deviceName"), "logo", str(tv, "userIcon"))));
                }
                if ((int) num(binding, "appType") != 2) continue;
                JsonObject column = db.find("columns", "columnId", str(binding.getAsJsonObject("data"), "columnId"));
                tabs.add(obj("checkType", (int) num(binding, "checkType"), "title", str(binding, "title"),
                        "data", obj("columnId", (int) num(column, "columnId"), "name", str(column, "name"), "logo", str(column, "logo"))));
            }
            return tabs;
        });
        api.get("getCategory", r -> db.filter("categories", Api.platform(r)));
        Api.Handler feed = r -> r.page(feed(api, r, r.i("columnId")));
        api.get("v273/getRecommendCategoryListV2", feed);
        // Related videos: keywords may name a video, whose keywords are used then (the next video after it).
        api.get("getRecommendList", r -> {
            JsonObject named = db.find("contents", "contentId", r.s("keywords", "-"));
            String keywords = named == null ? r.s("keywords") : str(named, "keywords");
            return r.page(Api.map(Api.newestFirst(db.filter("contents", c -> c != named && Api.platform(r).test(c) && matchesAny(c, keywords)), "releaseTime"),
                    c -> api.content(c, r)));
        });
        api.get("getCategoryContentList", r -> {
            JsonObject category = db.get("categories", "categoryId", r.need("categoryId"));
            return r.page(Api.map(Api.newestFirst(db.filter("contents", c -> matchesAny(c, str(category, "keywords"))), "releaseTime"), c -> api.content(c, r)));
        });
        // A category tab of a platform: its programmes, then its videos, as AttentionBean.
        api.get("v249/getCategoryContentList", r -> {
            JsonObject category = db.get("categories", "categoryId", r.need("categoryId"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : db.filter("programs", p -> matchesAny(p, str(category, "keywords")))) items.add(Api.item(1, api.movie(p, r)));
            for (JsonObject c : Api.newestFirst(db.filter("contents", c -> Api.platform(r).test(c) && matchesAny(c, str(category, "keywords"))), "releaseTime")) {
                items.add(Api.item(3, api.content(c, r)));
            }
            return r.page(items);
        });
        // The live channels with the programme on air now.
        api.get("v2/getLunboLiveList", r -> {
            List<JsonObject> lives = new ArrayList<>();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonObject channel : db.t("channels")) {
                for (JsonObject live : guide(api, str(channel, "channelId"), today)) {
                    if (num(live, "startTime") <= db.now() && db.now() < num(live, "endTime")) lives.add(api.live(live, r));
                }
            }
            return lives;
        });
        api.get("getUserAdList", r -> obj("data", Api.map(ads(api, r), ad -> ad)));
        // Sections of an organisation's page; data by tag: org-structure [User], related-group [HomeGroupBean], others [{resType, data}].
        api.get("getOperateRecommendList", r -> Api.map(db.where("operates", "userId", r.need("uId")), o -> {
            JsonObject view = copy(o);
            if (o.has("_users")) {
                put(view, "data", BackendServer.GSON.toJsonTree(Api.map(Api.rows(o.getAsJsonArray("_users")), u -> api.user(str(u, "id"), r))));
            } else if (o.has("_groups")) {
                put(view, "data", BackendServer.GSON.toJsonTree(Api.map(Api.rows(o.getAsJsonArray("_groups")), g -> {
                    JsonObject group = db.find("chatGroups", "columnGroupId", str(g, "id"));
                    return group == null ? null : obj("info", ApiSocial.group(api, group, r.viewer()),
                            "isJoin", ApiColumn.member(db, str(group, "columnGroupId"), r.viewer()) == null ? 0 : 1);
                })));
            } else {
                put(view, "data", BackendServer.GSON.toJsonTree(operateItems(api, r, o)));
            }
            return view;
        }));
        api.get("getOperateRecommendItemList", r -> r.page(operateItems(api, r, db.get("operates", "operateId", r.need("operateId")))));

        // ------------------------------------------------------------ follows (users, organisations) and attention (topics 1, programmes 2, columns 3, column items 4)
        api.get("getUserFollowList", r -> Api.map(Api.map(api.latest("follow", r.uid()), db::user), u -> api.user(u, r)));
        api.get("getUserFollowStatus", r -> obj("status", db.has("follow", r.uid(), r.need("followId")) ? 1 : 0));
        api.post("addUserFollow", r -> {
            String id = r.need("uId");
            if (db.user(id) == null) throw Req.fail("用户不存在");
            if (id.equals(r.uid())) throw Req.fail("不能关注自己");
            return api.toggle(r, "follow", id, true);
        });
        // Its status tells that the unfollow was done (1), as the callers read it, not the new state.
        api.post("delUserFollow", r -> {
            api.toggle(r, "follow", r.need("uId"), false);
            return obj("status", 1);
        });
        api.post("follow", r -> {
            if (db.user(r.need("uId")) == null) throw Req.fail("用户不存在");
            api.toggle(r, "follow", r.need("uId"), true);
            return null;
        });
        api.post("deleteFollow", r -> {
            api.toggle(r, "follow", r.need("uId"), false);
            return null;
        });
        // Organisations grouped by their label: ColumnAttentionBean {title, data: [User]} of those the user follows.
        api.get("getUserAllFollowList", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject label : db.t("labels")) {
                JsonArray users = new JsonArray();
                for (JsonElement id : label.getAsJsonArray("users")) {
                    if (db.has("follow", r.uid(), id.getAsString())) users.add(api.user(id.getAsString(), r));
                }
                if (users.size() > 0) groups.add(obj("title", str(label, "title"), "data", users));
            }
            return groups;
        });
        // Every label: AllLabelBean {level 1, data: the label's first organisation, list: [AllLabelBean {level 2, data: User}]}.
        api.get("getUserAllRelateFollowList", r -> {
            r.me();
            return Api.map(db.t("labels"), label -> {
                JsonArray list = new JsonArray();
                for (JsonElement id : label.getAsJsonArray("users")) list.add(obj("level", 2, "data", api.user(id.getAsString(), r), "list", new JsonArray()));
                JsonObject head = api.user(label.getAsJsonArray("users").get(0).getAsString(), r);
                put(head, "nickname", str(label, "title"));
                return obj("level", 1, "data", head, "list", list);
            });
        });
        Api.Handler attend = r -> {
            String type = r.need("type"), id = r.need("id");
            if (!exists(db, type, id)) throw Req.fail("关注对象不存在");
            api.toggle(r, "attention" + type, id, true);
            return null;
        };
        Api.Handler unattend = r -> {
            api.toggle(r, "attention" + r.need("type"), r.need("id"), false);
            return null;
        };
        api.post("v249/attention", attend);
        api.post("v249/deleteAttention", unattend);
        api.get("v249/getUserAttentionList", r -> Api.map(Api.map(api.latest("attention3", r.uid()), id -> db.find("columns", "columnId", id)),
                c -> api.column(c, r)));

        // ------------------------------------------------------------ videos
        api.get("v249/getContentDetail", r -> {
            JsonObject content = db.find("contents", "contentId", r.need("contentId"));
            if (content == null) throw Req.fail("视频不存在或已删除");
            return api.content(content, r);
        });
        api.post("v249/favarite", r -> {
            if (db.find("contents", "contentId", r.need("id")) == null) throw Req.fail("视频不存在");
            api.toggle(r, "fav", r.need("id"), true);
            return null;
        });
        // The user's favourites on the request's platform: videos, and in 我的收藏 (AttentionBean) the column items kept too (attention4).
        api.get("getFavariteList", r -> r.page(Api.map(Api.map(api.latest("fav", r.s("uId", r.viewer())), id -> db.find("contents", "contentId", id)),
                c -> Api.platform(r).test(c) ? api.content(c, r) : null)));
        api.get("v249/getFavariteList", r -> {
            String owner = r.s("uId", r.viewer());
            List<JsonObject> items = new ArrayList<>();
            for (String id : api.latest("fav", owner)) {
                JsonObject c = db.find("contents", "contentId", id);
                if (c != null && Api.platform(r).test(c)) items.add(Api.item(3, api.content(c, r)));
            }
            for (String id : api.latest("attention4", owner)) {
                JsonObject ci = db.find("columnItems", "columnItemId", id);
                if (ci != null && (r.i("columnId") == 0 || (int) num(ci, "columnId") == r.i("columnId"))) items.add(Api.item(5, api.columnItem(ci, r)));
            }
            return r.page(items);
        });
        api.post("v249/deleteFavarite", r -> {
            api.toggle(r, "fav", r.need("id"), false);
            return null;
        });
        api.post("createPraise", r -> {
            api.toggle(r, "praise", r.need("itemId"), true);
            return null;
        });
        api.post("cancelPraise", r -> {
            api.toggle(r, "praise", r.need("itemId"), false);
            return null;
        });
        api.post("createAccuse", r -> {
            if (r.need("content").length() > 500) throw Req.fail("举报内容过长");
            db.add("reports", obj("reportId", db.nextId(), "userId", r.uid(), "itemId", r.need("itemId"), "type", r.i("type"),
                    "userType", r.i("userType"), "content", r.s("content"), "time", db.now()));
            return null;
        });
        api.get("getUserContentList", r -> r.page(Api.map(Api.newestFirst(db.where("contents", "userId", r.s("uId", r.viewer())), "releaseTime"), c -> api.content(c, r))));
        api.post("deleteContent", r -> {
            JsonObject content = db.get("contents", "contentId", r.need("contentId"));
            if (!same(content, "userId", r.uid())) throw Req.fail("只能删除自己的作品");
            db.remove("contents", "contentId", r.s("contentId"));
            return null;
        });
        // Clips of a programme or a live channel become the user's works.
        api.post("createContents", r -> clip(api, r, db.get("programs", "programId", r.need("programId")), r.s("url"), r.s("img"),
                r.s("content"), (long) (r.d("endTime") - r.d("startTime"))));
        api.post("v249/createDemoContents", r -> {
            JsonObject program = obj("programId", r.s("programId"), "programName", r.s("programName"), "channelName", r.s("channelName"));
            return clip(api, r, program, r.s("url"), r.s("img"), r.s("content"), 0);
        });

        // ------------------------------------------------------------ history
        api.post("addUserHistory", r -> {
            String contentId = r.need("contentId");
            db.t("history").removeIf(h -> same(h, "_userId", r.uid()) && same(h, "contentId", contentId));
            int videoTime = Math.max(1, r.i("videoTime"));
            db.add("history", obj("_userId", r.uid(), "historyId", db.nextId(), "contentId", contentId, "resType", r.i("contentType") == 4 ? 5 : 3,
                    "_viewTime", r.i("viewTime"), "viewPercent", Math.min(100, (int) (r.d("currentTime") * 100 / videoTime)), "deviceType", "1", "_time", db.now()));
            return null;
        });
        api.post("delUserHistory", r -> {
            String[] ids = r.need("historyId").split(",");
            for (String id : ids) db.t("history").removeIf(h -> same(h, "_userId", r.uid()) && (same(h, "historyId", id) || same(h, "contentId", id)));
            return null;
        });
        // FootPrintBean {title: day, data: [FootPrintItemBean {historyId, contentId, resType, viewPercent, deviceType, data}]}.
        api.get("v253/getUserHistoryList", r -> {
            Map<String, List<JsonObject>> days = new LinkedHashMap<>();
            for (JsonObject h : r.page(Api.newestFirst(db.where("history", "_userId", r.uid()), "_time"))) {
                JsonObject item = copy(h);
                boolean columnItem = (int) num(h, "resType") == 5;
                JsonObject data = columnItem ? db.find("columnItems", "columnItemId", str(h, "contentId")) : db.find("contents", "contentId", str(h, "contentId"));
                if (data == null) continue;
                put(item, "data", columnItem ? api.columnItem(data, r) : api.content(data, r));
                days.computeIfAbsent(day((long) num(h, "_time")), k -> new ArrayList<>()).add(item);
            }
            List<JsonObject> answer = new ArrayList<>();
            days.forEach((title, items) -> answer.add(obj("title", title, "data", BackendServer.GSON.toJsonTree(items))));
            return answer;
        });

        // ------------------------------------------------------------ programmes
        api.get("getProgramDetail", r -> api.movie(db.get("programs", "programId", r.need("programId")), r));
        api.get("getProgramSectionList", r -> api.sections(r.need("programId")));
        api.get("getProgramContentList", r -> r.page(Api.map(db.where("contents", "programId", r.need("programId")), c -> api.content(c, r))));
        api.get("getProgramInfoByThirdparty", r -> {
            JsonObject program = db.find("programs", "_vid", r.s("vid"));
            if (program == null) program = db.get("programs", "programId", r.need("vid"));
            List<JsonObject> sections = api.sections(str(program, "programId"));
            JsonObject section = sections.stream().filter(s -> same(s, "num", r.s("sid"))).findFirst().orElse(sections.isEmpty() ? null : sections.get(0));
            String url = section == null ? "" : str(section.getAsJsonArray("srcList").get(0).getAsJsonObject(), "url");
            return obj("programId", str(program, "programId"), "programName", str(program, "programName"), "img", str(program, "img"),
                    "programUrl", url, "sectionId", section == null ? "" : str(section, "num"));
        });

        // ------------------------------------------------------------ live channels: the seed's daily schedule laid on the asked day
        api.get("v2/getChannelLiveProgramList", r -> {
            String date = r.s("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return r.page(Api.map(guide(api, r.need("channelId"), date), l -> api.live(l, r)));
        });
        api.get("getLiveDetailById", r -> {
            String channelId = r.need("channelId");
            List<JsonObject> today = guide(api, channelId, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            long now = db.now();
            for (JsonObject live : today) {
                if (r.has("liveId") ? same(live, "liveProgramId", r.s("liveId")) : num(live, "startTime") <= now && now < num(live, "endTime")) return api.live(live, r);
            }
            if (r.has("liveId")) throw Req.fail("节目不存在");
            return api.live(today.get(0), r);
        });
        api.post("addUserLiveSchedule", r -> {
            String key = r.i("resType") + ":" + r.need("liveId");
            db.rel("schedule", r.uid()).add(key);
            db.add("schedules", obj("_userId", r.uid(), "_key", key, "resType", r.i("resType"), "liveId", r.s("liveId"), "channelId", r.s("channelId", "")));
            return null;
        });
        api.post("delUserLiveSchedule", r -> {
            String key = r.i("resType") + ":" + r.need("liveId");
            db.rel("schedule", r.uid()).remove(key);
            db.t("schedules").removeIf(s -> same(s, "_userId", r.uid()) && same(s, "_key", key));
            return null;
        });
        // AppointmentBean {resType, liveId, liveName, channelName, startTime (seconds), showTitle}.
        api.get("getUserLiveScheduleList", r -> {
            List<JsonObject> answer = new ArrayList<>();
            for (JsonObject s : db.where("schedules", "_userId", r.uid())) {
                JsonObject item = obj("resType", (int) num(s, "resType"), "liveId", (long) num(s, "liveId"), "showTitle", false);
                if ((int) num(s, "resType") == 5) {
                    JsonObject ci = db.find("columnItems", "columnItemId", str(s, "liveId"));
                    if (ci == null) continue;
                    put(item, "liveName", str(ci, "title"));
                    put(item, "channelName", str(db.find("columns", "columnId", str(ci, "columnId")), "name"));
                    put(item, "startTime", (long) num(ci, "startTime"));
                } else {
                    JsonObject live = findLive(api, null, str(s, "liveId"));
                    if (live == null) continue;
                    put(item, "liveName", str(live, "name"));
                    put(item, "channelName", str(live, "channelName"));
                    put(item, "startTime", (long) num(live, "startTime"));
                }
                answer.add(item);
            }
            answer.sort((a, b) -> Double.compare(num(a, "startTime"), num(b, "startTime")));
            return r.page(answer);
        });

        // ------------------------------------------------------------ search: type 3 programmes and columns, type 4 videos and column items
        api.get("v253/getSearchList", r -> {
            String keywords = r.s("keywords", "");
            if (keywords.trim().isEmpty()) return new ArrayList<>();
            db.add("searches", obj("userId", r.viewer(), "keywords", keywords, "time", db.now()));
            List<JsonObject> found = new ArrayList<>();
            if (r.i("type") == 3) {
                for (JsonObject m : db.t("programs")) if (Api.matches(m, keywords, "programName", "actors", "directors", "keywords")) found.add(Api.item(1, api.movie(m, r)));
                for (JsonObject c : db.t("columns")) if (Api.matches(c, keywords, "name", "host", "desc")) found.add(Api.item(8, api.column(c, r)));
            } else {
                for (JsonObject c : db.filter("contents", Api.platform(r))) if (Api.matches(c, keywords, "title", "content", "keywords", "programName")) found.add(Api.item(3, api.content(c, r)));
                for (JsonObject ci : db.t("columnItems")) if (Api.matches(ci, keywords, "title", "desc")) found.add(Api.item(5, api.columnItem(ci, r)));
            }
            return r.page(found);
        });
        // Hot searches: the seed's words, then the most searched words.
        api.get("getRecommendItemList", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject s : db.t("searches")) counts.merge(str(s, "keywords"), 1, Integer::sum);
            List<JsonObject> data = new ArrayList<>(db.t("hotSearch"));
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(5)
                    .forEach(e -> data.add(obj("recommendId", "s" + Math.abs(e.getKey().hashCode()), "title", e.getKey(), "keywords", e.getKey())));
            return obj("title", "热门搜索", "data", BackendServer.GSON.toJsonTree(data));
        });

        // ------------------------------------------------------------ adverts
        api.get("v247/getControllerAdList", r -> ads(api, r));
        api.get("getControllerAdList", r -> Api.map(ads(api, r), ad -> obj("name", str(ad, "name"), "desc", str(ad, "title"), "link", str(ad, "alink"),
                "resource", str(ad, "adImg"), "type", (int) num(ad, "type"), "showPos", 1, "showTime", 5)));
        api.get("v247/getAdDetail", r -> db.get("ads", "adId", r.need("adId")));
        api.get("getAdDetailContentList", r -> {
            JsonObject ad = db.get("ads", "adId", r.need("adId"));
            return api.content(db.get("contents", "contentId", str(ad, "_contentId")), r);
        });
        api.post("addUserAdAction", r -> {
            db.get("ads", "adId", r.need("adId"));
            db.add("adActions", obj("userId", r.viewer(), "adId", r.s("adId"), "type", r.i("type"), "time", db.now()));
            return null;
        });
        api.post("unlikeUserAd", r -> {
            api.toggle(r, "closedAd", r.need("adId"), true);
            return null;
        });

        // ------------------------------------------------------------ activities and custom links
        api.get("v249/getActivityList", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject a : db.t("activities")) {
                if (r.i("columnId") == 0 || (int) num(a, "columnId") == r.i("columnId")) items.add(Api.item(6, api.activity(a, r)));
            }
            return items;
        });
        api.get("v270/getUserActivityList", r -> r.page(joinedActivities(api, r, r.s("uId", r.viewer()))));
        api.get("v249/getUserActivityList", r -> r.page(joinedActivities(api, r, r.uid())));
        api.get("activity/v2/getActivityDetail", r -> {
            JsonObject activity = db.get("activities", "columnActivityId", r.need("activityId"));
            if (r.meOrNull() != null) db.rel("joined", r.uid()).add(str(activity, "columnActivityId"));
            return api.activity(activity, r);
        });
        api.post("saveShareByActivity", r -> {
            db.get("activities", "columnActivityId", r.need("activityId"));
            db.add("shares", obj("userId", r.viewer(), "activityId", r.s("activityId"), "originType", r.s("originType"), "time", db.now()));
            return null;
        });
        api.get("isMatchActivityApp", r -> {
            JsonObject activity = api.activity(db.get("activities", "columnActivityId", r.need("activityId")), r);
            if ((int) num(activity, "status") != 1) throw Req.fail("活动未开始或已结束");
            return null;
        });
        api.get("v254/getCustomLinkInfo", r -> db.get("links", "columnCustomLinkId", r.need("customLinkId")));
        api.get("v259/getEntityRelation", r -> relations(api, r, URLDecoder.decode(r.s("jsonData", ""), StandardCharsets.UTF_8)));
        api.get("getAllOrgUserList", r -> Api.map(db.filter("users", u -> (int) num(u, "userType") == 2), u -> api.user(u, r)));
    }

    static boolean matchesAny(JsonObject content, String keywords) {
        if (keywords == null || keywords.trim().isEmpty()) return true;
        for (String word : keywords.split("[,，\\s]+")) if (Api.matches(content, word, "title", "keywords", "programName", "content")) return true;
        return false;
    }

    static boolean exists(Store db, String type, String id) {
        switch (type) {
            case "2": return db.find("programs", "programId", id) != null;
            case "3": return db.find("columns", "columnId", id) != null;
            case "4": return db.find("columnItems", "columnItemId", id) != null;
            default: return true;
        }
    }

    /** Adverts not closed by the viewer, on the request's platform. */
    static List<JsonObject> ads(Api api, Req r) {
        return api.db.filter("ads", ad -> Api.platform(r).test(ad) && !api.db.has("closedAd", r.viewer(), str(ad, "adId")));
    }

    /**
     * The personal feed (columnId 0): columns, programmes and people the user follows first, then lives on air and the
     * newest videos; AttentionFragment places the adverts of getUserAdList among them.
     */
    static List<JsonObject> feed(Api api, Req r, int columnId) {
        Store db = api.db;
        List<JsonObject> items = new ArrayList<>();
        String me = r.viewer();
        if (columnId != 0) {
            for (JsonObject ci : Api.newestFirst(db.where("columnItems", "columnId", columnId), "startTime")) items.add(Api.item(5, api.columnItem(ci, r)));
            for (JsonObject c : Api.newestFirst(db.where("contents", "columnId", columnId), "releaseTime")) items.add(Api.item(3, api.content(c, r)));
            for (JsonObject a : db.where("activities", "columnId", columnId)) items.add(Api.item(6, api.activity(a, r)));
            return items;
        }
        for (String id : api.latest("attention3", me)) {
            JsonObject column = db.find("columns", "columnId", id);
            if (column != null) items.add(Api.item(8, api.column(column, r)));
        }
        for (String id : api.latest("attention2", me)) {
            JsonObject program = db.find("programs", "programId", id);
            if (program != null) items.add(Api.item(1, api.movie(program, r)));
        }
        List<JsonObject> contents = Api.newestFirst(db.filter("contents", Api.platform(r)), "releaseTime");
        contents.sort((a, b) -> Boolean.compare(db.has("follow", me, str(b, "userId")), db.has("follow", me, str(a, "userId"))));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        long now = db.now();
        for (JsonObject channel : db.t("channels")) {
            for (JsonObject live : guide(api, str(channel, "channelId"), today)) {
                if (num(live, "startTime") <= now && now < num(live, "endTime")) items.add(Api.item(2, api.live(live, r)));
            }
        }
        for (JsonObject content : contents) items.add(Api.item(3, api.content(content, r)));
        return items;
    }

    /** AttentionBean items of an operator's recommendation: its "items" name {resType, id}. */
    static List<JsonObject> operateItems(Api api, Req r, JsonObject operate) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject ref : Api.rows(operate.getAsJsonArray("_items"))) {
            JsonObject data = resolve(api, r, (int) num(ref, "resType"), str(ref, "id"));
            if (data != null) items.add(Api.item((int) num(ref, "resType"), data));
        }
        return items;
    }

    static JsonObject resolve(Api api, Req r, int resType, String id) {
        Store db = api.db;
        JsonObject row;
        switch (resType) {
            case 1: row = db.find("programs", "programId", id); return row == null ? null : api.movie(row, r);
            case 3: row = db.find("contents", "contentId", id); return row == null ? null : api.content(row, r);
            case 4: return db.find("ads", "adId", id);
            case 5: row = db.find("columnItems", "columnItemId", id); return row == null ? null : api.columnItem(row, r);
            case 6: row = db.find("activities", "columnActivityId", id); return row == null ? null : api.activity(row, r);
            case 8: row = db.find("columns", "columnId", id); return row == null ? null : api.column(row, r);
            case 12: return db.find("links", "columnCustomLinkId", id);
            default: return null;
        }
    }

    static List<JsonObject> joinedActivities(Api api, Req r, String userId) {
        List<JsonObject> items = new ArrayList<>();
        for (String id : api.latest("joined", userId)) {
            JsonObject a = api.db.find("activities", "columnActivityId", id);
            if (a != null) items.add(Api.item(6, api.activity(a, r)));
        }
        return items;
    }

    static JsonObject clip(Api api, Req r, JsonObject program, String url, String img, String text, long seconds) {
        JsonObject me = r.me();
        if (url == null || url.isEmpty()) throw Req.fail("缺少视频地址");
        String id = api.db.nextId();
        JsonObject content = api.db.add("contents", obj("contentId", id, "title", text == null || text.isEmpty() ? str(program, "programName") : text,
                "content", text, "contentImg", img, "videoUrl", url, "videoTime", seconds, "programId", str(program, "programId"),
                "programName", str(program, "programName"), "channelName", str(program, "channelName"), "userId", r.uid(),
                "userName", str(me, "nickname"), "userImg", str(me, "userIcon"), "userType", (int) num(me, "userType"), "releaseTime", api.db.now(),
                "contentType", 1, "resType", 3, "checkStatus", 1, "shareUrl", api.db.base + "share/content/" + id, "checkType", r.i("checkType"),
                "columnId", 0, "dataType", 1, "keywords", str(program, "keywords"), "qualityLevel", 1, "source", 0, "srcList", new JsonArray(),
                "sectionId", 0, "sectionNum", 0, "topicId", "", "topicName", "", "jumpUrl", "", "lunboId", ""));
        return api.content(content, r);
    }

    static String day(long seconds) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
        return day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) ? "今天" : day;
    }

    /** The channel's day: each seed slot {liveProgramId, name, start "HH:mm", minutes} on the date. */
    static List<JsonObject> guide(Api api, String channelId, String date) {
        JsonObject channel = api.db.get("channels", "channelId", channelId);
        List<JsonObject> day = new ArrayList<>();
        long midnight;
        try {
            midnight = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        } catch (Exception e) {
            throw Req.fail("日期格式错误");
        }
        long epochDay = java.time.LocalDate.parse(date).toEpochDay();
        List<JsonObject> slots = Api.rows(channel.getAsJsonArray("_schedule"));
        for (int i = 0; i < slots.size(); i++) {
            JsonObject slot = slots.get(i);
            String[] hm = str(slot, "start").split(":");
            long start = midnight + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
            day.add(obj("liveProgramId", String.valueOf(epochDay * 1000 + (long) num(channel, "_no") * 100 + i), "name", str(slot, "name"), "startdate", date,
                    "startTime", start, "endTime", start + (long) num(slot, "minutes") * 60, "channelId", channelId,
                    "channelName", str(channel, "channelName"), "channelLogo", str(channel, "channelLogo"), "url", str(channel, "url"),
                    "wikiTitle", str(slot, "name"), "wikiCover", str(slot, "cover")));
        }
        return day;
    }

    /** A programme by its id: the day since 1970 times 1000, plus the channel's number times 100, plus the slot. */
    static JsonObject findLive(Api api, String channelId, String liveProgramId) {
        long id;
        try {
            id = Long.parseLong(liveProgramId);
        } catch (NumberFormatException e) {
            return null;
        }
        JsonObject channel = api.db.find("channels", "_no", id % 1000 / 100);
        if (channel == null) return null;
        for (JsonObject live : guide(api, str(channel, "channelId"), java.time.LocalDate.ofEpochDay(id / 1000).toString())) {
            if (same(live, "liveProgramId", liveProgramId)) return live;
        }
        return null;
    }

    /**
     * What a copied share text names: "contentId=", "programId=", "activityId=", "columnId=",
     * "columnCode=", "userId=", "groupId=" (or those fields of a scene token's JSON) or a web link, each as RelationBean {action, data}.
     */
    static List<JsonObject> relations(Api api, Req r, String text) {
        Store db = api.db;
        List<JsonObject> found = new ArrayList<>();
        Matcher m = Pattern.compile("\"?(contentId|programId|activityId|columnId|columnCode|userId|groupId|columnItemId)\"?[=:]\"?([\\w-]+)").matcher(text);
        while (m.find()) {
            String id = m.group(2);
            JsonObject row;
            switch (m.group(1)) {
                case "contentId": row = db.find("contents", "contentId", id); if (row != null) found.add(obj("action", "contentDetail", "data", api.content(row, r))); break;
                case "programId": row = db.find("programs", "programId", id); if (row != null) found.add(obj("action", "programDetail", "data", api.movie(row, r))); break;
                case "activityId": row = db.find("activities", "columnActivityId", id); if (row != null) found.add(obj("action", "activityDetail", "data", api.activity(row, r))); break;
                case "columnId": row = db.find("columns", "columnId", id); if (row != null) found.add(obj("action", "chatRoom", "data", api.column(row, r))); break;
                case "columnItemId": row = db.find("columnItems", "columnItemId", id); if (row != null) found.add(obj("action", "columnItemDetail", "data", api.columnItem(row, r))); break;
                case "userId": if (db.user(id) != null) found.add(obj("action", "userHomePage", "data", api.user(id, r))); break;
                case "groupId": if (db.find("chatGroups", "columnGroupId", id) != null) found.add(obj("action", "groupDetail", "data", obj("groupId", id))); break;
                default: row = db.find("columns", "_code", id); if (row != null) found.add(obj("action", "binding", "data", obj("checkType", 6, "columnCode", id))); break;
            }
        }
        Matcher link = Pattern.compile("https?://\\S+").matcher(text);
        if (found.isEmpty() && link.find()) found.add(obj("action", "link", "data", obj("link", link.group())));
        return found;
    }
}
