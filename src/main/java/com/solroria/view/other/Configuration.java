/*
 * Every method is a static helper that turns an Android Context into a string. Third-party keys
 * come straight from string resources. Endpoint URLs are built by prefixing a resource path with
 * one of four hosts, read through getProperty under the keys web.host, web.domain, mobile.host and
 * oauth.host. Nothing is cached, so each call reads the property and the resource again, and a
 * changed host is used on the next call. Most endpoints sit on the mobile host; token, logout,
 * refresh and QQ callback use the web host, the WeChat token uses the OAuth host, and the share
 * and HTML pages use the web domain with "/m" added.
 */
package com.solroria.view.other;

import android.content.Context;

import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.other.util.PhoneUtil;
import com.solroria.view.other.util.StringUtil;
import com.zenlevio.als.R;

public class Configuration extends BaseConfiguration {

	private static final String TAG = Configuration.class.getSimpleName();

	public static String MOBILE_HOST;

	/**
	 * 获取微信key
	 * 
	 * @return
	 */
	public static String getWeChat(Context ctx) {
		// The keys and secrets in this class are plain resource lookups with no host prefix, so
		// changing one only needs the matching string resource.
		return ctx.getString(R.string.wechat_key);
	}

	/**
	 * This is the base for the token, logout, refresh and QQ callback URLs below. Host and path
	 * are joined as they are, with no slash added between them.
	 */
	public static String getWebHost(Context ctx) {
		return getProperty(ctx, "web.host");
	}

	public static String getWebDomainHost(Context ctx) {
		return getProperty(ctx, "web.domain");
	}

	public static String getMobileHost(Context ctx) {
		return getProperty(ctx, "mobile.host");
	}

	public static String getOAuthHost(Context ctx) {
		return getProperty(ctx, "oauth.host");
	}

	/**
	 * 获取腾讯QQ的key
	 * 
	 * @return
	 */
	public static String getTencentQQKey(Context ctx) {
		return ctx.getString(R.string.tencent_qq_key);
	}

	/**
	 * 获取新浪微博的key
	 * 
	 * @return
	 */
	public static String getSinaWeiboKey(Context ctx) {
		return ctx.getString(R.string.sina_weibo_key);
	}

	/**
	 * 获取腾迅微博的key
	 * 
	 * @return
	 */
	public static String getTencentWeiboKey(Context ctx) {
		return ctx.getString(R.string.tencent_weibo_key);
	}

	/**
	 * 获取腾迅微博的Secret
	 * 
	 * @return
	 */
	public static String getTencentWeiboSecret(Context ctx) {
		return ctx.getString(R.string.tencent_weibo_secret);
	}

	/**
	 * 获取百度云推送的key
	 * 
	 * @param ctx
	 * @return
	 */

	public static String getPushKey(Context ctx) {
		return ctx.getString(R.string.baidu_push_key);
	}

	// 获取数据列表
	public static String getHealthList(Context ctx) {
		// The same pattern holds for every mobile endpoint below: a mobile.host of "H" and a
		// health_list resource of "/health/list" give "H/health/list". Any slash must therefore be
		// part of one of the two values.
		return getMobileHost(ctx) + ctx.getString(R.string.health_list);
	}

