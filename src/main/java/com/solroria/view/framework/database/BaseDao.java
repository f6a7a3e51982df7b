/*
 * Maps an instance of a subclass onto one SQLite table row by reflection. getTableValues reads
 * each column that the Database registry lists for the table through the instance's getters and
 * packs the results into ContentValues. add and update write those values as the row, and query
 * and find turn them into an equality filter. update and delete match the row by the primary-key
 * getter read in getIDValue. Result rows come back from the provider as maps and are converted to
 * the runtime subclass by JSONUtil.
 */
package com.solroria.view.framework.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.solroria.view.framework.model.database.Column;
import com.solroria.view.framework.model.database.Database;
import com.solroria.view.framework.model.database.Table;
import com.solroria.view.framework.page.PaginationParameters;
import com.solroria.view.framework.provider.BaseDBProvider;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.StringUtil;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * /数据库操作类(SQLite)
 * 增，删，改，查
 */
public class BaseDao extends BaseDBProvider {
	/**
	 * Column names of the two shared fields below; getTableValues reads them through getUserID and
	 * getCommunityID whenever the table's configuration lists such columns.
	 */
	protected static final String COLUMN_COMMUNITYID = "communityID";
	protected static final String COLUMN_USERID = "userID";
	/*
	 * table名称
	 */
	private String tableName = null;
	/*
	 * table主键字段名称，不设置时默认为id
	 */
	private String pkName = "id";

	/**
	 * The pkName argument always replaces the "id" default, so callers pass the actual key column
	 * name here.
	 */
	public BaseDao(Context ctx, String tableName, String pkName) {
		super(ctx);
		this.tableName = tableName;
		this.pkName = pkName;
	}

	/**
	 * 添加一行
	 * 
	 * @return 是否成功
	 */
	public boolean add() {
		ContentValues values = getTableValues(tableName);
		// Succeeds unless the provider's insert reports -1, the SQLite result for a failed insert.
		return super.insert(tableName, values) != -1;
	}

	/**
	 * 根据主键值，更新一行
	 * 
	 * @return 是否成功
	 */
	public boolean update() {
		// Every configured column is written, nulls included, and the result is true only when
		// exactly one row had the key value, so both zero and several matches report false.
		return super.update(tableName, getTableValues(tableName),
				pkName + " = ?", new String[] { getIDValue() }) == 1;
	}

	/**
	 * 删除一行
	 * 
	 * @return 是否成功
	 */
	public boolean delete() {
		// Like update, this reports true only when exactly one row with the key value was deleted.
		return super.delete(tableName,
				pkName + " = ?",
				new String[] { getIDValue() }) == 1;
	}

	/**
	 * 查询记录，返回结果class Type的List
	 * 
	 * @return 查询结果，class Type的List
	 */
	@SuppressLint("DefaultLocale")
	public <T> List<T> query(PaginationParameters parameters) {
		ContentValues contentValues = getTableValues(tableName);
		String wheres = null;
		List<String> whereArgsList = new ArrayList<String>();
		String[] selectionArgs = null;
		boolean isAllEmpty = true;
		// Each non-null value adds one "column = ?" term, and its argument is added in the same
		// step, so terms and arguments stay aligned; e.g. name="a", age=3, flag=true gives "name =
		// ? AND age = ? AND flag = ?" with args "a","3","1", in the value set's iteration order.
		for (Map.Entry<String, Object> entry : contentValues.valueSet()) {
			if (!isAllEmpty && entry.getValue() != null) {
				wheres = wheres + " AND ";
			}
			if (entry.getValue() != null) {
				wheres = (isAllEmpty ? "" : wheres) + entry.getKey() + " = ?";
				// Booleans are stored as 1 and 0.
				whereArgsList.add(entry.getValue() instanceof Boolean ? ((Boolean) entry.getValue() ? "1" : "0")
						: entry.getValue().toString());
				isAllEmpty = false;
			}
		}
		// When every value is null, wheres and selectionArgs stay null, so the query has no filter
		// and returns every row of the table.
		if (!isAllEmpty) {
			selectionArgs = whereArgsList.toArray(new String[0]);
		}
		List<Map<String, Object>> list = super.query(false, tableName, null,
				wheres, selectionArgs, parameters.getGroupBy(),
				parameters.getHaving(), parameters.getOrderBy(),
				parameters.getLimit());
		// Rows are mapped into the runtime class of this instance, so calling it on a subclass
		// yields a list of that subclass.
		return JSONUtil.ListToBean(list, getClass());
	}

