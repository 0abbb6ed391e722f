/*
 * Fetches the goods of the kind named by the "kind" extra and shows them in a grid. The list
 * starts empty and is bound to the adapter in onCreate. The single request appends one
 * YouLeagueModel per "result" entry and notifies the adapter. A tap uses the position to pick the
 * model and opens CommodityDetail with its id.
 */
package com.app.fancheng.shopChildFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.adapter.YouLeagueListAdapter;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.YouLeagueModel;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.JsonParseModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Grid of the goods of one kind (Home's first four tiles: extras "kind" and "Title"); a tap opens
 * the goods' detail.
 */
public class CommodityGrid extends Activity
{
	private NavgationBar title_Header;
	private GridView commodityGridView;
	private YouLeagueListAdapter adapter;
	private List<YouLeagueModel> commodityModels;
	private AsyncHttpClient asyncHttpClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_grid);
		
		title_Header = (NavgationBar) findViewById(R.id.gridlayout_bar);
		// The header text is the "Title" extra exactly as the caller sent it.
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT, getIntent().getStringExtra("Title"));
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {
			
			@Override
			public void onClickListener(int position) {
				if (position == 1) {
					CommodityGrid.this.finish();
				}
			}
		});
		
		commodityGridView = (GridView) findViewById(R.id.CommodityGridView);
		// This list starts empty; the reply appends to it and the tap handler indexes into it by
		// grid position.
		commodityModels = new ArrayList<YouLeagueModel>();
		adapter = new YouLeagueListAdapter(CommodityGrid.this, commodityModels);
		commodityGridView.setAdapter(adapter);
		commodityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CommodityGrid.this, CommodityDetail.class);
				// The model's league id is used as the goods id on the detail screen; kindNum "0"
				// means no cart count is shown there.
				intent.putExtra("kindId", commodityModels.get(position).getLeagueId());
				intent.putExtra("kindNum", "0");
				startActivity(intent);
			}
		});
		
		asyncHttpClient = new AsyncHttpClient();
		requestCommodityData();
	}
	
	public void requestCommodityData()
	{
		// kind is copied straight from the extra; if the extra is missing, string concatenation
		// puts the text "null" into the query.
		String params = "key="+"YOUR_API_KEY"+"&diqu=0"+"&kind="+getIntent().getStringExtra("kind");
		
		asyncHttpClient.get(CommonUrl.getCommodityGrid+params, new TextHttpResponseHandler(){
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(CommodityGrid.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String retString) {
				// A body of exactly "400" means the kind has no goods; the grid stays empty and
				// only a toast appears.
				if (retString.equals("400")) {
					Toast.makeText(CommodityGrid.this, "暂无商品", Toast.LENGTH_SHORT).show();
				}else{
					Map<String, Object> allMsg = JsonParseModel.parseModelToList(retString);
					List<Map<String, Object>> msgAry = (List<Map<String, Object>>) allMsg.get("result");
					// Items are appended without clearing, so each reply adds to whatever the grid
					// already holds.
					for (Map<String, Object> modlMap : msgAry) {
						commodityModels.add(new YouLeagueModel(modlMap));
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
