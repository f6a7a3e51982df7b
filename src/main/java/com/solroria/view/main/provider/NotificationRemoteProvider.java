package com.solroria.view.main.provider;

import com.solroria.view.question.model.MComment;

import java.util.LinkedList;

/**
 * Notifications arrive as MComment objects, the same type the local store holds.
 */
public interface NotificationRemoteProvider {
	/**
	 * get all notifications
	 * @return
	 */
	public LinkedList<MComment> getAllNotifications(String userId);
	
	/**
	 * read notice
	 * @param noticeId
	 * @return
	 */
	public String readNotice(String noticeId);

}
