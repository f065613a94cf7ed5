/*
 * Tests the post supplement screen against the server replacement. Each test logs in its own phone
 * number, creates a post straight in the server's store, turns that post's JSON into the app's
 * Post and launches the screen with it as the POST extra. One test checks the 100-character limit
 * and that a sent supplement reaches the stored post; the other walks the friend picker through an
 * empty confirm and a real pick.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;
import afanti.server.SquareApi;

@RunWith(RobolectricTestRunner.class)
public class AddPostInformationTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test, which also routes animator frames onto the fake clock.
        AppDriver.startServer();
    }

    /** The edit button of my own post opens this screen; a supplement over 100 characters can't be sent. */
    @Test
    public void supplementIsSentToTheServer() throws Exception {
        // A distinct phone number per test keeps its account and posts apart from the other
        // test's.
        SquareSteps.login("13900004001");
        // Created on the server side and owned by the logged-in user, so the screen opens on the
        // user's own post.
        SquareApi.Post mine = SquareApi.store().addPost(Server.state().userByPhone("13900004001"),
                "求解方程x+1=3", "七年级", "数学", 1);
        // The server's JSON goes through toString and is parsed back, as the app would receive it.
        Post post = new Post(new JSONObject(SquareApi.postJson(Server.state(), mine).toString()));
        AddPostInformationActivity add = Robolectric.buildActivity(AddPostInformationActivity.class,
                new Intent(AppDriver.app(), AddPostInformationActivity.class).putExtra("POST", post)).setup().get();

        EditText supplement = (EditText) add.findViewById(R.id.fragment_modify_post_supplement_input);
        StringBuilder tooLong = new StringBuilder();
        // 101 characters, one past the limit of 100.
        for (int i = 0; i < 101; i++) {
            tooLong.append('字');
        }
        supplement.setText(tooLong);
        // While the text is too long, the submit button stays disabled.
        assertFalse(add.findViewById(R.id.fragment_modify_post_submit_button).isEnabled());

        supplement.setText("移项就行");
        assertTrue(add.findViewById(R.id.fragment_modify_post_submit_button).isEnabled());
        add.findViewById(R.id.fragment_modify_post_submit_button).performClick();
        // waitFor polls until the stored post's title holds the supplement after its 问题补充： prefix.
        assertTrue(SquareSteps.waitFor(() -> mine.title.contains("问题补充：移项就行")));
    }

    /** The @friends row opens the friend picker; confirming an empty pick asks first, a pick comes back. */
    @Test
    public void friendPickerReturnsThePickedFriend() throws Exception {
        SquareSteps.login("13900004002");
        afanti.server.User me = Server.state().userByPhone("13900004002");
        // A second account that the user follows, so it is listed in the picker.
        afanti.server.User friend = Server.state().createUser("13900004003", "x");
        friend.name = "学委小红";
        me.following.add(friend.id);
        SquareApi.Post mine = SquareApi.store().addPost(me, "英语完形填空", "七年级", "英语", 1);
        Post post = new Post(new JSONObject(SquareApi.postJson(Server.state(), mine).toString()));
        AddPostInformationActivity add = Robolectric.buildActivity(AddPostInformationActivity.class,
                new Intent(AppDriver.app(), AddPostInformationActivity.class).putExtra("POST", post)).setup().get();
        // The @friends row starts SeekHelpActivity, which follow picks up from the shadow's
        // started intents.
        add.findViewById(R.id.fragment_modify_post_friend_layout).performClick();
        SeekHelpActivity pick = AppDriver.follow(add, SeekHelpActivity.class);
        org.junit.Assert.assertNotNull(pick);
        // The friend list loads from the server, so the test waits for the name to show.
        assertTrue(SquareSteps.waitFor(() -> AppDriver.texts(pick).contains("学委小红")));

        pick.findViewById(R.id.right_text_view).performClick();
        // Confirming with nothing picked shows a dialog instead of finishing the picker.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After the negative button, the test goes on in the same picker.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();

        // findViewById returns the first such row, which is the only friend here.
        pick.findViewById(R.id.seek_helper_item_container).performClick();
        pick.findViewById(R.id.right_text_view).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(pick);
        // The picker ends with RESULT_OK and a USERS list whose first entry is the followed
        // friend.
        org.junit.Assert.assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        java.util.ArrayList<com.obtezo.zuoyeshenqi.afanti.basicclass.User> users =
                shadow.getResultIntent().getParcelableArrayListExtra("USERS");
        org.junit.Assert.assertEquals(friend.id, users.get(0).getUserId());
    }
}
