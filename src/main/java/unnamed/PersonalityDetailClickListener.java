/*
 * Opens PersonalityDetailActivity with no extras. The intent is built from the activity's context
 * field but started through the activity itself.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;

public class PersonalityDetailClickListener implements View.OnClickListener {
    final PersonalityActivity activity;

    public PersonalityDetailClickListener(final PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity.context, PersonalityDetailActivity.class);
        activity.startActivity(intent);
    }
}
