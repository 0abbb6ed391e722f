/*
 * Fetches the trains between two stations on a date, filters them by train kind and seat class,
 * and lists them by second-class price. onCreate reads the search entity and the two filter extras
 * from the launching intent, then header() shows the route and getTrainJsonInfo() starts the
 * request. On success every parsed train goes into filterInfoModel. filterTrainList() and
 * addFilterTrainList() then copy the matches into models, which the adapter shares, and
 * collectSortDownMethod() orders them before the list is refreshed. Tapping a row sends a
 * logged-out user to login; otherwise it passes that train to the confirmation screen.
 */
package com.app.fancheng.conPeople.Train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fancheng.Login.LoginActivity;
import com.app.fancheng.adapter.trainInfoAdapter;
import com.app.fancheng.conPeople.TrainEntity.searchTrainEntity;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.trainInfoModel;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.CustomProgressDialog;
import com.app.fancheng.util.JsonParseModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 可用车次列表 
 * 
 */
public class AvailableTrainList extends Activity {
	
	private View title_Header;
	private Button header_iv_logo;
	private TextView header_origin;
	private TextView header_destination;
	
	/**
	 * models is the list the adapter draws and the click handler indexes; filterInfoModel holds
	 * every train from the response before filtering.
	 */
	private List<trainInfoModel> models,filterInfoModel;
	private trainInfoAdapter adapter;
	private ListView listView;

	private AsyncHttpClient asyncHttpClient;  //需要 httpClient
	private CommPrefrences comShare;
	private CustomProgressDialog progressDialog = null;

