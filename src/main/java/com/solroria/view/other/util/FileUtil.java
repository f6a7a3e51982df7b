package com.solroria.view.other.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.solroria.view.other.BaseConfiguration;

/**
 * 应用目录与文件读写
 */
public class FileUtil {

	private static final String TAG = "FileUtil";

	/** 公开目录（存储卡上，用户可见）的默认名称 */
	private static final String DEFAULT_OPEN_FOLDER = "dajia";

	/** 应用目录的默认名称 */
	private static final String DEFAULT_APP_FOLDER = "als";

	/** 上传图片的子目录 */
	private static final String UPLOAD_FOLDER = "upload";

	private static File appFolder;

	private static Context appContext;

	/**
	 * 启动时建立应用目录：有存储卡时在存储卡上，否则在应用私有目录
	 */
	public static void initAppFolder(Context context) {
		appContext = context.getApplicationContext();
		appFolder = null;
		File folder = getAppFolder();
		new File(folder, UPLOAD_FOLDER).mkdirs();
		File open = getOpenFolder();
		if (open != null) {
			open.mkdirs();
		}
	}

	private static File getAppFolder() {
		if (appFolder == null) {
			String name = BaseConfiguration.getAppFolderName();
			if (StringUtil.isBlank(name)) {
				name = DEFAULT_APP_FOLDER;
			}
			if (SDCardUtil.checkSDCardState()) {
				appFolder = new File(SDCardUtil.getCardFile(), name);
			} else if (appContext != null) {
				appFolder = new File(appContext.getFilesDir(), name);
			} else {
				appFolder = new File(System.getProperty("java.io.tmpdir"), name);
			}
			appFolder.mkdirs();
		}
		return appFolder;
	}

	/**
	 * 存储卡上的公开目录；没有存储卡时为null
	 */
	private static File getOpenFolder() {
		if (!SDCardUtil.checkSDCardState()) {
			return null;
		}
		String name = BaseConfiguration.getAppOpenFolderName();
		if (StringUtil.isBlank(name)) {
			name = DEFAULT_OPEN_FOLDER;
		}
		return new File(SDCardUtil.getCardFile(), name);
	}

	/**
	 * 生成不重复的图片文件名
	 */
	public static String createPictureName() {
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 公开目录下的文件；没有存储卡时返回null
	 */
	public static File findOpenFile(String name) {
		File folder = getOpenFolder();
		if (folder == null) {
			return null;
		}
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		return new File(folder, name);
	}

	/**
	 * 上传用的临时图片文件
	 */
	public static File findUploadPicture(String name) {
		File folder = new File(getAppFolder(), UPLOAD_FOLDER);
		folder.mkdirs();
		return new File(folder, name);
	}

	/**
	 * 把拍好的照片复制到公开目录，并通知图库
	 */
	public static boolean saveOpenPicture(String path) {
		File src = new File(path);
		File dest = findOpenFile(src.getName());
		if (dest == null || !src.exists()) {
			return false;
		}
		if (dest.getAbsolutePath().equals(src.getAbsolutePath())) {
			return true;
		}
		try {
			copy(new FileInputStream(src), new FileOutputStream(dest));
		} catch (IOException e) {
			Log.e(TAG, "saveOpenPicture", e);
			return false;
		}
		if (appContext != null) {
			appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
		}
		return true;
	}

	public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
		return saveBitmapToFile(bitmap, file, 100);
	}

	static boolean saveBitmapToFile(Bitmap bitmap, File file, int quality) {
		if (bitmap == null || file == null) {
			return false;
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			Log.e(TAG, "saveBitmapToFile", e);
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * 读出文件的全部内容；读不到时返回null
	 */
	public static byte[] getBytesFromFile(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(new FileInputStream(file), out);
		} catch (IOException e) {
			Log.e(TAG, "getBytesFromFile", e);
			return null;
		}
		return out.toByteArray();
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			close(in);
			close(out);
		}
	}

	static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
