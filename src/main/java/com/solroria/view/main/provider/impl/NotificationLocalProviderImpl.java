/*
 * Keeps reply notifications as MComment objects in the breath_notification table, using
 * BaseDaoProvider's generic query, insert and deleteAll. insertComment replaces the whole table
 * with a new batch, so only the latest batch is stored, and getLocalComment reads it back with
 * replyTime as the ordering column.
 */
package com.solroria.view.main.provider.impl;

import android.content.Context;

import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.main.provider.NotificationLocalProvider;
import com.solroria.view.question.model.MComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** 
 * @ClassName: NotificationLocalProviderImpl 
 */
public class NotificationLocalProviderImpl extends
		BaseDaoProvider<String> implements NotificationLocalProvider {

	private final static String table = "breath_notification";//数据表名
	private final static String orderBy = "replyTime";//排序参数
	
	public NotificationLocalProviderImpl(Context context) {
		super(context, table);
	}

	
	@Override
	public LinkedList<MComment> getLocalComment(String userId) {
		LinkedList<MComment> result = new LinkedList<MComment>();
		List<Map<String, Object>> temp = super.query(table, null, null, orderBy);
		if (temp != null) {
			MComment comment;
			for (Map<String, Object> p : temp) {
				comment = new MComment();
				// Null columns become empty strings, so a row with no content yields a comment
				// whose content is "".
				comment.setQuestionId(p.get("questionId")==null?"":p.get("questionId").toString());
				comment.setReplyerPhoto(p.get("replyerPhoto")==null?"":p.get("replyerPhoto").toString());
				comment.setReplyerName(p.get("replyerName")==null?"":p.get("replyerName").toString());
				comment.setReplyTime(p.get("replyTime")==null?"":p.get("replyTime").toString());
				comment.setContent(p.get("content")==null?"":p.get("content").toString());
				result.add(comment);
			}
			return result;
		}
		return result;
	}

	@Override
	public boolean insertComment(String userId,LinkedList<MComment> notifications) {
		// 映射实体类
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
		if (notifications != null) {
			//先删除本地消息,再插入
			deleteAllComment();
			for (int i = 0; i < notifications.size(); i++) {
				MComment comment = notifications.get(i);
				Map<String, String> param = new HashMap<String, String>();

				param.put("questionId", comment.getQuestionId());
				param.put("replyerPhoto", comment.getReplyerPhoto());
				param.put("replyerName", comment.getReplyerName());
				param.put("replyTime", comment.getReplyTime());
				param.put("content", comment.getContent());
				params.add(param);
			}
		}
		boolean isSaved = false;
		// The result is true only when insert returns without throwing; a null list leads to
		// inserting an empty one.
		try {
			super.insert(table, params);
			isSaved = true;
		} catch (Exception e) {
			isSaved = false;
		}
		return isSaved;
	}
	
	@Override
	public void deleteAllComment() {
		super.deleteAll(table);
	}

}
