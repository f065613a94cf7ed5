/*
 * Puts a Question, a Post or both into an Intent as extras under "QUESTION_ID", "QUESTION" and
 * "POST", then broadcasts it. Every send goes through sendIntent, which sets ACTION_ANSWER_GOT, so
 * one receiver gets all three kinds and must tell them apart by which extras are present.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

/**
 * 发广播的类。接收广播的Context需要自己判断是不是自己要的广播。
 */
public class BroadcastSender {
    public static final String ACTION_ANSWER_GOT = "com.obtezo.zuoyeshenqi.afanti.ANSWER_GOT";
    public static final String ACTION_PRE_GET_ANSWER = "com.obtezo.zuoyeshenqi.afanti.PRE_GET_ANSWER";

    public static void sendQuestionBroadcast(final Question question,
                                             final Context context) {
        Intent intent = new Intent();
        // The question must be non-null; its search-result ID is sent alongside the full object.
        intent.putExtra("QUESTION_ID", question.getSearchResultQuestionId());
        intent.putExtra("QUESTION", question);
        intent.setAction(ACTION_ANSWER_GOT);
        sendIntent(intent, context);
    }

    public static void sendQuestionPostBroadcast(final Question question,
                                                 final Post post, final Context context) {
        // No action is set here because sendIntent always sets it.
        Intent intent = new Intent();
        intent.putExtra("QUESTION_ID", question.getSearchResultQuestionId());
        intent.putExtra("QUESTION", question);
        intent.putExtra("POST", post);
        sendIntent(intent, context);
    }

    public static void sendPostBroadcast(final Post post, final Context context) {
        Intent intent = new Intent();
        intent.putExtra("POST", post);
        // The post and its status are dereferenced for logging, so both must be non-null.
        Logger.debug("sending broadcast from BroadcastSender"," solve status is "+post.getPostStatus().getSolveStatus());
        sendIntent(intent, context);
    }

    public static void sendIntent(Intent intent, final Context context) {
        // Any action already set on the passed intent is replaced.
        context.sendBroadcast(intent.setAction(ACTION_ANSWER_GOT));
        Logger.debug("sending broadcast from BroadcastSender","broadcast sent");
    }
}
