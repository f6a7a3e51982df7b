/*
 * A local stand-in of Baidu location's BDLocationListener for this project: the callbacks through
 * which the LocationClient stand-in hands over a fix (see LocationClient).
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
