/*
 * Click handler that opens TestSettings with an explicit intent started from the BtLinkerTest
 * activity, which it does not finish.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.view.View;

class TestSettingsClickListener implements View.OnClickListener
{
  final BtLinkerTest test;

  TestSettingsClickListener (BtLinkerTest _test)
  {
    test = _test;
  }

	@Override
	public void onClick(View v)
	{

        Intent intent = new Intent(test, TestSettings.class);        
        test.startActivity(intent);
        

	}
}
