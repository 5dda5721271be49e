/*
 * Stores the running Application in a static field for getInstance, and loads the saved user info
 * once when the process starts.
 */
package com.veltedor.btlinker;

import android.app.Application;

public class MainApplication extends Application {

	public static MainApplication instance = null;
	
	public static MainApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		UserPreferences.loadUserInfo();
	}
	
	
}