	// 点赞
	public static String getPraiseInfo(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.health_praise);
	}

	public static String getCommentSubmit(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.comment_submit);
	}

	public static String getTokenUrl(Context ctx) {
		// The token URL and its logout and refresh companions all hang off web.host, so moving
		// that host moves all three together.
		return getWebHost(ctx) + ctx.getString(R.string.get_token);
	}

	/**
	 * 注销登录
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getRemoveTokenUrl(Context ctx) {
		return getWebHost(ctx) + ctx.getString(R.string.get_remove_token);
	}

	/**
	 * 刷新token
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getRefreshTokenUrl(Context ctx) {
		return getWebHost(ctx) + ctx.getString(R.string.refresh_token);
	}

	public static String getWxTokenUrl(Context ctx) {
		// Unlike the other token URLs, this one is rooted at the OAuth host rather than the web
		// host.
		return getOAuthHost(ctx) + ctx.getString(R.string.get_wxtoken);
	}

	public static String getQQCallBackUrl(Context ctx) {
		// The QQ callback is built from the web host, not the mobile host used by most endpoints.
		return getWebHost(ctx) + ctx.getString(R.string.get_qqCallBack);
	}

	/**
	 * 联网获取最新公开问题
	 * 
	 * @return
	 */
	public static String getPubQuestionList(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.get_pubquestion_list);
	}

	// 联网获取app信息
	public static String getAppInfoUrl(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.health_app_info);
	}

	//联网获取首页数据
	public static String getIndexAdviceInfoUrl(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.health_index_advice_info);
	}

	// 获取专科的接口
	public static String getSpeciyDesc(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.health_spciy_desc);
	}
	
	/**
	 * 获取分享页的地址
	 * @param ctx
	 * @return
	 */
	public static String getSharePageUrl(Context ctx) {
		// The "/m" segment is written in code between the web domain and the share_page path: a
		// domain "D" and a path "/s" give "D/m/s".
		return getWebDomainHost(ctx)+"/m" + ctx.getString(R.string.share_page);
	}
	
	/**
	 * 获取我的提问列表
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getMyQuestionListUrl(Context ctx) {
		return getMobileHost(ctx)
				+ ctx.getString(R.string.get_my_question_list);
	}

	/**
	 * 提交一个问题
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getPutOnePubQuestionUrl(Context ctx) {
		return getMobileHost(ctx)
				+ ctx.getString(R.string.put_one_question);
	}

	/**
	 * 删除我的问题
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getDelQuestionUrl(Context ctx) {
		return getMobileHost(ctx)
				+ ctx.getString(R.string.delete_question);
	}

	/**
	 * 删除回复
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getDelReplyUrl(Context ctx) {
		return getMobileHost(ctx)
				+ ctx.getString(R.string.delete_reply);
	}

	public static String getMyKnowledgeTagUrl(Context ctx) {
		return getMobileHost(ctx)
				+ ctx.getString(R.string.get_my_knowledge_tag);
	}

	public static String getMyKnowledgeListUrl(Context ctx) {
		return getMobileHost(ctx)
				+ ctx.getString(R.string.get_my_knowledge_list);
	}

	// 获取问题列表的接口
	public static String getMyQuestionList(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.myquestion_list);
	}

	public static String getCityList(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.city_list);
	}

	public static String getHotCityList(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.hotcity_list);
	}

	public static String getSecondCityList(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.city_second_list);
	}

	public static String getNotificationList(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.question_notice);
	}

	public static String getReadedNotice(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.readed_notice);
	}

	public static String getKnowledgeList(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.knowledge_list);
	}

	public static String getTopicPublicList(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.topic_public);
	}

	public static String getTopicMoreList(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.topic_more);
	}

	/**
	 * 呼吸指数详细
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getBreathIndexDetail(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.breath_indexdetail);
	}

	/**
	 * 呼吸指数
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getBreathIndex(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.breath_index);
	}

	public static String getBreathSuggest(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.breath_suggest);
	}

	public static String getPushMessage(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.breath_pushmessage);
	}

	public static String getMyProfileUrl(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.get_my_profile);
	}
	
	/**
	 * 问题回复接口
	 * @param ctx
	 * @return
	 */
	public static String getQuestionCommentSubmit(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.put_question_reply);
	}
	
	public static String getUploadUserIconImage(Context ctx) {
		// Both upload URLs use the mobile host like the other data endpoints, with separate
		// resource paths for user icons and question images.
		return getMobileHost(ctx) + ctx.getString(R.string.upload_usericon_image);
	}
	
	public static String getUploadQuestionImage(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.upload_question_image);
	}
	
	/**
	 * 问题回复详细内容
	 * @param ctx
	 * @return
	 */
	public static String getQuestionDetail(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.get_question_detail);
	}
	
	/**
	 * 检查最新版本的地址
	 * @param ctx
	 * @return
	 */
	public static String getCheckLastVersionURL(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.check_app_lastest_version);
	}
	public static String getPutOneFeedback(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.put_one_feedback);
	}
	public static String getPutOneMyKnowledgeTag(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.put_one_my_knowledge_tag);
	}
	public static String getDelOneMyKnowledgeTag(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.del_one_my_knowledge_tag);
	}
	public static String getSyncUserTag(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.get_sync_usertag);
	}
	public static String getQuestionCategoryList(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.get_question_category_list);
	}
	public static String getUpdateUserinfo(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.update_userinfo);
	}
	public static String getUserinfo(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.get_userinfo);
	}
	public static String getAllKnowledgeTagUrl(Context ctx) {
		return getMobileHost(ctx) + ctx.getString(R.string.get_all_knowledge_tags);
	}
	
	public static String getHtmlShowUrl(Context ctx, String id) {
		// This starts from the same domain-plus-"/m" prefix as the share page, then appends query
		// pairs in a fixed order: version, then the optional access_token, then id.
		StringBuilder resultUrl = new StringBuilder(getWebDomainHost(ctx)+"/m" + ctx.getString(R.string.html_show));
		resultUrl.append("?version=");
		// The version pair and the ampersand after it are always written, whatever the token
		// holds.
		resultUrl.append(PhoneUtil.getAppVersion(ctx)).append("&");
		String accessToken = CacheUserData.readToken(ctx);
		// The access_token pair is added only when StringUtil.isEmpty reports the cached token as
		// non-empty; otherwise it is left out.
		if (!StringUtil.isEmpty(accessToken)) {
			resultUrl.append("access_token").append("=").append(accessToken);
		}
		// The id is appended as given, with no URL encoding. For example, version "2.0", token
		// "t1" and id "7" give "…?version=2.0&access_token=t1&id=7". This separator is appended
		// even when no token pair was written.
		resultUrl.append("&").append("id=").append(id);
		return resultUrl.toString();
	}
}
