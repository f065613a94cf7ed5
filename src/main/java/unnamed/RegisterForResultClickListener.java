/*
 * On click, opens RegisterActivity for a result with the value 5 both as an extra and as the
 * request code, so PersonalityDetailActivity can tell the reply apart by request code 5.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * Click listener that opens the register screen for a result
 */
public class RegisterForResultClickListener implements android.view.View.OnClickListener {

	
	/***************
	 * Instance member
	 ***********/
	final PersonalityDetailActivity activity;
	
	
	/*****************
	 * Constructors
	 ****************/
	public RegisterForResultClickListener(PersonalityDetailActivity activity) {
		// Used as the Context for the Intent and as the activity that receives the result.
		this.activity = activity;
	}
	
	
	
	/*****************
	 * Method implementaion
	 ****************/
	public void onClick(View v) {
		UserInfo.getInstance().getTelephone();
        Intent intent = new Intent(activity, RegisterActivity.class);
        // The receiving screen reads this extra, while the request code below comes back to the
        // activity's onActivityResult.
        intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 5);
        activity.startActivityForResult(intent, 5);
	}
}
