package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

/**
 * Sends the next-button click to the hosting CameraActivity.
 */
class CameraToastBtn2ClickListener implements View.OnClickListener {
  final TakePicGuideSecondFragment owner;
  
  CameraToastBtn2ClickListener(TakePicGuideSecondFragment owner)
  {
    this.owner = owner;
  }
  @Override
  public void onClick(View v) {
      try {
          Logger.debug("testGuide", "btn2 click");
          ((CameraActivity)owner.getActivity()).cameraToastBtn2Click(v);
      } catch (Exception ex) {
          ;
      }
  }
};
