/*
 * Shows one folder's images in a grid, lets the user select them and reports back to
 * ImageFolerActivity through result codes. The title and image paths arrive as intent extras.
 * ImageListAdapter tracks the selection and calls onImageSeleted, so the labels follow its count
 * plus haveSelectedCount. Before returning, back and send save the adapter's selection through
 * Util, which the folder screen then reads. RESULT_OK means send, RESULT_FIRST_USER means back
 * with the selection kept, and RESULT_CANCELED abandons the picker.
 */
package com.solroria.view.common.multimage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroria.view.common.multimage.adapter.ImageListAdapter;
import com.solroria.view.common.multimage.listener.OnImageSelectedListener;
import com.solroria.view.common.multimage.util.Util;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

public class ImageListActivity extends Activity implements
		OnImageSelectedListener, View.OnClickListener {

	/**
	 * Key for the folder's image path list; without this extra no adapter is created.
	 */
	public static final String EXTRA_IMAGES_DATAS = "extra_images";

	public static final String EXTRA_TITLE = "extra_title";


	private GridView mImagesGv = null;

	private Button btnSend;

	private TextView tvPreview;

	private LinearLayout llReturn;

	private TextView tvCancel;

	/**
	 * Starts empty and is replaced by the intent's list when present. onActivityResult copies it
	 * to refresh the adapter.
	 */
	private ArrayList<String> mImages = new ArrayList<String>();

	private ImageListAdapter mImageAdapter = null;

	private TextView tvTitle;

	private String title;

	/**
	 * Images chosen before the picker opened, passed on by ImageFolerActivity and added to every
	 * count shown here.
	 */
	private int haveSelectedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_image_list);
		haveSelectedCount = getIntent().getIntExtra("haveSelectedCount", 0);

		// Views must be found before the title and adapter are set below.
		initView();

		title = getIntent().getStringExtra(EXTRA_TITLE);
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		if (getIntent().hasExtra(EXTRA_IMAGES_DATAS)) {
			mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES_DATAS);
			setAdapter(mImages);
		}
		showImageCount();
	}

	private void initView() {
		mImagesGv = (GridView) findViewById(R.id.images_gv);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		btnSend = (Button) findViewById(R.id.btn_send);
		tvPreview = (TextView) findViewById(R.id.tv_preview);
		llReturn = (LinearLayout) findViewById(R.id.ll_return);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);

		tvCancel.setOnClickListener(this);
		llReturn.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		tvPreview.setOnClickListener(this);
	}


	/**
	 * The adapter receives the grid and haveSelectedCount, and reports selection changes back to
	 * this activity.
	 */
	private void setAdapter(ArrayList<String> datas) {
		mImageAdapter = new ImageListAdapter(ImageListActivity.this, datas,
				mImagesGv, haveSelectedCount);
		mImagesGv.setAdapter(mImageAdapter);
		mImageAdapter.setImageSelectedListener(ImageListActivity.this);
	}


	@Override
	public void onBackPressed() {
		// Saves the current selection before leaving so that ImageFolerActivity can read it; with
		// no adapter, nothing is saved.
		if (mImageAdapter != null) {
			Util.saveSelectedImags(ImageListActivity.this,
					mImageAdapter.getSelectedImgs());
		}
		// RESULT_FIRST_USER tells ImageFolerActivity to refresh its labels and stay open.
		setResult(ImageFolerActivity.RESULT_FIRST_USER);
		super.onBackPressed();
	}

	@Override
	public void onImageSeleted(String path, boolean isSelected) {
		// Counts the adapter's whole selection and ignores path and isSelected. For example, 2
		// selected with 3 earlier gives "5/9".
		List<String> lists = mImageAdapter.getSelectedImgs();
		int size = lists.size();
		if (size > 0) {
			btnSend.setText(getString(R.string.send_1, (size + haveSelectedCount) + "/"
					+ ImageFolerActivity.IMAGE_COUNT));
			tvPreview.setText(getString(R.string.preview_1, size));
		} else {
			btnSend.setText(R.string.send);
			tvPreview.setText(R.string.preview);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_preview:
			mImageAdapter.getSelectedImgs();
			break;
		case R.id.btn_send:
			if (mImageAdapter != null) {
				// Saves before returning RESULT_OK, because ImageFolerActivity builds its result
				// from the stored selection.
				Util.saveSelectedImags(ImageListActivity.this,
						mImageAdapter.getSelectedImgs());
			}
			setResult(ImageFolerActivity.RESULT_OK);
			finish();
			break;
		case R.id.ll_return:
			onBackPressed();
			break;
		case R.id.tv_cancel:
			// Cancel skips saving and returns RESULT_CANCELED, which makes ImageFolerActivity
			// close as well.
			setResult(ImageFolerActivity.RESULT_CANCELED);
			finish();
			break;
		}
	}

	/**
	 * Uses the same label rule as ImageFolerActivity, reading the selection stored through Util
	 * rather than the adapter's.
	 */
	private void showImageCount() {
		ArrayList<String> lists = Util.getSeletedImages(ImageListActivity.this);
		int size = lists.size();
		if (haveSelectedCount + size > 0) {
			btnSend.setText(getString(R.string.send_1, (size + haveSelectedCount) + "/"
					+ ImageFolerActivity.IMAGE_COUNT));
			tvPreview.setText(getString(R.string.preview_1, size));
		} else {
			btnSend.setText(R.string.send);
			tvPreview.setText(R.string.preview);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OK and CANCELED are passed up and this screen closes; RESULT_FIRST_USER refreshes the
		// counts and the grid.
		switch (resultCode) {
		case ImageFolerActivity.RESULT_OK:
			setResult(ImageFolerActivity.RESULT_OK);
			finish();
			break;
		case ImageFolerActivity.RESULT_CANCELED:
			setResult(ImageFolerActivity.RESULT_CANCELED);
			finish();
			break;
		case ImageFolerActivity.RESULT_FIRST_USER:
			showImageCount();
			// Gives the adapter a new copy of mImages rather than the field itself.
			ArrayList<String> newImages = new ArrayList<String>(mImages);
			mImageAdapter
					.refreshListAdapter(ImageListActivity.this, newImages);
			break;
		}
	}

}
