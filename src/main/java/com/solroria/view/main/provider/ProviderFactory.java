/*
 * Hands out provider objects for the main, health, login, me, question and tag packages through
 * static getters. Each getter takes an Android Context and first passes it to
 * BaseProviderFactory.onStart. Only then does it construct the matching Impl class with that same
 * context, returning it typed as its interface. Nothing is cached: every call builds a new
 * instance, so callers that need one shared provider must keep the reference themselves. Local and
 * remote pairs trade the same model types, so an AppInfo or a city list fetched remotely can be
 * handed straight to the matching local insert.
 */
package com.solroria.view.main.provider;

import android.content.Context;

import com.solroria.view.framework.provider.BaseProviderFactory;
import com.solroria.view.health.provider.CommentRemoteProvider;
import com.solroria.view.health.provider.HealthDBProvider;
import com.solroria.view.health.provider.HealthNetProvider;
import com.solroria.view.health.provider.HealthSearchProvider;
import com.solroria.view.health.provider.HealthSearchRemoteProvider;
import com.solroria.view.health.provider.HotHealthInfoDBProvider;
import com.solroria.view.health.provider.impl.CommentRemoteProviderImpl;
import com.solroria.view.health.provider.impl.HealthDBProviderImpl;
import com.solroria.view.health.provider.impl.HealthNetProviderImpl;
import com.solroria.view.health.provider.impl.HealthSearchProviderImpl;
import com.solroria.view.health.provider.impl.HealthSearchRemoteProviderImpl;
import com.solroria.view.health.provider.impl.HotHealthInfoDBProviderImpl;
import com.solroria.view.login.provider.LoginProvider;
import com.solroria.view.login.provider.impl.LoginProviderImpl;
import com.solroria.view.main.provider.impl.AppLocalProviderImpl;
import com.solroria.view.main.provider.impl.AppRemoteProviderImpl;
import com.solroria.view.main.provider.impl.BreathIndexDescLocalProviderImpl;
import com.solroria.view.main.provider.impl.BreathIndexDescRemoteProviderImpl;
import com.solroria.view.main.provider.impl.CityLocalProviderImpl;
import com.solroria.view.main.provider.impl.CityRemoteProviderImpl;
import com.solroria.view.main.provider.impl.HotCityLocalProviderImpl;
import com.solroria.view.main.provider.impl.NotificationLocalProviderImpl;
import com.solroria.view.main.provider.impl.NotificationRemoteProviderImpl;
import com.solroria.view.me.provider.FeedbackProvider;
import com.solroria.view.me.provider.UserLocalProvider;
import com.solroria.view.me.provider.UserRemoteProvider;
import com.solroria.view.me.provider.VersionCheckProvider;
import com.solroria.view.me.provider.impl.FeedbackProviderImpl;
import com.solroria.view.me.provider.impl.UserLocalProviderImpl;
import com.solroria.view.me.provider.impl.UserRemoteProviderImpl;
import com.solroria.view.me.provider.impl.VersionCheckProviderImpl;
import com.solroria.view.question.provider.MyQuestionTagLocalProvider;
import com.solroria.view.question.provider.QuestionLocalProvider;
import com.solroria.view.question.provider.QuestionRemoteProvider;
import com.solroria.view.question.provider.QuestionReplyProvider;
import com.solroria.view.question.provider.impl.MyQuestionTagLocalProviderImpl;
import com.solroria.view.question.provider.impl.QuestionLocalProviderImpl;
import com.solroria.view.question.provider.impl.QuestionRemoteProviderImpl;
import com.solroria.view.question.provider.impl.QuestionReplyProviderImpl;
import com.solroria.view.tag.provider.MyKnowledgeLocalProvider;
import com.solroria.view.tag.provider.MyKnowledgeRemoteProvider;
import com.solroria.view.tag.provider.SysKnowledgeTagLocalProvider;
import com.solroria.view.tag.provider.impl.MyKnowledgeLocalProviderImpl;
import com.solroria.view.tag.provider.impl.MyKnowledgeRemoteProviderImpl;
import com.solroria.view.tag.provider.impl.SysKnowledgeTagLocalProviderImpl;

