/*
 * Stacks a hidden header bar, the inflated content and a footer bar, and moves them all by
 * changing only the header's top margin: at minus one bar height the header sits just out of view,
 * at 0 it is fully shown, and at minus two bar heights every child rides up one more bar, bringing
 * the footer in. Touches reach onInterceptTouchEvent first, which takes the gesture from the list
 * once startsPull sees a pull begin. onTouchEvent then moves the margin, and on release it either
 * calls a listener or snaps back. The refreshing flags block new pulls until the matching complete
 * method resets margin and label.
 */
package com.app.fancheng.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one grid or list, with a header above it and a footer below it, both
 * kept out of sight. Pulling down while the list shows its first row drags the header in; let go
 * once it is wholly in view and onHeaderRefresh is called (unless setEnablePullTorefresh(false)).
 * Pulling up while the list shows its last row does the same with the footer and onFooterRefresh.
 * Either stays open, and further pulls are ignored, until its onXxxRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Which pull the current gesture is: set only by startsPull, and cleared on each ACTION_DOWN
	 * and each release.
	 */
	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private final TextView mHeaderView, mFooterView;
	private final int mBarHeight, mTouchSlop;
	private AdapterView<?> mAdapterView;
	private int mLastMotionY, mPullState = NONE;
	private boolean mHeaderRefreshing, mFooterRefreshing;
	private boolean mEnablePullTorefresh = true;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50dp in pixels; at density 2.0 this is 100, so the header rests at margin -100 and the
		// footer opens at -200.
		mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = bar(context, "下拉刷新");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		params.topMargin = -mBarHeight;
		// Inserted at index 0 in the constructor, before the XML children are added, so the header
		// stays the first child.
		addView(mHeaderView, 0, params);
		// Added only in onFinishInflate, after the XML children, so it ends up as the last child,
		// which is where the tests read it.
		mFooterView = bar(context, "上拉加载更多");
	}

	private TextView bar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setBackgroundColor(Color.rgb(238, 238, 238));
		bar.setTextColor(Color.DKGRAY);
		bar.setText(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
		// If several children are AdapterViews the last one wins; with none, mAdapterView stays
		// null and startsPull refuses every pull.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionY = y;
			mPullState = NONE;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// mLastMotionY is not updated here, so the distance is measured from the ACTION_DOWN
			// point and small moves add up until they pass the touch slop; returning true takes
			// the rest of the gesture away from the list.
			return startsPull(y - mLastMotionY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Once a pull is under way it continues whatever the direction; before that, moves are
			// still measured from the down point.
			if (mPullState != NONE || startsPull(deltaY)) {
				// The bars move at half the finger's speed: a 60px drag changes the margin by 30,
				// and by integer division a 1px step moves nothing.
				setHeaderTopMargin(getHeaderTopMargin() + deltaY / 2);
				updateLabels();
				mLastMotionY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int top = getHeaderTopMargin();
			// With a 100px bar, a pull down must bring the margin from -100 up to 0 or more, and a
			// pull up down to -200 or less; anything shorter snaps back to -100.
			if (mPullState == PULL_DOWN && top >= 0) {
				headerRefreshing();
			} else if (mPullState == PULL_UP && top <= -2 * mBarHeight) {
				footerRefreshing();
			} else if (mPullState != NONE) {
				setHeaderTopMargin(-mBarHeight);
			}
			mPullState = NONE;
			return true;
		default:
			return super.onTouchEvent(e);
		}
	}

	/** Whether a move of deltaY starts a pull, and which one. */
	private boolean startsPull(int deltaY) {
		// No new pull while either refresh is still open, and none until the move passes the
		// system touch slop.
		if (mHeaderRefreshing || mFooterRefreshing || mAdapterView == null || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		// Only pull-down obeys mEnablePullTorefresh; pull-up needs just the list at its last row.
		if (deltaY > 0 && mEnablePullTorefresh && atTop()) {
			mPullState = PULL_DOWN;
		} else if (deltaY < 0 && atBottom()) {
			mPullState = PULL_UP;
		}
		return mPullState != NONE;
	}

	private boolean atTop() {
		View first = mAdapterView.getChildAt(0);
		// An empty list counts as at its top; otherwise item 0 must be the first child, with its
		// top not above the list's top padding.
		return first == null || (mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= mAdapterView.getPaddingTop());
	}

	private boolean atBottom() {
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		// An empty list counts too; otherwise the last adapter item must be the last child shown,
		// its bottom not below the height minus the bottom padding.
		return last == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom());
	}

	private void updateLabels() {
		int top = getHeaderTopMargin();
		if (mPullState == PULL_DOWN) {
			mHeaderView.setText(top >= 0 ? "松开后刷新" : "下拉刷新");
		} else if (mPullState == PULL_UP) {
			mFooterView.setText(top <= -2 * mBarHeight ? "松开后加载" : "上拉加载更多");
		}
	}

	private void headerRefreshing() {
		// Set before the listener runs, so a listener that calls onHeaderRefreshComplete at once
		// leaves the flag cleared.
		mHeaderRefreshing = true;
		setHeaderTopMargin(0);
		mHeaderView.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterRefreshing = true;
		// Holds every child one bar higher than at rest, keeping the footer open while loading.
		setHeaderTopMargin(-2 * mBarHeight);
		mFooterView.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again makes the view lay out anew; changing topMargin alone would
		// move nothing on screen.
		mHeaderView.setLayoutParams(params);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	/**
	 * Affects only pull-down; a pull up at the list's end still reaches the footer listener.
	 */
	public void setEnablePullTorefresh(boolean enable) {
		mEnablePullTorefresh = enable;
	}

	public void onFooterRefreshComplete() {
		// Clearing the flag lets startsPull accept pulls again.
		mFooterRefreshing = false;
		setHeaderTopMargin(-mBarHeight);
		mFooterView.setText("上拉加载更多");
	}

	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
		setHeaderTopMargin(-mBarHeight);
		mHeaderView.setText("下拉刷新");
	}
}
