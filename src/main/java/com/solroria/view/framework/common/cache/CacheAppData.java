/*
 * Holds application-wide settings such as server addresses, login and first-run flags and the tag
 * list in one private SharedPreferences file named by BaseConstant.CACHE_APP_DATA. A single lazily
 * built instance does the actual storage through CacheDataBase, and the static helpers only fetch
 * that instance and pass the call on, so callers never hold it themselves. The preference handle
 * and the tag list live in static fields, so they outlive any one Context and are shared by every
 * caller.
 */
package com.solroria.view.framework.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.solroria.view.other.constants.BaseConstant;

/**
 * 存储Application级别的缓存信息
 */
public class CacheAppData extends CacheDataBase {

    /**
     * Opened once by getSP and then reused; remove works on it directly.
     */
    protected static SharedPreferences sp = null;

    /**登录账户*/
    public static final String LOGIN_USERNAME = "username";
    /**登录密码*/
    public static final String LOGIN_PASSWORD = "password";
    /**是否第一次*/
    public static final String LOGIN_FIRST_TIME = "firstTime";
    /**推送的返回的channel id*/
    public static final String CHANNEL_ID = "channelId";
    /**db 封装时使用*/
    public static final String DB_VERSION = "dbVersion";
    /**deviceToken*/
    public static final String DEVICE_TOKEN = "deviceToken";
    
    /** 是否第一次运行 */
    public static final String RUN_FIRST_FLAG = "isFirstRun";
    
    /** 关注项目的标签内容 */
    public static final String TAG_LIST = "taglist";
    /**
     * In-memory copy of the TAG_LIST value; null means it has not been loaded yet.
     */
    private static String taglist;

    //**************服务器配置****************
    /** WEB服务器 */
    public static final String WEB_HOST            = "web.host";
    /** 短线连接地址*/
    public static final String WEB_SHORT		   = "web.shortchain";
    /** 用户验证地址 */
    public static final String AUTH_HOST           = "oauth.host";
    /** 移动平台服务地址 */
    public static final String MOBILE_HOST         = "mobile.host";
    /** 移动平台UPDATE服务地址 */
    public static final String MOBILE_UPDATE_HOST  = "mobile.update.host";
    /** 用户验证用户名*/
    public static final String AUTH_USER           = "oauth.user";
    /** 用户验证密码*/
    public static final String AUTH_PASS           = "oauth.pass";
    /** 用户验证过期时间地址 */
    public static final String AUTH_HOST_EXP       = "oauth.host.exp";
    /** 移动平台过期时间地址 */
    public static final String MOBILE_HOST_EXP     = "mobile.host.exp";
    
    ///////////////////////////////////////////////////////////////////////////////////
    // 单实例封装
    ///////////////////////////////////////////////////////////////////////////////////
    //单实例
    private static CacheAppData cache = null;
    @Override
    protected SharedPreferences getSP(Context context) {
        // Only the first call's context opens the file; later calls return the same handle
        // whatever context they pass.
        if (sp == null) {
            sp = context.getSharedPreferences(
                    BaseConstant.CACHE_APP_DATA,
                    Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 获取本地sharedPreferences的实例
     * @param context
     * @return
     */
    public static CacheAppData getInstance(Context context) {
        // The context of the first call builds the instance, and contexts passed later are
        // ignored.
        if (cache == null) {
            cache = new CacheAppData(context);
        }
        return cache;
    }
    ///////////////////////////////////////////////////////////////////////////////////
    
    public CacheAppData(Context context) {
        super(context);
    }

    //调用上面的存储类......
    public static boolean contains(Context context, String key) {
        return getInstance(context).contains(key);
    }

    public static void keep(Context context, String key, String value) {
        getInstance(context).keep(key, value);
    }

    public static String read(Context context, String key) {
        // Passes null as the default, so a missing key yields null rather than an empty string.
        return getInstance(context).read(key, null);
    }

    public static String read(Context context, String key, String default_value) {
        return getInstance(context).read(key, default_value);
    }

    public static void keepInt(Context context, String key, int value) {
        getInstance(context).keepInt(key, value);
    }

    public static int readInt(Context context, String key, int default_value) {
        return getInstance(context).readInt(key, default_value);
    }

    public static void keepLong(Context context, String key, long value) {
        getInstance(context).keepLong(key, value);
    }

    public static long readLong(Context context, String key, long default_value) {
        return getInstance(context).readLong(key, default_value);
    }

    public static void keepBoolean(Context context, String key, boolean value) {
        getInstance(context).keepBoolean(key, value);
    }

    public static boolean readBoolean(Context context, String key, boolean default_value) {
        return getInstance(context).readBoolean(key, default_value);
    }

    /**
     * 移除某个keyValue
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean remove(Context context, String key) {
        // Uses the static handle instead of getInstance, so it relies on the handle having been
        // opened earlier; it also leaves the taglist memory copy as it is.
        SharedPreferences.Editor editor = sp.edit();
        return editor.remove(key).commit();
    }

    /**
     * 存储taglist
     *
     * @param context
     * @param list_json
     */
    public static void keepTagList(Context context, String list_json) {
        // Writes the file first and then updates the memory copy, so readTagList returns the new
        // value without reading the file.
        keep(context, TAG_LIST, list_json);
        taglist = list_json;
    }

    /**
     * 读取taglist
     *
     * @param context
     * @return
     */
    public static String readTagList(Context context) {
        // Loads once, defaulting to "" when the key is absent, so later calls skip the file even
        // when it holds nothing.
        if(null == taglist){
            taglist = getInstance(context).read(TAG_LIST, "");
        }
        return taglist;
    }
}
