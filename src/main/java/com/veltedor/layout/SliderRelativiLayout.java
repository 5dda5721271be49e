/*
 * Slide-to-unlock layout in which the lock image follows the finger. A press must land on the lock
 * image to start a drag. Each move stores the finger's x in touchX and redraws, and onDraw paints
 * the lock bitmap trailing that x. Once touchX reaches the slider layout's width, a
 * LockScreenActivity.slideUnlockLevel message is sent to lockHandler. A release short of that
 * width starts SliderTask, which walks touchX back to zero. The three child views are found in
 * onFinishInflate, and setLockHandler must be called before any touch or draw, because both paths
 * use the handler.
 */
package com.veltedor.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xinruizhi.btlinker.R;
import com.veltedor.btlinker.LockScreenActivity;

public class SliderRelativiLayout extends RelativeLayout {
	ImageView lockImage;
	LinearLayout lockLayout;
	private Context context;
	private RelativeLayout sliderLayout;
	private Bitmap lockBitmap = null;

	/**
	 * Finger x in this view's coordinates. SliderTask also lowers it during the slide back, so it
	 * is package-visible.
	 */
	int touchX = 0;
	Handler lockHandler = null;
	/**
	 * A single instance that SliderTask reposts by itself every 10 ms.
	 */
	Runnable slideTask = new SliderTask(this);

	public SliderRelativiLayout(Context context) {
		super(context);
		this.context = context;
		loadLockBitmap();
	}

	public SliderRelativiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadLockBitmap();
	}

	public SliderRelativiLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadLockBitmap();
	}

	/**
	 * All three constructors call this, and the null check decodes the drawable only once per
	 * instance.
	 */
	private void loadLockBitmap() {
		if (lockBitmap == null) {
			lockBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lock);
		}
	}

	private void drawLock(Canvas canvas) {
		// Places the bitmap's right edge at the finger. For example, touchX 150 with a 60-wide
		// bitmap gives x 90, and a negative x is clamped to 0 when drawing.
		int x = touchX - lockBitmap.getWidth(); // touch left border
		int y = lockImage.getTop();
		// The hint layout is hidden once the finger passes the lock image's width, and SliderTask
		// shows it again on the way back.
		if (touchX > lockImage.getWidth()) // Touched X coordinates are greater
											// than the logo image
			lockLayout.setVisibility(View.GONE); // Hidden
		// isUnlocked runs on every draw here and posts the unlock message each time it returns
		// true, so the bitmap is drawn only while short of the slider's width.
		if (isUnlocked() == false) {
			lockImage.setVisibility(View.GONE);

			canvas.drawBitmap(lockBitmap, x < 0 ? 0 : x/* 防止超出范围 */, y, null);
		}
	}

	/**
	 * Upon the release of the touch, starts sliding the lock back.
	 */
	private void startSlide(MotionEvent event) {

		// The release x becomes the starting point of the slide back. A negative x posts no task.
		touchX = (int) event.getX();
		if (touchX >= 0) {
			// Start a task
			lockHandler.postDelayed(slideTask, 10);
		}
	}

	private boolean isUnlocked() {
		// Reaching the slider layout's full width counts as unlocked. For example, with width 400,
		// touchX 400 returns true and 399 returns false. The unlock message needs a non-null
		// lockHandler.
		if (touchX >= this.sliderLayout.getWidth()) {
			lockHandler.obtainMessage(LockScreenActivity.slideUnlockLevel)
					.sendToTarget();
			return true;
		} else {
			return false;
		}
	}

	private boolean isPressOnLock(MotionEvent event) {
		Rect rect = new Rect();
		lockImage.getHitRect(rect);
		Log.i("SlideLog", "Press the X coordinate=" + event.getX());
		Log.i("SlideLog", "The unlock image width=" + lockImage.getWidth());
		// Hit test against the lock image's hit rectangle. A hit also hides the image so that the
		// drawn bitmap replaces it.
		if (rect.contains((int) event.getX(), (int) event.getY())) {
			lockImage.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// The lock bitmap is painted after the layout's own drawing.
		drawLock(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// drawLock, isUnlocked and SliderTask all assume these views exist in the inflated layout.
		lockImage = (ImageView) findViewById(R.id.iv_lock);
		lockLayout = (LinearLayout) findViewById(R.id.layout_lock);
		sliderLayout = (RelativeLayout) findViewById(R.id.sliderLayout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = true;
		int x = (int) event.getX();
		Log.i("SlideLog", "X=" + x);
		switch (event.getAction()) {
		// isPressOnLock runs twice, once for the log and once for the result, and both runs hide
		// the image on a hit. Returning false on DOWN means Android sends this gesture's later
		// events elsewhere.
		case MotionEvent.ACTION_DOWN:
			touchX = (int) event.getX();
			Log.i("SlideLog", "Is to click in place=" + isPressOnLock(event));
			res = isPressOnLock(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// Redraws so the bitmap tracks the finger.
			touchX = x;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Nothing slides back when the release is already at or past the unlock width.
			if (isUnlocked() == false) {
				startSlide(event);
			}
			break;
		default:
			// Other actions, such as CANCEL, go to the default handling.
			res = super.onTouchEvent(event);
			break;
		}
		return res;
	}

	/**
	 * Must be set before touches arrive, since isUnlocked and startSlide post to it.
	 */
	public void setLockHandler(Handler handler) {
		this.lockHandler = handler;
	}
}
