/*
 * Base class that wraps one SharedPreferences instance, chosen by the subclass through getSP, with
 * typed keep and read calls. Every keep commits its own edit at once, and each read returns the
 * given default when the key is absent.
 */
package com.solroria.view.framework.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences缓存的基类，子类通过getSP指定存储文件
 */
public abstract class CacheDataBase {

	private SharedPreferences preferences;

	public CacheDataBase(Context context) {
		// getSP runs from this superclass constructor, before subclass fields are initialized, so
		// an override must depend only on its context argument.
		preferences = getSP(context);
	}

	/**
	 * 获取存储用的SharedPreferences
	 */
	protected abstract SharedPreferences getSP(Context context);

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	public void keep(String key, String value) {
		// commit writes synchronously and blocks until done; batching several values means several
		// separate writes.
		preferences.edit().putString(key, value).commit();
	}

	public String read(String key) {
		// Returns null when the key is absent.
		return read(key, null);
	}

	public String read(String key, String default_value) {
		return preferences.getString(key, default_value);
	}

	public void keepInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public int readInt(String key, int default_value) {
		return preferences.getInt(key, default_value);
	}

	public void keepLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public long readLong(String key, long default_value) {
		return preferences.getLong(key, default_value);
	}

	public void keepBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean readBoolean(String key, boolean default_value) {
		return preferences.getBoolean(key, default_value);
	}
}
