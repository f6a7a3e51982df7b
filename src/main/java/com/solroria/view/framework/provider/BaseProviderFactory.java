/*
 * Holds a static startup hook, onStart, whose body is empty.
 */
package com.solroria.view.framework.provider;

import android.content.Context;

public class BaseProviderFactory {

	/**
	 * 启动时的初始化入口，默认为空实现。
	 * **/
	 protected static void onStart(Context context){
		 
	 }
}
