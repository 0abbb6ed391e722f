/*
 * Train ticket search screen: it loads a promotional image slider, lets the user pick departure
 * and arrival stations, a travel date, a train type and seat types, and then opens the train list
 * with those choices. Station picks come back through onActivityResult, which asks the station
 * lookup service for a code and stores it in depCode or arriCode. openTrainList later reads those
 * codes together with the date text, filterTrain and trainTypeNames. The request client is created
 * in onCreate, after init and data, and both reloadHeaderImg and trainTicket use it.
 */
package com.app.fancheng.conPeople.Train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.SliderView.SlideShowView;
import com.app.fancheng.conPeople.TrainEntity.searchTrainEntity;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.global.MyApplication;
import com.app.fancheng.model.HeaderSliderModel;
import com.app.fancheng.shopChildFragment.CommodityDetail;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.JsonParseModel;
import com.app.fancheng.util.calender.OnDateSelected;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * 火车票查询
 */
@SuppressLint("SimpleDateFormat")
public class AvailableTrainTicket extends Activity implements View.OnClickListener {
	private SlideShowView slideShowView;
	/**
	 * Image URLs handed to the slider, appended in step with headerImgList so one slider position
	 * indexes both lists.
	 */
	private List<String> mImageUrls;
	private List<HeaderSliderModel> headerImgList;
	// 声明一个日期对象
	private Date incomingtime;

	// 声明控件
	private TextView origin;// 出发点
	private TextView destination;// 目的地

	private TextView departuredate;// 出发日期
	private TextView atTable;// 坐席类型
	private TextView level;// 车次类型
	private Button flightsearch;// 查询按钮

	// 显示当前时间样式
	private String testdate;
	/**
	 * Written only by getDateDays, together with dateBegin.
	 */
	private static Date date;

	private Intent intent;

	// 声明当前日期变量
	private DatePicker datePicker;
	private String dateTime;
	// 接收起始时间类型
	private int days;
	// 声明初始化时间变量
	private String initStartDateTime;
	// 声明车站代码
	private String cityCode = "d";
	// 出发站和到达站
	private String depCode = "QDK";// 出发地
	/**
	 * Station codes sent to the list screen; both keep these defaults until trainTicket stores a
	 * looked-up code for the matching side.
	 */
	private String arriCode = "BJP";// 到达地
	// 声明判断当前是否出发地点
	private Boolean isDestination;// 出发地为false
	private AlertDialog ad;

	private int mYear;
	/**
	 * Calendar.MONTH is zero-based, so data() adds one; in March this holds 3.
	 */
	private int mMonth;
	private int mDay;
	private static Date dateBegin;

	CommPrefrences comShare;
	/**
	 * Check states of the seat dialog, index-aligned with strings and filterName.
	 */
	boolean[] choseBol;

	private NavgationBar title_Header;
	 MyApplication application;

	/**
	 * Set to false when the picker is opened for the departure station and true for the arrival
	 * station.
	 */
	public static Boolean choosingDestination = true;
	public static Boolean clock = true;
	public static Boolean cityCh = true;

	/**
	 * Shared by both choice dialogs and holds whichever option list was opened last; the dialog
	 * callbacks read it by index.
	 */
	String[] strings;
	private String choosetime;
	/**
	 * Seat filter keys sent as FLITERTRAIN; an empty list means nothing was chosen, and
	 * openTrainList then adds "buxian".
	 */
	private List<String> filterTrain;
	private String[] filterName;

