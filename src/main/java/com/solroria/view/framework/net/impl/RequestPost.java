/*
 * Sends a POST to the URL resolved from the RequestVo, with the parameter map as a JSON body, and
 * returns the response body, parsed when a parser is set. It uses the same gzip header, 30-second
 * timeouts and status handling as the GET path: 200 or 201 returns, and anything else throws
 * RequestErrorException.
 */
package com.solroria.view.framework.net.impl;

import android.util.Log;

import com.solroria.common.net.UrlUtil;
import com.solroria.view.framework.common.exception.RequestErrorException;
import com.solroria.view.framework.model.net.RequestVo;
import com.solroria.view.framework.net.IRequestMethod;
import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.other.util.GZipUtil;
import com.google.gson.Gson;

import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RequestPost implements IRequestMethod {
	private final static String TAG = RequestPost.class.getSimpleName();
	@SuppressWarnings("unused")
	@Override
	public Object request(RequestVo requestVo) throws Exception {
		long requestTime = new Date().getTime();
		long responseSize = 0;
		HttpClient httpClient = new DefaultHttpClient();
		// No query string is added; parameters travel only in the body.
		String reqUrl = UrlUtil.getRequestUrl(requestVo.context, requestVo.requestUrl);
		HttpPost http = new HttpPost(reqUrl);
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
		Log.e(TAG, "url:" + http.getURI());
		// Gson writes the map as a JSON object, for example {"id":5,"name":"x"}. An empty map
		// gives {}, while a null map sends no body at all.
		if (requestVo.requestDataMap != null) {
			Gson gson = new Gson();
			String jsonDataStr = gson.toJson(requestVo.requestDataMap);
			StringEntity se = new StringEntity(jsonDataStr,"UTF-8");
			// The text was encoded as UTF-8 above; this only sets the entity's Content-Type to
			// application/json.
			se.setContentType("application/json");
			http.setEntity(se);
			Log.e(TAG, "param:" + jsonDataStr);
		}
		for(Header header:http.getAllHeaders()){
			Log.d(TAG, header.getName()+" : "+header.getValue());
		}
		Log.d(TAG, "========request heade end========");
		
		HttpResponse response = httpClient.execute(http);
		int responseCode = response.getStatusLine().getStatusCode();
		String result = GZipUtil.getContent(response);
		
		Log.d(TAG, "========response heade begin ========");
		for(Header header:response.getAllHeaders()){
			Log.d(TAG, header.getName() + " : " + header.getValue());
		}
		Log.d(TAG, "========response heade end========");
		
		// Unlike the GET path, the body is logged whether or not a parser is set.
		Log.d(TAG, "========response body  begin ========");
		Log.d(TAG, result);
		Log.d(TAG, "========response body  end========");
		
		responseSize = responseSize + result.length();
		if (responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_CREATED) {
			Object obj = result; 
			if(requestVo.parser!=null){
				obj = requestVo.parser.parse(result);
			}
			return obj;
		} else {
			// The errorParser output travels on the exception so that callers can read the
			// server's error details.
			RequestErrorException exception = new RequestErrorException();
			if (requestVo.errorParser != null) {
				exception.setErrorVo(requestVo.errorParser.parse(result));
			}
			throw exception;
		}
	}

}
