/*
 * Uploads a list of local files one by one on a new background thread and turns each outcome into
 * IFileUploadCallback calls through a Handler on the caller's thread. The JSON result value from
 * each successful upload is appended to a list, and onSuccess fires with that list when the last
 * index reports. The first failure sets isSuccess false, which ends the loop before the next file.
 */
package com.solroria.view.framework.services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solroria.common.net.UrlUtil;
import com.solroria.view.framework.callback.IFileUploadCallback;
import com.solroria.view.framework.net.ServiceConstantUtil;
import com.solroria.view.other.model.FileUrlBean;
import com.solroria.view.other.model.FormFile;
import com.solroria.view.other.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FileUploadService {
	private static final String TAG = FileUploadService.class.getSimpleName();
	private boolean isSuccess = true; // 上传是否仍然成功，失败后停止后续文件的上传
	/**
	 * Compared by the handler against each result's index to recognise the last file.
	 */
	private int fileNum = 0;
	private Context mContext;
	private String requestUrl;

	public FileUploadService(Context context, int resID) {
		this.mContext = context;
		this.requestUrl = UrlUtil.getRequestUrl(context, resID);
	}

	/**
	 * 上传文件接口
	 * 
	 * @param uid 用户id
	 * @param files 文件列表
	 * @param callback 回调接口
	 */

	public void uploadFile(String uid, final List<String> files, final IFileUploadCallback callback) {
		// An empty list starts a thread that sends nothing, so no callback is made.
		fileNum = files.size();
		final List<String> fileUrlList = new ArrayList<String>();
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// 没有网络
				case ServiceConstantUtil.FILE_NO_NETWORK: {
					callback.onNoNetwork(files, "请检查你的网络", true);
					break;
				}
				// 成功
				case ServiceConstantUtil.FILE_REQUEST_SUCCESS: {
					FileUrlBean fileUrlBean = (FileUrlBean) msg.obj;
					int order = fileUrlBean.order;
					String fileUrlPath = fileUrlBean.fileUrlPath;
					fileUrlList.add(fileUrlPath);
					// Uploads go in index order and stop at the first failure, so the last index
					// arriving means all succeeded: with 3 files, onSuccess fires on order 2 with
					// 3 URLs; if file 1 fails, onSuccess never fires.
					if (order == fileNum - 1) {
						callback.onSuccess(fileUrlList, true);
					}
					break;
				}

				// 返回错误码
				case ServiceConstantUtil.FILE_REQUEST_ERROR: {
					callback.onUploadError(files, msg.obj, true);
					break;
				}

				// 有网络，但是执行错误
				case ServiceConstantUtil.FILE_LOCALE_ERROR: {
					callback.onLocaleError(files, "网络异常,请稍候再试", true);
					break;
				}
				default: {
					break;
				}
				}
				super.handleMessage(msg);
			}
		};
		new Thread() {

			@Override
			public void run() {
				// 请求普通信息
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", uid);
				for (int i = 0; i < files.size(); i++) {
					if (true == isSuccess) {
						// 上传的文件
						File file = new File(files.get(i));
						FormFile formfile = new FormFile("file", file.getName(), file, null);
						Object obj = null;
						Message msg = new Message();
						// 是否有网络
						if (NetUtil.hasNetwork(mContext)) {
							try {
								// 向服务器发送请求-->获得返回参数
								String result = NetUtil.uploadFile(requestUrl, params, formfile, mContext);

								// The response must be JSON with a string result field holding the
								// file's URL; a parse failure lands in the catch as a local error.
								JSONObject jsonObject = new JSONObject(result);
								String fileurl = jsonObject.getString("result");
								FileUrlBean fileUrlBean = new FileUrlBean();
								fileUrlBean.order = i;
								fileUrlBean.fileUrlPath = fileurl;
								msg.what = ServiceConstantUtil.FILE_REQUEST_SUCCESS;
								msg.obj = fileUrlBean;
								handler.sendMessage(msg);
							} catch (Exception e) {
								// An exception reports a local error (code 3) and stops later files.
								isSuccess = false;
								msg.what = ServiceConstantUtil.FILE_LOCALE_ERROR;
								handler.sendMessage(msg);
								
								Log.e(TAG, e.getMessage() + "");
								return;
							}

						} else {
							msg.what = ServiceConstantUtil.FILE_NO_NETWORK;
							msg.obj = obj;
							handler.sendMessage(msg);
							// No return here: the next pass sees isSuccess false and returns, so
							// going offline is reported once.
							isSuccess = false;
						}

					}else{
						return;
					}
				}
			}
		}.start();

	}
}
