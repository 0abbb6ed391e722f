/*
 * onCreate reads the TrainOrder from the intent and shows its train, stations and seat. Each
 * passenger accepted back from AddPassengers rebuilds the passenger rows, the add label and the
 * total. Submitting copies the passengers into the TrainOrder's three field groups and posts the
 * train and passengers to the train order URL. Only when the reply carries a result map does it
 * post a TrainBackOrderModel, as XML, to the record URL with the returned order id. The passengers
 * list and trainOrder are state shared by all these steps, and totalPrice recomputes from them
 * each time.
 */
package com.app.fancheng.conPeople.Train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fancheng.conPeople.TrainEntity.PersonalInformation;
import com.app.fancheng.conPeople.TrainEntity.TrainBackOrderModel;
import com.app.fancheng.conPeople.TrainEntity.TrainOrder;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.JsonParseModel;
import com.app.fancheng.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 提交订单: the train, seat and price chosen (extra "trainOrder") and up to three passengers from
 * AddPassengers. Submitting sends the order to the train service and, once it is taken, records
 * it for the user at the backend.
 */
public class SubmitTrainInfo extends Activity implements View.OnClickListener {

	/** 已添加1位乘客, 已添加2位乘客 or 最多添加3位乘客: TrainOrder and TrainBackOrderModel count the passengers by it. */
	public static TextView add;

	/**
	 * SEATS and SEAT_CODES pair up by index: the seat name at index i maps to character i of
	 * SEAT_CODES, so both must keep the same length and order.
	 */
	private static final List<String> SEATS = Arrays.asList("商务座", "一等座", "二等座", "高级软卧", "软卧", "硬卧", "软座", "硬座", "无座");
	private static final String SEAT_CODES = "9MO643211";    //席别代码
	/**
	 * Document names pair with DOCUMENT_CODES by index in the same way.
	 */
	private static final List<String> DOCUMENTS = Arrays.asList("二代身份证", "港澳通行证", "台湾通行证", "护照");
	private static final String DOCUMENT_CODES = "1CGB";     //证件类型代码

