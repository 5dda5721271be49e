/*
 * Location callback for BopLostActivity. On a non-null fix it stores the address on the activity,
 * shows and saves a lost record with the current time, and stops the location client. A null
 * location is ignored, and the client keeps running.
 */
package com.veltedor.btlinker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.Date;

/**
 * Records where and when the device was lost from the first location fix.
 */
public class BopLostLocationListener implements BDLocationListener {
	
	final BopLostActivity activity;
	
	public BopLostLocationListener(BopLostActivity a){
		activity=a;
	}

	
	@Override
	public void onReceiveLocation(BDLocation location) {

		if (location != null) {
			activity.lostAddress = location.getAddrStr();
			// A fix without an address is saved as "Unknown".
			if (activity.lostAddress==null) {
				activity.lostAddress="Unknown";
			}
			
			// formatTime is called twice, so shown and saved times can differ if a second passes
			// between them.
			activity.showLostInfo(activity.formatTime(new Date()), activity.lostAddress);
			activity.saveLostRecord(activity.lostAddress, activity.formatTime(new Date()));

			// Stopped after the first fix so each request saves only one record.
			activity.locationClient.stop();
			activity.locationOption.setOpenGps(false);

		}

	}

	/**
	 * Point-of-interest results are ignored; only onReceiveLocation records anything.
	 */
	@Override
	public void onReceivePoi(BDLocation location) {

	}

}
