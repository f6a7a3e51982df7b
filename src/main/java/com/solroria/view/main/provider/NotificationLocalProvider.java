/*
 * Local store contract for MComment lists keyed by user id; insertComment reports a boolean, while
 * deleteAllComment takes no user id.
 */
package com.solroria.view.main.provider;

import com.solroria.view.question.model.MComment;

import java.util.LinkedList;

public interface NotificationLocalProvider {
	
	boolean insertComment(String userid, LinkedList<MComment> comments);
	
	LinkedList<MComment> getLocalComment(String userid);
	
	void deleteAllComment();

}
