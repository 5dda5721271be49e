/*
 * Shows a live sports session using readings from the connected device. The static sessionRunning
 * flag decides how each reading is stored: while it is true, readings become baselines, and while
 * it is false they become current values. The screen therefore shows current minus baseline as the
 * session's totals. Readings reach onDataReceived; onCreate passes this activity to
 * ReceiveDeviceDataService.setApiClient. A reply with head 8111B5 triggers a detail request, and
 * the 8111D8 reply closes the loading screen and refreshes the counters. updateTime marks the
 * start or end time and opens Loading, whose result refreshes the counters again.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SportsRealTime extends BaseActivity {
	ImageView menuView;
	TextView timeView, stepsView, distanceView, caloriesView, walkView,
			jogView, runView, totalTimeView;
	ImageView startStopView;
	/**
	 * Static, so its value is shared by all code that reads SportsRealTime.sessionRunning and
	 * survives this activity being recreated.
	 */
	public static boolean sessionRunning = false;
	/**
	 * Readings are kept as the device's hex strings; an empty string means none has arrived yet.
	 */
	public String baseSteps = "", baseDistance = "", baseCalories = "",
			baseWalk = "", baseJog = "", baseRun = "";
	public String steps = "", distance = "", calories = "", walk = "",
			jog = "", run = "";
	int baseTotalTime = 0, totalTime = 0;
	public String startTime;
	final int requestLoading = 1;
	private final int resultStopped = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_real_time);
		ReceiveDeviceDataService.setApiClient(this);

		menuView = (ImageView) findViewById(R.id.menu);
		menuView.setOnClickListener(new RealTimeBackListener(this));
		timeView = (TextView) findViewById(R.id.textView_time);
		stepsView = (TextView) findViewById(R.id.textView_steps);
		distanceView = (TextView) findViewById(R.id.textView_meter);
		caloriesView = (TextView) findViewById(R.id.textView_calories);
		walkView = (TextView) findViewById(R.id.textView_walk);
		jogView = (TextView) findViewById(R.id.textView_jog);
		runView = (TextView) findViewById(R.id.textView_run);
		totalTimeView = (TextView) findViewById(R.id.textView_all_time);
		startStopView = (ImageView) findViewById(R.id.imageView_startorstop);
		startStopView.setOnClickListener(new RealTimeToggleListener(this));

	}

	/**
	 * Each counter is hex-parsed and shown as current minus baseline. For example, steps "3C" (60)
	 * with baseline "1A" (26) shows 34. A parse failure, such as a baseline that is still empty,
	 * ends the update at that counter and leaves the later ones unchanged.
	 */
	private void updateStats() {
		try {
			if (!steps.equals("")) {
				stepsView.setText(Integer.parseInt(steps, 16)
						- Integer.parseInt(baseSteps, 16) + "");
			}
			if (!calories.equals("")) {
				caloriesView.setText(Integer.parseInt(calories, 16)
						- Integer.parseInt(baseCalories, 16) + "");
			}
			if (!distance.equals("")) {
				distanceView.setText(Integer.parseInt(distance, 16)
						- Integer.parseInt(baseDistance, 16) + "");
			}
			if (!walk.equals("")) {
				walkView.setText(Integer.parseInt(walk, 16)
						- Integer.parseInt(baseWalk, 16) + "");
			}
			if (!jog.equals("")) {
				jogView.setText(Integer.parseInt(jog, 16)
						- Integer.parseInt(baseJog, 16) + "");
			}
			if (!run.equals("")) {
				runView.setText(Integer.parseInt(run, 16)
						- Integer.parseInt(baseRun, 16) + "");
			}
			totalTimeView.setText(totalTime - baseTotalTime + "");

		} catch (Exception e) {
		}
	}
	
	private void resetStats(){
		stepsView.setText("0");
		caloriesView.setText("0");
		distanceView.setText("0");
		walkView.setText("0");
		jogView.setText("0");
		runView.setText("0");
		totalTimeView.setText("0");
	}

	void updateTime() {
		// "hh" is the 12-hour clock, so the times carry no AM or PM marker.
		SimpleDateFormat format = new SimpleDateFormat("hh:mm");
		Date today = new Date();
		String strTime = format.format(today);
		// sessionRunning must already hold the new state. When it is running, the start time is
		// recorded and shown as "start~?"; when it is stopped, the end time is appended, giving
		// for example "09:15~09:40".
		if (sessionRunning) {
			startTime = strTime;
			timeView.setText(startTime + "~" + "?");
		} else {
			startTime = startTime + "~" + strTime;
			timeView.setText(startTime);
		}
		Intent intent = new Intent(SportsRealTime.this, Loading.class);
		startActivityForResult(intent, requestLoading);
	}

	@Override
	public void onDataReceived(Map data) {
		Log.i("xju", "sportsRealTime====data====" + data);
		handleData(data);
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		// On disconnect the loading screen is closed, so it does not wait for a reply that cannot
		// arrive.
		if (!connected) {
			if (ReceiveDeviceDataService.loadingView != null) {
				ReceiveDeviceDataService.loadingView.finish();
			}
		}
	}

	public void handleData(Map data) {
		if (data != null) {
			if (data.get("head") != null) {
				Log.e("Orla", "ReceiveInfor" + (String) data.get("head"));
				if (((String) data.get("head")).equals("8111B5")) {
					String newCalories = (String) data.get("calories");
					String newSteps = (String) data.get("steps");
					String newDistance = (String) data.get("distance");
					// These keys must be present and hold hex strings, or parseInt throws out of
					// this method.
					int rest = Integer.parseInt((String) data.get("rest"), 16);
					int sleep = Integer
							.parseInt((String) data.get("sleep"), 16);
					int jog = Integer.parseInt((String) data.get("jog"), 16);
					int run = Integer.parseInt((String) data.get("run"), 16);
					int walk = Integer.parseInt((String) data.get("walk"), 16);

					if (sessionRunning) {
						baseSteps = newSteps;
						baseDistance = newDistance;
						baseCalories = newCalories;
						// Total time is the sum of the rest, sleep, jog, run and walk values.
						baseTotalTime = rest + sleep + jog + run + walk;
					} else {
						steps = newSteps;
						distance = newDistance;
						calories = newCalories;
						totalTime = rest + sleep + jog + run + walk;
					}
					// The summary is not displayed by itself; the reply to this request, with head
					// 8111D8, supplies walk, jog and run and triggers the display.
					BleCommandSender.sendDetailStepByDay((byte) 0, 2000);
				} else if (((String) data.get("head")).equals("8111D8")) {
					String newWalk = (String) data.get("todaywalk");
					String newJog = (String) data.get("todayjog");
					String newRun = (String) data.get("todayrun");
					if (ReceiveDeviceDataService.loadingView != null) {
						ReceiveDeviceDataService.loadingView.finish();
					}
					if (sessionRunning) {
						baseWalk = newWalk;
						baseJog = newJog;
						baseRun = newRun;
					} else {
						walk = newWalk;
						jog = newJog;
						run = newRun;
					}
					// The counters are shown only once every current value has arrived; otherwise
					// all of them are reset to 0, including when this reply only set baselines.
					if (!steps.equals("")
							&& !distance.equals("")
							&& !calories.equals("")
							&& !walk.equals("")
							&& !jog.equals("")
							&& !run.equals("")) {
						updateStats();
					}else{
						resetStats();
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Handles result code 101 from Loading. When no current value has arrived at all, nothing
		// is refreshed, and the early return also skips the superclass call.
		if(requestCode == requestLoading && resultStopped == resultCode)
		{
			if(steps.equals("")
					&& distance.equals("")
					&& calories.equals("")
					&& walk.equals("")
					&& jog.equals("")
					&& run.equals("")){
				return;
			}
			updateStats();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Back opens SportsActivity as a new activity and then closes this one.
		Intent intent = new Intent(SportsRealTime.this,
				SportsActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
