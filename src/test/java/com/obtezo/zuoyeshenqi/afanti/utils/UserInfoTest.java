/*
 * Tests the UserInfo singleton in four ways: loading a user from a login reply, keeping the
 * install id from preferences across sign-out, writing a saved grade to preferences, and notifying
 * cash balance listeners of a change. Every test first calls clearUser, because the singleton
 * keeps its state from earlier tests in the same process.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = LeshangxueApplication.class)
public class UserInfoTest {

    /**
     * The login reply sends the counts as strings and sends user_id, account_balance and user_type
     * as numbers; the first test reads fields of both kinds back.
     */
    private static final String LOGIN_USER = "{\"user_id\":1001,\"user_name\":\"小明\","
            + "\"user_photo_url\":\"http://127.0.0.1/a.png\",\"adopted_num\":\"1\",\"adoption_num\":\"2\","
            + "\"post_num\":\"3\",\"image_search_num\":\"4\",\"participated_post_num\":\"5\",\"age\":\"12\","
            + "\"grade\":\"初一\",\"constellation\":\"白羊座\",\"account_balance\":30,\"gender\":\"男\","
            + "\"relation_type\":0,\"attention_num\":1,\"fan_num\":2,\"telephone_num\":\"13800000000\","
            + "\"identity\":\"学生\",\"birth_date\":\"20050309\",\"user_type\":16}";

    @Before
    public void signOut() {
        UserInfo.getInstance().clearUser();
    }

    @Test
    public void loadsTheSignedInUserFromTheLoginReply() throws Exception {
        UserInfo user = UserInfo.getInstance();
        user.initWithJSONObject(new JSONObject(LOGIN_USER));

        assertEquals(1001, user.userID);
        assertEquals("小明", user.getUserName());
        assertEquals(30, user.getAccount_balance());
        assertEquals("13800000000", user.getTelephone());
        assertEquals("学生", user.getUserIdentity());
        assertEquals("20050309", user.getBirthdayString());
        assertEquals(16, user.getUserType());
    }

    @Test
    public void takesTheInstallIdFromThePreferencesAndKeepsItOnSignOut() throws Exception {
        PrefsManager.getInstance().setString("INSTALL_ID", "1466000000123").commit();
        UserInfo user = UserInfo.getInstance();
        // Clearing installId means the asserted id can only come from the INSTALL_ID preference
        // written above, not from an earlier test.
        user.installId = null;
        user.initWithJSONObject(new JSONObject(LOGIN_USER));
        user.setCashBalance("12.50");

        assertEquals("1466000000123", user.getInstallId());
        // After clearUser the user id is -1 and the user is anonymous, and the phone number and
        // cash balance are null, but the install id must survive.
        user.clearUser();
        assertEquals(-1, user.userID);
        assertTrue(user.isAnonymous());
        assertNull(user.getTelephone());
        assertNull(user.getCashBalance());
        assertEquals("1466000000123", user.getInstallId());
    }

    @Test
    public void savedGradeIsWrittenForTheNextStart() {
        // With the second argument set to true, the grade is also written under the GRADE
        // preference, where the next start can read it.
        UserInfo.getInstance().setGrade("初二", true);

        assertEquals("初二", UserInfo.getInstance().getGrade());
        assertEquals("初二", PrefsManager.getInstance().getString("GRADE", null));
    }

    @Test
    public void cashBalanceListenersHearOfEachChange() {
        final String[] seen = new String[1];
        UserInfo.getInstance().addOnCashBalanceChangeListener(new UserInfo.CashBalanceListener() {
            @Override
            public void onCashBalanceChanged() {
                // The listener reads the balance back from the singleton, so it only sees 8.00 if
                // it is called after the new value is stored.
                seen[0] = UserInfo.getInstance().getCashBalance();
            }
        });
        UserInfo.getInstance().setCashBalance("8.00");

        assertEquals("8.00", seen[0]);
    }
}
