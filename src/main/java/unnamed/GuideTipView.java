/*
 * Draws a dimmed full-window overlay with a clear circle or oval cut around a target point,
 * outlines that hole in white and places a tip layout beside it. The view starts hidden.
 * showDelayed posts an OverlayShowTask, which adds the view to the decor view. A
 * TargetLayoutListener then sets anchorPoint and radius from the target's layout and calls
 * invalidate and inflateTip. Several fields are package-visible because those helper classes read
 * and write them directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GuideTipView extends RelativeLayout {
	/**
	 * This is the alpha of the black dimming layer on Paint's 0–255 scale, so 100 gives a partly
	 * transparent shade.
	 */
	private int alpha = 100;
	private Paint overlayPaint;
	private Paint strokePaint;
	private Paint clearPaint;

	private int width;
	private int height;

	/**
	 * Hole centre in window coordinates. It stays null until the layout listener sets it, and
	 * onDraw draws nothing before then.
	 */
	Point anchorPoint;
	int radius = 0;
	View targetView;
	/**
	 * hasTarget records that attachTarget supplied an offset and radius. measured stops the layout
	 * listener once the target has a non-zero size.
	 */
	boolean hasTarget, measured;

	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private boolean isCircle;
	private boolean isLongRudis;
	private boolean shown;
	private int delay = 0;
	GuideCallback listener;
	private int resourceId;
	private int index;

	public GuideTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GuideTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GuideTipView(Context context) {
		super(context);
		init();
	}

	/**
	 * Setting a background makes this ViewGroup draw, so onDraw runs. Visibility stays GONE until
	 * the show task sets it to VISIBLE.
	 */
	private void init() {
		setVisibility(GONE);
		setBackgroundColor(Color.TRANSPARENT);
		setOnClickListener(new OverlayClickListener(this));

		this.overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint = new Paint();
		this.clearPaint = new Paint();
	}

	/**
	 * Rebuilds the tip child for the current index and positions it from anchorPoint and radius.
	 * anchorPoint must already be set, and the context must be an Activity. Any index other than
	 * 1, 2 or 3 leaves the overlay with no tip.
	 */
	final void inflateTip() {
		RelativeLayout child = null;
		LayoutParams params = null;
		// The layout listener can call this more than once, so clearing first keeps tips from
		// stacking.
		removeAllViews();
		switch (getIndex()) {
		case 1:
			child = (RelativeLayout) ((Activity) getContext())
					.getLayoutInflater().inflate(R.layout.guide1, null);
			ImageView imgView = (ImageView) child
					.findViewById(R.id.guide_image);
			if (getContext() instanceof ShareListener) {
				SkinnableView skinView = SkinManager.getInstance()
						.findSkinView((ShareListener) getContext(), imgView);
				if (skinView != null && SkinManager.getInstance().isSkinLoaded())
					skinView.applyAll();
			}
			imgView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = imgView.getMeasuredHeight();

			TextView textView = (TextView) child
					.findViewById(R.id.guide_textview);
			textView.setText(Html
					.fromHtml("<font color='#2C3544'>点击这里，选择</font><font color='#17A2E0'>学科</font>"));
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// With anchor y 500, radius 100 and image height 80, the top margin is 500 + 140 - 80
			// = 560.
			params.topMargin = (int) (anchorPoint.y + 1.4 * radius - height);
			params.rightMargin = radius / 2;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 2:
			child = (RelativeLayout) ((Activity) getContext())
					.getLayoutInflater().inflate(R.layout.guide2, null);
			imgView = (ImageView) child.findViewById(R.id.guide_image);
			if (getContext() instanceof ShareListener) {
				SkinnableView skinView = SkinManager.getInstance()
						.findSkinView((ShareListener) getContext(), imgView);
				if (skinView != null && SkinManager.getInstance().isSkinLoaded())
					skinView.applyAll();
			}
			imgView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = imgView.getMeasuredHeight();
			textView = (TextView) child.findViewById(R.id.guide_textview);
			textView.setText(Html
					.fromHtml("<font color='#2C3544'>点击这里，了解更多</font><font color='#17A2E0'>老师详情</font>"));
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = (int) (anchorPoint.y + 1.5 * radius - height);
			params.leftMargin = radius * 2 / 3;
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 3:
			child = (RelativeLayout) ((Activity) getContext())
					.getLayoutInflater().inflate(R.layout.guide3, null);
			imgView = (ImageView) child.findViewById(R.id.guide_image);
			textView = (TextView) child.findViewById(R.id.guide_textview);
			textView.setText(Html
					.fromHtml("<font color='#2C3544'>带着问题，「</font><font color='#17A2E0'>"
							+ PrefsManager.getInstance().getString("whiteborad_button_text", "开始辅导")
							+ "</font><font color='#2C3544'>」吧</font>"));
			if (getContext() instanceof ShareListener) {
				SkinnableView skinView = SkinManager.getInstance()
						.findSkinView((ShareListener) getContext(), imgView);
				if (skinView != null && SkinManager.getInstance().isSkinLoaded())
					skinView.applyAll();
			}
			int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int layoutHeight = 0;
			int textViewHeight = 0;
			imgView.measure(w, h);
			textView.measure(w, h);
			// If measuring the whole layout throws, the error is logged and layoutHeight stays 0.
			// The margin below then adds half the text height instead of subtracting anything.
			try {
				child.measure(w, h);
				layoutHeight = child.getMeasuredHeight();
			} catch (Exception e) {
				Logger.verbose("ShowTipsView", e.toString());
			}
			textViewHeight = textView.getMeasuredHeight();
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// With y 800, radius 100, layout height 200 and text height 40, the margin is 800 -
			// 230 - 80 = 490.
			params.topMargin = (int) (anchorPoint.y - (2.3 * radius)
					- ((layoutHeight - textViewHeight) / 2.0));
			params.rightMargin = radius * 2 / 3;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}

		if (null != child) {
			child.setLayoutParams(params);
			this.addView(child);
		}
	}

	/**
	 * The delay is in milliseconds. The Handler uses the calling thread's Looper, so call this on
	 * a thread that has one. targetView must already be set, because the task reads it.
	 */
	public void showDelayed(Activity activity) {
		OverlayShowTask showTask = new OverlayShowTask(this, activity);
		new Handler().postDelayed(showTask, getDelay());
	}

	/**
	 * x and y are later treated as an offset from the target's top-left corner in the window, not
	 * as absolute coordinates. The radius is kept as given.
	 */
	public void attachTarget(View targetView, int x, int y, int radius) {
		this.hasTarget = true;
		this.targetView = targetView;
		anchorPoint = new Point(x, y);
		this.radius = radius;
	}

	public int getDelay() {
		return delay;
	}

	public int getIndex() {
		return index;
	}

	public boolean getIsCircle() {
		return isCircle;
	}

	public boolean getIsLongRudis() {
		return isLongRudis;
	}

	/**
	 * Zero means no resource was set, so the built-in tip drawable is returned.
	 */
	public int getResourceId() {
		if (resourceId == 0)
			return R.drawable.icon_showuseTip;
		else
			return resourceId;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (cacheBitmap == null) {
			cacheBitmap = Bitmap.createBitmap(canvas.getWidth(),
					canvas.getHeight(), Config.ARGB_8888);
			cacheBitmap.eraseColor(Color.TRANSPARENT);
			cacheCanvas = new Canvas(cacheBitmap);
		}

		cacheCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);

		overlayPaint.setColor(Color.BLACK);
		overlayPaint.setAlpha(alpha);
		cacheCanvas.drawRect(0, 0, cacheCanvas.getWidth(),
				cacheCanvas.getHeight(), overlayPaint);

		clearPaint.setColor(Color.WHITE);
		clearPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
		clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		if (anchorPoint != null) {
			int x = anchorPoint.x;
			int y = anchorPoint.y;
			RectF rectF = new RectF();
			// Bounds use integer division. For radius 60 the long shape spans x±120 and y±80, and
			// the other spans x±80 and y±60.
			if (isLongRudis) {
				rectF.left = x - 2 * radius;
				rectF.top = y - 4 * radius / 3;
				rectF.right = x + 2 * radius;
				rectF.bottom = y + 4 * radius / 3;
			} else {
				rectF.left = x - 4 * radius / 3;
				rectF.top = y - radius;
				rectF.right = x + 4 * radius / 3;
				rectF.bottom = y + radius;
			}
			if (isCircle)
				cacheCanvas.drawCircle(x, y, radius, clearPaint);
			else
				cacheCanvas.drawOval(rectF, clearPaint);

			canvas.drawBitmap(cacheBitmap, 0, 0, null);

			strokePaint.setStyle(Style.STROKE);
			strokePaint.setColor(Color.WHITE);
			strokePaint.setAntiAlias(true);
			strokePaint.setStrokeWidth(3f);

			if (isCircle)
				canvas.drawCircle(x, y, radius, strokePaint);
			else
				canvas.drawOval(rectF, strokePaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIsCircle(boolean isCircle) {
		this.isCircle = isCircle;
	}

	public void setIsLongRudis(boolean isLongRudis) {
		this.isLongRudis = isLongRudis;
	}

	public void setListener(GuideCallback listener) {
		this.listener = listener;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Unlike attachTarget, this leaves hasTarget false. The layout listener then centres the hole
	 * on the target and uses half the target's width as the radius.
	 */
	public void setTarget(View targetView) {
		this.targetView = targetView;
	}
}
