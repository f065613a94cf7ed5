// Stand-in for the app's backend server: area C's photo questions (submit a photo and get its
// answer, poll for answers, rate an answer, post a question to the square, accept an answer). The question bank is the "question_bank" list of the
// data file. Not the real backend.
package afanti.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Each photo is stored and looked up in the bank by its content. The app crops and re-encodes
 * every photo before it sends it, so the bytes of one page never come twice the same; the key is
 * a hash of the decoded pixels instead (their mean colour, in steps of {@link #STEP}), which the
 * crop and the JPEG coding keep. A photo whose key no bank entry has is answered "not found".
 * A bank entry without an answer yet is a question handed to a teacher: its searches stay pending
 * (is_figured_out 2, the app polls) until {@link #answer} gives it the teacher's answer.
 */
public final class QuestionApi {
    /** answer_feedback: the answer was rated already. */
    static final int ALREADY_RATED = 29;
    /** Colour steps of the content key: channels that differ by less fall together. */
    private static final int STEP = 32;

    /** image_search_id → the search: its key, image URL and the answer part the app reads. */
    private static final Map<Long, JsonObject> searches = new HashMap<>();
    private static final Set<String> ratings = new HashSet<>();
    /** Answers teachers wrote for bank entries that had none, by the entry's image path. */
    private static final Map<String, String> teacherAnswers = new HashMap<>();
    private static long nextSearchId = 5001;

    private QuestionApi() {
    }

    static void register(Router router) {
        State state = router.state();
        router.on("/image_search/submit_image_and_get_result/", req -> submit(state, req));
        router.on("/image_search/get_image_search_result/", req -> results(state, req));
        router.on("/image_search/answer_feedback/", QuestionApi::feedback);
        router.on("/image_search/afantix_statistic/", req -> Reply.ok());
        router.on("/image_search/submit_post/", req -> submitPost(state, req, false));
        router.on("/image_search/direct_submit_post/", req -> submitPost(state, req, true));
        router.on("/image_search/comment_feedback/", req -> accept(state, req));
    }

    /** A teacher answers the bank question with this image path; its pending searches get it when polled. */
    public static synchronized void answer(String image, String answerHtml) {
        teacherAnswers.put(image, answerHtml);
    }

    /** The stored search (answer part plus "image_key" and "image_url"), or null; for tests. */
    public static synchronized JsonObject search(long imageSearchId) {
        return searches.get(imageSearchId);
    }

    /**
     * pic (multipart), image_name, third_part_push_id. The body starts with one status character,
     * '1' when the bank answers the photo, '2' when its bank question waits for a teacher, '0' otherwise, then
     * [st, {image_search_id, shared_url, image_url}, {image_search_id, is_figured_out, ...}].
     */
    private static synchronized Reply submit(State state, Req req) {
        Req.Part pic = req.file("pic");
        String key = pic == null ? null : contentKey(pic.data);
        if (key == null) {
            return Reply.text("0" + Reply.GSON.toJson(Reply.statusObject(Reply.BAD_PARAMS, "图片无法识别")),
                    "application/json; charset=utf-8");
        }
        long id = nextSearchId++;
        String imagePath = "/static/question/" + id + ".jpg";
        state.putFile(imagePath, pic.data, "image/jpeg");
        JsonObject upload = new JsonObject();
        upload.addProperty("image_search_id", id);
        upload.addProperty("shared_url", Req.url("/image_search/share/" + id + "/"));
        upload.addProperty("image_url", Req.url(imagePath));

        JsonObject answer = answerPart(state, id, key);
        JsonObject stored = answer.deepCopy();
        stored.addProperty("image_key", key);
        stored.addProperty("image_url", Req.url(imagePath));
        searches.put(id, stored);
        int figuredOut = answer.get("is_figured_out").getAsInt();
        if (figuredOut == 1) {
            state.putFile("/image_search/share/" + id + "/",
                    answer.get("answer_html_content").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    "text/html; charset=utf-8");
        }
        com.google.gson.JsonArray reply = new com.google.gson.JsonArray();
        reply.add(Reply.statusObject(Reply.OK, ""));
        reply.add(upload);
        reply.add(answer);
        String body = Reply.GSON.toJson(reply);
        return Reply.text(figuredOut + body,
                "application/json; charset=utf-8");
    }

    /**
     * submit_post (image_search_id of a search) or direct_submit_post (pic): title, grade, subject,
     * reward, target, seek_help ("#id#id" friends asked). The question joins the square as the
     * user's post, its reward paid from the balance: [st, {post_id}]; 6 when the balance is short.
     * A question for a teacher (is_free 0 with a cost_flag) is paid first by MoneyApi.paySeek.
     */
    private static synchronized Reply submitPost(State state, Req req, boolean direct) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        String photo;
        if (direct) {
            Req.Part pic = req.file("pic");
            if (pic == null) {
                return Reply.status(Reply.BAD_PARAMS, "请上传图片");
            }
            photo = "/uploads/post/" + state.randomHex(8) + ".jpg";
            state.putFile(photo, pic.data, "image/jpeg");
        } else {
            long id = req.longParam("image_search_id", -1);
            if (!searches.containsKey(id)) {
                return Reply.status(Reply.NOT_FOUND, "题目不存在");
            }
            photo = "/static/question/" + id + ".jpg";
        }
        int reward = Math.max(0, req.intParam("reward", 0));
        if (reward > user.accountBalance) {
            return Reply.status(6, "余额不足");
        }
        if (req.intParam("is_free", 1) == 0 && req.intParam("cost_flag", 0) != 0) {
            Reply refused = MoneyApi.paySeek(state, user, req.intParam("coupon_id", 0), req.intParam("cost_flag", 0));
            if (refused != null) {
                return refused;
            }
        }
        user.accountBalance -= reward;
        SquareApi.Post post = SquareApi.store().addPost(user, req.param("title", ""), req.param("grade", ""),
                req.param("subject", ""), req.intParam("target", 1));
        post.reward = reward;
        post.photoUrl = photo;
        for (String friend : req.param("seek_help", "").split("#")) {
            if (friend.matches("\\d+") && state.userById(Integer.parseInt(friend)) != null) {
                post.referred.add(Integer.parseInt(friend));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("post_id", post.id);
        return Reply.ok(out);
    }

    /**
     * comment_feedback: the post's owner accepts an answer (comment_id, or the answer of
     * reply_user_id), feedback 1. The post is solved and its reward goes to the answer's author:
     * [st, {in_my_notebook}]; 2 when the post is solved already.
     */
    private static synchronized Reply accept(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        SquareApi.Post post = SquareApi.store().post(req.longParam("post_id", 0));
        if (post == null || post.userId != user.id) {
            return Reply.status(Reply.NOT_FOUND, "题目不存在");
        }
        if (post.solved) {
            return Reply.status(Reply.BAD_PARAMS, "已经采纳过了");
        }
        long commentId = req.longParam("comment_id", 0);
        int replier = req.intParam("reply_user_id", 0);
        SquareApi.Comment answer = null;
        for (SquareApi.Comment c : post.comments) {
            if (commentId > 0 ? c.id == commentId : c.userId == replier && c.replyUserId <= 0) {
                answer = c;
            }
        }
        if (answer == null || answer.userId == user.id) {
            return Reply.status(Reply.NOT_FOUND, "回答不存在");
        }
        post.solved = true;
        state.userById(answer.userId).accountBalance += post.reward;
        JsonObject out = new JsonObject();
        out.addProperty("in_my_notebook", 0);
        return Reply.ok(out);
    }

    /** image_search_ids "11#12#": [st, [answer part of each known id]], looked up in the bank again. */
    private static synchronized Reply results(State state, Req req) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String piece : req.param("image_search_ids", "").split("#")) {
            try {
                JsonObject stored = searches.get(Long.parseLong(piece.trim()));
                if (stored != null) {
                    list.add(answerPart(state, stored.get("image_search_id").getAsLong(),
                            stored.get("image_key").getAsString()));
                }
            } catch (NumberFormatException e) {
                // not an id: skipped
            }
        }
        return Reply.ok(list);
    }

    /**
     * image_search_id, feedback_type (1 like, 2 not), opp_tag, opp_content: {status, message};
     * one rating per install and question, 29 for a second one, 4 for an unknown question.
     */
    private static synchronized Reply feedback(Req req) {
        long id = req.longParam("image_search_id", -1);
        JsonObject out = new JsonObject();
        if (!searches.containsKey(id)) {
            out.addProperty("status", Reply.NOT_FOUND);
            out.addProperty("message", "题目不存在");
        } else if (!ratings.add(req.param("install_id", "") + "/" + id)) {
            out.addProperty("status", ALREADY_RATED);
            out.addProperty("message", "已经评价过了");
        } else {
            JsonObject stored = searches.get(id);
            stored.addProperty("feedback_type", req.intParam("feedback_type", 2));
            stored.addProperty("opp_tag", req.param("opp_tag", ""));
            stored.addProperty("opp_content", req.param("opp_content", ""));
            out.addProperty("status", Reply.OK);
            out.addProperty("message", "感谢反馈");
        }
        return Reply.json(out);
    }

    /**
     * The answer part for the bank entry with this key: is_figured_out 1 with its answer, 2 while it
     * waits for a teacher's answer, 0 ("not found") for a key no entry has.
     */
    private static JsonObject answerPart(State state, long id, String key) {
        JsonObject entry = null;
        for (JsonElement e : state.data.array("question_bank")) {
            JsonObject candidate = e.getAsJsonObject();
            State.StoredFile image = state.file(candidate.get("image").getAsString());
            if (image != null && key.equals(contentKey(image.data))) {
                entry = candidate;
                break;
            }
        }
        String html = entry == null ? "" : entry.has("answer_html_content")
                ? entry.get("answer_html_content").getAsString()
                : teacherAnswers.getOrDefault(entry.get("image").getAsString(), "");
        JsonObject answer = new JsonObject();
        answer.addProperty("image_search_id", id);
        answer.addProperty("is_figured_out", entry == null ? 0 : html.isEmpty() ? 2 : 1);
        answer.addProperty("cost_time", entry == null ? 0 : entry.get("cost_time").getAsInt());
        for (String field : new String[]{"subject", "grade", "knowledge_point", "abstract"}) {
            answer.addProperty(field, entry == null ? "" : entry.get(field).getAsString());
        }
        answer.addProperty("recognized_tag", 0);
        answer.addProperty("enabled_to_square", 1);
        answer.addProperty("in_my_notebook", 0);
        answer.addProperty("answer_html_content", html);
        answer.addProperty("show_guide", 0);
        return answer;
    }

    /** The mean colour of the decoded image in steps of STEP, e.g. "1-3-6"; null if it is no image. */
    static String contentKey(byte[] data) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
        if (image == null || image.getWidth() == 0 || image.getHeight() == 0) {
            return null;
        }
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int y = 0; y < image.getHeight(); y += Math.max(1, image.getHeight() / 64)) {
            for (int x = 0; x < image.getWidth(); x += Math.max(1, image.getWidth() / 64)) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
                n++;
            }
        }
        return Math.round((float) r / n / STEP) + "-" + Math.round((float) g / n / STEP) + "-"
                + Math.round((float) b / n / STEP);
    }
}
