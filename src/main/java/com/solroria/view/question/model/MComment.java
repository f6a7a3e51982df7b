/*
 * Plain value object for one comment on a question: question id, commenter photo, commenter name,
 * time and text, with getters and setters and no checks.
 */
package com.solroria.view.question.model;

/**
 * 留言内容vo
 */
public class MComment {

	/**
	 * Every field stays null until its setter is called, and replyTime is kept as a string that is
	 * never parsed here.
	 */
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getReplyerPhoto() {
		return replyerPhoto;
	}
	public void setReplyerPhoto(String replyerPhoto) {
		this.replyerPhoto = replyerPhoto;
	}
	public String getReplyerName() {
		return replyerName;
	}
	public void setReplyerName(String replyerName) {
		this.replyerName = replyerName;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public String getContent() {
		return content;
	}
	//问题唯一标识
	private String questionId;
	//留言用户头像idaddress
	private String replyerPhoto;
	//留言用户名称
	private String replyerName;
	//留言时间
	private String replyTime;	
	//留言内容
	private String content;
	
	public void setContent(String content) {
		this.content = content;
	}
}
