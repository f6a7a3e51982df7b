/*
 * Describes one table by its name and ordered columns and turns that into SQL text. getColumnNames
 * yields a projection in list order, getCreateSql builds a CREATE TABLE statement, and getDropSql
 * builds a DROP TABLE IF EXISTS statement.
 */
package com.solroria.view.framework.model.database;

import android.annotation.SuppressLint;

import com.solroria.view.other.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Table information.
 */
public class Table {
	private String name;
	private List<Column> columns = new LinkedList<Column>();
	/**
	 * Stored apart from the columns: getCreateSql marks primary keys only from each Column's isPK
	 * flag, never from this name.
	 */
	private String PKColumn;
	/**
	 * Kept alongside the columns, but neither SQL builder in this class reads it.
	 */
	private List<Column> MKColumn = new LinkedList<Column>();
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Column> getColumns() {
		return columns;
	}
	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}
	public void addColumn(Column column){
		this.columns.add(column);
	}
	public String getPKColumn() {
		return PKColumn;
	}
	public void setPKColumn(String pKColumn) {
		PKColumn = pKColumn;
	}
	public List<Column> getMKColumn() {
		return MKColumn;
	}
	public void setMKColumn(List<Column> mKColumn) {
		MKColumn = mKColumn;
	}
	public void addMKColumn(Column column){
		this.MKColumn.add(column);
	}	
	/**
	 * Get table columns names.
	 * @return
	 */
	public String[] getColumnNames(){
		// The array length equals the column count, so each slot holds the name at the same list
		// position.
		String[] projection = new String[columns.size()];
		if(columns!=null){
			int i=0;
			for(Column column : columns){
				projection[i++]= column.getName();
			}
		}		
		return projection;
	}
	/**
	 * Get sql to create table.
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public String getCreateSql(){
		// Example: table user with id INTEGER (PK) and name TEXT gives "CREATE TABLE user ( id
		// INTEGER PRIMARY KEY ,name TEXT)". Returns null when StringUtil.isEmpty reports no
		// columns.
		if(!StringUtil.isEmpty(columns)){
			StringBuffer sb = new StringBuffer("CREATE TABLE ");
			sb.append(name).append(" ( ");
			int i=0;
			for(Column column : columns){
				i++;
				sb.append(column.getName()).append(" ").append(column.getType());
				if(column.isPK()){
					sb.append(" PRIMARY KEY ");
				}
				// The running counter puts a comma after every column except the last.
				if(i!=columns.size()){
					sb.append(",");
				}
			}
			sb.append(")");
			return sb.toString();
		}else{
			return null;
		}
	}
	/**
	 * Get sql to delete table.
	 * @return
	 */
	public String getDropSql(){
		StringBuffer sb = new StringBuffer("DROP TABLE IF EXISTS ");
		return sb.append(name).toString();
	}
}
