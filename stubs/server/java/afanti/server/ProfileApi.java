// Stand-in for the app's backend server: the profile area (editing one's own profile and avatar,
// other users' profiles and following, invite codes, tasks and their rewards, feedback, marking
// messages read, the chat between a post's author and one answerer). Not the real backend.
package afanti.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ProfileApi {
    /** The nickname is taken by another user (the app shows the message). */
    static final int NAME_TAKEN = 17;
    /** Invite code answers: 4 invalid, 5 one was used already, 6 one's own. */
    static final int CODE_USED = 5;
    static final int CODE_OWN = 6;
    /** Task reward answers: 13 not finished, 14 no such task, 15 already rewarded. */
    static final int TASK_NOT_FINISHED = 13;
    static final int TASK_NOT_EXIST = 14;
    static final int TASK_REWARDED = 15;

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static final List<String> feedbacks = new ArrayList<>();
    private static ProfileApi api;
    /** user id -> ids of claimed tasks; daily tasks are kept as "id@yyyy-MM-dd". */
    private final Map<Integer, Set<String>> claimed = new HashMap<>();
    /** user id -> ids of messages read. */
    private final Map<Integer, Set<String>> read = new HashMap<>();
    private final State state;
    private int photos;

    private ProfileApi(State state) {
        this.state = state;
    }

    static void register(Router router) {
        ProfileApi api = new ProfileApi(router.state());
        ProfileApi.api = api;
        router.on("/change_user_name/", req -> api.changeName(req));
        router.on("/change_user_real_name/", req -> api.loggedIn(req, user -> {
            user.realName = req.param("new_user_real_name", "").trim();
            return Reply.ok();
        }));
        router.on("/change_user_info/", req -> api.loggedIn(req, user -> changeInfo(user, req)));
        router.on("/change_user_photo/", req -> api.loggedIn(req, user -> api.changePhoto(user, req)));
        router.on("/get_other_user_info/", req -> {
            User other = router.state().userById(req.intParam("other_user_id", -1));
            return other == null ? Reply.status(Reply.NOT_FOUND, "用户不存在")
                    : Reply.ok(other.toJson(router.state(), req.user()));
        });
        router.on("/attention/", req -> api.loggedIn(req, user -> api.follow(user, req)));
        router.on("/send_invite_code/", req -> api.loggedIn(req, user -> api.inviteCode(user, req)));
        router.on("/get_task_list/", req -> api.loggedIn(req, user -> Reply.ok(api.tasks(user, "daily_tasks"),
                api.tasks(user, "novice_tasks"))));
        router.on("/get_task_reward/", req -> api.loggedIn(req, user -> api.reward(user, req)));
        router.on("/image_search/submit_user_feedback/", req -> {
            synchronized (feedbacks) {
                feedbacks.add(req.param("feedback", ""));
            }
            return Reply.ok();
        });
        router.on("/mark_read_message/", req -> {
            User user = req.user();
            if (user != null) {
                for (String id : req.param("read_message_ids", "").split(";")) {
                    if (!id.trim().isEmpty()) {
                        api.read.computeIfAbsent(user.id, k -> new HashSet<>()).add(id.trim());
                    }
                }
            }
            return Reply.ok();
        });
        router.on("/image_search/get_dialogue_detail/", req -> api.loggedIn(req, user -> api.dialogue(req)));
    }

    /** The feedback texts received so far, oldest first (for tests). */
    public static List<String> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    /** Whether the user has marked this message read (for tests). */
    public static boolean isRead(int userId, long messageId) {
        return api != null && api.read.getOrDefault(userId, new HashSet<>()).contains(Long.toString(messageId));
    }

    private interface UserHandler {
        Reply handle(User user) throws Exception;
    }

    private Reply loggedIn(Req req, UserHandler handler) throws Exception {
        User user = req.user();
        return user == null ? Reply.loginAgain() : handler.handle(user);
    }

    private Reply changeName(Req req) throws Exception {
        return loggedIn(req, user -> {
            String name = req.param("new_user_name", "").trim();
            if (name.isEmpty() || name.length() > 16) {
                return Reply.status(Reply.BAD_PARAMS, "昵称长度应为1到16个字");
            }
            for (User other : state.users()) {
                if (other != user && name.equals(other.name)) {
                    return Reply.status(NAME_TAKEN, "该昵称已被使用");
                }
            }
            user.name = name;
            return Reply.ok();
        });
    }

    private static Reply changeInfo(User user, Req req) {
        if (req.param("gender") != null) {
            user.gender = req.param("gender");
        } else if (req.param("grade") != null) {
            user.grade = req.param("grade");
        } else if (req.param("identity") != null) {
            user.identity = req.param("identity");
        } else if (req.param("qq") != null) {
            String qq = req.param("qq").trim();
            if (!qq.matches("\\d{5,12}")) {
                return Reply.status(Reply.BAD_PARAMS, "QQ号格式不对");
            }
            user.qq = qq;
        } else if (req.param("birth_date") != null) {
            LocalDate birth;
            try {
                birth = LocalDate.parse(req.param("birth_date"), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                return Reply.status(Reply.BAD_PARAMS, "日期格式不对");
            }
            LocalDate today = LocalDate.now();
            int age = today.getYear() - birth.getYear() - (today.getDayOfYear() < birth.getDayOfYear() ? 1 : 0);
            int m = birth.getMonthValue() - 1;
            String sign = SIGNS[birth.getDayOfMonth() >= SIGN_START[m] ? (m + 1) % 12 : m];
            user.birthDate = req.param("birth_date");
            user.age = Integer.toString(Math.max(age, 0));
            user.constellation = sign;
            JsonObject extra = new JsonObject();
            extra.addProperty("age", user.age);
            extra.addProperty("constellation", sign);
            return Reply.ok(extra);
        } else {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        return Reply.ok();
    }

    private Reply changePhoto(User user, Req req) {
        Req.Part part = req.file("user_photo");
        if (part == null || part.data.length == 0) {
            return Reply.status(Reply.BAD_PARAMS, "没有收到图片");
        }
        String path = "/static/photo/" + user.id + "_" + (++photos) + ".jpg";
        state.putFile(path, part.data, part.contentType);
        user.photoUrl = Req.url(path);
        JsonObject o = new JsonObject();
        o.addProperty("user_photo_url", user.photoUrl);
        return Reply.ok(o);
    }

    /** Follows (or with cancel=1 unfollows) a user; a new follower gets a type 7 message to the other. */
    private Reply follow(User user, Req req) {
        if (TeacherApi.teacher(req.intParam("attentioned_user_id", -1)) != null) {
            return TeacherApi.follow(user, req.intParam("attentioned_user_id", -1), req.intParam("cancel", 0) == 1);
        }
        User other = state.userById(req.intParam("attentioned_user_id", -1));
        if (other == null || other == user) {
            return Reply.status(Reply.BAD_PARAMS, "不能关注该用户");
        }
        if (req.intParam("cancel", 0) == 1) {
            user.following.remove(other.id);
        } else if (user.following.add(other.id)) {
            JsonObject content = new JsonObject();
            content.addProperty("user_id", user.id);
            content.addProperty("user_name", user.name);
            content.addProperty("user_photo_url", user.photoUrl);
            state.addMessage(other.id, 7, content);
        }
        JsonObject o = new JsonObject();
        o.addProperty("relation_type", state.relation(user, other));
        return Reply.ok(o);
    }

    private Reply inviteCode(User user, Req req) {
        String code = req.param("invite_code", "").trim();
        User owner = null;
        for (User other : state.users()) {
            if (code.equalsIgnoreCase(other.inviteCode)) {
                owner = other;
            }
        }
        if (owner == null) {
            return Reply.status(Reply.NOT_FOUND, "邀请码无效");
        }
        if (!user.usedInviteCode.isEmpty()) {
            return Reply.status(CODE_USED, "您已使用过一次邀请码");
        }
        if (owner == user) {
            return Reply.status(CODE_OWN, "不能使用自己的邀请码");
        }
        user.usedInviteCode = owner.inviteCode;
        int bonus = state.data.integer("invite_reward", 0);
        user.accountBalance += bonus;
        owner.accountBalance += bonus;
        JsonObject o = new JsonObject();
        o.addProperty("invite_code", owner.inviteCode);
        return Reply.ok(o);
    }

    /** The tasks of one list in data.json with the user's progress. */
    private JsonArray tasks(User user, String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.data.array(list)) {
            JsonObject spec = e.getAsJsonObject();
            JsonObject task = new JsonObject();
            int sum = spec.get("sum_num").getAsInt();
            int done = Math.min(progress(user, spec.get("kind").getAsString()), sum);
            task.addProperty("task_id", spec.get("task_id").getAsLong());
            task.addProperty("finished_num", done);
            task.addProperty("sum_num", sum);
            task.addProperty("reward", spec.get("reward").getAsInt());
            task.addProperty("task_name", spec.get("task_name").getAsString());
            task.addProperty("task_description", spec.get("task_description").getAsString());
            task.addProperty("status", isClaimed(user, spec, list) ? 3 : done >= sum ? 2 : 1);
            out.add(task);
        }
        return out;
    }

    /** What the user has done towards a task, counted from the account. */
    private int progress(User user, String kind) {
        switch (kind) {
            case "sign_in":
                return 1;
            case "profile":
                return (user.gender.isEmpty() ? 0 : 1) + (user.grade.isEmpty() ? 0 : 1)
                        + (user.birthDate.isEmpty() ? 0 : 1);
            case "invite_code":
                return user.usedInviteCode.isEmpty() ? 0 : 1;
            case "follow":
                return user.following.size();
            default:
                return 0;
        }
    }

    private boolean isClaimed(User user, JsonObject spec, String list) {
        return claimed.getOrDefault(user.id, new HashSet<>()).contains(claimKey(spec, list));
    }

    /**
     * The chat on a post between its author and one answerer (reply_user_id), oldest first, a page
     * at a time: refresh_type 3 the newest page, 1 the page before oldest_comment_id, 2 the page
     * after latest_comment_id. [st, {uid: user}, {user_adopted}, {begin, end}, [comment]], where
     * begin and end count the comments left before and after the page.
     */
    private Reply dialogue(Req req) {
        SquareApi.Post post = SquareApi.store().post(req.longParam("post_id", 0));
        int answerer = req.intParam("reply_user_id", 0);
        if (post == null || state.userById(answerer) == null) {
            return Reply.status(Reply.NOT_FOUND, "对话不存在");
        }
        List<SquareApi.Comment> talk = new ArrayList<>();
        synchronized (SquareApi.store()) {
            for (SquareApi.Comment c : post.comments) {
                if (c.userId == answerer || c.userId == post.userId && c.replyUserId == answerer) {
                    talk.add(c);
                }
            }
        }
        int from = 0;
        int to = talk.size();
        int type = req.intParam("refresh_type", 3);
        if (type == 1) {
            long oldest = req.longParam("oldest_comment_id", 0);
            while (to > 0 && talk.get(to - 1).id >= oldest) {
                to--;
            }
        } else if (type == 2) {
            long latest = req.longParam("latest_comment_id", 0);
            while (from < to && talk.get(from).id <= latest) {
                from++;
            }
            to = Math.min(to, from + SquareApi.PAGE);
        }
        from = type == 2 ? from : Math.max(0, to - SquareApi.PAGE);
        JsonObject users = new JsonObject();
        for (int id : new int[]{post.userId, answerer}) {
            User u = state.userById(id);
            JsonObject o = new JsonObject();
            o.addProperty("user_id", u.id);
            o.addProperty("user_name", u.name);
            o.addProperty("user_photo_url", Req.url(u.photoUrl));
            o.addProperty("user_certify", u.certify);
            users.add(Integer.toString(id), o);
        }
        JsonObject adoption = new JsonObject();
        // QuestionApi's comment_feedback solves the post without keeping whose answer it took, so
        // once solved every chat on the post shows as closed.
        adoption.addProperty("user_adopted", post.solved ? 1 : 0);
        JsonObject pager = new JsonObject();
        pager.addProperty("begin", from);
        pager.addProperty("end", talk.size() - to);
        JsonArray page = new JsonArray();
        for (SquareApi.Comment c : talk.subList(from, to)) {
            page.add(SquareApi.commentJson(state, c));
        }
        return Reply.ok(users, adoption, pager, page);
    }

    private static String claimKey(JsonObject spec, String list) {
        String id = spec.get("task_id").getAsString();
        return list.equals("daily_tasks") ? id + "@" + LocalDate.now() : id;
    }

    private Reply reward(User user, Req req) {
        long id = req.longParam("task_id", -1);
        for (String list : new String[]{"daily_tasks", "novice_tasks"}) {
            for (JsonElement e : state.data.array(list)) {
                JsonObject spec = e.getAsJsonObject();
                if (spec.get("task_id").getAsLong() != id) {
                    continue;
                }
                if (isClaimed(user, spec, list)) {
                    return Reply.status(TASK_REWARDED, "已经领取过了");
                }
                if (progress(user, spec.get("kind").getAsString()) < spec.get("sum_num").getAsInt()) {
                    return Reply.status(TASK_NOT_FINISHED, "任务还没有完成");
                }
                claimed.computeIfAbsent(user.id, k -> new HashSet<>()).add(claimKey(spec, list));
                user.accountBalance += spec.get("reward").getAsInt();
                JsonObject o = new JsonObject();
                o.addProperty("account_balance", user.accountBalance);
                return Reply.ok(o);
            }
        }
        return Reply.status(TASK_NOT_EXIST, "任务不存在");
    }
}
