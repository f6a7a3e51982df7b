/*
 * Shows one folder's images as grid cells with checkboxes and toggles each image in or out of a
 * selection list when its cell or checkbox is tapped. The selection is read through
 * Util.getSeletedImages at construction and on refreshListAdapter; adds past maxCount are refused
 * with a toast, and each accepted change goes to the optional OnImageSelectedListener.
 */
package com.solroria.view.common.multimage.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solroria.view.common.multimage.listener.OnImageSelectedListener;
import com.solroria.view.common.multimage.ui.ImageFolerActivity;
import com.solroria.view.common.multimage.util.Util;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.R;

/**
 * 一个文件夹中的图片，点击选中或取消。
 * 已选择的列表从保存的选择开始，因此包含在其他文件夹中选的图片。
 */
public class ImageListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private ArrayList<String> mDatas;

	private ArrayList<String> mSelectedImgs;

	private int maxCount;

	private OnImageSelectedListener mListener;

	private DisplayImageOptions mOptions;

	public ImageListAdapter(Context context, ArrayList<String> datas, GridView gridView, int haveSelectedCount) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas == null ? new ArrayList<String>() : datas;
		mSelectedImgs = Util.getSeletedImages(context);
		// Room left for this pass: a limit of 9 with haveSelectedCount 3 gives maxCount 6, and
		// toggle then refuses any add once mSelectedImgs holds 6 paths.
		maxCount = ImageFolerActivity.IMAGE_COUNT - haveSelectedCount;
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).build();
	}

	public void setImageSelectedListener(OnImageSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes alter what the checkboxes show on
	 * the next bind.
	 */
	public ArrayList<String> getSelectedImgs() {
		return mSelectedImgs;
	}

	/**
	 * 按保存的选择和新的数据刷新
	 */
	public void refreshListAdapter(Context context, ArrayList<String> datas) {
		mDatas = datas == null ? new ArrayList<String>() : datas;
		// Replaces the in-memory selection with a fresh read, so checked states follow whatever
		// Util.getSeletedImages now returns.
		mSelectedImgs = Util.getSeletedImages(context);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public String getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_list_item, parent, false);
			holder = new ViewHolder();
			holder.imageIv = (ImageView) convertView.findViewById(R.id.list_item_iv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.list_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String path = getItem(position);
		final CheckBox checkBox = holder.checkBox;
		// Set on every bind because a recycled cell still carries the previous path's checked
		// state.
		checkBox.setChecked(mSelectedImgs.contains(path));
		ImageLoader.getInstance().displayImage("file://" + path, holder.imageIv, mOptions);
		// A new listener is made on each bind so it captures this cell's current path; tapping the
		// cell or the checkbox has the same effect.
		View.OnClickListener toggle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(path, checkBox);
			}
		};
		convertView.setOnClickListener(toggle);
		checkBox.setOnClickListener(toggle);
		return convertView;
	}

	private void toggle(String path, CheckBox checkBox) {
		boolean selected;
		if (mSelectedImgs.contains(path)) {
			mSelectedImgs.remove(path);
			selected = false;
		} else if (mSelectedImgs.size() >= maxCount) {
			// A tap on the CheckBox has already flipped it to checked, so it is set back; a
			// refused add makes no listener call.
			checkBox.setChecked(false);
			ToastUtil.showMessage(mContext, mContext.getString(R.string.tips_overtop_pic_count,
					ImageFolerActivity.IMAGE_COUNT));
			return;
		} else {
			mSelectedImgs.add(path);
			selected = true;
		}
		checkBox.setChecked(selected);
		if (mListener != null) {
			mListener.onImageSeleted(path, selected);
		}
	}

	static class ViewHolder {
		ImageView imageIv;
		CheckBox checkBox;
	}
}
