/*
 * Turns a list of strings into an array, returning an empty array for null.
 */
package com.solroria.view.other.util;

import java.util.List;

public class ArrayUtil {

	public static String[] listToArray(List<String> list) {
		if (list == null) {
			return new String[0];
		}
		return list.toArray(new String[list.size()]);
	}
}
