/*
 * Builds one HttpClient lazily and hands the same instance to every caller, with a thread-safe
 * connection manager so several threads can send requests through it at once. Timeouts are read
 * from BaseConfiguration keys, with the 30-second values passed in as defaults.
 */
package com.solroria.view.framework.provider;

import com.solroria.view.other.BaseConfiguration;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 共享的HttpClient（线程安全的连接管理），供各Provider并发使用
 */
public class HttpClientFactory {
	/** 默认连接超时时间 */
	private static final int CONN_TIMEOUT = 30000;
	/** 默认读取超时时间 */
	private static final int SO_TIMEOUT = 30000;
	/** 每个主机的最大连接数 */
	private static final int MAX_CONNECTIONS = 10;

	private static HttpClient httpClient = null;

	/**
	 * synchronized keeps two first callers from building two clients; after the first call this
	 * just returns the cached one.
	 */
	public static synchronized HttpClient getInstance() {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpConnectionParams.setConnectionTimeout(params, BaseConfiguration.getInt("app.conn.timeout", CONN_TIMEOUT));
			HttpConnectionParams.setSoTimeout(params, BaseConfiguration.getInt("app.so.timeout", SO_TIMEOUT));
			// The total and per-route caps are both 10, so one host may take the whole pool.
			ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS));

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Only http on port 80 and https on port 443 are registered.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// The same params object configures both the connection manager and the client.
			httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
		}
		return httpClient;
	}
}