/**
 * Declares no instance fields or methods; callers use it only through its static getters, which
 * call onStart through the base class name.
 */
public class ProviderFactory extends BaseProviderFactory {
	
	private static final String TAG = ProviderFactory.class.getSimpleName();
	
	/**
	 * Gives the local MComment store; the LinkedList<MComment> from
	 * getNotificationRemoteProvider's getAllNotifications fits its insertComment directly.
	 */
	public static NotificationLocalProvider getNoticationLocalProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		NotificationLocalProvider provider = new NotificationLocalProviderImpl(mContext);
		return provider;
	}
	
	/**
	 * A new CityLocalProviderImpl per call; onStart runs before the constructor sees the context.
	 */
	public static CityLocalProvider getCityLocalProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		CityLocalProvider provider = new CityLocalProviderImpl(mContext);
		return provider;
	}
	
	/**
	 * Hot-city store, backed by its own table and instance even though it uses the same City model
	 * as the city store.
	 */
	public static HotCityLocalProvider getHotCityLocalProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		HotCityLocalProvider provider = new HotCityLocalProviderImpl(mContext);
		return provider;
	}
	
	/**
	 * Remote city source whose LinkedList<City> results can be passed directly to insertCitys or
	 * insertHotCitys.
	 */
	public static CityRemoteProvider getCityRemoteProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		CityRemoteProvider provider = new CityRemoteProviderImpl(mContext);
		return provider;
	}

    /**
     * Remote notification source; its notification list is the shape that insertComment accepts.
     */
    public static NotificationRemoteProvider getNotificationRemoteProvider(Context mContext) {
        BaseProviderFactory.onStart(mContext);
        NotificationRemoteProvider provider = new NotificationRemoteProviderImpl(mContext);
        return provider;
    }

	/**
	 * Question store from the question package; like every getter here, it never returns a cached
	 * object.
	 */
	public static QuestionLocalProvider getQuestionLocalProvider(Context context) {
		BaseProviderFactory.onStart(context);
		QuestionLocalProvider provider = new QuestionLocalProviderImpl(context);
		return provider;
	}

	/**
	 * Remote question provider, constructed after onStart with the caller's context.
	 */
	public static QuestionRemoteProvider getQuestionRemoteProvider(Context mContext) {
        BaseProviderFactory.onStart(mContext);
        QuestionRemoteProvider provider = new QuestionRemoteProviderImpl(mContext);
        return provider;
    }

	/**
	 * Health database provider; the Impl receives the same context that was handed to onStart.
	 */
	public static HealthDBProvider getHealthDBProvider(Context context) {
		BaseProviderFactory.onStart(context);
		HealthDBProvider provider = new HealthDBProviderImpl(context);
		return provider;
	}

	/**
	 * Health network provider, typed as its interface so callers do not depend on the Impl class.
	 */
	public static HealthNetProvider getHealthNetProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		HealthNetProvider provider = new HealthNetProviderImpl(mContext);
		return provider;
	}

	/**
	 * Provider for hot health info, returned as a new HotHealthInfoDBProviderImpl each time.
	 */
	public static HotHealthInfoDBProvider getHotHealthInfoDBProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		HotHealthInfoDBProvider provider = new HotHealthInfoDBProviderImpl(mContext);
		return provider;
	}
	
	/**
	 * Login provider; onStart is invoked on every call to every getter, not only on the first.
	 */
	public static LoginProvider getLoginProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		LoginProvider provider = new LoginProviderImpl(mContext);
		return provider;
	}
	
	/**
	 * Local user provider from the me package.
	 */
	public static UserLocalProvider getUserLocalProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		UserLocalProvider provider = new UserLocalProviderImpl(mContext);
		return provider;
	}

	/**
	 * Remote user provider from the me package, created anew per call.
	 */
	public static UserRemoteProvider getUserRemoteProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		UserRemoteProvider provider = new UserRemoteProviderImpl(mContext);
		return provider;
	}
	
	/**
	 * Remote comment provider from the health package.
	 */
	public static CommentRemoteProvider getCommentRemoteProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		CommentRemoteProvider provider = new CommentRemoteProviderImpl(mContext);
		return provider;
	}
	
	/**
	 * Returns a MyKnowledgeLocalProvider; it pairs with getMyKnowledgeRemoteProvider below.
	 */
	public static MyKnowledgeLocalProvider getMyKnowledgeTagLocalProvider(Context mContext){
		BaseProviderFactory.onStart(mContext);
		MyKnowledgeLocalProvider provider = new MyKnowledgeLocalProviderImpl(mContext);
		return provider;
	}
	
	/**
	 * Remote counterpart of the knowledge provider above.
	 */
	public static MyKnowledgeRemoteProvider getMyKnowledgeRemoteProvider(Context mContext){
		BaseProviderFactory.onStart(mContext);
		MyKnowledgeRemoteProvider provider = new MyKnowledgeRemoteProviderImpl(mContext);
		return provider;
	}

	/**
	 * Question reply provider, a new QuestionReplyProviderImpl bound to the given context.
	 */
	public static QuestionReplyProvider getQuestionReplyProvider(Context mContext){
		BaseProviderFactory.onStart(mContext);
		QuestionReplyProvider provider = new QuestionReplyProviderImpl(mContext);
		return provider;
	}

	/**
	 * Version check provider from the me package.
	 */
	public static VersionCheckProvider getVersionCheckProvider(Context mContext){
		BaseProviderFactory.onStart(mContext);
		VersionCheckProvider provider = new VersionCheckProviderImpl(mContext);
		return provider;
	}

	/**
	 * Feedback provider from the me package.
	 */
	public static FeedbackProvider getFeedbackProvider(Context mContext){
		BaseProviderFactory.onStart(mContext);
		FeedbackProvider provider = new FeedbackProviderImpl(mContext);
		return provider;
	}

	/**
	 * Local provider for question tags; this factory creates no remote counterpart for it.
	 */
	public static MyQuestionTagLocalProvider getMyQuestionTagLocalProvider(Context mContext){
		BaseProviderFactory.onStart(mContext);
		MyQuestionTagLocalProvider provider = new MyQuestionTagLocalProviderImpl(mContext);
		return provider;
	}

	/**
	 * Local AppInfo store; getLatestAppInfo reads back what insertAppInfo wrote after clearing the
	 * table.
	 */
	public static AppLocalProvider getAppLocalProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		AppLocalProvider provider = new AppLocalProviderImpl(mContext);
		return provider;
	}

	/**
	 * Remote AppInfo source; it returns null without a request when the coordinates or the city
	 * name are empty.
	 */
	public static AppRemoteProvider getAppRemoteProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		AppRemoteProvider provider = new AppRemoteProviderImpl(mContext);
		return provider;
	}

	/**
	 * Local BreathIndexDesc store, holding the JSON of the most recently inserted description.
	 */
	public static BreathIndexDescLocalProvider getBreathIndexDescLocalProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		BreathIndexDescLocalProvider provider = new BreathIndexDescLocalProviderImpl(mContext);
		return provider;
	}

	/**
	 * Remote BreathIndexDesc source, calling the description URL with no parameters.
	 */
	public static BreathIndexDescRemoteProvider getBreathIndexDescRemoteProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		BreathIndexDescRemoteProvider provider = new BreathIndexDescRemoteProviderImpl(mContext);
		return provider;
	}

	/**
	 * Health search provider.
	 */
	public static HealthSearchProvider getHealthSearchProvider(Context mContext){
		BaseProviderFactory.onStart(mContext);
		HealthSearchProvider provider = new HealthSearchProviderImpl(mContext);
		return provider;
	}

	/**
	 * Remote health search provider.
	 */
	public static HealthSearchRemoteProvider getHealthSearchRemoteProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		HealthSearchRemoteProvider provider = new HealthSearchRemoteProviderImpl(mContext);
		return provider;
	}

	/**
	 * System knowledge tag local provider, built in the same onStart-then-construct order as every
	 * getter above.
	 */
	public static SysKnowledgeTagLocalProvider getSysKnowledgeTagLocalProvider(Context mContext) {
		BaseProviderFactory.onStart(mContext);
		SysKnowledgeTagLocalProvider provider = new SysKnowledgeTagLocalProviderImpl(mContext);
		return provider;
	}
}
