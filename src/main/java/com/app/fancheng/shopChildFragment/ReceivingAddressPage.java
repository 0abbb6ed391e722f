/*
 * Collects a new delivery address from a signed-in consumer, checks it, and sends it to the
 * server. The onCreate method builds the popup picker, title bar and HTTP client, then looks up
 * the form views. A tap on the location label opens the picker, whose onClickOKPop callback fills
 * the province, city and area fields. The submit button runs isInputComplete first and calls
 * postUserNewAddAdress only when every field passes. That method packs the form into a model,
 * sends it, and closes the page with result code 2000 when the server replies "0".
 */
package com.app.fancheng.shopChildFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.global.MyApplication;
import com.app.fancheng.model.ReceivingAddressModel;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.ProvincePopWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//消费者新增收货地址
public class ReceivingAddressPage extends Activity implements
		View.OnClickListener, ProvincePopWindow.OnItemClickListener {

	private MyApplication application;
	private AsyncHttpClient asyncHttpClient;

	private NavgationBar title_Header;

	//ui控件
	private EditText userReceiveName;
	private EditText connectUserPhone;
	private EditText youZhengCode;
	private EditText detailedAdress;
	private Button subUserNewReceiveAdr;
	private Button selectUserAdress;
	private TextView userAreaPronvince;
	private LinearLayout defaultUserAdress;//是否默认地址

    /**
     * Its confirm callback is this activity's onClickOKPop, registered in onCreate.
     */
    private ProvincePopWindow popWindow;//省市区弹窗
	private CommPrefrences comShare;

    /**
     * These stay null until the picker is confirmed, and postUserNewAddAdress copies them as they
     * are into the model.
     */
    private String province;//所在省
    private String city;//所在市
    private String area;//所在区
	/**
	 * Set by isInputComplete to the first failed check and shown in the dialog when submit is
	 * rejected.
	 */
	private String errorMessage;

	/**
	 * Starts true, so the address is sent as the default ("1") unless the user taps the row an odd
	 * number of times.
	 */
	private boolean isDefaultChose = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_shop_adress);
        // The picker is created and given this listener before any view can open it.
        popWindow = new ProvincePopWindow(this);
		popWindow.setOnItemClickListener(this);
		comShare = new CommPrefrences(this);
		application = (MyApplication) getApplication();
		asyncHttpClient = new AsyncHttpClient();
		title_Header = (NavgationBar) findViewById(R.id.title_header);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT,
				"新建收货人信息");
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);

		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {

			@Override
			public void onClickListener(int position) {
				// Position 1 of the title bar closes the page without saving anything.
				if (position == 1) {
					finish();
				}
			}
		});

		initViewController();
	}

	//初始化页面控件
	public void initViewController() {
		userReceiveName = (EditText) findViewById(R.id.userReceiveName);
		connectUserPhone = (EditText) findViewById(R.id.connectUserPhone);
		youZhengCode = (EditText) findViewById(R.id.youZhengCode);
		userAreaPronvince = (TextView) findViewById(R.id.userAreaPronvince);
		detailedAdress = (EditText) findViewById(R.id.detailedAdress);
		subUserNewReceiveAdr = (Button) findViewById(R.id.subUserNewReceiveAdr);
		defaultUserAdress = (LinearLayout) findViewById(R.id.defaultUserAdress);
		selectUserAdress = (Button) findViewById(R.id.selectUserAdress);

		// Taps go to the whole row, while selectUserAdress only shows the current check-mark
		// state.
		defaultUserAdress.setOnClickListener(this);
		subUserNewReceiveAdr.setOnClickListener(this);
		userAreaPronvince.setOnClickListener(this);
        
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userAreaPronvince://地址选择
			popWindow.showAsDropDown(v);
			break;
		case R.id.defaultUserAdress://是否为默认地址
			// Each tap flips the flag and swaps the check-mark drawable to match.
			if (isDefaultChose) {
				isDefaultChose = false;
				selectUserAdress
						.setBackgroundResource(R.drawable.duihao2);
			} else {
				isDefaultChose = true;
				selectUserAdress.setBackgroundResource(R.drawable.duihao);
			}

			break;
		case R.id.subUserNewReceiveAdr:
			if (isInputComplete()) {
				postUserNewAddAdress();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ReceivingAddressPage.this);
				builder.setTitle("信息不完全");
				builder.setMessage(errorMessage);
				builder.setPositiveButton("确定", null);
				builder.show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Reads the form views directly at call time, so it relies on isInputComplete having just
	 * passed.
	 */
	public void postUserNewAddAdress() {
		ReceivingAddressModel model = new ReceivingAddressModel();
		model.setUserId(comShare.getUserId());
		model.setReceiveUserName(userReceiveName.getText().toString());
		model.setReceiveUserPhone(connectUserPhone.getText().toString());

		model.setProvince(province);
		model.setCity(city);
		model.setArea(area);

		model.setReceiveUserAddress(detailedAdress.getText().toString());
		model.setReceiveUserZipCode(youZhengCode.getText().toString());

		// The server expects the flag as the string "1" or "0", not as a boolean.
		if (isDefaultChose) {
			model.setReceiveDefaultAdr("1");
		} else {
			model.setReceiveDefaultAdr("0");
		}
		//初始RSA数据
		model.setRsa("YOUR_RSA_KEY");

		// The XML text of the model is the only request parameter, under the key addressInfo.
		String modelStr = model.exportReceiveAddressXML();

		
		RequestParams params = new RequestParams();
		params.put("addressInfo", modelStr);
		asyncHttpClient.get(CommonUrl.userAddNewReceiveAddress+params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// If decoding fails, content stays empty and matches neither reply below,
						// so nothing happens.
						String content = "";
						try {
							content = new String(responseBody, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The reply "0" means success. The caller gets result code 2000 and the
						// isBackRefres extra so it can reload its list. Any reply other than "0"
						// or "1" is ignored, and the form stays open.
						if (content.equals("0")) {
							ReceivingAddressPage.this.setResult(2000,getIntent().putExtra("isBackRefres", true));
							Toast.makeText(ReceivingAddressPage.this, "添加成功",
									Toast.LENGTH_SHORT).show();
							finish();
						} else if (content.equals("1")) {
							Toast.makeText(ReceivingAddressPage.this,
									"添加失败,请稍后...", Toast.LENGTH_SHORT).show();
						}

					}

					// Network or HTTP errors leave the form as filled and say the address was
					// not added.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(ReceivingAddressPage.this,
								"添加失败,请稍后...", Toast.LENGTH_SHORT).show();
					}

				});
	}

	@Override
	public void onClickOKPop(String province, String city, String area) {
		this.province = province;
		// A city of "县" or "市" is replaced by the province. Example: a pick of (P, "市", "县") gives
		// city = P, and then area = P, because the area check reads the already replaced city.
		if (city.equals("县") || city.equals("市")) {
			this.city = province;
		}else{
			this.city = city;
		}
		if (area.equals("县")) {
			this.area = this.city;
		}else{
			this.area = area;
		}
		// The label shows the raw picker values, not the substituted fields above. Its text is
		// also what the empty-location check in isInputComplete reads.
		this.userAreaPronvince.setText("" + province + city + area);
	}
	
	//检查信息是否填写完整
	private Boolean isInputComplete(){
		Boolean complete = true;
		
		// Checks run in form order and stop at the first failure, so errorMessage names only one
		// missing field.
		if(userReceiveName.getText().toString().equals("")){
			complete = false;
			errorMessage = "收货人未填";
		}else if (connectUserPhone.getText().toString().equals("")) {
			complete = false;
			errorMessage = "联系电话未填";
		}else if(!isMobileNum(connectUserPhone.getText().toString().trim())){
			errorMessage = "电话不合法";
			complete = false;
		}else if (youZhengCode.getText().toString().equals("")) {
			complete = false;
			errorMessage = "邮政编码未填";
		}else if (userAreaPronvince.getText().equals("")) {
			complete = false;
			errorMessage = "所在地未填";
		}else if (detailedAdress.getText().toString().equals("")) {
			complete = false;
			errorMessage = "详细地址未填";
		}
		
		return complete;
	}
	
	//手机号码合法性
	public static boolean isMobileNum(String mobiles) {  
		// Needs exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For
		// example, 13812345678 passes, while 12812345678 and the 10-digit 1381234567 fail.
		Pattern p = Pattern  
				.compile("^(1[34578][0-9])\\d{8}$");// 大陆卡  
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}


}
