package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class SportWayWheelListener implements OnEndFlingListener {

	final SportWayActivity activity;

	SportWayWheelListener(SportWayActivity activity) {
		this.activity = activity;
	}

	@Override
	public String onEndFling(WheelView adapter) {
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
