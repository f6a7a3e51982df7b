/*
 * Sends HTTP requests for subclasses and turns each response into a string or an AppException. GET
 * requests build a query string from the app version, the cached access token and URL-encoded
 * parameters. POST requests send either a JSON body or a form built from a map that gets the token
 * added. Uploads write a multipart body through HttpURLConnection. The GET and POST paths hand the
 * response to getResData, which returns the body on 200 or 201 and otherwise parses an MError; on
 * the token-expired code it starts reloadToken and returns null.
 */
package com.solroria.view.framework.provider;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.common.exception.ErrorCode;
import com.solroria.view.framework.common.exception.MError;
import com.solroria.view.framework.common.exception.NetWorkNoFoundException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.database.UploadFile;
import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.login.service.LoginService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.BaseConfiguration;
import com.solroria.view.other.util.GZipUtil;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.NetUtil;
import com.solroria.view.other.util.PhoneUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.base64.Base64Util;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * http 请求基类
 * 
 */
public abstract class BaseHttpProvider {
    /**
     * service调用实现类库
     */
    private LoginService loginService;
    private static final String TAG  = BaseHttpProvider.class.getSimpleName();
	protected Context mContext = null;

	/**
	 * 连接超时时间。
	 */
	private static final int DEFAULT_CONN_TIMEOUT = 30000;

	/**
	 * 读取超时时间。
	 */
	private static final int DEFAULT_SO_TIMEOUT = 30000;

	/**
	 * 构造函数。
	 * 
	 * @param context
	 *            Context
	 */
	public BaseHttpProvider(Context context) {
		this.mContext = context;
		// Kept for reloadToken, which uses it to fetch and refresh the OAuth token when getResData
		// sees the token-expired error code.
		loginService = ServiceFactory.getLoginService(context);
	}
	
	protected String requestGet(String url) throws AppException{
		return requestGet(url,null);
	}
	
	/**
	 * Passes null credentials, so the full requestGet adds no Basic Authorization header.
	 */
	protected String requestGet(String url, Map<String, ?> param) throws AppException{
		return requestGet(url,param,null,null);
	}

	/**
	 * 请求get
	 * 
	 * @param url
	 *            请求路径
	 * @param param
	 *            请求参数
	 * @param username
	 *            Basic认证用户名
	 * @param password
	 *            Basic认证密码
	 * @return 服务器响应数据
	 * @throws AppException 错误信息
	 */

