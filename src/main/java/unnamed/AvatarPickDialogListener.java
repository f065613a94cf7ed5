package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;

import java.io.File;

/**
 * Listener for a dialog that allows user to choose from gallery or camera
 */
public class AvatarPickDialogListener implements DialogInterface.OnClickListener {
	
	/*****************
	 * Class scope member
	 **************/
	final PersonalityActivity activity;
	
	/****************
	 * Constructors
	 *******************/
	public AvatarPickDialogListener(PersonalityActivity activity) {
		this.activity = activity;
	}
	
	
	
	/**************
	 * Method implementation
	 ***********/
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The dialog is closed before the storage check, so it is gone even when storage is
		// unavailable and the method returns early.
		dialog.dismiss();
		
		// get storage
		String state = FileUtils2.getStorageDir(activity.context);
		// A null storage path ends the pick with a long toast, and no image path is stored or
		// activity started.
		if (state == null) {
			Toast.makeText(activity.context, "存储不可用", Toast.LENGTH_LONG).show();
			return;
		}
		
		// image path used for temporarily store taken image
		PersonalityActivity.setImagePath(activity, state + File.separator + System.currentTimeMillis() + ".jpg");
		
		// The path is stored on the activity before any activity starts, so the result handler can
		// read it back when the camera returns.
		File imageFile = new File(PersonalityActivity.getImagePath(activity));
		Logger.error("imageFile", PersonalityActivity.getImagePath(activity));
		Uri imageUri = Uri.fromFile(imageFile);
		
		// Get from gallery
		if (which == 0) {
			// Choice 0 is the gallery; its result comes back under request code 10.
			Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
			activity.startActivityForResult(intent, 10);
		}
		// Get from camera
		else if (which == 1) {
			// Choice 1 is the camera; the photo goes to the prepared file and its result comes
			// back under request code 12.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			activity.startActivityForResult(intent, 12);
		}
	}
}
