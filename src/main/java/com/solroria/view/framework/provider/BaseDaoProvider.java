/*
 * Maps entity objects onto one database table by reflection, so subclasses get basic row
 * operations. The constructor looks up the table's metadata by name. getTableValues walks that
 * table's columns and reads the entity field with the same name, searching up the class hierarchy,
 * into ContentValues. save and update write those values as row data, while delete, query, find
 * and findPage turn them into equality filters joined by "and". Map results from BaseDBProvider
 * are turned into beans of the model's runtime class through JSONUtil.
 */
package com.solroria.view.framework.provider;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.common.exception.ErrorCode;
import com.solroria.view.framework.model.database.Column;
import com.solroria.view.framework.model.database.Database;
import com.solroria.view.framework.model.database.Table;
import com.solroria.view.framework.page.Page;
import com.solroria.view.other.util.JSONUtil;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 基础数据访问Dao
 * 
 */

@SuppressLint("DefaultLocale")
public abstract class BaseDaoProvider<T> extends BaseDBProvider
{
	private static final String TAG = "BaseDaoProvider";
	/**
	 * Column metadata resolved once in the constructor; it supplies the primary key column and the
	 * column list that decides which entity fields take part.
	 */
	private Table table;
	private String tableName;

	public BaseDaoProvider(Context context, String tableName)
	{
		super(context);
		this.tableName = tableName;
		// Failing here with e8015 when the name is not registered lets every other method use
		// table without a null check.
		this.table = Database.getTable(tableName);
		if (this.table == null)
			throw new AppException(ErrorCode.e8015,"库表("+tableName+")不存在");
	}

	/**
	 * 保存数据
	 * 
	 * @param model
	 * @return
	 */
	public boolean save(T model)
	{
		ContentValues values = getTableValues(model);
		// A -1 result counts as failure; any other row id counts as success.
		return super.insert(tableName, values) == -1 ? false : true;
	}

	/**
	 * 更新，默认不更新NULL值
	 * 
	 * @param t
	 * @return
	 */
	public boolean update(T t)
	{
		return update(t, false);
	}

	/**
	 * 更新
	 * 
	 * @param model
	 * @param updateNullColumn
	 *            更新字段值为null <code>false</code>不更新|<code>true</code>更新
	 */
	public boolean update(T model, boolean updateNullColumn)
	{
		// Success means exactly one row changed. The key argument is String.valueOf of the key
		// field, so a null key field is sent as the text "null".
		return super.update(tableName, getTableValues(model, updateNullColumn), table.getPKColumn() + " = ?", new String[]
		{ getPKValue(model) }) == 1;
	}

	/**
	 * 删除根据实体条件
	 * 
	 * @param model
	 */
	public Integer delete(T model)
	{
		// Only non-null fields become conditions. A model with id=5 and name="a" gives "id = ? and
		// name = ? " with args {"5","a"}, though the order follows ContentValues iteration rather
		// than column order.
		ContentValues values = getTableValues(model);
		StringBuilder whereClause = new StringBuilder();
		String[] whereArgs = new String[values.size()];
		int i = 0;
		for (Map.Entry<String, Object> item : values.valueSet())
		{
			if (i > 0)
			{
				whereClause.append(" and ");
			}
			whereClause.append(item.getKey()).append(" = ? ");
			// Each value is passed as its String.valueOf text, so the database compares it against
			// the stored value in that form.
			whereArgs[i++] = String.valueOf(item.getValue());
		}

		return super.delete(tableName, whereClause.toString(), whereArgs);
	}

	/**
	 * 删除根据主键
	 * 
	 * @param model
	 * @return
	 */
	public boolean deleteByPK(T model)
	{
		return super.delete(tableName, table.getPKColumn() + "= ?", new String[]
		{ getPKValue(model) }) == 1;
	}

	/**
	 * 根据主键查询
	 * 
	 * @param t
	 * @param pkValue
	 * @return
	 */
	public Map<String, Object> findById(T t, String pkValue)
	{
		return super.findById(tableName, table.getPKColumn(), pkValue);
	}

	/**
	 * 根据主键查询对象
	 * 
	 * @param t
	 * @param pkValue
	 * @return
	 */
	public T findByPk(T t, String pkValue)
	{
		Map<String, Object> data = super.findById(tableName, table.getPKColumn(), pkValue);
		// The model t only supplies the class that JSONUtil builds from the returned map.
		return JSONUtil.mapToBean(data, t.getClass());
	}

