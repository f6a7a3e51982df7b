/*
 * Shares by text message: the body is the simple heading, then the title passed through
 * StringUtil.subStringWithLength with 10, then the URL. It goes to IntentUtil.smsToSomeOne with an
 * empty first argument.
 */
package com.solroria.view.other.share.platform;

import android.content.Context;

import com.solroria.view.other.share.BaseShare;
import com.solroria.view.other.share.IShareListener;
import com.solroria.view.other.share.model.ShareMessage;
import com.solroria.view.other.util.IntentUtil;
import com.solroria.view.other.util.StringUtil;

/**
 * 短信分享
 */
public class SMSShare extends BaseShare {

	public SMSShare(Context context) {
		super(context);
	}

	@Override
	public void share(ShareMessage shareMessage,IShareListener listenter) {
		IntentUtil.smsToSomeOne(mContext, "",getHeadStringSimple()+StringUtil.subStringWithLength(
				shareMessage.getTitle(), 10)+shareMessage.getUrl());
		// Success is reported with false right after the call, without any result from the message
		// step.
		listenter.onSuccess(false);
	}

	@Override
	public void init() {
		// Sets the type tag, then runs the empty base init.
		type = "DUANXIN";
		super.init();
	}

}
