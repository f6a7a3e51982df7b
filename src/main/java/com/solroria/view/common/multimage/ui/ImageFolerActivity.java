/*
 * Shows device images grouped by folder and returns the paths the user picks to the calling
 * activity. On creation it checks external storage and runs an ImageLoadTask, whose listener fills
 * the grid with ImageGroup entries. Tapping a group opens ImageListActivity for that folder. The
 * selection is stored through Util: the list screen saves it there, and this screen reads it back
 * for its send and preview labels and for its result. The list screen's result code decides
 * whether this screen sends, cancels or only refreshes counts, and onDestroy clears the stored
 * selection.
 */
package com.solroria.view.common.multimage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroria.view.common.multimage.adapter.ImageGroupAdapter;
import com.solroria.view.common.multimage.listener.OnTaskResultListener;
import com.solroria.view.common.multimage.model.ImageGroup;
import com.solroria.view.common.multimage.task.ImageLoadTask;
import com.solroria.view.common.multimage.util.SDcardUtil;
import com.solroria.view.common.multimage.util.TaskUtil;
import com.solroria.view.common.multimage.util.Util;
import com.solroria.view.common.multimage.widget.LoadingLayout;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

public class ImageFolerActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Intent extra key under which sendImage returns the chosen paths to the caller.
	 */
	public static final String IMAGE_PATHS = "image_paths";

	/**
	 * Request code for launching ImageListActivity. onActivityResult switches only on the result
	 * code, so this value is not checked there.
	 */
	public static final int REQUEST_CODE = 2;

	/**
	 * Denominator in the send label's count string, for example "5/9" when 3 images were already
	 * selected and 2 are stored.
	 */
	public static final int IMAGE_COUNT = 9;

	private LoadingLayout mLoadingLayout = null;

	private GridView mGroupImagesGv = null;


	private Button btnSend;

	private TextView tvPreview;

	private LinearLayout llReturn;

	private TextView tvCancel;


	/**
	 * Count of images chosen before this screen opened, read from the caller's intent (0 if
	 * absent). It is added to the stored selection in the labels and passed on to
	 * ImageListActivity.
	 */
	private int haveSelectedCount;


	private ImageGroupAdapter mGroupAdapter = null;

	/**
	 * Kept so that loadImages can skip starting a new load while this task is still running.
	 */
	private ImageLoadTask mLoadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		haveSelectedCount = getIntent().getIntExtra("haveSelectedCount", 0);
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_image_folder);



		initView();
		loadImages();
	}

	private void initView() {
		mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		mGroupImagesGv = (GridView) findViewById(R.id.images_gv);
		btnSend = (Button) findViewById(R.id.btn_send);
		tvPreview = (TextView) findViewById(R.id.tv_preview);
		llReturn = (LinearLayout) findViewById(R.id.ll_return);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		// Runs after the lookups above, because it writes to btnSend and tvPreview.
		showImageCount();
		tvCancel.setOnClickListener(this);
		llReturn.setOnClickListener(this);
		tvPreview.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		// Runs after showImageCount, so at creation the preview label shows the plain text even
		// when a count exists.
		tvPreview.setText(R.string.preview);
	}

	/**
	 * Sets both labels from the stored selection size plus haveSelectedCount. With 2 stored and 3
	 * earlier, the send argument is "5/9" and preview gets 2; with 0 and 0 both labels fall back
	 * to plain text.
	 */
	private void showImageCount() {
		ArrayList<String> lists = Util.getSeletedImages(this);
		int size = lists.size();
		if (haveSelectedCount + size > 0) {
			btnSend.setText(getString(R.string.send_1, (size + haveSelectedCount) + "/"
					+ IMAGE_COUNT));
			tvPreview.setText(getString(R.string.preview_1, size));
		} else {
			btnSend.setText(R.string.send);
			tvPreview.setText(R.string.preview);
		}
	}

	private void loadImages() {
		// Shows the loading state first. The no-storage branch replaces it with an empty message
		// and returns without loading.
		mLoadingLayout.showLoading(true);

		if (!SDcardUtil.hasExternalStorage()) {
			mLoadingLayout.showEmpty(getString(R.string.donot_has_sdcard));
			return;
		}

		// Creates a task when none exists or the last one is not RUNNING, so a call made while a
		// load is running does nothing.
		if (mLoadTask == null
				|| mLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
			mLoadTask = new ImageLoadTask(this, new OnTaskResultListener() {
				@Override
				public void onResult(boolean isSuccess, String msg,
						Object result) {
					// Hides the loading state on every outcome before choosing between the grid
					// and the failure message.
					mLoadingLayout.showLoading(false);
					// Only a successful ArrayList result is cast to ImageGroup entries. Anything
					// else, including null, shows the load-failed message.
					if (isSuccess && result != null
							&& result instanceof ArrayList<?>) {
						setImageAdapter((ArrayList<ImageGroup>) result);
					} else {
						mLoadingLayout.showFailed(getString(R.string.loaded_fail));
					}
				}
			});
			TaskUtil.execute(mLoadTask);
		}
	}

	/**
	 * Null or empty data shows the no-images message, but the adapter and click listener are still
	 * installed below.
	 */
	private void setImageAdapter(ArrayList<ImageGroup> datas) {
		if (datas == null || datas.size() == 0) {
			mLoadingLayout.showEmpty(getString(R.string.no_images));
		}
		mGroupAdapter = new ImageGroupAdapter(this, datas, mGroupImagesGv);

		mGroupImagesGv.setAdapter(mGroupAdapter);
		mGroupImagesGv.setOnItemClickListener(ImageFolerActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {

		// The tapped group supplies the folder name as the title and its image paths.
		// haveSelectedCount is passed on so the list screen can show the same running total.
		ImageGroup imageGroup = mGroupAdapter.getItem(position);
		if (imageGroup != null) {
			ArrayList<String> childList = imageGroup.getImages();
			Intent mIntent = new Intent(this, ImageListActivity.class);
			mIntent.putExtra(ImageListActivity.EXTRA_TITLE,
					imageGroup.getDirName());
			mIntent.putExtra("haveSelectedCount", haveSelectedCount);
			mIntent.putStringArrayListExtra(ImageListActivity.EXTRA_IMAGES_DATAS, childList);
			 // Opened for a result so that onActivityResult can react to how the list screen
			 // closed.
			 startActivityForResult(mIntent,REQUEST_CODE);
		}
	}

	@Override
	public void onBackPressed() {
		// A cancelled result tells the caller that no paths were chosen; the list screen's cancel
		// also ends up here.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK sends the stored selection, RESULT_CANCELED closes this screen too, and
		// RESULT_FIRST_USER, returned by the list screen's back, only refreshes the labels.
		switch (resultCode) {
		case RESULT_OK:
			ArrayList<String> pathList = Util.getSeletedImages(this);
			sendImage(pathList);
			break;
		case RESULT_CANCELED:
			onBackPressed();
			break;
		case RESULT_FIRST_USER:
			List<String> lists = Util.getSeletedImages(this);
			int size = lists.size();
			// Unlike showImageCount, this shows the counted text only when the stored selection is
			// non-empty. With 0 stored and 3 earlier, the plain texts appear.
			if (size > 0) {
				btnSend.setText(getString(R.string.send_1, (size + haveSelectedCount) + "/"
						+ IMAGE_COUNT));
				tvPreview.setText(getString(R.string.preview_1, size));
			} else {
				btnSend.setText(R.string.send);
				tvPreview.setText(R.string.preview);
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_preview:
			List<String> lists = Util.getSeletedImages(this);
			lists.size();
			break;
		case R.id.btn_send:
			ArrayList<String> pathList = Util.getSeletedImages(this);
			sendImage(pathList);
			break;
		case R.id.ll_return:
		// Both the return area and the cancel text cancel the whole picker through onBackPressed.
		case R.id.tv_cancel:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the selection stored through Util when this screen is destroyed, after any result
		// has already been set.
		Util.clearSelectedImages(this);
		super.onDestroy();
	}

	private void sendImage(ArrayList<String> pathList) {
		// Only a non-empty list is returned with RESULT_OK. A null or empty list keeps the screen
		// open and shows a toast.
		if (pathList != null && pathList.size() > 0) {
			Intent data = new Intent();
			data.putStringArrayListExtra(IMAGE_PATHS, pathList);
			setResult(RESULT_OK, data);
			finish();
		} else {
			ToastUtil.showMessage(ImageFolerActivity.this, "还没有添加任何图片");
		}
	}

}
