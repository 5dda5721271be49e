package com.veltedor.btlinker;

import com.veltedor.wheel.OnWheelSelectedListener;
import com.veltedor.wheel.WheelView;

class JogWheelListener implements OnWheelSelectedListener {
	final WheelJogActivity activity;
	JogWheelListener(final WheelJogActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public String onWheelSelected(final WheelView wheel) {
		final int position=wheel.getSelectedItemPosition();
		if(wheel==this.activity.wheel){
			WheelJogItem item=(WheelJogItem)this.activity.items.get(position);
			this.activity.updateStepLength(item.label);
		}
		this.activity.dateText.setText(String.valueOf(this.activity.selectedValue));
		this.activity.label=this.activity.dateText.getText().toString();
		return this.activity.label;
	}
}
