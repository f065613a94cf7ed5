/*
 * Tests the page showing another user, opened with a "USER" extra that carries only the id and
 * name, as a list row would. Anything else, such as the grade, must come from the server, and the
 * follow button must change the server's follow lists both ways. An id the server does not know
 * must end in the load error toast.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;

@RunWith(RobolectricTestRunner.class)
public class PersonalityOthersActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** Opens the page the way the app does: the "USER" extra holds what the list showed of the user. */
    private static PersonalityOthersActivity open(int userId, String name) throws Exception {
        // Built from JSON holding just user_id and user_name, the app-side User rather than the
        // server's, so the page has to fetch the rest.
        User shown = new User(new JSONObject().put("user_id", userId).put("user_name", name));
        Intent intent = new Intent(AppDriver.app(), PersonalityOthersActivity.class).putExtra("USER", shown);
        return Robolectric.buildActivity(PersonalityOthersActivity.class, intent).setup().get();
    }

    @Test
    public void showsAnotherUserAndFollowsThenUnfollows() throws Exception {
        afanti.server.User me = LoggedIn.newUser();
        afanti.server.User other = Server.state().createUser(LoggedIn.newPhone(), LoggedIn.PASSWORD_MD5);
        // Set on the server only, so seeing "初二" shows the page loaded the profile from the
        // server.
        other.grade = "初二";
        PersonalityOthersActivity page = open(other.id, other.name);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(page).contains("初二"), 5000));
        // "关注" is also part of "已关注", so this passes either way; the follow state is checked after
        // the click.
        assertTrue(AppDriver.texts(page).contains("关注"));

        page.findViewById(R.id.others_follow).performClick();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(page).contains("已关注"), 5000));
        assertTrue(me.following.contains(other.id));
        // The new user is the only follower, so the count is exactly 1.
        assertEquals(1, Server.state().fanCount(other));

        page.findViewById(R.id.others_follow).performClick();
        // The same button unfollows; the server list empties before the label changes back.
        assertTrue(AppDriver.idleUntil(() -> me.following.isEmpty(), 5000));
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(page).contains("已关注"), 5000));
    }

    @Test
    public void anUnknownUserShowsTheLoadError() throws Exception {
        LoggedIn.newUser();
        // No user has id 999999 here, so the profile request fails.
        PersonalityOthersActivity page = open(999999, "无此人");
        assertTrue(AppDriver.idleUntil(() -> "获取用户信息失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
