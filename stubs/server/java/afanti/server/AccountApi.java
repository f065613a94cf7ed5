// Stand-in for the app's backend server: accounts (verification codes, register, login, QQ and
// WeChat login, password reset and phone binding, user info, logout). There is no SMS: the codes
// are kept in the state and read through Server.lastCodeFor. Not the real backend.
package afanti.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

final class AccountApi {
    /** Wrong or used verification code. */
    static final int WRONG_CODE = 5;
    /** The phone was not verified before do_register. */
    static final int NOT_VERIFIED = 7;
    /** "Show the message" status of the code request. */
    static final int SHOW_MESSAGE = 31;

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** Outside accounts ("qq:openid", "weixin:code") to the ids of the accounts they made. */
    private static final Map<String, Integer> THIRD_PARTY = new HashMap<>();

    private AccountApi() {
    }

    static void register(Router router) {
        State state = router.state();
        router.on("/get_verification_code2/", req -> sendCode(state, req));
        router.on("/verify_verification_code/", req -> verifyCode(state, req));
        router.on("/do_register/", req -> doRegister(state, req));
        router.on("/do_login/", req -> doLogin(state, req));
        router.on("/third_login/", req -> thirdLogin(state, req));
        router.on("/reset_password/", req -> resetPassword(state, req));
        router.on("/get_user_info/", req -> {
            User user = req.user();
            return user == null ? Reply.loginAgain() : Reply.ok(user.toJson(state, user));
        });
        router.on("/do_logout/", req -> {
            state.endSession(req.cookie("sessionid"));
            return Reply.ok();
        });
    }

