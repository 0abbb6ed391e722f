/*
 * Lists the user's receiving addresses and returns the chosen one to the screen that opened it.
 * onCreate loads the list through getUserDefaultReceiveAddress. Tapping a row puts the province
 * joined with the detailed address, the phone and the name into the result and finishes with
 * result code 10000. The add button opens ReceivingAddressPage for a result, and any returned data
 * triggers a reload. isBackRefresh is read from that data and decides whether the reload clears
 * the list before appending.
 */
package com.app.fancheng.shopChildFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.adapter.ReceivingAddressAdapter;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.global.MyApplication;
import com.app.fancheng.model.ReceivingAddressModel;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.JsonParseModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddOrFixUserAddress extends Activity implements View.OnClickListener
{
	private Button addUserNewReceiveAdr;
	private ListView showUserReceiveAdr;
	private CommPrefrences comShare;
	private MyApplication application;
	private AsyncHttpClient asyncHttpClient;
	private NavgationBar title_Header;
	private ReceivingAddressAdapter adapter;
	private List<ReceivingAddressModel> addressModelAry;
	
	/**
	 * False for the first load, so that load appends to the empty list. After a child screen
	 * returns data, it takes the "isBackRefres" extra, which defaults to true.
	 */
	private boolean isBackRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addor_fix_useraddress);
		
		comShare = new CommPrefrences(this);
		application = (MyApplication) getApplication();
		asyncHttpClient = new AsyncHttpClient();
		
		showUserReceiveAdr = (ListView) findViewById(R.id.showUserReceiveAdr);
		addUserNewReceiveAdr = (Button) findViewById(R.id.addUserNewReceiveAdr);
		addUserNewReceiveAdr.setOnClickListener(this);
		
		addressModelAry = new ArrayList<ReceivingAddressModel>();
		adapter = new ReceivingAddressAdapter(AddOrFixUserAddress.this, addressModelAry);
		showUserReceiveAdr.setAdapter(adapter);
		
		
		showUserReceiveAdr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reuses the intent that launched this activity as the result, so its original
				// extras go back along with the three added here.
				Intent intent = AddOrFixUserAddress.this.getIntent();
				
				//省份和详细地址组合
				intent.putExtra("address", addressModelAry.get(position).getReceiveUserProvince()+addressModelAry.get(position).getReceiveUserAddress());
				intent.putExtra("userPhone", addressModelAry.get(position).getReceiveUserPhone());
				intent.putExtra("userName", addressModelAry.get(position).getReceiveUserName());
				
				// The caller must look for result code 10000 to read these extras.
				AddOrFixUserAddress.this.setResult(10000, intent);
				AddOrFixUserAddress.this.finish();
			}
			
		});
		
		title_Header = (NavgationBar) findViewById(R.id.title_header);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT, "收货地址");
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {
			
			@Override
			public void onClickListener(int position) {
				if (position==1) {
					AddOrFixUserAddress.this.finish();
				}
			}
		});
		
		getUserDefaultReceiveAddress();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.addUserNewReceiveAdr:
			Intent intent = new Intent(AddOrFixUserAddress.this, ReceivingAddressPage.class);
			// Request code 2000 is sent, but onActivityResult checks neither the request code nor
			// the result code.
			startActivityForResult(intent, 2000);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Null data, as when the child finishes without setting a result, causes no reload.
		if (data != null) {
			isBackRefresh = data.getBooleanExtra("isBackRefres", true);
			getUserDefaultReceiveAddress();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	 public void getUserDefaultReceiveAddress()
		{
		    
		    // Appended directly to CommonUrl.getUserReceiveAddressList; the user id goes under the
		    // name "user_id".
		    String params = "user_id="+comShare.getUserId()+"&key="+"YOUR_API_KEY";
			
			asyncHttpClient.get(CommonUrl.getUserReceiveAddressList+params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					Toast.makeText(AddOrFixUserAddress.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String retString) {
					
					// The clear below sits only in the other branch, so on "400" the rows already
					// shown stay in place.
					if (retString.equals("400")) {
						Toast.makeText(AddOrFixUserAddress.this, "请添加收货地址", Toast.LENGTH_SHORT).show();
					}else{
						if (isBackRefresh) {
							// With isBackRefresh false, the new rows are added after the existing
							// ones instead of replacing them.
							addressModelAry.clear();
						}
						
						Map<String, Object> allMsg = JsonParseModel.parseModelToList(retString);
						List<Map<String, Object>> msgAry = (List<Map<String, Object>>) allMsg.get("result");
						if (msgAry.size() != 0) {
							for (Map<String, Object> modlMap : msgAry) {
								// Each result map becomes one ReceivingAddressModel, added in
								// reply order. The tap handler indexes this list by grid position.
								ReceivingAddressModel addressModel = new ReceivingAddressModel(modlMap);
								addressModelAry.add(addressModel);
							}
							
							adapter.notifyDataSetChanged();
						}
						
					}
				}
			});
		}
}
