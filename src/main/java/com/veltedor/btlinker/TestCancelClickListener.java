/*
 * Click handler that closes the given BtLinkerTest activity and does nothing else.
 */
package com.veltedor.btlinker;

import android.view.View;

class TestCancelClickListener implements View.OnClickListener
{
	final BtLinkerTest test;

	TestCancelClickListener(BtLinkerTest _test)
	{
		test = _test;
	}

	@Override
	public void onClick(View v)
	{
		test.finish();

	}
}
