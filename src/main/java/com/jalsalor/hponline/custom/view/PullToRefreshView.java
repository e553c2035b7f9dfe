package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalor.hponline.hq.R;

/**
 * 下拉刷新 / 上拉加载更多的容器（纵向 LinearLayout）。
 * 构造时在最前面加头部，布局加载完后在最后加底部；两者用负边距排在可见区之外，不占位置。
 * 布局里的第一个子 View 是内容（常为 ScrollView 或列表）：内容已到顶时下拉、已到底时上拉才生效。
 * 拉过头部/底部的高度再松手，显示加载状态并回调监听一次，直到调用 …Complete()；
 * 加载中不接受新的拉动。两个 …Complete() 都结束正在进行的那一个加载（页面常用同一个结束下拉和上拉）；
 * 没有在加载时调用 …Complete() 什么也不做。
 * 拉动通过滚动本 View（scrollTo）把头部或底部露出来。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private static final int STATE_IDLE = 0;
	/** 拉动中，未过阈值 */
	private static final int STATE_PULL = 1;
	/** 拉动中，已过阈值，松手即加载 */
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private View mHeaderView;
	private View mFooterView;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private TextView mHeaderUpdated;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	private int mHeaderHeight;
	private int mFooterHeight;

	private int mHeaderState = STATE_IDLE;
	private int mFooterState = STATE_IDLE;
	private int mPullMode = PULL_NONE;
	private float mDownX;
	private float mDownY;
	private final int mTouchSlop;

	private boolean mEnablePullTorefresh = true;
	private boolean mEnablePullLoadMoreData = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// 此时还没有布局里的子 View，头部成为第一个子 View
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this, false);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_header_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_header_text);
		mHeaderUpdated = (TextView) mHeaderView.findViewById(R.id.pull_header_updated);
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		mHeaderHeight = lp.height;
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_footer, this, false);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_footer_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_footer_text);
		LayoutParams lp = (LayoutParams) mFooterView.getLayoutParams();
		mFooterHeight = lp.height;
		lp.bottomMargin = -mFooterHeight;
		addView(mFooterView, lp);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	/** 开关下拉刷新 */
	public void setEnablePullTorefresh(boolean enable) {
		mEnablePullTorefresh = enable;
	}

	/** 开关上拉加载更多（如已加载到最后一页时关闭） */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMoreData = enable;
	}

	public void onHeaderRefreshComplete() {
		if (mHeaderState != STATE_REFRESHING) {
			onFooterRefreshComplete();
			return;
		}
		mHeaderState = STATE_IDLE;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText(R.string.view_pull_to_refresh);
		scrollTo(0, 0);
	}

	/** 记下"上次更新"文字（下次下拉时显示），再结束刷新 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mHeaderUpdated.setText(lastUpdated);
		mHeaderUpdated.setVisibility(View.VISIBLE);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		if (mHeaderState == STATE_REFRESHING) {
			onHeaderRefreshComplete();
		}
		if (mFooterState != STATE_REFRESHING) {
			return;
		}
		mFooterState = STATE_IDLE;
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText(R.string.view_pull_to_load);
		scrollTo(0, 0);
	}

	/** 内容是布局里的第一个子 View（头部之后） */
	private View getContentView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	/** 按本次拖动的位移决定能否开始拉动；能则记下方向 */
	private boolean startPull(float dx, float dy) {
		if (mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING) {
			return false;
		}
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return false;
		}
		View content = getContentView();
		if (dy > 0 && mEnablePullTorefresh && mOnHeaderRefreshListener != null
				&& (content == null || !content.canScrollVertically(-1))) {
			mPullMode = PULL_DOWN;
			return true;
		}
		if (dy < 0 && mEnablePullLoadMoreData && mOnFooterRefreshListener != null
				&& (content == null || !content.canScrollVertically(1))) {
			mPullMode = PULL_UP;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getRawX();
			mDownY = ev.getRawY();
			mPullMode = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullMode == PULL_NONE) {
				return startPull(ev.getRawX() - mDownX, ev.getRawY() - mDownY);
			}
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getRawY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子 View 接手按下事件时由这里跟踪
			mDownX = ev.getRawX();
			mDownY = ev.getRawY();
			mPullMode = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullMode == PULL_NONE && !startPull(ev.getRawX() - mDownX, dy)) {
				return true;
			}
			// 阻尼：拉动距离的一半
			if (mPullMode == PULL_DOWN) {
				int offset = (int) Math.max(0, dy / 2);
				scrollTo(0, -offset);
				mHeaderState = offset >= mHeaderHeight ? STATE_RELEASE : STATE_PULL;
				mHeaderText.setText(mHeaderState == STATE_RELEASE ? R.string.view_release_to_refresh
						: R.string.view_pull_to_refresh);
			} else {
				int offset = (int) Math.max(0, -dy / 2);
				scrollTo(0, offset);
				mFooterState = offset >= mFooterHeight ? STATE_RELEASE : STATE_PULL;
				mFooterText.setText(mFooterState == STATE_RELEASE ? R.string.view_release_to_load
						: R.string.view_pull_to_load);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullMode == PULL_DOWN) {
				if (mHeaderState == STATE_RELEASE) {
					headerRefreshing();
				} else {
					mHeaderState = STATE_IDLE;
					scrollTo(0, 0);
				}
			} else if (mPullMode == PULL_UP) {
				if (mFooterState == STATE_RELEASE) {
					footerRefreshing();
				} else {
					mFooterState = STATE_IDLE;
					scrollTo(0, 0);
				}
			}
			mPullMode = PULL_NONE;
			return true;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void headerRefreshing() {
		mHeaderState = STATE_REFRESHING;
		scrollTo(0, -mHeaderHeight);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.view_refreshing);
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterState = STATE_REFRESHING;
		scrollTo(0, mFooterHeight);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.view_loading_more);
		mOnFooterRefreshListener.onFooterRefresh(this);
	}
}
