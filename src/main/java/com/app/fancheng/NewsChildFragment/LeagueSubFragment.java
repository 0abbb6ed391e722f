/*
 * Binds the text-only list base fragment to channel id "151". The pull-to-refresh layout drives
 * two calls into the base class's getNetDataToParse: one restarts at page 1 and the other advances
 * the page counter.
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
 * 联盟及sv
 * */
@SuppressLint({ "HandlerLeak", "InflateParams" }) 
public class LeagueSubFragment extends BaseNoImgFragment{
	
	private int pageNum;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resetting here makes a later load-more continue from page 2, not from where earlier
		// scrolling stopped.
		pageNum = 1;
		this.pullToRefreshLayout = pullToRefreshLayout;
		
		getNetDataToParse("151", true, false, pageNum);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageNum++;
		this.pullToRefreshLayout = pullToRefreshLayout;
		
		getNetDataToParse("151", false, true, pageNum);
	}
}
