/*
 * A custom view that draws its whole picture from the current width, height and progress on each
 * onDraw, with no layout state of its own.
 */
package com.veltedor.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The band thermometer's bar: a grey tube over a red bulb, filled red from the bulb up to the
 * progress. Progress runs 0..85, where 25 is 0 degrees and each step one degree; a worker thread
 * may set it.
 */
public class DegreePressBar extends View {
	public static final int MAX = 85;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF tube = new RectF();
	/**
	 * volatile because setProgress may run on a worker thread while onDraw reads the value on the
	 * UI thread.
	 */
	private volatile int progress;

	public DegreePressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the level, kept within 0..MAX, and redraws from any thread. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, MAX));
		// postInvalidate, unlike invalidate, may be called off the UI thread.
		postInvalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centre = getWidth() / 2f;
		// The bulb radius is half the width or a sixth of the height, whichever is smaller, and
		// the tube is one radius wide.
		float bulb = Math.min(getWidth() / 2f, getHeight() / 6f);
		float half = bulb / 2;
		float bottom = getHeight() - 2 * bulb;
		tube.set(centre - half, half, centre + half, bottom + half);
		paint.setColor(Color.parseColor("#D0D0D0"));
		canvas.drawRoundRect(tube, half, half, paint);
		paint.setColor(Color.parseColor("#E53935"));
		// For width 60 and height 600: bulb 30, half 15, bottom 540. Progress 85 puts the top at
		// 540 − 525 = 15, which is full. Progress 25 puts it at about 385.6.
		tube.top = bottom - (bottom - half) * progress / MAX;
		// The fill is a plain rectangle over the rounded grey tube, and the bulb circle covers its
		// lower end.
		canvas.drawRect(tube, paint);
		canvas.drawCircle(centre, getHeight() - bulb, bulb, paint);
	}
}
