/*
 * Collects a feedback text plus attached pictures, up to Constants.IMAGE_COUNT, and submits them.
 * Pictures come from the camera or a gallery picker, are shrunk into files whose paths are kept in
 * imageList, and show as removable thumbnails in a horizontal strip. On send, text alone goes
 * straight to FeedbackService. With pictures, the images are uploaded first and the returned URLs
 * are appended to the text as img tags before the combined text is saved. A successful save shows
 * a thank-you dialog whose button closes the screen, while upload failures are reported by
 * broadcast.
 */
package com.solroria.view.me.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solroria.view.common.multimage.ui.ImageFolerActivity;
import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.callback.IFileUploadCallback;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.services.FileUploadService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.me.service.FeedbackService;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.FileUtil;
import com.solroria.view.other.util.ImageUtil;
import com.solroria.view.other.util.SDCardUtil;
import com.solroria.view.other.util.ScreenUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseTopActivity implements
		AdapterView.OnItemClickListener {

	private ImageView fb_new_capture_iv;
	private ImageView fb_new_pic_iv;
	private HorizontalScrollView fb_new_hsv;
	private LinearLayout fb_new_attach_container;
	/**
	 * Path of the file the camera is asked to write. It is set in openCapture and read back when
	 * the capture result arrives.
	 */
	private String imagePath;
	private EditText comment_et;
	private FeedbackService fservice;
	/**
	 * Local paths of the shrunk images waiting to be uploaded. Each entry matches one thumbnail in
	 * fb_new_attach_container and is removed together with it.
	 */
	private List<String> imageList;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_feedback);
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle("意见反馈");
		topbarView.setRightImage(R.drawable.btn_send);
		// Created here, before any click or result handler reads it.
		imageList = new ArrayList<String>();
	}

	@Override
	protected void findView() {
		comment_et = (EditText) findViewById(R.id.comment_et);
		fservice = ServiceFactory.getFeedbackService(mContext);
		fb_new_capture_iv = (ImageView) findViewById(R.id.fb_new_capture_iv);
		fb_new_pic_iv = (ImageView) findViewById(R.id.fb_new_pic_iv);
		fb_new_attach_container = (LinearLayout) findViewById(R.id.fb_new_attach_container);
		fb_new_hsv = (HorizontalScrollView) findViewById(R.id.fb_new_hsv);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
		fb_new_capture_iv.setOnClickListener(this);
		fb_new_pic_iv.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			this.finish();
			break;
		case R.id.topbar_right:
			// Only an exactly empty string is rejected here; whitespace-only text passes on to
			// uploadFeedback.
			String content = comment_et.getText().toString();
			if (content == null || "".equals(content)) {
				ToastUtil.showMessage(mContext, "请输入反馈内容");
				return;
			} else {
				uploadFeedback();
			}
			break;
		case R.id.fb_new_capture_iv:
			openCapture();
			break;
		case R.id.fb_new_pic_iv:
			openGallery();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private void uploadFeedback() {
		// With no attachments, the text is saved directly and no upload service is created.
		if (imageList == null || imageList.size() == 0) {
			String comment = comment_et.getText().toString();
			uploadContent(comment);
			return;
		}

		FileUploadService fileUploadService = new FileUploadService(mContext,
				R.string.upload_feedback_image);
		// The cached token is passed as the upload's first argument, together with every path in
		// imageList.
		String pid = CacheUserData.readToken(mContext);
		fileUploadService.uploadFile(pid, imageList,
				new IFileUploadCallback() {
					// All three failure callbacks send the same "message" broadcast with type
					// message_send_fail. This activity shows nothing itself and stays open.
					@Override
					public void onUploadError(Object paramObject1,
							Object paramObject2, boolean paramBoolean) {

						// 显示
						Intent msgIntent = new Intent();
						msgIntent.setAction("message");
						msgIntent.putExtra("msg", "有内容发送失败，已存至发送队列！");
						msgIntent.putExtra("type", "message_send_fail");
						mContext.sendBroadcast(msgIntent);
					}

					// The success object is cast to a list of strings, taken as the uploaded URLs,
					// and merged into the text by generateContent. Any other object type would
					// throw ClassCastException here.
					@Override
					public void onSuccess(Object o, boolean paramBoolean) {
						// 上传成功
						List<String> fileList = (List<String>) o;
						String content = generateContent(fileList);
						uploadContent(content);
					}

					@Override
					public void onNoNetwork(Object paramObject1,
							String paramString, boolean paramBoolean) {

						// 显示
						Intent msgIntent = new Intent();
						msgIntent.setAction("message");
						msgIntent.putExtra("msg", "有内容发送失败，已存至发送队列！");
						msgIntent.putExtra("type", "message_send_fail");
						mContext.sendBroadcast(msgIntent);
					}

					@Override
					public void onLocaleError(Object paramObject1,
							String paramString, boolean paramBoolean) {

						// 显示
						Intent msgIntent = new Intent();
						msgIntent.setAction("message");
						msgIntent.putExtra("msg", "有内容发送失败，已存至发送队列！");
						msgIntent.putExtra("type", "message_send_fail");
						mContext.sendBroadcast(msgIntent);
					}
				});
	}

	private void uploadContent(String comment) {
		// Because generateContent appends tags, an empty text with one uploaded image still passes
		// this check; only empty text with no images stops here.
		if (comment == null || "".equals(comment)) {
			ToastUtil.showMessage(mContext, "请输入反馈内容");
			return;
		}

		fservice.insertOneFeedback(comment,
				new DefaultDataCallbackHandler<Void, Void, String>(
						errorHandler) {
					@Override
					public void onSuccess(String result) {
						// A null result shows no dialog and skips super.onSuccess. The dialog's
						// button is the only path here that finishes the activity after sending.
						if (result != null) {
							new AlertDialog.Builder(mContext)
									.setTitle("谢谢您的建议！")
									.setIcon(android.R.drawable.ic_dialog_info)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													FeedbackActivity.this
															.finish();
												}
											}).show();

							super.onSuccess(result);
						}
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
					}

					@Override
					public void onError(AppException ex) {
						super.onError(ex);
					}
				});
	}

	private void openCapture() {
		if (!SDCardUtil.checkSDCardState()) {
			ToastUtil.showMessage(mContext, "SD卡不可用");
			return;
		}
		// The camera path and the gallery path both refuse to open once imageList holds
		// Constants.IMAGE_COUNT entries.
		if (imageList.size() == Constants.IMAGE_COUNT) {
			ToastUtil.showMessage(mContext, "最多可添加9张图片");
			return;
		}
		Intent captureIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// A new named file is chosen for the camera to write into. Its path is stored in imagePath
		// because onActivityResult reads the photo from there, not from the returned intent.
		File imageFile = com.solroria.view.other.util.FileUtil
				.findUploadPicture(com.solroria.view.other.util.FileUtil
						.createPictureName());
		imagePath = imageFile.getAbsolutePath();
		Uri imageUri = Uri.fromFile(imageFile);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(captureIntent, Constants.NEW_ADD_CAPTURE);
	}

	private void openGallery() {
		if (!SDCardUtil.checkSDCardState()) {
			ToastUtil.showMessage(mContext, "SD卡不可用");
			return;
		}
		if (imageList.size() == Constants.IMAGE_COUNT) {
			ToastUtil.showMessage(mContext, "最多可添加9张图片");
			return;
		}
		Intent selectIntent = new Intent(mContext, ImageFolerActivity.class);
		// haveSelectedCount tells ImageFolerActivity how many images are already attached.
		selectIntent.putExtra("haveSelectedCount", imageList.size());
		startActivityForResult(selectIntent, Constants.REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception in either branch is printed and swallowed. Images added before the failure
		// stay in imageList and on screen.
		try {
			switch (requestCode) {
			case Constants.NEW_ADD_CAPTURE:// 调用照相
				// The capture branch checks imagePath and whether the file exists on disk, not
				// resultCode. If the file is missing, nothing is added and no message is shown.
				if (StringUtil.isEmpty(imagePath)) {
					ToastUtil.showMessage(mContext, "添加失败");
					return;
				}
				File f = new File(imagePath);
				if (f.exists()) {
					// getSmallerImage gets the same path as source and target, so the photo is
					// shrunk in place. It is added only when that call reports success.
					FileUtil.saveOpenPicture(imagePath);
					File tmpFile = new File(imagePath);
					if (ImageUtil.getSmallerImage(imagePath,
							tmpFile.getAbsolutePath())) {
						imageList.add(tmpFile.getAbsolutePath());
						showPic(tmpFile.getAbsolutePath());
					} else {
						ToastUtil.showMessage(mContext, "添加失败");
					}
				}
				break;
			case Constants.REQUEST_GALLERY:
				if (resultCode == Activity.RESULT_OK && null != data) {
					ArrayList<String> listfile = data
							.getStringArrayListExtra("image_paths");
					// Each picked path is shrunk into a new upload file, and that copy, not the
					// picked original, is what gets listed, shown and uploaded.
					for (int i = 0; i < listfile.size(); i++) {
						File tmpFile = FileUtil.findUploadPicture(FileUtil
								.createPictureName());
						String path = listfile.get(i);
						ImageUtil.getSmallerImage(path, tmpFile);
						imageList.add(tmpFile.getAbsolutePath());
						showPic(tmpFile.getAbsolutePath());
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String generateContent(List<String> fileUrlList) {
		String comment = comment_et.getText().toString();
		
		if (fileUrlList == null || fileUrlList.size() == 0) {
			return comment;
		}

		// Each URL is appended as an img tag with class "image". For example, text "hi" and one
		// URL u give hi<img src="u" class="image">.
		for (String url : fileUrlList) {
			comment += "<img src=\"" + url + "\" class=\"image\">";
		}
		return comment;
	}

	private boolean showPic(String filepath) {

		// Each thumbnail gets its own ThumbOnClickListener, bound to that view and path, so its
		// close button removes both.
		View v = View.inflate(mContext, R.layout.view_attach_thumb, null);
		ImageView close = (ImageView) v.findViewById(R.id.attach_close);
		ImageView thumb = (ImageView) v.findViewById(R.id.attach_thumb);

		thumb.setVisibility(View.VISIBLE);

		Bitmap bitmap = ImageUtil.centerSquareScaleBitmap(filepath,
				ScreenUtil.getScreenWidth(mContext),
				ScreenUtil.getScreenHeight(mContext), 170);

		thumb.setImageBitmap(bitmap);
		fb_new_attach_container.addView(v);
		close.setOnClickListener(new ThumbOnClickListener(
				fb_new_attach_container, v, imageList, filepath));
		scrollToEnd(fb_new_hsv, fb_new_attach_container);
		return true;
	}
	
	/**
	 * Holds the activity's own imageList, so removing a path here changes what a later send will
	 * upload.
	 */
	public class ThumbOnClickListener implements View.OnClickListener{
		private ViewGroup parent;
		private View view;
		private List<String> imageList;
		private String delPath;
		
		public ThumbOnClickListener(ViewGroup parent, View view,List<String> imageList,String delPath){
			this.parent = parent;
			this.view = view;
			this.imageList = imageList;
			this.delPath = delPath;
		}
		@Override
		public void onClick(View arg0) {
			parent.removeView(view);
			// List.remove(Object) drops only the first entry equal to delPath.
			imageList.remove(delPath);
		}
		
	}
	
	/**
	 * The Runnable is posted to the current thread's looper, so it runs after the new thumbnail
	 * has been added. Thread.sleep(10) then blocks that thread briefly before the widths are read.
	 */
	private void scrollToEnd(final HorizontalScrollView hsv,final ViewGroup vp){
		new Handler().post(new Runnable() {      
		    public void run() {  
		        try {
					Thread.sleep(10);
					// The offset is the content width minus the visible width, clamped at 0. For
					// example, 900 px of thumbnails in a 720 px view scrolls to 180, while 500 px
					// stays at 0.
					int w = vp.getMeasuredWidth() - hsv.getWidth();
					if(w < 0) w = 0;
					hsv.scrollTo(w, 0); 
				} catch (Exception e) {
					e.printStackTrace();
				}  
		    }  
		});  
	}
}
