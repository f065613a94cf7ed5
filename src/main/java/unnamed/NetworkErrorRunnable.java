/*
 * Shows a network warning toast when the connection is down, provided the host activity is alive
 * and not finishing. The time of the last warning is kept on the NetworkChangeReceiver, so
 * warnings are spaced more than 3000 ms apart.
 */
package unnamed;

import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;

public class NetworkErrorRunnable implements Runnable
{
    final WhiteBoardPlaybackFragment.NetworkChangeReceiver fragment;
    
    public NetworkErrorRunnable(final WhiteBoardPlaybackFragment.NetworkChangeReceiver networkChangeReceiver) {
        super();
        this.fragment = networkChangeReceiver;
    }
    
    @Override
    public void run() {
        if (this.fragment.owner.hostActivity != null && !this.fragment.owner.hostActivity.isFinishing()) {
            // The lock is on this runnable, so it only orders calls made on the same instance.
            synchronized (this) {
                if (!LoginChecker.isNetworkAvailable() && System.currentTimeMillis() - WhiteBoardPlaybackFragment.NetworkChangeReceiver.getLastNetworkTime(this.fragment) > 3000L) {
                    WhiteBoardPlaybackFragment.NetworkChangeReceiver.setLastNetworkTime(this.fragment, System.currentTimeMillis());
                    Toast.makeText(this.fragment.owner.hostActivity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5", 0).show();
                }
            }
        }
    }
}
