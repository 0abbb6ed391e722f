package com.app.fancheng.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PullToRefreshView extends LinearLayout {

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
    }

    public void setEnablePullTorefresh(boolean enable) {
    }

    public void onFooterRefreshComplete() {
    }

    public void onHeaderRefreshComplete() {
    }
}
