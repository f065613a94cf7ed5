// Stand-in for the app's backend server: the question square and its discussion boards (posts,
// comments, paging and filters, reports, the flying-info carousel, related users, post changes,
// the lottery's top prizes). Not the real backend.
package afanti.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Posts and comments live in {@link #store()} while the server runs; the data file's "square"
 * holds what an operator puts there at start (its users, top posts, ads, the lottery's prizes).
 */
public final class SquareApi {
    /** Posts a page of the square, the answered list and the related users hold. */
    static final int PAGE = 10;

    /** One post; target 1 a question, 2 a chit-chat ("开小差") post, 4 an ad. */
    public static final class Post {
        public final long id;
        public final int userId;
        public String title;
        public String grade;
        public String subject;
        public int target = 1;
        public int isTop;
        public int reward;
        public boolean solved;
        public boolean closed;
        public final long time;
        /** A path on this server or a URL. */
        public String photoUrl = "/static/img/post_photo.png";
        public JsonObject ad;
        public final List<Integer> referred = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public final List<JsonObject> reports = new ArrayList<>();

        Post(long id, int userId, long time) {
            this.id = id;
            this.userId = userId;
            this.time = time;
        }
    }

    /** One answer on a post, or a reply in a dialogue (replyUserId > 0). */
    public static final class Comment {
        public final long id;
        public final int userId;
        public final String content;
        public final int replyUserId;
        public final String imageUrls;
        public final String audios;
        public final long time;

        Comment(long id, int userId, String content, int replyUserId, String imageUrls, String audios, long time) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.replyUserId = replyUserId;
            this.imageUrls = imageUrls;
            this.audios = audios;
            this.time = time;
        }
    }

    /** The posts of a running server. */
    public static final class Store {
        private final State state;
        private final Map<Long, Post> posts = new LinkedHashMap<>();
        private long nextPostId = 1001;
        private long nextCommentId = 1;

        Store(State state) {
            this.state = state;
        }

        /** Adds a post by author now, as a post submitted by the app would appear. */
        public synchronized Post addPost(User author, String title, String grade, String subject, int target) {
            Post post = new Post(nextPostId++, author.id, System.currentTimeMillis());
            post.title = title;
            post.grade = grade;
            post.subject = subject;
            post.target = target;
            posts.put(post.id, post);
            author.postNum++;
            return post;
        }

        public synchronized Comment addComment(Post post, User author, String content, int replyUserId,
                String imageUrls, String audios) {
            Comment comment = new Comment(nextCommentId++, author.id, content, replyUserId, imageUrls, audios,
                    System.currentTimeMillis());
            post.comments.add(comment);
            if (replyUserId <= 0) {
                author.participatedPostNum++;
            }
            return comment;
        }

        public synchronized Post post(long id) {
            return posts.get(id);
        }

        /** Newest first. */
        public synchronized List<Post> posts() {
            List<Post> out = new ArrayList<>(posts.values());
            java.util.Collections.reverse(out);
            return out;
        }
    }

    private static Store store;

    private SquareApi() {
    }

    /** The posts of the running server, for tests and the other areas. */
    public static Store store() {
        return store;
    }

    static void register(Router router) {
        State state = router.state();
        store = new Store(state);
        load(state, store);
        router.on("/image_search/get_posts/", req -> getPosts(state, req));
        router.on("/post/get_answered_posts/", req -> answeredPosts(state, req));
        router.on("/post/get_flying_info/", req -> flyingInfo(state));
        router.on("/image_search/get_post/", req -> {
            Post post = store.post(req.longParam("post_id", 0));
            return post == null ? Reply.status(Reply.NOT_FOUND, "题目不存在") : Reply.ok(postJson(state, post));
        });
        router.on("/image_search/get_post_comments/", req -> comments(state, req, "type", "oldest_comment_id"));
        router.on("/image_search/get_comments_by_user/", req -> comments(state, req, "refresh_type",
                "latest_comment_id"));
        router.on("/image_search/submit_comment/", req -> submitComment(state, req));
        router.on("/image_search/submit_comment_for_dialogue/", req -> submitComment(state, req));
        router.on("/image_search/comment_report/", req -> report(req));
        router.on("/get_related_users/", req -> relatedUsers(state, req));
        router.on("/image_search/modify_post/", req -> modifyPost(state, req));
        router.on("/get_top_prize/", req -> topPrizes(state));
        router.onPrefix("/post/share/", req -> sharePage(req));
    }

    /** The page a shared top post links to: /post/share/ID/. */
    private static Reply sharePage(Req req) {
        String id = req.path().substring("/post/share/".length()).replace("/", "");
        Post post = id.matches("\\d+") ? store.post(Long.parseLong(id)) : null;
        if (post == null || post.isTop != 1) {
            return Reply.notFound();
        }
        return Reply.text("<html><body><h3>" + post.title.replace("<", "&lt;") + "</h3></body></html>",
                "text/html; charset=utf-8");
    }

    /** The ten largest prizes of the data file's "square" "top_prizes", largest first. */
    private static Reply topPrizes(State state) {
        JsonObject square = state.data.object("square");
        List<JsonObject> prizes = new ArrayList<>();
        if (square != null && square.has("top_prizes")) {
            square.getAsJsonArray("top_prizes").forEach(e -> prizes.add(e.getAsJsonObject()));
        }
        prizes.sort((a, b) -> new java.math.BigDecimal(b.get("total_value").getAsString())
                .compareTo(new java.math.BigDecimal(a.get("total_value").getAsString())));
        JsonArray out = new JsonArray();
        prizes.stream().limit(10).forEach(out::add);
        return Reply.ok(out);
    }

    /**
     * The data file's "square": {"users": [{"user_name", "user_id"?}], "posts": [{"user": index, ...}]};
     * a user_id names an account the app knows by its id (1184404, whose posts are the official notices).
     */
    private static void load(State state, Store store) {
        JsonObject square = state.data.object("square");
        if (square == null) {
            return;
        }
        List<User> users = new ArrayList<>();
        for (JsonElement e : square.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User user = o.has("user_id") ? state.createOperator(o.get("user_id").getAsInt())
                    : state.createUser(null, null);
            user.name = o.get("user_name").getAsString();
            // The port is not known yet while the server registers its areas.
            user.photoUrl = "/static/img/avatar_default.png";
            users.add(user);
        }
        for (JsonElement e : square.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post post = store.addPost(users.get(o.get("user").getAsInt()), str(o, "post_title"), str(o, "grade"),
                    str(o, "subject"), o.has("post_target") ? o.get("post_target").getAsInt() : 1);
            post.isTop = o.has("is_top") ? o.get("is_top").getAsInt() : 0;
            post.ad = o.has("post_ad") ? o.getAsJsonObject("post_ad") : null;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /**
     * type 1 the first page (top posts first), 2 the page after oldest_post_id; filtered by grade,
     * subject ("所有年级"/"所有学科" for all), post_district (1 square, 2 chit-chat), given_user_id
     * with post_type (1 asked, 2 answered) and friend_post (posts of the users one follows).
     */
    private static Reply getPosts(State state, Req req) {
        User viewer = req.user();
        int type = req.intParam("type", 1);
        long oldest = type == 2 ? req.longParam("oldest_post_id", 0) : 0;
        String grade = req.param("grade", "所有年级");
        String subject = req.param("subject", "所有学科");
        int district = req.intParam("post_district", 0);
        int givenUser = req.intParam("given_user_id", 0);
        int postType = req.intParam("post_type", 0);
        boolean friends = req.intParam("friend_post", 0) == 1;
        if (friends && viewer == null) {
            return Reply.loginAgain();
        }
        List<JsonObject> top = new ArrayList<>();
        JsonArray page = new JsonArray();
        for (Post post : store.posts()) {
            boolean spam = post.target == 2;
            if ((district == 2) != spam
                    || !grade.equals("所有年级") && !grade.equals(post.grade)
                    || !subject.equals("所有学科") && !subject.equals(post.subject)
                    || givenUser > 0 && !(postType == 2 ? answeredBy(post, givenUser) : post.userId == givenUser)
                    || friends && !viewer.following.contains(post.userId)
                    || (givenUser > 0 || friends) && post.target == 4) {
                continue;
            }
            if (post.isTop == 1 && district != 2 && givenUser == 0 && !friends) {
                if (type == 1) {
                    top.add(postJson(state, post));
                }
            } else if ((oldest == 0 || post.id < oldest) && page.size() < PAGE) {
                page.add(postJson(state, post));
            }
        }
        JsonArray out = new JsonArray();
        top.forEach(out::add);
        out.addAll(page);
        return Reply.ok(out);
    }

    private static boolean answeredBy(Post post, int userId) {
        for (Comment c : post.comments) {
            if (c.userId == userId && c.replyUserId <= 0) {
                return true;
            }
        }
        return false;
    }

    /** Questions with at least one answer, after last_post_id; {"status":0,"data":[...]}. */
    private static Reply answeredPosts(State state, Req req) {
        long last = req.longParam("last_post_id", 0);
        JsonArray data = new JsonArray();
        for (Post post : store.posts()) {
            if (post.target == 1 && !post.comments.isEmpty() && (last == 0 || post.id < last) && data.size() < PAGE) {
                data.add(postJson(state, post));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.add("data", data);
        return Reply.json(o);
    }

    /** Each answered question as a seek/answer pair, the question's first answer beside it. */
    private static Reply flyingInfo(State state) {
        JsonArray data = new JsonArray();
        for (Post post : store.posts()) {
            Comment answer = null;
            for (Comment c : post.comments) {
                if (answer == null && c.replyUserId <= 0 && c.userId != post.userId) {
                    answer = c;
                }
            }
            if (post.target != 1 || answer == null || data.size() >= PAGE) {
                continue;
            }
            User asker = state.userById(post.userId);
            User answerer = state.userById(answer.userId);
            JsonObject seek = new JsonObject();
            seek.addProperty("photo_url", Req.url(asker.photoUrl));
            seek.addProperty("user_id", asker.id);
            seek.addProperty("user_name", asker.name);
            seek.addProperty("user_certify", asker.certify);
            seek.addProperty("user_star", asker.star);
            seek.addProperty("siyecao_url", "");
            seek.addProperty("content", post.title);
            seek.addProperty("highlight_content", "<font color=\"#2F80ED\">" + asker.name + "</font>问：" + post.title);
            seek.addProperty("time_str", timeString(post.time));
            JsonObject ans = new JsonObject();
            ans.addProperty("adopted_status", post.solved ? 1 : 0);
            ans.addProperty("photo_url", Req.url(answerer.photoUrl));
            ans.addProperty("user_id", answerer.id);
            ans.addProperty("user_name", answerer.name);
            ans.addProperty("content", answer.content);
            ans.addProperty("highlight_content", "<font color=\"#27AE60\">" + answerer.name + "</font>答：" + answer.content);
            ans.addProperty("gold_teacher", answerer.userType == 20 ? 1 : 0);
            JsonObject pair = new JsonObject();
            pair.add("seek_info", seek);
            pair.add("answer_info", ans);
            data.add(pair);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.add("data", data);
        return Reply.json(o);
    }

    /**
     * A post's answers, newest first, ten a page: typeKey 2 asks for the page older than the id
     * in cursorKey (the last one the app holds), anything else for the first page.
     */
    private static Reply comments(State state, Req req, String typeKey, String cursorKey) {
        Post post = store.post(req.longParam("post_id", 0));
        if (post == null) {
            return Reply.status(Reply.NOT_FOUND, "题目不存在");
        }
        long before = req.intParam(typeKey, 1) == 2 ? req.longParam(cursorKey, 0) : 0;
        JsonArray out = new JsonArray();
        for (int i = post.comments.size() - 1; i >= 0; i--) {
            Comment c = post.comments.get(i);
            if ((before == 0 || c.id < before) && out.size() < PAGE) {
                out.add(commentJson(state, c));
            }
        }
        return Reply.ok(out);
    }

    /** Multipart: post_id, comment_content, image part named by image_names, audios "name,seconds". */
    private static Reply submitComment(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        Post post = store.post(req.longParam("post_id", 0));
        if (post == null) {
            return Reply.status(Reply.NOT_FOUND, "题目不存在");
        }
        String content = req.param("comment_content", "").trim();
        String imageName = req.param("image_names", "");
        Req.Part image = imageName.isEmpty() ? null : req.file(imageName);
        String audios = req.param("audios", "");
        Req.Part audio = audios.isEmpty() ? null : req.file(audios.split(",")[0]);
        if (content.isEmpty() && image == null && audio == null) {
            return Reply.status(Reply.BAD_PARAMS, "回答内容不能为空");
        }
        String imageUrl = "";
        if (image != null) {
            imageUrl = "/uploads/comment/" + state.randomHex(8) + ".jpg";
            state.putFile(imageUrl, image.data, image.contentType);
            imageUrl = Req.url(imageUrl);
        }
        String audioInfo = "";
        if (audio != null) {
            String path = "/uploads/audio/" + state.randomHex(8) + ".amr";
            state.putFile(path, audio.data, "audio/amr");
            audioInfo = Req.url(path) + "," + (audios.contains(",") ? audios.split(",")[1] : "0");
        }
        Comment comment = store.addComment(post, user, content, req.intParam("replied_user_id", 0), imageUrl,
                audioInfo);
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", comment.id);
        return Reply.ok(o);
    }

    private static Reply report(Req req) {
        Post post = store.post(req.longParam("post_id", 0));
        String type = req.param("report_type", "");
        if (post == null) {
            return Reply.status(Reply.NOT_FOUND, "题目不存在");
        }
        if (type.isEmpty()) {
            return Reply.status(Reply.BAD_PARAMS, "请选择举报原因");
        }
        JsonObject o = new JsonObject();
        o.addProperty("report_type", type);
        o.addProperty("post_comment_id", req.longParam("post_comment_id", 0));
        o.addProperty("reply_user_id", req.intParam("reply_user_id", 0));
        o.addProperty("reporter", req.user() == null ? 0 : req.user().id);
        post.reports.add(o);
        return Reply.ok();
    }

    /** relationship_type 1 the users other_user_id (or I) follow, 2 its fans; paged by last_user_id. */
    private static Reply relatedUsers(State state, Req req) {
        User viewer = req.user();
        int otherId = req.intParam("other_user_id", 0);
        User of = otherId > 0 ? state.userById(otherId) : viewer;
        if (of == null) {
            return otherId > 0 ? Reply.status(Reply.NOT_FOUND, "用户不存在") : Reply.loginAgain();
        }
        int last = req.intParam("last_user_id", 0);
        boolean fans = req.intParam("relationship_type", 1) == 2;
        JsonArray out = new JsonArray();
        for (User u : state.users()) {
            boolean related = fans ? u.following.contains(of.id) : of.following.contains(u.id);
            if (related && (last == 0 || u.id > last) && out.size() < PAGE) {
                out.add(u.toJson(state, viewer));
            }
        }
        return Reply.ok(out);
    }

    /**
     * The owner changes the title, asks friends ("#id#id") and raises the reward, paid from the
     * balance; 18 with the post as it stands when the reward would go down.
     */
    private static Reply modifyPost(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        Post post = store.post(req.longParam("post_id", 0));
        if (post == null || post.userId != user.id) {
            return Reply.status(Reply.NOT_FOUND, "题目不存在");
        }
        int reward = req.intParam("reward", post.reward);
        if (reward < post.reward) {
            JsonObject now = new JsonObject();
            now.addProperty("post_title", post.title);
            now.addProperty("reward", post.reward);
            now.addProperty("referred_users", referredJson(state, post));
            return Reply.status(18, "悬赏只能增加", now);
        }
        if (reward - post.reward > user.accountBalance) {
            return Reply.status(Reply.SYSTEM_ERROR, "学币不足");
        }
        user.accountBalance -= reward - post.reward;
        post.reward = reward;
        post.title = req.param("title", post.title);
        for (String id : req.param("seek_help", "").split("#")) {
            if (!id.isEmpty() && state.userById(Integer.parseInt(id)) != null
                    && !post.referred.contains(Integer.parseInt(id))) {
                post.referred.add(Integer.parseInt(id));
            }
        }
        return Reply.ok();
    }

    private static String referredJson(State state, Post post) {
        JsonArray out = new JsonArray();
        for (int id : post.referred) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", id);
            o.addProperty("user_name", state.userById(id).name);
            out.add(o);
        }
        return out.toString();
    }

    /** A post as the app reads it. */
    public static JsonObject postJson(State state, Post post) {
        JsonObject o = new JsonObject();
        o.addProperty("post_id", post.id);
        o.addProperty("post_target", post.target);
        if (post.ad != null) {
            JsonObject ad = post.ad.deepCopy();
            for (String key : new String[] {"icon_url", "image_url", "target_url"}) {
                ad.addProperty(key, Req.url(str(ad, key)));
            }
            o.add("post_ad", ad);
            return o;
        }
        User user = state.userById(post.userId);
        o.addProperty("user_id", user.id);
        o.addProperty("user_name", user.name);
        o.addProperty("user_photo_url", Req.url(user.photoUrl));
        o.addProperty("user_certify", user.certify);
        o.addProperty("user_star", user.star);
        o.addProperty("thumbnail_url", Req.url(post.photoUrl));
        o.addProperty("photo_url", Req.url(post.photoUrl));
        o.addProperty("post_title", post.title);
        o.addProperty("publish_time", timeString(post.time));
        o.addProperty("publish_time_int", post.time / 1000);
        o.addProperty("comment_num", post.comments.size());
        o.addProperty("grade", post.grade);
        o.addProperty("subject", post.subject);
        // The app reads 0 as solved.
        o.addProperty("status", post.solved ? 0 : 1);
        o.addProperty("reward", post.reward);
        o.addProperty("is_top", post.isTop);
        // Top posts can be shared; their page is served here.
        o.addProperty("shared_url", post.isTop == 1 ? Req.url("/post/share/" + post.id + "/") : "");
        o.addProperty("image_ratio", "{\"width\":400,\"height\":300}");
        o.addProperty("referred_users", referredJson(state, post));
        return o;
    }

    static JsonObject commentJson(State state, Comment c) {
        User user = state.userById(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", user.id);
        o.addProperty("user_name", user.name);
        o.addProperty("user_photo_url", Req.url(user.photoUrl));
        o.addProperty("user_certify", user.certify);
        o.addProperty("user_star", user.star);
        o.addProperty("comment_id", c.id);
        o.addProperty("image_thumbnail_urls", c.imageUrls);
        o.addProperty("image_urls", c.imageUrls);
        o.addProperty("comment_content", c.content);
        o.addProperty("comment_time", timeString(c.time));
        o.addProperty("audios", c.audios);
        User replied = c.replyUserId > 0 ? state.userById(c.replyUserId) : null;
        if (replied != null) {
            o.addProperty("reply_user_id", replied.id);
            o.addProperty("reply_user_name", replied.name);
        }
        return o;
    }

    private static String timeString(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }
}
