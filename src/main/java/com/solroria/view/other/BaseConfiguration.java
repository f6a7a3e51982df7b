/*
 * Looks up string settings by key from three sources: a properties file on the classpath at
 * /assets/configfile.properties, JVM system properties, and, for calls that take a Context, values
 * stored in CacheAppData. The file is loaded once in the static initializer. getProperty is the
 * single lookup that the typed getters and named accessors all go through. File values may contain
 * {key} placeholders, which replace fills in with other settings. Typed getters parse the string
 * into boolean, int or long, and the named accessors fix the key for each app setting.
 */
package com.solroria.view.other;

import android.content.Context;

import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.other.util.StringUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * <p>
 * Title:配置工具类
 * </p>
 * 
 */
public class BaseConfiguration {

	/**
	 * Filled once by init; if loading fails it stays empty, and lookups fall through to system
	 * properties.
	 */
	static Properties defaultProperty;
	private static final String propertyName = "/assets/configfile.properties"; //$NON-NLS-1$

	public static Map<String, String> PATH = new HashMap<String, String>();

	static {
		init();
	}

	static void init() {
		defaultProperty = new Properties();
		try {
			// Class.forName throws unless Android's dalvik.system.VMRuntime class exists, so the
			// file is read only on that runtime; elsewhere the exception is printed and
			// defaultProperty stays empty.
			Class.forName("dalvik.system.VMRuntime"); //$NON-NLS-1$
			// A missing resource yields a null stream, which load rejects with an exception caught
			// below.
			try (InputStream in = BaseConfiguration.class.getResourceAsStream(propertyName)) {
				defaultProperty.load(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取boolean类型属性
	 * 
	 * @param key
	 */
	public static boolean getBoolean(String key) {
		return getBoolean(null, key, null);
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, null);
	}

	public static boolean getBoolean(String key, Boolean defaultvalue) {
		return getBoolean(null, key, defaultvalue);
	}

	/**
	 * A null default becomes the string "null", which Boolean.valueOf reads as false, so a missing
	 * key with no default gives false. Only "true", in any case, gives true.
	 */
	public static boolean getBoolean(Context context, String key, Boolean defaultvalue) {
		String property = getProperty(context, key, String.valueOf(defaultvalue));
		return Boolean.valueOf(property).booleanValue();
	}

	public static int getInt(String key) {
		return getInt(null, key);
	}

	public static int getInt(Context context, String key) {
		return getInt(context, key, null);
	}

	public static int getInt(String key, Integer defaultvalue) {
		return getInt(null, key, defaultvalue);
	}

	/**
	 * 获取Integer类型属性
	 * 
	 * @param key
	 * @param defaultvalue
	 *          默认值
	 */
	public static int getInt(Context context, String key, Integer defaultvalue) {
		// Both a missing key with no default (parsed as "null") and an unparseable value give -1.
		// A found but bad value such as "abc" gives -1 even when a default like 5 is passed,
		// because the default only replaces a missing value.
		String property = getProperty(context, key, String.valueOf(defaultvalue));
		int i = -1;
		try {
			i = Integer.parseInt(property);
		} catch (NumberFormatException nfe) {
			// default 'i' to -1
		}
		return i;
	}

	public static long getLong(String key) {
		return getLong(null, key, null);
	}

	public static long getLong(Context context, String key) {
		return getLong(context, key, null);
	}

	public static long getLong(String key, Long defaultvalue) {
		return getLong(null, key, defaultvalue);
	}

	/**
	 * 获取Long类型属性
	 * 
	 * @param key
	 * @param defaultvalue
	 */
	public static long getLong(Context context, String key, Long defaultvalue) {
		// Same rules as getInt: an unparseable value, or a missing key with a null default, gives
		// -1L.
		String property = getProperty(context, key, String.valueOf(defaultvalue));
		long i = -1l;
		try {
			i = Long.parseLong(property);
		} catch (NumberFormatException nfe) {
			// default 'i' to -1
		}
		return i;
	}

	public static String getProperty(String key) {
		return getProperty(null, key, null);
	}

	public static String getProperty(Context context, String key) {
		return getProperty(context, key, null);
	}

	/**
	 * With a context, a non-empty CacheAppData value wins; otherwise the lookup repeats without a
	 * context. Without a context the file is checked first, then a system property of the same
	 * name, and only file values go through replace. If both miss, the file may name a system
	 * property under key + ".fallback". Any exception is printed, and the default is returned
	 * whenever the result is null.
	 */
	public static String getProperty(Context context, String key, String defaultvalue) {
		String value = null;
		try {
			if (context != null) {
				value = CacheAppData.read(context, key);
				if (StringUtil.isEmpty(value)) {
					// The recursive call passes no default; the caller's default is applied at the
					// final return.
					value = BaseConfiguration.getProperty(null, key);
				}
			} else {
				value = defaultProperty.getProperty(key);
				if (value == null) {
					value = System.getProperty(key);
				} else {
					value = replace(context, value);
				}

				if (value == null) {
					String fallback = defaultProperty.getProperty(key + ".fallback"); //$NON-NLS-1$
					if (fallback != null) {
						value = System.getProperty(fallback);
					} else {
						value = replace(context, value);
					}
				}
			}
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
		return value != null ? value : defaultvalue;
	}

	/**
	 * 替换支持的特殊键值
	 * 
	 * @param propertyValue
	 */
	private static String replace(final Context context, String propertyValue) {
		if (propertyValue != null) {
			int index = 0;
			while ((index = propertyValue.indexOf("{", index)) != -1) { //$NON-NLS-1$
				int endIndex = propertyValue.indexOf("}", index); //$NON-NLS-1$
				if (endIndex > index + 1) {
					String key = propertyValue.substring(index + 1, endIndex);
					if (key.length() > 0) {
						String value;
						if (context != null) {
							value = CacheAppData.read(context, key);
							if (StringUtil.isEmpty(value)) {
								value = BaseConfiguration.getProperty(null, key);
							}
						} else {
							value = BaseConfiguration.getProperty(null, key);
						}
						propertyValue = propertyValue.substring(0, index) + value + propertyValue.substring(endIndex + 1);
					}
				} else {
					// 没有可替换的键时跳过该"{"
					index++;
				}
			}
		}
		return propertyValue;
	}

	public static String getAppType() {
		return getProperty("app.type"); //$NON-NLS-1$
	}

	public static String getDebugLevel() {
		return getProperty("app.debug.level"); //$NON-NLS-1$
	}

	/**
	 * Gives false when the key is absent.
	 */
	public static boolean getLogOpen() {
		return getBoolean("app.log.open", Boolean.FALSE); //$NON-NLS-1$
	}

	/**
	 * Holds getLogFileSize's result; -1 means it has not been read yet.
	 */
	private static int logFileSize = -1;

	// 日志文件保存大小
	public static int getLogFileSize() {
		// Integer.valueOf throws for a missing key as well as for a non-number, and both cases end
		// as 0; the result is then reused on later calls.
		if (logFileSize == -1) {
			String logSize = BaseConfiguration.getProperty("app.log.size");
			if (logSize == null)
				logFileSize = 0;
			try {
				logFileSize = Integer.valueOf(logSize);
			} catch (Exception e) {
				logFileSize = 0;
			}
		}
		return logFileSize;
	}

	/**
	 * 数据库名称
	 */
	public static String getAppDBName() {
		return getProperty("app.db.name"); //$NON-NLS-1$
	}

	public static String getAppFolderName() {
		return getProperty("app.folder.name"); //$NON-NLS-1$
	}

	public static String getAppOpenFolderName() {
		return getProperty("app.folder.open.name"); //$NON-NLS-1$
	}

	public static String getBaiduGps() {
		return getProperty("baidu.gps.key");
	}

	public static String getBaiduPush() {
		return getProperty("baidu.push.key");
	}
	public static String getWeChat() {
		return getProperty("wechat.key");
	}
	
	/**
	 * Accessors that take a Context let a non-empty CacheAppData value under the same key override
	 * the file; the others read only the file and system properties.
	 */
	public static String getAuthHost(Context context) {
		return getProperty(context, "oauth.host"); //$NON-NLS-1$
	}

	public static String getAuthUser() {
		return getProperty("oauth.user"); //$NON-NLS-1$
	}

	public static String getAuthPass() {
		return getProperty("oauth.pass"); //$NON-NLS-1$
	}

	public static String getWebHost(Context context) {
		return getProperty(context, "web.host"); //$NON-NLS-1$
	}
	
	public static String getExpWebHost(Context context) {
		return getProperty(context, "web.host.exp"); //$NON-NLS-1$
	}


	public static String getWebShortChain(final Context context) {
		return getProperty(context, "web.shortchain"); //$NON-NLS-1$
	}

	// 版本检测请求地址
	public static String getVersionHost(final Context context) {
		return getProperty(context, "mobile.version.host"); //$NON-NLS-1$
	}
	// 日志操作存储地址
	public static String getLogHost(final Context context) {
		return getProperty(context, "mobile.log.host"); //$NON-NLS-1$
	}

	public static String getMobileHost(final Context context) {
		return getProperty(context, "mobile.host"); //$NON-NLS-1$
	}

	// 获取同步请求地址
	public static String getSynchBasic(final Context context) {
		return getProperty(context, "mobile.synch.basic"); //$NON-NLS-1$
	}

	// 获取文件上传的服务接口地址
	public static String getFileUpload(final Context context) {
		return getProperty(context, "mobile.file.upload"); //$NON-NLS-1$
	}

	// 获取文件下载的服务接口地址
	public static String getFileDownload(final Context context) {
		return getProperty(context, "mobile.file.download"); //$NON-NLS-1$
	}
	// 获取头像上传的接口
	public static String getAvatarUpload(final Context context) {
		return getProperty(context, "mobile.avatar.upload");
	}
	
	// 获取头像下载的接口
	public static String getAvatarDownload(final Context context) {
		return getProperty(context, "mobile.avatar.download");
	}
	// 获取图片下载的接口
	public static String getPictureDownload(final Context context) {
		return getProperty(context, "mobile.picture.download");
	}
	    
    // 获取反馈上传的接口
	public static String getFeedBackUp(final Context context) {
		return getProperty(context, "mobile.feedback");
	}
	
	// 获取创建推送的接口
	public static String getPushCreate(final Context context) {
		return getProperty(context, "mobile.push.create");
	}
	
	// 获取注销推送的接口
	public static String getPushDestroy(final Context context) {
		return getProperty(context, "mobile.push.destroy");
	}

}
