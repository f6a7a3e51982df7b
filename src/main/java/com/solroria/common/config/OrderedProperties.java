/*
 * Keeps a Properties table whose keys() enumeration follows the order in which keys were first
 * put, by mirroring each put and remove into a LinkedHashSet kept beside the inherited table.
 */
package com.solroria.common.config;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * 按读入顺序保存键的Properties
 */
public class OrderedProperties extends Properties {
	private static final long serialVersionUID = 4112578634029874840L;

	private final Set<Object> orderedKeys = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		// Putting an existing key again updates its value but keeps its place, since
		// LinkedHashSet.add ignores a duplicate.
		orderedKeys.add(key);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		orderedKeys.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		// A copy is enumerated, so puts or removes made while a caller walks the keys cannot
		// disturb the walk.
		return Collections.enumeration(new LinkedHashSet<Object>(orderedKeys));
	}
}
