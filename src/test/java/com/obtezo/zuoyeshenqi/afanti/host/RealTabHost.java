/*
 * Shadows with no methods of their own. Registering them for TabHost and TabHost.TabSpec replaces
 * the default shadows, which is what lets openTutorsTab count the tabs and click them.
 */
package com.obtezo.zuoyeshenqi.afanti.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs to itself and leaves the TabWidget empty, where
 * a device puts each tab's indicator in the widget. These empty shadows take its place, so the real
 * TabHost and TabSpec code runs (named in robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
