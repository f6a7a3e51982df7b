/*
 * Shares by email: it passes the title, plus a body of heading, title and URL, to
 * IntentUtil.mailToSomeOne with empty first two arguments. It then reports success with false
 * straight away, without waiting for any result.
 */
package com.solroria.view.other.share.platform;

import android.content.Context;

import com.solroria.view.other.share.BaseShare;
import com.solroria.view.other.share.IShareListener;
import com.solroria.view.other.share.model.ShareMessage;
import com.solroria.view.other.util.IntentUtil;

/**
 * 邮箱分享
 */
public class EmailShare extends BaseShare {

	public EmailShare(Context context) {
		super(context);
	}
	@Override
	public void share(ShareMessage shareMessage,IShareListener listenter) {
		String title = shareMessage.getTitle();
		IntentUtil.mailToSomeOne(mContext, "","",title,getHeadStringSimple()
				+title+shareMessage.getUrl());
		listenter.onSuccess(false);
	}
	
	@Override
	public void init() {
		// Sets the type tag first, then runs the base init, which does nothing.
		type = "YOUJIAN";
		super.init();
	}
	
}
