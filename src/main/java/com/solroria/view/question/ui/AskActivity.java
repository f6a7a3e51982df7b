/*
 * Lets the user compose a message from text, images taken with the camera or picked from the
 * gallery, and an optional tag, and then sends it. Each picked image is shrunk into an upload
 * file, its path kept in imageList and shown as a thumbnail that can be removed; the chosen tag's
 * name is kept as the text of health_tag_tv and its id as the hint. On send, any images go first
 * through FileUploadService, and the returned file references are appended to the text by
 * generateQuestion. uploadQuestionText then inserts the question, raises a local per-tag count and
 * finishes with RESULT_OK.
 */
package com.solroria.view.question.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroria.common.config.TagConfiguration;
import com.solroria.view.common.multimage.ui.ImageFolerActivity;
import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.callback.IFileUploadCallback;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.services.FileUploadService;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.me.model.MUser;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.FileUtil;
import com.solroria.view.other.util.ImageUtil;
import com.solroria.view.other.util.SDCardUtil;
import com.solroria.view.other.util.ScreenUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.provider.MyQuestionTagLocalProvider;
import com.solroria.view.question.service.QuestionService;
import com.solroria.view.tag.ui.TagActivity;
import com.zenlevio.als.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发消息界面
 */
public class AskActivity extends BaseTopActivity {
	private static final String TAG = AskActivity.class.getSimpleName();
	private TextView comment_et;
	private HorizontalScrollView new_hsv;
	private LinearLayout new_attach_container;
	private ImageView new_capture_iv, new_pic_iv;
	/**
	 * Local paths of the shrunk images waiting to be uploaded, in the order they were added.
	 * ThumbOnClickListener removes entries from this same list.
	 */
	private List<String> imageList;
	/**
	 * The file the camera is told to write to. It is kept here because the NEW_ADD_CAPTURE result
	 * reads the photo back from this path, not from the returned Intent.
	 */
	private String imagePath;
	private QuestionService qsService;
	private LinearLayout health_tag_ll,health_blank_tag_ll;
	private ImageView del_iv;
	private TextView health_tag_tv;
	private MyQuestionTagLocalProvider localProvider;

	/**
	 * 载入Layout布局
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_ask);
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle("发消息");
		topbarView.setRightImage(R.drawable.btn_send);
		// Created here, before any click or activity result can touch it.
		imageList = new ArrayList<String>();

	}

	/**
	 * 控件初始化
	 */
	@Override
	protected void findView() {
		comment_et = (TextView) findViewById(R.id.comment_et);// 留言内容

		new_hsv = (HorizontalScrollView) findViewById(R.id.new_hsv);
		new_attach_container = (LinearLayout) findViewById(R.id.new_attach_container);
		new_capture_iv = (ImageView) findViewById(R.id.new_capture_iv);
		new_pic_iv = (ImageView) findViewById(R.id.new_pic_iv);
		
		health_tag_ll = (LinearLayout) findViewById(R.id.health_tag_ll);
		del_iv = (ImageView) findViewById(R.id.del_iv);
		health_tag_tv = (TextView) findViewById(R.id.health_tag_tv);
		health_blank_tag_ll = (LinearLayout) findViewById(R.id.health_blank_tag_ll);
		
		
		qsService = ServiceFactory.getQuestionService(mContext);
		localProvider = ProviderFactory.getMyQuestionTagLocalProvider(mContext);
	}

