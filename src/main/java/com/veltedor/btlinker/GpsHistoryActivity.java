/*
 * Screen that inflates gps_history and sets the adapter of its gps_list ListView to a
 * GpsHistoryAdapter built with this activity.
 */
package com.veltedor.btlinker;

import android.os.Bundle;
import android.widget.ListView;

import com.xinruizhi.btlinker.R;

import java.util.ArrayList;

/**
 * The GPS history: the newest gpslibrary rows, each trip's start and end time and place and its
 * sport type, listed through GpsHistoryAdapter, which loads them into records.
 */
public class GpsHistoryActivity extends BaseActivity {
	/**
	 * Raw list that GpsHistoryAdapter assigns; this class never writes it.
	 */
	ArrayList records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_history);
		((ListView) findViewById(R.id.gps_list)).setAdapter(new GpsHistoryAdapter(this));
	}
}
