// Stand-in for the app's backend server: the calls the app makes as it starts (loading page,
// latest activity, messages, update check, alive ping, push ids, install info, skins). Not the
// real backend.
package afanti.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StartApi {
    private StartApi() {
    }

    static void register(Router router) {
        State state = router.state();
        router.on("/get_app_loading_page/", req -> loadingPage(state, req));
        router.on("/latest_activity/get_latest_activity/", req -> latestActivity(state));
        router.on("/image_search/get_message/", req -> Reply.ok(state.messagesAfter(req.user(),
                req.longParam("last_message_id", 0), req.longParam("last_sys_message_id", 0))));
        router.onPrefix("/image_search/get_update_info2/a/", req -> updateInfo(state, req));
        router.on("/today_i_am_alive/", req -> alive(state, req));
        router.on("/update_user_push_info/", req -> pushInfo(state, req));
        router.on("/get_global_param/", req -> Reply.ok(orEmpty(state.data.copy("global_param"))));
        router.on("/send_first_install_info/", req -> recordInstall(state, req,
                "download_channel", "imei", "version", "android_id", "sim_id", "mac_addr"));
        router.on("/send_first_open_user_info/", req -> recordInstall(state, req,
                "gender", "grade", "weak_subject"));
        router.on("/install_record/", req -> installRecord(state, req));
        router.on("/submit_statistic_file/", req -> statisticFile(state, req));
        router.on("/get_app_skin_info/", req -> skinInfo(state, req));
        router.on("/app_skin/buy_app_skin/", req -> buySkin(state, req));
        putSkinPackages(state);
    }

    /** Serves each skin file of the data file's "skin_packages", made from its colours. */
    private static void putSkinPackages(State state) {
        JsonObject packages = state.data.object("skin_packages");
        if (packages == null) {
            return;
        }
        for (String path : packages.keySet()) {
            if (!packages.get(path).isJsonObject()) {
                continue;
            }
            JsonObject spec = packages.getAsJsonObject(path);
            List<String> names = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("colors").entrySet()) {
                names.add(e.getKey());
                colors.add((int) Long.parseLong(e.getValue().getAsString().replace("#", ""), 16));
            }
            try {
                state.putFile(path, SkinApk.build(spec.get("package").getAsString(), names, colors),
                        "application/vnd.android.package-archive");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * [st, {page_type, times, image urls with the md5 of the served bytes}, activity?]. A page
     * type other than 1 tells the app to show no loading page.
     */
    private static Reply loadingPage(State state, Req req) {
        JsonObject page = state.data.copy("loading_page");
        if (page == null) {
            JsonObject none = new JsonObject();
            none.addProperty("page_type", 0);
            return Reply.ok(none);
        }
        JsonObject out = new JsonObject();
        int type = page.get("page_type").getAsInt();
        out.addProperty("page_type", type);
        if (type != 1) {
            return Reply.ok(out);
        }
        out.addProperty("first_show_time", page.get("first_show_time").getAsLong());
        out.addProperty("next_show_time", page.get("next_show_time").getAsLong());
        JsonObject activity = page.getAsJsonObject("activity");
        out.addProperty("show_activity", activity != null ? 1 : 0);
        String[][] images = {{"image_bg", "image_bg_url", "bg_md5"}, {"image_ad", "image_ad_url", "ad_md5"},
                {"image_brand", "image_brand_url", "brand_md5"}};
        for (String[] image : images) {
            String path = page.get(image[0]).getAsString();
            State.StoredFile file = state.file(path);
            out.addProperty(image[1], Req.url(path));
            out.addProperty(image[2], file != null ? file.md5 : "");
        }
        return activity != null ? Reply.ok(out, absoluteUrls(activity)) : Reply.ok(out);
    }

    private static Reply latestActivity(State state) {
        JsonObject activity = state.data.copy("latest_activity");
        return activity == null ? Reply.status(Reply.NOT_FOUND, "暂无活动") : Reply.ok(absoluteUrls(activity));
    }

    /**
     * Path ".../a/&lt;version&gt;/&lt;internal version&gt;/". An update is offered only when the
     * data file's "update" has a higher internal_version than the app sent.
     */
    private static Reply updateInfo(State state, Req req) {
        String[] parts = req.path().substring("/image_search/get_update_info2/a/".length()).split("/");
        int internal;
        try {
            internal = Integer.parseInt(parts[parts.length - 1]);
        } catch (RuntimeException e) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        JsonObject update = state.data.copy("update");
        JsonObject out;
        if (update != null && update.get("internal_version").getAsInt() > internal) {
            out = absoluteUrls(update);
            out.addProperty("update", 1);
        } else {
            out = new JsonObject();
            out.addProperty("update", 0);
        }
        return Reply.ok(out);
    }

    /** Records the day and type of the ping for the install. */
    private static Reply alive(State state, Req req) {
        String installId = req.installId();
        if (installId == null || installId.isEmpty()) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        JsonObject install = state.install(installId);
        if (!install.has("alive")) {
            install.add("alive", new JsonArray());
        }
        install.getAsJsonArray("alive").add(LocalDate.now() + " " + req.param("type", ""));
        return Reply.ok();
    }

    /** Read by the app with Gson as a bare {status, msg}. */
    private static Reply pushInfo(State state, Req req) {
        String installId = req.installId();
        String channel = req.param("push_channel_id");
        String pushUser = req.param("push_user_id");
        if (installId == null || channel == null || pushUser == null) {
            return Reply.object(Reply.BAD_PARAMS, "参数错误");
        }
        JsonObject install = state.install(installId);
        install.addProperty("push_channel_id", channel);
        install.addProperty("push_user_id", pushUser);
        User user = req.user();
        if (user != null) {
            user.pushChannelId = channel;
            user.pushUserId = pushUser;
            install.addProperty("user_id", user.id);
        }
        return Reply.object(Reply.OK, "");
    }

    private static Reply recordInstall(State state, Req req, String... names) {
        String installId = req.installId();
        if (installId == null || installId.isEmpty()) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        JsonObject install = state.install(installId);
        for (String name : names) {
            String value = req.param(name);
            if (value != null) {
                install.addProperty(name, value);
            }
        }
        return Reply.ok();
    }

    private static Reply installRecord(State state, Req req) {
        String installId = req.installId();
        if (installId == null || installId.isEmpty()) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        JsonObject install = state.install(installId);
        if (!install.has("upgrades")) {
            install.add("upgrades", new JsonArray());
        }
        JsonObject record = new JsonObject();
        record.addProperty("upload_time", req.param("upload_time", ""));
        record.addProperty("from_version", req.param("from_version", ""));
        record.addProperty("to_version", req.param("to_version", ""));
        install.getAsJsonArray("upgrades").add(record);
        return Reply.ok();
    }

    /** Multipart: install_id, file_name, type and the file in the part named by file_name. */
    private static Reply statisticFile(State state, Req req) {
        String installId = req.installId();
        String name = req.param("file_name");
        Req.Part part = name == null ? null : req.file(name);
        if (installId == null || part == null) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        JsonObject install = state.install(installId);
        if (!install.has("statistic_files")) {
            install.add("statistic_files", new JsonArray());
        }
        JsonObject record = new JsonObject();
        record.addProperty("file_name", name);
        record.addProperty("type", req.param("type", ""));
        record.addProperty("size", part.data.length);
        install.getAsJsonArray("statistic_files").add(record);
        return Reply.ok();
    }

    /**
     * type 1: the first page, plus the default skin as element 2; type 2: the page after
     * skin_info_id. size and md5 are those of the file served at download_url.
     */
    private static Reply skinInfo(State state, Req req) {
        int type = req.intParam("type", 1);
        long after = type == 2 ? req.longParam("skin_info_id", 0) : 0;
        int pageSize = state.data.integer("skin_page_size", 10);
        User user = req.user();
        JsonArray page = new JsonArray();
        boolean started = after == 0;
        for (JsonElement e : state.data.array("skins")) {
            JsonObject skin = e.getAsJsonObject();
            int id = skin.get("skin_info_id").getAsInt();
            if (!started) {
                started = id == after;
                continue;
            }
            if (page.size() == pageSize) {
                break;
            }
            page.add(skinJson(state, skin, user));
        }
        JsonObject standard = state.data.copy("default_skin");
        return type == 1 && standard != null ? Reply.ok(page, absoluteUrls(standard)) : Reply.ok(page);
    }

    private static JsonObject skinJson(State state, JsonObject skin, User user) {
        JsonObject out = absoluteUrls(skin.deepCopy());
        State.StoredFile file = state.file(skin.get("download_url").getAsString());
        if (file != null) {
            out.addProperty("size", file.data.length);
            out.addProperty("md5", file.md5);
        }
        int id = skin.get("skin_info_id").getAsInt();
        boolean paid = skin.get("pay_type").getAsInt() == 0 || user != null && user.ownedSkins.contains(id);
        out.addProperty("pay_result", paid ? 1 : 0);
        return out;
    }

    /**
     * A bare {status, msg}: 0 bought (or already owned), 1 not logged in, 2 bad parameters,
     * 4 no such skin, 6 not enough 学币. Only pay type 1 (学币) is paid here.
     */
    private static Reply buySkin(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.object(Reply.LOGIN_AGAIN, "需要登录");
        }
        int id = req.intParam("skin_info_id", -1);
        if (id < 0) {
            return Reply.object(Reply.BAD_PARAMS, "参数错误");
        }
        JsonObject skin = null;
        for (JsonElement e : state.data.array("skins")) {
            if (e.getAsJsonObject().get("skin_info_id").getAsInt() == id) {
                skin = e.getAsJsonObject();
            }
        }
        if (skin == null) {
            return Reply.object(Reply.NOT_FOUND, "皮肤不存在");
        }
        int payType = skin.get("pay_type").getAsInt();
        if (payType == 0 || user.ownedSkins.contains(id)) {
            user.ownedSkins.add(id);
            return Reply.object(Reply.OK, "");
        }
        if (payType != 1 || req.intParam("pay_type", payType) != payType) {
            return Reply.object(Reply.BAD_PARAMS, "参数错误");
        }
        int price = skin.get("price").getAsInt();
        if (user.accountBalance < price) {
            return Reply.object(6, "余额不足");
        }
        user.accountBalance -= price;
        user.ownedSkins.add(id);
        return Reply.object(Reply.OK, "");
    }

    /** Turns the values that are paths on this server ("/static/...") into full URLs. */
    static JsonObject absoluteUrls(JsonObject o) {
        for (String key : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(key);
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/static/")) {
                o.addProperty(key, Req.url(v.getAsString()));
            }
        }
        return o;
    }

    private static JsonObject orEmpty(JsonObject o) {
        return o == null ? new JsonObject() : o;
    }
}
