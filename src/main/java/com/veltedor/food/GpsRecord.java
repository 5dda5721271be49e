/*
 * Immutable value holder: the five fields are set once in the constructor and then only read.
 * Every value stays as the text it was built from, with no parsing of times, places or type.
 * Callers must pass the arguments in the constructor's order, or start and end values swap without
 * any error.
 */
package com.veltedor.food;

/**
 * One row of gpslibrary: a trip's start and end time and place, and its sport type. Built by
 * lib.util.AppUtils.loadGpsRecords from the columns startlocation, starttime, endlocation,
 * endtime, type, in that order.
 */
public class GpsRecord {
	private String startCity;
	private String startTime;
	private String endCity;
	private String endTime;
	private String type;

	public GpsRecord(String startCity, String startTime, String endCity, String endTime, String type) {
		this.startCity = startCity;
		this.startTime = startTime;
		this.endCity = endCity;
		this.endTime = endTime;
		this.type = type;
	}

	public String getStartCity() {
		return startCity;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndCity() {
		return endCity;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getType() {
		return type;
	}
}
