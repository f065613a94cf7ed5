// Stand-in for the app's backend server: money, mall and study clock (balances in fen, top-up
// orders, prepaid card codes, tutoring packages, top-up records, tutoring bills paid from the
// wallet, red packets, coin-mall exchanges, study records) and the online top-up page. A top-up
// order is only kept as unpaid: nothing here marks it paid, as no payment channel can confirm
// one. Not the real backend.
package afanti.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class MoneyApi {
    /** Used or unknown card code: shown as the payload's msg. */
    static final int CODE_REFUSED = 1;

    /** One user's wallet: the cash balance (fen), open orders, top-ups, study days. */
    public static final class Wallet {
        public int balance;
        /** out_trade_no -> the order's fields, while unpaid and not cancelled. */
        public final Map<String, JsonObject> openOrders = new LinkedHashMap<>();
        public final List<JsonObject> recharges = new ArrayList<>();
        /** yyyyMMdd -> seconds studied that day. */
        public final TreeMap<String, Integer> studyDays = new TreeMap<>();
        public final List<JsonObject> exchanges = new ArrayList<>();
        /** Tutoring packages from package cards, in the order they came (RechargeCard fields). */
        public final List<JsonObject> packages = new ArrayList<>();
        /** tutor_record_id -> the lesson's bill, made when first asked for. */
        public final Map<Integer, JsonObject> bills = new HashMap<>();
        /** Made from the data file on the first red-packet request; the packets the user claims join it. */
        public List<JsonObject> redPackets;
        /** Seek-teacher coupons (coupon_id) spent. */
        public final Set<Integer> usedCoupons = new HashSet<>();
    }

    /** The online top-up page (WebRechargeFragment's), its amounts (fen) and channels (PayChannel values). */
    private static final String CHARGE_PAGE = "/static/web_project/recharge_coupon/charge_index.html";
    private static final int[] CHARGE_AMOUNTS = {1000, 3000, 5000, 10000};
    private static final String[][] CHARGE_CHANNELS = {{"1", "支付宝"}, {"2", "微信支付"}, {"5", "银行卡支付"}, {"6", "招商银行一网通"}};

    private static final Map<Integer, Wallet> WALLETS = new HashMap<>();
    private static final Set<String> USED_CODES = new HashSet<>();
    private static int nextOrder = 1;

    private MoneyApi() {
    }

    /** The wallet of a user (made empty on first use), for the handlers and tests. */
    public static synchronized Wallet wallet(User user) {
        return WALLETS.computeIfAbsent(user.id, id -> new Wallet());
    }

    /**
     * The user's red packets: each new wallet gets the data file's "red_packets", expiring
     * expire_days from the wallet's first use (below 0: already expired). A page holds the valid
     * (or expired) ones after the expiry time of the last one shown, soonest first, 10 a page.
     */
    private static JsonObject redPackets(State state, User user, boolean expired, long after) {
        Wallet w = wallet(user);
        long now = System.currentTimeMillis() / 1000;
        if (w.redPackets == null) {
            w.redPackets = new ArrayList<>();
            addRedPackets(w, state.data.array("red_packets"));
        }
        JsonArray items = new JsonArray();
        for (JsonObject p : w.redPackets) {
            long expire = p.get("expire_time").getAsLong();
            if ((expire <= now) == expired && expire > after && items.size() < 10) {
                items.add(p);
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("instruction", "红包可在白板辅导结算时使用");
        return data;
    }

    /** Adds red packets (data file items, expire_days from now) to a wallet, soonest first; the packets as added. */
    private static JsonArray addRedPackets(Wallet w, JsonArray packets) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray added = new JsonArray();
        for (JsonElement e : packets) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            long expire = now + p.remove("expire_days").getAsLong() * 86400;
            p.addProperty("red_packet_id", w.redPackets.size() + 1);
            p.addProperty("expire_time", expire);
            p.addProperty("deadline", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(expire * 1000)));
            w.redPackets.add(p);
            added.add(p);
        }
        w.redPackets.sort((a, b) -> Long.compare(a.get("expire_time").getAsLong(), b.get("expire_time").getAsLong()));
        return added;
    }

    /** A red packet the user claimed joins the wallet's red packets (after the data file's ones); the packets as added. */
    static synchronized JsonArray claimRedPackets(State state, User user, JsonArray packets) {
        redPackets(state, user, false, 0);
        return addRedPackets(wallet(user), packets);
    }

    static void register(Router router) {
        State state = router.state();
        router.on("/pay_interface/get_remain_balance2/", req -> withUser(req, user -> balance2(state, user)));
        router.on("/pay_interface/get_remain_balance/", req -> withUser(req, user -> {
            Wallet w = wallet(user);
            JsonObject o = account(w);
            return Reply.ok(o);
        }));
        router.on("/pay_interface/use_charge_code/", req -> withUser(req, user -> useCode(state, req, user)));
        for (String channel : new String[] {"ali", "wx", "wpay", "cmb"}) {
            router.on("/pay_interface/" + channel + "_prepare_pay/",
                    req -> withUser(req, user -> preparePay(channel, req, user)));
        }
        router.on("/pay_interface/consume_records/", req -> withUser(req, user -> {
            Wallet w = wallet(user);
            int before = req.intParam("last_record_id", 0);
            JsonArray page = new JsonArray();
            List<TeacherApi.TutorRecord> lessons = TeacherApi.recordsOfUser(user.id);
            for (int i = lessons.size() - 1; i >= 0 && page.size() < 10; i--) {
                if (before <= 0 || lessons.get(i).id < before) {
                    page.add(expense(state, bill(state, user, lessons.get(i))));
                }
            }
            return Reply.ok(account(w), page);
        }));
        router.on("/white_board/wb_tutor_consume_info/", req -> withUser(req, user -> consumeInfo(state, req, user)));
        router.on("/white_board/tutor_pay/", req -> withUser(req, user -> tutorPay(state, req, user)));
        // After a lesson is paid the student may share a red packet with friends: the share text and link.
        router.on("/white_board/share_red_packet/", req -> withUser(req, user -> {
            TeacherApi.TutorRecord r = lesson(req, user);
            if (r == null || bill(state, user, r).get("history").getAsInt() != 1) {
                return Reply.status(Reply.BAD_PARAMS, "请先完成支付");
            }
            JsonObject share = new JsonObject();
            share.addProperty("title", "我刚上完一节1对1辅导，送你一个辅导红包");
            share.addProperty("content", state.data.object("red_packet").get("content").getAsString());
            share.addProperty("share_url", Req.url("/static/activity/whiteboard.html?tutor_record_id=" + r.id));
            share.addProperty("image_url", Req.url("/static/img/activity_share.png"));
            return Reply.ok(share);
        }));
        // DELETE /pay_interface/consume_records/<order>/ cancels an order the app gave up on.
        router.onPrefix("/pay_interface/consume_records/", req -> withUser(req, user -> {
            String order = req.path().substring("/pay_interface/consume_records/".length()).replace("/", "");
            wallet(user).openOrders.remove(order);
            return Reply.ok();
        }));
        router.on("/pay_interface/recharge_records/", req -> withUser(req, user -> {
            Wallet w = wallet(user);
            long before = req.longParam("last_record_time", 0);
            JsonArray page = new JsonArray();
            for (int i = w.recharges.size() - 1; i >= 0 && page.size() < 10; i--) {
                JsonObject r = w.recharges.get(i);
                if (before <= 0 || r.get("charge_time").getAsLong() < before) {
                    page.add(r);
                }
            }
            return Reply.ok(account(w), page);
        }));
        router.on("/pay_interface/red_packets/", req -> {
            JsonObject out = new JsonObject();
            User user = req.user();
            out.add("meta", Reply.statusObject(user == null ? Reply.LOGIN_AGAIN : Reply.OK, user == null ? "请先登录" : ""));
            if (user != null) {
                out.add("data", redPackets(state, user, req.intParam("expired", 0) == 1, req.longParam("expire_time", 0)));
            }
            return Reply.json(out);
        });
        router.on("/pay_interface/whiteboard_package_records/", req -> withUser(req, user -> {
            // Newest first, 10 a page, those with a record_id below last_record_id when it is set.
            List<JsonObject> all = wallet(user).packages;
            int before = req.intParam("last_record_id", 0);
            JsonArray records = new JsonArray();
            for (int i = all.size() - 1; i >= 0 && records.size() < 10; i--) {
                if (before <= 0 || all.get(i).get("record_id").getAsInt() < before) {
                    records.add(all.get(i));
                }
            }
            JsonObject data = new JsonObject();
            data.add("records", records);
            return Reply.data(Reply.OK, "", data);
        }));
        router.on("/post/pre_seek_for_help/", req -> withUser(req, user -> preSeek(state, user)));
        router.on("/pay_interface/active_white_board_package/", req -> withUser(req, user -> activatePackage(req, user)));
        router.on("/mall_exchange/", req -> withUser(req, user -> exchange(state, req, user)));
        router.on("/get_mall_index/", req -> mallIndex(state, req));
        router.on("/get_mall_record/", req -> mallRecord(req));
        // The hosted (Duiba) mall after login: a page that goes on to dbredirect, or to its home.
        router.on("/mall/duiba/login/", req -> {
            String target = req.param("dbredirect", "");
            String home = target.isEmpty() ? Req.url("/get_mall_index/") : target.replace("\"", "%22");
            return Reply.text(req.user() == null
                    ? "<html><head><meta charset=\"utf-8\"><title>登录</title></head><body><a href=\"javascript:duiba_app.login()\">请先登录</a></body></html>"
                    : "<html><head><meta charset=\"utf-8\"><title>兑吧商城</title></head><body><a href=\"" + home
                            + "\">进入商城</a></body></html>", "text/html; charset=utf-8");
        });
        router.on(CHARGE_PAGE, req -> chargePage(req));
        router.on("/tools/submit_study/", req -> withUser(req, user -> submitStudy(req, user)));
        router.on("/tools/study_history/", req -> withUser(req, user -> studyHistory(req, user)));
    }

    private interface UserHandler {
        Reply handle(User user) throws Exception;
    }

    private static Reply withUser(Req req, UserHandler handler) throws Exception {
        User user = req.user();
        return user == null ? Reply.loginAgain() : handler.handle(user);
    }

    private static JsonObject account(Wallet w) {
        JsonObject o = new JsonObject();
        o.addProperty("remain_balance", w.balance);
        o.addProperty("member_user", 0);
        o.addProperty("member_deadline", "");
        o.addProperty("member_remain_days", 0);
        return o;
    }

    private static JsonObject teacher(State state, int teacherId) {
        for (JsonElement e : state.data.array("teachers")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == teacherId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The bill of a lesson: its length from its start to the first time it is asked for, the
     * teacher's price (yuan) for each minute begun. history 1 once it is paid.
     */
    private static synchronized JsonObject bill(State state, User user, TeacherApi.TutorRecord r) {
        return wallet(user).bills.computeIfAbsent(r.id, id -> {
            JsonObject t = teacher(state, r.teacherId);
            long now = System.currentTimeMillis() / 1000;
            // an ended lesson is billed for the time its timer ran, at what it was charged (元 -> fen)
            boolean ended = r.endedAt > 0;
            int seconds = !ended ? (int) Math.max(1, now - r.startedAt)
                    : r.chargedFrom > 0 ? (int) Math.max(1, (r.endedAt - r.chargedFrom) / 1000) : 0;
            JsonObject b = new JsonObject();
            b.addProperty("tutor_record_id", r.id);
            b.addProperty("teacher_id", r.teacherId);
            b.addProperty("tutor_time", seconds);
            b.addProperty("price", t.get("price").getAsString());
            b.addProperty("amount", ended ? r.charged * 100 : (seconds + 59) / 60 * Integer.parseInt(t.get("price").getAsString()) * 100);
            b.addProperty("pay_amount", b.get("amount").getAsInt());
            b.addProperty("history", 0);
            b.addProperty("red_packet_id", 0);
            b.addProperty("time", now);
            return b;
        });
    }

    /** A lesson's bill as a spending record (type 1). */
    private static JsonObject expense(State state, JsonObject bill) {
        JsonObject t = teacher(state, bill.get("teacher_id").getAsInt());
        String[] gs = t.get("subject_grade").getAsString().split(" ");
        JsonObject e = new JsonObject();
        e.addProperty("type", 1);
        e.add("consume_record_id", bill.get("tutor_record_id"));
        e.add("consume_time", bill.get("time"));
        e.add("consume_amount", bill.get("pay_amount"));
        e.add("user_id", t.get("user_id"));
        e.add("user_name", t.get("user_name"));
        e.addProperty("user_photo_url", Req.url(t.get("user_photo_url").getAsString()));
        e.addProperty("grade", gs[0]);
        e.addProperty("subject", gs[1]);
        e.add("duration", bill.get("tutor_time"));
        e.add("is_pay", bill.get("history"));
        e.add("tutor_record_id", bill.get("tutor_record_id"));
        e.addProperty("member_type", 0);
        e.add("history", bill.get("history"));
        return e;
    }

    private static TeacherApi.TutorRecord lesson(Req req, User user) {
        TeacherApi.TutorRecord r = TeacherApi.record(req.intParam("tutor_record_id", 0));
        return r == null || r.userId != user.id ? null : r;
    }

    /** [st, teacher, consume]: the lesson's teacher and bill. */
    private static Reply consumeInfo(State state, Req req, User user) {
        TeacherApi.TutorRecord r = lesson(req, user);
        if (r == null) {
            return Reply.status(Reply.NOT_FOUND, "辅导记录不存在");
        }
        JsonObject bill = bill(state, user, r);
        JsonObject t = teacher(state, r.teacherId);
        String[] gs = t.get("subject_grade").getAsString().split(" ");
        JsonObject teacher = new JsonObject();
        teacher.addProperty("user_photo_url", Req.url(t.get("user_photo_url").getAsString()));
        teacher.add("user_name", t.get("user_name"));
        teacher.addProperty("grade", gs[0]);
        teacher.addProperty("subject", gs[1]);
        teacher.addProperty("teaching_age", t.has("teaching_age") ? t.get("teaching_age").getAsString() : "1");
        teacher.addProperty("aver_star", t.get("star").getAsInt());
        teacher.addProperty("teacher_tag", t.has("level") ? t.get("level").getAsString() : "");
        teacher.addProperty("relation_type", user.following.contains(r.teacherId) ? 2 : 1);
        Wallet w = wallet(user);
        JsonObject consume = new JsonObject();
        consume.addProperty("use_whiteboard_package", 0);
        consume.add("history", bill.get("history"));
        consume.add("tutor_time", bill.get("tutor_time"));
        consume.add("actual_consume_amount", bill.get("amount"));
        consume.add("price", bill.get("price"));
        consume.addProperty("price_unit", "元/分钟");
        consume.add("actual_pay_amount", bill.get("pay_amount"));
        consume.addProperty("is_member_user", 0);
        consume.addProperty("member_remain_days", 0);
        consume.addProperty("remain_balance", w.balance);
        consume.addProperty("red_packet_desc", "不使用红包");
        consume.add("red_packet_id", bill.get("red_packet_id"));
        return Reply.ok(teacher, consume);
    }

    /**
     * Pays a lesson's bill from the wallet, once. When the balance is short, the wallet goes
     * below zero and the answer is 212 with the amount still owed, to be topped up.
     */
    private static Reply tutorPay(State state, Req req, User user) {
        TeacherApi.TutorRecord r = lesson(req, user);
        if (r == null) {
            return Reply.status(Reply.NOT_FOUND, "辅导记录不存在");
        }
        JsonObject bill = bill(state, user, r);
        Wallet w = wallet(user);
        synchronized (MoneyApi.class) {
            if (bill.get("history").getAsInt() == 1) {
                return Reply.ok();
            }
            int pay = bill.get("amount").getAsInt();
            bill.addProperty("pay_amount", pay);
            bill.addProperty("history", 1);
            bill.addProperty("time", System.currentTimeMillis() / 1000);
            int owed = Math.max(0, pay - Math.max(0, w.balance));
            w.balance -= pay;
            if (owed > 0) {
                JsonObject amount = new JsonObject();
                amount.addProperty("amount", owed);
                return Reply.status(212, "余额不足", new JsonObject(), amount);
            }
            return Reply.ok();
        }
    }

    /**
     * How a seek-teacher post can be paid: the balance, the data file's "seek_teacher" price, its
     * coupon while unspent, the answers left in active packages (need_active 1 while one waits).
     */
    private static synchronized Reply preSeek(State state, User user) {
        Wallet w = wallet(user);
        JsonObject seek = state.data.object("seek_teacher");
        JsonObject data = new JsonObject();
        JsonObject pay = new JsonObject();
        pay.addProperty("title", "账户余额");
        pay.addProperty("content", String.format(Locale.ROOT, "%d.%02d元", w.balance / 100, w.balance % 100));
        pay.addProperty("money", w.balance);
        data.add("pay", pay);
        JsonObject consume = new JsonObject();
        consume.add("title", seek.get("title"));
        consume.add("content", seek.get("content"));
        consume.add("money", seek.get("price"));
        data.add("consume", consume);
        JsonObject coupon = seek.getAsJsonObject("coupon");
        if (!w.usedCoupons.contains(coupon.get("coupon_id").getAsInt())) {
            data.add("coupon", coupon);
        }
        if (!w.packages.isEmpty()) {
            int left = 0;
            int needActive = 0;
            for (JsonObject pkg : w.packages) {
                if (pkg.get("active").getAsInt() == 1) {
                    left += pkg.get("answer_times").getAsInt();
                } else if (pkg.get("valid_days").getAsInt() > 0) {
                    needActive = 1;
                }
            }
            JsonObject p = new JsonObject();
            p.add("package_content", w.packages.get(0).get("package_title"));
            p.addProperty("remain_content", "剩余" + left + "次");
            p.addProperty("remain_num", left);
            p.addProperty("need_active", needActive);
            data.add("whiteboard_package", p);
        }
        return Reply.data(Reply.OK, "", data);
    }

    /**
     * Pays a seek-teacher post: cost_flag 3 with one answer of an active package, else from the
     * balance at the seek_teacher price, less the coupon coupon_id names. Null when paid, else the
     * refusal: 28 a spent or unknown coupon, 6 a short balance.
     */
    static synchronized Reply paySeek(State state, User user, int couponId, int costFlag) {
        Wallet w = wallet(user);
        if (costFlag == 3) {
            for (JsonObject pkg : w.packages) {
                if (pkg.get("active").getAsInt() == 1 && pkg.get("answer_times").getAsInt() > 0) {
                    pkg.addProperty("answer_times", pkg.get("answer_times").getAsInt() - 1);
                    return null;
                }
            }
            return Reply.status(Reply.BAD_PARAMS, "套餐剩余次数不足");
        }
        JsonObject seek = state.data.object("seek_teacher");
        int price = seek.get("price").getAsInt();
        if (couponId != 0) {
            JsonObject coupon = seek.getAsJsonObject("coupon");
            if (coupon.get("coupon_id").getAsInt() != couponId || w.usedCoupons.contains(couponId)) {
                return Reply.status(28, "优惠券已经被使用");
            }
            price = Math.max(0, price - coupon.get("money").getAsInt());
        }
        if (w.balance < price) {
            return Reply.status(6, "余额不足");
        }
        if (couponId != 0) {
            w.usedCoupons.add(couponId);
        }
        w.balance -= price;
        return null;
    }

    /** Activates an inactive package that still has valid days; refused otherwise. */
    private static synchronized Reply activatePackage(Req req, User user) {
        int id = req.intParam("record_id", 0);
        for (JsonObject pkg : wallet(user).packages) {
            if (pkg.get("record_id").getAsInt() != id) {
                continue;
            }
            if (pkg.get("active").getAsInt() == 1) {
                return Reply.data(Reply.BAD_PARAMS, "套餐已激活", new JsonObject());
            }
            if (pkg.get("valid_days").getAsInt() == 0) {
                return Reply.data(Reply.BAD_PARAMS, "套餐已失效", new JsonObject());
            }
            pkg.addProperty("active", 1);
            pkg.addProperty("package_status", "已激活");
            JsonObject data = new JsonObject();
            data.add("valid_days", pkg.get("valid_days"));
            data.add("package_status", pkg.get("package_status"));
            return Reply.data(Reply.OK, "", data);
        }
        return Reply.data(Reply.NOT_FOUND, "套餐不存在", new JsonObject());
    }

    /** {status,msg,data:{user_account:{...}}}. */
    private static Reply balance2(State state, User user) {
        Wallet w = wallet(user);
        JsonObject account = account(w);
        account.addProperty("unpaid_orders", w.openOrders.size());
        account.addProperty("red_packet_num", redPackets(state, user, false, 0).getAsJsonArray("items").size());
        // The banner to the packages (show_history 1) while the user holds one.
        int held = w.packages.size();
        JsonObject pkg = new JsonObject();
        pkg.addProperty("is_show", held > 0 ? 1 : 0);
        pkg.addProperty("msg", held > 0 ? "我的1对1辅导套餐(" + held + ")" : "");
        pkg.addProperty("next_url", "");
        pkg.addProperty("show_history", held > 0 ? 1 : 0);
        account.add("package_status", pkg);
        JsonObject data = new JsonObject();
        data.add("user_account", account);
        return Reply.data(Reply.OK, "", data);
    }

    /** A card code of the data file adds its amount to the balance, once for all users. */
    private static Reply useCode(State state, Req req, User user) {
        String code = req.param("charge_code_no", "").trim();
        JsonObject card = null;
        for (JsonElement e : state.data.array("charge_codes")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                card = e.getAsJsonObject();
            }
        }
        JsonObject result = new JsonObject();
        if (card == null || !USED_CODES.add(code.toUpperCase(Locale.ROOT))) {
            result.addProperty("status", CODE_REFUSED);
            result.addProperty("msg", card == null ? "充值码无效" : "充值码已被使用");
            return Reply.ok(result);
        }
        Wallet w = wallet(user);
        int amount = card.get("amount").getAsInt();
        long now = System.currentTimeMillis() / 1000;
        String chargeNo = "C" + now + (nextOrder++);
        if (card.has("package")) {
            // A package card adds a package to activate, not money: need_active 3 with mode 1.
            JsonObject pkg = card.getAsJsonObject("package").deepCopy();
            long activateBy = now + pkg.remove("activate_days").getAsLong() * 86400;
            pkg.addProperty("record_id", nextOrder++);
            pkg.addProperty("active", 0);
            pkg.addProperty("active_exp_time", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(activateBy * 1000)));
            pkg.addProperty("package_status", "立即激活");
            w.packages.add(pkg);
            result.addProperty("status", 0);
            result.addProperty("msg", "充值成功");
            result.addProperty("charge_no", chargeNo);
            result.addProperty("charge_amount", amount);
            result.addProperty("charge_time", now);
            result.addProperty("member_type", pkg.get("package_title").getAsString());
            result.addProperty("member_deadline", "套餐:激活后" + pkg.get("valid_days").getAsInt() + "天内有效");
            result.addProperty("charge_mode", 1);
            result.addProperty("need_active", 3);
            return Reply.ok(result);
        }
        w.balance += amount;
        JsonObject record = new JsonObject();
        record.addProperty("charge_no", chargeNo);
        record.addProperty("charge_amount", amount);
        record.addProperty("charge_time", now);
        record.addProperty("charge_type", "充值卡");
        record.addProperty("charge_code_type", "");
        record.addProperty("pay_amount", amount);
        w.recharges.add(record);
        result.addProperty("status", 0);
        result.addProperty("msg", "充值成功");
        result.addProperty("charge_no", chargeNo);
        result.addProperty("charge_amount", amount);
        result.addProperty("charge_time", now);
        result.addProperty("member_type", "");
        result.addProperty("member_deadline", ":");
        result.addProperty("charge_mode", 0);
        result.addProperty("need_active", 1);
        return Reply.ok(result);
    }

    /**
     * Keeps an unpaid order and answers the channel's order data. total_fee is the amount in fen
     * (the goods id when source is 1, a mall item).
     */
    private static Reply preparePay(String channel, Req req, User user) {
        int fee = req.intParam("total_fee", 0);
        if (fee <= 0) {
            return Reply.status(Reply.BAD_PARAMS, "金额错误");
        }
        String orderNo = channel.toUpperCase(Locale.ROOT) + System.currentTimeMillis() + (nextOrder++);
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", orderNo);
        order.addProperty("total_fee", fee);
        order.addProperty("source", req.param("source", "0"));
        order.addProperty("channel", channel);
        wallet(user).openOrders.put(orderNo, order);
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", orderNo);
        data.addProperty("activity_url", "");
        String yuan = String.format(Locale.ROOT, "%d.%02d", fee / 100, fee % 100);
        switch (channel) {
            case "ali": {
                // The signature fields here are fixed text ("unsigned", with placeholder partner
                // and seller). A real Alipay mobile payment string carries the merchant's partner
                // and seller ids and an RSA signature that the server computes over these
                // parameters.
                JsonObject sign = new JsonObject();
                sign.addProperty("_input_charset", "utf-8");
                sign.addProperty("body", "账户充值");
                sign.addProperty("notify_url", Req.url("/pay_interface/notify/"));
                sign.addProperty("out_trade_no", orderNo);
                sign.addProperty("partner", "partner");
                sign.addProperty("payment_type", "1");
                sign.addProperty("seller_id", "seller");
                sign.addProperty("service", "mobile.securitypay.pay");
                sign.addProperty("subject", "账户充值" + yuan + "元");
                sign.addProperty("total_fee", yuan);
                sign.addProperty("sign", "unsigned");
                sign.addProperty("sign_type", "RSA");
                data.add("sign_message", sign);
                break;
            }
            // prepay_id is just this stub's own order number, and sign is fixed text. In WeChat
            // Pay, prepay_id is issued by WeChat's order API, and the app's payment request is
            // signed with the merchant key.
            case "wx":
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.addProperty("prepay_id", orderNo);
                data.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
                data.addProperty("sign", "unsigned");
                data.addProperty("total_fee", fee);
                break;
            case "wpay":
                data.addProperty("total_fee", fee);
                data.addProperty("pay_code", orderNo);
                break;
            default:
                data.addProperty("cmb_url", Req.url("/static/cmb/pay.html"));
                data.addProperty("para", "order=" + orderNo + "&amount=" + yuan);
                break;
        }
        return Reply.ok(data);
    }

    /** Exchanges a goods of the data file for coins; refused when the coins are short. */
    private static Reply exchange(State state, Req req, User user) {
        int goodsId = req.intParam("goods_id", -1);
        JsonObject goods = null;
        for (JsonElement e : state.data.array("goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsInt() == goodsId) {
                goods = e.getAsJsonObject();
            }
        }
        if (goods == null) {
            return Reply.status(Reply.NOT_FOUND, "商品不存在");
        }
        int price = goods.get("price").getAsInt();
        if (user.accountBalance < price) {
            return Reply.status(Reply.BAD_PARAMS, "学币不足");
        }
        user.accountBalance -= price;
        JsonObject record = new JsonObject();
        record.addProperty("goods_id", goodsId);
        record.addProperty("name", goods.get("name").getAsString());
        record.addProperty("telephone", req.param("telephone", ""));
        record.addProperty("qq", req.param("qq", ""));
        record.addProperty("user_name", req.param("user_name", ""));
        record.addProperty("address", req.param("address", ""));
        wallet(user).exchanges.add(record);
        return Reply.ok();
    }

    /** The coin mall page: each goods calls mall.showDetail('[{user_type,exchange},{goods}]'). */
    private static Reply mallIndex(State state, Req req) {
        User user = req.user();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>学币商城</title></head><body>");
        html.append("<p>我的学币：").append(user == null ? 0 : user.accountBalance).append("</p><ul>");
        for (JsonElement e : state.data.array("goods")) {
            JsonObject goods = e.getAsJsonObject().deepCopy();
            goods.addProperty("image_detail_store_url", Req.url(goods.get("image_detail_store_url").getAsString()));
            JsonObject basic = new JsonObject();
            basic.addProperty("user_type", user == null ? 0 : user.userType);
            basic.addProperty("exchange", 1);
            JsonArray detail = new JsonArray();
            detail.add(basic);
            detail.add(goods);
            html.append("<li onclick=\"mall.").append(user == null ? "login()" : "showDetail('"
                    + Reply.GSON.toJson(detail).replace("\"", "&quot;") + "')").append("\">")
                    .append(goods.get("name").getAsString()).append(" ").append(goods.get("price").getAsInt())
                    .append("学币</li>");
        }
        html.append("</ul><a href=\"javascript:mall.goToUserTask()\">做任务赚学币</a> <a href=\"")
                .append(Req.url("/mall/duiba/login/?newPage=1")).append("\">兑吧商城</a></body></html>");
        return Reply.text(html.toString(), "text/html; charset=utf-8");
    }

    /**
     * The online top-up, one plain page in three steps as the app's screens join them: the top-up tab
     * lists the amounts (newPage links: the browser screen), that lists the channels (mall_newPage
     * links: the mall screen, the browser screen that pays), whose button hands the channel and the
     * amount (fen) to obtezo.payGoods.
     */
    private static Reply chargePage(Req req) {
        User user = req.user();
        int amount = req.intParam("amount", 0);
        String[] channel = null;
        for (String[] c : CHARGE_CHANNELS) {
            channel = c[0].equals(req.param("channel", "")) ? c : channel;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>在线充值</title></head><body>");
        if (user == null) {
            html.append("<p>请先登录</p>");
        } else if (amount <= 0) {
            html.append("<p>账户余额：").append(yuan(wallet(user).balance)).append("元</p><ul>");
            for (int a : CHARGE_AMOUNTS) {
                html.append("<li><a href=\"").append(Req.url(CHARGE_PAGE + "?amount=" + a + "&newPage=1")).append("\">充值")
                        .append(a / 100).append("元</a></li>");
            }
            html.append("</ul>");
        } else if (channel == null) {
            html.append("<p>充值").append(yuan(amount)).append("元，请选择支付方式</p><ul>");
            for (String[] c : CHARGE_CHANNELS) {
                html.append("<li><a href=\"").append(Req.url(CHARGE_PAGE + "?amount=" + amount + "&channel=" + c[0] + "&mall_newPage=1"))
                        .append("\">").append(c[1]).append("</a></li>");
            }
            html.append("</ul>");
        } else {
            html.append("<p>").append(channel[1]).append("：充值").append(yuan(amount)).append("元</p><a href=\"javascript:obtezo.payGoods(")
                    .append(channel[0]).append(",").append(amount).append(",'','')\">确认支付</a>");
        }
        return Reply.text(html.append("</body></html>").toString(), "text/html; charset=utf-8");
    }

    private static String yuan(int fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    /** "My items": the user's exchanges. */
    private static Reply mallRecord(Req req) {
        User user = req.user();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的物品</title></head><body><ul>");
        if (user != null) {
            for (JsonObject record : wallet(user).exchanges) {
                html.append("<li>").append(record.get("name").getAsString()).append(" 等待审核</li>");
            }
        }
        return Reply.text(html.append("</ul></body></html>").toString(), "text/html; charset=utf-8");
    }

    private static String day(long epochSeconds) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(epochSeconds * 1000));
    }

    /**
     * study_duration is the day's total so far (the app sends its running total), so it replaces
     * the day's record; beat_percent grows with it (ten minutes beat half).
     */
    private static Reply submitStudy(Req req, User user) {
        long begin = req.longParam("begin_time", 0);
        int duration = req.intParam("study_duration", 0);
        if (begin <= 0 || duration < 0) {
            return Reply.object(Reply.BAD_PARAMS, "参数错误");
        }
        Wallet w = wallet(user);
        w.studyDays.put(day(begin), duration);
        JsonObject data = new JsonObject();
        data.addProperty("beat_percent", Math.min(99, duration * 100 / (duration + 600)));
        return Reply.data(Reply.OK, "", data);
    }

    /** Up to count days on or before last_time (yyyyMMdd), newest first. */
    private static Reply studyHistory(Req req, User user) {
        String last = req.param("last_time", "");
        int count = Math.max(1, req.intParam("count", 5));
        JsonArray days = new JsonArray();
        Map<String, Integer> older = last.isEmpty() ? wallet(user).studyDays.descendingMap()
                : wallet(user).studyDays.headMap(last, true).descendingMap();
        for (Map.Entry<String, Integer> e : older.entrySet()) {
            if (days.size() == count) {
                break;
            }
            JsonObject d = new JsonObject();
            d.addProperty("time", e.getKey());
            d.addProperty("duration", e.getValue());
            days.add(d);
        }
        return Reply.data(Reply.OK, "", days);
    }
}
