/*
 * Shows the logged-in user's cart items in a list, loads them with one GET when a user id is
 * stored, opens a detail screen on tap and offers deletion on long press. The adapter and the
 * network callbacks share modelAry: the GET appends the parsed items and a successful delete
 * removes one entry, and each change is followed by notifyDataSetChanged. A long press stores
 * deletePosition and opens a dialog. Its confirm button calls deleteShopCarCommodity, which reads
 * that position to capture the row before posting. A progress dialog is shown for the load request
 * only.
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
import com.app.fancheng.adapter.MyShopCarInfoAdapter;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.global.MyApplication;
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

public class MyShopCarInfo extends Activity
{
	private NavgationBar title_Header;
	private ListView shopCarListView;
	private MyShopCarInfoAdapter adapter;
	/**
	 * Backing list handed to the adapter at creation; the code only changes it in place and then
	 * notifies the adapter, so list positions match adapter positions.
	 */
	private List<CommodityModel> modelAry;
	private CommPrefrences comShare;
	
	private CustomProgressDialog progressDialog = null;
	
	private MyApplication application;
	private AlertDialog myDialog = null;
	/**
	 * Written by the long-press handler before the dialog opens and read in
	 * deleteShopCarCommodity. A second long press before confirming overwrites it.
	 */
	private int deletePosition;
	private AsyncHttpClient asyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_shop_car);
		
		comShare = new CommPrefrences(this);
		
		application = (MyApplication) getApplication();
		
		asyncHttpClient=new AsyncHttpClient();
		
		shopCarListView = (ListView) findViewById(R.id.shopCarListView);
		modelAry = new ArrayList<CommodityModel>();
		adapter = new MyShopCarInfoAdapter(MyShopCarInfo.this, modelAry);
		shopCarListView.setAdapter(adapter);
		
		title_Header = (NavgationBar) findViewById(R.id.title_header);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT, "购物车");
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {
			
			@Override
			public void onClickListener(int position) {
				if (position==1) {
					MyShopCarInfo.this.finish();
				}
			}
		});
		
		// When getUserId returns an empty string, only a login toast appears: no request is sent
		// and the list stays empty.
		if (comShare.getUserId().equals("")) {
			Toast.makeText(MyShopCarInfo.this, "请登录", Toast.LENGTH_SHORT).show();
		}else{
			//请求网络数据
			getUserShopCarInfo();
		}
		
		adapter.setOnClickListener(new MyShopCarInfoAdapter.OnClickListener() {
			
			@Override
			public void onClickListener(int position) {
				// Hands the tapped row's commodity id and kind number to CommodityDetail under the
				// extras "kindId" and "kindNum".
				Intent intent = new Intent();
				intent.putExtra("kindId", modelAry.get(position).getCommodityId());
				intent.putExtra("kindNum", modelAry.get(position).getKindNum());
				intent.setClass(MyShopCarInfo.this,CommodityDetail.class);
				
				startActivity(intent);
			}
		});
		
		adapter.setOnLongClickListner(new MyShopCarInfoAdapter.OnLongClickListner() {
			
			@Override
			public void onLongClickListner(int position) {
				deletePosition = position;
				createAlertDialog(modelAry.get(position).getCommodityId());
			}
		});
	}
	
	public void getUserShopCarInfo()
	{
	    startProgressDialog();
	    
	    // The query text is appended as-is to CommonUrl.getShopCarCommodity, with no separator
	    // added here.
	    String params = "userId="+comShare.getUserId()+"&key="+"YOUR_API_KEY";
		
		asyncHttpClient.get(CommonUrl.getShopCarCommodity+params, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				stopProgressDialog();
				Toast.makeText(MyShopCarInfo.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String retString) {
				
				// A reply of exactly "400" leaves the list untouched and shows a toast instead of
				// parsing.
				if (retString.equals("400")) {
					Toast.makeText(MyShopCarInfo.this, "没有商品", Toast.LENGTH_SHORT).show();
				}else{
					Map<String, Object> allMsg = JsonParseModel.parseModelToList(retString);
					// Parsed items are appended to whatever modelAry already holds; nothing is
					// cleared first.
					List<Map<String, Object>> msgAry = (List<Map<String, Object>>) allMsg.get("result");
					
					for (Map<String, Object> map : msgAry) {
						
						CommodityModel model = new CommodityModel(map,"shopCar");
						modelAry.add(model);
					}
					
					adapter.notifyDataSetChanged();
				}
				
				// Reached on both branches of a successful reply; onFailure closes it too.
				stopProgressDialog();
			}
		});
	}
	
	 public void deleteShopCarCommodity(String commodityId)
	 {
		// The request body is a model carrying only the user id, the commodity id and the key,
		// serialised by exportCollectCommodityXML and sent as the "delInfo" form field.
		CommodityModel model = new CommodityModel();
		model.setUserId(comShare.getUserId());
		model.setCommodityId(commodityId);
		model.setRsa("YOUR_API_KEY");
		
		String modelStr = model.exportCollectCommodityXML();
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("delInfo",modelStr);
		// The row this delete is for, whatever rows other replies remove first.
		final CommodityModel deleted = modelAry.get(deletePosition);
		asyncHttpClient.post(CommonUrl.deleteShopCarCommodity, requestParams, new TextHttpResponseHandler(){
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// On a transport failure the list is left as it was.
				Toast.makeText(MyShopCarInfo.this, "删除失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String retString) {
				
				// Only "0" and "1" are handled; any other reply text changes nothing and shows no
				// toast.
				if (retString.equals("0")) {
					Toast.makeText(MyShopCarInfo.this, "删除失败", Toast.LENGTH_SHORT).show();
				}else if (retString.equals("1")) {
					// The removed row is the one long-pressed for this request.
					modelAry.remove(deleted);
					adapter.notifyDataSetChanged();
					Toast.makeText(MyShopCarInfo.this, "删除成功", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	 }
	
	private void createAlertDialog(final String commodityId){
		// The window's size and content are set after show(), because show() installs the dialog's
		// own content, which would replace a layout set earlier.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		// Only alert_btn is wired. Confirming starts the delete first and then dismisses the
		// dialog; other ways of closing it send nothing.
		myDialog.getWindow().findViewById(R.id.alert_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteShopCarCommodity(commodityId);
				myDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Builds the dialog on first use only; after a stop it is rebuilt on the next start.
	 */
	private void startProgressDialog(){
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("请稍后...");
		}
		progressDialog.show();
	}
	
	private void stopProgressDialog(){
		// Nulling the field after dismiss makes repeat stops do nothing and forces the next start
		// to create a new dialog.
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
