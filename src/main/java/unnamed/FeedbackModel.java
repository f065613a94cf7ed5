/*
 * Holds one answer-feedback report: an image search id, an optional question id, a feedback type,
 * and an opp tag and content. getUrl points at the answer feedback endpoint. The five-argument
 * constructor sets the question id, the four-argument one leaves it null, and the empty
 * constructor leaves every field at its default. Given to GsonRequest as a payload, each declared
 * field name, such as image_search_id, becomes a form key, so renaming a field renames the param
 * that is sent.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class FeedbackModel extends BaseRequest {
    private String question_id;
    private long image_search_id;
    private int feedback_type;
    private String opp_tag;
    private String opp_content;

    public long getImageSearchId() {
        return image_search_id;
    }

    public void setFeedbackType(int type) {
        this.feedback_type = type;
    }

    public void setImageSearchId(long id) {
        this.image_search_id = id;
    }

    public int getFeedbackType() {
        return feedback_type;
    }

    public FeedbackModel(long image_search_id, int feedback_type, String opp_tag, String opp_content) {
        this.image_search_id = image_search_id;
        this.feedback_type = feedback_type;
        this.opp_tag = opp_tag;
        this.opp_content = opp_content;
    }

    public FeedbackModel(long image_search_id, String question_id, int feedback_type, String opp_tag, String opp_content) {
        this.image_search_id = image_search_id;
        this.question_id = question_id;
        this.feedback_type = feedback_type;
        this.opp_tag = opp_tag;
        this.opp_content = opp_content;
    }

    @Override
    public String getUrl() {
        return ObtezoUtils.ANSWER_FEEDBACK_URL;
    }

    public void setOppTag(String tag) {
        this.opp_tag = tag;
    }

    public void setOppContent(String content) {
        this.opp_content = content;
    }

    public String getOppTag() {
        return opp_tag;
    }

    public String getOppContent() {
        return opp_content;
    }

    public String getQuestionId() {
        return question_id;
    }

    public void setQuestionId(String questionId) {
        this.question_id = questionId;
    }

    @Override
    public String toString() {
        return "image_search_id = " + image_search_id
                + " question_id = " + question_id
                + " feedback_type = " + feedback_type
                + " opp_tag = " + opp_tag
                + " opp_content = " + opp_content;
    }

    public FeedbackModel() {
    }
}
