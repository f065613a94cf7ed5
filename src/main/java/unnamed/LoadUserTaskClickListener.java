package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

/**
 * A listener starting the follow task for a user
 */
public class LoadUserTaskClickListener implements android.view.View.OnClickListener{
	
	/***************
	 * instance member
	 *******************/
	final User user;
	final PersonalityOthersActivity activity;
	
	/***************
	 * Constructor
	 *****************/
	/**
	 * The construcotr 
	 * @param activity
	 * @param user
	 */
	public LoadUserTaskClickListener(PersonalityOthersActivity activity,User user) {
		this.user = user;
		this.activity = activity;
	}
	
	
	/******************
	 * Method Implementation
	 *********************/
	public void onClick(View v) {
		// A new task is built on each click, so repeated taps can start more than one follow
		// request.
		FollowTask task = new FollowTask(PersonalityOthersActivity.getFollowButton(activity),user,activity);
		task.execute();
	}
}
