/*
 * Draws a ring of twelve 18° arcs spaced 30° apart in grey, then paints a run of cyan arcs over
 * it, plus a small stroked text label. The static field progressLevel picks how many arcs are lit,
 * startAngle rotates them only at level 12, and textAlpha sets the label's alpha. These fields are
 * static, so setting them changes every instance, and the new values show only on the next onDraw.
 * All sizes scale with the screen width relative to 1080 px, read from the hosting Activity's
 * display on each draw.
 */
package com.veltedor.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class CircleProgressView extends View {
	private Context context;
	private Paint paint;
	/**
	 * Selects the highlight case in onDraw: level n from 0 to 10 lights segments 0..n, 11 and 12
	 * light all twelve, and any other value leaves only the grey ring.
	 */
	public static int progressLevel = 0;
	/**
	 * Degrees added to every highlighted arc, but only when progressLevel is 12; at other levels
	 * the arcs stay at their fixed angles.
	 */
	public static int startAngle = 0;
	/**
	 * Alpha (0–255) of the label; it starts at 5, so the label is barely visible until other code
	 * raises it.
	 */
	public static int textAlpha = 5;
	private Handler handler = null;
	public CircleProgressView(Context context) {
		this(context, null);
	}
	/**
	 * Layout inflation calls this constructor. Each constructor creates the Paint that onDraw uses.
	 */
	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept because onDraw casts it to Activity to read the display size, so this view must be
		// created with an Activity context.
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		// STROKE also applies to drawText, so the label is drawn as outlined glyphs with the
		// stroke width set just before it.
		paint.setStyle(Paint.Style.STROKE);
	}
	/**
	 * Same Paint setup as the two-argument constructor, for callers that pass a default style.
	 */
	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Reads the full display size on every draw, not the view's own size, so the ring scales
		// with the screen even when the view is smaller.
		DisplayMetrics dm = new DisplayMetrics(); 
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// Scale factor from a 1080 px wide reference; e.g. a 720 px wide screen gives 0.6667 and
		// every coordinate below shrinks by that much.
		float widthDiv = widthPixels / 1080f;
		float heightDiv = heightPixels / 1920f;
		float xyDiv = (widthPixels * heightPixels) / (1080 * 1920f);
		// Ring thickness and the oval's top-left inset. At 720 px, r = (int)(36 × 0.6667) = 24,
		// the oval runs 24..96 and centres on (60, 60) with radius 36.
		int r = (int)(36 * widthDiv);
		RectF rF= new RectF(r, r, 144 * widthDiv, 144 * widthDiv);
		// The label colour is set before the arc colours, so textAlpha affects only the label.
		paint.setARGB(textAlpha, 60, 200, 255);
		paint.setStrokeWidth(4 * widthDiv);
		paint.setTextSize(28 * widthDiv);
		// Drawn before the stroke width becomes r, so the label's outline stays thin (4 ×
		// widthDiv).
		canvas.drawText("B L", 71 * widthDiv, 99 * widthDiv, paint);
		// Arcs are stroked with width r centred on the oval edge. With r = 24 and radius 36, each
		// band reaches from radius 24 out to 48 around (60, 60).
		paint.setStrokeWidth(r);
		
		// grey background segments
		paint.setARGB(80, 100, 100, 100);
		// Angles are in degrees clockwise from 3 o'clock. Each segment starts 30° after the
		// previous one and sweeps 18°, leaving a 12° gap; the first spans -15° to 3°.
		canvas.drawArc(rF, -15, 18, false, paint);
		canvas.drawArc(rF, 15, 18, false, paint);
		canvas.drawArc(rF, 45, 18, false, paint);
		canvas.drawArc(rF, 75, 18, false, paint);
		canvas.drawArc(rF, 105, 18, false, paint);
		canvas.drawArc(rF, 135, 18, false, paint);
		canvas.drawArc(rF, 165, 18, false, paint);
		canvas.drawArc(rF, 195, 18, false, paint);
		canvas.drawArc(rF, 225, 18, false, paint);
		canvas.drawArc(rF, 255, 18, false, paint);
		canvas.drawArc(rF, 285, 18, false, paint);
		canvas.drawArc(rF, 315, 18, false, paint);
		// highlighted segments, fading towards the first one
		switch(progressLevel)
		{
		// Uses the same alpha ramp as case 11, but every start angle is offset by startAngle.
		// Changing startAngle between redraws therefore turns the lit pattern around the ring
		// while the grey ring stays fixed.
		case 12: // all segments, rotated by startAngle
			paint.setARGB(0, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle - 15, 18, false, paint);
			paint.setARGB(5, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 15, 18, false, paint);
			paint.setARGB(30, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 45, 18, false, paint);
			paint.setARGB(55, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 75, 18, false, paint);
			paint.setARGB(80, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 105, 18, false, paint);
			paint.setARGB(105, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 135, 18, false, paint);
			paint.setARGB(135, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 165, 18, false, paint);
			paint.setARGB(155, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 195, 18, false, paint);
			paint.setARGB(180, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 225, 18, false, paint);
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 255, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 285, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, startAngle + 315, 18, false, paint);
			break;
		// All twelve segments get alphas from 0 up to 255. The first segment is fully transparent,
		// and the last one, at 315°, is opaque.
		case 11:
			paint.setARGB(0, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(5, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			paint.setARGB(30, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 45, 18, false, paint);
			paint.setARGB(55, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 75, 18, false, paint);
			paint.setARGB(80, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 105, 18, false, paint);
			paint.setARGB(105, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 135, 18, false, paint);
			paint.setARGB(135, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 165, 18, false, paint);
			paint.setARGB(155, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 195, 18, false, paint);
			paint.setARGB(180, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 225, 18, false, paint);
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 255, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 285, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 315, 18, false, paint);
			break;
		// Lights eleven segments, -15° through 285°, with alpha rising by 25 per segment from 5 to
		// 255. The 315° segment stays grey.
		case 10:
			paint.setARGB(5, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(30, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			paint.setARGB(55, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 45, 18, false, paint);
			paint.setARGB(80, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 75, 18, false, paint);
			paint.setARGB(105, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 105, 18, false, paint);
			paint.setARGB(130, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 135, 18, false, paint);
			paint.setARGB(155, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 165, 18, false, paint);
			paint.setARGB(180, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 195, 18, false, paint);
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 225, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 255, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 285, 18, false, paint);
			break;
		// Each lower level drops one segment from the end while the lit segment at the head stays
		// opaque. Level n lights n+1 segments, with the head at -15 + 30n degrees; here that gives
		// 9 → 255°.
		case 9:
			paint.setARGB(30, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(55, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			paint.setARGB(80, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 45, 18, false, paint);
			paint.setARGB(105, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 75, 18, false, paint);
			paint.setARGB(130, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 105, 18, false, paint);
			paint.setARGB(155, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 135, 18, false, paint);
			paint.setARGB(180, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 165, 18, false, paint);
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 195, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 225, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 255, 18, false, paint);
			break;
		case 8:
			paint.setARGB(55, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(80, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			paint.setARGB(105, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 45, 18, false, paint);
			paint.setARGB(130, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 75, 18, false, paint);
			paint.setARGB(155, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 105, 18, false, paint);
			paint.setARGB(180, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 135, 18, false, paint);
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 165, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 195, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 225, 18, false, paint);
			break;
		case 7:
			paint.setARGB(80, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(105, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			paint.setARGB(130, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 45, 18, false, paint);
			paint.setARGB(155, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 75, 18, false, paint);
			paint.setARGB(180, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 105, 18, false, paint);
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 135, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 165, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 195, 18, false, paint);
			break;
		case 6:
			paint.setARGB(105, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(130, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			paint.setARGB(155, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 45, 18, false, paint);
			paint.setARGB(180, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 75, 18, false, paint);
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 105, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 135, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 165, 18, false, paint);
			break;
		case 5:
			paint.setARGB(130, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(155, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			paint.setARGB(180, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 45, 18, false, paint);
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 75, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 105, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 135, 18, false, paint);
			break;
		// Level 4, for example, lights five segments with alphas 155, 180, 205, 230, 255 at -15°,
		// 15°, 45°, 75° and 105°.
		case 4:
			paint.setARGB(155, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(180, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 45, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 75, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 105, 18, false, paint);
			break;
		case 3:
			paint.setARGB(180, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 45, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 75, 18, false, paint);
			break;
		case 2:
			paint.setARGB(205, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 45, 18, false, paint);
			break;
		case 1:
			paint.setARGB(230, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, 15, 18, false, paint);
			break;
		// The lowest level lights only the first segment, fully opaque, over its grey background
		// arc.
		case 0:
			paint.setARGB(255, 0x51, 0xf6, 0xff);
			canvas.drawArc(rF, -15, 18, false, paint);
			break;
		}
		
		super.onDraw(canvas);
	}
}
