package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;

/**
 * Listener for wallet button click listener
 */
public class WalletClickListener implements android.view.View.OnClickListener {

    /*****************
     * Class scope member
     **************/
    final PersonalityActivity activity;

    /*****************
     * Constructor
     **************/
    /**
     * A one argument constructor
     *
     * @param activity outer activity
     */
    public WalletClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    /***************
     * Listener
     ***********/
    @Override
    public void onClick(View v) {
        // start my wallet
        Intent intent = new Intent(activity, MyNewWalletActivity.class);
        // Starts the wallet screen on top of the owning activity; no extras are passed, so the
        // wallet screen starts with no data from here.
        activity.startActivity(intent);
    }
}
