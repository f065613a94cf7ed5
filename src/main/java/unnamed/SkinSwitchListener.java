package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.obtezo.zuoyeshenqi.afanti.activity.SkinActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

/**
 * Opens the skin screen once the animation ends. The other callbacks do nothing.
 */
public class SkinSwitchListener implements AnimationEffect.Listener {

    final HomeFragment owner;

    @Override
    public void onStart(AnimationEffect animation) {

    }

    @Override
    public void onRepeat(AnimationEffect animation) {

    }

    @Override
    public void onEnd(AnimationEffect animation) {
        FragmentActivity activity = owner.getActivity();
        // The animation can finish after the fragment detaches, and in that case nothing is
        // opened.
        if(activity != null) {
            Intent intent = new Intent(activity, SkinActivity.class);
            owner.startActivity(intent);
        }
    }

    @Override
    public void onCancel(AnimationEffect animation) {

    }

    public SkinSwitchListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }
}
