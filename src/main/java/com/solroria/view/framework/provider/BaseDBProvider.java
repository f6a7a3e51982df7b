/*
 * Gives subclasses table-level insert, update, delete and query calls over SQLite, taking each
 * connection from DBHelper through the context given at construction. The insert overloads turn
 * maps and beans into ContentValues via DBUtil and all end in the single-row insert. The query
 * overloads fill in defaults and end in the full query, whose cursor DBUtil turns into a list of
 * row maps. The list insert runs all its rows in one transaction.
 */
package com.solroria.view.framework.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solroria.view.framework.database.DBHelper;
import com.solroria.view.framework.database.DBUtil;

import java.util.List;
import java.util.Map;

/**
 * 本地数据库访问基类：按表名增删改查，使用DBHelper的连接。
 * 查询结果每行为Map（列名 → 字符串值）。
 */
public class BaseDBProvider {
	protected Context mContext;

	public BaseDBProvider(Context context) {
		this.mContext = context;
	}

	protected SQLiteDatabase getWriteConn() {
		return DBHelper.getWriteConn(mContext);
	}

	protected SQLiteDatabase getReadConn() {
		return DBHelper.getReadConn(mContext);
	}

	/**
	 * 插入一行
	 * @return 新行的rowid，失败时为-1
	 */
	public long insert(String table, ContentValues values) {
		return getWriteConn().insert(table, null, values);
	}

	/**
	 * 插入一行，key为列名
	 */
	public long insert(String table, Map<String, String> row) {
		return insert(table, DBUtil.getValues(row));
	}

	/**
	 * 插入一个实体类，属性名为列名
	 */
	public long insert(String table, Object bean) {
		return insert(table, DBUtil.BeanToValues(bean));
	}

	/**
	 * 在一个事务中插入多行，任何一行出错则全部回滚并抛出异常
	 */
	public void insert(String table, List<Map<String, String>> rows) {
		// Null or empty input returns before any connection or transaction is opened.
		if (rows == null || rows.isEmpty()) {
			return;
		}
		SQLiteDatabase db = getWriteConn();
		db.beginTransaction();
		try {
			for (Map<String, String> row : rows) {
				// insertOrThrow, unlike insert, throws on failure, so an error skips
				// setTransactionSuccessful and the whole batch rolls back.
				db.insertOrThrow(table, null, DBUtil.getValues(row));
			}
			db.setTransactionSuccessful();
		} finally {
			// endTransaction runs even when a row throws, and commits only if the transaction was
			// marked successful.
			db.endTransaction();
		}
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWriteConn().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWriteConn().delete(table, whereClause, whereArgs);
	}

	/**
	 * 删除列column的值等于value的行
	 */
	public int delete(String table, String column, String value) {
		// The value is bound as a parameter, while the column name goes into the SQL text as is.
		return delete(table, column + " = ?", new String[] { value });
	}

	public int deleteAll(String table) {
		// A null where clause deletes every row; the cast selects the array overload over the
		// column and value one.
		return delete(table, null, (String[]) null);
	}

	/**
	 * 按主键查询一行，没有时返回null
	 */
	public Map<String, Object> findById(String table, String pkColumn, String pkValue) {
		// Limit 1 fetches at most one row, so with a non-unique key only the first match comes
		// back.
		List<Map<String, Object>> list = query(table, pkColumn + " = ?", new String[] { pkValue }, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Map<String, Object>> query(String table, String selection, String[] selectionArgs, String orderBy) {
		return query(table, selection, selectionArgs, orderBy, null);
	}

	public List<Map<String, Object>> query(String table, String selection, String[] selectionArgs, String orderBy,
			String limit) {
		// Not distinct, all columns, no grouping or having.
		return query(false, table, null, selection, selectionArgs, null, null, orderBy, limit);
	}

	public List<Map<String, Object>> query(boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return DBUtil.parseCursor(getReadConn().query(distinct, table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit));
	}

	/**
	 * 与query相同，但值保留列的类型（整数、浮点、字符串、二进制）
	 */
	public List<Map<String, ?>> query2(boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return DBUtil.parseCursor2(getReadConn().query(distinct, table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit));
	}
}
