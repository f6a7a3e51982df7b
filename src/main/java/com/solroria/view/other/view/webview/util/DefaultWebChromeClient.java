package com.solroria.view.other.view.webview.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 网页选择文件时，弹出拍照或选择图片，由chooseFile打开
 */
public abstract class DefaultWebChromeClient extends WebChromeClient {

	/**
	 * 打开选择文件的intent，结果交给uploadMsg
	 */
	public abstract void chooseFile(ValueCallback<Uri> uploadMsg, Intent intent);

	/**
	 * 拍照的intent
	 */
	public abstract Intent createCameraIntent();

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openFileChooser(uploadMsg, "", "");
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		openFileChooser(uploadMsg, acceptType, "");
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		pick.setType("image/*");
		Intent chooser = Intent.createChooser(pick, "选择图片");
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { createCameraIntent() });
		chooseFile(uploadMsg, chooser);
	}
}
