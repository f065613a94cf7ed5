/*
 * A post owner accepts an answer, then replies by voice, on the question detail page. The server
 * holds a 5-point reward post and one answer from a helper. Accepting it must mark the post solved
 * and move the 5 points to the helper. The voice reply goes through the reply bar's audio mode:
 * the test writes an AMR header into the file the recorder was given, then stops and uploads. The
 * page's views may lie below the fold of a 480×800 window, so click and reveal scroll the answer
 * list row by row until a view is shown.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;

/** On one's own post: the answer is accepted, then a voice reply goes through the reply bar. */
@RunWith(RobolectricTestRunner.class)
public class OwnPostDiscussionTest {

    @Test
    public void theOwnerAcceptsTheAnswerAndRepliesByVoice() throws Exception {
        AppDriver.startServer();
        // Granted up front, so recording is not held up by a permission request.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        User owner = LoggedIn.newUser();
        SquareApi.Post post = SquareApi.store().addPost(owner, "求解 x²-5x+6=0", "八年级", "数学", 1);
        post.reward = 5;
        User helper = Server.state().createUser(LoggedIn.newPhone(), LoggedIn.PASSWORD_MD5);
        // Taken before accepting, so the check below can expect exactly this plus the 5-point
        // reward.
        int helperBalance = helper.accountBalance;
        SquareApi.store().addComment(post, helper, "x=2 或 x=3", 0, "", "");

        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent(AppDriver.app(), QuestionDetailActivity.class).putExtra("POST_ID", post.id)).setup().get();
        // reveal runs inside the wait, so every poll scans the list again after new data arrives.
        assertTrue(AppDriver.idleUntil(() -> reveal(detail, () -> AppDriver.texts(detail).contains("x=2 或 x=3")), 10000));

        click(detail, R.id.discussion_item_accept_button);
        assertTrue(AppDriver.idleUntil(() -> "采纳成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(post.solved);
        assertEquals(helperBalance + 5, helper.accountBalance);

        click(detail, R.id.reply_hint);
        click(detail, R.id.reply_audio);
        click(detail, R.id.audio_record);
        // The microphone: what it records lands in the file the recorder was given.
        ReplyView reply = (ReplyView) detail.findViewById(R.id.question_detail_reply);
        // "#!AMR\n" is the AMR file header; the upload then has a non-empty .amr file at the path
        // the recorder's audio manager is using.
        Files.write(Paths.get(ReplyViewAdapter.getAudioManager(ReplyView.getAdapter(reply)).getFilePath()),
                "#!AMR\n".getBytes("US-ASCII"));
        // The condition is never true, so 1.5 s of recording time always passes before stop.
        AppDriver.idleUntil(() -> false, 1500);
        click(detail, R.id.audio_stop);
        click(detail, R.id.audio_sure_to_upload);
        assertTrue(AppDriver.idleUntil(() -> post.comments.size() == 2, 10000));
        // Index 1 is the reply added after the helper's answer.
        SquareApi.Comment voice = post.comments.get(1);
        assertEquals(owner.id, voice.userId);
        assertTrue(voice.audios, voice.audios.contains(".amr"));
    }

    /** Whether the answer page, on a phone-sized window with its list scrolled row by row, comes to show this. */
    static boolean reveal(QuestionDetailActivity activity, BooleanSupplier shown) {
        // The list inside the pull-to-refresh wrapper; its rows are what get scrolled.
        ListView list = QuestionDetailActivity.getListView(activity).getRefreshableView();
        // An empty list means no row to try, so the result is false.
        for (int row = 0; row < list.getCount(); row++) {
            // Puts row at the top, then measures and lays out the whole window at 480×800 so
            // isShown and the rows created reflect that screen.
            list.setSelectionFromTop(row, 0);
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            // Stops at the first row position where the condition holds, leaving the list scrolled
            // there for the click that follows.
            if (shown.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Taps a view, scrolling the answer list to it first when it is not on the screen. */
    private static void click(QuestionDetailActivity activity, int id) {
        // Present is not enough: isShown also needs the view and its ancestors visible.
        BooleanSupplier shown = () -> activity.findViewById(id) != null && activity.findViewById(id).isShown();
        // Tries the view as it stands first and scrolls only if it is hidden; the failure message
        // is the numeric id.
        assertTrue(String.valueOf(id), AppDriver.idleUntil(() -> shown.getAsBoolean() || reveal(activity, shown), 3000));
        activity.findViewById(id).performClick();
        // The condition is never true, so each click is followed by a fixed 100 ms of idling.
        AppDriver.idleUntil(() -> false, 100);
    }
}
