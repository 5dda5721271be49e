/*
 * Handles the end of a jog wheel fling. It takes the WheelJogItem at the settled position and
 * passes its label, not a number, to the activity. It then mirrors selectedValue into the value
 * text and returns that text as the label.
 */
package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class JogWheelListener implements OnEndFlingListener {
	final WheelJogActivity activity;
	JogWheelListener(final WheelJogActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public String onEndFling(final WheelView wheel) {
		final int position=wheel.getSelectedItemPosition();
		if(wheel==this.activity.wheel){
			WheelJogItem item=(WheelJogItem)this.activity.items.get(position);
			this.activity.setSelectedValue(item.label);
		}
		this.activity.valueText.setText(String.valueOf(this.activity.selectedValue));
		this.activity.label=this.activity.valueText.getText().toString();
		return this.activity.label;
	}
}
