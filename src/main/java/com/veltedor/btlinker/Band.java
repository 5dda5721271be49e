/*
 * Shows the band layout and wires its exit and help buttons to RetryClickListener and
 * EmptyClickListener, each given this activity. helpView and firstRun are package-visible, so code
 * holding the activity can reach them.
 */
package com.veltedor.btlinker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.xinruizhi.btlinker.R;

public class Band extends Activity {
	private Button helpButton;
	private Button exitButton;
	View helpView;
	boolean firstRun = true;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.band);
		helpView = findViewById(R.id.help_infor);
		exitButton = (Button) findViewById(R.id.btn_exit_ok);
		helpButton = (Button) findViewById(R.id.btn_help);
		exitButton.setOnClickListener(new RetryClickListener(this));
		helpButton.setOnClickListener(new EmptyClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