	/**
	 * 查询记录，返回结果class Type的List
	 * 
	 * @return 查询结果，class Type的List
	 */
	public <T> List<T> find() {
		// Builds the same filter as query but passes no grouping, having, ordering or limit.
		ContentValues contentValues = getTableValues(tableName);
		String wheres = null;
		List<String> whereArgsList = new ArrayList<String>();
		String[] selectionArgs = null;
		boolean isAllEmpty = true;
		for (Map.Entry<String, Object> entry : contentValues.valueSet()) {
			if (!isAllEmpty && entry.getValue() != null) {
				wheres = wheres + " AND ";
			}
			if (entry.getValue() != null) {
				wheres = (isAllEmpty ? "" : wheres) + entry.getKey() + " = ?";
				// Booleans are stored as 1 and 0.
				whereArgsList.add(entry.getValue() instanceof Boolean ? ((Boolean) entry.getValue() ? "1" : "0")
						: entry.getValue().toString());
				isAllEmpty = false;
			}
		}
		if (!isAllEmpty) {
			selectionArgs = whereArgsList.toArray(new String[0]);
		}
		List<Map<String, Object>> list = super.query(tableName, wheres,
				selectionArgs, null, null);
		return JSONUtil.ListToBean(list, getClass());
	}

	/**
	 * 根据给定的tableName，获取class type的属性名-值(getter方法取得的值)匹配的ContentValues
	 * 
	 * @return class type的属性名-值(getter方法取得的值)匹配的ContentValues
	 */
	@SuppressLint("DefaultLocale")
	private ContentValues getTableValues(String tableName) {
		ContentValues values = new ContentValues();
		// Tables are looked up in the Database registry; an unknown table or one with no columns
		// gives empty values, which makes the queries unfiltered.
		Table table = Database.getTable(tableName);
		if (table == null) {
			return values;
		}
		List<Column> columns = table.getColumns();
		if (StringUtil.isEmpty(columns)) {
			return values;
		}
		Class<?> c = getClass();
		for (Column column : columns) {
			String cName = column.getName();
			Object value = null;
			try {
				Method m;
				try {
					// Uppercasing the whole name and taking charAt(0) only capitalises the first
					// letter, so column userID gives getUserID; without that getter the column
					// name itself is tried as a method name.
					m = c.getMethod(
							"get" + cName.toUpperCase().charAt(0)
									+ cName.substring(1));
				} catch (NoSuchMethodException e) {
					// 解决 Boolean of 设置时函数名问题
					m = c.getMethod(cName);
				}
				// Any reflection failure is printed and leaves value null, so the column is still
				// put, as null.
				value = m.invoke(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Numeric and Boolean values keep their type in ContentValues; any other value goes
			// through the String cast, and null is stored as NULL.
			if (value instanceof Byte)
				values.put(cName, (Byte) value);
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
			else
				values.put(cName, (String) value);
		}
		return values;
	}

	/**
	 * 
	 * @return 获取实例中当前主键字段的值
	 */
	@SuppressLint("DefaultLocale")
	private String getIDValue() {
		// Builds the getter from pkName, e.g. "id" gives getId; its result is cast to String, and
		// any failure is printed and returns null.
		String pk=null;
		try {
			Class<?> c = getClass();
			String Pk=pkName.substring(0, 1).toUpperCase()
					+ pkName.substring(1);
			Method m = c.getMethod("get" + Pk);
			pk=(String) m.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pk;
	}

	/*
	 * 根据给定Cursor封装一个List<Dao>
	 * @param cursor
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private List<BaseDao> getListValue(Cursor cursor) {
		List<BaseDao> list = new LinkedList<BaseDao>();
		if (cursor.moveToFirst()) {
			// The method list is fetched once and reused for every cursor row.
			Method[] methods = this.getClass().getMethods();
			do {
				// 用反射创建新实例
				BaseDao bean = null;
				try {
					// newInstance needs a public no-argument constructor on the runtime class; on
					// failure the error is logged and bean stays null.
					bean = getClass().newInstance();
				} catch (Exception e) {
					Log.e(toString(), e.getMessage());
				}
				for (int i = 0; i < methods.length; i++) {
					String method = methods[i].getName();
					Class<?>[] cc = methods[i].getParameterTypes();
					// 檢查參數是否合格
					if (cc.length != 1 || !method.startsWith("set") || !method.startsWith("is")) {
						continue;
					}
					String type = cc[0].getSimpleName();
					try {
						String value;
						if (method.startsWith("is")) {
							value = method.substring(2, 3).toLowerCase()
									+ method.substring(3);
						} else {
							value = method.substring(3, 4).toLowerCase()
									+ method.substring(4);
						}
						System.out.println("value == " + value);
						setValue(type,
								cursor.getColumnName(cursor
										.getColumnIndex(value)), methods[i],
								bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
					list.add(bean);
				}
			} while (cursor.moveToNext());
			return list;
		}
		return list;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	/**
	 * Backing fields for the shared userID and communityID columns, read by getTableValues through
	 * their getters.
	 */
	private String userID;
	private String communityID;

	public String getTableName() {
		return tableName;
	}

	public String getPkName() {
		return pkName;
	}

	/**
	 * 将linkHashMap 或 HashTable 里的值填充到javabean里
	 * 
	 * @param type
	 *            取方法里的参数类型 String,int,double,float,long,boolean,BigDecimal,Date,byte[]
	 *            必须是简略写法
	 * @param value
	 *            linkHashMap the value
	 * @param method
	 *            java bean method
	 * @param bean
	 *            the bean object
	 */
	@SuppressLint({ "UseValueOf", "SimpleDateFormat" })
	private static void setValue(String type, Object value, Method method,
			Object bean) {
		// Null and empty-string values return early, so the setter is not called and the bean
		// keeps its current value.
		if (value == null || value.equals(""))
			return;
		try {
			// type is the setter parameter's simple class name; numeric and boolean values are
			// rebuilt from the value's string form, e.g. value 42 with type int invokes the setter
			// with Integer 42. Types not listed are skipped without a call.
			if (type.equals("String")) {
				method.invoke(bean, value);
			} else if (type.equals("int") || type.equals("Integer")) {
				method.invoke(bean, new Integer(value + ""));
			} else if (type.equals("double") || type.equals("Double")) {
				method.invoke(bean, new Double(value + ""));
			} else if (type.equals("float") || type.equals("Float")) {
				method.invoke(bean, new Float(value + ""));
			} else if (type.equals("long") || type.equals("Long")) {
				method.invoke(bean, new Long(value + ""));
			} else if (type.equals("boolean") || type.equals("Boolean")) {
				method.invoke(bean, Boolean.valueOf(value + ""));
			} else if (type.equals("BigDecimal")) {
				method.invoke(bean, new BigDecimal(value + ""));
			} else if (type.equals("Date")) {
				Date date = null;
				if (value.getClass().getName().equals("java.util.Date")) {
					date = (Date) value;
				} else {
					// A colon after the first character selects the date-time pattern, otherwise
					// date only; hh is the 12-hour field.
					String format = ((String) value).indexOf(":") > 0 ? "yyyy-MM-dd hh:mm:ss"
							: "yyyy-MM-dd";
					SimpleDateFormat sf = new SimpleDateFormat();
					sf.applyPattern(format);
					date = sf.parse((String) value);
				}
				if (date != null) {
					method.invoke(bean, date);
				}
			} else if (type.equals("byte[]")) {
				// The bytes come from the value's string form in the platform default charset.
				method.invoke(bean, new Object[] { (new String(value + ""))
						.getBytes() });
			}
		} catch (Exception e) {
			// Conversion or invocation failures are printed and swallowed, so the bean is left
			// partly filled.
			System.out.println("将linkHashMap 或 HashTable 里的值填充到javabean时出错,请检查!");
			e.printStackTrace();
		}
	}
}
