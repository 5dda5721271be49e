/*
 * Runs a production test of one Bluetooth device from an activity. onCreate switches the device
 * into test mode, takes its MAC and signal strength from the launching intent and registers a
 * receiver for data broadcasts, and onResume loads the pass limits from shared preferences.
 * onDataReceived parses each packet: a sensor packet stores the readings and shows them, and a key
 * packet counts a press, posts a notification and calls evaluateResult. evaluateResult checks
 * firmware, temperature, UV, battery, steps, signal and press count in that order, stops at the
 * first fault, and stores the row through savePassRecord or saveFailureRecord, each keyed by MAC.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinruizhi.btlinker.R;
import com.veltedor.db.SportDatabaseHelper;
import com.veltedor.db.TextFileSaver;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.BluetoothDataParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class BtLinkerTest extends BaseActivity
{
	String stationNo;
	String deviceFwVersion;
	String productModel;
	String assemblyLine;
	String date;
	String macAddress;
	TextFileSaver fileSaver = new TextFileSaver();
	int temperature;
	int uvLevel;
	int batteryLevel;
	String stdFwVersion;
	int stdTempLow;
	int stdTempHigh;
	int stdUvLow;
	int stdUvHigh;
	int stdSignal;
	int stdBatteryLow;
	int steps;
	int distance;
	int stdStepsLow;
	int stdStepsHigh;
    private TextView dateText;
    private TextView exitText;
    private TextView laText;
    private TextView stepsText;
    private TextView distanceText;
    private TextView versionText;
    private TextView keyText;
    private TextView segmentText;
    private TextView modelText;
    private TextView signalText;
    private TextView macText;
    private TextView batteryText;
    private TextView tempText;
    private TextView uvText;
    private TextView macLabel;
    private TextView resultText;
    private ImageView menuButton;
    private ImageView settingsButton;
    /**
     * Counts key packets since onCreate; evaluateResult needs at least 3 of them before it can
     * reach the pass branch.
     */
    private int keyPressCount=0;
	/**
	 * Static, so every instance of this activity shares the handler and the pending exit task;
	 * onDestroy removes that task by this same reference.
	 */
	static Handler uiHandler = new Handler();
	static Runnable exitRunnable = new PassBeepRunnable();
	/**
	 * Signal strength from the launching intent; evaluateResult compares its absolute value, so
	 * -80 and 80 both exceed the default limit of 75.
	 */
	int signal=0;
	/**
	 * Built with this activity, registered in onCreate and unregistered in onDestroy, always as
	 * this one instance.
	 */
	private final BroadcastReceiver dataReceiver = new DataAvailableReceiver(this);

	/**
	 * Maps an empty preference string to "0" so Integer.parseInt yields 0 instead of throwing; any
	 * other non-numeric text still throws NumberFormatException.
	 */
	private String orZero(String input) {
		return input.equals("") ? "0" : input;
	}

	/**
	 * Write errors are printed and swallowed, so a failed write never reaches the caller.
	 */
	final void saveValue(String path, String msg){
		try {
			fileSaver.saveToSdcard(path, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after setContentView, since each lookup searches the inflated layout. The launching
	 * intent has to carry extras: without a bundle, data is null and getString throws, while a
	 * missing "sigal" int reads as 0.
	 */
	private void initViews() {
		macText = (TextView)findViewById(R.id.textView_Mac);
		signalText = (TextView)findViewById(R.id.test_tv_sigal);
		Bundle data = getIntent().getExtras();
		macAddress = data.getString("BTDevice");
		signal = data.getInt("sigal");
		macText.setText(macAddress);
		signalText.setText(new StringBuilder().append(signal).toString());

		modelText = (TextView)findViewById(R.id.test_tv_model);
		dateText = (TextView)findViewById(R.id.test_tv_date);
		laText =(TextView)findViewById(R.id.test_tv_la);
		segmentText =(TextView)findViewById(R.id.test_tv_segment);
		tempText =(TextView)findViewById(R.id.test_tv_temp);
		uvText =(TextView)findViewById(R.id.test_tv_uv);
		stepsText =(TextView)findViewById(R.id.test_tv_steps);
		distanceText =(TextView)findViewById(R.id.test_tv_distance);
		batteryText =(TextView)findViewById(R.id.test_tv_battery);
		versionText =(TextView)findViewById(R.id.test_tv_version);
		keyText =(TextView)findViewById(R.id.test_tv_key);
		// Uses the same view id as macText, so both fields point to one TextView.
		macLabel = (TextView)findViewById(R.id.textView_Mac);
		resultText = (TextView)findViewById(R.id.test_tv_result);
		exitText = (TextView)findViewById(R.id.test_tv_exit);
		// exitText is also the area where evaluateResult writes each pass or fault message.
		exitText.setOnClickListener(new TestCancelClickListener(this));
	}

	// Checks the device readings against the configured limits and records a pass or failure.
	void evaluateResult(){
		Log.e("Lam", "m_sStdFwVersion="+stdFwVersion +"m_sStdFwVersion="+stdFwVersion);
		// Skipped only when no standard version is set. After loadSettings it is at least
		// "01.01.00", so a key press before any sensor packet, when the device version is still
		// null, fails here.
		if ((stdFwVersion!=null) && !stdFwVersion.equals(deviceFwVersion)) {
			exitText.setText("固件版本错误"+deviceFwVersion + " m_sStdFwVersion="+stdFwVersion);
			saveFailureRecord(productModel,date,assemblyLine,stationNo,macAddress,String.valueOf(temperature),String.valueOf(uvLevel),String.valueOf(steps),String.valueOf(distance),
					String.valueOf(batteryLevel) ,deviceFwVersion ,String.valueOf(keyPressCount) , "固件版本错误"+deviceFwVersion);
		} else {
			Log.e("Lam", "m_iTemp="+temperature +"m_iStdTempLow="+stdTempLow+"m_iStdTempHigh="+stdTempHigh);
				// Both bounds are inclusive: with the defaults 20 and 40, readings of 20 and 40
				// pass and 41 fails.
				if ((temperature >= stdTempLow) && (temperature <= stdTempHigh)) {
					if ((uvLevel >= stdUvLow) && (uvLevel <= stdUvHigh)){
						// The level must reach the limit: with the default 97, a level of 96 fails
						// and 97 passes.
						if (batteryLevel < stdBatteryLow) {
							Log.e("Lam", "m_iBatteryLevel="+batteryLevel +"m_iStdBatteryLow="+stdBatteryLow);
							exitText.setText("电池电量过低 " + batteryLevel + " m_iStdBatteryLow="+stdBatteryLow);
							saveFailureRecord(productModel,date,assemblyLine,stationNo,macAddress,String.valueOf(temperature),String.valueOf(uvLevel),String.valueOf(steps),String.valueOf(distance),
									String.valueOf(batteryLevel) ,deviceFwVersion ,String.valueOf(keyPressCount) , "电池电量过低 " + batteryLevel);
						}else if( steps == 0 ){
							// A step count of zero is treated as a motion-sensor fault.
							exitText.setText("Gsensor 错误");
							saveFailureRecord(productModel,date,assemblyLine,stationNo,macAddress,String.valueOf(temperature),String.valueOf(uvLevel),String.valueOf(steps),String.valueOf(distance),
									String.valueOf(batteryLevel) ,deviceFwVersion ,String.valueOf(keyPressCount) , "Gsensor 错误" + steps);
						}
						else if (Math.abs(signal)  > stdSignal){
							exitText.setText("信号强度太低="+ signal + "  m_iStdSignal="+stdSignal);
							saveFailureRecord(productModel,date,assemblyLine,stationNo,macAddress,String.valueOf(temperature),String.valueOf(uvLevel),String.valueOf(steps),String.valueOf(distance),
									String.valueOf(batteryLevel) ,deviceFwVersion ,String.valueOf(keyPressCount) , "信号强度太低=" + signal);
						} else if (keyPressCount < 3 ){
								// Too few presses only updates the message and saves nothing, so
								// the next key press runs every check again; with good readings,
								// the third press reaches the pass branch.
								exitText.setText("按键次数不够3次" + keyPressCount);
						}else{
							exitText.setText("通过");
							savePassRecord(productModel,date,assemblyLine,stationNo,macAddress,String.valueOf(temperature),String.valueOf(uvLevel),String.valueOf(steps),String.valueOf(distance),
									String.valueOf(batteryLevel) ,deviceFwVersion ,String.valueOf(keyPressCount),"Pass");
							// Only the pass branch schedules the exit task, 1.2 seconds later;
							// every fault leaves the screen open.
							uiHandler.postDelayed(exitRunnable, 1200);
						}

					} else{
						exitText.setText("紫外线错误"+uvLevel+" m_iStdUVLow="+stdUvLow +" m_iStdUHigh="+stdUvHigh);
						saveFailureRecord(productModel,date,assemblyLine,stationNo,macAddress,String.valueOf(temperature),String.valueOf(uvLevel),String.valueOf(steps),String.valueOf(distance),
								String.valueOf(batteryLevel) ,deviceFwVersion ,String.valueOf(keyPressCount), "紫外线错误"+uvLevel);
					}
				} else {
					exitText.setText("温度错误"+temperature+" m_iStdTempLow" + stdTempLow+" m_iStdTempHigh="+ stdTempHigh);
					saveFailureRecord(productModel,date,assemblyLine,stationNo,macAddress,String.valueOf(temperature),String.valueOf(uvLevel),String.valueOf(steps),String.valueOf(distance),
							String.valueOf(batteryLevel) ,deviceFwVersion ,String.valueOf(keyPressCount), "温度错误"+temperature);
				}
		}
	}
	/**
	 * The packet text comes from the EXTRA_DATA extra. A null map, a map without "head", or a head
	 * matching neither known value changes nothing.
	 */
	void onDataReceived(Intent intent) {
		Map<String, String> data = BluetoothDataParser.parsePacket(
				intent.getStringExtra("com.xinruizhi.btlinker.EXTRA_DATA"));
		if (data != null && data.get("head") != null) {
			Log.e("Lam", "ReceiveInfor" + data.get("head"));
			// Sensor readings of the device
			if (data.get("head").equals("8111D5")) {
				// The parser has already made the fields decimal text. A missing or non-numeric
				// field throws NumberFormatException out of this method.
				tempText.setText(new StringBuilder().append(Integer.parseInt(data.get("temp"))).append(getResources().getString(R.string.temperature)).toString());
				uvText.setText(new StringBuilder().append(Integer.parseInt(data.get("uv"))).append(getResources().getString(R.string.level)).toString());
				stepsText.setText(new StringBuilder().append(Integer.parseInt(data.get("step"))).append(getResources().getString(R.string.Steps)).toString());
				distanceText.setText(new StringBuilder().append(Integer.parseInt(data.get("distance"))).append("m").toString());
				versionText.setText(data.get("fwversion"));
				keyText.setText("");
				batteryText.setText(new StringBuilder().append(Integer.parseInt(data.get("batlevel"))).toString());
				// The stored fields are parsed again from the same map, so the values
				// evaluateResult reads match what the views show.
				steps = Integer.parseInt(data.get("step"));
				distance  = Integer.parseInt(data.get("distance"));
				temperature = Integer.parseInt(data.get("temp"));
				uvLevel = Integer.parseInt(data.get("uv"));
				Log.e("Lam", data.get("batlevel"));
				batteryLevel = Integer.parseInt(data.get("batlevel"));
				deviceFwVersion = data.get("fwversion");

			// Key pressed on the device
			} else if (data.get("head").equals("8111B0")) {
				// Nothing caps the count, so each later press runs evaluateResult again and can
				// rewrite the stored row.
				keyPressCount++;
				keyText.setText((new StringBuilder().append(keyPressCount).append("次")).toString());
				NotificationManager manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notify = new Notification();
				// The system refuses a notification without a small icon, as the voice alerts'.
				notify.icon = R.drawable.icon_clock_btl;
				// DEFAULT_ALL asks for the default sound, vibration and lights, so each press
				// gives feedback at the station.
				notify.defaults= Notification.DEFAULT_ALL;
				// A time-seeded random id from 0 to Integer.MAX_VALUE - 1 makes each press post a
				// new notification instead of replacing the previous one, unless two ids happen to
				// match.
				manger.notify(new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE), notify);

				evaluateResult();
			}

		}
	}
	 /**
	  * Inserts or updates by MAC in the pass table: the count query picks the branch, so this code
	  * keeps one row per device, holding its latest values. The update binds the MAC last to match
	  * its where clause. Each call opens and closes its own database handle.
	  */
	 void savePassRecord(String productModel,String date,String assemblyLine, String stationNo,String ReadMac,String m_iTemp,String m_iUV,String m_iSteps,String m_iDistance,String m_iBattery,String m_iVersion, String m_sKeysCount,String m_sResult) {
			SQLiteDatabase db = new SportDatabaseHelper(this, "xrz-btlinker-library-test").getWritableDatabase();
			Cursor cur = db.rawQuery( "select count(*) from  testpasslibrary where macaddress = ?", new String[] { ReadMac } , null );
			cur.moveToFirst();
			long count = cur.getLong(0);
			if (count == 0) {
				db.execSQL("insert into testpasslibrary(model,date,la,segment,macaddress,temperature,ultraviolet,steps,distance,batterylev,fwversion,keystrokes,result) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[]{productModel, date, assemblyLine,stationNo,ReadMac,m_iTemp,m_iUV, m_iSteps,m_iDistance,m_iBattery,m_iVersion,m_sKeysCount,m_sResult});
			} else {
				db.execSQL("update testpasslibrary set model=?,date=?,la=?,segment=?,temperature=?,ultraviolet=?,steps=?,distance=?,batterylev=?,fwversion=?,keystrokes=?,result=? where macaddress=?",
						new Object[]{productModel, date, assemblyLine,stationNo,m_iTemp,m_iUV, m_iSteps,m_iDistance,m_iBattery,m_iVersion,m_sKeysCount,m_sResult,ReadMac});
			}
			db.close();

	}

	/**
	 * Reads each limit and station detail as a string, using the shown default when a key is
	 * absent, then parses the numbers. Running from onResume means changed preferences apply every
	 * time the activity returns to the front. It needs the views from initViews and the date set
	 * in onCreate.
	 */
	void loadSettings() {
		SharedPreferences mySharedPreferences= getSharedPreferences("BTLinkerTestInfo",Activity.MODE_PRIVATE);
		String iTempLow = mySharedPreferences.getString("templow", "20");
		String iTempHigh = mySharedPreferences.getString("temphigh", "40");
		String iStdUvLow = mySharedPreferences.getString("uvlow", "0");
		String iStdUvHigh = mySharedPreferences.getString("uvhigh", "65536");
		String iStdSignal = mySharedPreferences.getString("sigal", "75");
		String iStdBatteryLow = mySharedPreferences.getString("battery", "97");
		String sStdFWVersion = mySharedPreferences.getString("version", "01.01.00");
		String istepslow  = mySharedPreferences.getString("stepslow", "60");
		String istepshigh  = mySharedPreferences.getString("stepshigh", "100");
		String sProductModel  = mySharedPreferences.getString("productModel", "T003");
		String sAssemblyLine  = mySharedPreferences.getString("assemblyline", "1");
		String aNo = mySharedPreferences.getString("aNo","1");
		productModel = sProductModel;
		assemblyLine = sAssemblyLine ;
		stationNo = aNo ;
		stdFwVersion = sStdFWVersion;
		modelText.setText(productModel);
		dateText.setText(date);
		laText.setText(assemblyLine);
		segmentText.setText(stationNo);
		stdTempLow = Integer.parseInt(orZero(iTempLow));
		stdTempHigh = Integer.parseInt(orZero(iTempHigh));
		stdUvLow = Integer.parseInt(orZero(iStdUvLow));
		stdUvHigh = Integer.parseInt(orZero(iStdUvHigh));
		stdSignal = Integer.parseInt(orZero(iStdSignal));
		stdBatteryLow = Integer.parseInt(orZero(iStdBatteryLow));
		stdStepsLow = Integer.parseInt(orZero(istepslow));
		stdStepsHigh = Integer.parseInt(orZero(istepshigh));
	}

	/**
	 * Uses the same insert-or-update by MAC as savePassRecord, against the failure table. A device
	 * that first fails and later passes keeps a row in both tables, since neither method deletes
	 * from the other.
	 */
	void saveFailureRecord(String productModel,String date,String assemblyLine, String stationNo,String ReadMac,String m_iTemp,String m_iUV,String m_iSteps,String m_iDistance,String m_iBattery,String m_iVersion, String m_sKeysCount,String m_sResult) {
		SQLiteDatabase db = new SportDatabaseHelper(this, "xrz-btlinker-library-test").getWritableDatabase();
			Cursor cur = db.rawQuery("select count(*) from  testfailurelibrary where macaddress = ?", new String[]{ReadMac}, null);
			cur.moveToFirst();
			long count = cur.getLong(0);
			if (count == 0) {
				db.execSQL("insert into testfailurelibrary(model,date,la,segment,macaddress,temperature,ultraviolet,steps,distance,batterylev,fwversion,keystrokes,result) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[]{productModel, date, assemblyLine,stationNo,ReadMac,m_iTemp,m_iUV, m_iSteps,m_iDistance,m_iBattery,m_iVersion,m_sKeysCount,m_sResult});
			} else {
				db.execSQL("update testfailurelibrary set model=?,date=?,la=?,segment=?,temperature=?,ultraviolet=?,steps=?,distance=?,batterylev=?,fwversion=?,keystrokes=?,result=? where macaddress=?",
						new Object[]{productModel, date, assemblyLine,stationNo,m_iTemp,m_iUV, m_iSteps,m_iDistance,m_iBattery,m_iVersion,m_sKeysCount,m_sResult,ReadMac});
			}
			db.close();

		}

	  @Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.bt_linker_test);
		BleCommandSender.startTestMode(0);

		menuButton = (ImageView)findViewById(R.id.menu);
		settingsButton = (ImageView)findViewById(R.id.set);
//		测试日期
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
		// The date is fixed once, as year-month-day, when the activity is created, and every
		// record saved by this instance reuses it.
		date = sdf.format(new Date());
		menuButton.setOnClickListener(new TestSaveClickListener(this));
		settingsButton.setOnClickListener(new TestSettingsClickListener(this));

		// Runs after the layout is set and before the receiver is registered, so onDataReceived
		// finds its views in place.
		initViews();
		registerReceiver(dataReceiver, new IntentFilter("com.xinruizhi.btlinker.ACTION_DATA_AVAILABLE"));
		keyPressCount = 0;
		keyText.setText("请按按键");
	  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dataReceiver);
		// Cancels an exit still pending from a pass, so it cannot run for a destroyed activity.
		uiHandler.removeCallbacks(exitRunnable);
	}

	@Override
    protected void onResume() {
		super.onResume();
		// On first start this runs after onCreate, so the views and date it uses are already set.
		loadSettings();
    }
	}
