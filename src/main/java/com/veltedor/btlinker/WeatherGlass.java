/*
 * Reads an ambient temperature from the bound band and shows it on a gauge and four text lines.
 * When no band is bound, meaning the MAC address still equals the default, onCreate opens the Band
 * screen. Otherwise it registers with ReceiveDeviceDataService, opens Loading and requests a
 * reading, and onResume repeats this when BleCommandSender.needRebind is set. onDataReceived turns
 * the "Temperature" value into a gauge value and a text band and ends a pending pull refresh. A
 * pull on the header or footer posts a task after 50 ms, and a lost connection or an ended scan
 * stops the refresh and closes the loading view.
 */
package com.veltedor.btlinker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xinruizhi.btlinker.R;
import com.veltedor.layout.DegreePressBar;
import com.veltedor.layout.FooterRefreshListener;
import com.veltedor.layout.HeaderRefreshListener;
import com.veltedor.layout.PullToRefreshView;
import com.veltedor.lib.bluetooth.BleCommandSender;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

import java.util.Map;

public class WeatherGlass extends BaseActivity implements HeaderRefreshListener,FooterRefreshListener {

	int barProgress = 0;
    DegreePressBar degreePressBar;
    private ImageView menuImage;
    public PullToRefreshView refreshView;
    private TextView tempTitleText;
    private TextView tempLevelText;
    private TextView tempTipText;
    private TextView tempStateText;
    
	/**
	 * Each call starts a new thread running WeatherProgressTask with the gauge value.
	 */
	private void updateTemperatureAsync(int barValue)
	{
		new Thread(new WeatherProgressTask(this, barValue) ).start();
	}

	/**
	 * Shifts a temperature to a gauge value. For -20 to 60 both branches give T + 25, so -20 gives
	 * 5, -5 gives 20, 20 gives 45 and 60 gives 85. Zero and anything outside that range give 25,
	 * so 0 and 70 read the same.
	 */
	private int toPressBarValue(int T)
	{
		if ((T > 0) && (T <= 60))
			T += 25;
		else if ((T < 0) && (T >= -20))
		{
			T = 20 - Math.abs(T);
			T += 5;
		}
		else
			T = 25;
		return T;
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Both pull directions wait 50 ms before their task runs.
		this.refreshView.postDelayed(new WeatherStartTask(this), 50L);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		this.refreshView.postDelayed(new WeatherRefreshTask(this), 50L);
	}
	@Override
	public void onDataReceived(Map data) {
		Log.i("xju", "==\ufffd\u00b6\ufffd==getBluetoothData="+data);
		// Any data closes the loading view, even data without a temperature.
		if (ReceiveDeviceDataService.loadingView != null) {
			ReceiveDeviceDataService.loadingView.finish();
    	}
					
		String temperatureCount= (String) data.get("Temperature");
		if (temperatureCount != null) {
		// The cast cuts the float toward zero: "23.7" gives 23 and "-0.5" gives 0.
		int temperature= (int) Float.parseFloat(temperatureCount);
		// The gauge updates even for readings the next check rejects: 50 still moves it to 75.
		updateTemperatureAsync(toPressBarValue(temperature));
		// Only -20 to 48 reach updateLevelTexts, so from here only bands 0 to 5 occur, with band 0
		// covering -20 to -10.
		if (temperature >= 49 || temperature <= -21) {
			Toast.makeText(WeatherGlass.this, getResources().getString(R.string.over_temp_data), 1000).show();
		} else {
			updateLevelTexts(temperature);
		}
	        // The flag is cleared before the refresh ends, so one reading ends one refresh.
	        if (pendingRefresh)
	        {
	          pendingRefresh = false;
	          if (refreshView != null)
	            refreshView.onRefreshComplete();
	        }
		}
	}
	@Override
	public void onConnectionChanged(boolean connected) {
		// Only a disconnect is handled; a connect does nothing here.
		if (connected== false) {
			pendingRefresh= false;
			if (refreshView!= null) this.refreshView.onRefreshComplete();
			if (ReceiveDeviceDataService.loadingView != null) {
				ReceiveDeviceDataService.loadingView.finish();
	    	}
		}
		
	}
	
