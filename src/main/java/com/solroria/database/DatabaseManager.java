/*
 * Lazily builds one process-wide instance holding a write and a read SQLiteDatabase obtained from
 * DBHelper on the first call; every later call returns that same instance.
 */
package com.solroria.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solroria.view.framework.database.DBHelper;

public class DatabaseManager {
	private static DatabaseManager singleton = null;
	private SQLiteDatabase wsd = null, rsd = null;

	/**
	 * The context is used only on the first call; later contexts are ignored.
	 */
	public static DatabaseManager getInstance(Context context) {
		if (singleton == null) {
			SQLiteDatabase wsd = DBHelper.getWriteConn(context);
			SQLiteDatabase rsd = DBHelper.getReadConn(context);

			singleton = new DatabaseManager();
			singleton.setWsd(wsd);
			singleton.setRsd(rsd);
		}

		return singleton;
	}

	public SQLiteDatabase getWsd() {
		return wsd;
	}

	public void setWsd(SQLiteDatabase wsd) {
		this.wsd = wsd;
	}

	public SQLiteDatabase getRsd() {
		return rsd;
	}

	public void setRsd(SQLiteDatabase rsd) {
		this.rsd = rsd;
	}

}
