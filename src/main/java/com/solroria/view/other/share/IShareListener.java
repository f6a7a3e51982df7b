package com.solroria.view.other.share;

/**
 *  分享监听
 */
public interface IShareListener {
	
	/**
	 * 分享 成功了
	 */
	void onSuccess();
	/**
	 * 分享 成功了
	 */
	void onSuccess(boolean isShare4Activity);
	/**
	 * 分享 失败 
	 * @param errMessage 失败信息
	 */
	void onFail(String errMessage);
	/**
	 * 取消分享
	 */
	void onCancle();
}
