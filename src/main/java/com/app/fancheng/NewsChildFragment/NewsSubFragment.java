/*
 * Feeds the image-list base fragment the channel with id "138". Refresh resets to page 1 and
 * writes "新闻" into the static NewsViewController.currentChannel. Load-more fetches the next page
 * without touching that static, so it keeps the value last written.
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
 * 最新资讯
 * */
@SuppressLint({ "HandlerLeak", "InflateParams" }) 
public class NewsSubFragment extends BaseHaveImgFragment {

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
    	
    	NewsViewController.currentChannel="新闻";
    	getNetDataToParse("138", true, false, pageNum);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// After a refresh, page 1 becomes 2 here.
		pageNum++;
		this.pullToRefreshLayout = pullToRefreshLayout;
		
		getNetDataToParse("138", false, true, pageNum);
	}

}