    /**
     * secret_param = Base64 of {install_id, tele, aim, type}; aim 1 register, 2 reset password,
     * 4 bind phone. Answers [st, {verification_code_id}]; 4 when the phone is taken (register) or
     * unknown (reset), 31 with a message to show.
     */
    private static Reply sendCode(State state, Req req) {
        JsonObject secret;
        try {
            byte[] raw = Base64.getMimeDecoder().decode(req.param("secret_param", ""));
            secret = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        String phone = secret.has("tele") ? secret.get("tele").getAsString() : "";
        int aim = secret.has("aim") ? secret.get("aim").getAsInt() : 0;
        String installId = secret.has("install_id") && !secret.get("install_id").isJsonNull()
                ? secret.get("install_id").getAsString() : null;
        if (!PHONE.matcher(phone).matches()) {
            return Reply.status(SHOW_MESSAGE, "请输入正确的手机号");
        }
        User owner = state.userByPhone(phone);
        if (aim == 1 && owner != null) {
            return Reply.status(Reply.NOT_FOUND, "该手机号已注册，请直接登录");
        }
        if (aim == 2 && owner == null) {
            return Reply.status(Reply.NOT_FOUND, "该手机号尚未注册");
        }
        if (aim == 4 && owner != null) {
            return Reply.status(SHOW_MESSAGE, "该手机号已绑定其他账号");
        }
        if (aim != 1 && aim != 2 && aim != 4) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        State.Code code = state.newCode(phone, aim, installId);
        // No SMS or call goes out: the code shows here (and to tests through Server.lastCodeFor).
        boolean voice = secret.has("type") && "1".equals(secret.get("type").getAsString());
        System.out.println("afanti backend: code " + code.code + " for " + phone + (voice ? " by voice" : " by SMS"));
        JsonObject out = new JsonObject();
        out.addProperty("verification_code_id", code.id);
        return Reply.ok(out);
    }

    /** [{status, msg}]: 0 when the code of that id was sent to that phone and is unused. */
    private static Reply verifyCode(State state, Req req) {
        State.Code code = state.matchCode(req.param("telephone_num", ""),
                req.longParam("verification_code_id", -1), req.param("verification_code", "").trim());
        if (code == null) {
            return Reply.status(WRONG_CODE, "验证码错误");
        }
        code.verified = true;
        return Reply.ok();
    }

    /**
     * telephone_num, password (MD5 hex), install_id: the phone must have been verified for
     * registering from this install. Starts a session like a login.
     */
    private static Reply doRegister(State state, Req req) {
        String phone = req.param("telephone_num", "");
        String password = req.param("password", "");
        if (!PHONE.matcher(phone).matches() || password.isEmpty()) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        if (state.userByPhone(phone) != null) {
            return Reply.status(Reply.NOT_FOUND, "该手机号已注册，请直接登录");
        }
        String installId = req.installId();
        State.Code code = state.verifiedCode(phone, 1, installId == null || installId.isEmpty() ? null : installId);
        if (code == null) {
            return Reply.status(NOT_VERIFIED, "请先验证手机号");
        }
        code.used = true;
        User user = state.createUser(phone, password.toLowerCase(Locale.ROOT));
        user.installId = installId;
        return withSession(state, Reply.ok(), user);
    }

    /**
     * telephone_num (or phone) and password (MD5 hex). 4 unknown phone, 2 wrong password; both
     * make the app's auto-login drop the saved account.
     */
    private static Reply doLogin(State state, Req req) {
        String phone = req.param("telephone_num", req.param("phone", ""));
        String password = req.param("password", "");
        User user = state.userByPhone(phone);
        if (user == null) {
            return Reply.status(Reply.NOT_FOUND, "该手机号尚未注册");
        }
        if (!user.passwordMd5.equalsIgnoreCase(password)) {
            return Reply.status(Reply.BAD_PARAMS, "密码错误");
        }
        String installId = req.installId();
        if (installId != null && !installId.isEmpty()) {
            user.installId = installId;
        }
        return withSession(state, Reply.ok(user.toJson(state, user)), user);
    }

    /**
     * source qq (access_token, openid) or weixin (code). There is no QQ or WeChat to ask, so the
     * openid, or the WeChat code, names the outside account; its first login makes an account
     * without phone and password. Answers like do_login.
     */
    private static Reply thirdLogin(State state, Req req) {
        String source = req.param("source", "");
        String key;
        if ("qq".equals(source) && !req.param("access_token", "").isEmpty()) {
            key = "qq:" + req.param("openid", "");
        } else if ("weixin".equals(source)) {
            key = "weixin:" + req.param("code", "");
        } else {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        if (key.endsWith(":")) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        Integer id = THIRD_PARTY.get(key);
        User user = id == null ? null : state.userById(id);
        if (user == null) {
            user = state.createUser(null, null);
            THIRD_PARTY.put(key, user.id);
        }
        String installId = req.installId();
        if (installId != null && !installId.isEmpty()) {
            user.installId = installId;
        }
        return withSession(state, Reply.ok(user.toJson(state, user)), user);
    }

    /**
     * reset_type 1: new password for the account of telephone_num (code of aim 2), which ends its
     * sessions. reset_type 2: binds telephone_num and the password to the logged-in account (code
     * of aim 4).
     */
    private static Reply resetPassword(State state, Req req) {
        String phone = req.param("telephone_num", "");
        String password = req.param("new_password", "");
        int resetType = req.intParam("reset_type", 1);
        if (password.isEmpty() || (resetType != 1 && resetType != 2)) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        State.Code code = state.matchCode(phone, req.longParam("verification_code_id", -1),
                req.param("verification_code", "").trim());
        if (code == null || code.aim != (resetType == 1 ? 2 : 4)) {
            return Reply.status(WRONG_CODE, "验证码错误");
        }
        User owner = state.userByPhone(phone);
        if (resetType == 1) {
            if (owner == null) {
                return Reply.status(Reply.NOT_FOUND, "该手机号尚未注册");
            }
            owner.passwordMd5 = password.toLowerCase(Locale.ROOT);
            state.endSessionsOf(owner);
        } else {
            User user = req.user();
            if (user == null) {
                return Reply.loginAgain();
            }
            if (owner != null && owner != user) {
                return Reply.status(SHOW_MESSAGE, "该手机号已绑定其他账号");
            }
            state.setPhone(user, phone);
            user.passwordMd5 = password.toLowerCase(Locale.ROOT);
        }
        code.used = true;
        return Reply.ok();
    }

    /** Adds the sessionid and csrftoken cookies, with Expires (the app reads no Max-Age). */
    private static Reply withSession(State state, Reply reply, User user) {
        State.Session session = state.newSession(user);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String expires = format.format(new Date(session.expiresAt));
        return reply.cookie("sessionid=" + session.id + "; expires=" + expires + "; Path=/")
                .cookie("csrftoken=" + session.csrfToken + "; expires=" + expires + "; Path=/");
    }
}
