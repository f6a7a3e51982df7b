package com.solroria.view.main.service;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.question.model.MComment;

import java.util.List;

/** 
 * @ClassName: NotifyService 
 */
public interface NotifyService {
	/**
	 * 获取本地通知列表
	 * @param uid 用户ID
	 * @param handler 回调接口
	 */
	public void getLocalNoticationList(String uid,DataCallbackHandler<Void, Void, List<MComment>> handler);
	
	/**
	 * 调用服务端的已读通知接口
	 * @param uid 用户ID 
	 *  @param handler 回调接口
	 */
	public void readNotice(String uid,DataCallbackHandler<Void, Void, String> handler);
}