	/**
	 * Puts the temperature into a band by inclusive limits: 20 falls in 17 to 28, which is band 3,
	 * and 37 to 55 is band 5. Each band sets all four lines from string resources.
	 */
	void updateLevelTexts(int temperature) {
		 int band=-1;
		 if(temperature <= -10) {
			 band=0;
		 } else if (temperature < 0 && temperature >= -9) {
			 band=1;
		 }else if (temperature >= 0 && temperature <= 16) {
			 band=2;
		 }else if (temperature >= 17 && temperature <= 28) {
			 band=3;
		 }else if (temperature >= 29 && temperature <= 36) {
			 band=4;
		 }else if (temperature >= 37 && temperature <= 55) {
			 band=5;
		 }else if (temperature > 55) {
			 band=6;
		 }
		 switch(band){
		 	case -1: {
		 		
		 		tempTitleText.setText(getResources().getString(R.string.uv_temp_ti));
		    	tempLevelText.setText(getResources().getString(R.string.uv_level_5));
		    	tempTipText.setText(getResources().getString(R.string.uv_temp_tui));
		    	tempStateText.setText(getResources().getString(R.string.uv_state_5));
		 		break;
		 	}
		 	case 0: {
		 		tempTitleText.setText(getResources().getString(R.string.temperature_is));
		    	tempLevelText.setText(getResources().getString(R.string.temp_one_scope));
		    	tempTipText.setText(getResources().getString(R.string.temperature_ti));
		    	tempStateText.setText(getResources().getString(R.string.temp_one_state));
		 		break;
		 	}
		 	case 1: {
		 		tempTitleText.setText(getResources().getString(R.string.temperature_is));
		    	tempLevelText.setText(getResources().getString(R.string.temp_two_scope));
		    	tempTipText.setText(getResources().getString(R.string.temperature_ti));
		    	tempStateText.setText(getResources().getString(R.string.temp_two_state));
		 		break;
		 	}
		 	case 2: {
		 		tempTitleText.setText(getResources().getString(R.string.temperature_is));
		    	tempLevelText.setText(getResources().getString(R.string.temp_three_scope));
		    	tempTipText.setText(getResources().getString(R.string.temperature_ti));
		    	tempStateText.setText(getResources().getString(R.string.temp_three_state));
		 		break;
		 	}
		 	case 3: {
		 		tempTitleText.setText(getResources().getString(R.string.temperature_is));
		    	tempLevelText.setText(getResources().getString(R.string.temp_four_scope));
		    	tempTipText.setText(getResources().getString(R.string.temperature_ti));
		    	tempStateText.setText(getResources().getString(R.string.temp_four_state));
		 		break;
		 	}
		 	case 4: {
		 		tempTitleText.setText(getResources().getString(R.string.temperature_is));
		    	tempLevelText.setText(getResources().getString(R.string.temp_five_scope));
		    	tempTipText.setText(getResources().getString(R.string.temperature_ti));
		    	tempStateText.setText(getResources().getString(R.string.temp_five_state));
		 		break;
		 	}
		 	case 5: {
		 		tempTitleText.setText(getResources().getString(R.string.temperature_is));
		    	tempLevelText.setText(getResources().getString(R.string.temp_six_scope));
		    	tempTipText.setText(getResources().getString(R.string.temperature_ti));
		    	tempStateText.setText(getResources().getString(R.string.temp_six_state));
		 		break;
		 	}
		 	case 6: {
		 		tempTitleText.setText(getResources().getString(R.string.temperature_is));
		    	tempLevelText.setText(getResources().getString(R.string.temp_seven_scope));
		    	tempTipText.setText(getResources().getString(R.string.temperature_ti));
		    	tempStateText.setText(getResources().getString(R.string.temp_seven_state));
		 		break;
		 	}
		 }
	}
	@Override
	public void onScanChanged(boolean connected) {
		// Only the end of a scan (false) acts. It closes the loading view, ends any refresh and
		// opens the Band screen.
		if(connected == false){
			if (ReceiveDeviceDataService.loadingView != null) {
				ReceiveDeviceDataService.loadingView.finish();
	    	}
			pendingRefresh= false;
            if (refreshView!= null) this.refreshView.onRefreshComplete();
			openNextScreen(1);
		}
	}
	
	/**
	 * 1 opens Band and 2 opens Loading; other values open nothing.
	 */
	public void openNextScreen(int screen)
	{
		Intent intent;
		switch (screen) {
		case 1: 
			intent = new Intent(this, Band.class);
			startActivity(intent);
			break;
		case 2: 
			intent = new Intent(this, Loading.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Read by onDataReceived to decide whether a reading ends a pull refresh.
	 */
	boolean pendingRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.thermometer);
        menuImage = (ImageView) findViewById(R.id.menu);
        menuImage.setOnClickListener(new WeatherBackClickListener(this));
        tempTitleText= (TextView)findViewById(R.id.temp_text1);
        tempLevelText= (TextView)findViewById(R.id.temp_text2);
        tempTipText= (TextView)findViewById(R.id.temp_text3);
        tempStateText= (TextView)findViewById(R.id.temp_text4);
        pendingRefresh= false;
        
        this.degreePressBar = ((DegreePressBar)findViewById( R.id.degreePressBar));
        this.refreshView = ((PullToRefreshView)findViewById( R.id.pull_refresh_view_temp));
        this.refreshView.setOnHeaderRefreshListener(this);
        this.refreshView.setOnFooterRefreshListener(this);
        // A MAC address still equal to the default means no band is bound, so the Band screen
        // opens and no reading is requested.
        if (UserPreferences.macAddress.equals(UserPreferences.defaultMacAddress))
        {
            openNextScreen(1);//跳转到智能手环
        }
        else
        {
            // Cleared here so the onResume that follows onCreate does not repeat the request.
            BleCommandSender.needRebind = false;
            ReceiveDeviceDataService.setApiClient(this);
            openNextScreen(2);//跳转到Loading
            ReceiveDeviceDataService.requestTemperature();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The fields are cleared after super.onDestroy; onDataReceived and both connection
        // callbacks check refreshView for null before using it.
        this.degreePressBar = null;
        this.refreshView = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The flag is cleared before acting, so each request causes only one reconnect. This
        // repeats the onCreate choice between Band and Loading plus connect, and registers the
        // callback again: a screen opened before a band was bound has none.
        if (BleCommandSender.needRebind)
        {
        	BleCommandSender.needRebind = false;
        	if (UserPreferences.macAddress.equals(UserPreferences.defaultMacAddress))
            {
                openNextScreen(1);
            }
            else
            {
                ReceiveDeviceDataService.setApiClient(this);
                openNextScreen(2);
                ReceiveDeviceDataService.requestTemperature();
            }
        	
        }
    }

}
