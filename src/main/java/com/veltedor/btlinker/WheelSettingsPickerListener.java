/*
 * Fling-end callback for WheelSettingsActivity. It takes the row under the selector from the list
 * chosen by chooseKey and passes its label to setSelectedValue. It then shows selectedValue in
 * valueText and stores the shown text in title for SettingsConfirmListener.
 */
package com.veltedor.btlinker;

import com.veltedor.wheel.OnEndFlingListener;
import com.veltedor.wheel.WheelView;

class WheelSettingsPickerListener implements OnEndFlingListener {

	final WheelSettingsActivity activity;

	WheelSettingsPickerListener(WheelSettingsActivity wheelSettingsActivity) {
		this.activity = wheelSettingsActivity;
	}

	@Override
	public String onEndFling(WheelView wheel) {
		int pos = wheel.getSelectedItemPosition();

		if (wheel == activity.wheel) {

			// An unknown chooseKey changes nothing, so the previous selectedValue is shown again.
			if (activity.chooseKey.equals("mSpeach")) {
				WheelSettingsItem item = (WheelSettingsItem) activity.speechItems
						.get(pos);
				activity.setSelectedValue(item.label);

			} else if (activity.chooseKey.equals("mRemind")) {

				WheelSettingsItem item = (WheelSettingsItem) activity.remindItems
						.get(pos);
				activity.setSelectedValue(item.label);

			}else if (activity.chooseKey.equals("update")) {

				// The update and bells keys also read remindItems, so that list must hold the rows
				// shown in those modes.
				WheelSettingsItem item = (WheelSettingsItem) activity.remindItems
						.get(pos);
				activity.setSelectedValue(item.label);

			}else if (activity.chooseKey.equals("bells")) {

				WheelSettingsItem item = (WheelSettingsItem) activity.remindItems
						.get(pos);
				activity.setSelectedValue(item.label);

				// The bell at this index plays at once as a preview; bellPlayer must be set for
				// the bells key.
				activity.bellPlayer.play(pos);
				System.out.println("pos------------" + pos);
			}
		}

		if (activity.valueText != null) {
			activity.valueText.setText(activity.selectedValue);
		}

		// title is read back from the view, so it holds the displayed text.
		activity.title = activity.valueText.getText().toString();
		return activity.title;
	}

}
