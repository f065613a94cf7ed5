/*
 * Opens the practice report screen with the extras a finished round carries, then checks the score
 * texts, the star icons, the QQ share hand-off and the back button. Ten questions with seven known
 * give the 70.0% text. At that score the third star icon is visible and the fourth invisible.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultOfReportActivityTest {

    @Test
    public void theReportOfAPracticeRoundShowsScoreStarsAndShares() {
        // What PracticeActivity hands on when a round of 10 ends with 7 known.
        Intent intent = new Intent(AppDriver.app(), ResultOfReportActivity.class).putExtra("TOTAL", 10)
                .putExtra("CAPABLE", 7).putExtra("INCAPABLE", 3).putExtra("SUBJECT", "数学");
        ResultOfReportActivity report = Robolectric.buildActivity(ResultOfReportActivity.class, intent).setup().get();
        List<String> texts = AppDriver.texts(report);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("10", "数学练习", "70.0%哦！继续努力！")));
        assertEquals(View.VISIBLE, report.findViewById(R.id.score_icon_3).getVisibility());
        assertEquals(View.INVISIBLE, report.findViewById(R.id.score_icon_4).getVisibility());

        report.findViewById(R.id.share_qq_icon).performClick();
        // Robolectric records the intent but starts nothing. So the test checks that the intent
        // targets SharedActivity with SHARE_MEDIA.QQ under shared_is_without_activity, then builds
        // that activity itself from the same intent.
        Intent share = shadowOf(report).getNextStartedActivity();
        assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(SHARE_MEDIA.QQ, share.getSerializableExtra("shared_is_without_activity"));
        SharedActivity panel = Robolectric.buildActivity(SharedActivity.class, share).setup().get();
        assertNotNull(panel);
        // The share SDK stand-in answers "cancelled": the panel stays and reports no channel.
        assertEquals(0, shadowOf(panel).getResultCode());
        report.findViewById(R.id.back_icon).performClick();
        assertTrue(report.isFinishing());
    }
}
