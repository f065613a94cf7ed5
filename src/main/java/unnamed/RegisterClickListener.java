/*
 * Opens the registration screen from the alert's register area, passing a mode extra and asking
 * for a result; the alert stays open.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

class RegisterClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.AlertDialogCreator owner;

    RegisterClickListener(DialogCreators.AlertDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(owner.activity, RegisterActivity.class);
        // The screen receives the value 4 under this key.
        intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 4);
        // 64 equals DialogCreators.REQUEST_CODE (0x40), so results from here and from
        // StartActivityClickListener arrive with the same code.
        owner.activity.startActivityForResult(intent, 64);
    }
}
