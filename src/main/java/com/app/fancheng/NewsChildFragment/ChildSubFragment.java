/*
 * Feeds the image-list base fragment one paged channel, id "144": a pull-down refresh restarts at
 * page 1 and records the channel in NewsViewController.currentChannel, and each pull-up requests
 * the next page through getNetDataToParse.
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
 * 育儿资讯
 * */
@SuppressLint("HandlerLeak") 
public class ChildSubFragment extends BaseHaveImgFragment{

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
    	
    	NewsViewController.currentChannel="育儿";
    	getNetDataToParse("144", true, false, pageNum);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Incremented before the request, so after a refresh two pull-ups ask for pages 2 and 3;
		// the shared channel name is not set on this path.
		pageNum++;
		this.pullToRefreshLayout = pullToRefreshLayout;
		
		getNetDataToParse("144", false, true, pageNum);
	}
	
}
