/*
 * Stores an OAuth AccessToken as four CacheUserData entries, reads them back into a new
 * AccessToken, and judges it from local data alone. keep turns the relative expires_in seconds
 * into an absolute expiry in milliseconds, so check and canRefresh only compare that value with
 * the current clock. A missing expiry reads back as -1, which both treat as no token.
 */
package com.solroria.view.framework.common.cache;

import android.content.Context;

import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.other.util.StringUtil;

/**
 * SharedPreferences来存储用户Token信息
 * 
 * ClassName : AccessTokenKeeper.java
 * ClassTag:（存储Token信息）
 */
public class AccessTokenKeeper {
    /**
     * 保存AccessToken到SharedPreferences
     * @param context
     * @param accessToken 密钥信息
     */
    public static void keep(Context context, AccessToken accessToken) {
        CacheUserData.keepToken(context, accessToken.getAccess_token());
        CacheUserData.keep(context, CacheUserData.ACCESS_TOEKN_REFRESH, accessToken.getRefresh_token());
        CacheUserData.keep(context, CacheUserData.ACCESS_TOEKN_TYPE, accessToken.getToken_type());
        // Expiry = now + expires_in * 1000, so expires_in "7200" gives now + 7,200,000 ms; a null
        // or non-numeric expires_in makes Long.parseLong throw after the first three entries are
        // already written.
        CacheUserData.keepLong(context, CacheUserData.ACCESS_TOEKN_TIME,
                System.currentTimeMillis() + Long.parseLong(accessToken.getExpires_in()) * 1000);
    }

    /**
     * 清除保存的AccessToken
     * @param context
     */
    public static void clear(Context context) {
        CacheUserData.remove(context, CacheUserData.ACCESS_TOEKN);
        CacheUserData.remove(context, CacheUserData.ACCESS_TOEKN_REFRESH);
        CacheUserData.remove(context, CacheUserData.ACCESS_TOEKN_TYPE);
        CacheUserData.remove(context, CacheUserData.ACCESS_TOEKN_TIME);
    }


    /**
     * 从SharedPreferences读取AccessToken
     * @param context
     * @return 返回本地保存的AccessToken信息
     */
    public static AccessToken read(Context context) {
        // Fields never stored come back as the defaults of the read calls, with the expiry as -1.
        AccessToken token = new AccessToken();
        token.setAccess_token(CacheUserData.readToken(context));
        token.setRefresh_token(CacheUserData.read(context, CacheUserData.ACCESS_TOEKN_REFRESH));
        token.setToken_type(CacheUserData.read(context, CacheUserData.ACCESS_TOEKN_TYPE));
        token.setExpiresTime(CacheUserData.readLong(context, CacheUserData.ACCESS_TOEKN_TIME, -1));
        return token;
    }

    /**
     * 判断是否有效用户,统一从本地判断
     * @param context
     * @return
     */
    public static boolean check(Context context) {
        return check(read(context));
    }

    /**
     * 验证accessToken是否有效
     * @param accessToken
     * @return true(访问token没过期) false(访问token已经过期)
     */
    public static boolean check(AccessToken accessToken) {
        // All four conditions must hold; an empty access or refresh token, a missing expiry or one
        // already past gives false.
        return (!StringUtil.isEmpty(accessToken.getAccess_token())
                && !StringUtil.isEmpty(accessToken.getRefresh_token())
                && accessToken.getExpiresTime() != -1
                && accessToken.getExpiresTime() > System.currentTimeMillis());
    }
    

    /**
     * 判断是否可以用refresh_token来重刷access_token
     * @param context
     * @return -1(无有效token) ,0(十天内将过期), 1(未到刷新时间)
     */
    public static int canRefresh(Context context) {
        return canRefresh(read(context));
    }

    /**
     * 判断是否可以用refresh_token来重刷access_token
     * @param accessToken
     * @return -1(无有效token) ,0(十天内将过期), 1(未到刷新时间)
     */
    public static int canRefresh(AccessToken accessToken) {
        int canRefresh = -1;
        if (StringUtil.isNotEmpty(accessToken.getAccess_token())
                && StringUtil.isNotEmpty(accessToken.getRefresh_token())
                && System.currentTimeMillis() < accessToken.getExpiresTime()
                && accessToken.getExpiresTime() != -1) {
                //提前十天刷新
            canRefresh = (System.currentTimeMillis() > accessToken.getExpiresTime() - 1000 * 60 * 60 * 24 * 10l) ? 0 : 1;
        }
        return canRefresh;
    }
    

}
