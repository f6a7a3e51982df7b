/*
 * An ImageView whose display is fully controlled by a PhotoViewAttacher through the image matrix.
 * Each way of setting a new image asks the attacher to refit the image and drop any zoom. Tap
 * callbacks are passed through to the attacher.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双击、双指缩放和拖动查看的图片控件
 */
public class PhotoView extends ImageView {
	private PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// MATRIX scale type is needed because the attacher positions the image only through
		// setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);
		// The attacher installs itself as this view's touch listener, so another
		// setOnTouchListener call would replace it.
		mAttacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时可能已调用，此时还没有mAttacher
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// The attacher is null if the parent constructor sets an image, as with the drawable
		// setter.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	/**
	 * 单击图片的回调
	 */
	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		// Passing null removes the tap listener, and single taps then go unhandled.
		mAttacher.setOnViewTapListener(listener);
	}
}
