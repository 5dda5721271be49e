/*
 * setData and onSizeChanged both rebuild the pixel points from the current data and size, and
 * onDraw only reads the stored points. Points laid out by setData before the view has a size are
 * replaced once onSizeChanged runs. Values are scaled on a fixed 0 to 11 range whatever the data
 * holds. A segment is drawn only when both of its ends pass shown().
 */
package com.veltedor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.veltedor.lib.util.DensityUtils;

import java.util.ArrayList;

/**
 * The night's sleep curve: one point per quarter hour (NamedDouble values 1.0 to 10.0, the higher
 * the lighter the sleep), joined left to right. Values above 10 (no data) or below 0 (invalid) are
 * left out, so the curve breaks there.
 */
public class SleepGraphView extends View {
	/**
	 * With a drawable height of 220 px, value 10 lands 20 px below the top margin and value 0
	 * lands on the bottom axis. shown() keeps only 0 ≤ value < 11.
	 */
	private static final double TOP_VALUE = 11.0;
	private ArrayList data = new ArrayList();
	private ArrayList points = new ArrayList();
	private final Paint linePaint = new Paint();
	private final Paint axisPaint = new Paint();
	private final float margin;

	public SleepGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		margin = DensityUtils.dpToPx(context, 8);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.parseColor("#3f7de5"));
		linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
		axisPaint.setColor(Color.parseColor("#BDBDBD"));
		axisPaint.setStrokeWidth(1f);
	}

	/** Takes the points to draw and works out where each one stands in the view. */
	public void setData(ArrayList data) {
		// The list is kept by reference, so changes a caller makes to it later show only at the
		// next layout.
		this.data = data;
		layoutPoints();
		invalidate();
	}

	/** The place of each point of the last data, in pixels, in the data's order. */
	public ArrayList getPoints() {
		return points;
	}

	private void layoutPoints() {
		points = new ArrayList();
		float width = getWidth() - 2 * margin;
		float height = getHeight() - 2 * margin;
		for (int i = 0; i < data.size(); i++) {
			double value = ((NamedDouble) data.get(i)).value;
			// Points are spread evenly from margin to margin: 5 points over 400 px fall at 0, 100,
			// 200, 300 and 400 px past the margin. A single point sits at the left margin, which
			// also avoids dividing by zero.
			float x = margin + (data.size() > 1 ? width * i / (data.size() - 1) : 0);
			float y = margin + (float) (height * (1 - value / TOP_VALUE));
			points.add(new PointF(x, y));
		}
	}

	private boolean shown(int i) {
		double value = ((NamedDouble) data.get(i)).value;
		return value >= 0 && value < TOP_VALUE;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutPoints();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float bottom = getHeight() - margin;
		canvas.drawLine(margin, bottom, getWidth() - margin, bottom, axisPaint);
		// Each segment needs both ends shown, so a shown point between two hidden ones draws
		// nothing.
		for (int i = 1; i < points.size(); i++) {
			if (shown(i - 1) && shown(i)) {
				PointF from = (PointF) points.get(i - 1);
				PointF to = (PointF) points.get(i);
				canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
			}
		}
	}
}
