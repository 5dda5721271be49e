package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (com.baidu.location), which no package registry
 * serves. LocationClient uses the GPS switch and the scan span; the address, coordinate, cache,
 * POI, product and priority settings have no counterpart over Android's LocationManager and are
 * only kept.
 */
public class LocationClientOption {
	boolean openGps;
	int scanSpan;
	String addrType;
	String coorType;
	boolean cacheDisabled;
	int poiNumber;
	float poiDistance;
	boolean poiExtraInfo;
	String prodName;
	int priority;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean cacheDisabled) {
		this.cacheDisabled = cacheDisabled;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