	private AsyncHttpClient asyncHttpClient = null;
	/**
	 * Lets a slider tap open only one detail screen; onActivityResult clears it on every return.
	 */
	private boolean clicked = false;
	private String sliderModuleId="4";
	/**
	 * Stays empty until a train type is tapped; openTrainList then uses 不限车次 in its place.
	 */
	private String trainTypeNames="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.available_train_info);
		comShare = new CommPrefrences(getApplicationContext());
		application=(MyApplication)getApplication();
		mImageUrls = new ArrayList<String>();
		filterTrain = new ArrayList<String>();
		slideShowView = (SlideShowView) findViewById(R.id.index_product_images_containershop);
		headerImgList = new ArrayList<HeaderSliderModel>();
		slideShowView.setOnClickListener(new SlideShowView.OnClickListener() {
			@Override
			public void onClickListener(int position) {
					// Further taps are ignored until the detail screen returns and
					// onActivityResult resets the flag.
					if (!clicked) {
					clicked = true;
					Intent intent = new Intent(AvailableTrainTicket.this, CommodityDetail.class);
					// The tapped position indexes headerImgList, which reloadHeaderImg fills in
					// the same order as the URLs shown.
					intent.putExtra("kindId", headerImgList.get(position).getHeaderId());
					intent.putExtra("kindNum", "0");
					startActivityForResult(intent, 0);
				}
			}
		});
		title_Header = (NavgationBar) findViewById(R.id.title_header);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_BACK_RIGHT, "火车票");
		title_Header.mIvLogo.setBackgroundResource(R.drawable.back_nn);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {
			@Override
			public void onClickListener(int position) {
				if (position == 1) {
					AvailableTrainTicket.this.finish();
				}
			}
		});
		// init must run first, because the departuredate.setText call below needs the view bound,
		// and data() supplies initStartDateTime.
		init();
		data();

		departuredate.setText(initStartDateTime);
		// Created before reloadHeaderImg runs; trainTicket sends its lookups through the same
		// client.
		asyncHttpClient = new AsyncHttpClient();
		// Timeout in milliseconds, so 10 seconds.
		asyncHttpClient.setTimeout(10000);
		reloadHeaderImg();
	}
	/**
	 * Requests the slider entries for sliderModuleId and builds the slider from the "result" list;
	 * a failed request does nothing, and the slider then stays uninitialised.
	 */
	private void reloadHeaderImg() {
		asyncHttpClient.get(CommonUrl.getCommodityPic + sliderModuleId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String content = "";
				try {
					content = new String(responseBody, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// If decoding fails, content stays empty; "result" is cast to a list of maps, each
				// turned into one HeaderSliderModel.
				List<Map<String, Object>> msgAry = (List<Map<String, Object>>) JsonParseModel.parseModelToList(content).get("result");
				// The slider is built only when the result is present and non-empty. The URL and
				// model lists are appended to, not cleared, so each call adds entries.
				if (msgAry != null && msgAry.size() != 0) {
					for (Map<String, Object> modlMap : msgAry) {
						HeaderSliderModel sliderModel = new HeaderSliderModel(modlMap, true);
						mImageUrls.add(sliderModel.getHeaderImageUrl());
						headerImgList.add(sliderModel);
					}
					slideShowView.initUI(getApplicationContext(), mImageUrls);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	public void init() {
		origin = (TextView) findViewById(R.id.texorigin);
		destination = (TextView) findViewById(R.id.texdestination);
		departuredate = (TextView) findViewById(R.id.textdayOne);
		level = (TextView) findViewById(R.id.texlevel);
		atTable = (TextView) findViewById(R.id.atTable);
		flightsearch = (Button) findViewById(R.id.flightsearch);

		// 设置点击事件
		origin.setOnClickListener(this);
		atTable.setOnClickListener(this);
		destination.setOnClickListener(this);
		departuredate.setOnClickListener(this);
		level.setOnClickListener(this);
		flightsearch.setOnClickListener(this);
	}

	/**
	 * Sizes the buffer from available(), does a single read and decodes the bytes as UTF-8; any
	 * exception is printed and the empty string is returned.
	 */
	public String getFromAssets(String fileName) {
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int length = in.available();

			// 创建byte数组
			byte[] buffer = new byte[length];

			// 将文件中的数据读到byte数组中
			in.read(buffer);
			in.close();
			result = EncodingUtils.getString(buffer,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.texorigin:
			// Departure pick: the result comes back under request code 1111111.
			cityCh = true;
			choosingDestination = false;

			intent = new Intent(this, PlaneCityChoose.class);
			startActivityForResult(intent, 1111111);


			break;

		case R.id.texdestination:
			cityCh = true;
			// Arrival pick: the result comes back under request code 2222222.
			choosingDestination = true;
			intent = new Intent(this, PlaneCityChoose.class);
			startActivityForResult(intent, 2222222);
			break;


		      case R.id.textdayOne:
		    	  getSendDate();

			break;

		case R.id.texlevel:
			 strings = new String[] { "不限车次", "高铁/动车", "普通" };
			// Index 0 (不限车次) is preselected, but trainTypeNames changes only when an item is
			// tapped.
			new AlertDialog.Builder(AvailableTrainTicket.this).setTitle("选择车次类型").setSingleChoiceItems(strings, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					level.setText(strings[which]);
					trainTypeNames = strings[which];
					dialog.dismiss();
				}
			}).show();

			break;

		case R.id.atTable:
			 strings = new String[]{"不限坐席","硬座","软座","硬卧","软卧","无座"};
			 // filterName is index-aligned with strings, so checking 硬卧 at index 3 adds "yw_num".
			 filterName = new String[]{"buxian", "yz_num", "rz_num", "yw_num", "rw_num","wz_num"};
			 // A fresh array on every opening, so earlier picks are not pre-checked and
			 // filterTrain is rebuilt only when the confirm button is pressed.
			 choseBol = new boolean[strings.length];
			new AlertDialog.Builder(AvailableTrainTicket.this).setTitle("选择坐席类型").setMultiChoiceItems(strings, choseBol, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					choseBol[which] = isChecked;
				}
			}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					filterTrain.clear();
					String selectedStr = "";
					// Checking 硬座 and 软卧 gives the text " 硬座 软卧" and filterTrain [yz_num, rw_num];
					// checking nothing shows 不限坐席 and leaves filterTrain empty.
					for (int i = 0; i < choseBol.length; i++) {
						if (choseBol[i] == true) {
							selectedStr += " "+strings[i];
							filterTrain.add(filterName[i]);
						}
					}
					if(selectedStr.equals("")){
						selectedStr = "不限坐席";
					}
					atTable.setText(selectedStr);
					dialog.dismiss();
				}
			}).show();

			break;

		case R.id.flightsearch:
			openTrainList();
			break;

		default:
			break;
		}

	}
 
	/**
	 * 描述：选择出行日期
	 */
	public void getSendDate(){
				 // The dialog is shown first, and its window content is then replaced with the
				 // calendar view, centred.
				 AlertDialog dialog=new AlertDialog.Builder(this).create();
				        dialog.show();
				        com.app.fancheng.util.calender.DatePicker datePicker=new com.app.fancheng.util.calender.DatePicker(this);
				        
				        datePicker.setOnDateSelected(new OnDateSelected() {
							
							@Override
							public void selected(List<String> date) {
								// Each selected string is written in turn, so the last one stays;
								// openTrainList parses this text with the pattern yyyy年MM月dd日.
								for(String s:date){
									
									departuredate.setText(s);
							
								}
								dialog.dismiss();
							}
						});
				       
				        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				        dialog.getWindow().setContentView(datePicker, params);
				        dialog.getWindow().setGravity(Gravity.CENTER);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A picker closed without a result returns null data, and the shown city and code are then
		// left unchanged.
		if (data != null) {


			if (requestCode == 1111111) {

				origin.setText(data.getStringExtra("city"));
				// isDestination must be set before trainTicket, which captures it to decide which
				// code to update.
				isDestination = false;
				trainTicket(origin.getText().toString().trim());
			}
			if (requestCode == 2222222) {
				destination
						.setText(data.getStringExtra("city"));
				isDestination = true;
				trainTicket(destination.getText().toString().trim());
			}

		}
		// Reset for every returning request, including the slider's request code 0.
		clicked = false;
	}

	/**
	 * 描述：跳转到车次列表
	 */
	public void openTrainList() {
		// Converts the shown date from yyyy年MM月dd日 to yyyy-MM-dd; a month without zero padding,
		// such as 3月 from data(), still parses and is written back as 03.
		SimpleDateFormat sdf = new SimpleDateFormat();
		choosetime = departuredate.getText().toString();
		try {
			sdf.applyPattern("yyyy年MM月dd日");
			try {

				incomingtime = sdf.parse(choosetime);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			sdf.applyPattern("yyyy-MM-dd");
			choosetime = sdf.format(incomingtime);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}

		searchTrainEntity searchTrainEntity = new searchTrainEntity();

		searchTrainEntity.setArrCode(arriCode);
		searchTrainEntity.setDepCode(depCode);
		searchTrainEntity.setDepDate(choosetime);
		searchTrainEntity.setOrigin(origin.getText().toString());
		searchTrainEntity.setDestination(destination.getText().toString());
		Intent intent = new Intent(this, AvailableTrainList.class);
		intent.putExtra("searchTrainEntity", searchTrainEntity);
		// This adds "buxian" to the field itself, so the list screen always receives at least one
		// key.
		if(filterTrain.size()==0)filterTrain.add("buxian");
		intent.putStringArrayListExtra("FLITERTRAIN", (ArrayList<String>) filterTrain);
		if (trainTypeNames.equals("")) {
			trainTypeNames = "不限车次";
		}
		intent.putExtra("TRAINTYPENAME", trainTypeNames);
		startActivity(intent);
	

	}

	/**
	 * Looks up the station code for the picked city name and stores it for the side captured when
	 * the request was sent; a missing result or a failed request shows a toast and leaves the
	 * codes unchanged.
	 */
	public void trainTicket(final String city) {



		String params = "stationName=" + city + "&key="
				+ "YOUR_API_KEY";
		// The side this lookup is for, whatever side is picked before the reply.
		final Boolean side = isDestination;
		asyncHttpClient.get(CommonUrl.trainCity + params, new AsyncHttpResponseHandler() {
			@Override


			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String content = "";
				try {
					content = new String(responseBody, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Here "result" is expected to be a single map whose "code" entry is the station
				// code.
				Map<String, Object> msgAry = (Map<String, Object>) JsonParseModel.parseModelToList(content).get("result");
				if (null == msgAry) {
					Toast.makeText(AvailableTrainTicket.this, "暂时不能查询", Toast.LENGTH_SHORT).show();
					return;
				} else {

					cityCode = msgAry.get("code").toString();

					// The flag is the one read when the request was sent.
					if (side == false) {
						depCode = cityCode;
					} else if (side == true) {
						arriCode = cityCode;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(AvailableTrainTicket.this, "暂时不能查询", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds today's date as the initial departure text, without zero padding, so 3月 and 5日 each
	 * stay one digit.
	 */
	public void data() {
		// 获得当前时间
		Calendar c = Calendar.getInstance();

		// 年初化
		mYear = c.get(Calendar.YEAR);
		// 月初化
		mMonth = c.get(Calendar.MONTH) + 1;
		// 日初化
		mDay = c.get(Calendar.DAY_OF_MONTH);
		initStartDateTime = "" + mYear + "年" + mMonth + "月" + mDay + "日";

		testdate = "" + mYear + "年" + mMonth + "月" + mDay + "日";
	}

	/*
	 * 解析两个日期
	 * 
	 * @param date1 结束时间
	 * 
	 * @param date2 开始时间
	 */
	public static void getDateDays(String date1, String date2) {
		// Parses both strings into the static fields date and dateBegin and loads them into two
		// local calendars; nothing is returned, and parse errors are swallowed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

		try {
			date = sdf.parse(date1);

			dateBegin = sdf.parse(date2);
			GregorianCalendar cal1 = new GregorianCalendar();
			GregorianCalendar cal2 = new GregorianCalendar();

			cal1.setTime(date);
			cal2.setTime(dateBegin);

		} catch (Exception e) {

		}

	}
}
