/*
 * Edits the launching intent in onCreate, before super.onCreate, and adds no state or methods of
 * its own to the profile page.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * A user's own page as the friend lists open it: the extras carry the user under _INTENT_PRE keys,
 * either as a SoloActivity.User or as a bare user id. They are turned into the "USER" extra, and
 * the page is the other-user profile.
 */
public class SoloActivity extends PersonalityOthersActivity {
    /**
     * Prefix for this page's extra keys; the only key read is _INTENT_PRE + "TARGET_USER".
     */
    public static final String _INTENT_PRE = "SoloActivity.";

    /**
     * The few fields of a user that a friend list already has at hand.
     */
    public static class User implements Serializable {
        private int userId;
        private String userName;
        private String motto;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMotto() {
            return motto;
        }

        public void setMotto(String motto) {
            this.motto = motto;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // getExtras() is null when the intent carries no extras at all, so the check keeps a bare
        // launch from throwing; a missing key likewise yields null.
        Object target = intent.getExtras() == null ? null : intent.getExtras().get(_INTENT_PRE + "TARGET_USER");
        com.obtezo.zuoyeshenqi.afanti.basicclass.User user = new com.obtezo.zuoyeshenqi.afanti.basicclass.User();
        // A User supplies id, name and motto; an Integer fills only the id, so name and motto stay
        // as a new User leaves them.
        if (target instanceof User) {
            user.setUserId(((User) target).getUserId());
            user.setUserName(((User) target).getUserName());
            user.motto = ((User) target).getMotto();
        } else if (target instanceof Integer) {
            user.setUserId((Integer) target);
        }
        // With no target the intent is left alone, so a "USER" extra put there by the caller is
        // kept.
        if (target != null) {
            intent.putExtra("USER", user);
        }
        // The intent is complete before the parent's onCreate runs.
        super.onCreate(savedInstanceState);
    }
}
