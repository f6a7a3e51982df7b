/*
 * Tests whether a string starts with an ASCII letter, A to Z or a to z.
 */
package com.solroria.view.other.util;

public class LetterUtil {
	public static boolean isLetter(String str){
		boolean flag=false;
		if(!StringUtil.isBlank(str)){
			char c=str.charAt(0);
			int i=c;
			if((i<91 && i>64) || (i<123 &&i>96)){
				flag=true;
			}
		}
		return flag;
	}
}
