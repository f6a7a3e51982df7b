/*
 * Runs a network request on a pooled thread and hands its outcome back to an IDataCallback on the
 * caller's thread. getDataFromServer wraps the callback in a BaseHandler and the request in a
 * BaseTask, then queues the task on the shared ThreadPoolManager. BaseTask checks connectivity,
 * chooses a POST or GET provider from reqVo.isPost, and sends one Message whose what code tells
 * BaseHandler which callback method to invoke.
 */
package com.solroria.view.framework.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solroria.view.framework.ThreadPoolManager;
import com.solroria.view.framework.callback.IDataCallback;
import com.solroria.view.framework.common.exception.ErrorCode;
import com.solroria.view.framework.common.exception.MError;
import com.solroria.view.framework.common.exception.RequestErrorException;
import com.solroria.view.framework.model.net.RequestVo;
import com.solroria.view.framework.net.RequestGetFactory;
import com.solroria.view.framework.net.RequestPostFactory;
import com.solroria.view.framework.net.RequestProvider;
import com.solroria.view.framework.net.ServiceConstantUtil;
import com.solroria.view.other.util.NetUtil;

/**
 * 服务层通用基类 主要负责与数据访问层的交互(即此处的请求网络数据)
 * 
 */
public class BaseService {

	private static final String TAG = BaseService.class.getSimpleName();
	protected ThreadPoolManager threadPoolManager;

	public Context mContext = null;

	public BaseService(Context context) {
		this.mContext = context;
		this.threadPoolManager = ThreadPoolManager.getInstance();
	}

	protected void getDataFromServer(Context context, RequestVo reqVo, IDataCallback dataCallback) {

		// BaseHandler uses Handler's no-argument constructor, which binds to the calling thread's
		// Looper, so that thread must have one and all callbacks run there.
		BaseHandler handler = new BaseHandler(dataCallback);
		BaseTask taskThread = new BaseTask(context, reqVo, handler);
		// Returns at once; the outcome only arrives later through the handler.
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * 请求结果处理Handler
	 * 
	 * 
	 */
	static class BaseHandler extends Handler {

		// 回调引用
		private IDataCallback callBack;

		/**
		 * 构造方法
		 * 
		 * @param callBack
		 *            回调
		 */
		public BaseHandler(IDataCallback callBack) {
			this.callBack = callBack;
		}

		/**
		 * 处理结果信息
		 * 
		 * @param msg
		 *            需要处理的数据信息
		 */
		@Override
		public void handleMessage(Message msg) {
			// The boolean passed on is the callback's showToast flag, false only for the
			// invalid-authorization code; unknown codes are dropped.
			switch (msg.what) {
			// 没有网络
			case ServiceConstantUtil.NO_NETWORK: {
				callBack.onNoNetwork("请检查你的网络", true);
				break;
			}
			// 成功
			case ServiceConstantUtil.REQUEST_SUCCESS: {
				callBack.onSuccess(msg.obj, true);
				break;
			}

			// 返回错误码
			case ServiceConstantUtil.REQUEST_ERROR: {
				callBack.onRequestError(msg.obj, true);
				break;
			}

			case ServiceConstantUtil.REQUEST_ERROR_NO_PROT:{
				callBack.onRequestError(msg.obj, false);
				break;
			}
			// 有网络，但是执行错误
			case ServiceConstantUtil.LOCALE_ERROR: {
				callBack.onLocaleError("网络异常，请稍候再试", true);
				break;
			}
			default: {
				break;
			}
			}
		}
	}


	/**
	 * 与服务器交互
	 * 
	 * 
	 */
	class BaseTask implements Runnable {
		// 请求参数
		private RequestVo reqVo;
		// handler
		private Handler handler;
		// 上下文对象
		private Context context;

		/**
		 * 构造方法
		 * 
		 * @param context
		 * @param reqVo
		 * @param handler
		 */
		public BaseTask(Context context, RequestVo reqVo, Handler handler) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
		}

		/**
		 * 执行 获取网络请求
		 */
		@Override
		public void run() {
			Object obj = null;
			Message msg = new Message();
			// 是否有网络
			if (NetUtil.hasNetwork(context)) {
				try {
					// 向服务器发送请求
					RequestProvider requestProvider;
					Log.d(TAG, "¥¥¥¥¥"+reqVo.isPost);
					if (reqVo.isPost == true) {
						requestProvider = new RequestPostFactory();
					} else {
						requestProvider = new RequestGetFactory();
					}
					// 得到返回的对象
					obj = requestProvider.produce().request(reqVo);
				} catch (Exception e) {
					// 如果是请求异常
					if (e instanceof RequestErrorException) {
						RequestErrorException ree = (RequestErrorException) e;

						MError error = ree.getErrorVo();
						// A RequestErrorException may carry no MError; the code check is then
						// skipped and REQUEST_ERROR goes out with a null obj.
						if(error != null)
						{
						// Any message the error held is overwritten, so callbacks see this fixed
						// text for every request error.
						error.setErrorMessage("网络异常,请稍候再试");
						// The null check guards the unboxing in the comparison. Code e1003
						// broadcasts action authorized with type authorized_invalid through
						// reqVo.context rather than this task's context, and reports the error
						// with showToast false.
						if (null != error.getErrorCode() && ErrorCode.e1003.code() ==error.getErrorCode()) {
							Intent intent = new Intent();
							intent.setAction("authorized");
							intent.putExtra("type", "authorized_invalid");
							reqVo.context.sendBroadcast(intent);
							msg.what = ServiceConstantUtil.REQUEST_ERROR_NO_PROT;
							msg.obj = error;
							handler.sendMessage(msg);
							// Returning keeps the REQUEST_ERROR send below from reusing a Message
							// that was already sent.
							return;
						}
						}
						msg.what = ServiceConstantUtil.REQUEST_ERROR;
						msg.obj = error;
						handler.sendMessage(msg);
					} else {
						// 请求本地异常
						msg.what = ServiceConstantUtil.LOCALE_ERROR;
						// obj is still null because the request threw before assigning it, so the
						// callback gets only the fixed text from BaseHandler.
						msg.obj = obj;
						handler.sendMessage(msg);
					}
					e.printStackTrace();
					return;
				}
				// 数据请求成功
				msg.what = ServiceConstantUtil.REQUEST_SUCCESS;
				msg.obj = obj;
				handler.sendMessage(msg);

			} else {
				// 数据请求失败,没有网络
				msg.what = ServiceConstantUtil.NO_NETWORK;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}

	}

}