	/**
	 * 查询
	 * 
	 * @param t
	 * @return
	 */
	public List<Map<String, Object>> query(T t)
	{
		return query(t, null);
	}

	/**
	 * 查询
	 * 
	 * @param t
	 * @param orderBy
	 * @return
	 */
	public List<Map<String, Object>> query(T t, String orderBy)
	{
		// Builds the same example-based filter as delete, then returns raw column-to-value maps.
		ContentValues values = getTableValues(t);
		StringBuilder whereClause = new StringBuilder();
		String[] whereArgs = new String[values.size()];
		int i = 0;
		for (Map.Entry<String, Object> item : values.valueSet())
		{
			if (i > 0)
			{
				whereClause.append(" and ");
			}
			whereClause.append(item.getKey()).append(" = ? ");
			whereArgs[i++] = String.valueOf(item.getValue());
		}
		return super.query(tableName, whereClause.toString(), whereArgs, orderBy);
	}

	/**
	 * 根据筛选条件查询结果
	 * 
	 * @param t
	 * @return
	 */
	public List<T> find(T t)
	{
		return find(t, null);
	}

	/**
	 * 根据筛选条件查询结果
	 * 
	 * @param t
	 * @param orderBy
	 * @return
	 */
	public List<T> find(T t, String orderBy)
	{
		ContentValues values = getTableValues(t);
		StringBuilder whereClause = new StringBuilder();
		String[] whereArgs = new String[values.size()];
		int i = 0;
		for (Map.Entry<String, Object> item : values.valueSet())
		{
			if (i > 0)
			{
				whereClause.append(" and ");
			}
			whereClause.append(item.getKey()).append(" = ? ");
			whereArgs[i++] = String.valueOf(item.getValue());
		}
		List<Map<String, Object>> data = super.query(tableName, whereClause.toString(), whereArgs, orderBy);
		// Rows are converted to beans of t's runtime class, which need not be exactly T's declared
		// type.
		return JSONUtil.ListToBean(data, t.getClass());
	}

	/**
	 * 获取分页查询结果
	 * 
	 * @param t
	 * @param page
	 * @return
	 */
	public Page<T> findPage(T t, Page<T> page)
	{
		ContentValues values = getTableValues(t);
		StringBuilder whereClause = new StringBuilder();
		String[] whereArgs = new String[values.size()];
		int i = 0;
		for (Map.Entry<String, Object> item : values.valueSet())
		{
			if (i > 0)
			{
				whereClause.append(" and ");
			}
			whereClause.append(item.getKey()).append(" = ? ");
			whereArgs[i++] = String.valueOf(item.getValue());
		}

		// Selection comes from the example model, while columns, grouping, having, ordering and
		// limit all come from the page object; the first argument false asks for a non-distinct
		// query.
		List<Map<String, Object>> data = super.query(false, tableName, page.getColumns(), whereClause.toString(), whereArgs, page.getGroupBy(), page.getHaving(), page.getOrderBy(), page.getLimit());
		if (page.isNeedTotal())
		{
			int totalCount = 0;
			page.setData(JSONUtil.ListToBean(data, t.getClass()), totalCount);
		}
		else
		{
			page.setData(JSONUtil.ListToBean(data, t.getClass()));
		}
		return page;
	}

	/**
	 * 获得实体类转换为数据库ContentValues,default updateNullColumn false
	 * 
	 * @param t
	 * @return ContentValues
	 */
	private ContentValues getTableValues(T t) throws AppException
	{
		return getTableValues(t, false);
	}

