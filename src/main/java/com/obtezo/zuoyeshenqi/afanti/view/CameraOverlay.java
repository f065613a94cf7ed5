/*
 * Draws layers over a camera preview: an optional black overlay that fades in, optional
 * rule-of-thirds grid lines, and a focus indicator. A tap, when focus is enabled, moves the focus
 * point, forces the MOVING status with a shrinking scale animation, and passes the point to the
 * listener. Callers then report FAILED or SUCCESS through setFocusStatus, which recolors the
 * indicator. They also post a delayed reset message to the handler, and each status update cancels
 * the previous one.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

import unnamed.CameraOverlayHandler;
import unnamed.EmptyAnimatorListener;
import unnamed.CameraOverlayAnimatorListener;
import unnamed.R;

public class CameraOverlay extends View {
  private final static String TAG = "CameraOverlay";

  /**
   * Receives the delayed focus reset message.
   */
  private Handler handler = new CameraOverlayHandler(this);

  private static final int FADE_DURATION_MS = 150;

  private ObjectAnimator overlayAnimator;

  private Paint overlayPaint;

  private boolean overlayShown;

  private static final float FOCUS_START_SCALE = 1.5f;

  private Paint gridPaint;

  private FocusIndicator focusIndicator;

  private ObjectAnimator scaleAnimator;

  /**
   * Defines the camera focus status.
   */
  private CameraManager.FocusStatus focusStatus;

  /**
   * Defines if the focus indicator is visible.
   */
  private boolean focusVisible;

  /**
   * Defines if to show an array of photo grids.
   */
  private boolean showGrid;

  /**
   * The position of focus area.
   */
  private Point focusPoint;

  /**
   * The count-down handler message to reset focusing.
   */
  private static final int MSG_FOCUS_RESET = 53874;

  /**
   * The count-down time for resetting the focus area.
   */
  private static final int FOCUS_RESET_DELAY_MS = 4096;

  /**
   * Defines the tap-to-focus listener.
   */
  public interface TapToFocusListener {
    /**
     * Called when a tap-to-focus was detected.
     * @param point The tapping position.
     */
    void onTapToFocus(Point point);
  }

  /**
   * Defines the tap-to-focus event listener.
   */
  private TapToFocusListener tapListener;

  /**
   * Whether to enable tap-to-focus.
   */
  private boolean focusEnabled;

  public CameraOverlay(Context context) {
    super(context);
    readAttributes(context, null);
  }

  public CameraOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public CameraOverlay(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  /**
   * Static setters for private flags that return the value they assign. Neither one requests a
   * redraw.
   */
  public static boolean setFocusVisible(CameraOverlay overlay, boolean focusVisible) {
    overlay.focusVisible = focusVisible;
    return focusVisible;
  }

  public static boolean setOverlayShown(CameraOverlay overlay, boolean overlayShown) {
    overlay.overlayShown = overlayShown;
    return overlayShown;
  }

  /**
   * Keeps value inside [min, max]: clamp(120, 0, 100) returns 100 and clamp(-5, 0, 100) returns 0.
   */
  private int clamp(int value, int min, int max) {
    if (value >= min) {
      if (value > max) {
        min = max;
      } else {
        min = value;
      }
    }
    return min;
  }

  /**
   * Shared by all three constructors. With no attributes the grid stays off, while the paint and
   * animator are always built.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraOverlay);
      showGrid = a.getBoolean(0, false);
      a.recycle();
    }

    gridPaint = new Paint();
    gridPaint.setStrokeWidth(1f);
    gridPaint.setARGB(163, 255, 255, 255);

    focusIndicator = new FocusIndicator(this);
    scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(focusIndicator,
        new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scale", new float[]{FOCUS_START_SCALE, 1f})});
    scaleAnimator.addListener(new EmptyAnimatorListener(this));
    scaleAnimator.setDuration(200);
  }

  private void drawFocusIndicator(Canvas canvas) {
    ensureFocusPoint();
    focusIndicator.drawFocusIndicator(focusPoint, canvas);
  }

  private void updateFocusStatus(CameraManager.FocusStatus status, boolean force) {
    // Clears any pending reset first, so only the latest FAILED or SUCCESS schedules one. A null
    // status would throw NullPointerException in the enum switch.
    this.handler.removeMessages(MSG_FOCUS_RESET);
    switch (status) {
      case FAILED:
        // end() jumps the indicator to its final scale of 1 before the color changes.
        scaleAnimator.end();
        focusIndicator.setColor(Color.rgb(250, 102, 102));
        this.handler.sendEmptyMessageDelayed(MSG_FOCUS_RESET, FOCUS_RESET_DELAY_MS);
        break;
      case MOVING:
        // A repeated MOVING report is ignored unless forced. Taps force it, so every tap restarts
        // the animation.
        if (this.focusStatus == CameraManager.FocusStatus.MOVING && !force) {
          return;
        }
        this.focusVisible = true;
        // cancel() before start() restarts the shrink from 1.5 even if it is still running.
        scaleAnimator.cancel();
        focusIndicator.setColor(Color.WHITE);
        scaleAnimator.start();
        break;
      case SUCCESS:
        scaleAnimator.end();
        focusIndicator.setColor(Color.rgb(17, 219, 136));
        this.handler.sendEmptyMessageDelayed(MSG_FOCUS_RESET, FOCUS_RESET_DELAY_MS);
        break;
      default:
        break;
    }
    // Stored and redrawn for every status, including ones the switch ignores.
    this.focusStatus = status;
    invalidate();
  }

  private void ensureFocusPoint() {
    if (null == this.focusPoint) {
      // Before layout, the measured size is 0, so the point would be (0, 0).
      this.focusPoint = new Point(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
    }
  }

  /**
   * Fades in the black overlay.
   */
  public void showOverlay() {
    this.overlayShown = true;
    // The paint and its fade animator are created on the first call only. Later calls restart the
    // same animator.
    if (null == overlayPaint) {
      overlayPaint = new Paint();
      overlayPaint.setColor(Color.BLACK);
      overlayAnimator = ObjectAnimator.ofFloat(overlayPaint, "alpha", new float[]{0f, 1f});
      overlayAnimator.setDuration(FADE_DURATION_MS);
      overlayAnimator.addListener(new CameraOverlayAnimatorListener(this));
    }
    overlayAnimator.start();
    invalidate();
  }

  public void setFocusStatus(CameraManager.FocusStatus status) {
    updateFocusStatus(status, false);
  }

  public void setGridVisible(boolean visible) {
    this.showGrid = visible;
    invalidate();
  }

  /**
   * Center an existing focus point when possible.
   */
  public void centerFocusPoint() {
    // A point that has not been created yet stays null here, and no redraw is requested.
    if (null != this.focusPoint) {
      focusPoint.set(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
    }
  }

  public void hideFocus() {
    this.focusVisible = false;
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The overlay is painted first, so the grid and focus indicator draw on top of it.
    if (this. overlayShown) {
      canvas.drawPaint(overlayPaint);
    }

    // Draw grid when needed.
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    int dW = width / 3;
    int dH = height / 3;
    if (this.showGrid) {
      // height - dH absorbs the remainder: for a 900×601 view, dW is 300 and dH is 200, giving
      // horizontal lines at y = 200 and 401 and vertical lines at x = 300 and 600.
      canvas.drawLine(0, height - dH, width, height - dH, gridPaint);
      canvas.drawLine(0, dH, width, dH, gridPaint);
      canvas.drawLine(dW, 0, dW, height, gridPaint);
      canvas.drawLine(width - dW, 0, width - dW, height, gridPaint);
    }

    // The indicator shows only after a status has been set, and only while focus is both enabled
    // and visible.
    if (this.focusEnabled && this.focusVisible && null != this.focusStatus) {
      drawFocusIndicator(canvas);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When focus is disabled, touches get View's normal handling.
    if (!this.focusEnabled) {
      return super.onTouchEvent(event);
    }

    ensureFocusPoint();
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        // Coordinates are truncated to whole pixels. The listener receives this overlay's own
        // Point object, which later taps and centerFocusPoint change in place.
        focusPoint.set((int)event.getX(), (int)event.getY());
        updateFocusStatus(CameraManager.FocusStatus.MOVING, true);
        if (null != tapListener) {
          tapListener.onTapToFocus(focusPoint);
        }
        break;
    }

    // Consuming every event, including ACTION_DOWN, is what keeps the later ACTION_UP arriving at
    // this view.
    return true;
  }

  public void setFocusEnabled(boolean focusEnabled) {
    this.focusEnabled = focusEnabled;
    // Enabling also makes the indicator visible, and disabling hides it. No redraw is requested.
    this.focusVisible = focusEnabled;
  }

  public void setOnTapToFocusListener(TapToFocusListener listener) {
    this.tapListener = listener;
  }


}
