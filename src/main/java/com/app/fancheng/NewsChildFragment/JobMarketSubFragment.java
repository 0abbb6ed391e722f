/*
 * Binds the text-only list base fragment to channel id "139" with its own page counter: onRefresh
 * requests page 1 with the flags (true, false), and onLoadMore requests the following page with
 * (false, true).
 */
package com.app.fancheng.NewsChildFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fancheng.BaseView.BaseNoImgFragment;
import com.app.fancheng.util.PullToRefreshLayout;

/**
 * 消息及市场
 * */
@SuppressLint("HandlerLeak") 
public class JobMarketSubFragment extends BaseNoImgFragment {

	private int pageNum;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    	pageNum = 1;
    	this.pullToRefreshLayout = pullToRefreshLayout;
    	getNetDataToParse("139", true, false, pageNum);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Counts up from the page the last request used; with no prior refresh, the first
		// load-more requests page 1.
		pageNum++;
		this.pullToRefreshLayout = pullToRefreshLayout;
		getNetDataToParse("139", false, true, pageNum);
	}
}
