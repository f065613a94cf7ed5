package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * 头部的奖励区：登录后打开任务页，并清掉任务的小红点。
 */
public class RewardClickListener implements View.OnClickListener {
    final PersonalityFragment fragment;

    public RewardClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPage(UserTaskActivity.class, true);
        EventTracker.getInstance().track("LITTLE_POINT_TASK_DAILY").setValue(true);
        EventTracker.getInstance().track("LITTLE_POINT_TASK_NOVICE").setValue(true);
    }
}