	public String requestGet(String url, Map<String, ?> param,String username,String password) throws AppException {
		// Fails before building anything when there is no URL or NetUtil reports no network, so no
		// request is attempted offline.
		if (url == null || !NetUtil.checkNet(mContext)) {
			throw new NetWorkNoFoundException();
		}
		
		long beforeTime = new Date().getTime();

		// Collects the final URL and request headers here; getResData later adds the status and
		// any parsed MError.
		Map<String, Object> logDesc = new HashMap<String, Object>(); // 输出日志用

		int transNum = 0; // 传输字节数
		HttpResponse response = null; // HTTP 响应
		

		final StringBuilder sb = new StringBuilder(url);

		/**
		 * 版本号
		 */
		if (url.indexOf("?") != -1) {
			sb.append("&version=");
		} else {
			sb.append("?version=");
		}
		sb.append(PhoneUtil.getAppVersion(mContext)).append("&");
		/**
		 * token信息——GET时会在URL中拼凑
		 */
		if (url.indexOf("access_token") == -1) {
			String tokenString = CacheUserData.readToken(mContext);
			if (!StringUtil.isEmpty(tokenString))
				sb.append("access_token").append("=").append(tokenString);
		}

		// 处理参数。
		if (param != null && param.size() > 0) {
			try {
				for (Map.Entry<String, ?> entry : param.entrySet()) {
					sb.append("&").append(entry.getKey()).append("=");
					// String values are URL-encoded as UTF-8, and blank strings leave just "key=".
					// Any other value is appended through toString without encoding, and a null
					// value appears as "null".
					if(entry.getValue() instanceof String){
						String strValue = (String) entry.getValue();
						if(!StringUtil.isBlank(strValue)){
							sb.append(URLEncoder.encode(strValue, "UTF-8"));
						}
					}else {
						sb.append(entry.getValue());
					}
				}
			} catch (Exception e) {
				throw new AppException(ErrorCode.e8001, e);
			}
		}
		url = sb.toString();

		logDesc.put("url", url);   // 输出日志用
		// stripQuery drops everything from "?" on, so the token and parameter values are not
		// written to the log.
		Log.e(TAG, stripQuery(url));
		try {

			Log.i(TAG, "final url = " + stripQuery(url));
			// Raw spaces would make the URI parse fail. Values encoded above already carry "+" for
			// spaces, so this only touches spaces in the URL the caller passed.
			final HttpGet getMethod = new HttpGet(url.replace(" ", "%20"));
			getUrlContext(getMethod.getURI());
			 // The response body is later passed through GZipUtil.decode in getResData.
			 getMethod.setHeader("Accept-Encoding", "gzip, deflate");   // 测试压缩用的字段
			
			// 设置参数。
			final HttpParams params = new BasicHttpParams();
			// Both timeouts are in milliseconds, read from BaseConfiguration with 30000 as the
			// fallback.
			HttpConnectionParams.setConnectionTimeout(params,                    // 连接超时时间
					BaseConfiguration.getInt("app.conn.timeout", DEFAULT_CONN_TIMEOUT));
			HttpConnectionParams.setSoTimeout(params,                            // 读取超时时间
					BaseConfiguration.getInt("app.so.timeout", DEFAULT_SO_TIMEOUT));
			getMethod.setParams(params);                                         // 设置参数
            
			// The header is added only when both username and password are non-empty. Its value is
			// "Basic " plus the Base64 of "username:password", built from the platform default
			// charset.
			if(!StringUtil.isEmpty(username)&&!StringUtil.isEmpty(password)){
				StringBuilder originSb = new StringBuilder(username);
				originSb.append(":");
				originSb.append(password);
				byte[] loginDataByte = originSb.toString().getBytes();
				String encodeString = Base64Util.encode(loginDataByte);
				getMethod.addHeader("Authorization", "Basic " + encodeString);
			}
			
			
			// 请求Head
			for (Header header : getMethod.getAllHeaders()) {
				// The Authorization value is logged as "***" while the other headers are logged as
				// they are.
				Log.d(TAG, header.getName() + " : "
						+ ("Authorization".equalsIgnoreCase(header.getName()) ? "***" : header.getValue()));
			}
			logDesc.put("head", getMethod.getAllHeaders());
			Log.d(TAG, "========request heade end========");

			response = HttpClientFactory.getInstance().execute(getMethod); // 执行

			// HttpEntity reports -1 when the length is unknown, for example with chunked
			// responses.
			transNum += response.getEntity().getContentLength();          // 统计传输流量

		} catch (Exception e) {
			// 如果抛出未知异常，抛出AppException
			throw new AppException(ErrorCode.e8001, e);
		}
		// Runs outside the try, so the AppExceptions that getResData throws for error statuses
		// reach the caller as they are and are not wrapped as e8001.
		return getResData(response, logDesc);

	}

