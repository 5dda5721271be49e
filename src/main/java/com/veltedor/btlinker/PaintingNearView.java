/*
 * Draws the upper halves of two white ellipse outlines, scaled from a 1080x1920 reference to the
 * current display. Each oval sits 200 reference pixels lower than the matching one in
 * PaintingFarView. Only the two-argument constructor, used when inflating from XML, sets context
 * and paint, which onDraw needs. The context must be an Activity, because it is cast to read the
 * display metrics.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class PaintingNearView extends View {
	private Paint paint;
	private Context context;

	public PaintingNearView(Context context) {
		super(context);
	}

	public PaintingNearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
	}

	public PaintingNearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int pixelWidth = dm.widthPixels;
		int pixelHeight = dm.heightPixels;
		// A few specific reported heights are replaced by larger values before scaling; any other
		// height is used as reported.
		if (pixelHeight == 1800) {
			pixelHeight = 1920;
		}
		else if(pixelHeight == 1184) {
			pixelHeight = 1280;
		}
		else if(pixelHeight == 1920 && pixelWidth == 1200) {
			pixelHeight = 2200;
		} else if(pixelHeight == 1208) {
			pixelHeight = 1300;
		}

		int COLOR_WHITE = Color.WHITE;
		// Example: on 1080x1920, both factors are 1, the stroke is 8 px and the first oval spans
		// (-25,672) to (1100,1422). On 720x1280, both factors are about 0.667, so that oval starts
		// near (-16.7,448). The x coordinates also scale by HEIGHT.
		float WIDTH = pixelWidth / 1080.0f;
		float HEIGHT = pixelHeight / 1920.0f;
		float START_X = -25.0f * HEIGHT;
		float START_Y = 672.0f * HEIGHT;
		float END_X = 1100.0f * HEIGHT;
		float END_Y = 1422.0f * HEIGHT;

		float START_X2 = -25.0f * HEIGHT;
		float START_Y2 = 1227.0f * HEIGHT;
		float END_X2 = 1100.0f * HEIGHT;
		float END_Y2 = 1977.0f * HEIGHT;

		paint.setColor(COLOR_WHITE);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(8.0f * WIDTH * HEIGHT);

		RectF oval2 = new RectF();
		oval2.set(START_X, START_Y, END_X, END_Y);
		// Starting at 180 degrees and sweeping 180 clockwise draws only the top half of each oval,
		// with no lines to the center.
		canvas.drawArc(oval2, 180.0f, 180.0f, false, paint);

		RectF oval3 = new RectF();
		oval3.set(START_X2, START_Y2, END_X2, END_Y2);
		canvas.drawArc(oval3, 180.0f, 180.0f, false, paint);
	}
}
