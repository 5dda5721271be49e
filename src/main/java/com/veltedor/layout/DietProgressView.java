/*
 * A custom view that redraws the ring, arc and label from the width, height and progress on every
 * onDraw.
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
 * Ring showing the day's eaten calories as a percentage of the recommended ones: a grey ring, a
 * cyan arc for the percentage (full from 100 up) and the percentage in the middle.
 */
public class DietProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private int progress;

	public DietProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the percentage; values below 0 show as 0. */
	public void setProgress(int progress) {
		this.progress = Math.max(progress, 0);
		// Unlike DegreePressBar, this uses invalidate, so it must be called on the UI thread.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the width, and the ring is inset by a full stroke; a view 120
		// wide gets a stroke of 10 and a ring from 10 to 110.
		float stroke = getWidth() / 12f;
		ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#55FFFFFF"));
		canvas.drawArc(ring, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#52E5FF"));
		// Sweeps clockwise from 12 o'clock at 3.6 degrees per percent, so 50 gives 180 degrees. A
		// value of 130 is capped at a full 360 while the text still reads 130%.
		canvas.drawArc(ring, -90, 3.6f * Math.min(progress, 100), false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getHeight() / 5f);
		// The baseline is lowered by a third of the text size so the digits sit near the vertical
		// centre.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
