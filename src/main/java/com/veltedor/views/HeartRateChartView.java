/*
 * Custom view that draws a heart rate trace as white square pulses. Each reading given to
 * setHeartRate is appended to a static list, and ChartRefreshRunnable is queued 500 ms later. That
 * runnable rebuilds the static line list from all readings and the static measureNum, invalidates
 * the view, then raises measureNum. onDraw only strokes the stored lines. Both lists and
 * measureNum are static, so every instance shares them; a new instance empties the lists but keeps
 * measureNum.
 */
package com.veltedor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.veltedor.btlinker.HearRateActivity;
import com.veltedor.food.LinePosition;
import com.veltedor.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartRateChartView extends View {
	/**
	 * Number of pulses the next build draws. It starts at 1 and rises by one after each refresh,
	 * so with one refresh per reading it matches the reading count.
	 */
	public static int measureNum = 1;
	Paint paint;

	HearRateActivity activity;
	Context appContext;

	public static List lines;
	public static List heartRates;
	Runnable refreshTask = new ChartRefreshRunnable(this);
	LinePosition currentLine;
	float segmentWidth;//20dp
	float tickHeight;//35dp
	float strokeWidth;//1
	float totalWidth;//350
	float baseline;//55
	float leftX;
	float rightX;
	float nextLeftX;
	float nextRightX;
	float stepLeftX;
	float stepRightX;
	float tailLeftX;
	float tailRightX;
	Handler handler;
	int heartRate;
	Context context;

	public HeartRateChartView(Context context) {
		super(context);
		// The context must be a HearRateActivity, or this cast throws.
		this.activity = (HearRateActivity) context;
		this.appContext = activity.getApplicationContext();
		this.totalWidth = AppUtils.dpToPxRounded(appContext, 350);
		this.baseline = AppUtils.dpToPxRounded(appContext, 55);
		this.context = context;

		initPaint();
	}

	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel; for example, 20 dp at density 2.625 gives 52.5 + 0.5,
		// truncated to 53.
		return (int) (dpValue * scale + 0.5f);
	}

	private void initPaint() {
		segmentWidth = dpToPx(context, 20);
		tickHeight = dpToPx(context, 35);
		strokeWidth = dpToPx(context, 1);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		handler = new Handler();
		// Fresh static lists drop any readings and lines left by an earlier instance.
		lines = new ArrayList();
		heartRates = new ArrayList();
	}

	private void drawLines(Canvas canvas) {
		System.out.println("measureNum= " + measureNum);
		for (int i = 0; i < lines.size(); i++) {
			float startX = ((LinePosition) lines.get(i)).getStartX();
			float stopX = ((LinePosition) lines.get(i)).getStopX();
			canvas.drawLine(startX, ((LinePosition) lines.get(i)).getStartY(), stopX, ((LinePosition) lines.get(i)).getStopY(), paint);
		}
	}

	/**
	 * Builds measureNum pulses from left to right. Each pulse has a baseline segment as long as
	 * its reading, a vertical tick tickHeight tall, a top segment segmentWidth long and a closing
	 * tick. The loop reads reading i for each i below measureNum, so at least measureNum readings
	 * must be stored.
	 */
	final void buildLines() {
		int i;
		float toLeftDisStartX = 0;
		float toLeftDisStopX = 0;
		// Each build replaces the lines, which stay for every redraw until the next one.
		lines.clear();
		for (i = 0; i < heartRates.size(); i++) {
			toLeftDisStartX += (int) heartRates.get(i);
			// Reading 0 is left out of the stop sum, so the two sums differ by exactly the first
			// reading, which is the length of the first baseline segment.
			if (i > 0) {
				toLeftDisStopX += (int) heartRates.get(i);
			}
		}
		System.out.println("toLeftDisStratX= " + toLeftDisStartX);
		System.out.println("toLeftDisStopX= " + toLeftDisStopX);
		
		// Example with totalWidth 350, segmentWidth 20, readings 70 and 80 and measureNum 2: leftX
		// = 350 - 150 - 40 = 160 and rightX = 350 - 80 - 40 = 230. The top segment then runs from
		// 230 to 250, the second baseline from 250 to 330 and its top from 330 to 350, so the last
		// pulse ends at totalWidth.
		leftX= totalWidth - toLeftDisStartX - segmentWidth*measureNum;
		rightX = totalWidth - toLeftDisStopX - segmentWidth*measureNum ;
		//currentLine 为底线
		currentLine = new LinePosition();
		currentLine.setStartX(leftX);
		currentLine.setStopX(rightX);
		currentLine.setStartY(baseline- strokeWidth);
		currentLine.setStopY(baseline - strokeWidth);
		lines.add(currentLine);

		// A zero-width line at rightX from the top level (baseline - tickHeight) down to the
		// baseline.
		nextLeftX = rightX;
		nextRightX = nextLeftX;
		//currentLine 为竖线
		currentLine = new LinePosition();
		currentLine.setStartX(nextLeftX);
		currentLine.setStopX(nextRightX);
		currentLine.setStartY(baseline - tickHeight);
		currentLine.setStopY(baseline);
		lines.add(currentLine);

		stepLeftX = nextRightX;
		stepRightX = stepLeftX + segmentWidth;
		//currentLine 为从竖线开始到顶部的横线
		currentLine = new LinePosition();
		currentLine.setStartX(stepLeftX);
		currentLine.setStopX(stepRightX);
		currentLine.setStartY(baseline - tickHeight);
		currentLine.setStopY(baseline - tickHeight);
		lines.add(currentLine);

		tailLeftX = stepRightX;
		tailRightX = tailLeftX;
		//currentLine 为竖线
		currentLine = new LinePosition();
		currentLine.setStartX(tailLeftX);
		currentLine.setStopX(tailRightX);
		currentLine.setStartY(baseline - tickHeight);
		currentLine.setStopY(baseline);
		lines.add(currentLine);

		// Each later pulse starts at the stop x of the previous pulse's closing tick.
		for (i = 1; i < measureNum; i++) {
			leftX = ((LinePosition) lines.get(lines.size() - 1)).getStopX();

			// With no readings, rightX keeps its previous value.
			if (heartRates.size() > 0) {
				rightX = leftX + (int) heartRates.get(i);
			}

			currentLine = new LinePosition();
			currentLine.setStartX(leftX);
			currentLine.setStopX(rightX);
			currentLine.setStartY(baseline- strokeWidth);
			currentLine.setStopY(baseline - strokeWidth);
			lines.add(currentLine);

			nextLeftX = rightX;
			nextRightX = nextLeftX;
			
			currentLine = new LinePosition();
			currentLine.setStartX(nextLeftX);
			currentLine.setStopX(nextRightX);
			currentLine.setStartY(baseline - tickHeight);
			currentLine.setStopY(baseline);
			lines.add(currentLine);

			stepLeftX = nextRightX;
			stepRightX = stepLeftX + segmentWidth;
			
			currentLine = new LinePosition();
			currentLine.setStartX(stepLeftX);
			currentLine.setStopX(stepRightX);
			currentLine.setStartY(baseline - tickHeight);
			currentLine.setStopY(baseline - tickHeight);
			lines.add(currentLine);

			tailLeftX = stepRightX;
			tailRightX = tailLeftX;
			
			currentLine = new LinePosition();
			currentLine.setStartX(tailLeftX);
			currentLine.setStopX(tailRightX);
			currentLine.setStartY(baseline - tickHeight);
			currentLine.setStopY(baseline);
			lines.add(currentLine);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawLines(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Appends the reading and queues one refresh per call, each run 500 ms later on the thread
	 * that created the view's handler.
	 */
	public synchronized void setHeartRate(int reading) {
		heartRate = reading;
		heartRates.add(reading);			
		handler.postDelayed(refreshTask, 500L);
	}
}
