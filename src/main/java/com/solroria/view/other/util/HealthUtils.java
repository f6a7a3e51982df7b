/*
 * Holds fixed, in-memory health lookup tables. getDeseaseType turns a position code from "1" to
 * "7" into a fresh list of DeseaseType entries, each with a tag id and a tag name. getDeseaseName
 * maps a tag id back to name text. Both tables are written out separately, so the id and name
 * pairs in the two methods must be kept identical by hand. The class also exposes a static guide
 * map, which getGuideArray reads, and a fixed array of nine view ids.
 */
package com.solroria.view.other.util;

import com.solroria.view.health.model.DeseaseType;
import com.solroria.view.health.model.HealthGuide;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HealthUtils {
	/**
	 * Public, static and shared across the process, so any caller can add or replace entries.
	 * getGuideArray returns the stored object itself, not a copy. HashMap is not synchronized, so
	 * writes from several threads need outside locking.
	 */
	public static Map<String, HealthGuide> guideMap = new HashMap<String, HealthGuide>();
	
	/**
	 * Holds R.id.t1 to R.id.t9 in that order, so index 0 is t1 and index 8 is t9. Code that
	 * indexes this mutable array relies on that order and on its length of nine.
	 */
	public static int[]  guidesImgId = new int[]{
		R.id.t1,
		R.id.t2,
		R.id.t3,
		R.id.t4,
		R.id.t5,
		R.id.t6,
		R.id.t7,
		R.id.t8,
		R.id.t9
	};

	static{
		// Runs once, when the class is first initialized, before any static method here can be
		// used.
		initGuideMap();
	}
	private static void initGuideMap() {

	}
	
	/**
	 * Returns the entry stored under pos, or null when no entry has that key.
	 */
	public static HealthGuide getGuideArray(String pos){
		return guideMap.get(pos);
	}

	/**
	 * Each code is tested with "n".equals(pos), so a null or unknown pos falls through every
	 * branch and yields an empty list, not an exception. Every call builds new objects, so callers
	 * may change the result freely. For example, "4" yields five entries, with ids 4001 to 4005 in
	 * that order.
	 */
	public static ArrayList<DeseaseType> getDeseaseType(String pos){
		ArrayList<DeseaseType> deseaseTypesList = new ArrayList<DeseaseType>();
		if("1".equals(pos)){//鼻
			DeseaseType deseaseType = new DeseaseType();
			deseaseType.setTagId("1001");
			deseaseType.setTagName("过敏性鼻炎");
			DeseaseType deseaseType1 = new DeseaseType();
			deseaseType1.setTagId("1002");
			deseaseType1.setTagName("上呼吸道感染");
			deseaseTypesList.add(deseaseType);
			deseaseTypesList.add(deseaseType1);
		}else if("2".equals(pos)){//咽喉部
			DeseaseType deseaseType = new DeseaseType();
			deseaseType.setTagId("2001");
			deseaseType.setTagName("打鼾");
			DeseaseType deseaseType1 = new DeseaseType();
			deseaseType1.setTagId("2002");
			deseaseType1.setTagName("急性扁桃体炎");
			DeseaseType deseaseType2 = new DeseaseType();
			deseaseType2.setTagId("2003");
			deseaseType2.setTagName("慢性咽炎");
			deseaseTypesList.add(deseaseType);
			deseaseTypesList.add(deseaseType1);
			deseaseTypesList.add(deseaseType2);
		}else if("3".equals(pos)){//全肺
			DeseaseType deseaseType = new DeseaseType();
			deseaseType.setTagId("3001");
			deseaseType.setTagName("肺结核");
			DeseaseType deseaseType1 = new DeseaseType();
			deseaseType1.setTagId("3002");
			deseaseType1.setTagName("呼吸衰竭");
			DeseaseType deseaseType2 = new DeseaseType();
			deseaseType2.setTagId("3003");
			deseaseType2.setTagName("健康预防");
			DeseaseType deseaseType3 = new DeseaseType();
			deseaseType3.setTagId("3004");
			deseaseType3.setTagName("小儿呼吸");
			deseaseTypesList.add(deseaseType);
			deseaseTypesList.add(deseaseType1);
			deseaseTypesList.add(deseaseType2);
			deseaseTypesList.add(deseaseType3);
		}else if("4".equals(pos)){//支气管
			DeseaseType deseaseType = new DeseaseType();
			deseaseType.setTagId("4001");
			deseaseType.setTagName("肺癌");
			DeseaseType deseaseType1 = new DeseaseType();
			deseaseType1.setTagId("4002");
			deseaseType1.setTagName("急性支气管炎");
			DeseaseType deseaseType2 = new DeseaseType();
			deseaseType2.setTagId("4003");
			deseaseType2.setTagName("慢阻肺(老慢支)");
			DeseaseType deseaseType3 = new DeseaseType();
			deseaseType3.setTagId("4004");
			deseaseType3.setTagName("哮喘");
			DeseaseType deseaseType4 = new DeseaseType();
			deseaseType4.setTagId("4005");
			deseaseType4.setTagName("支气管扩张");
			deseaseTypesList.add(deseaseType);
			deseaseTypesList.add(deseaseType1);
			deseaseTypesList.add(deseaseType2);
			deseaseTypesList.add(deseaseType3);
			deseaseTypesList.add(deseaseType4);
		}else if("5".equals(pos)){//肺泡
			DeseaseType deseaseType = new DeseaseType();
			deseaseType.setTagId("5001");
			deseaseType.setTagName("尘肺病");
			DeseaseType deseaseType1 = new DeseaseType();
			deseaseType1.setTagId("5002");
			deseaseType1.setTagName("肺脓肿");
			DeseaseType deseaseType2 = new DeseaseType();
			deseaseType2.setTagId("5003");
			deseaseType2.setTagName("肺纤维化");
			DeseaseType deseaseType3 = new DeseaseType();
			deseaseType3.setTagId("5004");
			deseaseType3.setTagName("肺炎");
			DeseaseType deseaseType4 = new DeseaseType();
			deseaseType4.setTagId("5005");
			deseaseType4.setTagName("肺心病");
			DeseaseType deseaseType5 = new DeseaseType();
			deseaseType5.setTagId("5006");
			deseaseType5.setTagName("慢阻肺(肺气肿)");
			deseaseTypesList.add(deseaseType);
			deseaseTypesList.add(deseaseType1);
			deseaseTypesList.add(deseaseType2);
			deseaseTypesList.add(deseaseType3);
			deseaseTypesList.add(deseaseType4);
			deseaseTypesList.add(deseaseType5);
		}else if("6".equals(pos)){//肺动脉
			DeseaseType deseaseType = new DeseaseType();
			deseaseType.setTagId("7001");
			deseaseType.setTagName("肺栓塞");
			deseaseTypesList.add(deseaseType);
		}else if("7".equals(pos)){//膈
			DeseaseType deseaseType = new DeseaseType();
			deseaseType.setTagId("6001");
			deseaseType.setTagName("气胸");
			DeseaseType deseaseType1 = new DeseaseType();
			deseaseType1.setTagId("6002");
			deseaseType1.setTagName("胸膜炎");
			deseaseTypesList.add(deseaseType);
			deseaseTypesList.add(deseaseType1);
		}
		// The list order is the order of the add calls within the chosen branch.
		return deseaseTypesList;
	}
	/**
	 * Walks a chain of string comparisons and returns the matching name, or an empty string for an
	 * unknown id. type must not be null, since type.equals is called on it. For example, "5004"
	 * returns the same name that getDeseaseType("5") gives its fourth entry.
	 */
	public static String getDeseaseName(String type){
		String name = "";
		if(type.equals("1001")){
			name = "过敏性鼻炎";
		}else if(type.equals("1002")){
			name = "上呼吸道感染";
		}else if(type.equals("2001")){
			name = "打鼾";
		}else if(type.equals("2002")){
			name = "急性扁桃体炎";
		}else if(type.equals("2003")){
			name = "慢性咽炎";
		}else if(type.equals("3001")){
			name = "肺结核";
		}else if(type.equals("3002")){
			name = "呼吸衰竭";
		}else if(type.equals("3003")){
			name = "健康预防";
		}else if(type.equals("3004")){
			name = "小儿呼吸";
		}else if(type.equals("4001")){
			name = "肺癌";
		}else if(type.equals("4002")){
			name = "急性支气管炎";
		}else if(type.equals("4003")){
			name = "慢阻肺(老慢支)";
		}else if(type.equals("4004")){
			name = "哮喘";
		}else if(type.equals("4005")){
			name = "支气管扩张";
		}else if(type.equals("5001")){
			name = "尘肺病";
		}else if(type.equals("5002")){
			name = "肺脓肿";
		}else if(type.equals("5003")){
			name = "肺纤维化";
		}else if(type.equals("5004")){
			name = "肺炎";
		}else if(type.equals("5005")){
			name = "肺心病";
		}else if(type.equals("5006")){
			name = "慢阻肺(肺气肿)";
		}else if(type.equals("6001")){
			name = "气胸";
		}else if(type.equals("6002")){
			name = "胸膜炎";
		}else if(type.equals("7001")){
			name = "肺栓塞";
		}
		
		return name;
	}

}
