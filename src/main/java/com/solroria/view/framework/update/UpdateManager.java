/*
 * Asks the version-check service for the latest version and, when it differs from the installed
 * one and has a download URL, asks the user whether to download it. The listener hears onFinish
 * when nothing is offered, when the check fails or when the user declines. It hears onInstall
 * after the download link is opened.
 */
package com.solroria.view.framework.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.me.model.MVersion;
import com.solroria.view.other.util.DialogUtil;
import com.solroria.view.other.util.PhoneUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;

/**
 * 版本更新：查询服务器上的最新版本，与当前版本不同时提示下载
 */
public class UpdateManager {

	/**
	 * 更新操作的回调
	 */
	public interface OnOperateListener {
		/** 用户选择了下载安装新版本 */
		void onInstall();

		/** 无需更新、检查失败或用户不更新 */
		void onFinish();
	}

	private OnOperateListener listener;
	/** 用户是否可以暂不更新 */
	private boolean canCancel;

	public UpdateManager(OnOperateListener listener, boolean canCancel) {
		this.listener = listener;
		this.canCancel = canCancel;
	}

	/**
	 * 检查更新
	 * @param context 显示对话框的Activity
	 * @param showLatest 已是最新版本时是否提示
	 */
	public void checkAppUpdate(final Context context, final boolean showLatest) {
		ServiceFactory.getVersionCheckService(context).getLatestVersion(null,
				new DataCallbackHandler<Void, Void, MVersion>() {
					@Override
					public void onSuccess(MVersion result) {
						super.onSuccess(result);
						String currentVersion = PhoneUtil.getAppVersion(context);
						// Any difference counts as an update, not only a higher version; for
						// example, server 1.2 against installed 1.3 still shows the dialog. A
						// missing version or download URL is treated as up to date.
						if (result == null || StringUtil.isBlank(result.getVersion())
								|| result.getVersion().equals(currentVersion)
								|| StringUtil.isBlank(result.getDownloadUrl())) {
							if (showLatest) {
								ToastUtil.showMessage(context, "已经是最新版本");
							}
							listener.onFinish();
						} else {
							showUpdateDialog(context, result);
						}
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
						listener.onFinish();
					}
				});
	}

	private void showUpdateDialog(final Context context, final MVersion version) {
		DialogUtil.showAlert(context, "发现新版本" + version.getVersion() + "，是否下载更新？",
				canCancel ? "以后再说" : null, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.onFinish();
					}
				}, "立即下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl()));
						// NEW_TASK lets the view intent start even when the context is not an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						listener.onInstall();
					}
				}, false);
	}
}
