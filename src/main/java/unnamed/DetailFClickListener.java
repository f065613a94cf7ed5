package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;

/**
 * Listener forwarding a row click to the detail helper
 */
public class DetailFClickListener implements android.view.View.OnClickListener {

	
	/***************
	 * Instance member
	 ***********/
	final PersonalityDetailActivity activity;
	
	
	/*****************
	 * Constructors
	 ****************/
	public DetailFClickListener(PersonalityDetailActivity activity) {
		this.activity = activity;
	}
	
	
	/*****************
	 * Method implementaion
	 ****************/
	public void onClick(View v) {
		// Forwards the click to the activity's photo helper, which must be non-null.
		PersonalityDetailActivity.getPhotoHelper(activity).showGradeDialog();
	}
}
