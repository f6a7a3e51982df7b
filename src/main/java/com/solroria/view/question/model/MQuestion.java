package com.solroria.view.question.model;

import com.solroria.view.me.model.MUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区问题(分享)vo
 */
public class MQuestion {

	//问题唯一标识
	private String id;
	//内容，图片以<img src="url" class="image">附在文字后
	private String content;
	//创建时间(毫秒)
	private String createTime;
	//作者名称
	private String author;
	//作者头像地址
	private String authorThumbimageUrl;
	//提问用户
	private MUser owner;
	//疾病标签名称
	private String tagstr;
	//疾病标签id
	private String tagid;
	//回复列表
	private List<MQuestionReview> commentList = new ArrayList<MQuestionReview>();
	//当前用户能否删除
	private boolean canDelete;
	//提问用户id
	private String userId;
	//设备型号
	private String device;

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

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorThumbimageUrl() {
		return authorThumbimageUrl;
	}

	public void setAuthorThumbimageUrl(String authorThumbimageUrl) {
		this.authorThumbimageUrl = authorThumbimageUrl;
	}

	public MUser getOwner() {
		return owner;
	}

	public void setOwner(MUser owner) {
		this.owner = owner;
	}

	public String getTagstr() {
		return tagstr;
	}

	public void setTagstr(String tagstr) {
		this.tagstr = tagstr;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public List<MQuestionReview> getCommentList() {
		if (commentList == null) {
			commentList = new ArrayList<MQuestionReview>();
		}
		return commentList;
	}

	public void setCommentList(List<MQuestionReview> commentList) {
		this.commentList = commentList;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
