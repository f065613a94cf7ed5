/*
 * Click handler on the user task screen that opens the mall. It starts MallActivity with an
 * explicit intent that carries no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;

public class UserTaskMallClickListener implements View.OnClickListener {
    final UserTaskActivity activity;

    public UserTaskMallClickListener(UserTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, MallActivity.class);
        this.activity.startActivity(intent);
    }
}
