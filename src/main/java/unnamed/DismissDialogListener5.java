package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;

/**
 * dialog dismiss listener
 */
public class DismissDialogListener5 implements android.content.DialogInterface.OnClickListener {

    /*****************
     * Class scope member
     **************/
    final PersonalityActivity activity;

    /****************
     * Constructors
     *******************/
    /**
     * A one argument constructor
     *
     * @param activity outer activity
     */
    public DismissDialogListener5(PersonalityActivity activity) {
        this.activity = activity;
    }


    /****************
     * Listener
     *****************/
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the stored activity is never used here.
        dialog.dismiss();
    }
}
