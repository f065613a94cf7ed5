/*
 * Opens a profile-related screen when a user's view is clicked, choosing the target by comparing
 * the clicked user's id with the signed-in user's id from UserInfo.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * 查看他人的人品卡
 */
public class ProfileClickListener implements View.OnClickListener
{
    private User user;
    private Context context;

    public ProfileClickListener(User user, Context context)
    {
        this.user = user;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {
        // When the clicked user is the signed-in user, a non-anonymous login opens MainActivity on
        // the tab named by ActivityRouter.getTabTitle(14), passed as TARGET_TAB. An anonymous
        // session goes to RegisterActivity instead.
        if (user.getUserId() == UserInfo.getInstance().getUserId())
        {
            if (LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ANONYMOUS_USER_S)
            {
                context.startActivity(new Intent(context, MainActivity.class).putExtra("TARGET_TAB", ActivityRouter.getTabTitle(14)));
            }
            else
            {
                context.startActivity(new Intent(context, RegisterActivity.class));
            }
        }
        else
        {
            // Any other user opens PersonalityOthersActivity, with the User object attached under
            // the USER extra.
            Intent intent = new Intent(context,  PersonalityOthersActivity.class);
            intent.putExtra("USER", user);
            context.startActivity(intent);
        }
    }
}
