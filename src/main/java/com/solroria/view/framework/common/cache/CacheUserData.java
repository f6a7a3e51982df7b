package com.solroria.view.framework.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.login.model.UserInfo;
import com.solroria.view.other.constants.BaseConstant;

/**
 * 存储当前已登录用户的相关数据
 */
public class CacheUserData extends CacheDataBase {

    /**
     * A separate static reference from CacheAppData.sp, opened on BaseConstant.CACHE_USER_DATA.
     */
    protected static SharedPreferences sp = null;
    /** 用户标示 */
    private static final String PERSON_ID   = "personId";
    /** 昵称 */
    public static final String PERSON_NAME = "personName";
    /** 头像 */
    public static final String PERSON_THUMBURL = "thumbImageUrl";

    //存储最基础Token
    /** 访问用户信息Token信息 */
    public static final String ACCESS_TOEKN 		  = "access_token";
    /** 访问用户信息刷新Token信息 */
    public static final String ACCESS_TOEKN_REFRESH   = "refresh_token";
    /** 访问用户信息TokenType信息*/
    public static final String ACCESS_TOEKN_TYPE      = "token_type";
    /** 访问用户信息过期信息*/
    public static final String ACCESS_TOEKN_TIME      = "expires_time";
    
    /**有效的化Token */
    private static String v_token;
    /**个人使用*/
    private static String v_pid;
    /**单位使用*/
    private static String v_cid;
    /**有效的化personName昵称*/
    private static String nickname;
    /**有效的化imageUrl*/
    private static String imageUrl;
    
    
    ///////////////////////////////////////////////////////////////////////////////////
    // 单实例封装
    ///////////////////////////////////////////////////////////////////////////////////

    /*单实例*/
    private static CacheUserData cache = null;

