/*
 * Refreshes PersonalityActivity once the TextLimiter load finishes. A failed load is ignored and
 * the screen stays as it was.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;

public class PersonalityCallback implements TextLimiter.LoadCallback {
    final PersonalityActivity activity;

    public PersonalityCallback(final PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        PersonalityActivity.refreshActivity(activity);
    }

    @Override
    public void onLoadFailed() {
    }
}
