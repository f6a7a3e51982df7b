/*
 * Base for the DAOs: stores the context and the shared DatabaseManager, so every subclass reads
 * and writes through the same two connections; closing one affects all DAOs.
 */
package com.solroria.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solroria.database.DatabaseManager;

public class BaseDBDao {
	protected Context mContext;
	private DatabaseManager databaseManager;

	public BaseDBDao(Context context) {
		this.mContext = context;
		this.databaseManager = DatabaseManager.getInstance(context);
	}
	
	public SQLiteDatabase getWritableDatabase(){
		return databaseManager.getWsd();
	}

	public SQLiteDatabase getReadableDatabase(){
		return databaseManager.getRsd();
	}
}
