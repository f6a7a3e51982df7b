/*
 * A local stand-in of Baidu location's LocationClient for this project. Baidu's location service
 * cannot be reached, so the fix comes from Java system properties:
 *   stub.location.province, stub.location.city, stub.location.district (address parts),
 *   stub.location.lat, stub.location.lng (decimal degrees; 0 when unset).
 * With none of them set there is no fix and no callback comes (the app's own defaults stand).
 * With a fix, start() delivers it once to onReceiveLocation and requestPoi() once to onReceivePoi
 * of the listeners registered at that moment, on the main thread (a Handler on the main looper),
 * while the client is started. It does not repeat the fix every scan span: the setting does not
 * move.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String PROP_PROVINCE = "stub.location.province";
	public static final String PROP_CITY = "stub.location.city";
	public static final String PROP_DISTRICT = "stub.location.district";
	public static final String PROP_LAT = "stub.location.lat";
	public static final String PROP_LNG = "stub.location.lng";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** Changes nothing: the fix comes from the system properties. */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		deliver(false);
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	/** @return 0 when the request was taken, 1 when the client is not started. */
	public int requestPoi() {
		if (!started) {
			return 1;
		}
		deliver(true);
		return 0;
	}

	private void deliver(final boolean poi) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = currentFix();
				if (location == null) {
					return;
				}
				List<BDLocationListener> targets;
				synchronized (listeners) {
					targets = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : targets) {
					if (poi) {
						listener.onReceivePoi(location);
					} else {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	/** The fix the settings describe, or null when none is set. */
	private static BDLocation currentFix() {
		String province = System.getProperty(PROP_PROVINCE);
		String city = System.getProperty(PROP_CITY);
		String district = System.getProperty(PROP_DISTRICT);
		String lat = System.getProperty(PROP_LAT);
		String lng = System.getProperty(PROP_LNG);
		if (province == null && city == null && district == null && lat == null && lng == null) {
			return null;
		}
		return new BDLocation(toDouble(lat), toDouble(lng), province, city, district);
	}

	private static double toDouble(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
