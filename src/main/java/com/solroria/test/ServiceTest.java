/*
 * Android test case that logs every non-loopback address of each network interface on the device.
 */
package com.solroria.test;

import android.test.AndroidTestCase;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class ServiceTest extends AndroidTestCase {
	private static final String TAG = ServiceTest.class.getSimpleName();

	private static String getLocalIpAddress() {
		StringBuffer sb = new StringBuffer();
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inaddr = enumIpAddr.nextElement();
					if (!inaddr.isLoopbackAddress()) {
						// Each address gets a "%%" after it, so two addresses give "a%%b%%"; with
						// none the result is an empty string.
						sb.append(inaddr.getHostAddress().toString()).append("%%");
					}
				}
			}

			return sb.toString();
		} catch (SocketException e) {
			
		}

		// Reached only when listing the interfaces throws SocketException, so the caller logs
		// "null".
		return null;
	}

	public static void testLocalIp() {

		Log.i(TAG, "IP : " + getLocalIpAddress());
	}
}