    /**
     * 自定义的SharedPreferences
     * @param context
     * @return SharedPreferences
     */
    @Override
    protected SharedPreferences getSP(Context context) {
        // Opened once from the first context passed; later contexts are ignored.
        if (sp == null) {
            sp = context.getSharedPreferences(BaseConstant.CACHE_USER_DATA,
                    Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 获取本地sharedPreferences的实例
     * @param context
     * @return CacheUserData
     */
    public static CacheUserData getInstance(Context context) {
        // Lazy single instance, not synchronized; the first caller's context builds it.
        if (cache == null) {
            cache = new CacheUserData(context);
        }
        return cache;
    }

    ///////////////////////////////////////////////////////////////////////////////////

    public CacheUserData(Context context) {
        super(context);
    }

    //以下调用上面的存储类
    /**
     * 判断本地是否存在该key
     * @param context
     * @param key
     * @return 是否存在
     */
    public static boolean contains(Context context, String key) {
        return getInstance(context).contains(key);
    }

    /**
     * 保存到本地SharedPreferences
     * @param context
     * @param key
     * @param value
     */
    public static void keep(Context context, String key, String value) {
        getInstance(context).keep(key, value);
    }

    /**
     * 从本地SharedPreferences中取出String
     * @param context
     * @param key
     * @return String
     */
    public static String read(Context context, String key) {
        return getInstance(context).read(key, null);
    }

    /**
     * 从本地SharedPreferences中取出string
     * @param context
     * @param key
     * @param default_value
     * @return String
     */
    public static String read(Context context, String key, String default_value) {
        return getInstance(context).read(key, default_value);
    }

    /**
     * 保存到本地SharedPreferences
     * @param context
     * @param key
     * @param value
     */
    public static void keepInt(Context context, String key, int value) {
        getInstance(context).keepInt(key, value);
    }

    /**
     * 从本地SharedPreferences中取出int
     * @param context
     * @param key
     * @param default_value
     * @return 对应的int
     */
    public static int readInt(Context context, String key, int default_value) {
        return getInstance(context).readInt(key, default_value);
    }
    
    /**
     * 保存到本地SharedPreferences
     * @param context
     * @param key
     * @param value
     */
    public static void keepLong(Context context, String key, long value) {
        getInstance(context).keepLong(key, value);
    }

    /**
     * 从本地SharedPreferences中取出long
     * @param context
     * @param key
     * @param default_value
     * @return  对应的long
     */
    public static long readLong(Context context, String key, long default_value) {
        return getInstance(context).readLong(key, default_value);
    }
    
    /**
     * 保存到本地SharedPreferences
     * @param context
     * @param key
     * @param value
     */
    public static void keepBoolean(Context context, String key, boolean value) {
        getInstance(context).keepBoolean(key, value);
    }
    
    /**
     * 从本地SharedPreferences中取出boolean
     * @param context
     * @param key
     * @param default_value
     * @return Boolean
     */
    public static boolean readBoolean(Context context, String key, boolean default_value) {
        return getInstance(context).readBoolean(key, default_value);
    }
    
    /**
     * 存储人员信息
     *
     * @param context
     * @param pid
     */
    public static void keepPersonID(Context context, String pid) {
        // Writes the file before the memory copy so readPersonID returns the new ID without
        // another read.
        keep(context, PERSON_ID, pid);
        v_pid = pid;
    }


    public static void keepToken(Context context, AccessToken accessToken){
        // AccessTokenKeeper.keep calls back into keepToken(Context, String), so v_token changes
        // along with the file.
        AccessTokenKeeper.keep(context, accessToken);
    }

    public static void keepToken(Context context, UserInfo info){
        // The two writes below run after this call, so they replace any refresh token or expiry it
        // stored.
        keepToken(context, info.getAccessToken());
        keep(context, ACCESS_TOEKN_REFRESH, info.getRefresh_token());
        keepLong(context, ACCESS_TOEKN_TIME, System.currentTimeMillis() + Long.parseLong(info.getExpires_in()) * 1000);
    }
    
    /**
     * 获取人员信息
     *
     * @param context
     * @return
     */
    public static String readPersonID(Context context) {
        // A missing ID reads as null, which is never cached, so it is read again on every call.
        if(null == v_pid){
            v_pid = getInstance(context).read(PERSON_ID, null);
        }
        return v_pid;
    }

    /**
     * 存储用户姓名
     *
     * @param context
     * @param name
     */
    public static void keepPersonName(Context context, String name) {
        keep(context, PERSON_NAME, name);
        nickname = name;
    }
    
    /**
     * 读取用户姓名
     *
     * @param context
     * @return
     */
    public static String readPersonName(Context context) {
        if(null == nickname){
            // With no stored name, "游客" is returned and cached until keepPersonName runs.
            nickname = getInstance(context).read(PERSON_NAME, "游客");
        }
        return nickname;
    }

    /**
     * 存储图片路径
     *
     * @param mContext
     * @param thumbImageUrl
     */
    public static void keepThumbImageUrl(Context mContext, String thumbImageUrl) {
        keep(mContext, PERSON_THUMBURL, thumbImageUrl);
        imageUrl = thumbImageUrl;
    }
    
    /**
     * 读取图片路径
     *
     * @param mContext
     * @return
     */
    public static String readThumbImageUrl(Context mContext) {
        if(null == imageUrl){
            // A missing URL yields "", which is cached.
            imageUrl = getInstance(mContext).read(PERSON_THUMBURL, "");
        }
        return imageUrl;
    }
    
    
    /**
     * 存储Token数据
     * @param context
     * @param token
     */
    public static void keepToken(Context context, String token) {
        keep(context, ACCESS_TOEKN, token);
        v_token = token;
    }

    /**
     * 读取Token
     * @param context
     * @return
     */
    public static String readToken(Context context) {
        if(null == v_token){
            // A missing token yields "", which is cached; AccessTokenKeeper.check treats "" as
            // invalid.
            v_token = getInstance(context).read(ACCESS_TOEKN, "");
        }
        return v_token;
    }
    

    /**
     * 移除某个keyValue
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean remove(Context context, String key) {
        SharedPreferences.Editor editor = sp.edit();
        // Only the token and person ID have their memory copies reset here; other keys are removed
        // from the file only.
        if(ACCESS_TOEKN.equals(key)){
            v_token = null;
        }
        else if(PERSON_ID.equals(key)){
            v_pid = null;
        }
        return editor.remove(key).commit();
    }

    /**
     * 清空所有数据
     *
     * @param context
     * @return
     */
    public static boolean clear(Context context) {
        // Removes every key in the user file, tokens included, and drops the memory copies of the
        // token, IDs, name and picture so they are read again.
        SharedPreferences.Editor editor = sp.edit();
        //清除缓存的Token及人员标识
        v_token = null;
        v_cid = null;
        v_pid = null;
        nickname = null;
        imageUrl = null;
        return editor.clear().commit();
    }
}
