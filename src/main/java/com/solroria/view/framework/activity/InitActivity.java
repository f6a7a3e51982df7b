/*
 * Runs app startup work: processLogic builds an update manager, then a background task prepares
 * the app storage folder and opens a read connection to the database. If that succeeds, the update
 * check runs, and its finish callback calls afterProcess; if it fails, a storage error prompt is
 * shown and the app exits. beforeProcess and afterProcess are empty here, and a subclass can
 * override them.
 */
package com.solroria.view.framework.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.solroria.view.framework.database.DBHelper;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.update.UpdateManager;
import com.solroria.view.other.util.FileUtil;

/**
 * 应用初始化的Activity
 * 
 */
public class InitActivity extends BaseActivity {
	protected void loadLayout() {
		
	}

	protected void findView() {
		
	}

	protected void setListener() {
		
	}

	public void onClickEvent(View v) {
		
	}
	
	protected void beforeProcess() {
		
	}
	
	protected void afterProcess() {
		
	}

	@Override
	protected void processLogic() {
		beforeProcess();
		
		// Built before the task starts so onPostExecute can capture it as a final local; onInstall
		// exits the app and onFinish runs afterProcess.
		final UpdateManager updateManager = new UpdateManager(new UpdateManager.OnOperateListener() {
			@Override
			public void onInstall() {
				mBaseApplication.exitApp(false);
			}
			public void onFinish() {
				afterProcess();
			}
		}, true);
		
		new MAsyncTask<Void, Void, Boolean>(null, mContext) {
			@Override
			protected Boolean doBackground(Void... paramArrayOfParams) {
				try {
			        FileUtil.initAppFolder(mContext); // 初始化应用存储目录
			        DBHelper.getReadConn(mContext);
				} catch (Exception e) {
					// Concatenating an empty string turns a null exception message into the text
					// "null".
					Log.e(getClass().getSimpleName(), e.getMessage() + "");
					return false;
				}
				
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// A null result is handled like success, so the update check also runs when the
				// task yields no value.
				if (result == null || result) {
					updateManager.checkAppUpdate(mContext, false);
				} else {
					showConfirmPrompt("存储异常", "由于您手机的存储出异常了，导致应用退出！", null, null, "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mBaseApplication.exitApp(false);
						}
					});
				}
			}
		}.execute();
	}
	
	/**
	 * 关闭日志输出
	 */
	@Override
	protected void onStart() {
		// Turns logging off before the base onStart runs.
		setCanLog(false);
		super.onStart();
	}

}
