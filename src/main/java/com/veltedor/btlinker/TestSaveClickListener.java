package com.veltedor.btlinker;

import android.view.View;

class TestSaveClickListener implements View.OnClickListener {

	final BtLinkerTest test;

	TestSaveClickListener(BtLinkerTest _test) {
		test = _test;
	}

	@Override
	public void onClick(View v) {

		String val1 = "Name";
		String val2 = "Context";
		
		// Sends two fixed strings, then closes the test screen.
		test.saveValue(val1, val2);
		test.finish();

	}
}
