/*
 * Converts between app data and SQLite rows: beans and string maps become ContentValues for
 * inserts, and query cursors become lists of per-row maps keyed by column name. Bean conversion
 * goes through JSONUtil.BeanToMap and then getValues, so both insert paths share the same null
 * handling and error wrapping. Failures inside getValues and both cursor readers are rethrown as
 * AppException with ErrorCode.e8016, and both cursor readers close the cursor they are given, so
 * callers must not reuse it afterwards.
 */
package com.solroria.view.framework.database;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.common.exception.ErrorCode;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DBUtil {

	/**
	 * Shortcut that keeps null properties, writing them as SQL NULL columns.
	 */
	public static ContentValues BeanToValues(Object bean) throws AppException {
		return BeanToValues(bean, true);
	}

	/**
	 * 把实体类转做ContentValues对象,用于插入数据<br>
	 * 
	 * @param bean
	 *            任意实体类
	 * @param setNull
	 *            当bean中属性值为null时，是否保存进数据库
	 * @return ContentValues
	 * @throws AppException
	 */
	public static ContentValues BeanToValues(Object bean, boolean setNull)
			throws AppException {
		// A null bean gives null rather than an empty ContentValues, so callers must check before
		// inserting.
		if (bean == null){
			return null;
		}
		return getValues(JSONUtil.BeanToMap(bean), setNull);
	}

	/**
	 * 把Map结构库的key作为数据库表的字段名,value作为字段的值，构造成ContentValues对象<br>
	 * 程序定义好了,实体类的各个属性是规范的数据类型<br>
	 * 
	 * @param map
	 * @return ContentValues
	 */
	public static ContentValues getValues(Map<String, String> map) {
		return getValues(map, true);
	}

	/**
	 * Each map entry becomes one column named by its key; with setNull false a null value is left
	 * out of the result entirely, so an update through it leaves that column untouched, while
	 * setNull true stores an explicit NULL.
	 */
	public static ContentValues getValues(Map<String, String> map,
			boolean setNull) {

		// A map that StringUtil.isEmpty reports as empty returns null, not an empty ContentValues.
		if (StringUtil.isEmpty(map)){
			return null;
		}
		ContentValues values = null;

		try {
			values = new ContentValues();
			Set<Entry<String, String>> set = map.entrySet();
			for (Map.Entry<String, String> item : set) {

				// The value is tested by its runtime type and stored through the matching
				// ContentValues.put overload so the column keeps that type; anything unrecognised
				// is stored as its toString().
				Object value = item.getValue();
				if (value == null) {
					if (setNull) {
						values.putNull(item.getKey());
					}
				} else if (value instanceof Boolean) {
					values.put(item.getKey(), Boolean.valueOf(String
							.valueOf(value)));
				} else if (value instanceof Byte) {
					values.put(item.getKey(), Byte
							.valueOf(String.valueOf(value)));
				} else if (value instanceof Byte[]) {
					values.put(item.getKey(), String.valueOf(value).getBytes());
				} else if (value instanceof Double) {
					values.put(item.getKey(), Double.valueOf(String
							.valueOf(value)));
				} else if (value instanceof Float) {
					values.put(item.getKey(), Float.valueOf(String
							.valueOf(value)));
				} else if (value instanceof Integer) {
					values.put(item.getKey(), Integer.valueOf(String
							.valueOf(value)));
				} else if (value instanceof Long) {
					values.put(item.getKey(), Long.valueOf(String
							.valueOf(value)));
				} else if (value instanceof Short) {
					values.put(item.getKey(), Short.valueOf(String
							.valueOf(value)));
				} else if (value instanceof String) {
					values.put(item.getKey(), String.valueOf(value));
				} else {
					values.put(item.getKey(), value.toString());
				}
			}
		} catch (Exception e) {
			// Any conversion error, such as a number that fails to parse, surfaces as AppException
			// e8016 with the cause attached.
			throw new AppException(ErrorCode.e8016, e);
		}
		return values;
	}
	
	/**
	 * 解析cursor的值到list<map>上,map存储的值都是String类型
	 * @param cursor
	 * @return
	 */
	public static List<Map<String, Object>> parseCursor(Cursor cursor){
		// The list is never null: a null cursor or one with no rows yields an empty list.
		List<Map<String, Object>> result = new LinkedList<Map<String,Object>>();
		
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Map<String, Object> map = new HashMap<String, Object>();
					// The row map is added to the result before it is filled; the same instance is
					// then populated column by column.
					result.add(map);

					int numColumns = cursor.getColumnCount();
					for(int i=0; i<numColumns; i++){
						// Every column is read with getString, so values are Strings or null; if
						// two columns share a name, the later one overwrites the earlier in the
						// map.
						map.put(cursor.getColumnName(i), cursor.getString(i));
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			throw new AppException(ErrorCode.e8016, e);
		}finally {
			// Closed in finally so the cursor is released whether reading succeeds or throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
    }
	
	/**
	 * Keeps each column's native type: INTEGER is read with getLong (Long), FLOAT with getDouble
	 * (Double), BLOB as byte[] and NULL as a null entry. Needs API 11 for getType, and the cursor
	 * must not be null. The cursor is closed on every path.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static List<Map<String, ?>> parseCursor2(Cursor cursor){
		List<Map<String, ?>> result = new LinkedList<Map<String, ?>>();
		
		try {
			// An empty result set skips the loop and returns an empty list.
			if (cursor.moveToFirst()) {
				do {
					Map<String, Object> map = new HashMap<String, Object>();
					result.add(map);
					
					int numColumns = cursor.getColumnCount();
					for(int i=0; i<numColumns; i++){
						
						// Cursor.getType(int columnIndex) 需要Android 3.0（API 级别 11）或者更高
						switch (cursor.getType(i)) {
						case Cursor.FIELD_TYPE_NULL://null
							map.put(cursor.getColumnName(i), null);
							break;
						case Cursor.FIELD_TYPE_INTEGER://整数型
							map.put(cursor.getColumnName(i), cursor.getLong(i));
							break;
						case Cursor.FIELD_TYPE_FLOAT://浮点型
							map.put(cursor.getColumnName(i), cursor.getDouble(i));
							break;
						case Cursor.FIELD_TYPE_STRING://字符串
							map.put(cursor.getColumnName(i), cursor.getString(i));
							break;
						case Cursor.FIELD_TYPE_BLOB://Blob二进制型
							map.put(cursor.getColumnName(i), cursor.getBlob(i));
							break;
						// Any type code not listed falls back to reading the column as a string.
						default:
							map.put(cursor.getColumnName(i), cursor.getString(i));
							break;
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Errors from getType or the getters are wrapped the same way as in parseCursor.
			throw new AppException(ErrorCode.e8016, e);
		}finally {
			cursor.close();
		}
		return result;
    }
}
