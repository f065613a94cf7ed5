/*
 * Opens RegisterActivity from the guide with the REGISTER_OR_FORGOTPASS extra set to 4. The guide
 * is not finished, so Back returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

public class GuideRegisterListener implements View.OnClickListener {
    final GuideActivity activity;

    public GuideRegisterListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, RegisterActivity.class);
        intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 4);
        this.activity.startActivity(intent);
    }
}
