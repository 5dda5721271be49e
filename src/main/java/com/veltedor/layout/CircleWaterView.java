/*
 * Draws three green discs at one shared centre, with radius and alpha taken from public static
 * fields that other code updates before each redraw. Sizes scale by the screen area relative to
 * 1080×1920. The measured height is first adjusted through an exact-match table and then by device
 * model name. The Context must be an Activity, because onDraw casts it to read the display
 * metrics.
 */
package com.veltedor.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class CircleWaterView extends View {
	private Context context;
	private Paint paint;
	public static int ring1Radius = 0;
	public static int ring2Radius = 0;
	public static int ring3Radius = 0;
	public static int rippleRadius = 0;
	/**
	 * Alphas for the three discs, 0–255, used with a fixed green colour.
	 */
	public static int ring1Alpha = 180;
	public static int ring2Alpha = 180;
	public static int ring3Alpha = 180;
	static boolean enabled1 = true;
	static boolean enabled2 = true;
	static boolean enabled3 = true;
	static boolean enabled4 = false;
	static boolean enabled5 = false;
	static boolean enabled6 = false;
	public CircleWaterView(Context context) {
		this(context, null);
	}
	/**
	 * Each constructor creates the Paint that onDraw uses.
	 */
	public CircleWaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}
	public CircleWaterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		DisplayMetrics dm = new DisplayMetrics(); 
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		float heightPixels = dm.heightPixels;
		// per-device height corrections
		if (heightPixels == 976) {
			heightPixels = 1155;
		}
		else if (heightPixels == 1800) {
			heightPixels = 1596;
		}
		else if (heightPixels == 1280 || heightPixels == 1184) {
			heightPixels = 1920;
		}
		else if (heightPixels == 1952) {
			heightPixels = 901;
		}
		else if (heightPixels == 1848) {
			heightPixels = 875;
		}
		else if (heightPixels == 800) {
			heightPixels = 2496;
		}
		else if (heightPixels == 1208) {
			heightPixels = 1450;
		}
		else if (heightPixels == 2560) {
			heightPixels = 1920;
		}
		String mtype = Build.MODEL;
		Log.d("yyx", "mtype = " + mtype);
		// The model checks run after the height table, so for these models they override any value
		// the table chose.
		if(mtype.equals("T8"))
		{
			heightPixels = 1686;
		}else if(mtype.equals("A68"))
		{
			heightPixels = 1152;
		}
		float widthDiv = widthPixels / 1080f;
		float heightDiv = heightPixels / 1920f;
		// Area ratio to the 1080×1920 reference; e.g. 1080×1920 itself (not in the table) gives
		// 1.0, and 540×960 gives 0.25.
		float xyDiv = (widthPixels * heightPixels) / (1080 * 1920f);
		// Used for both x and y, so the centre lies on the diagonal; at xyDiv 1.0 it is (300,
		// 300).
		int CenterX  = (int) (300 * xyDiv);
		
	
		paint.setARGB(ring1Alpha, 50, 232, 50);
		// A stroke twice the radius, centred on the circle, fills from the centre out to 2 ×
		// radius. With ring1Radius 50 and xyDiv 1, the result is a solid disc 100 px in radius.
		paint.setStrokeWidth(ring1Radius * 2* xyDiv);
		canvas.drawCircle(CenterX, CenterX, ring1Radius * xyDiv, paint);
		// The discs are drawn in order 1, 2, 3, so a later disc blends over an earlier one
		// wherever they overlap.
		paint.setARGB(ring2Alpha, 50, 232, 50);
		paint.setStrokeWidth(ring2Radius * 2* xyDiv);
		canvas.drawCircle(CenterX, CenterX, ring2Radius * xyDiv, paint);
		paint.setARGB(ring3Alpha, 50, 232, 50);
		paint.setStrokeWidth(ring3Radius * 2* xyDiv);
		canvas.drawCircle(CenterX, CenterX, ring3Radius * xyDiv, paint);
		super.onDraw(canvas);
	}
}
