/*
 * Records an analytics event named from the adapter's timestamp, the current time and a fixed
 * suffix, then asks the activity to take another photo. The adapter's context must be a
 * QuestionDetailActivity or the cast fails.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

class TakePhotoClickListener implements View.OnClickListener {
    final GuidePagerAdapter owner;
    TakePhotoClickListener(GuidePagerAdapter owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        AnalyticsUtils.trackEvent(owner.timestamp + "_" + System.currentTimeMillis() + "_" + "photo_guide_one_more", null);
        QuestionDetailActivity act = (QuestionDetailActivity) owner.context;
        act.onTakeOneMorePhoto(v);

    }
}
