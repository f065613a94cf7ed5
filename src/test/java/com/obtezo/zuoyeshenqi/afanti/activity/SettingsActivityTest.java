/*
 * Opens settings the way a user does, from the me tab of the main screen, and drives its list. The
 * switches must store their values in PrefsManager, row 3 clears the cache after a confirm dialog,
 * and rows 4 and 5 open help and about. setUp measures the list and lays it out at 480 by 2000 by
 * hand. Robolectric does not run layout here, and the tests need the list's child rows to exist.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private MainActivity main;
    private SettingsActivity settings;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        main = LoggedIn.startApp();
        LoggedIn.openTab(main, "我的").getView().findViewById(R.id.settings).performClick();
        settings = AppDriver.follow(main, SettingsActivity.class);
        assertNotNull(settings);
        list = (ListView) settings.findViewById(R.id.settings_list_view);
        // Without this measure and layout the ListView has no child rows, and getChildAt in the
        // tests would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    private void tap(int position) {
        // Builds a fresh row view from the adapter and clicks the list at that position, so rows
        // can be tapped by index whether or not they are laid out; the id passed equals the
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void switchesAreStoredAndRowsOpenHelpAndAbout() {
        // Row 0's second child is the vibrate switch, checked at start. After one click the stored
        // value is read with true as the default, so a missing value would also fail.
        CompoundButton vibrate = (CompoundButton) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        assertFalse(PrefsManager.getInstance().getBoolean(SettingsActivity.VIBRATE_KEY, true));
        // The call ring row, found at index 6, is confirmed by its label before its second child
        // is clicked.
        ViewGroup ringRow = (ViewGroup) list.getChildAt(6);
        assertEquals("1对1来电铃声", ((android.widget.TextView) ringRow.getChildAt(0)).getText().toString());
        ringRow.getChildAt(1).performClick();
        assertFalse(PrefsManager.getInstance().getBoolean("SETTING_CALL_RING", true));

        tap(4);
        HelpActivity help = AppDriver.follow(settings, HelpActivity.class);
        assertNotNull(help);
        // Idles 500 ms so the help page's WebView has loaded before its last URL is compared with
        // the help URL resource.
        AppDriver.idleUntil(() -> false, 500);
        assertEquals(help.getString(R.string.doubao_help_url), shadowOf(HelpActivity.getWebView(help)).getLastLoadedUrl());

        tap(5);
        AboutActivity about = AppDriver.follow(settings, AboutActivity.class);
        ListView rows = (ListView) about.findViewById(R.id.lightCornerListView);
        // In the about list, row 0 copies the number to the clipboard and toasts it, and row 1
        // starts a dial intent.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals("已复制：800000000", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800000000", clip.getPrimaryClip().getItemAt(0).getText().toString());
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void clearCacheDeletesTheStoredFiles() throws Exception {
        java.io.File cached = new java.io.File(settings.getExternalFilesDir(null), "cache/answer.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        tap(3);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Here dialog_common_negative is the confirming button: after it the file is gone and the
        // dialog is closed.
        confirm.findViewById(R.id.dialog_common_negative).performClick();
        assertFalse(cached.exists());
        assertFalse(confirm.isShowing());
    }
}
