package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (com.baidu.location), which no package registry
 * serves: LocationClient reports each fix through it.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
