/*
 * Draws four small dots in a row, each colored by a level. setLevels stores the four levels and
 * invalidates; onDraw strokes circles at x = 6, 18, 30 and 42 dp and y = 8 dp, coloring each
 * through applyLevelColor. Levels start at 4, which maps to transparent, so nothing shows until
 * setLevels sets values 0..3.
 */
package com.veltedor.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.veltedor.lib.util.AppUtils;

public class PaintingBall24 extends View {
	private int cellWidth = 0;
	private int firstLevel = 4;
	private int secondLevel = 4;
	private int thirdLevel = 4;
	private int fourthLevel = 4;
	private Paint paint;
	private Context context;

	public PaintingBall24(Context context) {
		this(context, null);
	}

	public PaintingBall24(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each constructor stores context and creates paint; onDraw relies on both.
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	public PaintingBall24(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Levels 0 to 3 pick a color. Any other value, such as the default 4, sets all ARGB parts to
	 * 0, so that dot draws transparent.
	 */
	private void applyLevelColor(int level) {
		if (level == 3) { 
			paint.setColor(Color.parseColor("#f4cb3a"));
		} else if (level == 2) { 
			paint.setColor(Color.parseColor("#9A76C0"));
		} else if (level == 1) {
			paint.setColor(Color.parseColor("#3f7de5"));
		} else if(level == 0){
			paint.setColor(Color.parseColor("#191919"));
		} else {
			paint.setARGB(0, 0, 0, 0);
		}
	}

	/**
	 * Casts context to Activity, so the view must be created with an Activity context. A 1080 px
	 * wide screen, for example, gives cellWidth 180.
	 */
	void updateCellWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		cellWidth = width / 6;
		Log.d("yyx", "iball6:" + cellWidth);
	}

	/**
	 * Stores the levels and redraws the dots.
	 */
	public void setLevels(int firstLevel, int secondLevel, int thirdLevel, int fourthLevel) {
		this.firstLevel = firstLevel;
		this.secondLevel = secondLevel;
		this.thirdLevel = thirdLevel;
		this.fourthLevel = fourthLevel;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) { 
		updateCellWidth();  
		int radius = AppUtils.dpToPxRounded(context, 2);
		// A 4 dp stroke centered on a 2 dp radius covers 0 to 4 dp from the centre, so each dot
		// shows as a solid disc 8 dp across.
		paint.setStrokeWidth(AppUtils.dpToPxRounded(context, 4));
		applyLevelColor(firstLevel); 
		canvas.drawCircle(AppUtils.dpToPxRounded(context, 6), AppUtils.dpToPxRounded(context, 8), radius, paint);
		applyLevelColor(secondLevel);
		canvas.drawCircle(AppUtils.dpToPxRounded(context, 18), AppUtils.dpToPxRounded(context, 8), radius, paint);
		applyLevelColor(thirdLevel);
		canvas.drawCircle(AppUtils.dpToPxRounded(context, 30), AppUtils.dpToPxRounded(context, 8), radius, paint);
		applyLevelColor(fourthLevel);
		canvas.drawCircle(AppUtils.dpToPxRounded(context, 42), AppUtils.dpToPxRounded(context, 8), radius, paint);
		super.onDraw(canvas);  
	}
}
