/*
 * DAO bound to the breath_user table, adding nothing beyond BaseDBDao's shared connection getters.
 */
package com.solroria.database.dao;

import android.content.Context;

public class UserDao extends BaseDBDao {

	private String mTableName = "";

	public UserDao(Context context) {
		super(context);
		this.mTableName = "breath_user";
	}
}
