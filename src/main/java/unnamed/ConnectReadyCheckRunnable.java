/*
 * Chooses between beginConnecting and requestLeave on the connecting fragment, using an int and a
 * boolean read from PrefsManager. Any board type other than OneToOne leads to requestLeave. So
 * does any stored int other than 1 or 2, including the default 0.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;

/**
 * 准备好了再连,0不需要，1弹出对话框，2 不弹出，直接接下来
 */
public class ConnectReadyCheckRunnable implements Runnable {

    final WhiteBoardConnectingFragment fragment;

    public ConnectReadyCheckRunnable(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.type == WhiteBoardSocketModel.WhiteBoardType.OneToOne) {
            int needConfirm = PrefsManager.getInstance().getInt("whiteborad_need_confirm", 0);
            if (needConfirm == 1) {
                // With value 1, beginConnecting runs only while the ready flag is still true, and
                // it defaults to true. The flag is then written false and committed, so later runs
                // with value 1 call requestLeave instead.
                boolean isShow = PrefsManager.getInstance().getBoolean("whiteborad_is_show_ready", true);
                if (isShow) {
                    WhiteBoardConnectingFragment.beginConnecting(fragment);
                    PrefsManager.getInstance().setBoolean("whiteborad_is_show_ready", false).commit();
                } else {
                    WhiteBoardConnectingFragment.requestLeave(fragment);
                }
            } else if (needConfirm == 2) {
                WhiteBoardConnectingFragment.beginConnecting(fragment);
            } else {
                WhiteBoardConnectingFragment.requestLeave(fragment);
            }
        } else {
            WhiteBoardConnectingFragment.requestLeave(fragment);
        }
    }

}
