/*
 * Draws a circular progress ring. The constructor reads text color, ring width, max (default 60),
 * a text flag and style from the RoundProgressBar attributes, while both ring colors are fixed.
 * onDraw strokes a full background ring, then per style either a progress arc starting at the top
 * (style 0) or a filled sector (style 1). setProgress clamps to max and posts an invalidate, so it
 * can run off the UI thread, and its reverse flag turns style 0 into a black arc swept the other
 * way.
 */
package com.veltedor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.xinruizhi.btlinker.R;

public class RoundProgressBar extends View {
	boolean reverse = false;
	private Paint paint = new Paint();
	// 画笔
	/**
	 * 圆环的颜色
	 */
	private int circleColor;

	/**
	 * 圆环进度的颜色
	 */
	private int circleProgressColor;

	/**
	 * 中间文字的颜色
	 */
	private int textColor;

	/**
	 * 中间文字的大小
	 */
	private float textSize;

	/**
	 * 圆环的宽度
	 */

	private float roundWidth;

	/**
	 * 最大进度
	 */
	private int max;

	/**
	 * 进度
	 */
	private int progress;
	/**
	 * 是否显示中间进度
	 */
	private boolean showText;

	/**
	 * 进度的风格，实心或者空心
	 */
	private int style;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		// 获取自定义属性和默认值
		circleColor = Color.parseColor("#686969");
		circleProgressColor = Color.parseColor("#ff0054");
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		// The default is 5 px, as getDimension returns pixels.
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 60);
		showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

		mTypedArray.recycle();
	}

	/**
	 * Negative progress throws and values above max are clamped, e.g. 75 with max 60 stores 60;
	 * the second check then always passes.
	 */
	public synchronized void setProgress(int progress, boolean reverse) {
		this.reverse = reverse;
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public int getCircleColor() {
		return circleColor;
	}

	public int getCircleProgressColor() {
		return circleProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		/**
		 * 画最外层的大圆环
		 */
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// The centre comes from the width alone and is used for y too. Width 200 and ring width
		// 10, for example, give centre 100 and radius 95, so the stroke's outer edge meets the
		// view edge.
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径
		paint.setColor(circleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(20);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

		/**
		 * 画圆弧 ，画圆环的进度
		 */

		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(circleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
		// 空心圆
		case 0:
			if (!reverse) {
				paint.setStyle(Paint.Style.STROKE);
				// Integer sweep, multiplied before dividing: progress 15 of max 60 gives 90
				// degrees clockwise from the top.
				canvas.drawArc(oval, 270, progress * 360 / max, false, paint); // 根据进度画圆弧
			} else {
				// Black arc in the STROKE style set above: progress 15 of 60 starts at -15 degrees
				// and sweeps -90, counterclockwise.
				paint.setColor(Color.BLACK);
				canvas.drawArc(oval, 0 - progress, -360 * progress / max, false, paint);// 根据进度画圆弧

			}
			break;
		// 实心圆
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// A sector joined to the centre, skipped at zero progress.
			if (progress != 0)
				canvas.drawArc(oval, 270, progress * 360 / max, true, paint); // 根据进度画圆弧

			break;
		default:
			break;
		}

	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public void setCircleProgressColor(int circleProgressColor) {
		this.circleProgressColor = circleProgressColor;
	}

	/**
	 * Zero passes this check, and onDraw's integer division by max then throws
	 * ArithmeticException.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

}
