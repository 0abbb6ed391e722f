/*
 * Works as a small state machine. Moves change the pull distances only in INIT; release moves the
 * state to REFRESHING or LOADING, finish moves it to DONE, and the delayed hide returns it to
 * INIT. dispatchTouchEvent turns finger movement into pullDownY or pullUpY, and onLayout shifts
 * the list, header and footer by their difference. Once a pull starts, the list is sent a cancel
 * and gets no further events from that gesture. The list's canPullDown and canPullUp decide when a
 * pull may begin.
 */
package com.app.fancheng.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fancheng.fanchengnetwork.R;

/**
 * The layout around a PullableListView. Pulling the list down past its top shows a header and,
 * released far enough, calls OnRefreshListener.onRefresh; pulling it up past its end shows a
 * footer and calls onLoadMore. refreshFinish / loadmoreFinish show the result and, a moment
 * later, hide the header or footer again.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** refreshFinish / loadmoreFinish argument for success; any other value is a failure. */
    private static final int SUCCEED = 0;

    /**
     * REFRESHING, LOADING and DONE keep the header or footer in place until hide runs, because
     * only INIT lets moves change the distances.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int DONE = 3;
    /** The finger moves the list by half its own distance. */
    private static final float RESISTANCE = 2f;
    /**
     * How long the result text stays visible before hide runs.
     */
    private static final long RESULT_SHOWN_MS = 800;

    private OnRefreshListener listener;
    private PullableListView pullableView;
    private TextView headerView;
    private TextView footerView;
    /**
     * Serves as both the trigger distance and the height of the header and footer: 60 dp in
     * pixels, for example 180 px at density 3.
     */
    private final int refreshDist;

    private int state = INIT;
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    private boolean pulling;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            // Resets both distances and both texts and returns to INIT; finish posts this with a
            // delay.
            pullDownY = 0;
            pullUpY = 0;
            state = INIT;
            headerView.setText(R.string.news_pull_to_refresh);
            footerView.setText(R.string.news_pull_to_load);
            requestLayout();
        }
    };

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDist = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last PullableListView among the inflated children is used; if there is none,
        // pullableView stays null and no pull ever starts.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullableListView) {
                pullableView = (PullableListView) getChildAt(i);
            }
        }
        // Added after the search so they are never taken as the pullable child; onLayout positions
        // them itself.
        headerView = edge(R.string.news_pull_to_refresh);
        footerView = edge(R.string.news_pull_to_load);
    }

    private TextView edge(int text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF757575);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A new gesture starts unpulled, but a distance left by a refresh in progress
                // stays as it is.
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger movement is halved; for example, a 40 px move gives dy 20. At density 3
                // the header switches to release after 180 px of pull, which is 360 px of finger
                // travel.
                float dy = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                if (state == INIT && pullableView != null) {
                    // An open pull down takes moves in both directions until it returns to 0. A
                    // new pull down starts only when the list is at its top and no pull up is
                    // open, so the two distances are never both above 0.
                    if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullableView.canPullDown())) {
                        // Clamped at 0, so pushing back past the start brings the list to rest
                        // instead of turning into a pull up.
                        pullDownY = Math.max(0, pullDownY + dy);
                        headerView.setText(pullDownY >= refreshDist ? R.string.news_release_to_refresh
                                : R.string.news_pull_to_refresh);
                        startPulling(ev);
                    } else if (pullUpY > 0 || (dy < 0 && pullableView.canPullUp())) {
                        pullUpY = Math.max(0, pullUpY - dy);
                        footerView.setText(pullUpY >= refreshDist ? R.string.news_release_to_load
                                : R.string.news_pull_to_load);
                        startPulling(ev);
                    }
                }
                // While pulling, moves are consumed here and the list sees none of them.
                if (pulling) {
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap or scroll that never became a pull is passed to the list unchanged.
                if (pulling) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The first move of a pull takes the gesture away from the list. */
    private void startPulling(MotionEvent ev) {
        if (!pulling) {
            pulling = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // Sends a cancel copy of the current event through the parent's own dispatch, which
            // ends the list's press or scroll.
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
    }

    private void release() {
        pulling = false;
        if (pullDownY >= refreshDist) {
            state = REFRESHING;
            // Snaps to exactly refreshDist, so the header stays fully shown while the listener
            // works.
            pullDownY = refreshDist;
            headerView.setText(R.string.news_refreshing);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (pullUpY >= refreshDist) {
            state = LOADING;
            pullUpY = refreshDist;
            footerView.setText(R.string.news_loading);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            // Short of the threshold, the list snaps straight back and no callback runs.
            pullDownY = 0;
            pullUpY = 0;
        }
        requestLayout();
    }

    /** Ends a refresh: shows success or failure, then hides the header. */
    public void refreshFinish(int refreshResult) {
        // Any value other than 0, such as 1, shows the failure text.
        headerView.setText(refreshResult == SUCCEED ? R.string.news_refresh_succeed
                : R.string.news_refresh_fail);
        finish();
    }

    /** Ends a load more: shows success or failure, then hides the footer. */
    public void loadmoreFinish(int refreshResult) {
        footerView.setText(refreshResult == SUCCEED ? R.string.news_load_succeed
                : R.string.news_load_fail);
        finish();
    }

    private void finish() {
        state = DONE;
        // Removing first means a second finish call still leaves only one pending hide.
        removeCallbacks(hide);
        postDelayed(hide, RESULT_SHOWN_MS);
    }

    /** The list moves down by the pull-down distance or up by the pull-up distance; the header
     * sits above it and the footer below it. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // For example, pullDownY 180 and pullUpY 0 give an offset of 180: the header occupies 0 to
        // 180 and the list starts at 180.
        int offset = (int) (pullDownY - pullUpY);
        int width = r - l;
        int height = b - t;
        headerView.layout(0, offset - headerView.getMeasuredHeight(), width, offset);
        footerView.layout(0, height + offset, width, height + offset + footerView.getMeasuredHeight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every other child, the list included, is moved by the same offset and laid out at
            // its measured size from the left edge.
            if (child != headerView && child != footerView) {
                child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
            }
        }
    }
}
