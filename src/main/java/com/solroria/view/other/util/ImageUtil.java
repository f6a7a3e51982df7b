package com.solroria.view.other.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.solroria.common.util.Tools;

/**
 * 图片处理
 */
public class ImageUtil {

	private static final String TAG = "ImageUtil";

	/** 压缩后图片的最长边 */
	private static final int MAX_SIDE = 1024;

	/** 压缩质量 */
	private static final int QUALITY = 80;

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		byte[] result = Tools.bitmap2Bytes(bmp);
		if (needRecycle) {
			bmp.recycle();
		}
		return result;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Tools.drawable2Bitmap(drawable);
		if (bitmap == null && drawable != null) {
			int w = Math.max(1, drawable.getIntrinsicWidth());
			int h = Math.max(1, drawable.getIntrinsicHeight());
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * 把图片保存到文件
	 */
	public static boolean drawableToFile(Drawable drawable, File file) {
		Bitmap bitmap = drawableToBitmap(drawable);
		if (bitmap == null) {
			return false;
		}
		return FileUtil.saveBitmapToFile(bitmap, file, QUALITY);
	}

	/**
	 * 把图片缩小（最长边不超过MAX_SIDE）并压缩保存到dest，src与dest可以相同
	 */
	public static boolean getSmallerImage(String src, String dest) {
		return getSmallerImage(src, new File(dest));
	}

	public static boolean getSmallerImage(String src, File dest) {
		Bitmap bitmap = decodeSampled(src, MAX_SIDE, MAX_SIDE);
		if (bitmap == null) {
			return false;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (Math.max(w, h) > MAX_SIDE) {
			float scale = (float) MAX_SIDE / Math.max(w, h);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		boolean ok = FileUtil.saveBitmapToFile(bitmap, dest, QUALITY);
		bitmap.recycle();
		return ok;
	}

	/**
	 * 取图片中间的正方形并缩放成edge×edge的缩略图
	 */
	public static Bitmap centerSquareScaleBitmap(String path, int screenWidth, int screenHeight, int edge) {
		Bitmap bitmap = decodeSampled(path, screenWidth, screenHeight);
		if (bitmap == null || edge <= 0) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
		Bitmap result = Bitmap.createScaledBitmap(square, edge, edge, true);
		if (square != bitmap) {
			bitmap.recycle();
		}
		if (result != square) {
			square.recycle();
		}
		return result;
	}

	/**
	 * 按目标大小取样读入图片
	 */
	private static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		if (StringUtil.isBlank(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return decode(path, options);
	}

	/**
	 * 从文件流读入图片；读不到时返回null
	 */
	private static Bitmap decode(String path, BitmapFactory.Options options) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			Log.e(TAG, "decode", e);
			return null;
		} finally {
			FileUtil.close(in);
		}
	}
}
