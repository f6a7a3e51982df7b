/*
 * Contract for fetching an AppInfo for a location given as coordinates and place names.
 */
package com.solroria.view.main.provider;

import com.solroria.view.main.model.AppInfo;

public interface AppRemoteProvider {
	
	AppInfo getAppInfo(String longitude, String latitude, String province, String cityname, String district, int isLocation);

}
