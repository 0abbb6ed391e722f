/*
 * Feeds the text-only list base fragment the channel with id "146": refresh resets pageNum to 1
 * and load-more increments it, each storing the layout in the inherited field before calling
 * getNetDataToParse. It never sets NewsViewController.currentChannel.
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
 * 资讯--〉资讯
 * */
@SuppressLint("HandlerLeak") 
public class InforSubFragment extends BaseNoImgFragment {
	
	/**
	 * Defaults to 0 and is reset only by onRefresh.
	 */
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
    	
    	getNetDataToParse("146", true, false, pageNum);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageNum++;
    	this.pullToRefreshLayout = pullToRefreshLayout;
    	
    	getNetDataToParse("146", false, true, pageNum);
	}
}
