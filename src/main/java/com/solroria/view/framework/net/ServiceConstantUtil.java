package com.solroria.view.framework.net;

public class ServiceConstantUtil {
	
	/**
	 * Get information from the internet, no  data from cache
	 */
	public static final int NO_NETWORK = 0;
	/**
	 * Get information from the internet successfully.
	 */
	public static final int REQUEST_SUCCESS = 1;
	/**
	 * Get information from the internet error.
	 */
	public static final int REQUEST_ERROR = 2;
	
	/**
	 * The FILE_ codes reuse the values 0 to 3, so a code alone does not show which set it belongs
	 * to.
	 */
	public static final int LOCALE_ERROR = 3;
	/**
	 * Get information from the internet, no  data from cache
	 */
	public static final int FILE_NO_NETWORK = 0;
	/**
	 * Get information from the internet successfully.
	 */
	public static final int FILE_REQUEST_SUCCESS = 1;
	/**
	 * Get information from the internet error.
	 */
	public static final int FILE_REQUEST_ERROR = 2;
	
	public static final int FILE_LOCALE_ERROR = 3;
	
	/**
	 * The only code with no FILE_ twin.
	 */
	public static final int REQUEST_ERROR_NO_PROT = 4;
		
	/**
	 * Starts empty. It is static and writable, so any caller can replace it.
	 */
	public static String deviceToken = "";
}
