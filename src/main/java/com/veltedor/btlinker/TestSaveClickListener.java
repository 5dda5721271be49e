/*
 * Click handler that calls saveValue with the fixed strings "Name" and "Context", then finishes
 * the test activity.
 */
package com.veltedor.btlinker;

import android.view.View;

class TestSaveClickListener implements View.OnClickListener {

	final BtLinkerTest test;

	TestSaveClickListener(BtLinkerTest _test) {
		test = _test;
	}

	@Override
	public void onClick(View v) {

		test.saveValue("Name", "Context");
		test.finish();

	}
}
