/*
 * Drives the profile tab: it shows the cached nickname and avatar, sends taps to the login,
 * profile, question, subscription and settings screens, and lets a signed-in user replace the
 * avatar. The avatar flow chains activity results: a gallery or camera pick, then a square crop,
 * then getImageToView saves the bitmap to a file and InnerThread uploads it on a background
 * thread. A successful upload is broadcast as "userimage". MessageReceiver, registered in initData
 * and unregistered in onDestroy, then stores the returned URL and redisplays the avatar; it also
 * reacts to "wxlogin" and "logout".
 */
package com.solroria.view.me.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solroria.common.util.ActivityCategory;
import com.solroria.common.util.Tools;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.framework.services.UploadService;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.me.listener.MyQuestionListener;
import com.solroria.view.me.listener.MySubscribeListener;
import com.solroria.view.me.listener.SettingListener;
import com.solroria.view.me.model.MUser;
import com.solroria.view.me.provider.UserLocalProvider;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.Constants;
import com.solroria.view.other.model.FormFile;
import com.solroria.view.other.util.FileUtil;
import com.solroria.view.other.util.SDCardUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.tools.view.CircleImageView;
import com.zenlevio.als.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonFragment extends BaseFragment {
	
	private final static String TAG = PersonFragment.class.getSimpleName();
	
	private DisplayImageOptions displayUserThumbImageOptions;
	
	private View person_userhead_rl = null;
	private View question_ll = null;
	private View my_favorite = null;
	private View my_question = null;
	private View my_subscribe = null;
	private View setting = null;
	private CircleImageView person_userhead = null;
	private TextView person_nickname;
	/**
	 * Raw image bytes; processLogic decodes them into the avatar view only when they are non-null.
	 */
	private byte[] facebyte = null;
	
	private MessageReceiver messageReceiver;
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * Directory under external storage that holds both the camera shot and the cropped result
	 * under the same file name, so each new image overwrites the last.
	 */
	private static final String IMAGE_FACE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/DCIM/Camera4ALS/";
	
	/**
	 * Array order matches the which index in showDialog: 0 opens the gallery, 1 opens the camera.
	 */
	private String[] items = { "选择本地图片", "拍照" };
	private MUser user = null;

	@Override
	protected int getContentView() {
		return R.layout.fragment_me;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("userimage");
		filter.addAction("wxlogin");
		filter.addAction("logout");
		// Registered on mContext; onDestroy must unregister it on the same context, or the
		// receiver outlives the fragment.
		mContext.registerReceiver(messageReceiver, filter);
		
		UserLocalProvider userlocal = ProviderFactory.getUserLocalProvider(mContext);
		user = userlocal.getUserInfo();
		
		// 初始化显示图片的参数
		displayUserThumbImageOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.user_head_def)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.user_head_def).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

	}

	@Override
	protected void findView() {

		person_userhead_rl = findViewById(R.id.person_userhead_rl);
		question_ll = findViewById(R.id.question_ll);
		my_question = findViewById(R.id.my_question);
		my_subscribe = findViewById(R.id.my_subscribe);
		setting = findViewById(R.id.setting);
		person_userhead = (CircleImageView) findViewById(R.id.person_userhead);
		person_nickname = (TextView) findViewById(R.id.person_nickname);
		// Name and thumbnail come from the cache at view creation; later changes arrive through
		// MessageReceiver or onActivityResult.
		person_nickname.setText(CacheUserData.readPersonName(mContext));
		
		imageLoader.displayImage(CacheUserData.readThumbImageUrl(mContext), person_userhead,
				displayUserThumbImageOptions);
		
	}

	@Override
	protected void setListener() {
		person_userhead_rl.setOnClickListener(this);
		question_ll.setOnClickListener(this);
		// These three rows use their own listener classes, each given this fragment, instead of
		// onClickEvent.
		my_question.setOnClickListener(new MyQuestionListener(this));
		my_subscribe.setOnClickListener(new MySubscribeListener(this));
		setting.setOnClickListener(new SettingListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the field after unregistering stops a second onDestroy from unregistering
		// again, which Android rejects with IllegalArgumentException.
		if (messageReceiver != null) {
			mContext.unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
	}

	@Override
	public void onClickEvent(View view) {
		Log.d("click event", String.valueOf(view.getId()));
		switch (view.getId()) {
		case R.id.person_userhead_rl:
			Log.i(TAG, "here1");
			Intent intent = new Intent();
			
			// A signed-in user gets the avatar picker; anyone else is sent to LoginActivity with
			// the main-activity code as pre_activity.
			if (Tools.isLoginUser(mContext)) {
				showDialog();
			} else {
				intent.setClass(mContext, LoginActivity.class);
				intent.putExtra("pre_activity", ActivityCategory.MAINACTIVITY.getCode());
				startActivity(intent);
			}
			break;

		case R.id.question_ll:
			Intent intent1 = new Intent();
			
			if (Tools.isLoginUser(mContext)) {
				intent1.setClass(mContext, MyProfileActivity1.class);// 跳转到个人中心
			} else {
				intent1.setClass(mContext, LoginActivity.class);// 跳转到登陆页面
				intent1.putExtra("pre_activity", ActivityCategory.MAINACTIVITY.getCode());
			}
			// Either target is started with REQUEST_PROFILE, so on its return onActivityResult
			// reloads the nickname from the cache.
			startActivityForResult(intent1, Constants.REQUEST_PROFILE);
		default:
			Log.d("click event", String.valueOf(view.getId()));
			break;
		}
	}

	@Override
	protected void processLogic() {

		if (facebyte != null) {
			Log.i(TAG, "img length = " + facebyte.length);
			Drawable db = new BitmapDrawable(
					new ByteArrayInputStream(facebyte));
			person_userhead.setImageDrawable(db);
		}
	}

	private void showDialog() {
		new AlertDialog.Builder(mContext).setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery
									.setAction("android.intent.action.GET_CONTENT");
							startActivityForResult(intentFromGallery,
									Constants.REQUEST_IMAGE_CODE);
							break;
						case 1:
							// No output Uri is supplied, so the camera returns only a small bitmap
							// in the "data" extra, which the REQUEST_CAMERA_CODE branch saves.
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intentFromCapture,
									Constants.REQUEST_CAMERA_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	public void startPhotoZoom(Uri uri) {

		// Asks the system crop activity for a 1:1 crop scaled to 320 by 320. With return-data set,
		// the cropped bitmap comes back in the "data" extra under REQUEST_RESULT_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 宽高比
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, Constants.REQUEST_RESULT_CODE);
	}

	private void getImageToView(Intent data) {
		File usericon = new File(IMAGE_FACE_PATH + IMAGE_FILE_NAME);
		// The directory is created before saving so the file write has a place to go.
		if (!usericon.getParentFile().exists()) {
			usericon.getParentFile().mkdirs();
		}
		Bitmap photo = null;

		Bundle extras = data.getExtras();
		photo = extras.getParcelable("data");

		// The upload starts only if the bitmap was written. It runs on its own thread because
		// formUpload does network I/O.
		if (FileUtil.saveBitmapToFile(photo, usericon)) {
			new Thread(new InnerThread(usericon)).start();
		}
	}

	/**
	 * Uploads one image file as a multipart field named "file" with the cached userId as a form
	 * parameter. The response is read as JSON; a numeric state of 1 causes the "result" value to
	 * be broadcast as the new image URL. A reply like {"state":"1","result":"u"} broadcasts "u"; a
	 * missing key raises JSONException.
	 */
	public class InnerThread implements Runnable {

		private File file = null;

		public InnerThread(File imageFile) {
			this.file = imageFile;
		}

		@Override
		public void run() {
			if (file != null) {
				Log.i(TAG, "running...");
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", cacheUser.read("userId"));
				FormFile imagefile = new FormFile("file",
						FileUtil.getBytesFromFile(file), "file",
						"multipart/form-data");
				try {
					Log.e(TAG, "uploading");
					String url = UploadService.formUpload(
							Configuration.getUploadUserIconImage(mContext),
							params, new FormFile[] { imagefile }, mContext);
					Log.i(TAG, "return url = " + url);
					JSONObject jObj = new JSONObject(url);
					String state = jObj.getString("state");
					String result = jObj.getString("result");
					Log.i(TAG, state);
					Log.i(TAG, result);

					if (state != null && Integer.parseInt(state) == 1) {
						Log.i(TAG, "11111");
						Intent intent = new Intent();
						intent.setAction("userimage");
						intent.putExtra("image_url", result);
						// The broadcast reaches MessageReceiver on the main thread, so the avatar
						// view is updated there and not in this worker.
						mContext.sendBroadcast(intent);
					}
				} catch (IOException e) {
					// IOException is reported as a network error and JSONException as a server
					// error; in either case no broadcast is sent.
					ToastUtil.showMessage(mContext,
							R.string.err_desc_netdisable, Toast.LENGTH_LONG);
				} catch (JSONException e) {
					ToastUtil.showMessage(mContext,
							R.string.err_desc_serverdisable, Toast.LENGTH_LONG);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			Log.i(TAG, "resultCode = " + resultCode);
			// Any cancelled result reloads the nickname and returns before the request code is
			// checked, so a cancelled pick or crop changes nothing else.
			if (resultCode == Activity.RESULT_CANCELED)// 什么都没做
			{
				person_nickname.setText(CacheUserData.readPersonName(mContext));
				return;
			}
			Log.i(TAG, "code = " + requestCode);
			switch (requestCode) {
			// Result of the crop step: the cropped bitmap is saved and uploaded.
			case Constants.REQUEST_RESULT_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			case Constants.REQUEST_CAMERA_CODE:
				// 判断存储卡是否可以用，可用进行存储
				if (SDCardUtil.checkSDCardState()) {
					File dir = new File(IMAGE_FACE_PATH);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File picimage = new File(dir, "faceImage.jpg");
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					// 将图片压缩到流中
					if (bitmap != null) {
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(picimage);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						} catch (FileNotFoundException e) {
							// handled by closing the stream below
						} finally {
							// The stream is flushed and closed in finally, so the file is complete
							// before the crop activity reads it.
							try {
								if (fos != null) {
									fos.flush();
									fos.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The crop starts only for a non-null bitmap, after the stream has been
						// closed.
						startPhotoZoom(Uri.fromFile(picimage));
					}
				} else {
					Toast.makeText(mContext, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case Constants.REQUEST_IMAGE_CODE:
				startPhotoZoom(data.getData());
				break;
			// Takes a ready bitmap from the "faceimage" extra instead of going through upload,
			// then reloads the nickname from the cache.
			case Constants.REQUEST_HEADIMAGE:
				if (resultCode == Activity.RESULT_OK && data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("faceimage");
						Drawable drawable = new BitmapDrawable(photo);
						person_userhead.setImageDrawable(drawable);
					}
					Log.i(TAG,"nameback");
					person_nickname.setText(CacheUserData.readPersonName(mContext));
				}
				break;
			case Constants.REQUEST_PROFILE:
				Log.i(TAG,"nameback");
				person_nickname.setText(CacheUserData.readPersonName(mContext));		
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The receiver itself changes only views. It updates the cache for "userimage" alone;
	 * "wxlogin" only reads the cache and "logout" leaves it untouched.
	 */
	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "here1");
			if ("userimage".equals(intent.getAction())) {
				Log.i(TAG, "here2");
				String url = intent.getExtras().getString("image_url");
				Log.i(TAG, "url = " + url);
				// The URL is cached before display, so findView shows the new avatar the next time
				// the view is built.
				CacheUserData.keepThumbImageUrl(mContext, url);

				imageLoader.displayImage(url, person_userhead,
						displayUserThumbImageOptions);

			} else if ("wxlogin".equals(intent.getAction())) {
				Log.i(TAG, "wxloginsuccess");
				// Both values come from the cache rather than the intent, so the sender must store
				// them before broadcasting.
				String url = CacheUserData.readThumbImageUrl(context);
				String nickname = CacheUserData.readPersonName(mContext);

				person_nickname.setText(nickname);
				imageLoader.displayImage(url, person_userhead,
						displayUserThumbImageOptions);

			} else if ("logout".equals(intent.getAction())) { //退出登录后
				// Logout resets only what is on screen here: the default head image and the guest
				// label.
				person_userhead.setImageResource(R.drawable.user_head_def);
				person_nickname.setText("游客");
			}
		}

	}
}