	protected String requestPost(String url) throws AppException{
		// An empty entity counts as blank, so the POST goes out with no body.
		return requestPost(url,"");

	}
	/**
	 * A null form is replaced by a new map. Otherwise the caller's map itself receives the
	 * access_token entry, unless it already has one.
	 */
	protected String requestPost(String url, Map<String, String> form) throws AppException {
		if (form == null) {
			form = new HashMap<String, String>();
		}
		if (!form.containsKey("access_token")) {
			form.put("access_token", CacheUserData.readToken(mContext));
		}
		return requestPost1(url,form);
	}
	/**
	 * 请求post
	 * 
	 * @param url
	 *            请求路径
	 * @param entity
	 *            JSON请求体
	 * @return 服务器响应数据
	 * @throws AppException
	 */
	protected String requestPost(String url, String entity) throws AppException {
		long beforeTime = new Date().getTime();
		Map<String, Object> logDesc = new HashMap<String, Object>(); // 输出日志用

		int transNum = 0;
		HttpResponse response = null;
		StringEntity stringEntity = null;
		Log.d(TAG, "========request heade begin ========");
		Log.e(TAG,"http URL:" +url);
		
		// The log URL also carries the JSON body, joined to the URL with "____".
		logDesc.put("url", url + "____" + entity);
		try {
			HttpPost postMethod = new HttpPost(url);
			getUrlContext(postMethod.getURI());
			postMethod.setHeader("Accept-Encoding", "gzip, deflate");

			// 设置参数。
			final HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params,                    // 连接超时时间
					BaseConfiguration.getInt("app.conn.timeout", DEFAULT_CONN_TIMEOUT));
			HttpConnectionParams.setSoTimeout(params,                            // 读取超时时间
					BaseConfiguration.getInt("app.so.timeout", DEFAULT_SO_TIMEOUT));
			postMethod.setParams(params);
			// 设置Entity
			if (!StringUtil.isBlank(entity)) {
				stringEntity = new StringEntity(entity,"UTF-8");
				stringEntity.setContentType("application/json");
				postMethod.setEntity(stringEntity);
			}
			
			// 请求Head
			for (Header header : postMethod.getAllHeaders()) {
				Log.d(TAG, header.getName() + " : " + header.getValue());
			}
			Log.d(TAG, "========request heade end========");
			response = HttpClientFactory.getInstance().execute(postMethod); // 执行
			
			transNum += response.getEntity().getContentLength();          // 统计传输流量

		} catch (Exception e) {
			// 如果抛出未知异常，抛出AppException
			throw new AppException(ErrorCode.e8001, e);
		} finally {
			// Runs whether or not execute succeeded, and a failure here is only logged, so it
			// never hides the result or the request's own exception.
			if (stringEntity != null) {
				try {
					stringEntity.consumeContent();
				} catch (Exception e) {
					Log.e(this.toString(), e.getMessage());
				}
			}
		}

