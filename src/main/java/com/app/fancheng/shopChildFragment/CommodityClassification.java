/*
 * Shows one category of goods in a grid, paged from the server as the user pulls up the footer.
 * onCreate reads the "Title" extra for the header, shows a progress dialog and fetches page 1 of
 * the category named by the "kind" extra. Each footer pull raises pageNum and fetches the next
 * page, up to page 5, and appends the results to commodityModels. Each reply path closes the
 * footer spinner, and both success and failure dismiss the progress dialog. Tapping a cell opens
 * CommodityDetail for that item with kindNum fixed at "0".
 */
package com.app.fancheng.shopChildFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.adapter.YouLeagueClassListAdapter;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.global.MyApplication;
import com.app.fancheng.model.YouLeagueModel;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.CustomProgressDialog;
import com.app.fancheng.util.JsonParseModel;
import com.app.fancheng.util.PullToRefreshView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommodityClassification extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener
{
	private NavgationBar title_Header; //自定义导航栏
	
	private YouLeagueClassListAdapter adapter;
	private List<YouLeagueModel> commodityModels;
	private GridView commodityGridView;
	
	private CustomProgressDialog progressDialog = null;
	private MyApplication application;
	private CommPrefrences comShare;
	
	private AsyncHttpClient asyncHttpClient;
	/**
	 * Page of the latest request, starting at 1. It is raised before each footer request and never
	 * reset.
	 */
	private int pageNum = 1;
	PullToRefreshView mPullToRefreshView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_classification_list);
		
		String titleStr = getIntent().getStringExtra("Title");
		
		title_Header = (NavgationBar) findViewById(R.id.shoplayout_bar);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT, titleStr);
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {
			
			@Override
			public void onClickListener(int position) {
				if (position == 1) {
					CommodityClassification.this.finish();
				}
			}
		});
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Only the footer listener is registered here; onHeaderRefresh is not attached in this
		// code.
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		commodityGridView =(GridView)findViewById(R.id.CommoditygridClass);
		commodityModels = new ArrayList<YouLeagueModel>();
		adapter = new YouLeagueClassListAdapter(CommodityClassification.this,commodityModels);
		commodityGridView.setAdapter(adapter);
		
		adapter.setOnClickListener(new YouLeagueClassListAdapter.OnClickListener() {
			
			@Override
			public void onClickListener(int position) {
				Intent intent = new Intent(CommodityClassification.this, CommodityDetail.class);
				// Positions match commodityModels because results are only ever appended to it
				// before the adapter is notified.
				intent.putExtra("kindId", commodityModels.get(position).getLeagueId());
				intent.putExtra("kindNum", "0");
				startActivity(intent);
			}
		});
		
		application = (MyApplication) getApplication();
		comShare = new CommPrefrences(getApplicationContext());
		asyncHttpClient = new AsyncHttpClient();
		// AsyncHttpClient takes this value in milliseconds, so requests time out after ten
		// seconds.
		asyncHttpClient.setTimeout(10000);
		
		startProgressDialog();
		
		//请求网络数据
		requestCommodityData();
		mPullToRefreshView.setEnablePullTorefresh(false);
	}
	  
	public void requestCommodityData()
	{
	    // The "kind" extra is read on every request. A missing extra concatenates as the text
	    // "null" into shop_Type.
	    String params = "key="+"YOUR_API_KEY"+"&diqu=0"+"&shop_Type="+getIntent().getStringExtra("kind")+"&page="+pageNum;
	    
	    String requestUrl = CommonUrl.getCommodityClassification+params;
	    
		asyncHttpClient.get(requestUrl, new AsyncHttpResponseHandler(){


			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				stopProgressDialog();
				Toast.makeText(CommodityClassification.this, "网络不给力", Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onFooterRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				String retString = "";
				
				try {
					// If decoding throws, the exception is only printed and retString stays as the
					// empty string it was set to.
					retString = new String(responseBody, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				// Dismissed before parsing on each success. For footer requests, which start no
				// dialog, the field is already null and nothing happens.
				stopProgressDialog();
				
				// A reply of exactly "400" adds no cells; the toast appears and the footer closes.
				if (retString.equals("400")) {
					Toast.makeText(CommodityClassification.this, "我们会继续努力的", Toast.LENGTH_SHORT).show();
					mPullToRefreshView.onFooterRefreshComplete();
				}else{
					Map<String, Object> allMsg = JsonParseModel.parseModelToList(retString);
					List<Map<String, Object>> msgAry = (List<Map<String, Object>>) allMsg.get("result");
					// The footer spinner is closed for an empty result too.
					if (msgAry.size() != 0) {
						for (Map<String, Object> modlMap : msgAry) {
							// Each map becomes one YouLeagueModel appended to the grid's list, so
							// each later page adds to the earlier ones.
							YouLeagueModel commodityModel = new YouLeagueModel(modlMap);
							commodityModels.add(commodityModel);
						}
						
						adapter.notifyDataSetChanged();
					}
					mPullToRefreshView.onFooterRefreshComplete();
					
				}
			}
		});

	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the check; past page 5 nothing is requested and the footer closes.
		pageNum++;
		// Example: the first pull makes pageNum 2 and fetches page 2, and the fourth fetches page
		// 5. The fifth makes it 6 and only closes the footer, and later pulls keep raising it.
		if (pageNum <= 5) {
			requestCommodityData();
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		// No data is loaded here; the header spinner is simply closed after 1000 ms on the view's
		// own message queue.
		mPullToRefreshView.postDelayed(new Runnable() {

	        @Override
	        public void run() {
	        	mPullToRefreshView.onHeaderRefreshComplete();
	        }
	    }, 1000);
	}
	
	/**
	 * Creates the dialog on first use; stopProgressDialog nulls the field, so the next call builds
	 * a new one.
	 */
	private void startProgressDialog(){
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("请稍后...");
		}
		progressDialog.show();
	}
	
	private void stopProgressDialog(){
		// Calling this with no dialog showing does nothing, which lets every reply path call it.
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