	/**
	 * 事件监听处理
	 */
	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
		new_capture_iv.setOnClickListener(this);
		new_pic_iv.setOnClickListener(this);
		del_iv.setOnClickListener(this);
		health_blank_tag_ll.setOnClickListener(this);
		health_tag_tv.setOnClickListener(this);
	}

	/**
	 * 事件监听
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.health_tag_tv:
		case R.id.health_blank_tag_ll:
			// The picked tag comes back in the REQUEST_TAG branch of onActivityResult, which
			// passes it to chgTag.
			Intent intent = new Intent();
			intent.setClass(AskActivity.this, TagActivity.class);
			startActivityForResult(intent, Constants.REQUEST_TAG);
			break;
		case R.id.del_iv:
			// The tag text is emptied. generateQuestion reads this text as the tag name, so no tag
			// is looked up or shown. The hint, which holds the tag id, is cleared as well.
			health_tag_tv.setText("");
			health_tag_tv.setHint("");
			health_tag_ll.setVisibility(View.GONE);
			health_blank_tag_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.new_capture_iv:
			openCapture();
			break;
		case R.id.new_pic_iv:
			openGallery();
			break;
		case R.id.topbar_right:
			// Empty text blocks sending, even when images are attached.
			String content = comment_et.getText().toString();
			if (null == content || "".equals(content)) {
				ToastUtil.showMessage(mContext, "请输入您要分享或提问的内容");
				return;
			}
			// The button is disabled so that a second tap can't start a second upload. The success
			// path finishes the activity, and every failure path turns sending back on through
			// topbarView.
			v.setEnabled(false);
			uploadQuestion();
			break;
		}
	}
	
	/** 上传问题,文本部分 */
	private void uploadQuestionText(MQuestion mq) {
		qsService.insertOneQuestion(mq,
				new DefaultDataCallbackHandler<Void, Void, MQuestion>() {
					@Override
					public void onSuccess(MQuestion result) {
						Log.i(TAG, "result success ");
						// Keeps a local use count per tag. For example, a stored count of 4 is
						// deleted and stored again as 5; a tag not stored yet is inserted with
						// count 1.
						if (result.getTagid() != null) {
							HealthGuide tag = ProviderFactory.getMyQuestionTagLocalProvider(
									mContext).getQuestionTagById(
									result.getTagid());
							if (tag != null) {// 有这个标签
								localProvider.deleteQuestionTagById(result.getTagid());
								localProvider.insertOneQuestionTag(
										result.getTagid(), tag.getCount() + 1);
							} else {// 没这个标签
								localProvider.insertOneQuestionTag(result.getTagid(),1);
							}
						}
						ToastUtil.showMessage(mContext, "分享成功！");
						
						// RESULT_OK lets the activity that started this one know that a question
						// was posted.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();

					}

					@Override
					public void onError(AppException e) {
						// 失败后允许重新发送
						topbarView.setRightClickEnable(true);
						super.onError(e);
					}
				});
	}

	/**
	 * 上传问题，文件部分
	 */
	private void uploadQuestion() {
		// 没有图片的情况
		if (null == imageList || imageList.size() == 0) {
			uploadQuestionText(generateQuestion(null));
			return;
		}
		// 如果有附件，先上传附件
		FileUploadService fileUploadService = new FileUploadService(mContext,
				R.string.upload_question_image);
		// The upload runs under the cached user token. On success, the result is cast to the list
		// of uploaded file references, which become img src values in the content.
		fileUploadService.uploadFile(CacheUserData.readToken(mContext),
				imageList, new IFileUploadCallback() {
					@Override
					public void onUploadError(Object result, Object req,
							boolean isLastStep) {
						// Each failure path broadcasts a "message" action of type message_send_fail
						// and enables sending again. The question text is not sent from any of them.
						Intent intent = new Intent();
						intent.setAction("message");
						intent.putExtra("msg", "有内容发送失败，已存至发送队列！");
						intent.putExtra("type", "message_send_fail");
						mContext.sendBroadcast(intent);
						topbarView.setRightClickEnable(true);
					}

					@Override
					public void onSuccess(Object result, boolean isLastStep) {
						@SuppressWarnings("unchecked")
						List<String> fileList = (List<String>) result;
						uploadQuestionText(generateQuestion(fileList));
					}

					@Override
					public void onNoNetwork(Object result, String req,
							boolean isLastStep) {
						Intent intent = new Intent();
						intent.setAction("message");
						intent.putExtra("msg", "有内容发送失败，已存至发送队列！");
						intent.putExtra("type", "message_send_fail");
						mContext.sendBroadcast(intent);
						topbarView.setRightClickEnable(true);
					}

					@Override
					public void onLocaleError(Object result, String req,
							boolean isLastStep) {
						Intent intent = new Intent();
						intent.setAction("message");
						intent.putExtra("msg", "有内容发送失败，已存至发送队列！");
						intent.putExtra("type", "message_send_fail");
						mContext.sendBroadcast(intent);
						topbarView.setRightClickEnable(true);
					}
				});
	}

	/**
	 * 产出一条问题消息对象
	 * 
	 * @param fileUrlList
	 */
	private MQuestion generateQuestion(List<String> fileUrlList) {
		// Builds the question from what the screen holds at call time, so it also picks up edits
		// made while images were uploading.
		MQuestion mq = new MQuestion();
		String content = comment_et.getText().toString();
		// 附件部分的内容
		if (fileUrlList != null && fileUrlList.size() != 0) {
			for (String t : fileUrlList) {
				content += "<img src=\"" + t + "\" class=\"image\">";
			}
		}
		Log.i(TAG, "content = " + content);
		mq.setContent(content);
		String userId = CacheUserData.readPersonID(mContext);
		mq.setUserId(userId);
		MUser user = new MUser();
		user.setId(userId);
		mq.setOwner(user);
		// 标签
		String tagtv = health_tag_tv.getText().toString();
		// The tag id is looked up from the shown tag name, not taken from the hint. After del_iv
		// has emptied the text, an empty name is passed.
		String tagid = TagConfiguration.getTagIdByName(mContext, tagtv);
		mq.setTagid(tagid);
		mq.setTagstr(tagtv);
		// 设备
		mq.setDevice(android.os.Build.MODEL);
		return mq;
	}

	/**
	 * 中间业务逻辑处理
	 */
	@Override
	protected void processLogic() {
		// A tag passed in by the caller is shown at once, except when its id is the string "3003".
		String tagid = getIntent().getStringExtra("tagid");
		String tagName = getIntent().getStringExtra("tagname");
		if (!"3003".equals(tagid)) {
			chgTag(tagid, tagName);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void openCapture() {
		// 相机拍照选择
		if (SDCardUtil.checkSDCardState() == false) {
			ToastUtil.showMessage(mContext, "SD卡不可用");
			return;
		}
		// No camera is opened once the list already holds Constants.IMAGE_COUNT images.
		if (imageList.size() == Constants.IMAGE_COUNT) {
			ToastUtil.showMessage(mContext, "最多可添加9张图片");
			return;
		}

		// EXTRA_OUTPUT makes the camera write the full photo to imagePath, which the result branch
		// then reads.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		File file = FileUtil.findUploadPicture(FileUtil.createPictureName());
		imagePath = file.getAbsolutePath();
		Uri u = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(intent, Constants.NEW_ADD_CAPTURE);
	}

	private void openGallery() {
		// 相册选择
		if (SDCardUtil.checkSDCardState() == false) {
			ToastUtil.showMessage(mContext, "SD卡不可用");
			return;
		}

		if (imageList.size() == Constants.IMAGE_COUNT) {
			ToastUtil.showMessage(mContext, "最多可添加9张图片");
			return;
		}
		Intent i = new Intent(mContext, ImageFolerActivity.class);
		// The count already chosen is passed along so the picker can take the limit into account.
		i.putExtra("haveSelectedCount", imageList.size());
		startActivityForResult(i, Constants.REQUEST_GALLERY);
	}

	/**
	 * 图片缩放并且显示
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			case Constants.NEW_ADD_CAPTURE:// 拍照
				if(StringUtil.isEmpty(imagePath)){
					ToastUtil.showMessage(mContext, "添加失败");
					return;
				}
				// If the camera wrote no file, for example because it was cancelled, nothing is
				// added and no message is shown.
				if(!new File(imagePath).exists()){
					return;
				}
				FileUtil.saveOpenPicture(imagePath);
				// The photo is shrunk in place, with source and target being the same path. It is
				// added only when this succeeds.
				boolean isok = ImageUtil.getSmallerImage(imagePath, imagePath);
				if (isok) {
					imageList.add(imagePath);
					showPic(imagePath);
				} else {
					ToastUtil.showMessage(mContext, "添加失败");
				}
				break;
			case Constants.REQUEST_GALLERY:// 图片集
				if (resultCode != RESULT_OK || data == null) {
					return;
				}
				ArrayList<String> listfile = data
						.getStringArrayListExtra("image_paths");
				// Each picked image is shrunk into a newly named upload file. The new path, not
				// the gallery path, is what gets listed and shown.
				for (int i = 0; i < listfile.size(); i++) {
					File tempFile = FileUtil
							.findUploadPicture(FileUtil.createPictureName());
					String path = listfile.get(i);
					ImageUtil.getSmallerImage(path, tempFile);
					imageList.add(tempFile.getAbsolutePath());
					showPic(tempFile.getAbsolutePath());
				}
				break;
			case Constants.REQUEST_TAG://选择疾病标签
				if(resultCode==RESULT_OK && data!=null){
					Bundle b = data.getExtras();
					String tagid =    b.getString("tagid");
					String tagname =b.getString("tagname");
					chgTag(tagid, tagname);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty name leaves the current tag and views as they are.
	 */
	private void chgTag(String tagid,String tagname){
		if(tagname!=null && ! "".equals(tagname)){
			health_blank_tag_ll.setVisibility(View.GONE);
			health_tag_ll.setVisibility(View.VISIBLE);
			health_tag_tv.setHint(tagid);
			health_tag_tv.setText(tagname);
			del_iv.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean showPic(String filepath) {
		// 设置平铺
		View view = View.inflate(mContext, R.layout.view_attach_thumb, null);
		ImageView iv = (ImageView) view.findViewById(R.id.attach_close);
		ImageView attach_thumb = (ImageView) view
				.findViewById(R.id.attach_thumb);
		attach_thumb.setVisibility(View.VISIBLE);
		attach_thumb.setImageBitmap(ImageUtil.centerSquareScaleBitmap(filepath,
				ScreenUtil.getScreenWidth(mContext),
				ScreenUtil.getScreenHeight(mContext), 170));
		new_attach_container.addView(view);
		// The listener is given this thumbnail's view and path, so the close icon removes exactly
		// this entry.
		iv.setOnClickListener(new ThumbOnClickListener(
				new_attach_container, view, imageList, filepath));
		scrollToEnd(new_hsv, new_attach_container);
		return true;
	}

	/**
	 * The scroll is posted to a Handler on the calling thread, so it runs after the current
	 * handling returns. The offset is the container's measured width minus the scroll view's
	 * width, kept at 0 or above: 900 - 720 gives 180, while 500 - 720 gives 0.
	 */
	private void scrollToEnd(final HorizontalScrollView hsv,
			final ViewGroup vp) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				try {
					Thread.sleep(10);
					int offset = vp.getMeasuredWidth() - hsv.getWidth();
					if (offset < 0) {
						offset = 0;
					}
					hsv.scrollTo(offset, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Removes one thumbnail from the strip and its path from the shared image list, so that image
	 * is no longer uploaded.
	 */
	public class ThumbOnClickListener implements View.OnClickListener {
		private ViewGroup parent;
		private View view;
		private List<String> imageList;
		private String delPath;

		public ThumbOnClickListener(ViewGroup p, View v, List<String> list,
				String delPath) {
			parent = p;
			view = v;
			imageList = list;
			this.delPath = delPath;
		}

		@Override
		public void onClick(View v) {
			parent.removeView(view);
			// List.remove(Object) drops only the first equal path.
			imageList.remove(delPath);
		}
	}

}
