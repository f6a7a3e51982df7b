/*
 * Shares a link through the Tencent SDK's QQShare. init must run before share, because it creates
 * the static Tencent instance that share reads its token from; every QQShare shares that instance.
 * share stores the listener, builds a new SDK share object and fills a Bundle with title, summary,
 * target URL, optional image URL and app name. It then hands the Bundle to doShareToQQ, whose
 * callback forwards cancel, complete or error to the listener and releases the SDK object.
 * isInstalled looks for either of two Tencent package names among installed packages.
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
import com.zenlevio.als.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ分享
 */
public class QQShare extends BaseShare {
	
	private com.tencent.connect.share.QQShare mQQShare = null;
	/**
	 * Sent as req_type; this class never changes it from 1.
	 */
	private int shareType = 1;
	public static Tencent mTencent;

	public QQShare(Context context) {
		super(context);
	}
	@Override
	public void init() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(Configuration
					.getTencentQQKey(mContext),mContext
					.getApplicationContext());
		}
		type = "QQ";
	}
	@Override
	public void share(ShareMessage shareMessage,IShareListener listenter) {
		shareListener = listenter;
		mQQShare = new com.tencent.connect.share.QQShare(mContext, mTencent.getQQToken());
		
        final Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", shareMessage.getTitle());
        params.putString("summary",  shareMessage.getDescription());
        params.putString("targetUrl", shareMessage.getUrl());
        // When there is no image URL the key is left out entirely rather than sent as null.
        if(shareMessage.getImageUrl() != null) {
        	params.putString("imageUrl", shareMessage.getImageUrl());
        }
        params.putString("appName", mContext.getString(R.string.app_name));
        doShareToQQ(params);
	}
	

    private void doShareToQQ(final Bundle params) {
        // The context passed to the constructor must be an Activity; any other Context makes this
        // cast throw ClassCastException.
        Activity activity = (Activity) mContext;
        mQQShare.shareToQQ(activity, params, new IUiListener() {

            @Override
            public void onCancel() {
            	if(shareListener!=null)
        		{
        			shareListener.onCancle();
        		}
            	// Each of the three outcomes ends by releasing the SDK object and clearing the
            	// field.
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

            @Override
            public void onError(UiError e) {
            	if(shareListener!=null)
        		{
        			shareListener.onFail(e.errorMessage);
        		}
            	releaseResource();
            }
        });
    }

    protected void releaseResource() {
        if (mQQShare != null) {
            mQQShare.releaseResource();
            mQQShare = null;
        }
    }
    
    
    @Override
    public boolean isInstalled() {
    	return isAvilible(mContext,"com.tencent.mqq","com.tencent.mobileqq");
    }
    
	/**
	 * Collects every installed package name, then returns true at the first requested name found;
	 * with no names given it returns false.
	 */
	private boolean isAvilible(Context context, String... packages) {
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if(packageInfos != null)
		for(int i = 0; i < packageInfos.size(); i++){
			String packName = packageInfos.get(i).packageName;
			packageNames.add(packName);
		}
		boolean isContain = false;
		for(String aPackage : packages) {
			if(packageNames.contains(aPackage)){
				isContain = true;
				break;
			}
		}
		return isContain;
	}
}
