/*
 * Draws a ruler of 101 vertical ticks, pointSpacing apart and starting leftMargin from the left,
 * with a long labeled tick every tenth. setData must run before the first draw: it builds the tick
 * positions in points, sets contentWidth for onMeasure and picks the item with the largest count.
 * leftMargin and rightMargin are static, so each new instance overwrites them for every reader,
 * including DietHorizontalScrollView.
 */
package com.veltedor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.util.DensityUtils;

import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class DietScaleView extends View {
	private NamedInt maxItem;
	private ArrayList points;

	private float contentWidth;
	private float graphHeight;
	private float pixelsPerUnit;
	private float pointSpacing;
	private float topMargin;
	public static float leftMargin;
	public static float rightMargin;
	private float bottomMargin;
	private float tickStrokeWidth;
	private float longTickLength;
	private float shortTickLength;

	private Context context;

	private PointF currentPoint;
	private ArrayList graphItems;
	private Bitmap cursorBitmap;
	private Bitmap levelBitmap;
	private int currentIndex;

	public DietScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDimensions();
	}

	/**
	 * Keeps the first item whose count is strictly above the best so far, starting from a fresh
	 * zero-count item. An empty list, or one with no count above 0, returns that fresh item.
	 */
	private static NamedInt findMaxItem(ArrayList items) {
		NamedInt namedInt = new NamedInt();
		namedInt.count = 0;
		for (int i = 0; i < items.size(); i++) {
			if (((NamedInt) items.get(i)).count > namedInt.count) {
				namedInt = (NamedInt) items.get(i);
			}
		}

		return namedInt;
	}

	private void initDimensions() {
		graphHeight = DensityUtils.dpToPx(context, 200.0F);
		pointSpacing = DensityUtils.dpToPx(context, 10.666F);// 10.666f
		topMargin = DensityUtils.dpToPx(context, 30.0F);
		leftMargin = DensityUtils.dpToPx(context, 130.0F);
		rightMargin = DensityUtils.dpToPx(context, 125.666F);
		bottomMargin = DensityUtils.dpToPx(context, 30.0F);
		tickStrokeWidth = DensityUtils.dpToPx(context, 2.3333333F);
		shortTickLength = DensityUtils.dpToPx(context, 17.0F);
		longTickLength = DensityUtils.dpToPx(context, 34.666668F);
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	public ArrayList getPoints() {
		return points;
	}

	public float getSpacingOfX() {
		return this.pointSpacing;
	}

	public ArrayList getGraphItems() {
		return graphItems;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#dee5e8"));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);
		paint.setTextSize(DensityUtils.spToPx(context, 13f));

		// points comes from setData. Slot 0 gets a tick here, and the loop's first pass redraws it
		// white.
		currentPoint = (PointF) points.get(0);
		canvas.drawLine(currentPoint.x, 0, currentPoint.x, longTickLength, paint);
		// i runs 1..101, so i - 1 covers indexes 0..100. Each multiple of 10 gets a long tick and
		// the label (i - 1) / 10, e.g. i = 31 draws index 30 labeled 3; the rest get short ticks.
		for (int i = 1; i < 100 + 1 + 1; i++) {
			paint.setStrokeWidth(tickStrokeWidth);
			paint.setColor(Color.parseColor("#FFFFFF"));
			if ((i - 1) % 10 == 0) {

				if (i - 1 > 0) {
					currentPoint = (PointF) points.get(i - 1);
				}
				canvas.drawLine(currentPoint.x, 0, currentPoint.x, longTickLength, paint);
				paint.setStrokeWidth(1f);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(String.valueOf((i - 1) / 10), currentPoint.x, longTickLength + DensityUtils.spToPx(context, 18f), paint);
			}
			// 画短线
			else {
				currentPoint = (PointF) points.get(i - 1);
				canvas.drawLine(currentPoint.x, 0, currentPoint.x, shortTickLength, paint);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs. Before setData, contentWidth is 0, so the width is just the
		// two margins.
		setMeasuredDimension((int) (contentWidth + leftMargin + rightMargin), (int) (graphHeight + topMargin + bottomMargin));
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setData(ArrayList data) {
		graphItems = data;
		maxItem = findMaxItem(data);
		// One hundred spacings plus 3 dp, e.g. 100 × 32 px + 3 dp; the margins are added in
		// onMeasure.
		contentWidth = pointSpacing * 100 + DensityUtils.dpToPx(context, 3);
		pixelsPerUnit = graphHeight / maxItem.count;

		points = new ArrayList();
		// Builds 101 points, one per tick, e.g. index 10 with spacing 32 and leftMargin 390 sits
		// at x = 710.
		for (int i = 0; i < 100 + 1; i++) {
			float x = i * pointSpacing + leftMargin;
			PointF item = new PointF(x, 0);
			points.add(item);
		}
		cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_circle);
		levelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.study_graph_level_show);
		// The last item's index, or -1 for an empty list.
		currentIndex = data.size() - 1;
	}
}
