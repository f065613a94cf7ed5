package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;
import afanti.server.User;

/** The skin store: the list from the server, and buying a skin with 学币. */
@RunWith(RobolectricTestRunner.class)
public class SkinStoreTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** Opens the store and taps the button of the paid skin "星空蓝", then the dialog's buy button. */
    private static void buyBlueSkin() {
        SkinActivity store = Robolectric.buildActivity(SkinActivity.class).setup().get();
        GridView grid = store.gridView.getRefreshableView();
        assertTrue("the skin list did not load", AppDriver.idleUntil(
                () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2, 10000));
        ListAdapter adapter = grid.getAdapter();
        View row = null;
        for (int i = 0; i < adapter.getCount() && row == null; i++) {
            View v = adapter.getView(i, null, grid);
            if ("星空蓝".contentEquals(((TextView) v.findViewById(R.id.skin_title)).getText())) {
                row = v;
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.skin_download_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no purchase dialog", confirm);
        // The app wires the purchase to the dialog's negative slot.
        ShadowToast.reset();
        confirm.findViewById(R.id.dialog_common_negative).performClick();
        AppDriver.idleUntil(() -> Server.served("/app_skin/buy_app_skin/") && ShadowToast.getLatestToast() != null, 10000);
    }

    @Test
    public void buyingASkinTakesItsPriceInCoins() {
        User user = LoggedIn.newUser();
        user.accountBalance = 80;
        buyBlueSkin();
        assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(30, user.accountBalance);
        assertTrue(user.ownedSkins.contains(2));
    }

    @Test
    public void aShortBalanceIsRefused() {
        User user = LoggedIn.newUser();
        user.accountBalance = 10;
        buyBlueSkin();
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, user.accountBalance);
        assertFalse(user.ownedSkins.contains(2));
    }
}
