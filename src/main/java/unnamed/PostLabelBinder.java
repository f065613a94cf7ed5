/*
 * Builds the short grade and subject label for a search result or post and writes it into a
 * TextView, using Html.fromHtml to colour the subject and the correction marker orange. The static
 * tables map tag or subject strings to drawables, but here they serve only as membership tests
 * that decide visibility or blanking. Both binders return silently on a null item and otherwise
 * overwrite the view's text.
 */
package unnamed;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import java.util.HashMap;
import java.util.Map;

/**
 * Set tags for posts
 */
public class PostLabelBinder {
    /**
     * Known filtered tags: a tag found here makes the question label visible in the fallback path
     * of bindQuestionLabel, and in bindPostTitle only a tag missing here can be blanked as a
     * placeholder.
     */
    private static final Map<String, Integer> filteredTagMap = new HashMap<String, Integer>() {
        {
            put("冲刺", R.drawable.confusion);
            put("提高", R.drawable.evaluation);
            put("国际班", R.drawable.international);
            put("尖子班", R.drawable.child);
            put("压轴题", R.drawable.question);
            put("尖端班", R.drawable.top);
            put("实验班", R.drawable.lab);
            put("拔高", R.drawable.pull_up);
            put("压轴", R.drawable.last);
            put("提分", R.drawable.pull_up);
            put("秒杀", R.drawable.boom);
            put("战斗机", R.drawable.fighter);
            put("冲刺名校", R.drawable.school);
            put("强化", R.drawable.pull_up);
            put("口语", R.drawable.spoken);
            put("训练", R.drawable.sharpen);
            put("精品课", R.drawable.high_quality);
        }
    };

    private static final Map<String, Integer> extraTagMap = new HashMap<String, Integer>() {
        {
            put("错题本", R.drawable.wrongbook);
            put("学案", R.drawable.learningcase);
        }
    };

    /**
     * Subjects recognised by bindQuestionLabel: a subject found here makes the label visible, and
     * any other non-null subject makes it invisible.
     */
    private static final Map<String, Integer> subjectTagMap = new HashMap<String, Integer>() {
        {
            put("语文", R.drawable.chinese);
            put("英语", R.drawable.english);
            put("数学", R.drawable.math);
            put("物理", R.drawable.physics);
            put("化学", R.drawable.chemistry);
            put("生物", R.drawable.biology);
            put("生物", R.drawable.biology);
            put("历史", R.drawable.history);
            put("地理", R.drawable.geography);
            put("科学", R.drawable.science);
        }
    };

    /**
     * Grade is dropped for correction posts, so a post with grade G, subject S and target 3 yields
     * the coloured S, a space, then the coloured marker, while other items yield G, a space and
     * the coloured S. Visibility changes only when subject is non-null or in the empty-label
     * fallback; otherwise the view keeps its earlier visibility.
     */
    public static void bindQuestionLabel(TextView questionLabel, SearchResultItem askable, int setVisibility) {
        if (null == askable) {
            return;
        }

        // post target 3 marks a homework-correction post
        boolean isHomeworkCorrect = false;
        if (askable instanceof Post && ((Post) askable).getPostTarget() == 3) {
            isHomeworkCorrect = true;
        }

        String grade = askable.getGrade();
        String subject = askable.getSubject();
        StringBuilder labelText = new StringBuilder();
        // add grade
        if (grade != null && !isHomeworkCorrect) {
            labelText.append(grade).append(" ");
        }
        // add subject
        if (subject != null) {
            labelText.append("<font color=\"#eb9911\">" + subject + "</font>");
            if (subjectTagMap.get(subject) != null) {
                questionLabel.setVisibility(View.VISIBLE);
            } else {
                questionLabel.setVisibility(View.INVISIBLE);
            }
        }
        // add correct hw
        if (labelText.length() > 0 && isHomeworkCorrect) {
            labelText.append(" ");
        }
        if (isHomeworkCorrect) {
            labelText.append("<font color=\"#eb9911\">批改</font>");
        }
        if (labelText.length() > 0) {
            questionLabel.setText(Html.fromHtml(new String(labelText)));
        } else {
            // With nothing to show, type 2 items are treated as posts and their filtered tag is
            // shown as plain text; a tag missing from filteredTagMap leaves visibility unchanged.
            if (askable.getAskableType() == 2) {
                if (((Post) askable).getFilteredTag() != null) {
                    Logger.debug("TagSetter", "filtered tag is " + ((Post) askable).getFilteredTag());
                    questionLabel.setText(((Post) askable).getFilteredTag());
                    if (filteredTagMap.get(((Post) askable).getFilteredTag()) != null) {
                        questionLabel.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // hide the tag
                questionLabel.setVisibility(View.INVISIBLE);
            }
        }

    }

    public static void bindPostTitle(TextView postSubject, Post post, int setVisibility) {
        if (null == post) {
            return;
        }
        // Grade and subject are both required for the HTML title; a correction post shows only the
        // subject and the marker, without the grade.
        if (post.getGrade() != null && post.getSubject() != null) {
            if (post.getPostTarget() == 3) {
                postSubject.setText(Html.fromHtml(post.getSubject()
                        + " <font color=\"#eb9911\">批改</font>"));
            } else {
                postSubject.setText(Html.fromHtml(post.getGrade()
                        + " <font color=\"#eb9911\">" + post.getSubject() + "</font>"));
            }
        } else if (post.getFilteredTag() != null) {
            postSubject.setText(post.getFilteredTag());
            if (filteredTagMap.get(post.getFilteredTag()) == null) {
                if (post.getFilteredTag().equals("未知标签") || post.getFilteredTag().equals("请选择标签")) {
                    postSubject.setText(" ");
                }
            }
        } else {
            postSubject.setText(" ");
        }

        // Target 4 overrides every branch above with the grade alone.
        if (post.getPostTarget() == 4) {
            postSubject.setText(post.getGrade());
        }
    }
}
