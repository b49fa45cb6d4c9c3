// Stand-in backend: wallet and pay password, red packets, prizes and delivery addresses, the shop and its orders.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static backend.Store.copy;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.put;
import static backend.Store.same;
import static backend.Store.str;

/**
 * Registers the wallet, pay-password, red-packet, address, prize and shop routes on the given Api,
 * each reading and changing Store rows in place. Within this class, flower coins change only
 * through trade, which also appends a coin record. sendRedPacket and checkPayPassword call
 * checkPassword, which counts wrong tries on the user row and sets a lock time after three. A
 * packet's shares are fixed by split when it is sent and handed out in order, one per receiver.
 * The own helpers throw a request failure for missing rows or rows of another user.
 */
final class ApiMoney {

    /** Codes the pay screens read: 4971 new password refused, 4972 wrong password, 4973 locked, 4980 balance too low. */
    static final int SAME_PASSWORD = 4971, WRONG_PASSWORD = 4972, LOCKED = 4973, NO_BALANCE = 4980;
    static final int TRIES = 3;

    static void register(Api api) {
        Store db = api.db;
        Random random = new Random();

        // ------------------------------------------------------------ wallet and pay password
        api.get("v253/getUserAccountInfo", r -> {
            JsonObject me = r.me();
            return obj("flowerCoin", String.format("%.2f", num(me, "_flowerCoin")), "gifts", String.format("%.2f", num(me, "_gifts")),
                    "score", String.valueOf((int) num(me, "score")));
        });
        // Flower coins: the seed's cash-out rules with the user's balance and WeChat account, the coin records, and a
        // withdrawal, which takes the coins at once and waits for review (checkStatus 0).
        api.get("v253/getUserCoinInfo", r -> {
            JsonObject me = r.me();
            JsonObject wechat = ApiAccount.account(me, "2");
            JsonObject info = copy(db.single("cashRules").getAsJsonObject());
            put(info, "userId", r.uid());
            put(info, "coins", money(num(me, "_flowerCoin")));
            put(info, "cashOutAmount", (int) Math.floor(num(me, "_flowerCoin") + 1e-9));
            put(info, "accountStatus", 1);
            put(info, "accountNo", str(wechat, "uid"));
            put(info, "userName", str(wechat, "associationName"));
            put(info, "cashNum", db.filter("trades", t -> same(t, "_userId", r.uid()) && (int) num(t, "tradeType") == 4).size());
            return info;
        });
        api.get("v256/getTradeList", r -> {
            List<JsonObject> trades = db.where("trades", "_userId", r.uid());
            java.util.Collections.reverse(trades);
            return r.page(trades);
        });
        api.post("v256/cashOut", r -> {
            JsonObject me = r.me();
            double amount = r.d("amount");
            if (amount != Math.floor(amount) || amount < num(db.single("cashRules").getAsJsonObject(), "cashMinAmount")
                    || amount > num(me, "_flowerCoin") + 1e-9) throw Req.fail("很抱歉，不满足提现条件");
            put(trade(db, me, -amount, 4, "提现到微信"), "accountNo", str(ApiAccount.account(me, "2"), "uid"));
            return obj("checkStatus", 0);
        });
        api.get("hasPayPassword", r -> obj("hasPayPassword", str(r.me(), "_payPassword").isEmpty() ? 0 : 1));
        api.post("checkPayPassword", r -> {
            if (!checkPassword(db, r, r.need("payPassword"))) return null;
            put(r.me(), "_mayChangePassword", true);
            return obj();
        });
        api.post("setPayPassword", r -> {
            JsonObject me = r.me();
            String password = r.need("payPassword");
            if (!password.matches("\\d{6}")) throw Req.fail("支付密码为6位数字");
            boolean has = !str(me, "_payPassword").isEmpty();
            boolean allowed = !has || me.has("_mayChangePassword") || me.has("_codeChecked");
            if (!allowed) throw Req.fail("请先验证原密码或手机验证码");
            if (has && Store.md5(password).equals(str(me, "_payPassword"))) {
                r.status(SAME_PASSWORD, "新密码不能与原密码相同");
                return null;
            }
            put(me, "_payPassword", Store.md5(password));
            me.remove("_mayChangePassword");
            me.remove("_codeChecked");
            me.remove("_wrongTries");
            me.remove("_lockedUntil");
            return obj();
        });

        // ------------------------------------------------------------ red packets in chats (type 4: equal shares, 5: lucky shares), paid from flower coins
        api.post("sendRedPacket", r -> {
            JsonObject me = r.me();
            int num = r.i("num"), type = r.i("type");
            double amount = r.d("amount");
            if (num < 1 || amount <= 0) throw Req.fail("红包金额或个数不正确");
            double total = type == 4 ? amount * num : amount;
            if (total / num < 0.01) throw Req.fail("单个红包金额不能少于0.01");
            if (str(me, "_payPassword").isEmpty()) throw Req.fail("请先设置支付密码");
            if (!checkPassword(db, r, r.need("payPassword"))) return null;
            if (num(me, "_flowerCoin") + 1e-9 < total) {
                r.status(NO_BALANCE, "余额不足");
                return null;
            }
            trade(db, me, -total, 1, "发出红包");
            String id = db.nextId();
            List<Double> shares = split(random, total, num, type == 5);
            JsonObject packet = db.add("redPackets", obj("redpacketId", Integer.parseInt(id), "userId", r.uid(), "amount", total, "maxAmount",
                    shares.stream().mapToDouble(Double::doubleValue).max().orElse(0), "num", num, "remainNum", num, "remainAmount", total,
                    "rewardType", 1, "drawType", type == 5 ? 2 : 1, "targetType", r.i("targetType"), "luckKing", 0, "remark", r.s("blessings", ""),
                    "createdTime", db.now(), "nickname", str(me, "nickname"), "userIcon", str(me, "userIcon"), "userType", (int) num(me, "userType"),
                    "redpacketType", 3, "activityId", "", "redPackageStatus", 0, "drawEndTime", db.now() + 86400, "unveiledTime", 0,
                    "_targetId", r.need("targetId"), "_shares", BackendServer.GSON.toJsonTree(shares)));
            return packet;
        });
        api.post("receiveRedPacket", r -> {
            JsonObject me = r.me();
            JsonObject packet = db.get("redPackets", "redpacketId", r.need("redPacketId"));
            if (!db.filter("redPacketDraws", d -> same(d, "redpacketId", r.s("redPacketId")) && same(d, "userId", r.uid())).isEmpty()) {
                r.status(4500, "你已经领取过了");
                return obj("remainNum", (int) num(packet, "remainNum"));
            }
            if (num(packet, "remainNum") <= 0 || db.now() > num(packet, "drawEndTime")) {
                r.status(4501, "红包已领完或已过期");
                return obj("remainNum", 0);
            }
            int index = (int) (num(packet, "num") - num(packet, "remainNum"));
            double share = packet.getAsJsonArray("_shares").get(index).getAsDouble();
            put(packet, "remainNum", (int) num(packet, "remainNum") - 1);
            put(packet, "remainAmount", Math.round((num(packet, "remainAmount") - share) * 100) / 100.0);
            if (num(packet, "remainNum") == 0) put(packet, "redPackageStatus", 4);
            trade(db, me, share, 2, "领取" + str(packet, "nickname") + "的红包");
            db.add("redPacketDraws", obj("redpacketId", str(packet, "redpacketId"), "userId", r.uid(), "amount", share, "drawTime", db.now()));
            return obj("remainNum", (int) num(packet, "remainNum"));
        });
        api.get("getRedPacketDetail", r -> {
            JsonObject packet = copy(db.get("redPackets", "redpacketId", r.need("redPacketId")));
            JsonObject draw = db.filter("redPacketDraws", d -> same(d, "redpacketId", r.s("redPacketId")) && same(d, "userId", r.uid())).stream().findFirst().orElse(null);
            put(packet, "luckKing", luckKing(db, str(packet, "redpacketId")).equals(r.uid()) ? 1 : 0);
            return obj("redPacketBean", packet, "drawData", obj("amount", String.format("%.2f", num(draw, "amount")), "isDraw", draw == null ? 0 : 1));
        });
        api.get("getUserRedPacketRanking", r -> {
            String king = luckKing(db, r.need("redPacketId"));
            return Api.map(db.where("redPacketDraws", "redpacketId", r.s("redPacketId")), d -> {
                JsonObject p = api.person(str(d, "userId"));
                put(p, "amount", String.format("%.2f", num(d, "amount")));
                put(p, "drawTime", (long) num(d, "drawTime"));
                put(p, "luckKing", same(d, "userId", king) ? 1 : 0);
                return p;
            });
        });
        api.get("receiveRedPacketAll", r -> totals(db, r));
        api.get("sendRedPacketAll", r -> totals(db, r));
        api.get("receiveRedPacketRecordList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : db.where("redPacketDraws", "userId", r.uid())) {
                if (!inYear(r, (long) num(d, "drawTime"))) continue;
                JsonObject packet = db.find("redPackets", "redpacketId", str(d, "redpacketId"));
                list.add(record(packet, num(d, "amount"), (long) num(d, "drawTime"), 2));
            }
            return r.page(Api.newestFirst(list, "createTime"));
        });
        api.get("sendRedPacketRecordList", r -> r.page(Api.newestFirst(Api.map(db.filter("redPackets", p -> same(p, "userId", r.uid())
                && inYear(r, (long) num(p, "createdTime"))), p -> record(p, num(p, "amount"), (long) num(p, "createdTime"), 1)), "createTime")));

        // ------------------------------------------------------------ delivery addresses
        api.get("v255/getUserAddress", r -> {
            List<JsonObject> mine = db.where("addresses", "_userId", r.uid());
            mine.sort((a, b) -> Double.compare(num(b, "isDefault"), num(a, "isDefault")));
            return mine;
        });
        api.post("v255/updateUserAddress", r -> {
            r.me();
            for (String field : new String[]{"name", "phone", "province", "city", "address"}) r.need(field);
            JsonObject address = r.i("userAddressId") == 0 ? db.add("addresses", obj("_userId", r.uid(), "userAddressId", Integer.parseInt(db.nextId())))
                    : ownAddress(db, r, r.i("userAddressId"));
            for (String field : new String[]{"name", "phone", "province", "provinceId", "city", "cityId", "county", "countyId", "address"}) put(address, field, r.s(field, ""));
            boolean first = db.where("addresses", "_userId", r.uid()).size() == 1;
            if (r.i("isDefault") == 1 || first) for (JsonObject other : db.where("addresses", "_userId", r.uid())) put(other, "isDefault", other == address ? 1 : 0);
            else put(address, "isDefault", 0);
            return address;
        });
        api.post("v255/delUserAddress", r -> {
            JsonObject address = ownAddress(db, r, r.i("userAddressId"));
            db.t("addresses").remove(address);
            List<JsonObject> left = db.where("addresses", "_userId", r.uid());
            if ((int) num(address, "isDefault") == 1 && !left.isEmpty()) put(left.get(0), "isDefault", 1);
            return null;
        });

        // ------------------------------------------------------------ prizes won in lucky draws, exchanged for delivery
        api.get("v255/getUserExchangePrizeList", r -> Api.map(Api.newestFirst(db.filter("prizes", p -> same(p, "_userId", r.uid())
                && (!r.has("status") || same(p, "exchangeStatus", r.s("status")))), "_time"), Store::copy));
        api.get("activity/getActivityPrizeDetail", r -> order(db, ownPrize(db, r, r.need("prizeId"))));
        api.post("v255/addUserOrder", r -> {
            JsonObject prize = ownPrize(db, r, r.need("itemId"));
            if ((int) num(prize, "exchangeStatus") == 1) throw Req.fail("奖品已兑换");
            JsonObject address = ownAddress(db, r, r.i("addrId"));
            put(prize, "exchangeStatus", 1);
            put(prize, "exchangeDate", db.now());
            put(prize, "_address", address);
            put(prize, "_num", Math.max(1, r.i("num")));
            return order(db, prize);
        });
        api.get("v255/getGoodsInfo", r -> db.get("cardGoods", "goodsId", r.need("goodsId")));
        // The orders of exchanged prizes (orderType 1), newest first.
        api.get("v254/userCardOrderList", r -> r.page(Api.map(Api.newestFirst(db.filter("prizes", p -> same(p, "_userId", r.uid())
                && (int) num(p, "exchangeStatus") == 1), "exchangeDate"), p -> obj("orderType", 1, "data", order(db, p)))));

        // ------------------------------------------------------------ shop (payment is WeChat Pay through the real WeChat SDK, which
        // pays nothing with no WeChat app on the phone: the app says "未安装微信应用" and the order stays unpaid)
        api.get("shop/getHetvGoodsDetail", r -> db.get("goods", "goodsId", r.need("goodsId")));
        api.get("shop/getHetvShopGoodsList", r -> {
            JsonObject column = db.find("columns", "columnId", r.need("itemId"));
            JsonObject shop = db.get("shops", "shopId", column == null ? r.s("itemId") : str(column, "_shopId"));
            return obj("shopInfo", shop, "data", BackendServer.GSON.toJsonTree(r.page(db.where("goods", "shopId", str(shop, "shopId")))));
        });
        api.get("shop/searchHetvGoods", r -> r.page(db.filter("goods", g -> same(g, "shopId", r.need("shopId")) && Api.matches(g, r.s("keywords"), "name", "detail"))));
        api.post("shop/addHetvUserOrder", r -> {
            JsonObject me = r.me();
            JsonObject goods = db.get("goods", "goodsId", r.need("goodsId"));
            JsonObject sku = null;
            com.google.gson.JsonArray skus = com.google.gson.JsonParser.parseString(str(goods, "sku")).getAsJsonArray();
            for (JsonObject s : Api.rows(skus)) if (same(s, "goodsSkuId", r.s("goodsSkuId"))) sku = s;
            if (sku == null) throw Req.fail("请选择商品规格");
            int count = Math.max(1, r.i("num"));
            if (num(sku, "stock") < count) throw Req.fail("库存不足");
            JsonObject address = ownAddress(db, r, r.i("addrId"));
            JsonObject shop = db.get("shops", "shopId", str(goods, "shopId"));
            put(sku, "stock", (int) num(sku, "stock") - count);
            put(goods, "sku", skus.toString());
            String id = db.nextId();
            double price = num(sku, "price") * count, postage = num(goods, "postage");
            return db.add("orders", obj("orderId", id, "orderNo", "HB" + id, "userId", r.uid(), "shopId", (int) num(shop, "shopId"),
                    "shopName", str(shop, "name"), "shopLogo", str(shop, "logo"), "goodsId", str(goods, "goodsId"), "goodsTitle", str(goods, "name"),
                    "goodsImg", str(goods, "img"), "goodsInfo", sku.toString(), "totalNum", count, "totalPrice", money(price),
                    "postage", money(postage), "discount", "0.00", "payPrice", money(price + postage), "payType", r.i("payWay"), "payNo", "", "thirdNo", "",
                    "payTime", 0, "status", 0, "type", 1, "channel", 1, "remarks", r.s("remark", ""), "recvName", str(address, "name"),
                    "recvPhone", str(address, "phone"), "recvAddress", str(address, "province") + str(address, "city") + str(address, "county") + str(address, "address"),
                    "createdAt", db.now(), "updatedAt", db.now(), "submitTime", db.now(), "deliveryStatus", 0, "deliveryTime", 0,
                    "logisticsId", 0, "logisticsName", "", "logisticsNumber", "", "confirmTime", 0, "evaluateTime", 0, "cancelTime", 0,
                    "cancelRemarks", "", "closeTime", 0, "closeRemarks", "", "deleteRemarks", ""));
        });
        api.post("shop/payHetvUserOrder", r -> {
            JsonObject order = ownOrder(db, r);
            if ((int) num(order, "status") != 0) throw Req.fail("订单不是待支付状态");
            String nonce = Long.toHexString(random.nextLong());
            String prepay = "prepay" + str(order, "orderId");
            long time = db.now();
            return obj("orderId", str(order, "orderId"), "appid", str(db.single("config").getAsJsonObject(), "_wechatAppId"), "partnerid", "local",
                    "prepayid", prepay, "noncestr", nonce, "timestamp", String.valueOf(time),
                    "sign", Store.md5(prepay + nonce + time));
        });
        api.get("shop/getUserHetvOrderList", r -> r.page(Api.newestFirst(db.filter("orders", o -> same(o, "userId", r.uid())
                && (!"2".equals(r.s("type")) && !"3".equals(r.s("type")) || num(o, "status") == 1 && (num(o, "deliveryStatus") == 0) == "2".equals(r.s("type")))), "createdAt")));
        api.get("shop/getUserHetvOrderDetail", r -> ownOrder(db, r));
        api.post("shop/userDeleteOrder", r -> {
            JsonObject order = ownOrder(db, r);
            int status = (int) num(order, "status");
            if (status == 0 || status == 1) throw Req.fail("进行中的订单不能删除");
            db.t("orders").remove(order);
            return null;
        });
        api.post("shop/userConfirmOrder", r -> {
            JsonObject order = ownOrder(db, r);
            if ((int) num(order, "status") != 1 || num(order, "deliveryStatus") == 0) throw Req.fail("订单还未发货");
            put(order, "status", 6);
            put(order, "confirmTime", db.now());
            return null;
        });
    }

    /** Counts wrong tries: 4972 with the tries left, then 4973 and a three-hour lock. */
    static boolean checkPassword(Store db, Req r, String password) {
        JsonObject me = r.me();
        if (num(me, "_lockedUntil") > db.now()) {
            r.status(LOCKED, "支付密码错误次数过多，已锁定，请3小时后再试或找回密码");
            return false;
        }
        if (!str(me, "_payPassword").isEmpty() && Store.md5(password).equals(str(me, "_payPassword"))) {
            me.remove("_wrongTries");
            return true;
        }
        int tries = (int) num(me, "_wrongTries") + 1;
        put(me, "_wrongTries", tries);
        if (tries >= TRIES) {
            put(me, "_lockedUntil", db.now() + 3 * 3600);
            me.remove("_wrongTries");
            r.status(LOCKED, "支付密码错误次数过多，已锁定，请3小时后再试或找回密码");
        } else {
            r.status(WRONG_PASSWORD, "支付密码错误，还可以输入" + (TRIES - tries) + "次");
        }
        return false;
    }

    /** Shares of a total in cents: equal, or random for a lucky packet (each at least 0.01). */
    static List<Double> split(Random random, double total, int num, boolean lucky) {
        long cents = Math.round(total * 100);
        List<Double> shares = new ArrayList<>();
        long left = cents;
        for (int i = num; i > 0; i--) {
            long share = i == 1 ? left : lucky ? 1 + (long) (random.nextDouble() * (left / i * 2 - 1)) : cents / num;
            shares.add(share / 100.0);
            left -= share;
        }
        return shares;
    }

    static String luckKing(Store db, String packetId) {
        JsonObject packet = db.find("redPackets", "redpacketId", packetId);
        List<JsonObject> draws = db.where("redPacketDraws", "redpacketId", packetId);
        if (packet == null || (int) num(packet, "drawType") != 2 || num(packet, "remainNum") > 0) return "";
        return draws.stream().max((a, b) -> Double.compare(num(a, "amount"), num(b, "amount"))).map(d -> str(d, "userId")).orElse("");
    }

    static boolean inYear(Req r, long seconds) {
        return !r.has("year") || new SimpleDateFormat("yyyy").format(new Date(seconds * 1000)).equals(r.s("year"));
    }

    /** RedPacketGetBean of the year. */
    static JsonObject totals(Store db, Req r) {
        List<JsonObject> sent = db.filter("redPackets", p -> same(p, "userId", r.uid()) && inYear(r, (long) num(p, "createdTime")));
        List<JsonObject> got = db.filter("redPacketDraws", d -> same(d, "userId", r.uid()) && inYear(r, (long) num(d, "drawTime")));
        long kings = got.stream().filter(d -> luckKing(db, str(d, "redpacketId")).equals(r.uid())).count();
        return obj("sendNum", sent.size(), "sendAmount", sent.stream().mapToDouble(p -> num(p, "amount")).sum(),
                "receiveNum", got.size(), "receiveAmount", got.stream().mapToDouble(d -> num(d, "amount")).sum(), "LuckKingNum", (int) kings);
    }

    /** RedPacketListBean: sendType 1 sent, 2 received. */
    static JsonObject record(JsonObject packet, double amount, long time, int sendType) {
        return obj("redpacketId", (int) num(packet, "redpacketId"), "num", (int) num(packet, "num"),
                "receiveNum", (int) (num(packet, "num") - num(packet, "remainNum")), "remainNum", (int) num(packet, "remainNum"),
                "nickname", str(packet, "nickname"), "drawType", (int) num(packet, "drawType"), "sendType", sendType, "amount", amount,
                "amountAll", num(packet, "amount"), "createTime", time, "createdTime", (long) num(packet, "createdTime"));
    }

    static JsonObject ownAddress(Store db, Req r, int id) {
        JsonObject address = db.find("addresses", "userAddressId", id);
        if (address == null || !same(address, "_userId", r.uid())) throw Req.fail("请选择收货地址");
        return address;
    }

    static JsonObject ownPrize(Store db, Req r, String id) {
        JsonObject prize = db.find("prizes", "prizeId", id);
        if (prize == null || !same(prize, "_userId", r.uid())) throw Req.fail("奖品不存在");
        return prize;
    }

    static JsonObject ownOrder(Store db, Req r) {
        JsonObject order = db.find("orders", "orderId", r.need("orderId"));
        if (order == null || !same(order, "userId", r.uid())) throw Req.fail("订单不存在");
        return order;
    }

    /** OrderDetailsBean of a prize; goods is the prize as PrizeDetailBean JSON text. */
    static JsonObject order(Store db, JsonObject prize) {
        JsonObject address = prize.getAsJsonObject("_address");
        boolean exchanged = (int) num(prize, "exchangeStatus") == 1;
        return obj("isExchange", exchanged ? 1 : 0, "goods", Store.clean(prize).toString(), "num", (int) Math.max(1, num(prize, "_num")),
                "type", 2, "date", exchanged ? new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) num(prize, "exchangeDate") * 1000)) : "",
                "orderTime", (long) num(prize, "exchangeDate"), "realPay", "0.00",
                "receiptUserName", str(address, "name"), "receiptUserPhone", str(address, "phone"),
                "receiptUserAdrr", str(address, "province") + str(address, "city") + str(address, "county") + str(address, "address"));
    }

    /** Changes the user's flower coins and keeps the change as the TradeListBean of the coin records (tradeType 1 packet sent, 2 received, 4 withdrawal). */
    static JsonObject trade(Store db, JsonObject user, double amount, int tradeType, String desc) {
        put(user, "_flowerCoin", num(user, "_flowerCoin") + amount);
        return db.add("trades", obj("_userId", str(user, "userId"), "amount", money(amount), "tradeType", tradeType, "tradeDesc", desc,
                "tradeTime", db.now(), "date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "checkStatus", 0, "accountNo", ""));
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }
}
