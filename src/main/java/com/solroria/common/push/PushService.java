package com.solroria.common.push;

import android.content.Context;

import com.solroria.view.framework.callback.IDataCallback;
import com.solroria.view.framework.model.net.RequestVo;
import com.solroria.view.framework.services.BaseService;
import com.zenlevio.als.R;

import java.util.HashMap;

/**
 * Server calls for push registration, routed through BaseService.
 */
public class PushService extends BaseService {

	private Context mContext;
	/** 
	 *  构造函数.
	 * @param mContext mContext
	 */
	public PushService(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	/**
	  * @函数名 addPushDevice
	  * @参数类型 @param baidu_userid
	  * @参数类型 @param baidu_channelid
	  * @参数类型 @param lat
	  * @参数类型 @param lgt
	  * @参数类型 @param access_token
	  * @参数类型 @param callback
	  * @返回值类型 void
	  * @功能描述 注册离线推送
	 */
	public void addPushDevice(String baidu_userid,String baidu_channelid,String lat,String lgt,String access_token,IDataCallback callback)
    {
		// Builds the request that registers the bound push IDs, token and coordinates. The outcome
		// is reported only through callback.
		RequestVo vo = new RequestVo();
		vo.context = this.mContext;
		vo.requestUrl = R.string.push_device_create;
		// Sent as a non-POST request.
		vo.isPost= false;
		vo.requestDataMap = new HashMap<String, Object>();
		vo.requestDataMap.put("baidu_userid", baidu_userid);
		vo.requestDataMap.put("baidu_channelid", baidu_channelid);
		vo.requestDataMap.put("access_token", access_token);
		// The same constant is sent for every device from this app.
		vo.requestDataMap.put("deviceType", "3");
		vo.requestDataMap.put("lat", lat);
		vo.requestDataMap.put("lgt", lgt);
        vo.parser=null;
        vo.errorParser=null;
        getDataFromServer(mContext, vo, callback);
    }

}
