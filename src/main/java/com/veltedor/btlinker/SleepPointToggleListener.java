/*
 * Each click flips activity.pointViewShown and changes the button image and the visibility of four
 * views to match.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

/**
 * Switches the sleep screen between line view and point view; pointViewShown says which is on.
 */
class SleepPointToggleListener implements View.OnClickListener {

	final SleepDataActivity activity;

	SleepPointToggleListener(SleepDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Point view shows the instructions, the morning detail and the note text, and hides the
		// line detail. Line view is the exact reverse, so the two branches must stay mirror
		// images.
		if (activity.pointViewShown) {
			// The image set here marks the view being switched to, not the view that was showing
			// before the click.
			activity.switchButton.setImageResource(R.drawable.sleep_line_select);
			activity.pointViewShown = false;
			activity.instructionsLayout.setVisibility(View.GONE);
			activity.morningDetailLayout.setVisibility(View.GONE);
			activity.lineDetailLayout.setVisibility(View.VISIBLE);
			activity.notePointText.setVisibility(View.GONE);
		} else {
			activity.switchButton.setImageResource(R.drawable.sleep_point_select);
			activity.pointViewShown = true;
			activity.instructionsLayout.setVisibility(View.VISIBLE);
			activity.morningDetailLayout.setVisibility(View.VISIBLE);
			activity.lineDetailLayout.setVisibility(View.GONE);
			activity.notePointText.setVisibility(View.VISIBLE);
		}
	}
}
