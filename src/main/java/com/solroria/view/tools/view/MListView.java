/*
 * A ListView with a pull-down refresh header and a pull-up "load more" footer. Both are driven by
 * raw touch deltas in onTouchEvent. The header's visible size is the layout-param height of a
 * container wrapped in a header row. The footer is lifted by raising its content's bottom margin.
 * On release, crossing a threshold switches the header or footer to refreshing and calls the
 * listener, and the caller must later call stopRefresh or stopLoadMore. One Scroller, read in
 * computeScroll, animates whichever part mScrollBack names back into place. The footer is attached
 * in setAdapter so it sits after all rows.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.solroria.view.other.util.TimeUtil;
import com.zenlevio.als.R;

/**
 * 下拉刷新、上拉加载更多的ListView
 */
public class MListView extends ListView {
	/**
	 * Values for mScrollBack, which tells computeScroll whether the shared scroller drives the
	 * header height or the footer margin.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** 上拉超过该距离松开即加载更多 **/
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** 手指移动距离与头部伸出距离之比 **/
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Header and footer share these states: NORMAL shows the pull hint, READY shows the release
	 * hint, and REFRESHING shows progress.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	/**
	 * -1 marks "no previous touch Y"; the next event seeds it.
	 */
	private float mLastY = -1;
	/**
	 * Only one scroller exists, so a header snap-back started while the footer is animating takes
	 * it over.
	 */
	private Scroller mScroller;
	private int mScrollBack;
	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderContainer;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Full measured header height. Releasing past it starts a refresh, and while refreshing the
	 * header is held at this height.
	 */
	private int mHeaderViewHeight;
	/**
	 * True from refresh start until stopRefresh. It blocks a second refresh and freezes the header
	 * state.
	 */
	private boolean mPullRefreshing = false;

	// 底部
	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Ensures the footer is added to the list only once.
	 */
	private boolean mIsFooterReady = false;

