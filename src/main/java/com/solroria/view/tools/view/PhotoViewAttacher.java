/*
 * Adds pinch zoom, drag, fling and tap handling to an ImageView by building its image matrix.
 * mBaseMatrix fits the drawable centered in the view, and mSuppMatrix holds the user's zoom and
 * pan; the displayed matrix is base then supp. onTouch feeds each event to ScaleDragDetector,
 * which calls back onScale, onDrag and onFling, and then to a platform GestureDetector for single
 * and double taps. Changes from scale and drag go through checkMatrixBounds, which centers or
 * clamps the image before the matrix is applied, while fling frames are applied directly. The
 * ImageView is held weakly and each entry point returns early once it is gone, and layout changes
 * refit the base matrix.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

import java.lang.ref.WeakReference;

/**
 * 为ImageView加上缩放、拖动、惯性滚动和单击/双击处理，图片通过Matrix显示
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Scales are read from mSuppMatrix alone, so 1.0 means the fitted size set by the base matrix.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;
	private static final int ZOOM_DURATION = 200;

	/**
	 * Which horizontal image edges are in view. checkMatrixBounds sets this and onDrag uses it to
	 * hand horizontal drags to the parent.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private final WeakReference<ImageView> mImageView;
	private final GestureDetector mScaleDragDetector;
	private final android.view.GestureDetector mTapDetector;
	private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

	/** 图片适应控件的基础矩阵 **/
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 **/
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Reused output of getDrawMatrix; each call overwrites it.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * Reused by getDisplayRect, so a returned rect is only valid until the next call.
	 */
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];

	private OnViewTapListener mViewTapListener;
	private FlingRunnable mCurrentFlingRunnable;
	/**
	 * Starts as BOTH, so the parent can intercept drags before the first bounds check.
	 */
	private int mScrollEdge = EDGE_BOTH;
	/**
	 * Last seen view bounds. Starting at 0 means the first layout with a real size refits the
	 * image.
	 */
	private int mIvTop, mIvRight, mIvBottom, mIvLeft;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = new WeakReference<ImageView>(imageView);
		// Takes over the view's single touch listener slot.
		imageView.setOnTouchListener(this);
		ViewTreeObserver observer = imageView.getViewTreeObserver();
		if (observer != null) {
			observer.addOnGlobalLayoutListener(this);
		}
		Context context = imageView.getContext();
		// Receives scale, drag and fling callbacks through this object's listener methods.
		mScaleDragDetector = new ScaleDragDetector(context);
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(context,
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						ImageView iv = getImageView();
						if (iv != null && mViewTapListener != null) {
							mViewTapListener.onViewTap(iv, e.getX(), e.getY());
							return true;
						}
						return false;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// 双击依次放大到中等、最大，再回到原始大小
						float scale = getScale();
						// Steps through the scale levels: below 1.75 goes to 1.75, below 3.0 goes
						// to 3.0, otherwise back to 1.0. Example: at 2.0, a double tap zooms to
						// 3.0 around the tap point.
						float x = e.getX();
						float y = e.getY();
						if (scale < MID_SCALE) {
							zoomTo(MID_SCALE, x, y);
						} else if (scale < MAX_SCALE) {
							zoomTo(MAX_SCALE, x, y);
						} else {
							zoomTo(MIN_SCALE, x, y);
						}
						return true;
					}
				});
		// The view may still have zero size here, which leaves the base matrix as identity until
		// onGlobalLayout refits it.
		update();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	/**
	 * 图片更换后重新计算基础矩阵并还原缩放
	 */
	public void update() {
		// Refits and clears zoom. It does nothing if the view has already been released.
		ImageView iv = getImageView();
		if (iv != null) {
			updateBaseMatrix(iv.getDrawable());
			resetMatrix();
		}
	}

	@Override
	public void onGlobalLayout() {
		ImageView iv = getImageView();
		if (iv == null) {
			return;
		}
		int top = iv.getTop();
		int right = iv.getRight();
		int bottom = iv.getBottom();
		int left = iv.getLeft();
		// 控件大小变化时重新适应
		if (top != mIvTop || bottom != mIvBottom || left != mIvLeft || right != mIvRight) {
			// The refit also resets mSuppMatrix, so a size change discards the user's zoom and
			// pan.
			updateBaseMatrix(iv.getDrawable());
			mIvTop = top;
			mIvRight = right;
			mIvBottom = bottom;
			mIvLeft = left;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean handled = false;
		ImageView iv = getImageView();
		// With no drawable there is nothing to transform, so the event is left to the view.
		if (iv == null || iv.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 先由图片处理触摸，拖到边缘时再交还给父控件
			if (parent != null) {
				// Stops parents such as a pager from taking the gesture. onDrag gives it back when
				// an edge is reached.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// A new touch stops any running fling so the finger takes over.
			cancelFling();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 缩小到小于原始大小时弹回
			if (getScale() < MIN_SCALE) {
				// Animates back to 1.0 around the image center when a pinch left it smaller than
				// the fitted size.
				RectF rect = getDisplayRect();
				if (rect != null) {
					v.post(new AnimatedZoomRunnable(getScale(), MIN_SCALE, rect.centerX(), rect.centerY()));
					handled = true;
				}
			}
			break;
		}
		// Every event reaches both detectors, so a gesture can count as a drag and a tap at once.
		if (mScaleDragDetector.onTouchEvent(ev)) {
			handled = true;
		}
		if (mTapDetector.onTouchEvent(ev)) {
			handled = true;
		}
		return handled;
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// Zooming in is allowed only while below 3.0, and zooming out always. The check comes
		// before scaling, so one step can pass 3.0 (2.9 × 1.2 = 3.48). Going below 1.0 is restored
		// on release.
		if (getScale() < MAX_SCALE || scaleFactor < 1f) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	@Override
	public void onDrag(float dx, float dy) {
		// Drags are ignored during a pinch, so finger movement there only zooms.
		if (mScaleDragDetector.isScaling()) {
			return;
		}
		ImageView iv = getImageView();
		if (iv == null) {
			return;
		}
		// The translation is followed by a bounds check, which can undo any part that would show
		// empty space.
		mSuppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		// 已到图片左右边缘时让父控件(如ViewPager)接手，便于翻页
		ViewParent parent = iv.getParent();
		if (parent != null) {
			// The image is narrower than the view, or the drag pulls away from an edge already in
			// view; the parent may then intercept, for example to change page. dx of at least 1 px
			// toward that edge is required.
			if (mScrollEdge == EDGE_BOTH || (mScrollEdge == EDGE_LEFT && dx >= 1f)
					|| (mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		ImageView iv = getImageView();
		if (iv == null) {
			return;
		}
		// Each fling gets a fresh runnable, and cancelFling stops the one stored here.
		mCurrentFlingRunnable = new FlingRunnable(iv.getContext());
		// The velocities arrive already negated by the detector, matching the runnable's
		// coordinates.
		mCurrentFlingRunnable.fling(getImageViewWidth(iv), getImageViewHeight(iv), (int) velocityX, (int) velocityY);
		iv.post(mCurrentFlingRunnable);
	}

	private ImageView getImageView() {
		return mImageView.get();
	}

	/**
	 * Scale of the user matrix as the length of its first column. Example: scaleX 2 and skewY 0
	 * give 2.
	 */
	private float getScale() {
		float scaleX = getValue(mSuppMatrix, Matrix.MSCALE_X);
		float skewY = getValue(mSuppMatrix, Matrix.MSKEW_Y);
		return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
	}

	/**
	 * Copies all nine values into the shared array and returns one of them.
	 */
	private float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	/**
	 * Animates from the current scale toward the target around the focal point, starting on the
	 * view's next message pass.
	 */
	private void zoomTo(float scale, float focalX, float focalY) {
		ImageView iv = getImageView();
		if (iv != null) {
			iv.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
		}
	}

	private void cancelFling() {
		if (mCurrentFlingRunnable != null) {
			mCurrentFlingRunnable.cancelFling();
			mCurrentFlingRunnable = null;
		}
	}

	/**
	 * postConcat applies the user matrix after the base fit, so scale and pan work in view pixels.
	 */
	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/**
	 * Corrects the bounds first, which may shift mSuppMatrix without pushing it to the view, and
	 * then measures.
	 */
	private RectF getDisplayRect() {
		checkMatrixBounds();
		return getDisplayRect(getDrawMatrix());
	}

	/**
	 * Maps the drawable's intrinsic bounds through the matrix. It returns null without a view or
	 * drawable.
	 */
	private RectF getDisplayRect(Matrix matrix) {
		ImageView iv = getImageView();
		if (iv != null) {
			Drawable d = iv.getDrawable();
			if (d != null) {
				mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				matrix.mapRect(mDisplayRect);
				return mDisplayRect;
			}
		}
		return null;
	}

	/**
	 * Clears the user's zoom and pan, shows the plain fitted image, then runs a bounds check.
	 */
	private void resetMatrix() {
		mSuppMatrix.reset();
		setImageViewMatrix(getDrawMatrix());
		checkMatrixBounds();
	}

	/**
	 * The matrix is pushed to the view only when the bounds check could run.
	 */
	private void checkAndDisplayMatrix() {
		if (checkMatrixBounds()) {
			setImageViewMatrix(getDrawMatrix());
		}
	}

	private void setImageViewMatrix(Matrix matrix) {
		ImageView iv = getImageView();
		if (iv != null) {
			iv.setImageMatrix(matrix);
		}
	}

	/**
	 * 图片小于控件时居中，大于控件时不留空白
	 */
	private boolean checkMatrixBounds() {
		ImageView iv = getImageView();
		if (iv == null) {
			return false;
		}
		// Per axis: an image no larger than the view is centered; a larger one is shifted so no
		// gap shows at either edge. Example: view 1000 high, image 600 high with top 50 gives
		// deltaY = 200 - 50 = 150.
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return false;
		}
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0, deltaY = 0;

		int viewHeight = getImageViewHeight(iv);
		if (height <= viewHeight) {
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		int viewWidth = getImageViewWidth(iv);
		// The horizontal case also records which edges are visible. Example: image 2000 wide with
		// left 30 shifts by -30 and sets EDGE_LEFT.
		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
			mScrollEdge = EDGE_BOTH;
		} else if (rect.left > 0) {
			mScrollEdge = EDGE_LEFT;
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			mScrollEdge = EDGE_RIGHT;
		} else {
			mScrollEdge = EDGE_NONE;
		}
		// The correction goes into the user matrix, so it persists into later gestures.
		mSuppMatrix.postTranslate(deltaX, deltaY);
		return true;
	}

	/**
	 * 计算让图片居中完整显示的基础矩阵
	 */
	private void updateBaseMatrix(Drawable d) {
		ImageView iv = getImageView();
		if (iv == null || d == null) {
			return;
		}
		float viewWidth = getImageViewWidth(iv);
		float viewHeight = getImageViewHeight(iv);
		int drawableWidth = d.getIntrinsicWidth();
		int drawableHeight = d.getIntrinsicHeight();
		// The reset comes before the size check, so a zero-size view or drawable leaves an
		// identity base.
		mBaseMatrix.reset();
		if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		// CENTER scales evenly to fit the whole image and centers it. Example: 2000x1000 into
		// 1000x1000 gives scale 0.5, showing 1000x500 with 250 px above and below.
		mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		// Refitting also drops the user's zoom and pan.
		resetMatrix();
	}

	/**
	 * Space inside the padding, used for fitting, bounds checks and fling ranges.
	 */
	private int getImageViewWidth(ImageView iv) {
		return iv.getWidth() - iv.getPaddingLeft() - iv.getPaddingRight();
	}

	private int getImageViewHeight(ImageView iv) {
		return iv.getHeight() - iv.getPaddingTop() - iv.getPaddingBottom();
	}

	/**
	 * 单击图片的回调
	 */
	public interface OnViewTapListener {
		/**
		 * x and y come from the tap event, in the view's own coordinates.
		 */
		void onViewTap(View view, float x, float y);
	}

	/**
	 * 动画缩放到目标比例
	 */
	private class AnimatedZoomRunnable implements Runnable {
		private final float mFocalX, mFocalY;
		private final long mStartTime;
		private final float mZoomStart, mZoomEnd;

		AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
			mFocalX = focalX;
			mFocalY = focalY;
			// The timer starts at construction, so any wait before the first run counts toward the
			// 200 ms.
			mStartTime = System.currentTimeMillis();
			mZoomStart = currentZoom;
			mZoomEnd = targetZoom;
		}

		@Override
		public void run() {
			ImageView iv = getImageView();
			if (iv == null) {
				return;
			}
			// Example: 100 ms in gives t = 0.5, which stays 0.5 after interpolation. Zooming 1.0
			// to 1.75 then targets 1.375.
			float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
			t = mInterpolator.getInterpolation(t);
			float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
			float current = getScale();
			// Scaling by target/current lands each frame on the absolute target, whatever earlier
			// frames did. A zero current scale skips this to avoid dividing by zero.
			if (current > 0) {
				float deltaScale = scale / current;
				mSuppMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
				checkAndDisplayMatrix();
			}
			// The last run uses t = 1, landing exactly on the end scale, and stops reposting.
			if (t < 1f) {
				iv.postOnAnimation(this);
			}
		}
	}

	/**
	 * 松手后的惯性滚动
	 */
	private class FlingRunnable implements Runnable {
		private final OverScroller mScroller;
		/**
		 * Last scroller position, used to turn absolute scroller positions into per-frame
		 * translations.
		 */
		private int mCurrentX, mCurrentY;

		FlingRunnable(Context context) {
			mScroller = new OverScroller(context);
		}

		void cancelFling() {
			mScroller.forceFinished(true);
		}

		void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			// Scroller coordinates are the negated image offset. Example: image 2000 wide, view
			// 1000, left -300 gives startX 300 with range 0 to 1000. An axis where the image fits
			// gets min = max = start, so it does not move.
			int startX = Math.round(-rect.left);
			int minX, maxX, minY, maxY;
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				minX = maxX = startX;
			}
			int startY = Math.round(-rect.top);
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			mCurrentX = startX;
			mCurrentY = startY;
			// The fling is skipped only when both axes already sit at their maximum.
			if (startX != maxX || startY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (mScroller.isFinished()) {
				return;
			}
			ImageView iv = getImageView();
			if (iv != null && mScroller.computeScrollOffset()) {
				int newX = mScroller.getCurrX();
				int newY = mScroller.getCurrY();
				// Scroller X grows as the image moves left, so the translation is old minus new.
				mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
				// No bounds check is run here; the scroller's range keeps the image inside the
				// view.
				setImageViewMatrix(getDrawMatrix());
				mCurrentX = newX;
				mCurrentY = newY;
				// Reposts each animation frame until the scroller finishes or the view is gone.
				iv.postOnAnimation(this);
			}
		}
	}

	/**
	 * 把触摸事件识别为缩放、拖动和惯性滚动
	 */
	private static class ScaleDragDetector implements GestureDetector {
		private static final int INVALID_POINTER_ID = -1;
		private final ScaleGestureDetector mScaleDetector;
		/**
		 * Platform thresholds: the movement needed before a drag starts, and the slowest release
		 * that still flings.
		 */
		private final float mTouchSlop;
		private final float mMinimumVelocity;
		private OnGestureListener mListener;
		private VelocityTracker mVelocityTracker;
		private boolean mIsDragging;
		private float mLastTouchX, mLastTouchY;
		private int mActivePointerId = INVALID_POINTER_ID;
		/**
		 * Index of the tracked pointer in the current event, recomputed after every event.
		 */
		private int mActivePointerIndex = 0;

		ScaleDragDetector(Context context) {
			ViewConfiguration configuration = ViewConfiguration.get(context);
			mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
			mTouchSlop = configuration.getScaledTouchSlop();
			mScaleDetector = new ScaleGestureDetector(context,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							float scaleFactor = detector.getScaleFactor();
							// A NaN or infinite factor is ignored so it never reaches the matrix.
							if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
								return false;
							}
							if (mListener != null) {
								mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
							}
							return true;
						}
					});
		}

		@Override
		public void setOnGestureListener(OnGestureListener onGestureListener) {
			mListener = onGestureListener;
		}

		@Override
		public boolean isScaling() {
			return mScaleDetector.isInProgress();
		}

		/**
		 * Falls back to the first pointer if the stored index is invalid for this event.
		 */
		private float getActiveX(MotionEvent ev) {
			try {
				return ev.getX(mActivePointerIndex);
			} catch (Exception e) {
				return ev.getX();
			}
		}

		private float getActiveY(MotionEvent ev) {
			try {
				return ev.getY(mActivePointerIndex);
			} catch (Exception e) {
				return ev.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// The scale detector sees every event before drag handling.
			mScaleDetector.onTouchEvent(ev);
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mActivePointerId = ev.getPointerId(0);
				mActivePointerIndex = 0;
				// A fresh tracker per gesture. It is recycled on UP or CANCEL.
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(ev);
				mLastTouchX = getActiveX(ev);
				mLastTouchY = getActiveY(ev);
				mIsDragging = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				final float x = getActiveX(ev);
				final float y = getActiveY(ev);
				final float dx = x - mLastTouchX, dy = y - mLastTouchY;
				if (!mIsDragging) {
					// The last point stays at the down position until dragging starts, so movement
					// adds up against the slop. Example: slop 8 and a move of (5, 6) give 7.8, not
					// yet a drag.
					mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
				}
				if (mIsDragging) {
					if (mListener != null) {
						mListener.onDrag(dx, dy);
					}
					mLastTouchX = x;
					mLastTouchY = y;
					// Velocity samples are taken only while dragging.
					if (mVelocityTracker != null) {
						mVelocityTracker.addMovement(ev);
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				mActivePointerId = INVALID_POINTER_ID;
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_UP:
				mActivePointerId = INVALID_POINTER_ID;
				if (mIsDragging && mVelocityTracker != null) {
					mLastTouchX = getActiveX(ev);
					mLastTouchY = getActiveY(ev);
					mVelocityTracker.addMovement(ev);
					// 1000 makes velocities pixels per second.
					mVelocityTracker.computeCurrentVelocity(1000);
					final float vX = mVelocityTracker.getXVelocity();
					final float vY = mVelocityTracker.getYVelocity();
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity && mListener != null) {
						// Velocities are negated for the fling runnable. A rightward swipe at
						// +2000 becomes -2000, so scroller X drops and the image moves right.
						mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
					}
				}
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP: {
				// 抬起的是当前跟踪的手指时改为跟踪另一只手指
				final int pointerIndex = ev.getActionIndex();
				// When the tracked finger lifts, tracking moves to the other of the first two
				// pointers and restarts from its position.
				if (ev.getPointerId(pointerIndex) == mActivePointerId) {
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					mActivePointerId = ev.getPointerId(newPointerIndex);
					mLastTouchX = ev.getX(newPointerIndex);
					mLastTouchY = ev.getY(newPointerIndex);
				}
				break;
			}
			}
			// Without a tracked pointer, the index of pointer id 0 is used, and a missing pointer
			// (-1) falls back to index 0.
			mActivePointerIndex = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
			if (mActivePointerIndex < 0) {
				mActivePointerIndex = 0;
			}
			// Always reports the event as handled, so onTouch counts every event as used.
			return true;
		}
	}
}
