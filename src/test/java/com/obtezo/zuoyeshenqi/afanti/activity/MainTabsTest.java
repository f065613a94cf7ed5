package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen opens the tab that TARGET_TAB names, and a tap on a tab selects it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private static MainActivity open(String targetTab) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(AppDriver.app(), MainActivity.class).putExtra("TARGET_TAB", targetTab)).setup().get();
    }

    @Test
    public void targetTabIsShownAndATapSwitchesTabs() throws Exception {
        AppDriver.startServer();
        MainActivity main = open("广场");
        assertEquals(1, MainActivity.getTabHost(main).getCurrentTab());
        assertEquals("广场", MainActivity.getTabHost(main).getCurrentTabTag());

        MainActivity.getTabHost(main).getTabWidget().getChildTabViewAt(2).performClick();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("我的", MainActivity.getTabHost(main).getCurrentTabTag());
    }
}
