/*
 * Binds a list of ImageGroup folders to grid cells, each showing the folder's first image as a
 * cover, the folder name and its image count. Cells are recycled through a ViewHolder kept in the
 * view tag, and covers load asynchronously through the shared Universal Image Loader instance with
 * in-memory caching and EXIF orientation applied.
 */
package com.solroria.view.common.multimage.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solroria.view.common.multimage.model.ImageGroup;
import com.zenlevio.als.R;

/**
 * 图片文件夹列表：封面、文件夹名、图片数
 */
public class ImageGroupAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private ArrayList<ImageGroup> mDatas;

	private DisplayImageOptions mOptions;

	public ImageGroupAdapter(Context context, ArrayList<ImageGroup> datas, GridView gridView) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one so getCount returns 0; a non-null list is kept by
		// reference, so changes the caller makes to it appear after notifyDataSetChanged.
		mDatas = datas == null ? new ArrayList<ImageGroup>() : datas;
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public ImageGroup getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a fresh cell; a recycled cell reuses the
		// holder stored in its tag, so every bind below must set all three views again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_group_item, parent, false);
			holder = new ViewHolder();
			holder.imageIv = (ImageView) convertView.findViewById(R.id.group_item_image_iv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.group_item_title_tv);
			holder.countTv = (TextView) convertView.findViewById(R.id.group_item_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageGroup group = getItem(position);
		holder.titleTv.setText(group.getDirName());
		holder.countTv.setText(mContext.getString(R.string.image_count, group.getImageCount()));
		ImageLoader.getInstance().displayImage("file://" + group.getFirstImgPath(), holder.imageIv, mOptions);
		return convertView;
	}

	static class ViewHolder {
		ImageView imageIv;
		TextView titleTv;
		TextView countTv;
	}
}
