/*
 * Tests the skin store against the server: the skin list, downloading and applying a free skin, a
 * failed download, and buying a paid skin with the user's coins. openStore reaches the store from
 * the me tab. button finds a skin's download button by its title once the grid holds at least
 * three skins. buyBlueSkin taps the paid skin and answers its dialog with a given word. An applied
 * skin is checked on the main screen's first tab, the store's action bar and a browser page that
 * asks for the colour through the JavaScript bridge. Restoring the default must bring back the
 * colours read beforehand.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;
import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;
import afanti.server.State;
import afanti.server.User;
import unnamed.SkinDownloader.ButtonState;

/** The skin store: the list from the server, buying a skin with 学币, downloading and applying one. */
@RunWith(RobolectricTestRunner.class)
public class SkinStoreTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // The phone's storage, where the app keeps downloaded skins.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Taps the paid skin "星空蓝" in the store, then the dialog's button with this word. */
    private static void buyBlueSkin(SkinActivity store, String answer) {
        // ShadowToast is reset before answering, so the wait at the end sees only a toast caused
        // by this answer.
        button(store, "星空蓝").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no purchase dialog", confirm);
        ShadowToast.reset();
        // Clicks whichever of the two dialog buttons shows the given word; the dialog must be
        // closed afterwards either way.
        for (int id : new int[] {R.id.dialog_common_positive, R.id.dialog_common_negative}) {
            TextView button = (TextView) confirm.findViewById(id);
            if (answer.contentEquals(button.getText())) {
                button.performClick();
            }
        }
        assertFalse(confirm.isShowing());
        // A yes waits up to 10 seconds for the purchase reply's toast. A no waits only 500 ms,
        // since no toast is expected and the wait simply runs out.
        AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null, "是".equals(answer) ? 10000 : 500);
    }

    /** The download button of the skin with this title, once the store's list has loaded. */
    private static AnimDownloadProgressButton button(SkinActivity store, String title) {
        GridView grid = store.gridView.getRefreshableView();
        // If three skins never load within 10 seconds, the loop below finds no match and the
        // method throws.
        AppDriver.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3, 10000);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Row views are asked of the adapter with no view to reuse, so the returned button
            // comes from a newly built row; its state reflects the store's current data.
            View v = adapter.getView(i, null, grid);
            if (title.contentEquals(((TextView) v.findViewById(R.id.skin_title)).getText())) {
                return (AnimDownloadProgressButton) v.findViewById(R.id.skin_download_button);
            }
        }
        throw new AssertionError("no skin " + title);
    }

    /** Opens the store from the "me" tab of the main screen, as a user does. */
    private static SkinActivity openStore(MainActivity main) {
        PersonalityFragment me = (PersonalityFragment) LoggedIn.openTab(main, "我的");
        me.getView().findViewById(R.id.skin).performClick();
        SkinActivity store = AppDriver.follow(main, SkinActivity.class);
        assertNotNull("the skin row did not open the store", store);
        return store;
    }

    @Test
    public void aDownloadedSkinColoursTheTabsAndBarsUntilTheDefaultIsRestored() {
        MainActivity main = LoggedIn.startApp();
        View tab = MainActivity.getTabHost(main).getTabWidget().getChildTabViewAt(0);
        TextView tabText = (TextView) tab.findViewById(R.id.text_main_tabhost);
        ImageView tabIcon = (ImageView) tab.findViewById(R.id.image_main_tabhost);
        // Tab text colour and bar colour are read before any skin is applied, so the restore can
        // be compared with them.
        int ownColour = tabText.getTextColors().getDefaultColor();
        SkinActivity store = openStore(main);
        View bar = store.findViewById(R.id.actionbar);
        int ownBar = ((ColorDrawable) bar.getBackground()).getColor();

        AnimDownloadProgressButton green = button(store, "清新绿");
        assertEquals(ButtonState.STATE_DOWNLOAD, green.getState());
        green.performClick();
        // Polls on the tab text colour because download and apply finish later; the icon and bar
        // colours are checked only after it has changed.
        assertTrue("the skin was not applied to the tabs", AppDriver.idleUntil(
                () -> tabText.getTextColors().getDefaultColor() == 0xFF1E8C3A, 10000));
        assertEquals(0xFF6FCF97, ((ColorDrawable) tabIcon.getDrawable()).getColor());
        assertEquals(0xFF27AE60, ((ColorDrawable) bar.getBackground()).getColor());
        // Asked again through button, the green skin's fresh row must now show STATE_IN_USE.
        assertEquals(ButtonState.STATE_IN_USE, button(store, "清新绿").getState());
        // a page asks the app for the skin's colour: window.obtezo.getSkinColor('[{}, {success: "cb"}]')
        BrowserNewActivity page = Robolectric.buildActivity(BrowserNewActivity.class, new android.content.Intent()
                .putExtra("TARGET_URL", Server.baseUrl() + "/static/share/")).setup().get();
        ((unnamed.BrowserBridge) shadowOf(page.webView).getJavascriptInterface("obtezo"))
                .getSkinColor("[{}, {\"success\": \"cb\"}]");
        AppDriver.idleUntil(() -> false, 300);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl(), shadowOf(page.webView).getLastLoadedUrl().contains("#1E8C3A"));

        // While green is in use the default shows STATE_USE; clicking it must restore the first
        // colours and put green back to STATE_USE.
        AnimDownloadProgressButton standard = button(store, "默认");
        assertEquals(ButtonState.STATE_USE, standard.getState());
        standard.performClick();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(ownColour, tabText.getTextColors().getDefaultColor());
        assertEquals(ownBar, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(ButtonState.STATE_USE, button(store, "清新绿").getState());
    }

    @Test
    public void aFailedDownloadLeavesTheSkinToDownloadAgain() {
        MainActivity main = LoggedIn.startApp();
        SkinActivity store = openStore(main);
        AnimDownloadProgressButton green = button(store, "清新绿");
        // Keeps the file so the finally block puts it back even when the test fails, leaving the
        // server's files as other tests expect.
        State.StoredFile skinFile = Server.state().file("/static/skin/green.skin");
        Server.state().removeFile("/static/skin/green.skin");
        ShadowToast.reset();
        try {
            green.performClick();
            AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        } finally {
            Server.state().putFile("/static/skin/green.skin", skinFile.data, skinFile.contentType);
        }
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // After the failed download the same button is back to STATE_DOWNLOAD, so the skin can be
        // downloaded again.
        assertEquals(ButtonState.STATE_DOWNLOAD, green.getState());
    }

    @Test
    public void buyingASkinTakesItsPriceInCoins() {
        User user = LoggedIn.newUser();
        // 80 coins less the price leaving 30 means the blue skin costs 50; on success ownedSkins
        // gains id 2.
        user.accountBalance = 80;
        buyBlueSkin(openStore(LoggedIn.startApp()), "是");
        assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(30, user.accountBalance);
        assertTrue(user.ownedSkins.contains(2));
    }

    @Test
    public void noBuysNothing() {
        User user = LoggedIn.newUser();
        user.accountBalance = 80;
        buyBlueSkin(openStore(LoggedIn.startApp()), "否");
        // After a no, no toast appears within the 500 ms wait, and neither the balance nor the
        // owned skins change.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(80, user.accountBalance);
        assertFalse(user.ownedSkins.contains(2));
    }

    @Test
    public void aShortBalanceIsRefused() {
        User user = LoggedIn.newUser();
        user.accountBalance = 10;
        // From the app's start the store knows the balance and offers no purchase; opened on its
        // own, it offers one and the server refuses it.
        buyBlueSkin(Robolectric.buildActivity(SkinActivity.class).setup().get(), "是");
        // 10 coins are below the 50 the blue skin costs, so the server refuses, takes nothing and
        // adds no skin.
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, user.accountBalance);
        assertFalse(user.ownedSkins.contains(2));
    }
}
