package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersTabTest;
import com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import afanti.server.Server;
import afanti.server.TeacherApi;
import afanti.server.WhiteBoardPeer;

/** The live one-to-one lesson, asked for from a teacher's profile as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WhiteBoardLessonTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        Server.state().data.object("global_param").addProperty("show_whiteboard", true);
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, cm.getActiveNetworkInfo());
    }

    /** What the peer has had from the app, as "action" names. */
    private static String actions() {
        StringBuilder out = new StringBuilder();
        for (com.google.gson.JsonObject m : WhiteBoardPeer.received()) {
            out.append(m.get("action").getAsString()).append(' ');
        }
        return out.toString();
    }

    @Test
    public void theBoardConnectsInvitesAndTheClassStartsWhenTheTeacherIsReady() {
        TeacherInfoActivity info = TeacherJobsTest.openProfile("13800005201", "王老师");
        try {
            while (shadowOf(info).getNextStartedActivity() != null) {
                // the screens opened on the way (the tutors' intro page)
            }
            // the system binds the lesson's service when the board asks for it
            WhiteBoardService service = Robolectric.buildService(WhiteBoardService.class).create().get();
            shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(
                    new ComponentName(AppDriver.app(), WhiteBoardService.class), service.onBind(new Intent()));
            info.findViewById(R.id.b_teacher_info_bottom_operation).performClick();
            assertTrue(AppDriver.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null, 10000));
            WhiteBoardActivity lesson = AppDriver.follow(info, WhiteBoardActivity.class);
            assertNotNull(lesson);
            assertTrue(!lesson.isFinishing());
            lesson.onWindowFocusChanged(true); // the platform gives the shown window focus
            // connect, invite; the teacher accepts and is ready; the board's ready and its size follow
            assertTrue(AppDriver.idleUntil(() -> actions().contains("connect invite ready message"), 10000));
            assertTrue(TeachersTabTest.shows(lesson, "未开始计时"));
            assertTrue(AppDriver.texts(lesson).contains("拍照"));
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }
}
