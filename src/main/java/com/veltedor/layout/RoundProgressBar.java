/*
 * Adds three centred text lines over the ring the parent view draws. Each setter stores its string
 * and calls postInvalidate, which any thread may call, so the next onDraw picks up the new value.
 * onDraw lets the parent draw the ring and arc first, then draws the text on top. Text size and
 * line spacing both follow the view's width.
 */
package com.veltedor.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.xinruizhi.btlinker.R;

/**
 * The sports screen's ring: the ring and arc of views.RoundProgressBar (the calories' share of the
 * target, in percent of max), with the day's steps, distance and calories written inside.
 */
public class RoundProgressBar extends com.veltedor.views.RoundProgressBar {
	/**
	 * One Paint is shared by all three lines; onDraw sets its colour and size again on every pass,
	 * so a text-colour change shows on the next draw.
	 */
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String step = "0";
	private String kilometer = "0";
	private String calories = "0";

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setStep(String step) {
		this.step = step;
		postInvalidate();
	}

	public void setKilometer(String kilometer) {
		this.kilometer = kilometer;
		postInvalidate();
	}

	public void setCalories(String calories) {
		this.calories = calories;
		postInvalidate();
	}

	/** From the screen's progress thread; a share above max fills the ring. */
	public void setProgress(int progress) {
		// Forwards to the parent's two-argument overload with false.
		setProgress(progress, false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = getWidth() / 2f;
		// Text height is a ninth of the width: a 270 px wide view gets 30 px text.
		float size = getWidth() / 9f;
		textPaint.setColor(getTextColor());
		textPaint.setTextSize(size);
		String[] lines = { step + getContext().getString(R.string.Steps),
				kilometer + getContext().getString(R.string.metres),
				calories + " " + getContext().getString(R.string.big_calories) };
		for (int i = 0; i < lines.length; i++) {
			// Line i sits (i - 1) × 1.4 text heights from the centre, so the middle line is on the
			// centre; the extra third of a text height lowers each baseline so the glyphs look
			// centred. With width 270 (centre 135, size 30) the baselines are at 103, 145 and 187.
			canvas.drawText(lines[i], centre, centre + (i - 1) * size * 1.4f + size / 3, textPaint);
		}
	}
}
