package com.veltedor.btlinker;

import com.veltedor.wheel.OnWheelSelectedListener;
import com.veltedor.wheel.WheelView;

class SportWayWheelListener implements OnWheelSelectedListener {

	final SportWayActivity activity;

	SportWayWheelListener(SportWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public String onWheelSelected(WheelView adapter) {
		int position = adapter.getSelectedItemPosition();
		// Only the activity's own wheel changes the selection. Any other wheel just redisplays the
		// current selectedIndex.
		if (adapter == activity.wheelView) {
			SportWayItem item = (SportWayItem) activity.items.get(position);
			activity.setSelectedIndex(item.labelResId);
		}
		activity.dateView.setText(activity.selectedIndex);
		// Read back after setText, so selectedDate always matches the label on screen.
		activity.selectedDate = activity.dateView.getText().toString();
		return activity.selectedDate;
	}
}
