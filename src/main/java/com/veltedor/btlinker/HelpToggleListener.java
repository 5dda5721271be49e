/*
 * Toggles the help popup from skipButton. Each click flips helpShown and swaps the button's
 * background between close_help and help. It shows the popup anchored below the button, or
 * dismisses it.
 */
package com.veltedor.btlinker;

import android.view.View;

import com.xinruizhi.btlinker.R;

/**
 * helpShown tells whether the help popup is shown.
 */
class HelpToggleListener implements android.view.View.OnClickListener {
    final DeviceScanActivity scanActivity;

    HelpToggleListener(DeviceScanActivity activity) {
	scanActivity = activity;
    }

    public void onClick(View view) {
	if (!scanActivity.helpShown) {
	    scanActivity.skipButton.setBackgroundDrawable(scanActivity
		    .getResources().getDrawable(R.drawable.close_help));
	    scanActivity.helpPopup.showAsDropDown(scanActivity.skipButton);
	    scanActivity.helpShown = true;
	} else {
	    scanActivity.skipButton.setBackgroundDrawable(scanActivity
		    .getResources().getDrawable(R.drawable.help));
	    scanActivity.helpPopup.dismiss();
	    scanActivity.helpShown = false;
	}
    }
}
