/*
 * Stores the push app, channel and user IDs in a private SharedPreferences file named PUSH_CACHE
 * behind one shared instance. Each put writes at once with commit, and each get returns null for a
 * key never stored.
 */
package com.solroria.common.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushCacheManager {
    private SharedPreferences sp;
    public static final String BD_APPID = "BD_APPID";
    public static final String BD_CHANNEL_ID= "CHANNEL_ID";
    public static final String BD_USER_ID= "USER_ID";
    private static final String SP_NAME = "PUSH_CACHE";
    private static PushCacheManager cacheManger = null;
    
    private PushCacheManager(Context context){
        // Only the SharedPreferences is kept, not the context.
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
    
    public static PushCacheManager getInstance(Context context){
        // Created lazily on the first call. The context passed then opens the preferences, and
        // contexts passed later are ignored.
        if(cacheManger == null){
        	cacheManger = new PushCacheManager(context);
        }
        return cacheManger;
    }
    
    public String getBDAppID(){
        return sp.getString(BD_APPID, null);
    }
    
    public void putBDAppID(String appID){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(BD_APPID, appID);
        // commit writes to disk on the calling thread before it returns.
        editor.commit();
    }
    
    public String getBDChannelID(){
        return sp.getString(BD_CHANNEL_ID, null);
    }
    
    public void putBDChannelID(String channelID){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(BD_CHANNEL_ID, channelID);
        editor.commit();
    }
    
    public String getBDUserID(){
        return sp.getString(BD_USER_ID, null);
    }
    
    public void putBDUserID(String userID){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(BD_USER_ID, userID);
        editor.commit();
    }
}
