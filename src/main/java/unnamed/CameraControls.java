/*
 * Connects the camera screen's widgets to a CameraControlsListener. Builder collects the views,
 * and build() creates the object, attaches the overlay tap listener and the hint view, then binds
 * the check box and button listeners. Each of those listeners is a small class that holds this
 * instance and reports torch toggles, capture clicks and taps through the listener field. The
 * owner controls enabling, focus display and the flash controls through the public methods.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;
import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;
import com.obtezo.zuoyeshenqi.afanti.view.FlashTorchView;

/**
 * 相机控制器，通过builder来配置
 *
 */
public class CameraControls {

    private View captureButton;
    /**
     * Package-visible so FlashAutoCheckListener can expand it and change its icon; both flash
     * check boxes are looked up inside this view.
     */
    FlashTorchView flashTorchView;
    private CheckBox hintCheckBox, torchCheckBox, flashAutoCheckBox;
    private CameraOverlay overlay;
    private TextView hintView;

    /**
     * Read directly by the listener classes; until setListener is called it is null, and their
     * events are dropped.
     */
    CameraControlsListener listener;
    /**
     * Updated by TorchCheckListener only while a listener is set, so it can differ from the box's
     * actual checked state.
     */
    boolean torchChecked = false;

    /**
     * The torch and auto-flash boxes are found by id inside the flash view rather than passed to
     * the builder, so the flash view must be set before build.
     */
    private CameraControls(Builder builder) {
        captureButton = builder.captureButton;
        flashTorchView = builder.flashTorchView;
        torchCheckBox = (CheckBox) flashTorchView.findViewById(R.id.flash_box);
        flashAutoCheckBox = (CheckBox) flashTorchView.findViewById(R.id.auto_box);
        hintCheckBox = builder.hintCheckBox;
    }

    private void setHintView(TextView hintView) {
        this.hintView = hintView;
    }


    private void setOverlay(CameraOverlay overlay) {
        this.overlay = overlay;
        // Taps on the overlay reach the listener through TapToFocusListener.
        this.overlay.setOnTapToFocusListener(new TapToFocusListener(this));
    }

    /**
     * true shows the overlay grid and the longer hint text; false hides the grid and shows the
     * shorter text. Either view may be absent.
     */
    final void updateHint(boolean parallel) {
        if (overlay != null) {
            overlay.setGridVisible(parallel);
        }
        if (hintView != null) {
            hintView.setText(parallel ?
                    "请横屏拍照，文字与参考线平行哦" : "请横屏拍照");
        }
    }

    private void bindListeners() {
        if (hintCheckBox != null) {
            hintCheckBox.setOnCheckedChangeListener(new HintCheckListener(this));
        }
        if (torchCheckBox != null) {
            torchCheckBox.setOnCheckedChangeListener(new TorchCheckListener(this));
            // The torch box gets two listeners: a click marks the camera activity busy, and a
            // change in checked state reports the toggle.
            torchCheckBox.setOnClickListener(new ManualModeClickListener(this));
        }
        if (flashAutoCheckBox != null) {
            flashAutoCheckBox.setOnCheckedChangeListener(new FlashAutoCheckListener(this));
        }
        if (captureButton != null) {
            // The capture button disables the controls and calls listener.onCancel, which
            // PhotoModule handles by taking a picture.
            captureButton.setOnClickListener(new CancelClickListener3(this));
        }
    }

    void uncheckTorch() {
        if (torchCheckBox != null) {
            torchCheckBox.setChecked(false);
        }
    }

    public void setListener(CameraControlsListener listener) {
        this.listener = listener;
    }

    public void onFocusStatusChanged(CameraManager.FocusStatus focusStatus) {
        if (overlay != null) {
            overlay.setFocusStatus(focusStatus);
        }
    }

    /**
     * 启用或禁用所有控制器
     */
    public void setControlsEnabled(boolean enabled) {
        // PhotoModule calls this with false at construction and when picture data arrives, and
        // with true when the preview starts or becomes available.
        if (hintCheckBox != null) {
            hintCheckBox.setEnabled(enabled);
        }
        if (torchCheckBox != null) {
            torchCheckBox.setEnabled(enabled);
        }

        if (captureButton != null) {
            captureButton.setEnabled(enabled);
        }

        if (overlay != null) {
            // The overlay follows the given state. The auto-flash box
            // and flash view are not touched.
            overlay.setEnabled(enabled);
        }
    }

    public void showFocusAnimation() {
        if (overlay != null) {
            overlay.centerFocusPoint();
        }
    }

    public void setFlashControlsVisible(boolean visible) {
        if (torchCheckBox != null) {
            // INVISIBLE rather than GONE, so the hidden views keep their space in the layout.
            torchCheckBox.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (flashTorchView != null) {
            flashTorchView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void hideFocusAnimation() {
        if (overlay != null) {
            overlay.hideFocus();
        }
    }

    public void setFocusEnabled(boolean enabled) {
        // Expects an overlay to have been given to the builder.
        overlay.setFocusEnabled(enabled);
    }

    public void setTorchChecked(boolean checked) {
        if (torchCheckBox != null) {
            torchCheckBox.setChecked(checked);
        }
    }

    public boolean isTorchChecked() {
        // Returns the last toggle that TorchCheckListener recorded, not a new read of the box.
        return torchChecked;
    }

    public void refreshFlashTorch() {
        // The icon follows the stored auto-flash preference, which is false when unset.
        flashTorchView.setFlashIcon(PrefsManager.getInstance().getBoolean("FLASH_MODE_AUTO", false));
    }

    public interface CameraControlsListener {
        void onTorchToggled(boolean on);

        void onCancel();

        void onTapToFocus(Point point);
    }

    /**
     * Builder for CameraControls
     */
    public static class Builder {

        private View captureButton;
        private TextView hintView;
        private CameraOverlay overlay;
        private CheckBox hintCheckBox;
        private FlashTorchView flashTorchView;

        public Builder setCaptureButton(View button) {
            this.captureButton = button;
            return this;
        }

        public Builder setHintViews(CheckBox checkBox, TextView hintView) {
            hintCheckBox = checkBox;
            this.hintView = hintView;
            return this;
        }

        public Builder setOverlay(CameraOverlay overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder setFlashTorchView(FlashTorchView flashTorchView) {
            this.flashTorchView = flashTorchView;
            return this;
        }

        public CameraControls build() {
            // The overlay and hint view are attached after construction and before bindListeners,
            // so both are in place when the listeners are bound.
            CameraControls controls = new CameraControls(this);
            controls.setOverlay(overlay);
            controls.setHintView(hintView);
            controls.bindListeners();
            return controls;
        }
    }
}
