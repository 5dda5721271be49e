package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (com.baidu.location), which no package registry
 * serves, over Android's LocationManager and Geocoder: once started it listens to the network
 * provider (and GPS when the option opens it) every scan span, and hands each fix with the city
 * the Geocoder names to the registered listeners on the main thread.
 */
public class LocationClient implements LocationListener {
	private final LocationManager manager;
	private final Geocoder geocoder;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	private List<String> providers() {
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.NETWORK_PROVIDER);
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		return providers;
	}

	public void start() {
		started = true;
		for (String provider : providers()) {
			try {
				manager.requestLocationUpdates(provider, option.scanSpan, 0, this,
						Looper.getMainLooper());
			} catch (RuntimeException e) {
				// A provider the phone lacks or may not use gives no fixes.
			}
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(this);
	}

	/** Reports the newest fix the providers hold, if any. */
	public void requestLocation() {
		Location newest = null;
		for (String provider : providers()) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (newest == null || last.getTime() > newest.getTime())) {
					newest = last;
				}
			} catch (RuntimeException e) {
			}
		}
		if (newest != null) {
			onLocationChanged(newest);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!started) {
			return;
		}
		String city = null;
		String district = null;
		try {
			List<Address> addresses = geocoder.getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				city = addresses.get(0).getLocality();
				district = addresses.get(0).getSubLocality();
			}
		} catch (Exception e) {
			// No geocoder or no network: the fix comes without a city.
		}
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), city,
				district);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
