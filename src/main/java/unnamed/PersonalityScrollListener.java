/*
 * Switches the profile screen's title bar between two states as the page scrolls. Once the scroll
 * offset passes the header layout's height minus the action bar height, the title avatar container
 * appears and the user name fills the action view; otherwise the container is hidden and the text
 * cleared.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti.view.CustomScrollView;

public class PersonalityScrollListener implements CustomScrollView.OnScrollListener {

    final PersonalityOthersActivity activity;
    final LinearLayout layout;

    public PersonalityScrollListener(PersonalityOthersActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onScrolled(CustomScrollView v, int l, int t, int oldl, int oldt) {
        // For example, with a 600 px header and a 150 px action bar, any t above 450 shows the
        // title.
        if (t > (layout.getHeight() - activity.getActionBarHeight())) {
            activity.findViewById(R.id.title_avatar_container).setVisibility(View.VISIBLE);
            // The name is written only when a user with a non-empty name is present; otherwise the
            // action view keeps its previous text.
            if (activity.user != null && !TextUtils.isEmpty(activity.user.getUserName())) {
                PersonalityOthersActivity.getActionView(activity).setText(activity.user.getUserName() + "");
            }
        } else {
            activity.findViewById(R.id.title_avatar_container).setVisibility(View.GONE);
            PersonalityOthersActivity.getActionView(activity).setText("");
        }
    }
}