	/**
	 * 获得实体类转换为数据库ContentValues
	 * 
	 * @param t
	 * @param updateNullColumn
	 *            NULL列值<code>false</code>不处理|<code>true</code>参与处理
	 * @return ContentValues
	 */
	private ContentValues getTableValues(T t, boolean updateNullColumn) throws AppException
	{
		// Column names double as entity field names, so a column with no matching field reads as
		// null and is skipped unless nulls are included.
		ContentValues values = new ContentValues();
		for (Column column : this.table.getColumns())
		{
			// 表字段名即对象字段名
			String cName = column.getName();
			Object value = getFieldValue(t, cName);

			// 不参与处理
			if (value == null && !updateNullColumn)
				continue;

			// A null value reaches this point only when updateNullColumn is true.
			if (value == null)
				values.putNull(cName);

			// 按类型写入，其他类型转为JSON
			if (value instanceof Byte)
				values.put(cName, (Byte) value);
			else if (value instanceof byte[])
				values.put(cName, (byte[]) value);
			else if (value instanceof Short)
				values.put(cName, (Short) value);
			else if (value instanceof Integer)
				values.put(cName, (Integer) value);
			else if (value instanceof Long)
				values.put(cName, (Long) value);
			else if (value instanceof Float)
				values.put(cName, (Float) value);
			else if (value instanceof Double)
				values.put(cName, (Double) value);
			else if (value instanceof Boolean)
				values.put(cName, (Boolean) value);
			else if (value instanceof String)
				values.put(cName, (String) value);
			else
				values.put(cName, JSONUtil.toJSON(value));
		}

		return values;
	}

	/**
	 * 获得实体类主键value
	 * 
	 * @param t
	 * @return
	 */
	private String getPKValue(T t)
	{
		String value = null;
		try
		{
			// Any exception while reading the key is logged and null is returned.
			String id = this.table.getPKColumn();
			Object object = getFieldValue(t, id);
			value = String.valueOf(object);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
		return value;
	}

	/**
	 * 获得实体类字段的值
	 * 
	 * @param t
	 * @param cName
	 * @return
	 */
	private Object getFieldValue(T t, String cName)
	{
		Field nameField = null;
		Class<? extends Object> classType = t.getClass();

		// getDeclaredField sees only fields declared on one class, so a miss moves to the
		// superclass; for a field declared in a parent, the first pass fails on the subclass and
		// the second finds it. The loop ends once found or after Object, whose superclass is null.
		do
		{
			try
			{
				nameField = classType.getDeclaredField(cName);
			}
			catch (Exception e)
			{
				classType = classType.getSuperclass();
			}
		}
		while (nameField == null && classType != null);
		if (nameField == null)
		{
			Log.e(TAG, t.getClass().getSimpleName() + "." + cName + "未找到");
		}
		else
		{
			try
			{
				// Needed because entity fields are usually private; without it get would throw and
				// the value would be logged and lost.
				nameField.setAccessible(true);
				return nameField.get(t);
			}
			catch (Exception e)
			{
				Log.e(TAG, e.getMessage());
			}
		}
		// A missing field and a failed read both return null, which callers cannot tell apart from
		// a genuinely null field.
		return null;
	}

	/**
	 * 给实体类字段赋值
	 * 
	 * @param t
	 * @param cName
	 * @param value
	 */
	private void setFieldValue(T t, String cName, Object value)
	{
		// Uses the same superclass search as getFieldValue, so fields inherited from a parent can
		// be assigned.
		Field nameField = null;
		Class<? extends Object> classType = t.getClass();

		do
		{
			try
			{
				nameField = classType.getDeclaredField(cName);
			}
			catch (Exception e)
			{
				classType = classType.getSuperclass();
			}
		}
		while (nameField == null && classType != null);
		if (nameField == null)
		{
			Log.e(TAG, t.getClass().getSimpleName() + "." + cName + "未找到");
		}
		else
		{
			try
			{
				nameField.setAccessible(true);
				// The value is set as given; if its type does not fit the field, the exception is
				// logged and the field keeps its previous value.
				nameField.set(t, value);
			}
			catch (Exception e)
			{
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Builds one new instance per cursor row through the no-argument constructor of t's class and
	 * copies each column by name as a string.
	 */
	private List<T> parseCursor(T t, Cursor cursor)
	{
		List<T> list = new LinkedList<T>();
		try
		{
			if (cursor.moveToFirst())
			{
				do
				{

					@SuppressWarnings("unchecked")
					T object = (T) t.getClass().newInstance();
					for (int i = 0; i < cursor.getColumnCount(); i++)
					{
						String cName = cursor.getColumnName(i);
						// 按列名给同名对象字段赋值
						setFieldValue(object, cName, cursor.getString(i));
					}
					list.add(object);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			// An exception here, for example from newInstance, ends the loop, and the rows
			// gathered so far are still returned.
			e.printStackTrace();
		}

		return list;
	}
}
