/*
 * Hands out service implementations for each app module, with one static getter per service
 * interface, each given the caller's Context. Every getter constructs a new instance on each call
 * and nothing is cached, so a caller that needs the same instance across calls must keep its own
 * reference.
 */
package com.solroria.view.main.service;

import android.content.Context;

import com.solroria.view.framework.services.BaseServiceFactory;
import com.solroria.view.health.service.HealthSearchService;
import com.solroria.view.health.service.HealthService;
import com.solroria.view.health.service.impl.HealthSearchServiceImpl;
import com.solroria.view.health.service.impl.HealthServiceImpl;
import com.solroria.view.login.service.LoginService;
import com.solroria.view.login.service.impl.LoginServiceImpl;
import com.solroria.view.main.service.impl.AppServiceImpl;
import com.solroria.view.main.service.impl.CityServiceImpl;
import com.solroria.view.main.service.impl.NotifyServiceImpl;
import com.solroria.view.me.service.FeedbackService;
import com.solroria.view.me.service.UserService;
import com.solroria.view.me.service.VersionCheckService;
import com.solroria.view.me.service.impl.FeedbackServiceImpl;
import com.solroria.view.me.service.impl.UserServiceImpl;
import com.solroria.view.me.service.impl.VersionCheckServiceImpl;
import com.solroria.view.question.service.QuestionService;
import com.solroria.view.question.service.impl.QuestionServiceImpl;
import com.solroria.view.tag.service.MyKnowledgeTagService;
import com.solroria.view.tag.service.impl.MyKnowledgeTagServiceImpl;

/**
 * @ClassName: ServiceFactory
 */
public class ServiceFactory extends BaseServiceFactory {

	public static HealthService getHealthService(Context mContext) {
		return new HealthServiceImpl(mContext);
	}
	
	public static HealthSearchService getHealthSearchService(Context mContext) {
		return new HealthSearchServiceImpl(mContext);
	}
	/**
	 * 获取城市列表实现类的引用
	 * @param mContext
	 * @return
	 */
	public static CityService getCityService(Context mContext) {
		// CityServiceImpl serves full and hot city lists from the local database when rows exist
		// there, and otherwise fetches them remotely and stores them.
		return new CityServiceImpl(mContext);
	}
	/**
	 * 获取问答模块实现类的引用
	 * @param mContext
	 * @return
	 */
	public static QuestionService getQuestionService(Context mContext) {
		return new QuestionServiceImpl(mContext);
	}
	
	public static NotifyService getNotifyService(Context mContext) {
		// NotifyServiceImpl reads notifications stored by the polling service and calls the
		// server's read-notice endpoint, both on background tasks.
		return new NotifyServiceImpl(mContext);
	}
	
	public static AppService getAppService(Context mContext) {
		// AppServiceImpl loads home-screen app info and index descriptions, trying the local store
		// and then the network as its boolean flags direct.
		return new AppServiceImpl(mContext);
	}
	
	/**
	 * 获取登陆/注册模块实现类的引用
	 * @param mContext
	 * @return
	 */
	public static LoginService getLoginService(Context mContext) {
		return new LoginServiceImpl(mContext);
	}
	/**
	 * 获取我知道标签模块实现类的引用
	 * @param mContext
	 * @return
	 */
	public static MyKnowledgeTagService getMyKnowledgeTagService(Context mContext) {
		return new MyKnowledgeTagServiceImpl(mContext);
	}
	/**
	 * 获取版本提升实现类的引用
	 * @param mContext
	 * @return
	 */
	public static VersionCheckService getVersionCheckService(Context mContext) {
		return new VersionCheckServiceImpl(mContext);
	}
	/**
	 * 获取意见反馈实现类的引用
	 * @param mContext
	 * @return
	 */
	public static FeedbackService getFeedbackService(Context mContext) {
		return new FeedbackServiceImpl(mContext);
	}
	/**
	 * 获取用户实现类的引用
	 * @param mContext
	 * @return
	 */
	public static UserService getUserService(Context mContext) {
		return new UserServiceImpl(mContext);
	}
}
