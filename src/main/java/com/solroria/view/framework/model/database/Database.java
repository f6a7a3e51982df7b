/*
 * Holds process-wide table metadata in two static views, an ordered list and a map keyed by table
 * name, which setTables and addTable keep in step. When its view is still unset or empty, a getter
 * first calls DBHelper.getInsertTables() and then reads the static field as it stands.
 */
package com.solroria.view.framework.model.database;

import com.solroria.view.framework.database.DBHelper;
import com.solroria.view.other.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database table information, including table object.
 */
public class Database {
	public static List<Table> tables;
	/** tablesMap格式：{key=表名,value=表对象} */
	public static Map<String,Table> tablesMap = new HashMap<String,Table>();
	
	public static List<Table> getTables() {
		if(tables==null){
			DBHelper.getInsertTables();
		}
		return Database.tables;
	}

	public static void setTables(List<Table> tables) {
		Database.tables = tables;
		// Map entries from an earlier list are kept, and a table whose name is already mapped
		// overwrites that entry.
		if(!StringUtil.isEmpty(tables)){
			for(Table table : tables){
				tablesMap.put(table.getName(), table);
			}
		}
	}
	public static void addTable(Table table) {
		// The list is created on the first add, so adding to an empty registry needs no prior
		// setTables call.
		if(StringUtil.isEmpty(Database.tables)){
			Database.tables = new ArrayList<Table>();
		}		
		Database.tables.add(table);
		tablesMap.put(table.getName(), table);
	}

	/**
	 * Get table information by table name.
	 * 
	 * @param tableName
	 * @return
	 */
	public static Table getTable(String tableName){
		if(tablesMap.isEmpty()){
			DBHelper.getInsertTables();
		}
		return tablesMap.get(tableName);
	}
	
}