	private searchTrainEntity searchTrainEntity;
	private trainInfoModel trainInfoModel;
	private List<String> filterTrainType;
	private String trainTypeName;
	private View  layoutView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.available_train_list);
		listView=(ListView) findViewById(R.id.flightInfoList);
		
		models=new ArrayList<trainInfoModel>();
		filterInfoModel=new ArrayList<trainInfoModel>();
		adapter=new trainInfoAdapter(AvailableTrainList.this, models);
		listView.setAdapter(adapter);
		
		filterTrainType=getIntent().getStringArrayListExtra("FLITERTRAIN");
		trainTypeName=getIntent().getStringExtra("TRAINTYPENAME");
		
		asyncHttpClient=new AsyncHttpClient(); 
		// Ten seconds, in milliseconds; a timeout ends in onFailure, which only hides the dialog.
		asyncHttpClient.setTimeout(10000);      //设置超时
		comShare=new CommPrefrences(getApplicationContext());
		
		// Must be read before header() and getTrainJsonInfo(); both dereference it, so a missing
		// extra crashes on create.
		searchTrainEntity=(searchTrainEntity) getIntent().getSerializableExtra("searchTrainEntity");
		
		header();
		getTrainJsonInfo(); 
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An empty stored user id is taken as not logged in.
				if(comShare.getUserId().equals("")){
					Intent intent=new Intent(AvailableTrainList.this,LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent=new Intent(AvailableTrainList.this,ConfirmTrainInformation.class);
					// position indexes models after sorting, which is the same order the adapter
					// shows.
					intent.putExtra("trainInfoModel", models.get(position));
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 顶部导航设置
	 */
	public void header( ){
		layoutView=(LinearLayout) findViewById(R.id.layoutOne);
		title_Header =  (LinearLayout) findViewById(cn.sharesdk.R.id.title);
		header_iv_logo = (Button) title_Header.findViewById(R.id.header_iv);
		header_iv_logo.setBackgroundResource(R.drawable.back_nn);
		
		header_origin=(TextView) title_Header.findViewById(R.id.header_origin);
		header_origin.setText(searchTrainEntity.getOrigin());
		header_destination=(TextView) title_Header.findViewById(R.id.header_destination);
		header_destination.setText(searchTrainEntity.getDestination());
		
		header_iv_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void getTrainJsonInfo(){
		startProgressDialog();   //获取数据时等待添加 圆形加载框
		String params="key=YOUR_API_KEY&train_date="+searchTrainEntity.getDepDate()+"&from_station="+searchTrainEntity.getDepCode()+"&to_station="+searchTrainEntity.getArrCode();
		asyncHttpClient.get(CommonUrl.trainList+params, new AsyncHttpResponseHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String  content="";
				try {
					content=new String(responseBody,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The parsed map's result entry, when present, holds the trains as a list of maps
				// under list.
				Map<String,Object> map=JsonParseModel.parseModelToList(content);  
				Map<String,Object> msgAry = (Map<String,Object>)map.get("result");
				// A response without a result object shows the empty-state view and adds no
				// trains.
				if(msgAry==null){
					layoutView.setVisibility(View.VISIBLE);  //设置无车次时显示界面
				}else{
					layoutView.setVisibility(View.GONE);  //设置不显示界面
					List<Map<String,Object>> modelAryList=(List<Map<String, Object>>) msgAry.get("list");
					for(int i=0;i<modelAryList.size();i++){
						trainInfoModel=new trainInfoModel(modelAryList.get(i));
						filterInfoModel.add(trainInfoModel);
					}
					// Filtering must come first, because the sort only reorders models, and models
					// stays empty until the filter fills it.
					filterTrainList();  //根据车次类型过滤
					collectSortDownMethod();    //升序
					// The empty view also shows when trains came back but none passed the filters.
					if(models.size()==0){
						layoutView.setVisibility(View.VISIBLE);  //过滤车次没有数据时显示界面
					}
					
					adapter.notifyDataSetChanged();  //刷新数据
				}
				// On the success path the dialog is dismissed whether or not a result came back.
				stopProgressDialog();   //取消等待进度框
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				stopProgressDialog();   //取消等待进度框
			}
		});
	
	}
	
	
	private void startProgressDialog(){
		// The dialog is built lazily and set to null when dismissed, so each request gets a fresh
		// one and a second stop does nothing.
		if(progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(AvailableTrainList.this);
			progressDialog.setMessage("请稍后...");
		}
		progressDialog.show();
	}
	
	private void stopProgressDialog(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Compares the second-class prices as numbers, so "95" sorts before "100". A null or
	 * non-numeric price throws.
	 */
	public void collectSortDownMethod(){     //按二等座价格排序，低至高
        Collections.sort(models,new Comparator<trainInfoModel>() {
            public int compare(trainInfoModel first, trainInfoModel second) { 	
            	return Double.compare(Double.parseDouble(first.getEdz_Price()), Double.parseDouble(second.getEdz_Price()));
            }
        });
	}
	
	/**
	 *	根据车次类型过滤数据
	 */
	public void filterTrainList(){
		for(Iterator<trainInfoModel> it=filterInfoModel.iterator();it.hasNext();){
			trainInfoModel trainInfoModel=it.next();
			// A trainTypeName other than these three keeps no train. For example, with 高铁/动车,
			// trains of type D and G go on to the seat filter while type Z is dropped.
			if(trainTypeName.equals("不限车次")){
				addFilterTrainList(trainInfoModel);
			}else if(trainTypeName.equals("高铁/动车")){
				if(trainInfoModel.getTrain_Type().equals("D")||trainInfoModel.getTrain_Type().equals("G")){
					addFilterTrainList(trainInfoModel);
				}
			}else if(trainTypeName.equals("普通")){
				if(trainInfoModel.getTrain_Type().equals("Z")){
					addFilterTrainList(trainInfoModel);
				}
			}
		}
	}
	
	public void addFilterTrainList(trainInfoModel trainInfoModel){
		// A first element of buxian turns the seat filter off and keeps the train. Otherwise the
		// train is kept if any listed seat key has a count other than --, and the break adds it at
		// most once. For example, keys [yz_num, rw_num] with yz -- and rw 5: yz_num fails, then
		// rw_num adds the train. Keys outside the five checked here match nothing.
		if(!filterTrainType.get(0).equals("buxian")){
			for(Iterator<String> it=filterTrainType.iterator();it.hasNext();){
				String strType=it.next();
				if(strType.equals("yz_num")&&!trainInfoModel.getYz_Num().equals("--")){
					models.add(trainInfoModel);
					break;
				}else if(strType.equals("rz_num")&&!trainInfoModel.getRz_Num().equals("--")){
					models.add(trainInfoModel);
					break;
				}else if(strType.equals("rw_num")&&!trainInfoModel.getRw_Num().equals("--")){
					models.add(trainInfoModel);
					break;
				}else if(strType.equals("wz_num")&&!trainInfoModel.getWz_Num().equals("--")){
					models.add(trainInfoModel);
					break;
				}else if(strType.equals("yw_num")&&!trainInfoModel.getYw_Num().equals("--")){
					models.add(trainInfoModel);
					break;
				}
			}
		}else{
			models.add(trainInfoModel);
		}
	}
}
