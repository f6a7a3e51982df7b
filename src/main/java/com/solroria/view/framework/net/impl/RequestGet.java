/*
 * Sends a GET request built from a RequestVo and returns its response body, parsed when a parser
 * is set. Parameters become the query string, the request asks for gzip or deflate encoding, both
 * timeouts are 30 seconds, and headers are logged going out and coming back. A 200 or 201 status
 * returns the body; any other status throws RequestErrorException, which carries the error
 * parser's result when one is given.
 */
package com.solroria.view.framework.net.impl;

import android.util.Log;

import com.solroria.common.net.UrlUtil;
import com.solroria.view.framework.common.exception.RequestErrorException;
import com.solroria.view.framework.model.net.RequestVo;
import com.solroria.view.framework.net.IRequestMethod;
import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.other.util.GZipUtil;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RequestGet implements IRequestMethod {
	private final static String TAG = RequestGet.class.getSimpleName();
	@Override
	public Object request(RequestVo requestVo) throws Exception {
		@SuppressWarnings("unused")
		long requestTime = new Date().getTime();
		long responseSize = 0;
		// A new client is created for every call.
		HttpClient httpClient = new DefaultHttpClient();
		String reqUrl = null;
		StringBuilder reqUrlSB = new StringBuilder();
		reqUrlSB.append(UrlUtil.getRequestUrl(requestVo.context, requestVo.requestUrl));
		HashMap<String, Object> requestDataMap = requestVo.requestDataMap;
		// Keys go in as they are. Only String values are URL-encoded as UTF-8; other values use
		// their toString form. Order follows HashMap iteration, for example {q="a b", page=2} may
		// give base?q=a+b&page=2&.
		if(requestDataMap!=null && requestDataMap.size()>0){
			reqUrlSB.append("?");
			for (Map.Entry<String, Object> entry : requestDataMap.entrySet()) {
				if(entry.getValue() instanceof String){
					reqUrlSB.append(entry.getKey() + "=" + URLEncoder.encode((String) entry.getValue(), "UTF-8") + "&");
				}else{
					reqUrlSB.append(entry.getKey() + "=" + entry.getValue() + "&");
				}
			}
			// Cuts the final '&' that the loop leaves after the last pair.
			reqUrl = reqUrlSB.substring(0, reqUrlSB.length()-1);
		}else{
			reqUrl = reqUrlSB.toString();
		}
		

		HttpGet http = new HttpGet(reqUrl);
		http.setHeader("Accept-Encoding", "gzip, deflate");
		
		BaseHttpProvider.getUrlContext(http.getURI());
		
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		http.setParams(httpParameters);
		
		Log.d(TAG, "========request heade begin ========");
		Log.e(TAG, "url:" + reqUrl);
		for(Header header:http.getAllHeaders()){
			Log.d(TAG, header.getName()+" : "+header.getValue());
		}
		Log.d(TAG, "========request heade end========");
		
		HttpResponse response = httpClient.execute(http);
		int responseCode = response.getStatusLine().getStatusCode();
		// The body is read before the status is checked, so error bodies are also available to
		// errorParser.
		String result = GZipUtil.getContent(response);
		responseSize = responseSize + result.length();
		
		Log.d(TAG, "========response heade begin ========");
		for(Header header:response.getAllHeaders()){
			Log.d(TAG, header.getName() + " : " + header.getValue());
		}
		Log.d(TAG, "========response heade end========");
		
		// Only 200 and 201 count as success; for example 204 or 302 falls into the error branch.
		if (responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_CREATED) {
			Object obj = result; 
			if(requestVo.parser!=null){
				Log.d(TAG, "========response body  begin ========");
				Log.d(TAG, "result = "+result);
				Log.d(TAG, "========response body  end========");
				// With no parser set, the raw body string is returned as the result.
				obj = requestVo.parser.parse(result);
			}
			return obj;
		} else {
			RequestErrorException exception = new RequestErrorException();
			if (requestVo.errorParser != null) {
				exception.setErrorVo(requestVo.errorParser.parse(result));
			}
			throw exception;
		}

	}
}
