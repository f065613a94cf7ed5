/*
 * Runnable from the mall JavaScript bridge that opens MainActivity with a TARGET_TAB extra taken
 * from ActivityRouter.getTabTitle(20).
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity.MallJsBridge;

public class MallToMainRunnable implements Runnable {
    final MallJsBridge holder;

    public MallToMainRunnable(MallJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.startActivity(new Intent(holder.activity, MainActivity.class).putExtra("TARGET_TAB", ActivityRouter.getTabTitle(20)));

    }
}
