package com.solroria.view.framework.model.oauth;

/**
 * token or code error infomation
 */
public class OauthResult {
	/**
	 * Boxed Integer, so resultCode can be null, unlike responseCode.
	 */
	public Integer resultCode;
	public String resultMessage;
	public int responseCode;
}
