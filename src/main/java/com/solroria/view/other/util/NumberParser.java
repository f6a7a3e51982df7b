/*
 * Parses a decimal long, returning 0 for null, malformed or out-of-range text.
 */
package com.solroria.view.other.util;

public class NumberParser {
	
	public static long parserLongString(String longString){
		
		long longInt = 0l;
		try{
			longInt = Long.parseLong(longString);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		return longInt;
	}
}
