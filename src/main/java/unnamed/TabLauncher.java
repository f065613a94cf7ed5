/*
 * Starts the activity class that ActivityRouter maps officialTab to. It passes the title that
 * ActivityRouter gives that same tab number as the TARGET_TAB extra.
 */
package unnamed;

import android.content.Intent;

class TabLauncher implements Runnable {
    final BrowserBridge bridge;
    final int officialTab;

    TabLauncher(final BrowserBridge bridge, final int officialTab) {
        this.bridge = bridge;
        this.officialTab = officialTab;
    }

    @Override
    public void run() {
        final Intent intent = new Intent(this.bridge.activity, ActivityRouter.getActivityClass(this.officialTab));
        intent.putExtra("TARGET_TAB", ActivityRouter.getTabTitle(this.officialTab));
        this.bridge.activity.startActivity(intent);
    }
}
