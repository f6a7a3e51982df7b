/*
 * A local stand-in of Baidu Frontia's FrontiaApplication for this project. The real call sets up
 * Baidu's cloud services for the process. Here nothing needs setting up: the push stand-in
 * (com.baidu.android.pushservice.PushManager) works from the context given to startWork.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	public static void initFrontiaApplication(Context context) {
	}
}
