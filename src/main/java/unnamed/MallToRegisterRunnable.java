/*
 * Runnable from the mall JavaScript bridge that starts RegisterActivity from the bridge's
 * activity, with no extras attached.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity.MallJsBridge;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

public class MallToRegisterRunnable implements Runnable {
    final MallJsBridge holder;

    public MallToRegisterRunnable(MallJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.startActivity(new Intent(holder.activity, RegisterActivity.class));
    }
}
