/*
 * Opens the app's SQLite database through one shared helper whose schema comes from XML on the
 * classpath: database.xml for level 1 and database.N.xml for level N. The version is read from the
 * app_db_level string resource. onCreate creates every table in the Database registry, while
 * onUpgrade replays each level's update steps in one transaction, as SQL or as upgrade classes.
 * getInsertTables parses a file's insert tables and registers them in Database. The context stored
 * by getInstance is used by both callbacks to persist dbVersion, so a connection getter must run
 * before either.
 */
package com.solroria.view.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.common.exception.MDatabaseInitException;
import com.solroria.view.framework.model.database.Column;
import com.solroria.view.framework.model.database.Database;
import com.solroria.view.framework.model.database.Table;
import com.solroria.view.other.BaseConfiguration;
import com.solroria.view.other.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 数据库帮助类
 * 
 */
public class DBHelper extends SQLiteOpenHelper {
	private static String TAG = DBHelper.class.getSimpleName();
	private static final String DROP_TABLE_PRE = "DROP TABLE IF EXISTS ";
	private static final String CLEAR_TABLE_PRE = "DELETE FROM ";
	/**
	 * Stays 1 until getInstance reads the resource, and a zero or negative resource value is
	 * raised to 1.
	 */
	private static int version = 1;
	public static String DB_NAME = "als.db";
	private static DBHelper database = null;
	/**
	 * Connections cached across calls and reopened only when absent or closed.
	 */
	private static SQLiteDatabase WriteConn=null;
	private static SQLiteDatabase ReadConn=null;
	/**
	 * Context from the latest getInstance call, used by onCreate and onUpgrade to store dbVersion.
	 */
	private static Context context=null;

	DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}
	
	/**
	 * Both getters are static synchronized on the class, so getInstance runs under one lock;
	 * opening the database here is what triggers onCreate or onUpgrade on first use.
	 */
	public static synchronized SQLiteDatabase getWriteConn(Context context){
		if (WriteConn==null||!WriteConn.isOpen()) {
			WriteConn=getInstance(context).getWritableDatabase();
		}
		return WriteConn;
	}

	public static synchronized SQLiteDatabase getReadConn(Context context){
		if (ReadConn==null||!ReadConn.isOpen()) {
			ReadConn=getInstance(context).getReadableDatabase();
		}
		return ReadConn;
	}
	
	/**
	 * Only the first call builds the helper and reads name and version; later calls just replace
	 * the stored context. A missing or non-numeric app_db_level resource makes the first call
	 * throw.
	 */
	private static DBHelper getInstance(Context mContext) {
		DBHelper.context=mContext;
		long preTime = System.currentTimeMillis();
		if (database == null) {
			String dbName = BaseConfiguration.getAppDBName();
			if (StringUtil.isBlank(dbName)) {
				dbName = DB_NAME;
			}
			version = Integer.parseInt(mContext.getString(mContext.getResources()
					.getIdentifier("app_db_level", "string",mContext.getPackageName())));
			if (version <= 0) {
				version = 1;
			}
			database = new DBHelper(mContext, dbName, version);
		}
		long postTime = System.currentTimeMillis();
		Log.e(TAG, "getInstance:" + (postTime - preTime) + "毫秒");
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(TAG, "creating:dbhelper");
		long preTime = System.currentTimeMillis();
		// 1、获取配置文件中的tables节点下所有的table；
		// 2、获取create新表
		// 3、创建各个表
		List<Table> tables = Database.getTables();
		// All CREATE statements share one transaction; an exception skips
		// setTransactionSuccessful, so endTransaction rolls back every table and
		// MDatabaseInitException is thrown.
		if (!StringUtil.isEmpty(tables)) {
			try {
				db.beginTransaction();
				for (Table table : tables) {
					String sql = table.getCreateSql();
					if (!StringUtil.isBlank(sql)) {
						db.execSQL(sql);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("DBHelper", e.getMessage());
				throw new MDatabaseInitException("数据库表创建出错", e);
			} finally {
				db.endTransaction();
			}
		}
        // Stored even when the registry holds no tables.
        CacheAppData.keepInt(context, "dbVersion", version);
		long postTime = System.currentTimeMillis();
		Log.e(TAG, "onCreate:" + (postTime - preTime) + "毫秒");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		long preTime = System.currentTimeMillis();
		// Level 1 has no update steps; an upgrade from 2 to 4 replays database.3.xml and then
		// database.4.xml.
		if (newVersion > 1) {
			try {
				db.beginTransaction();
				for (int i = oldVersion + 1; i <= newVersion; i++) {
					List<MUpdateDB> sqlList = getUpdateSqls(i);
					if (!StringUtil.isEmpty(sqlList)) {
						ComparatorMUpdateDB comparator = new ComparatorMUpdateDB();
						// Order values compare as strings with blank ones first, so orders "",
						// "2", "10" run as "", "10", "2".
						Collections.sort(sqlList, comparator);
						// 从配置文件获取 增表,查找表的create语句
						if (!StringUtil.isEmpty(sqlList)) {
							// Parsing this level's insert section also registers its tables in
							// Database, so BaseDao can find them.
							Map<String,Table> tables=getInsertTables(i);
							for (MUpdateDB sql : sqlList) {
								String value = sql.getValue();
								if (StringUtil.isBlank(value)) {
									continue;
								}
								// A step without a type attribute has a null type and goes to the
								// class branch below.
								if ("sql".equals(sql.getType())) {
									if ("create".equalsIgnoreCase(sql.getSubType())) {
										// 从配置文件中获取insert中的Table构成创建语句
										Table table=tables.get(value);
										if(table!=null){
											db.execSQL(table.getCreateSql());
										}
									}else if ("drop".equalsIgnoreCase(sql.getSubType())) {
										// drop and clear steps carry only a table name, which is
										// appended to the fixed statement prefix.
										db.execSQL(DROP_TABLE_PRE
												+ sql.getValue());
									} else if ("clear".equalsIgnoreCase(sql.getSubType())) {
										db.execSQL(CLEAR_TABLE_PRE
												+ sql.getValue());
									} else {
										db.execSQL(sql.getValue());
									}
								} else {
									// 类型为java,getValue中返回类名,直接加载后通过反射调用
									String cName=sql.getValue();
									// Class.forName throws when the class cannot be loaded, and
									// that ends the whole upgrade through the catch below; the
									// class needs a public no-argument constructor and must
									// implement UpgradeDB.
									Class<?> classT = Class.forName(cName);
									if (classT == null) {
										Log.e(getClass().getName(), cName+ " java升级类不存在");
										continue;
									}
									UpgradeDB upgradeDB = (UpgradeDB) classT
											.newInstance();
									upgradeDB.upgrade();
								}
							}
						}
					}
				}
				db.setTransactionSuccessful();
				// Recorded once every level has run, so a rolled-back upgrade records none.
				CacheAppData.keepInt(context, "dbVersion", newVersion);
			} catch (Exception e) {
				// A failing step at any level rolls back every level of this upgrade.
				throw new MDatabaseInitException("数据库结构升级出错", e);
			} finally {
				db.endTransaction();
			}
		}
		long postTime = System.currentTimeMillis();
		Log.e(TAG, "onUpgrade:" + (postTime - preTime) + "毫秒");
	}


	/**
	 * 根据当前数据库版本,获取加载database.xml或database.{version}.xml中的insert部分
	 * 
	 * @return 表名与表结构的映射
	 */
	public static Map<String, Table> getInsertTables() throws AppException {
		// Uses the version set by getInstance, or 1 before the first connection.
		return getInsertTables(version);
	}

	/**
	 * 根据level的值,获取加载database.xml或database.{level}.xml中的insert部分
	 * 
	 * @return 表名与表结构的映射
	 */
	private static Map<String, Table> getInsertTables(int level)
			throws AppException {
		long preTime = System.currentTimeMillis();
		Map<String, Table> tables = new HashMap<String, Table>();
		// A missing or unparsable file yields null instead of an empty map.
		Document doc = getDBDoc(level);
		if (doc == null) {
			tables = null;
		} else {
			try {
				Element rootElement = doc.getDocumentElement();
				if (rootElement == null) {
					return null;
				}
				NodeList tablesNodes = rootElement
						.getElementsByTagName("insert");
				if (tablesNodes == null) {
					return null;
				}
				for (int i = 0; i < tablesNodes.getLength(); i++) {
					Element tablesNode = (Element) tablesNodes.item(i);
					NodeList tableNodes = tablesNode
							.getElementsByTagName("table");
					if (tableNodes == null) {
						continue;
					}
					for (int j = 0; j < tableNodes.getLength(); j++) {
						// 获取Table
						Element tableNode = (Element) tableNodes.item(j);
						Table table = new Table();
						// 设置表名
						String tableName = tableNode.getAttribute("name");
						if (StringUtil.isBlank(tableName)) {
							continue;
						}
						table.setName(tableName);
						// 设置表字段
						NodeList columnsNodes = tableNode
								.getElementsByTagName("columns");
						if (columnsNodes == null) {
							continue;
						}
						for (int k = 0; k < columnsNodes.getLength(); k++) {
							Element columnsNode = (Element) columnsNodes.item(k);
							NodeList columnNodes = columnsNode
									.getElementsByTagName("column");
							if (columnNodes == null) {
								continue;
							}
							for (int l = 0; l < columnNodes.getLength(); l++) {
								Element columnNode = (Element) columnNodes
										.item(l);
								Column column = new Column();
								String name = columnNode.getAttribute("name");
								// A column without a name aborts parsing; type defaults to TEXT,
								// and length and size must be integers when present.
								if (StringUtil.isBlank(name)) {
									throw new MDatabaseInitException(tableName
											+ "数据库结构出错:字段名不存在");
								}
								column.setName(name);
								String type = columnNode.getAttribute("type");
								if (StringUtil.isBlank(type)) {
									type = "TEXT";
								}
								column.setType(type);
								String length = columnNode
										.getAttribute("length");
								if (!StringUtil.isBlank(length)) {
									column.setLength(Integer.parseInt(length));
								}
								String size = columnNode.getAttribute("size");
								if (!StringUtil.isBlank(size)) {
									column.setSize(Integer.parseInt(size));
								}
								String desc = columnNode.getAttribute("desc");
								if (!StringUtil.isBlank(desc)) {
									column.setDesc(desc);
								}
								String isPK = columnNode.getAttribute("isPK");
								// The flags count only when the attribute is exactly "true"; the
								// primary-key column's name is also recorded on the table.
								if ("true".equals(isPK)) {
									column.setPK(true);
									table.setPKColumn(name);
								}
								String isFK = columnNode.getAttribute("isFK");
								if ("true".equals(isFK)) {
									column.setFK(true);
								}
								String isMK = columnNode.getAttribute("isMK");
								if ("true".equals(isMK)) {
									column.setMK(true);
									table.addMKColumn(column);
								}
								table.addColumn(column);
							}
						}
						// A later table with the same name replaces the earlier one in both the
						// map and the registry call.
						tables.put(tableName, table);
						Database.addTable(table);
					}
				}
			} catch (Exception e) {
				throw new MDatabaseInitException("获取数据库结构出错", e);
			}
			long postTime = System.currentTimeMillis();
			Log.e(TAG, "getInsertTables:" + (postTime - preTime) + "毫秒");
		}
		return tables;
	}

	/**
	 * Collects every sql element under the update elements of the level's file; blank attributes
	 * leave the matching field null.
	 */
	private List<MUpdateDB> getUpdateSqls(int version) throws AppException {
		List<MUpdateDB> sqlList = new LinkedList<MUpdateDB>();
		Document doc = getDBDoc(version);
		if (doc == null) {
			sqlList = null;
		} else {
			try {
				Element rootElement = doc.getDocumentElement();
				if (rootElement == null) {
					sqlList = null;
				} else {
					NodeList updateNodes = rootElement
							.getElementsByTagName("update");
					if (updateNodes == null) {
						sqlList = null;
					} else {
						for (int i = 0; i < updateNodes.getLength(); i++) {
							Element tablesNode = (Element) updateNodes.item(i);
							NodeList sqlNodes = tablesNode
									.getElementsByTagName("sql");
							if (sqlNodes == null) {
								continue;
							}
							for (int k = 0; k < sqlNodes.getLength(); k++) {
								Element sqlNode = (Element) sqlNodes.item(k);
								MUpdateDB updateDB = new MUpdateDB();
								String temp = sqlNode.getAttribute("type");
								if (!StringUtil.isBlank(temp)) {
									updateDB.setType(temp);
								}
								temp = sqlNode.getAttribute("order");
								if (!StringUtil.isBlank(temp)) {
									updateDB.setOrder(temp);
								}
								temp = sqlNode.getAttribute("subType");
								if (!StringUtil.isBlank(temp)) {
									updateDB.setSubType(temp);
								}
								temp = sqlNode.getAttribute("value");
								if (!StringUtil.isBlank(temp)) {
									updateDB.setValue(temp);
								}
								sqlList.add(updateDB);
							}
						}
					}
				}

			} catch (Exception e) {
				throw new MDatabaseInitException("获取数据库升级结构出错", e);
			}
		}
		return sqlList;
	}

	private static Document getDBDoc(int version) {
		Document doc = null;
		InputStream is = null;
		try {
			// Loaded from the classpath, e.g. version 3 reads /assets/database.3.xml; a missing
			// resource or parse error is logged and null is returned.
			if (version <= 1) {
				is = DBHelper.class.getResourceAsStream("/assets/database.xml");
			} else {
				is = DBHelper.class.getResourceAsStream("/assets/database."
						+ version + ".xml");
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(is);
		} catch (Exception e) {
			Log.e(TAG, "配置文件(database." + version + ".xml)解析错误", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
		return doc;
	}

	// 用于升级时SQL执行的排序类
	class ComparatorMUpdateDB implements Comparator<MUpdateDB> {

		@Override
		public int compare(MUpdateDB step0, MUpdateDB step1) {
			String order0 = step0.getOrder();
			String order1 = step1.getOrder();
			if (StringUtil.isBlank(order0)) {
				if (StringUtil.isBlank(order1)) {
					return 0;
				} else {
					return -1;
				}
			} else {
				if (StringUtil.isBlank(order1)) {
					return 1;
				} else {
					return order0.compareTo(order1);
				}
			}
		}

	}

	// 内部类,用于构建数据库升级语句对象
	class MUpdateDB {
		/**
		 * type "sql" runs a statement; any other value, including null, treats value as an upgrade
		 * class name.
		 */
		private String type; // sql or java
		private String order; // 升级顺序
		/**
		 * subType decides how value is used: a table name for create, drop and clear, otherwise a
		 * full SQL statement.
		 */
		private String subType; // 类型为sql时,标记操作类型，包括:drop,create,clear
		private String value;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public String getSubType() {
			return subType;
		}

		public void setSubType(String subType) {
			this.subType = subType;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}
}
