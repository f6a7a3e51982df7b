/*
 * Declares a protected static onStart hook that does nothing.
 */
package com.solroria.view.framework.services;

import android.content.Context;

public class BaseServiceFactory {

	protected static void onStart(Context context) {
	}

}
