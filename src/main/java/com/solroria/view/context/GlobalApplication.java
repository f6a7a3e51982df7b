/*
 * Application class that stores itself in a static field so code without a Context can reach it,
 * initializes the Frontia library at startup, holds the device token, and empties the backlog list
 * before the base exit logic runs.
 */
package com.solroria.view.context;

import android.content.Context;

import com.solroria.view.framework.common.cache.BaseApplication;
import com.baidu.frontia.FrontiaApplication;

import java.util.List;

public class GlobalApplication extends BaseApplication {

    private static Context mContext;
    /**
     * 待办事项
     */
    private List<String> backlogList;
    /**
     * 设备号
     */
    private String deviceToken;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this assignment runs.
        mContext = this;
        FrontiaApplication.initFrontiaApplication(getApplicationContext());
    }
    
    
    public static Context getContext(){
        return mContext;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public void exitApp(boolean clearCache) {
        // backlogList is cleared only when it has been set.
        if (backlogList != null) {
            backlogList.clear();
        }
        super.exitApp(clearCache);
    }

}
