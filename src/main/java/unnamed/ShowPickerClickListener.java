package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;

/**
 * Click listener that opens the custom selection dialog
 */
public class ShowPickerClickListener implements View.OnClickListener {

	/*****************
	 * Class scope member
	 **************/
	final PersonalityDetailActivity activity;

	/*****************
	 * Constructor
	 **************/
	/**
	 * A one argument constructor
	 * @param activity outer activity
	 */
	public ShowPickerClickListener(PersonalityDetailActivity activity) {
		this.activity = activity;
	}

	/***************
	 * Listener
	 ***********/
	public void onClick(View v) {
		// open selector
		PickerSelectionCallback callback = new PickerSelectionCallback(this);
		// A new callback is made on every click, so each dialog reports back to the activity held
		// by this listener.
		callback.openCustomDialogFrom(activity, 2130903175, 4);
	}
}
