/*
 * Represents one knowledge article with its counts, links and display data, most of them held as
 * strings. Instances travel as JSON: toString serializes through JSONUtil, and
 * HealthDBProviderImpl stores and rebuilds them with Gson in one column. getAccessUrl turns an
 * instance into the address to open, choosing between the raw source link and a host-relative path
 * that carries the cached access token.
 */
package com.solroria.view.health.model;

import android.content.Context;

import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;

import java.io.Serializable;

/**
 * 
 *@description:健康 知识
 */
public class MKnowledge implements Serializable{
	
	
	/**
	 * Fixes the Java serialization identity; changing it stops previously serialized instances
	 * from deserializing.
	 */
	private static final long serialVersionUID = 9168630155254943981L;
	private String indexId;//记录主键索引
    private String title;//标题
	private String summary;//摘要描述 
	private String openCount;//打开次数
    private String reviewCount;//评论数量
    private String contextUrl;// 详情链接
    private boolean recommend;//是否推荐
    private String source;//来源
    private String author;//作者
    private String content;//内容
    private String thumbimageUrl;//缩略图
    private String createTime;//创建时间
    private String createUser;//创建人
    private String displayOrder;//排序
    private String praiseCount;// 赞的数量
    private String aliasesId;
    /**
     * HealthDBProviderImpl filters reads by this value and clears a batch's old rows by it.
     */
    private String tagid;//类别key
    /**
     * Defaults to "0"; HealthDBProviderImpl writes "1" only into its own islocal column, so the
     * JSON copy keeps this field's value.
     */
    private String islocal="0";//是否本地 0服务器  1本地
    /**
     * Selects the getAccessUrl branch: true returns source unchanged, false builds the address
     * from contextUrl and appends the token.
     */
    private boolean linkopen=false;//在线链接 yes 网页加载   no app内部反应式加载
    
    public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getOpenCount() {
		return openCount;
	}
	public void setOpenCount(String openCount) {
		this.openCount = openCount;
	}
	public String getContextUrl() {
		return contextUrl;
	}
	public void setContextUrl(String contextUrl) {
		this.contextUrl = contextUrl;
	}
	public String getReviewCount() {
		return reviewCount;
	}
	public void setReviewCount(String reviewCount) {
		this.reviewCount = reviewCount;
	}
	
	public boolean getRecommend() {
		return recommend;
	}
	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIndexId() {
		return indexId;
	}
	public void setIndexId(String indexId) {
		this.indexId = indexId;
	}
	public String getThumbimageUrl() {
		return thumbimageUrl;
	}
	public void setThumbimageUrl(String thumbimageUrl) {
		this.thumbimageUrl = thumbimageUrl;
	}
	public String getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
	
	
	/**
	 * Serializes the whole object to JSON, which makes the log line in
	 * HealthDBProviderImpl.insertKnowledges a full dump of each item.
	 */
	@Override
	public String toString() {
		return JSONUtil.toJSON(MKnowledge.this);
	}
	public String getAliasesId() {
		return aliasesId;
	}
	public void setAliasesId(String aliasesId) {
		this.aliasesId = aliasesId;
	}
	
	public String getIslocal() {
		return islocal;
	}
	public void setIslocal(String islocal) {
		this.islocal = islocal;
	}
	
	
	public String getTagid() {
		return tagid;
	}
	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
	public boolean isLinkopen() {
		return linkopen;
	}
	public void setLinkopen(boolean linkopen) {
		this.linkopen = linkopen;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
	/**
	 * 根据 知识对象获取访问连接 认为在线 支持app 内-反应式html 加载
	 * @param mContext
	 * @param knowledge
	 * @return
	 */
	public static final String  getAccessUrl(Context mContext,MKnowledge knowledge){
		// knowledge must not be null. The token is appended exactly as read from the cache.
		String url="";
		// The source is returned as is, with no token added; a null source gives a null result.
		if(knowledge.isLinkopen()){// 在线 链接数据 直接 获取
			url=knowledge.getSource();
		}else{// 内置访问格式
			// Host and contextUrl are joined with no separator inserted between them.
			url=Configuration.getWebDomainHost(mContext)+knowledge.getContextUrl();
			// Picks the joiner: host + "/a?id=3" ends in "/a?id=3&access_token=T", while host +
			// "/a" ends in "/a?access_token=T".
			if(url.indexOf('?')>0){
				url=new StringBuilder(url).append("&access_token=").append(CacheUserData.readToken(mContext)).toString();
			}else{
				url=new StringBuilder(url).append("?access_token=").append(CacheUserData.readToken(mContext)).toString();	
			}
		}
		return url;
	}
}
