package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class SportWayWheelListener implements OnEndFlingListener {

	final SportWayActivity activity;

	SportWayWheelListener(SportWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public String onEndFling(WheelView wheel) {
		int position = wheel.getSelectedItemPosition();
		// Only the activity's own wheel changes the selection. Any other wheel just redisplays the
		// current selectedLabelResId.
		if (wheel == activity.wheelView) {
			SportWayItem item = (SportWayItem) activity.items.get(position);
			activity.setSelectedLabel(item.labelResId);
		}
		activity.wayView.setText(activity.selectedLabelResId);
		// Read back after setText, so selectedWay always matches the label on screen.
		activity.selectedWay = activity.wayView.getText().toString();
		return activity.selectedWay;
	}
}
