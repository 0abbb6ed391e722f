/*
 * Feeds the image-list base fragment the channel with id "140" and labels it "养生" in
 * NewsViewController.currentChannel on refresh. Refresh and load-more share one page counter:
 * refresh resets it to 1 and load-more increments it before each getNetDataToParse call.
 */
package com.app.fancheng.NewsChildFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fancheng.BaseView.BaseHaveImgFragment;
import com.app.fancheng.fanchengnetwork.NewsViewController;
import com.app.fancheng.util.PullToRefreshLayout;

/**
 * 孕前及孕后
 * */
@SuppressLint("HandlerLeak") 
public class PreSubFragment extends BaseHaveImgFragment {

	/**
	 * Unlike the sibling fragments, this counter starts at 1, so a load-more before any refresh
	 * requests page 2.
	 */
	private int pageNum = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    	pageNum = 1;
    	this.pullToRefreshLayout = pullToRefreshLayout;
    	
    	NewsViewController.currentChannel="养生";
    	getNetDataToParse("140", true, false, pageNum);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageNum++;
		this.pullToRefreshLayout = pullToRefreshLayout;
		
		getNetDataToParse("140", false, true, pageNum);
	}
	
}
