/*
 * Classifies scanned QR text and reports the result once, synchronously, to the callback as a type
 * constant plus a Bundle. Non-http(s) text stays QRCODE_INVALID. An http(s) URL is QRCODE_URL
 * unless its host matches the configured web host; then portal paths give QRCODE_PORTAL and the
 * register path gives QRCODE_COMMUNITY or QRCODE_INVALID. Exceptions are caught, and the callback
 * still receives the type reached so far.
 */
package com.solroria.view.other.util;

import android.content.Context;
import android.os.Bundle;

import com.solroria.view.other.Configuration;

import java.net.URL;

public class QRCodeManager {
	public static final int QRCODE_INVALID = 0;
	public static final int QRCODE_COMMUNITY = 1;
	public static final int QRCODE_URL = 2;
	public static final int QRCODE_PORTAL = 3;

	public static void checkQRCodeType(Context context, String contents, QRCodeCheckFinish qrcodeCheckFinish) {
		int type = QRCODE_INVALID;
		Bundle bundle = new Bundle();
		try {
			URL url = new URL(contents);
			if ("http".equals(url.getProtocol()) || "https".equals(url.getProtocol())) {
				type = QRCODE_URL;
				URL webHost = new URL(Configuration.getWebHost(context));
				if (webHost.getHost().equals(url.getHost())) {

					if (url.getPath().contains("/m/p.action") || url.getPath().contains("/m/site.action") || url.getPath().contains("/m/c.action")) {
						type = QRCODE_PORTAL;
					} else if (url.getPath().contains("/m/goToTwoDimensionCodeRegister.action")) {
						type = QRCODE_INVALID;
						String query = url.getQuery();
						if (!StringUtil.isEmpty(query)) {
							String[] paramsArr = query.split("&");
							if (paramsArr != null && paramsArr.length > 0) {
								String param = paramsArr[0];
								if (!StringUtil.isEmpty(param)) {
									// Only the first query parameter is read, and its key is not
									// checked. For example, "cid=42&x=1" puts "42" under
									// communityID, while "cid=4=2" splits into three parts and
									// stays invalid.
									if (param.split("=").length == 2) {
										String communityID = param.split("=")[1];
										bundle.putString("communityID", communityID);
										type = QRCODE_COMMUNITY;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (qrcodeCheckFinish != null) {
			qrcodeCheckFinish.onCheckQRCode(type, bundle);
		}
	}

	public interface QRCodeCheckFinish {
		public void onCheckQRCode(int type, Bundle bundle);
	}
}
