package com.solroria.view.question.model;

import com.solroria.view.me.model.MUser;

/**
 * 问题回复vo
 */
public class MQuestionReview {

	//回复唯一标识
	private String id;
	//回复内容
	private String content;
	//回复时间
	private String createTime;
	//是否可见
	private String visible;
	//回复用户
	private MUser owner;
	//回复用户名称
	private String author;
	//当前用户能否删除
	private boolean canDelete;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public MUser getOwner() {
		return owner;
	}

	public void setOwner(MUser owner) {
		this.owner = owner;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	@Override
	public String toString() {
		return "MQuestionReview [id=" + id + ", content=" + content
				+ ", createTime=" + createTime + ", author=" + author
				+ ", owner=" + owner + ", canDelete=" + canDelete + "]";
	}
}