	public MListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public MListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	/**
	 * Must run before any header or footer method. It creates the scroller, the optional header
	 * and the footer views.
	 */
	private void initWithContext(Context context) {
		mScroller = new Scroller(context);

		// Called from the constructor, so an override runs before the subclass's own field
		// initializers and must not rely on them.
		if (hasRefreshHeader()) {
			LinearLayout headerView = new LinearLayout(context);
			mHeaderContainer = (LinearLayout) View.inflate(context, R.layout.xlistview_header, null);
			mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
			mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
			mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
			mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
			// 头部完全伸出时的高度
			mHeaderContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Measured unconstrained to get the header's natural height before it is attached.
			mHeaderViewHeight = mHeaderContainer.getMeasuredHeight();
			// The container starts at height 0, fully hidden, and setVisibleHeight later changes
			// this height.
			headerView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0));
			// Added as a non-selectable header, so it takes list position 0.
			addHeaderView(headerView, null, false);
		}

		mFooterView = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer content is collapsed until setPullLoadEnable(true).
		showFooter(false);
	}

	/**
	 * 是否有下拉刷新的头部（在构造时调用）
	 */
	protected boolean hasRefreshHeader() {
		return true;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在最后加入，保证排在所有项之后
		if (!mIsFooterReady) {
			// Setting the flag first keeps repeated setAdapter calls from adding the footer a
			// second time.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否可以上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			showFooter(false);
			mFooterView.setOnClickListener(null);
		} else {
			// Clears any pending load state, so the footer returns to its normal hint and can
			// start a load again.
			mPullLoading = false;
			showFooter(true);
			setFooterState(STATE_NORMAL);
			// Tapping the footer starts a load the same way as a pull past the threshold.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 显示正在刷新的头部（由界面自己发起加载时使用，不回调onRefresh）
	 */
	public void startListViewRefresh() {
		// Shows the header at full height at once, with no animation and without calling the
		// listener.
		mPullRefreshing = true;
		setHeaderState(STATE_REFRESHING);
		setVisibleHeight(mHeaderViewHeight);
		// Scrolls to the top so the expanded header is visible.
		setSelection(0);
	}

	/**
	 * 停止刷新，收起头部
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is in progress. Clearing the flag first lets
		// resetHeaderHeight collapse the header to 0 and not hold it at full height.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// Stamps the header's time label with the moment refreshing ended.
			mHeaderTime.setText(TimeUtil.getNowTime());
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		// Only acts while loading, and returns the footer to its normal hint without changing its
		// margin.
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the last Y when the gesture did not start with a DOWN seen here, such as after a
		// reset.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y is used, so the delta stays correct while the header resizes and the
			// list shifts. A positive delta means the finger moved down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pull-down applies when the first row (the header) is visible and either the header
			// is already open or the finger moves down. Movement is divided by 1.8, so a 90 px
			// drag opens 50 px. mHeaderContainer is null when no header was created.
			if (mHeaderContainer != null && getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：伸出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：抬起底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any action other than DOWN or MOVE ends the pull, including UP and CANCEL, and a new
		// gesture seeds mLastY again.
		default:
			mLastY = -1;
			if (mHeaderContainer != null && getFirstVisiblePosition() == 0) {
				// Releasing with the header taller than its full height starts a refresh. A header
				// pulled only partway just collapses.
				if (!mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_REFRESHING);
					if (mListViewListener != null) {
						// The listener must call stopRefresh when done. Without one, the refresh
						// is ended on the next message-queue pass.
						mListViewListener.onRefresh();
					} else {
						// 没有监听者时自己结束刷新
						post(new Runnable() {
							@Override
							public void run() {
								stopRefresh();
							}
						});
					}
				}
				// Called even when no refresh started, so a partly pulled header always animates
				// back.
				resetHeaderHeight();
			}
			// The last position includes the footer, so this branch runs only when the footer row
			// is on screen.
			if (getLastVisiblePosition() == getCount() - 1) {
				// A load starts only if pull-load is enabled, none is running, and the footer was
				// lifted more than 50 px.
				if (mEnablePullLoad && !mPullLoading && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Always forwards to ListView, so normal scrolling and clicks keep working during pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current value as either the header height or the
		// footer margin, chosen by mScrollBack.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			// Keeps requesting redraws, and so further computeScroll calls, until the scroller
			// finishes.
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * The guard stops a tap and a pull from starting two loads at once.
	 */
	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		} else {
			// With no listener, the load is ended on the next message-queue pass so the footer
			// does not stay in progress.
			post(new Runnable() {
				@Override
				public void run() {
					stopLoadMore();
				}
			});
		}
	}

	private void updateHeaderHeight(float delta) {
		// Example: header at 40 px, delta 25.6 becomes 25 after truncation, so the height is set
		// to 65.
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			setHeaderState(getVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list pinned to its top row while the header grows, so the header stays on
		// screen.
		setSelection(0);
	}

	/**
	 * Cases: height 0 means nothing to do. Refreshing at or below full height means stay.
	 * Refreshing above full height snaps to full height. Otherwise it collapses to 0. Example:
	 * height 200, full 120, refreshing, so it scrolls from 200 by -80 down to 120.
	 */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		if (height == 0) {
			return;
		}
		// 正在刷新且头部未完全伸出时保持不动
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// The scroller animates the height value itself, and computeScroll applies it through
		// setVisibleHeight.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * Delta is positive when the finger moves up. It raises the footer's bottom margin, and the
	 * state shows READY once the margin would exceed 50 px.
	 */
	private void updateFooterHeight(float delta) {
		int height = getFooterBottomMargin() + (int) delta;
		if (!mPullLoading) {
			setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	/**
	 * Animates the footer margin from its current value back to 0. A margin of 0 means nothing to
	 * do.
	 */
	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * Only valid when the header exists; callers check mHeaderContainer or run after a header was
	 * created.
	 */
	private int getVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	/**
	 * Clamps to 0, so pushing up past closed never gives a negative height.
	 */
	private void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		switch (state) {
		case STATE_READY:
			mHeaderArrow.setVisibility(View.VISIBLE);
			// The arrow is flipped 180 degrees to show that releasing now refreshes.
			mHeaderArrow.setRotation(180);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderArrow.setRotation(0);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			break;
		}
	}

	/**
	 * Collapses the footer content to height 0 and GONE, while the footer row itself stays in the
	 * list.
	 */
	private void showFooter(boolean show) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
		mFooterContent.setLayoutParams(lp);
		mFooterContent.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The footer's bottom margin holds how far the footer has been pulled up.
	 */
	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	/**
	 * Clamps to 0, the resting position.
	 */
	private void setFooterBottomMargin(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = height;
		mFooterContent.setLayoutParams(lp);
	}

	/**
	 * The READY hint appears only when a pull-up passes 50 px; REFRESHING hides the hint and shows
	 * progress.
	 */
	private void setFooterState(int state) {
		switch (state) {
		case STATE_READY:
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_ready);
			break;
		case STATE_REFRESHING:
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setVisibility(View.GONE);
			break;
		default:
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			break;
		}
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called when a pull-down is released past full header height. The implementer must call
		 * stopRefresh when finished.
		 */
		void onRefresh();

		/**
		 * Called from a pull-up past the threshold or a footer tap. The implementer must call
		 * stopLoadMore when finished.
		 */
		void onLoadMore();
	}
}
