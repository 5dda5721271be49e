/*
 * Runs a band firmware upgrade screen around a FirmwareUpdater built in onCreate from the firmware
 * path and name held in BluetoothLeService, with the start button left disabled. Each onResume
 * takes over the band's broadcasts from ReceiveDeviceDataService and registers updateReceiver. It
 * sends a start packet when connected, otherwise posts message 1 to handler, then shows a fresh
 * progress dialog whose bar and texts refreshProgress and updateViews write to. onPause reverses
 * this: it hands the broadcasts back, sends a stop packet, disconnects, drops the updater's
 * progress callback and unregisters the receiver. While updater.inProgress is true, the back key
 * only shows a toast.
 */
package com.veltedor.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.BluetoothLeService;
import com.veltedor.lib.bluetooth.BluetoothSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.veltedor.update.FirmwareUpdater;
import com.veltedor.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FwUpdateActivity extends Activity {
	private static String logTag = "FwUpdateActivity";
	private Button startButton ;
	FirmwareUpdater updater ;
	
	/**
	 * onResume posts the literal 1, which is msgRefresh.
	 */
	final int msgRefresh = 1, msgNoDevice = 2;
	
	private Timer timer = null;
	private TimerTask timerTask = null;
	
	private IntentFilter receiverFilter ;
	
	ProgressBar progressBar;
	TextView percentText, timeText;
	ImageView menuButton;
	Dialog progressDialog;
	
	boolean started = false;
	Handler handler = new FwUpdateHandler(this);
	
	private final BroadcastReceiver updateReceiver = new FwUpdateReceiver(this);
	
	

	/**
	 * Built once in onCreate and reused by every onResume registration.
	 */
	private void buildIntentFilter(){
	    receiverFilter  = new IntentFilter();  
		receiverFilter.addAction("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE");
		receiverFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
	    receiverFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
	    receiverFilter.addAction("com.xinruizhi.btlinker.NO_SCAN_SERVICE");
	    receiverFilter.addAction("com.xinruizhi.btlinker.SCAN_SERVICE_SUCCESS");
	}
	
	
	
	/**
	 * Writes to progressBar, so it needs the dialog from onResume. Once the updater clears
	 * inProgress, UpgradeSuccessRunnable is posted to the UI thread.
	 */
	final void refreshProgress() {
		updater.updateProgress();
		
		progressBar.setProgress(updater.progress.percent());
		if (!updater.inProgress)
		    runOnUiThread(new UpgradeSuccessRunnable(this));
	}
	
	private void startUpdate() {
		updater.start(); 
	}
	
	final void stopTimers() {
		// All steps share one catch-all. A throw at any step silently skips the rest, including
		// clearing updater.inProgress; the timers may never have been set.
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			if (timerTask != null)
				timerTask.cancel();
			timerTask = null;
			// Clearing this lets onBackPressed leave the screen.
			updater.inProgress = false;
		} catch (Exception ex) {
		}
	}

    /**
     * Builds a new dialog on each call and rebinds progressBar, percentText and timeText to its
     * views; Exit runs ExitConfirmListener.
     */
    private void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.FirmwareUpgrade));
		
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		View view = inflater.inflate(R.layout.updateprogressview, null);
		
		progressBar = (ProgressBar) view.findViewById(R.id.upgrade_progress);
		progressBar.setMax(100);
		
		percentText = (TextView) view.findViewById(R.id.progress_percent);
		timeText    = (TextView) view.findViewById(R.id.progress_time);
		
		builder.setView(view);
		builder.setNegativeButton(
				getResources().getString(R.string.Exit), new ExitConfirmListener(this));
		
		progressDialog = builder.create();
		progressDialog.show();
	}

	/**
	 * Starts the updater, then shows its elapsed time and percent text; this needs the dialog
	 * views.
	 */
	public void updateViews() {
		startUpdate();
		timeText.setText(updater.formatTime(updater.elapsedTime));
		percentText.setText(updater.getPercentText());
	}
	
	@Override  
	public void onBackPressed() {  
		Log.d(logTag, "onBackPressed");
		if (updater.inProgress)
		    Toast.makeText(this, R.string.prog_ogoing, Toast.LENGTH_LONG).show(); 
	    else
		    super.onBackPressed();
	}  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Keeps the screen on while this activity's window shows.
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
	             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    AppUtils.putPrefString("isfirmwareupdate", "true",getApplicationContext());
	     
	    updater = new FirmwareUpdater(this);
	    // Path and name are read from BluetoothLeService once, at creation.
	    updater.filePath = BluetoothLeService.firmwarePath;
	    updater.fileName = BluetoothLeService.firmwareName;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fwupdate);
		
		menuButton = (ImageView) findViewById(R.id.menu);
		menuButton.setOnClickListener(new CancelClickListener(this));
		startButton = (Button) findViewById(R.id.btn_start);
		// Starts disabled; the updater enables it once the band has told its image and the new
		// one is read.
		startButton.setEnabled(false);
		startButton.setOnClickListener(new UpgradeClickListener(this));

	    buildIntentFilter(); 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	    if (timerTask != null)
	    	timerTask.cancel();
	    timer = null;
	}

	@Override
	protected void onPause() { 
		// The band service hears the band again (see onResume).
		ReceiveDeviceDataService.instance.registerReceivers();
		// The stop packet gets 500 ms on the main thread before the link is closed. Any exception
		// here is swallowed and onPause goes on.
		try{
	        if(BleCommandSender.service != null){
	        	 Log.d("xju", "onPause==sendLowI=");
	        	 BluetoothSender.sendStopPacket();
	        	 Thread.sleep(500);
	        	 BleCommandSender.service.disconnect();
	        }
		}catch(Exception e){ 
			 
		}
		super.onPause();
		// Drops any pending progress run of the updater.
		updater.handler.removeCallbacks(updater.progressRunnable);
		unregisterReceiver(updateReceiver);
	}
	
	@Override
	protected void onResume() {  
		super.onResume(); 
		// While this screen is in front the band's broadcasts are its own: the band service, whose
		// parser takes no firmware frames, stops hearing them until onPause.
		ReceiveDeviceDataService.instance.unregisterReceivers();
		registerReceiver(updateReceiver,receiverFilter);
	
		// Waits 500 ms before the start packet. A failure there, or no connection, posts message 1
		// instead.
		if(BleCommandSender.service.isConnected()){ 
		   System.out.println("fw================="+this.updater); 
			try{ 
				Thread.sleep(500);
				BluetoothSender.sendStartPacket();
			}catch(Exception e){
				handler.sendEmptyMessage(1);
			}
		}else{
		    handler.sendEmptyMessage(1);
		}
		showProgressDialog();
		// Set after showProgressDialog, which creates timeText.
		timeText.setText(getString(R.string.firmware_msg));
	}
	
}
