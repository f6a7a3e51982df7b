/*
 * Shows a grid of MAttachment images loaded from their file paths through the shared image loader.
 * Tapping an image opens ImageActivity with the whole list as JSON, the tapped index, and the
 * access token and community id given to the constructor. MOnClickListener carries these values
 * for one cell.
 */
package com.solroria.view.question.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solroria.common.util.MAttachment;
import com.solroria.view.common.ui.ImageActivity;
import com.solroria.view.main.MBaseAdapter;
import com.google.gson.Gson;
import com.zenlevio.als.R;

import java.util.List;

public class PictureAdapter extends MBaseAdapter {

	private List<MAttachment> mPics;
	private String mAccessToken;
	private String mCommunityID;

	public PictureAdapter(Context context, String accessToken, String communityID, List<MAttachment> pics) {
		super(context);
		mPics = pics;
		mAccessToken = accessToken;
		mCommunityID = communityID;
	}

	@Override
	public int getCount() {
		return mPics.size();
	}

	@Override
	public Object getItem(int position) {
		return mPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_picture, null);
		}

		ImageView iv = (ImageView) convertView.findViewById(R.id.picture);
		
		MAttachment mAttachment = mPics.get(position);
		// The placeholder is set before loading so a reused cell does not show the previous image
		// while the new one loads.
		iv.setImageResource(R.drawable.picture_default);
		String url = mAttachment.getFilePath();
		imageLoader.displayImage(url, iv, defaultOptions);
		// A new listener on each bind fixes the position of the cell being bound.
		iv.setOnClickListener(new MOnClickListener(mContext, mAccessToken, mCommunityID, mPics, position));
		return convertView;
	}

	class MOnClickListener implements View.OnClickListener {

		private Context mContext;
		private List<MAttachment> mPics;
		private int mPosition;
		private Gson gson;
		private String mAccessToken;
		private String mCommunityID; 

		public MOnClickListener(Context context, String accessToken, String communityID, List<MAttachment> pics, int position) {
			mContext = context;
			mPics = pics;
			mPosition = position;
			gson = new Gson();
			mAccessToken = accessToken;
			mCommunityID = communityID;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, ImageActivity.class);
			// The whole list is sent, not just the tapped item, so ImageActivity receives every
			// picture plus the index to start from.
			intent.putExtra("pics", gson.toJson(mPics));
			intent.putExtra("position", mPosition);
			intent.putExtra("accessToken", mAccessToken);
			intent.putExtra("communityID", mCommunityID);
			// The context must be an Activity; any other context fails this cast with a
			// ClassCastException.
			Activity activity = (Activity) mContext;
			activity.startActivity(intent);
		}

	}
}