		return getResData(response, logDesc);
		
	}
	
	/**
	 * 表单post
	 */
	private static HttpPost postForm(String url, Map<String, String> params){
	    
	    HttpPost httpost = new HttpPost(url);
	    List <NameValuePair> nvps = new ArrayList <NameValuePair>();
	    
	    Set<String> keySet = params.keySet();
	    for(String key : keySet) {
	    	
	    	// Only the keys are logged, never the values such as the token.
	    	Log.e(TAG,"key = " + key);
	        nvps.add(new BasicNameValuePair(key, params.get(key)));
	    }

	    try {
	        httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
	    } catch (UnsupportedEncodingException e) {
	        // If the encoding is refused, the request is returned without a body.
	        e.printStackTrace();
	    }
	    return httpost;
	}
	/**
	 * 表单提交post1
	 */
	protected String requestPost1(String url, Map<String, String> params) throws AppException {
		long beforeTime = new Date().getTime();
		Map<String, Object> logDesc = new HashMap<String, Object>(); // 输出日志用

		int transNum = 0;
		HttpResponse response = null;
		StringEntity entity = null;
		Log.d(TAG, "========request heade begin ========");
		Log.e(TAG,"http URL:" +url );
		
		logDesc.put("url", url);
		try {
			// Built inside the try so that any failure while building the form is reported as
			// e8001 like the network errors.
			HttpPost httpost = postForm(url,params);
			getUrlContext(httpost.getURI());
			httpost.setHeader("Accept-Encoding", "gzip, deflate");
			// 请求Head
			for (Header header : httpost.getAllHeaders()) {
				Log.d(TAG, header.getName() + " : " + header.getValue());
			}
			Log.d(TAG, "========request heade end========");
			response = HttpClientFactory.getInstance().execute(httpost); // 执行
			
			transNum += response.getEntity().getContentLength();          // 统计传输流量

		} catch (Exception e) {
			// 如果抛出未知异常，抛出AppException
			throw new AppException(ErrorCode.e8001, e);
		} finally {
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (Exception e) {
					Log.e(this.toString(), e.getMessage());
				}
			}
		}

		return getResData(response, logDesc);
		
	}


	/**
	 * 文件上传专用HTTP请求
	 * 
	 * @param requestUrl
	 *            请求路径
	 * @param params
	 *            数据字典
	 * @param file
	 *            上传的文件
	 * @return String 服务器响应数据 json形式
	 * @throws AppException
	 */
	public String requestFile(String requestUrl, Map<String, Object> params, UploadFile file) throws AppException {
		long beforeTime = new Date().getTime();
		Map<String, Object> logDesc = new HashMap<String, Object>(); // 输出日志用

		int transNum = 0;
		
		Log.d(TAG, "========request heade begin ========");
		// file is dereferenced here, before the try, so it must be non-null.
		Log.e(TAG,"http URL:" +requestUrl +"____"+ file.getFilename());
		logDesc.put("url", requestUrl + "____" + file.getFilename());
		
		Log.d(TAG, "========request heade end========");
		
		// 响应状态码
		int stat = 0;
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		String BOUNDARY = "---7d4a6d158c9"; // 数据分隔线
		StringBuilder sb = new StringBuilder();
		InputStream inStream = null;
		StringBuilder responseBody = new StringBuilder();
		try {
			URL url = new URL(requestUrl);
			getUrlContext(url);
			conn = (HttpURLConnection) url.openConnection(); // 建立链接
			conn.setReadTimeout(BaseConfiguration.getInt("app.conn.timeout", DEFAULT_CONN_TIMEOUT)); // 超时限制
			conn.setConnectTimeout(BaseConfiguration.getInt("app.so.timeout", DEFAULT_SO_TIMEOUT));
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方法
			conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长链接
			conn.setRequestProperty("Charset", "UTF-8");
			// The same boundary string must be used in this header, before every part and in the
			// closing line written at the end.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			sb = new StringBuilder();

			/** 设置参数 */
			if (params == null) {
				params = new HashMap<String, Object>();
			}
			// Always overwrites any caller-supplied access_token with the cached value and changes
			// the caller's map. Each entry then becomes a part of the form "--BOUNDARY", a
			// Content-Disposition line, a blank line, the value and CRLF.
			params.put("access_token", CacheUserData.read(mContext, "access_token"));
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
				sb.append(entry.getValue());
				sb.append("\r\n");
			}

			outStream = new DataOutputStream(conn.getOutputStream());
			// The text parts must be written before the file part and the closing boundary, in the
			// order the multipart format expects.
			outStream.write(sb.toString().getBytes()); // 首先组拼文本类型的参数

			/**
			 * 组拼文件信息
			 */
			StringBuilder split = new StringBuilder();
			split.append("--");
			split.append(BOUNDARY);
			split.append("\r\n");
			split.append("Content-Disposition: form-data;name=\"" + file.getFormName() + "\";" + "filename=\"" + file.getFilename() + "\"\r\n");
			split.append("Content-Type: " + file.getContentType() + "\r\n\r\n");
			outStream.write(split.toString().getBytes());

			// 是否自建流
			if (file.getData() != null) {
				// 将byte[]转换为数据流
				outStream.write(file.getData(), 0, file.getData().length);
				outStream.write("\r\n".getBytes());
			} else {
				// 根据文件路径建立数据流
				FileInputStream fis = null;
				try {
					fis = file.getInStream();
					if (fis == null)
						fis = new FileInputStream(file.getFile());
						
					
					int len;
					byte[] buffer = new byte[1024];
					while ((len = fis.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
						outStream.flush();
					}
					
				} finally {
					if (fis != null)
						fis.close();
				}
				outStream.write("\r\n".getBytes());
			}
			// The trailing "--" after the boundary marks the end of the multipart body, so it has
			// to be the last thing written.
			byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();// 定义最后数据分隔线
			outStream.write(end_data);
			outStream.flush();
			
			// Reading the response code completes the request. For statuses of 400 and above,
			// getInputStream throws, and that surfaces as e8002 from the catch below.
			stat = conn.getResponseCode();
			inStream = conn.getInputStream();
			InputStreamReader reader = new InputStreamReader(inStream, "UTF-8");
			int ch;
			// Decodes the body as UTF-8 one character at a time into responseBody.
			while ((ch = reader.read()) != -1) {
				responseBody.append((char) ch);
			}
			
			transNum += conn.getContentLength();          // 统计传输流量

		} catch (Exception e) {
			// 如果抛出未知异常，抛出AppException
			throw new AppException(ErrorCode.e8002, e);
		} finally {
			try {
				if (conn != null)
					conn.disconnect();
				if (outStream != null)
					outStream.close();
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
				throw new AppException(ErrorCode.e8002, e);
			}
		}
		logDesc.put("status", stat);
		Log.d(TAG, "========response body  begin ========");
		Log.d(TAG, responseBody.toString());
		Log.d(TAG, "========response body  end========");
		// 200 and 201 count as success. Any other status that reaches this point is parsed as an
		// MError, and its error code is thrown with the HTTP status.
		if (stat == HttpURLConnection.HTTP_OK || stat == HttpURLConnection.HTTP_CREATED) {
			return responseBody.toString();
		} else {
			MError error = JSONUtil.parseJSON(responseBody.toString(), MError.class);
			
			logDesc.put("error:", error);
			throw new AppException(stat, error.getErrorCode().intValue());
		}
	}

	/**
	 * 获取响应信息
	 * 
	 * @param response
	 *            response对象
	 * @return 响应后返回的数据
	 * @throws AppException
	 */
	protected String getResData(HttpResponse response, Map<String, Object> logDesc) throws AppException {

		// 需要把异常信息记录，异常动作是指请求相应动作逻辑层调用异常方法 生成MError 并且保存状态码 状态码判断不需要
		String res = GZipUtil.decode(response);
		// 响应头
		Log.d(TAG, "========response heade begin ========");
		// Logs the response headers and the decoded body at debug level before the status is
		// examined.
		for (Header header : response.getAllHeaders()) {
			Log.d(TAG, header.getName() + " : " + header.getValue());
		}
		Log.d(TAG, "========response heade end========");
		// 内容
		Log.d(TAG, "========response body  begin ========");
		Log.d(TAG, res);
		Log.d(TAG, "========response body  end========");
		int statusCode = response.getStatusLine().getStatusCode();

		//根据不同的状态码抛出不同的异常信息
		logDesc.put("status", statusCode);
		if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
			// 成功时直接返回响应内容
		} else {
			MError error = JSONUtil.parseJSON(res, MError.class);
			logDesc.put("error:", error);
			// A parsed error without an error code is reported as e3000 together with the server's
			// error stack.
			if (error.getErrorCode() == null) {
				throw new AppException(statusCode, ErrorCode.e3000,error.getErrorStack());
			} else {
				if(ErrorCode.e1003.code()==error.getErrorCode()){
					// For the token-expired code no exception is thrown; the token reload is
					// started and the caller receives null in place of a body.
					reloadToken();
					//重新获取token
					res = null;
				}else{
					throw new AppException(statusCode, error.getErrorCode());
				}
			}
		}

		return res;
	}
	
	private void reloadToken(){
		// Requests a new token for this device and stores it, then uses its refresh token to get
		// another token, which is stored over the first. The outcome reaches only these callbacks;
		// nothing is returned to getResData.
		loginService.getOauthToken(NetUtil.getDeviceId(mContext), new DefaultDataCallbackHandler<Void, Void, AccessToken>() {
			public void onSuccess(AccessToken result) {
				Log.e(TAG, "获取AccessToken成功！");
				CacheUserData.keepToken(mContext,result);
				loginService.getOauthRefreshToken(result.getRefresh_token(), new DefaultDataCallbackHandler<Void, Void, AccessToken>() {

					@Override
					public void onSuccess(AccessToken result) {
						Log.e(TAG, "刷新AccessToken成功！");
						CacheUserData.keepToken(mContext,result);
						super.onSuccess(result);
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
					}

					@Override
					public void onHandleFinal() {
						
					}

				});
			}

			public void onError(AppException e) {
				super.onError(e);
			}

			public void onHandleFinal() {
				
			}
		});
	}
	
	private static String stripQuery(String url) {
		int index = url.indexOf('?');
		return index == -1 ? url : url.substring(0, index);
	}

	/**
	 * Returns the URL path with "/dajia_mobile/" and then "mobile/" removed, so
	 * "/dajia_mobile/user/list" gives "user/list".
	 */
	public static String getUrlContext(URL url){
		return url.getPath().replace("/dajia_mobile/", "").replace("mobile/", "");
	}
	
	public static String getUrlContext(URI url){
		return url.getPath().replace("/dajia_mobile/", "").replace("mobile/", "");
	}

}
