/*
 * Runs a mobile top-up screen: the user enters an 11-digit number and picks one of five amount
 * tiles, and the screen starts a payment through the base activity's pay method. Typing the
 * eleventh digit triggers a lookup of the number's area, which is shown beside the field.
 * ofeiPhoneFare, overriding a base-activity method, sends a signed GET recharge request with the
 * tile's face value and the number. Each outcome of that request ends in postSqlData, which posts
 * an XML order record marked paid, with a recharge flag of 1 or 0. shiMoney and strMoney, set by
 * the tile click, feed all three steps.
 */
package com.app.fancheng.conPeople;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fancheng.BaseView.BaseAlipayActivity;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.global.MyApplication;
import com.app.fancheng.model.OfcardModel;
import com.app.fancheng.model.RechargeModel;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* 手机话费充值 */
public class TelephoneFarePage extends BaseAlipayActivity implements View.OnClickListener{
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	public TextView txt_title;
	private CommPrefrences comShare;

	private Button cleanPhoneNum;
	private EditText fare_Phone;
	private TextView showPhoneArea;

	private View layOne;
	private View layTwo;
	private View layThree;
	private View layFour;
	private View layFive;

	private MyApplication application;
	/**
	 * Trade number passed to pay: seeded with the start-up seconds and replaced in payMoney before
	 * every payment.
	 */
	private String order_TradeNmu;
	private AsyncHttpClient asyncHttpClient;
	/**
	 * shiMoney is the face value that is recharged and signed, and strMoney is the amount paid,
	 * e.g. 50 and 49.74 for the second tile.
	 */
	private String shiMoney;
	private String strMoney;
	private int selectWhich;
	
