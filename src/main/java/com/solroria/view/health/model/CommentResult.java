/*
 * Holds the result of a comment submission as parsed from the server's JSON by
 * CommentRemoteProviderImpl; the review and praise counts and the recommend flag are all kept as
 * strings.
 */
package com.solroria.view.health.model;

@SuppressWarnings("serial")
public class CommentResult {
	private String review_count;
	private String praise_count;
	private String recommend;
	public String getReview_count() {
		return review_count;
	}
	public void setReview_count(String review_count) {
		this.review_count = review_count;
	}
	public String getPraise_count() {
		return praise_count;
	}
	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	
}
