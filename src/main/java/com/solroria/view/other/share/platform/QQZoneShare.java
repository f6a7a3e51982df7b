/*
 * Shares to QQ zone through the Tencent SDK in the same steps as QQShare, but it has its own
 * static Tencent instance, which init creates once and share needs. share puts the image URL, when
 * present, into a string list, then doShareToQzone makes the SDK call from a newly started thread.
 * The callback forwards each outcome to the listener and releases the SDK object. isInstalled
 * accepts either of two Tencent package names and scans the installed list once per name.
 */
package com.solroria.view.other.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solroria.view.other.Configuration;
import com.solroria.view.other.share.BaseShare;
import com.solroria.view.other.share.IShareListener;
import com.solroria.view.other.share.model.ShareMessage;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ空间分享
 */
public class QQZoneShare extends BaseShare {

	private QzoneShare mQzoneShare = null;
	private int shareType = 1;
	public static Tencent mTencent;

	public QQZoneShare(Context context) {
		super(context);
	}

	@Override
	public void init() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(Configuration
					.getTencentQQKey(mContext), mContext.getApplicationContext());
		}
		type = "QQKONGJIAN";
	}

	@Override
	public void share(ShareMessage shareMessage,IShareListener listenter) {
		shareListener = listenter;
		mQzoneShare = new QzoneShare(mContext, mTencent.getQQToken());

		final Bundle params = new Bundle();
		// With shareType fixed at 1 the check below always passes, so targetUrl is always sent;
		// only a shareType of 6 would leave it out.
		params.putInt("req_type", shareType);
		// 标题
		params.putString("title", shareMessage.getTitle());
		// 摘要
		params.putString("summary", shareMessage.getDescription());
		if(shareType != 6) {
			// 跳转URL
			params.putString("targetUrl", shareMessage.getUrl());
		}
		// 图片
		ArrayList<String> imageUrls = new ArrayList<String>();
		if(shareMessage.getImageUrl() != null) {
			imageUrls.add(shareMessage.getImageUrl());
		}
		params.putStringArrayList("imageUrl", imageUrls);
		doShareToQzone(params);
	}
	

    private void doShareToQzone(final Bundle params) {
        // The cast runs on the calling thread, so a non-Activity context fails before any thread
        // starts.
        Activity activity = (Activity)mContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
            	mQzoneShare.shareToQzone(activity, params, new IUiListener() {

    				@Override
    				public void onCancel() {
    					if(shareListener!=null)
    		    		{
    		    			shareListener.onCancle();
    		    		}
    					releaseResource();
    				}
    				@Override
    				public void onError(UiError e) {
    					if(shareListener!=null)
    		    		{
    		    			shareListener.onFail(e.errorMessage);
    		    		}
    					releaseResource();
    				}
    				@Override
    				public void onComplete(Object response) {
    					if(shareListener!=null)
    		    		{
    		    			shareListener.onSuccess();
    		    		}
    					releaseResource();
    				}
            	});
            }
        }).start();
    }

    /**
     * Public, so other code can release the SDK object too; a second call does nothing, because
     * the field is already null.
     */
    public void releaseResource() {
        if (mQzoneShare != null) {
            mQzoneShare.releaseResource();
            mQzoneShare = null;
        }
    }
	
	@Override
	public boolean isInstalled() {
		return isAvilible(mContext,"com.tencent.mobileqq") || isAvilible(mContext,"com.tencent.mqq");
	}

	/**
	 * Rebuilds the whole list of installed package names on each call, so isInstalled fetches it
	 * twice when the first name is absent.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> packageInfos = packageManager
				.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (packageInfos != null)
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		return packageNames.contains(packageName);
	}
}
