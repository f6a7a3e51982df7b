/*
 * Queries the media store on a background thread for JPEG and PNG images, newest modified first,
 * and groups existing files by parent folder into ImageGroup objects. The list, or null with the
 * exception's message on failure, reaches the listener on the UI thread in onPostExecute.
 */
package com.solroria.view.common.multimage.task;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.solroria.view.common.multimage.listener.OnTaskResultListener;
import com.solroria.view.common.multimage.model.ImageGroup;

/**
 * 从媒体库读出手机上的图片，按所在文件夹分组（最新的在前）
 */
public class ImageLoadTask extends AsyncTask<Void, Void, ArrayList<ImageGroup>> {

	private Context mContext;

	private OnTaskResultListener mListener;

	private String mMessage;

	public ImageLoadTask(Context context, OnTaskResultListener listener) {
		mContext = context.getApplicationContext();
		mListener = listener;
	}

	@Override
	protected ArrayList<ImageGroup> doInBackground(Void... params) {
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA },
					MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
					new String[] { "image/jpeg", "image/png" },
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			// LinkedHashMap keeps folders in order of first appearance; since rows come newest
			// first, each group's place follows its newest image, which also becomes its cover.
			Map<String, ImageGroup> groups = new LinkedHashMap<String, ImageGroup>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (path == null) {
						continue;
					}
					File file = new File(path);
					if (!file.exists()) {
						continue;
					}
					File parent = file.getParentFile();
					// Keyed by absolute folder path, so two folders with the same name in
					// different places stay apart while each shows only its short name.
					String dir = parent == null ? "" : parent.getAbsolutePath();
					ImageGroup group = groups.get(dir);
					if (group == null) {
						group = new ImageGroup(parent == null ? "" : parent.getName());
						groups.put(dir, group);
					}
					group.addImage(path);
				}
			}
			return new ArrayList<ImageGroup>(groups.values());
		} catch (Exception e) {
			// Any failure yields null, which onPostExecute reports as success false; the finally
			// block closes the cursor on both paths.
			mMessage = e.getMessage();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	protected void onPostExecute(ArrayList<ImageGroup> result) {
		if (mListener != null) {
			mListener.onResult(result != null, mMessage, result);
		}
	}
}