	private ProgressDialog mLoadingDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telephone_page);
		asyncHttpClient = new AsyncHttpClient();
		comShare = new CommPrefrences(this);
		order_TradeNmu = String.valueOf(genTimeStamp());
		// init must run before the saved phone is set, since it assigns fare_Phone and adds the
		// watcher. The setText then fires the watcher, so a saved 11-digit number looks up its
		// area at once.
		init();
		fare_Phone.setText(comShare.getPhone());
	}

	// 初始化各组件
	private void init() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("充值");

		layOne = (LinearLayout) findViewById(R.id.layOne);
		layTwo = (LinearLayout) findViewById(R.id.layTwo);
		layThree = (LinearLayout) findViewById(R.id.layThree);
		layFour = (LinearLayout) findViewById(R.id.layFour);
		layFive = (LinearLayout) findViewById(R.id.layFive);

		layOne.setOnClickListener(this);
		layTwo.setOnClickListener(this);
		layThree.setOnClickListener(this);
		layFour.setOnClickListener(this);
		layFive.setOnClickListener(this);

		fare_Phone = (EditText) findViewById(R.id.bianminphone);
		cleanPhoneNum = (Button) findViewById(R.id.cleanphonenum);
		showPhoneArea = (TextView) findViewById(R.id.phonearea);

		cleanPhoneNum.setOnClickListener(this);
		fare_Phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!fare_Phone.getText().toString().equals("")) {
					cleanPhoneNum.setVisibility(View.VISIBLE);
				} else {
					cleanPhoneNum.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The lookup runs on every edit that leaves the text at exactly 11 characters.
				if (fare_Phone.getText().toString().length() == 11) {
					phoneAttribution();
				}
			}
		});
	}

	// 手机归属地
	public void phoneAttribution() {
		// Only the first seven digits are sent, e.g. 13812345678 queries with 1381234.
		String urlString = CommonUrl.getPhoneArea
				+ fare_Phone.getText().toString().substring(0, 7);
		asyncHttpClient.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = null;
				try {
					// The reply is decoded as GBK, and everything after its first | is shown, e.g.
					// "prefix|area" shows "area". With no |, indexOf returns -1 and the whole
					// reply is shown.
					response = new String(responseBody, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				showPhoneArea
						.setText(response.substring(response.indexOf("|") + 1, response.length()));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cleanphonenum:
			if (!fare_Phone.getText().toString().equals("")) {
				fare_Phone.setText("");
				cleanPhoneNum.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.layOne:
			// Each tile sets the face value and the amount paid, then payMoney checks the number
			// before paying.
			shiMoney = "30";
			strMoney = "30";
			payMoney();
			break;
		case R.id.layTwo:
			shiMoney = "50";
			strMoney = "49.74";
			payMoney();
			break;
		case R.id.layThree:
			shiMoney = "100";
			strMoney = "99";
			payMoney();
			break;
		case R.id.layFour:
			shiMoney = "200";
			strMoney = "199.2";
			payMoney();
			break;
		case R.id.layFive:
			shiMoney = "300";
			strMoney = "299";
			payMoney();
			break;
		default:
			break;
		}
	}

	public void payMoney() {
		if (fare_Phone.getText().toString().equals("")) {
			Toast.makeText(TelephoneFarePage.this, "请填写手机号码", Toast.LENGTH_LONG)
					.show();
		} else if (!isMobile(fare_Phone.getText().toString())) {
			Toast.makeText(TelephoneFarePage.this, "请输入正确的手机号",
					Toast.LENGTH_LONG).show();
		} else {
			// A valid number is saved to preferences, so the next start fills it in through
			// onCreate.
			comShare.saveTelephone(fare_Phone
					.getText().toString());
			// Each payment gets its own trade number: the seconds, then a random part.
			order_TradeNmu = genTimeStamp() + UUID.randomUUID().toString().substring(0, 8);
			// pay receives strMoney, the amount paid, while ofeiPhoneFare later recharges the face
			// value shiMoney.
			pay("手机话费充值",
					"手机话费快速充值", strMoney,
					order_TradeNmu, "PHONE");
		}
	}

	// ---------手机话费充值---------------
	private long genTimeStamp() {
		// Whole seconds since the epoch, e.g. 12,345,678 ms gives 12345. The trade number appends
		// eight UUID characters, as in 12345 followed by 3f2a9c1b.
		return System.currentTimeMillis() / 1000;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void ofeiPhoneFare() {
		OfcardModel ofPhoneModel = new OfcardModel();
		
		// Credentials come from OfcardModel, and the password is sent as its lower-case MD5.
		String userid = ofPhoneModel.getUserId();
		String userpws = Utils.getStringMD5(ofPhoneModel.getUserPws())
				.toLowerCase();

		String cardid = "140101";
		// cardnum carries the face value set by the last tile click.
		String cardnum = shiMoney;

		UUID uuid = UUID.randomUUID();
		String sporder_id = uuid.toString();
		String sporder_time = ofPhoneModel.getSporder_Time();
		String game_userid = fare_Phone.getText().toString();

		String KeyStr = "YOUR_OFCARD_KEY";

		// The signature is the upper-case MD5 of these fields joined in this fixed order with
		// KeyStr last. KeyStr itself is not in the query, and reordering the fields changes the
		// signature.
		String md5_str = Utils.getStringMD5(
				userid + userpws + cardid + cardnum + sporder_id + sporder_time
						+ game_userid + KeyStr).toUpperCase();
		
		String ret_url = "";
		
		String orderparam = new StringBuilder().append("userid=").append(userid)
				.append("&userpws=").append(userpws).append("&cardid=")
				.append(cardid).append("&cardnum=").append(cardnum)
				.append("&sporder_id=").append(sporder_id)
				.append("&sporder_time=").append(sporder_time)
				.append("&game_userid=").append(game_userid)
				.append("&md5_str=").append(md5_str).append("&ret_url=").append(ret_url).append("&version=6.0").toString();
		String urlString = new StringBuilder().append(CommonUrl.ofPhoneFare)
				.append(orderparam).toString();
		asyncHttpClient.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String content = "";
				try {
					content = new String(responseBody, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The GBK reply goes through xmlPhoneMsgParser. A tag of "0" or "1" records the
				// order as recharged, while "9" and any other tag record 0 after a toast.
				String msgTag = ofPhoneModel.xmlPhoneMsgParser(content);				
				if(msgTag.equals("0")||msgTag.equals("1")){
					postSqlData("1");
				}else if(msgTag.equals("9")){
					Toast.makeText(TelephoneFarePage.this, "充值中...", Toast.LENGTH_LONG)
					.show();
					postSqlData("0");
				}else{
					Toast.makeText(TelephoneFarePage.this, "充值中,请稍后...", Toast.LENGTH_LONG)
					.show();
					postSqlData("0");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Paid, but the recharge is not confirmed: recorded as not yet recharged.
				Toast.makeText(TelephoneFarePage.this, "充值中,请稍后...", Toast.LENGTH_LONG)
				.show();
				postSqlData("0");
			}
		});
	}

	public void postSqlData(String chongSuccess) {
		UUID uuid = UUID.randomUUID();
		RechargeModel chargeModel=new RechargeModel();
		// Each record gets its own id, app followed by a new UUID, separate from the trade and
		// recharge order ids.
		chargeModel.setOrderId("app"+uuid.toString());
		chargeModel.setUserId(comShare.getUserId());
		chargeModel.setUserPhone(fare_Phone.getText().toString());
		// The area is whatever the lookup last put in showPhoneArea, which is empty if no lookup
		// has answered.
		chargeModel.setPhoneArea(showPhoneArea.getText().toString());
		chargeModel.setOrderMoney(shiMoney);
		chargeModel.setTrueMoney(strMoney);
		// paySuccess is always 1 here; only chongSuccess varies with the recharge outcome.
		chargeModel.setPaySuccess("1");
		chargeModel.setChongSuccess(chongSuccess);
		chargeModel.setRsa("YOUR_RSA_KEY");

		String modelInfo=chargeModel.exportOrderInfoXML();
		RequestParams params = new RequestParams();
		params.put("orderInfo", modelInfo);

		asyncHttpClient.post(CommonUrl.postDataToSql, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String str = new String(responseBody, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed post only shows a toast.
						Toast.makeText(TelephoneFarePage.this, "订单记录失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	public static boolean isMobile(String str) {
		// The whole string must be 11 digits starting with 1: 13812345678 passes, while
		// +8613812345678 and 1381234567 fail.
		Pattern p = Pattern.compile("1[0-9]{10}");// 验证手机号
		Matcher m = p.matcher(str);
		return m.matches();
	}
	// ----------手机话费充值------------------------
}
