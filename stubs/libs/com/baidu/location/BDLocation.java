package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (com.baidu.location), which no package registry
 * serves: a position and the city and district that Android's Geocoder names for it (null when it
 * names none).
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String district;

	BDLocation(double latitude, double longitude, String city, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
