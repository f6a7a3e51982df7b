/*
 * Keeps tag configuration in static state. At class load it tries to load a properties resource.
 * It answers tag lookups either from a local provider or from tag JSON cached by CacheAppData. The
 * lookups by id and by name share one pair of maps. The first time either lookup finds the id map
 * empty, it fills both maps from the subtags of the first cached entry.
 */
package com.solroria.common.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.tag.provider.SysKnowledgeTagLocalProvider;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class TagConfiguration {
	private final static String propertyName = "/assets/tag_set.properties";
	static Properties defaultProperty;
	private static final String TAG = TagConfiguration.class.getSimpleName();
    private static List<HealthGuide> taglist;
    private static Map<String, HealthGuide> tagmap = new HashMap<String, HealthGuide>();
    private static Map<String, String> tagnamemap = new HashMap<String, String>();
  	public final static String TAG_LEVEL_1 = "1";
  	public final static String TAG_LEVEL_2 = "2";
  	
  	private static Set<String> excludeTag = new HashSet<String>();
	static{
		excludeTag.add("3003");
	    init();
	}
	
	/**
	 * Class.forName throws when that runtime class is absent, which skips the properties load and
	 * leaves defaultProperty as an empty Properties; the exception is only printed.
	 */
	static void init() {
		defaultProperty = new Properties();
		try {
			Class.forName("dalvik.system.VMRuntime");
			readPropertiesFileObj(propertyName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi", "NewApi" })
	public static void readPropertiesFileObj(String filename) {
		defaultProperty = new OrderedProperties();
		try {
		    // getResourceAsStream looks the path up on the classpath. A NullPointerException from
		    // a missing resource is not an IOException, so it reaches the caller; when the caller
		    // is init, its catch of Exception takes it.
		    defaultProperty.load(TagConfiguration.class.getResourceAsStream(filename));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static List<HealthGuide> getAllTagSet(Context mContext){
	   SysKnowledgeTagLocalProvider mkLocalProvider = ProviderFactory.getSysKnowledgeTagLocalProvider(mContext);
		return mkLocalProvider.getAllLocalKnowledgeTags();
	}
	
	public static List<HealthGuide> getAllTagSet(Context mContext, String step){
		SysKnowledgeTagLocalProvider mkLocalProvider = ProviderFactory.getSysKnowledgeTagLocalProvider(mContext);
		List<HealthGuide> all = mkLocalProvider.getAllLocalKnowledgeTags();
		List<HealthGuide> subtags = null;
		int i=0;
		// Returns the subtags of the first entry whose groupid equals step, skipping entries with
		// no groupid; null when none match.
		for(; i<all.size(); i++){
			String groupid = all.get(i).getGroupid();
			if(groupid == null){
				continue;
			}
			
			if(groupid.equals(step)){
				subtags = all.get(i).getSubtags();
				return subtags;
			}
		}
		
		return subtags;
	}
	
	
	public static List<HealthGuide> setAllTagSet(List<HealthGuide> list){
		taglist = list;
		return list;
	}
	public static String getTagName(Context mContext, String labelid){
		Log.d(TAG, "labelid = " + labelid);
		Log.d(TAG, "tagmap = " + tagmap);
		if(tagmap == null || tagmap.size() == 0){
			String tagjson = CacheAppData.readTagList(mContext);
			List<HealthGuide> taglist = JSONUtil.parseJSON(tagjson, new TypeToken<List<HealthGuide>>(){}.getType());
			//获取标签列表
			List<HealthGuide> hgList = taglist.get(0).getSubtags(); 
			// Both maps are filled in the same loop, so a later subtag with a repeated id or name
			// overwrites the earlier entry: with subtags (id 5, name A) then (id 6, name A), name
			// A maps to id 6.
			for (HealthGuide her : hgList) {
				tagmap.put(her.getTagid(), her);
				tagnamemap.put(her.getTagname(), her.getTagid());
			}
		}
		Log.d(TAG, "tagmap = " + tagmap);
		// Returns null for an id that is not in the first entry's subtags.
		HealthGuide tag = tagmap.get(labelid);
		return tag == null ? null : tag.getTagname();
	}
	
	public static String getTagIdByName(Context mContext, String tagname){
		Log.d(TAG, "tagmap = " + tagmap);
		if(tagmap == null || tagmap.size() == 0){
			String tagjson = CacheAppData.readTagList(mContext);
			List<HealthGuide> taglist = JSONUtil.parseJSON(tagjson, new TypeToken<List<HealthGuide>>(){}.getType());
			//获取标签列表
			List<HealthGuide> hgList = taglist.get(0).getSubtags(); 
			for (HealthGuide her : hgList) {
				tagmap.put(her.getTagid(), her);
				tagnamemap.put(her.getTagname(), her.getTagid());
			}
		}
		Log.d(TAG, "tagmap = " + tagmap);
		// Null for a name that no first-entry subtag carries.
		return tagnamemap.get(tagname);
	}
}
