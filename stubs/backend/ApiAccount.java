// Stand-in backend: accounts (phone login by code, tokens, profile, bound accounts), start-up config and points.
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

final class ApiAccount {

    /** Wrong or used code: an error whose message the login screen shows. */
    static final int BAD_CODE = 3996;

    static void register(Api api) {
        Store db = api.db;

        api.get("verifyCode", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw Req.fail("手机号码格式不正确");
            String code = db.issueCode(phone);
            // This stub only prints the issued code to standard output and sends nothing to the
            // phone, whereas a phone login by code delivers the code to that number by text
            // message, so here the code must be read from this log.
            System.out.println("backend: verify code for " + phone + " (type " + r.i("type") + "): " + code);
            return null;
        });
        api.post("login", r -> {
            String phone = r.need("phone");
            if (!db.useCode(phone, r.s("code"))) throw new Req.Fail(BAD_CODE, "验证码错误");
            JsonObject user = db.userByPhone(phone);
            if (user == null) user = db.newUser(phone, "用户" + phone.substring(7));
            return session(api, r, user);
        });
        api.get("getLoginStatus", r -> obj("loginStatus", r.meOrNull() == null ? 0 : 1));
        api.post("logout", r -> {
            db.logout(r.uid());
            return null;
        });
        // getUesrInfo, getMessageUesrInfo and getSpeechUserInfo share the path.
        api.get("v249/getUserInfo", r -> {
            String id = r.s("uId", r.viewer());
            JsonObject view = api.user(id, r);
            if (!id.equals(r.viewer())) view.remove("phone");
            if (r.has("speechItemId")) {
                JsonObject ban = ApiColumn.ban(api, r.s("speechItemId"), r.s("speechType"), id);
                put(view, "isForbiddenSpeech", ban == null ? 0 : 1);
                put(view, "forbiddenSpeechObj", ban == null ? null : obj("endTime", (long) num(ban, "endTime"), "forbiddenType", (int) num(ban, "forbiddenType")));
                put(view, "isAdmin", ApiColumn.isAdmin(api, r.s("speechItemId"), r.viewer()) ? 1 : 0);
            }
            return view;
        });
        api.post("updateUserInfo", r -> {
            JsonObject me = r.me();
            for (String field : new String[]{"nickname", "slogan", "userIcon"}) {
                if (r.has(field)) put(me, field, r.s(field));
            }
            if (r.has("nickname") && r.s("nickname").trim().isEmpty()) throw Req.fail("昵称不能为空");
            if (r.has("gender")) put(me, "gender", r.i("gender"));
            if (r.has("birthday")) put(me, "birthday", (long) r.d("birthday"));
            if (r.has("province")) {
                put(me, "homeTown", obj("province", r.s("province"), "provinceId", r.s("provinceId"), "city", r.s("city"), "cityId", r.s("cityId"),
                        "county", r.s("county"), "countyId", r.s("countyId"), "address", r.s("province") + r.s("city", "") + r.s("county", "")));
            }
            return api.user(me, r);
        });
        api.post("v249/bindingPhone", r -> {
            JsonObject user = r.meOrNull() != null ? r.me() : db.user(r.need("uId"));
            if (user == null) throw Req.fail("用户不存在");
            String phone = r.need("phone");
            JsonObject holder = db.userByPhone(phone);
            if (holder != null && holder != user && r.i("isConfirm") != 1) {
                r.status(4700, "该手机号已绑定其他账号，确认后将合并到当前账号");
                return null;
            }
            if (!db.useCode(phone, r.s("code"))) throw new Req.Fail(BAD_CODE, "验证码错误");
            if (holder != null && holder != user) put(holder, "phone", "");
            put(user, "phone", phone);
            return session(api, r, user);
        });
        // Account deletion: the phone and third-party accounts are freed and the sessions end; a new login makes a new account.
        api.post("v249/deleteUser", r -> {
            JsonObject me = r.me();
            if (!same(me, "userId", r.need("uId"))) throw Req.fail("只能注销自己的账号");
            put(me, "phone", "");
            me.add("thirdPartAccount", new JsonArray());
            db.logout(r.uid());
            return null;
        });
        api.post("v249/changeBindingPhone", r -> {
            JsonObject me = r.me();
            String phone = r.need("phone");
            if (db.userByPhone(phone) != null) throw Req.fail("该手机号已被使用");
            if (!db.useCode(phone, r.s("code"))) throw new Req.Fail(BAD_CODE, "验证码错误");
            put(me, "phone", phone);
            return api.user(me, r);
        });
        api.get("isRightVerifyCode", r -> {
            if (!db.useCode(r.need("phone"), r.s("code"))) throw new Req.Fail(BAD_CODE, "验证码错误");
            put(r.me(), "_codeChecked", true);
            return null;
        });
        api.post("v249/thirdPartyLogin", r -> {
            String type = r.need("type"), openId = r.need("uid");
            JsonObject user = byAccount(db, type, openId);
            if (user == null) {
                user = db.newUser("", r.s("associationName", "用户"));
                if (r.has("icon")) put(user, "userIcon", r.s("icon"));
                user.getAsJsonArray("thirdPartAccount").add(obj("type", Integer.parseInt(type), "uid", openId, "associationName", r.s("associationName", "")));
            }
            return session(api, r, user);
        });
        api.post("v249/bindingAccount", r -> {
            JsonObject me = r.me();
            String type = r.need("type"), openId = r.need("uid");
            JsonObject holder = byAccount(db, type, openId);
            if (holder == me || account(me, type) != null) {
                r.status(4019, "该账号已绑定");
                return api.user(me, r);
            }
            if (holder != null) {
                if (r.i("isConfirm") != 1) {
                    r.status(4700, "该第三方账号已绑定其他用户，是否改绑到当前账号？");
                    return api.user(me, r);
                }
                holder.getAsJsonArray("thirdPartAccount").remove(account(holder, type));
            }
            me.getAsJsonArray("thirdPartAccount").add(obj("type", Integer.parseInt(type), "uid", openId, "associationName", r.s("associationName", "")));
            return api.user(me, r);
        });
        api.post("v249/unBindingAccount", r -> {
            JsonObject me = r.me();
            JsonObject account = account(me, r.need("type"));
            if (account == null) throw Req.fail("未绑定该账号");
            if (str(me, "phone").isEmpty() && me.getAsJsonArray("thirdPartAccount").size() == 1) throw Req.fail("请先绑定手机号");
            me.getAsJsonArray("thirdPartAccount").remove(account);
            return api.user(me, r);
        });
        api.post("syncThirdSdk", r -> {
            put(r.me(), "_pushToken", r.s("pushToken"));
            return api.user(r.me(), r);
        });
        api.post("statistic/upUserData", r -> {
            put(r.me(), "_location", r.s("lat") + "," + r.s("lng"));
            return null;
        });
        api.get("base/qiNiuUpToken", r -> obj("upToken", Storage.upToken(r.uid())));
        api.get("address", r -> db.t("areas"));
        api.get("getConfig", r -> {
            JsonObject config = copy(db.single("config").getAsJsonObject());
            put(config, "qiNiuInfo", obj("bucket", Storage.BUCKET, "qiNiuHost", db.base + "img/", "upToken", r.meOrNull() == null ? "" : Storage.upToken(r.uid())));
            put(config, "stopwordsVersion", db.single("stopWords").getAsJsonArray().size());
            put(config, "address", db.t("areas").size());
            return config;
        });
        api.get("getPoster", r -> {
            long now = db.now();
            for (JsonObject poster : db.t("splashes")) {
                if (num(poster, "_start") <= now && (num(poster, "_end") == 0 || now < num(poster, "_end"))) return poster;
            }
            return obj("isShow", 0);
        });
        api.get("getServiceTime", r -> obj("serviceTime", System.currentTimeMillis()));
        api.get("getStopWordsData", r -> {
            List<String> words = new ArrayList<>();
            for (JsonElement word : db.single("stopWords").getAsJsonArray()) words.add(word.getAsString());
            return obj("data", String.join(",", words));
        });
        api.raw("POST", "hsp/phone/log", r -> {
            db.add("eventLogs", obj("userId", r.viewer(), "content", r.need("content"), "time", db.now()));
            return null;
        });
        api.post("addSecondNavClicks", r -> {
            db.add("navClicks", obj("userId", r.viewer(), "followJson", r.need("followJson"), "time", db.now()));
            return null;
        });
        // Points: a task or a sign-in code adds the score the seed's "tasks" name, once a day each.
        api.post("saveUserAppTaskByActivity", r -> addScore(api, r, "task" + r.i("taskType")));
        api.post("addScore", r -> addScore(api, r, r.need("code")));
        api.get("getScoreList", r -> r.page(Api.newestFirst(db.where("scoreLog", "_userId", r.uid()), "_time")));
    }

    /** Opens a session for the user and answers it with its token in tn. */
    static JsonObject session(Api api, Req r, JsonObject user) {
        JsonObject view = api.user(user, r);
        put(view, "tn", api.db.login(user));
        return view;
    }

    static JsonObject account(JsonObject user, String type) {
        for (JsonElement account : user.getAsJsonArray("thirdPartAccount")) {
            if (same(account.getAsJsonObject(), "type", type)) return account.getAsJsonObject();
        }
        return null;
    }

    static JsonObject byAccount(Store db, String type, String openId) {
        for (JsonObject user : db.t("users")) {
            JsonArray accounts = user.getAsJsonArray("thirdPartAccount");
            if (accounts == null) continue;
            for (JsonElement account : accounts) {
                if (same(account.getAsJsonObject(), "type", type) && same(account.getAsJsonObject(), "uid", openId)) return user;
            }
        }
        return null;
    }

    /** AddScoreBean {name, score}; the score log feeds IntegralBean {date (seconds), name, score}. */
    static Object addScore(Api api, Req r, String code) {
        JsonObject me = r.me();
        JsonObject task = api.db.find("tasks", "code", code);
        if (task == null) throw Req.fail("没有这个任务");
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (JsonObject done : api.db.where("scoreLog", "_userId", r.uid())) {
            if (same(done, "_code", code) && same(done, "_day", day)) throw Req.fail("今天已经领取过了");
        }
        int score = (int) num(task, "score");
        put(me, "score", (int) num(me, "score") + score);
        api.db.add("scoreLog", obj("_userId", r.uid(), "_code", code, "_time", api.db.now(), "_day", day, "date", api.db.now(), "name", str(task, "name"), "score", score));
        return obj("name", str(task, "name"), "score", score);
    }
}
