/*
 * Handles the end of a height wheel fling. It looks up the HeightItem at the settled position and
 * passes its value to the activity. It then shows selectedHeight in the value text and keeps that
 * text as the label, which is returned and later saved.
 */
package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class HeightWheelListener implements OnEndFlingListener {
	final WheelHeightActivity activity;
	HeightWheelListener(final WheelHeightActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public String onEndFling(final WheelView wheel) {
		int position=wheel.getSelectedItemPosition();
		if(wheel==this.activity.heightWheel){
			HeightItem heightItem=(HeightItem)this.activity.heightItems.get(position);
			this.activity.setSelectedHeight(heightItem.value);
		}
		// Runs even when the wheel is not heightWheel, so the text always mirrors the current
		// selectedHeight.
		this.activity.valueText.setText(String.valueOf(this.activity.selectedHeight));
		this.activity.label=this.activity.valueText.getText().toString();
		return this.activity.label;
	}
}
