/*
 * Lists the signed-in user's orders and lets the user open or delete one. onCreate sets up the
 * adapter over modelAry and, only when a user id is stored, calls getUserAllOrderInfo, which fills
 * modelAry from a GET and refreshes the list. A tap sends the order's goods id and kind number to
 * CommodityDetail. A long press stores deletePosition and opens a confirm dialog, whose button
 * calls deleteOrderCommodity; that method posts an XML body and removes the row when the server
 * answers "1". A progress dialog covers the load.
 */
package com.app.fancheng.myAccountInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.adapter.MyAllOrderInfoAdapter;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommodityModel;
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
 * Shows the signed-in user's orders, opens an order's goods on tap and deletes the order on long
 * press after confirmation.
 */
public class MyAllOrderInfo extends Activity
{
	private NavgationBar title_Header;
	private ListView allOrderListView;
	private MyAllOrderInfoAdapter adapter;
	private List<CommodityModel> modelAry;
	private CommPrefrences comShare;

	private CustomProgressDialog progressDialog = null;
	private AlertDialog myDialog = null;
	/**
	 * Index of the row last long-pressed; deleteOrderCommodity reads it when the request is sent,
	 * so the long-press listener must set it before the dialog's button can fire.
	 */
	private int deletePosition;
	private AsyncHttpClient asyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_all_order);

		comShare = new CommPrefrences(this);
		asyncHttpClient = new AsyncHttpClient();

		allOrderListView = (ListView) findViewById(R.id.allOrderListView);
		modelAry = new ArrayList<CommodityModel>();
		adapter = new MyAllOrderInfoAdapter(MyAllOrderInfo.this, modelAry);
		allOrderListView.setAdapter(adapter);

		title_Header = (NavgationBar) findViewById(R.id.title_header);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT, "我的订单");
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {

			@Override
			public void onClickListener(int position) {
				if (position==1) {
					MyAllOrderInfo.this.finish();
				}
			}
		});

		adapter.setOnClickListener(new MyAllOrderInfoAdapter.OnClickListener() {

			@Override
			public void onClickListener(int position) {
				Intent intent = new Intent(MyAllOrderInfo.this, CommodityDetail.class);
				// The adapter's position is used straight as an index into modelAry, so this
				// relies on the rows keeping modelAry's order.
				intent.putExtra("kindId", modelAry.get(position).getCommodityId());
				intent.putExtra("kindNum", modelAry.get(position).getKindNum());
				startActivity(intent);
			}
		});

		adapter.setOnLongClickListner(new MyAllOrderInfoAdapter.OnLongClickListner() {

			@Override
			public void onLongClickListner(int position) {
				deletePosition = position;
				createAlertDialog(modelAry.get(position).getCommodityOrderId());
			}
		});

		// When no user id is stored, the list stays empty and only a log-in toast appears; no
		// request is made.
		if (comShare.getUserId().equals("")) {
			Toast.makeText(MyAllOrderInfo.this, "请登录", Toast.LENGTH_SHORT).show();
		}else{
			getUserAllOrderInfo();
		}
	}

	public void getUserAllOrderInfo()
	{
		startProgressDialog();

		// The query is appended directly to CommonUrl.getUserAllOrder, with no separator and no
		// URL encoding added here.
		String params = "userId="+comShare.getUserId()+"&key="+"YOUR_API_KEY";

		asyncHttpClient.get(CommonUrl.getUserAllOrder+params, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				stopProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String retString) {
				// A body of exactly "400" means the user has no orders. Any other body is parsed
				// as JSON whose "result" entry must be a list of maps, and each map becomes a
				// CommodityModel built in its "order" mode.
				if (retString.equals("400")) {
					Toast.makeText(MyAllOrderInfo.this, "没有订单", Toast.LENGTH_SHORT).show();
				}else{
					Map<String, Object> allMsg = JsonParseModel.parseModelToList(retString);
					List<Map<String, Object>> msgAry = (List<Map<String, Object>>) allMsg.get("result");
					// Rows are appended to whatever modelAry already holds; the list is not
					// cleared first.
					for (Map<String, Object> map : msgAry) {
						modelAry.add(new CommodityModel(map,"order"));
					}
					adapter.notifyDataSetChanged();
				}
				// This runs on both branches, so the dialog closes whether or not orders came
				// back; onFailure closes it too.
				stopProgressDialog();
			}
		});
	}

	public void deleteOrderCommodity(String orderId)
	{
		CommodityModel model = new CommodityModel();
		model.setUserId(comShare.getUserId());
		model.setCommodityOrderId(orderId);
		model.setRsa("YOUR_API_KEY");

		RequestParams requestParams = new RequestParams();
		// The deletion goes to the server as one XML document, built by CommodityModel from the
		// user id, order id and key and sent in the "delInfo" form field.
		requestParams.put("delInfo", model.exportDeleteOrderCommodityXML());
		// The row is captured before the request goes out. A long press on another row while
		// waiting changes deletePosition but not the row removed when this reply arrives.
		final CommodityModel deleted = modelAry.get(deletePosition);
		asyncHttpClient.post(CommonUrl.deleteUserOrder, requestParams, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(MyAllOrderInfo.this, "删除失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String retString) {
				// Only "1" removes the row; any other body, or a failed request, leaves the list
				// unchanged.
				if (retString.equals("1")) {
					modelAry.remove(deleted);
					adapter.notifyDataSetChanged();
					Toast.makeText(MyAllOrderInfo.this, "删除成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(MyAllOrderInfo.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void createAlertDialog(final String orderId){
		myDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window gets the custom layout, because an AlertDialog
		// installs its own content when first shown and would replace a layout set earlier.
		myDialog.show();
		myDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.getWindow().findViewById(R.id.alert_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this confirm button starts the delete; closing the dialog any other way
				// sends nothing.
				deleteOrderCommodity(orderId);
				myDialog.dismiss();
			}
		});
	}

	private void startProgressDialog(){
		if (progressDialog == null){
			// The dialog is created lazily and dropped by stopProgressDialog, so each load gets a
			// fresh instance; calling stop without a matching start does nothing.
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
