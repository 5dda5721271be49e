/*
 * Reports the horizontal scroll position as a position on the diet scale. When the window gains
 * focus, it finds the DietScaleView child, copies its tick spacing, the static margins and its
 * point list, and seeds showTextX with the left margin. Later scroll changes divide scrollX by
 * that spacing and pass the result to scrollListener, so the listener must be set and focus gained
 * before the user scrolls.
 */
package com.veltedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;

import com.xinruizhi.btlinker.R;

import java.util.ArrayList;

public class DietHorizontalScrollView extends HorizontalScrollView {
	private DietScaleView scaleView;
	private float showTextX;
	FloatCallback scrollListener;
	private ArrayList points;
	private float leftPadding;
	private float cursorMarginX;
	private float spacingX;
	private float screenWidth;
	public void setScrollListener(FloatCallback listener, String tag) {
		this.scrollListener = listener;
	}

	public float getShowTextX() {
		return showTextX;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A change whose previous offset is 0 is not reported.
		if (oldl != 0) {
			float left = l + showTextX;
			float right = oldl + showTextX;
			 int scrollX = this.getScrollX();
             Log.d("lxf","scrollX= "+scrollX); 

			 if(scrollX>=0){
			 	 // With 32 px spacing, scrollX 160 reports 5.0, which is tick index 5.
			 	 scrollListener.onScaleChanged(scrollX/spacingX);
			 }

		}
	}

	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			scaleView = (DietScaleView) findViewById(R.id.diet_scale);
			spacingX = scaleView.getSpacingOfX();
			leftPadding = DietScaleView.leftMargin;
			cursorMarginX = DietScaleView.rightMargin;
			points = scaleView.getPoints();
			
			this.showTextX = leftPadding;
			Log.d("lxf","cursorX= 960" +showTextX);
		}
	}

	public void setShowTextX(float showTextX) {
		this.showTextX = showTextX;
	}

	public DietHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}
}
