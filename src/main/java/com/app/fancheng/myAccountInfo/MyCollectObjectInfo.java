/*
 * Lists the signed-in user's favourite goods and lets the user open or remove one. onCreate sets
 * up a ShopLikeFragment adapter over modelAry and, only when a user id is stored, calls
 * getUserCollectInfo, which fills modelAry from a GET and refreshes the list. A tap opens
 * CommodityDetail for the goods id. A long press stores deletePosition and opens a confirm dialog,
 * whose button calls deleteCollectCommodity; that method posts an XML body and drops the row when
 * the server answers "1". A progress dialog covers the load.
 */
package com.app.fancheng.myAccountInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.adapter.ShopLikeFragment;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommodityModel;
import com.app.fancheng.model.ShopLikeModel;
import com.app.fancheng.shopChildFragment.CommodityDetail;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.CustomProgressDialog;
import com.app.fancheng.util.JsonParseModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the signed-in user's favourite goods, opens one on tap and removes it on long press after
 * confirmation.
 */
public class MyCollectObjectInfo extends Activity
{
	private NavgationBar title_Header;
	private ListView collectListView;
	private ShopLikeFragment adapter;
	private List<ShopLikeModel> modelAry;
	private CommPrefrences comShare;

	private CustomProgressDialog progressDialog = null;
	private AlertDialog myDialog = null;
	/**
	 * Index of the row last long-pressed; deleteCollectCommodity reads it when it sends the
	 * request, to pick the row it will remove on success.
	 */
	private int deletePosition;
	private AsyncHttpClient asyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect_object);

		comShare = new CommPrefrences(this);
		asyncHttpClient = new AsyncHttpClient();

		collectListView = (ListView) findViewById(R.id.collectListView);
		modelAry = new ArrayList<ShopLikeModel>();
		adapter = new ShopLikeFragment(MyCollectObjectInfo.this, modelAry);
		collectListView.setAdapter(adapter);

		title_Header = (NavgationBar) findViewById(R.id.title_header);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT, "我的收藏");
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {

			@Override
			public void onClickListener(int position) {
				if (position==1) {
					MyCollectObjectInfo.this.finish();
				}
			}
		});

		collectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyCollectObjectInfo.this, CommodityDetail.class);
				intent.putExtra("kindId", modelAry.get(position).getId());
				// A favourite has no kind number, so CommodityDetail always receives "0" from this
				// screen.
				intent.putExtra("kindNum", "0");
				startActivity(intent);
			}
		});

		collectListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deletePosition = position;
				createAlertDialog(modelAry.get(position).getId());
				// Returning true consumes the long press, so the item-click listener does not also
				// open the goods page.
				return true;
			}
		});

		// When no user id is stored, only a log-in toast appears and no request is made.
		if (comShare.getUserId().equals("")) {
			Toast.makeText(MyCollectObjectInfo.this, "请登录", Toast.LENGTH_SHORT).show();
		}else{
			getUserCollectInfo();
		}
	}

	public void getUserCollectInfo()
	{
		startProgressDialog();

		// The query is appended directly to CommonUrl.getUserCollect, with no separator and no URL
		// encoding added here.
		String params = "userId="+comShare.getUserId()+"&key="+"YOUR_API_KEY";

		asyncHttpClient.get(CommonUrl.getUserCollect+params, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				stopProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String retString) {
				// A body of exactly "400" means there are no favourites. Any other body must be
				// JSON whose "result" entry is a list of maps, and each map becomes a
				// ShopLikeModel.
				if (retString.equals("400")) {
					Toast.makeText(MyCollectObjectInfo.this, "没有收藏", Toast.LENGTH_SHORT).show();
				}else{
					Map<String, Object> allMsg = JsonParseModel.parseModelToList(retString);
					List<Map<String, Object>> msgAry = (List<Map<String, Object>>) allMsg.get("result");
					for (Map<String, Object> map : msgAry) {
						// New rows are appended after whatever modelAry already holds.
						modelAry.add(new ShopLikeModel(map));
					}
					adapter.notifyDataSetChanged();
				}
				// This closes the dialog on both branches; onFailure closes it as well.
				stopProgressDialog();
			}
		});
	}

	public void deleteCollectCommodity(String commodityId)
	{
		CommodityModel model = new CommodityModel();
		model.setUserId(comShare.getUserId());
		model.setCommodityId(commodityId);
		model.setRsa("YOUR_API_KEY");

		RequestParams requestParams = new RequestParams();
		// The removal is sent as one XML document, built by CommodityModel from the user id, goods
		// id and key, in the "delInfo" form field.
		requestParams.put("delInfo", model.exportCollectCommodityXML());
		// The row is captured now, so a later long press that changes deletePosition before the
		// reply cannot change which row is removed.
		final ShopLikeModel deleted = modelAry.get(deletePosition);
		asyncHttpClient.post(CommonUrl.deleteUserCollect, requestParams, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(MyCollectObjectInfo.this, "删除失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String retString) {
				if (retString.equals("1")) {
					// ShopLikeModel does not override equals, so remove matches this exact
					// captured object, not another row with the same id.
					modelAry.remove(deleted);
					adapter.notifyDataSetChanged();
					Toast.makeText(MyCollectObjectInfo.this, "删除成功", Toast.LENGTH_SHORT).show();
				}else{
					// Any body other than "1" leaves the list unchanged and reports failure, as
					// does a failed request.
					Toast.makeText(MyCollectObjectInfo.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void createAlertDialog(final String commodityId){
		myDialog = new AlertDialog.Builder(this).create();
		// Showing the dialog first matters, because an AlertDialog sets its own content on first
		// show and would replace a custom layout set before it.
		myDialog.show();
		myDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.getWindow().findViewById(R.id.alert_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteCollectCommodity(commodityId);
				myDialog.dismiss();
			}
		});
	}

	private void startProgressDialog(){
		if (progressDialog == null){
			// The dialog is created lazily and set to null by stopProgressDialog, so each load
			// shows a new instance and a stop with no start does nothing.
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("请稍后...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog(){
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
