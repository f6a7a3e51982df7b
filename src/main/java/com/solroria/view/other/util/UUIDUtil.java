/*
 * Returns random identifiers from UUID: the standard hyphenated string, or the decimal absolute
 * value of its upper 64 bits.
 */
package com.solroria.view.other.util;

import java.util.UUID;

public class UUIDUtil
{
	/**
	 * 获取UUID
	 * 
	 * @return
	 */
	public static String getUUID()
	{
		return UUID.randomUUID().toString();
	}
	
	/**
	 * 获取一个长整型的UUID
	 * 
	 * @return
	 */
	public static String LongUUID()
	{
		return String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
	}
}
