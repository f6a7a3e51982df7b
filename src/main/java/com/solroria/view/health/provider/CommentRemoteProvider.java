/*
 * Contract for posting a comment on one knowledge item, returning a CommentResult.
 */
package com.solroria.view.health.provider;

import com.solroria.view.health.model.CommentResult;

/**
 * 
 *@description:知识 评论接口
 */
public interface CommentRemoteProvider {
	public CommentResult submitComment(String indexid,String content);
}
