package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;

/**
 * Callback for image selector
 */
class PickerSelectionCallback extends ImageSelector {

	/*****************
	 * Class scope member
	 **************/
	final ShowPickerClickListener listener;

	/*****************
	 * Constructor
	 **************/
	/**
	 * A one argument constructor
	 * @param listener outer listener
	 */
	PickerSelectionCallback(ShowPickerClickListener listener) {
		this.listener = listener;
	}

	/***************
	 * Listener
	 ***********/
	@Override
	public void onImagePathReady(String imagePath) {
		// The path chosen in the selector is stored on the detail activity held by the outer
		// listener.
		PersonalityDetailActivity.setGeneratedImagePath(listener.activity, imagePath);
	}
}
