package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's location record (com.baidu.mapapi.map), which no package
 * registry serves: the position a map layer would show.
 */
public class LocationData {
	public double latitude;
	public double longitude;
}