	private TrainOrder trainOrder;
	/**
	 * Holds at most three passengers, enforced by the guards in onClick and onActivityResult; list
	 * order decides which field group each passenger fills.
	 */
	private List<PersonalInformation> passengers = new ArrayList<PersonalInformation>();
	private LinearLayout passengerList;
	private TextView total;
	private AsyncHttpClient asyncHttpClient;
	private CommPrefrences comShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_train_info);
		// Must be present, because every field below and the total read it.
		trainOrder = (TrainOrder) getIntent().getSerializableExtra("trainOrder");
		comShare = new CommPrefrences(this);
		asyncHttpClient = new AsyncHttpClient();
		// A ten-second timeout covers both posts this screen makes.
		asyncHttpClient.setTimeout(10000);
		navigation();

		((TextView) findViewById(R.id.train_submit_train)).setText(Utils.trainType(trainOrder.getTrain_Type())
				+ trainOrder.getTrain_Code() + "  " + trainOrder.getTrain_Start_Date());
		((TextView) findViewById(R.id.train_submit_stations)).setText(trainOrder.getFrom_Station_Name() + " "
				+ trainOrder.getStart_Time() + "  →  " + trainOrder.getTo_Station_Name() + " " + trainOrder.getArrive_Time());
		((TextView) findViewById(R.id.train_submit_seat)).setText(trainOrder.getSeatType() + "  ¥" + trainOrder.getSeatPrice());
		add = (TextView) findViewById(R.id.add);
		passengerList = (LinearLayout) findViewById(R.id.train_submit_passengers);
		total = (TextView) findViewById(R.id.train_submit_total);
		add.setOnClickListener(this);
		findViewById(R.id.train_submit_button).setOnClickListener(this);
	}

	public void navigation() {
		View title_Header = (LinearLayout) findViewById(cn.sharesdk.R.id.title);
		Button header_iv_logo = (Button) title_Header.findViewById(R.id.header_iv);
		header_iv_logo.setBackgroundResource(R.drawable.back_nn);
		((TextView) title_Header.findViewById(R.id.header_origin)).setText("填写订单");
		header_iv_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:  //添加乘客
			// The limit is checked here and again on return, so a fourth passenger is never added.
			if (passengers.size() >= 3) {
				Toast.makeText(this, "最多添加3位乘客", Toast.LENGTH_SHORT).show();
			} else {
				// onActivityResult tests the result code, not this request code, against 1993, so
				// AddPassengers must finish with result code 1993 for the passenger to be taken.
				startActivityForResult(new Intent(this, AddPassengers.class), 1993);
			}
			break;
		case R.id.train_submit_button:  //提交订单
			if (passengers.isEmpty()) {
				Toast.makeText(this, "请添加乘客", Toast.LENGTH_SHORT).show();
			} else {
				submitOrder();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1993 && data != null && passengers.size() < 3) {
			passengers.add((PersonalInformation) data.getSerializableExtra("personalInformation"));
			// The rows are rebuilt from the whole list each time rather than appended.
			passengerList.removeAllViews();
			for (PersonalInformation p : passengers) {
				TextView row = new TextView(this);
				row.setPadding(0, 8, 0, 8);
				row.setText(p.getPassengerseName() + "  " + p.getPassporttypeseidname() + " " + p.getPassportseNo());
				passengerList.addView(row);
			}
			int n = passengers.size();
			// With 1 passenger the label reads 已添加1位乘客; at 3 it switches to the limit message.
			add.setText(n == 3 ? "最多添加3位乘客" : "已添加" + n + "位乘客");
			total.setText("合计 ¥" + totalPrice());
		}
	}

	private String totalPrice() {
		// Exact decimal arithmetic on the seat price: a price of 99.5 with 2 passengers gives
		// "199.0".
		return new BigDecimal(trainOrder.getSeatPrice()).multiply(new BigDecimal(passengers.size())).toPlainString();
	}

	private static String code(List<String> names, String codes, String name) {
		// Returns the code character at the name's index, as a string; a name not in the list, or
		// null, gives "". For example, "二等座" is index 2, so it returns character 2 of SEAT_CODES.
		int i = names.indexOf(name);
		return i < 0 ? "" : String.valueOf(codes.charAt(i));
	}

	/**
	 * Puts the passengers into the order: the first in its plain fields, the second in the "One"
	 * fields, the third in the "Two" fields.
	 */
	private void fillPassengers() {
		// All passengers share the chosen seat type, so one seat code serves every group.
		String zwCode = code(SEATS, SEAT_CODES, trainOrder.getSeatType());
		PersonalInformation p = passengers.get(0);
		// Passenger ids 1, 2 and 3 follow list order. The ticket type is sent as 1 for everyone,
		// while the ticket type name comes from the passenger.
		trainOrder.setPassengerId("1");
		trainOrder.setPassengerseName(p.getPassengerseName());
		trainOrder.setPiaoType("1");
		trainOrder.setPiaoTypeName(p.getPiaoType());
		trainOrder.setPassportTypeseId(code(DOCUMENTS, DOCUMENT_CODES, p.getPassporttypeseidname()));
		trainOrder.setPassporttypeseidname(p.getPassporttypeseidname());
		trainOrder.setPassportseNo(p.getPassportseNo());
		trainOrder.setZwCode(zwCode);
		// Groups for absent passengers are left untouched on trainOrder.
		if (passengers.size() > 1) {
			p = passengers.get(1);
			trainOrder.setPassengerIdOne("2");
			trainOrder.setPassengerseNameOne(p.getPassengerseName());
			trainOrder.setPiaoTypeOne("1");
			trainOrder.setPiaoTypeNameOne(p.getPiaoType());
			trainOrder.setPassportTypeseIdOne(code(DOCUMENTS, DOCUMENT_CODES, p.getPassporttypeseidname()));
			trainOrder.setPassporttypeseidnameOne(p.getPassporttypeseidname());
			trainOrder.setPassportseNoOne(p.getPassportseNo());
			trainOrder.setZwCodeOne(zwCode);
		}
		if (passengers.size() > 2) {
			p = passengers.get(2);
			trainOrder.setPassengerIdTwo("3");
			trainOrder.setPassengerseNameTwo(p.getPassengerseName());
			trainOrder.setPiaoTypeTwo("1");
			trainOrder.setPiaoTypeNameTwo(p.getPiaoType());
			trainOrder.setPassportTypeseIdTwo(code(DOCUMENTS, DOCUMENT_CODES, p.getPassporttypeseidname()));
			trainOrder.setPassporttypeseidnameTwo(p.getPassporttypeseidname());
			trainOrder.setPassportseNoTwo(p.getPassportseNo());
			trainOrder.setZwCodeTwo(zwCode);
		}
	}

	/**
	 * 向火车票服务下单
	 */
	private void submitOrder() {
		// fillPassengers must run first, because exportPassengersJSON and later recordOrder read
		// the fields it sets.
		fillPassengers();
		RequestParams params = new RequestParams();
		params.put("key", "YOUR_API_KEY");
		params.put("train_date", trainOrder.getTrain_Start_Date());
		params.put("checi", trainOrder.getTrain_Code());
		params.put("from_station_code", trainOrder.getFrom_Station_Code());
		params.put("to_station_code", trainOrder.getTo_Station_Code());
		params.put("passengers", trainOrder.exportPassengersJSON());
		asyncHttpClient.post(CommonUrl.trainOrder, params, new TextHttpResponseHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Map<String, Object> reply = JsonParseModel.parseModelToList(responseString);
				Map<String, Object> result = (Map<String, Object>) reply.get("result");
				// A missing result means the service refused the order; its reason is shown and
				// nothing is recorded.
				if (result == null) {
					Toast.makeText(SubmitTrainInfo.this, "订票失败：" + reply.get("reason"), Toast.LENGTH_LONG).show();
				} else {
					// Only an accepted order reaches recordOrder, carrying the service's orderid.
					recordOrder((String) result.get("orderid"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(SubmitTrainInfo.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 订单已被受理，记录到用户的火车票订单
	 */
	private void recordOrder(String trainOrderId) {
		// Combines the user stored at login, the train from trainOrder, the passenger fields set
		// by fillPassengers and the service's order id.
		TrainBackOrderModel model = new TrainBackOrderModel();
		model.setUid(comShare.getUserId());
		// The count and total come from the current list; state "1" and an empty orderid are fixed
		// here.
		model.setCount(String.valueOf(passengers.size()));
		model.setState("1");
		model.setOrderid("");
		model.setTotalPrice(totalPrice());
		model.setTrainOrderId(trainOrderId);
		model.setLinkName(comShare.getUserName());
		model.setLinkPhone(comShare.getUserPhone());
		model.setPriceOne(trainOrder.getSeatPrice());
		model.setDepTime(trainOrder.getStart_Time());
		model.setArrTime(trainOrder.getArrive_Time());
		model.setDepDate(trainOrder.getTrain_Start_Date());
		model.setCheci(trainOrder.getTrain_Code());
		model.setDepStation(trainOrder.getFrom_Station_Name());
		model.setArrStation(trainOrder.getTo_Station_Name());
		model.setPassengerName1(trainOrder.getPassengerseName());
		model.setCardType1(trainOrder.getPassporttypeseidname());
		model.setCardNo1(trainOrder.getPassportseNo());
		// Slots 2 and 3 take whatever the One and Two fields hold; fillPassengers sets those only
		// for a second and third passenger.
		model.setPassengerName2(trainOrder.getPassengerseNameOne());
		model.setCardType2(trainOrder.getPassporttypeseidnameOne());
		model.setCardNo2(trainOrder.getPassportseNoOne());
		model.setPassengerName3(trainOrder.getPassengerseNameTwo());
		model.setCardType3(trainOrder.getPassporttypeseidnameTwo());
		model.setCardNo3(trainOrder.getPassportseNoTwo());
		model.setKey("YOUR_API_KEY");
		RequestParams params = new RequestParams();
		params.put("orderInfo", model.exportTrainOrderXML());
		asyncHttpClient.post(CommonUrl.trainOrderRecord, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The backend answers the plain text "1" when the record is stored. Any other body
				// counts as a record failure, although the train order itself was already placed.
				Toast.makeText(SubmitTrainInfo.this, "1".equals(responseString) ? "订单提交成功" : "订单记录失败",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(SubmitTrainInfo.this, "订单记录失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
