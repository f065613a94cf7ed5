package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersTabTest;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import afanti.server.Server;
import afanti.server.TeacherApi;

/** Asking a chosen teacher for a lesson, from the tutors tab of the app as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeacherJobsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        Server.state().data.object("global_param").addProperty("show_whiteboard", true);
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, cm.getActiveNetworkInfo());
    }

    /** Logged in, the tutors tab, then a teacher's profile. */
    static TeacherInfoActivity openProfile(String phone, String name) {
        Server.state().createUser(phone, ObtezoUtils.md5("secret1"));
        LoginTest.logIn(phone, "secret1");
        MainActivity main = TeachersTabTest.openTutorsTab();
        ListView list = TeachersTabTest.teacherList(main);
        assertTrue(TeachersTabTest.shows(main, name));
        TeachersTabTest.rowOf(list, name).findViewById(R.id.teacher_item_container).performClick();
        TeacherInfoActivity info = AppDriver.follow(main, TeacherInfoActivity.class);
        assertNotNull(info);
        assertTrue(TeachersTabTest.shows(info, "找TA辅导"));
        return info;
    }

    @Test
    public void aTeacherBusyMeanwhileIsRefusedThenTheFreeTeacherOpensTheLesson() {
        TeacherInfoActivity info = openProfile("13800005101", "王老师");
        try {
            while (shadowOf(info).getNextStartedActivity() != null) {
                // the screens opened on the way (the tutors' intro page)
            }
            TeacherApi.setStatus(50001, TeacherApi.BUSY);
            info.findViewById(R.id.b_teacher_info_bottom_operation).performClick();
            assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing(), 10000));
            assertEquals(null, shadowOf(info).peekNextStartedActivity());
            ShadowDialog.getLatestDialog().dismiss();

            TeacherApi.setStatus(50001, TeacherApi.FREE);
            info.findViewById(R.id.b_teacher_info_bottom_operation).performClick();
            assertTrue(AppDriver.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null, 10000));
            Intent lesson = shadowOf(info).getNextStartedActivity();
            assertEquals(WhiteBoardActivity.class.getName(), lesson.getComponent().getClassName());
            WhiteBoardConnectInfo connect = lesson.getParcelableExtra("connectInfo");
            assertEquals(50001, connect.getTeacher().id);
            assertEquals(TeacherApi.BUSY, TeacherApi.teacher(50001).get("wb_status").getAsInt());
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }
}
