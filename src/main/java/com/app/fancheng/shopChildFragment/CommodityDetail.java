/*
 * Shows one goods and lets a logged-in user act on it. onCreate reads the extras, wires the views
 * and BabyPopWindow, then requests the detail; the reply fills commodity, which every button
 * needs. Favourite posts at once. Add to cart and buy now first open the popup, whose OK calls
 * onClickOKPop. Add to cart then posts the count read back from CommPrefrences. Buy now goes to
 * the address screen, and onActivityResult passes the address to buyCommodity. Every post goes
 * through ReplyHandler, so network failures show the same toast.
 */
package com.app.fancheng.shopChildFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.Login.LoginActivity;
import com.app.fancheng.cacheImg.ImageLoader;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommodityModel;
import com.app.fancheng.util.BabyPopWindow;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.JsonParseModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * One goods (extras "kindId", the goods id, and "kindNum", the count the cart holds or "0"): its
 * picture, title and prices; favourite, add to cart, and buy now. Cart and buy go through
 * BabyPopWindow (attributes and count); buying then asks AddOrFixUserAddress for a delivery address
 * (result 10000) and places the order. Each of the three needs a logged-in user, else it opens
 * LoginActivity.
 */
public class CommodityDetail extends Activity implements View.OnClickListener, BabyPopWindow.OnItemClickListener
{
	/**
	 * Request code for the address screen; onActivityResult acts only on this code together with
	 * result 10000 and a non-null Intent.
	 */
	private static final int REQUEST_ADDRESS = 1000;
	
	private NavgationBar title_Header;
	private ImageView detailImg;
	private TextView detailTitle, detailPrice, detailOldPrice, detailCarNum;
	private Button detailCollect, detailAddCar, detailBuyNow;
	
	/**
	 * Goods id from the "kindId" extra; it is sent as shop_id in the detail query and handed to
	 * BabyPopWindow.
	 */
	private String kindId;
	/** The goods as the backend sent it; null until the detail arrives. */
	private CommodityModel commodity;
	private BabyPopWindow popWindow;
	private CommPrefrences comShare;
	private AsyncHttpClient asyncHttpClient;
	private ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_detail);
		
		kindId = getIntent().getStringExtra("kindId");
		comShare = new CommPrefrences(this);
		asyncHttpClient = new AsyncHttpClient();
		imageLoader = new ImageLoader(this);
		
		title_Header = (NavgationBar) findViewById(R.id.detail_bar);
		title_Header.init(NavgationBar.HeaderStyle.TITLE_RIGHT_TEXT, "商品详情");
		title_Header.mIvLogo.setBackgroundResource(R.drawable.icon_navigateapp);
		title_Header.setOnClickListener(new NavgationBar.OnClickListener() {
			
			@Override
			public void onClickListener(int position) {
				if (position == 1) {
					CommodityDetail.this.finish();
				}
			}
		});
		
		detailImg = (ImageView) findViewById(R.id.detailImg);
		detailTitle = (TextView) findViewById(R.id.detailTitle);
		detailPrice = (TextView) findViewById(R.id.detailPrice);
		detailOldPrice = (TextView) findViewById(R.id.detailOldPrice);
		// setFlags replaces the paint's flags rather than adding to them, so anti-aliasing is set
		// again together with the strike-through.
		detailOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		detailCarNum = (TextView) findViewById(R.id.detailCarNum);
		detailCollect = (Button) findViewById(R.id.detailCollect);
		detailAddCar = (Button) findViewById(R.id.detailAddCar);
		detailBuyNow = (Button) findViewById(R.id.detailBuyNow);
		detailCollect.setOnClickListener(this);
		detailAddCar.setOnClickListener(this);
		detailBuyNow.setOnClickListener(this);
		
		// Opened from the cart, kindNum is the count the cart already holds.
		String kindNum = getIntent().getStringExtra("kindNum");
		// A missing extra or "0", which is what CommodityGrid passes, leaves the cart line as the
		// layout has it; for example, "3" shows 购物车中已有3件.
		if (kindNum != null && !kindNum.equals("0")) {
			detailCarNum.setText("购物车中已有" + kindNum + "件");
			detailCarNum.setVisibility(View.VISIBLE);
		}
		
		// The popup is built once, with the goods id, and reused for both add to cart and buy now.
		popWindow = new BabyPopWindow(this, kindId);
		popWindow.setOnItemClickListener(this);
		
		// The buttons already work before this reply arrives; onClick ignores them while commodity
		// is still null.
		requestCommodityDetail();
	}
	
	public void requestCommodityDetail()
	{
		String params = "key="+"YOUR_API_KEY"+"&diqu=0"+"&shop_id="+kindId;
		asyncHttpClient.get(CommonUrl.getCommodityDetail+params, new TextHttpResponseHandler(){
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(CommodityDetail.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String retString) {
				// A body of exactly "400" means the goods is unknown; commodity stays null, so the
				// buttons keep doing nothing.
				if (retString.equals("400")) {
					Toast.makeText(CommodityDetail.this, "该商品不存在", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the first entry of the "result" array is used as the goods.
				List<Map<String, Object>> msgAry = (List<Map<String, Object>>) JsonParseModel.parseModelToList(retString).get("result");
				commodity = new CommodityModel(msgAry.get(0));
				imageLoader.DisplayImage(commodity.getCommodityPic(), detailImg);
				detailTitle.setText(commodity.getCommodityTitle());
				detailPrice.setText("￥"+commodity.getCommodityPrice());
				detailOldPrice.setText("￥"+commodity.getCommodityOldPrice());
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Login is checked before commodity, so a logged-out user is sent to LoginActivity even
		// while the detail is still loading.
		if (comShare.getUserId().equals("")) {
			startActivity(new Intent(CommodityDetail.this, LoginActivity.class));
			return;
		}
		if (commodity == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.detailCollect:
			collectCommodity();
			break;
		case R.id.detailAddCar:
			// The popup gets the goods' picture and price; the boolean is false for add to cart
			// and true for buy now.
			popWindow.showAsDropDown(v, false, commodity.getCommodityPic(), commodity.getCommodityPrice());
			break;
		case R.id.detailBuyNow:
			popWindow.showAsDropDown(v, true, commodity.getCommodityPic(), commodity.getCommodityPrice());
			break;
		default:
			break;
		}
	}
	
	/** A model of this goods for the logged-in user, ready for one of the exports. */
	private CommodityModel userModel() {
		// Each call builds a fresh model holding the user id, the goods id and the rsa value,
		// which all three exports send.
		CommodityModel model = new CommodityModel();
		model.setUserId(comShare.getUserId());
		model.setCommodityId(commodity.getCommodityId());
		model.setRsa("YOUR_RSA_KEY");
		return model;
	}
	
	public void collectCommodity() {
		RequestParams params = new RequestParams();
		params.put("collectInfo", userModel().exportCollectCommodityXML());
		asyncHttpClient.post(CommonUrl.collectCommodity, params, new ReplyHandler() {
			
			@Override
			void onReply(String reply) {
				// "1" and "2" are told apart; any other body counts as a failure.
				if (reply.equals("1")) {
					showToast("收藏成功");
				} else if (reply.equals("2")) {
					showToast("您已收藏过该商品");
				} else {
					showToast("收藏失败");
				}
			}
		});
	}
	
	/** BabyPopWindow's OK: the choice and count are saved; add them to the cart or buy them. */
	@Override
	public void onClickOKPop(boolean buyNow) {
		if (buyNow) {
			// No order is placed here; buyCommodity runs only after the address screen returns.
			startActivityForResult(new Intent(CommodityDetail.this, AddOrFixUserAddress.class), REQUEST_ADDRESS);
			return;
		}
		CommodityModel model = userModel();
		// The count is read back from CommPrefrences, where the popup's choice is stored, not
		// taken from the popup itself.
		model.setKindNum(comShare.getUserSelectKindMsg().getKindNum());
		RequestParams params = new RequestParams();
		params.put("shopCarInfo", model.exportShopCarCommodityXML());
		asyncHttpClient.post(CommonUrl.addShopCarCommodity, params, new ReplyHandler() {
			
			@Override
			void onReply(String reply) {
				showToast(reply.equals("1") ? "已加入购物车" : "加入购物车失败");
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the address screen is cancelled or returns any other result, no order is placed.
		if (requestCode == REQUEST_ADDRESS && resultCode == 10000 && data != null) {
			buyCommodity(data.getStringExtra("address"), data.getStringExtra("userPhone"), data.getStringExtra("userName"));
		}
	}
	
	/** Places the order, unpaid (state "0"), for the count chosen in BabyPopWindow. */
	public void buyCommodity(String address, String phone, String name) {
		String count = comShare.getUserSelectKindMsg().getKindNum();
		CommodityModel model = userModel();
		// Each call gets a new random UUID, so two orders for the same goods carry different ids.
		model.setCommodityUUID(UUID.randomUUID().toString());
		model.setKindNum(count);
		model.setCommodityPrice(commodity.getCommodityPrice());
		// Total is count times unit price, rounded to two places; for example, count "2" and price
		// "19.9" give 39.8, sent as "39.80". Locale.US keeps the dot as the decimal separator.
		model.setBuyCommodityPrice(String.format(Locale.US, "%.2f", Integer.parseInt(count) * Double.parseDouble(commodity.getCommodityPrice())));
		model.setBuyCommodityState("0");
		model.setBuyCommodityUserAdr(address);
		model.setBuyCommodityUserName(name);
		model.setBuyCommodityUserPho(phone);
		RequestParams params = new RequestParams();
		params.put("buyInfo", model.exportBuyCommodityXML());
		asyncHttpClient.post(CommonUrl.buyCommodity, params, new ReplyHandler() {
			
			@Override
			void onReply(String reply) {
				showToast(reply.equals("1") ? "下单成功，请到我的订单付款" : "下单失败");
			}
		});
	}
	
	private void showToast(String text) {
		Toast.makeText(CommodityDetail.this, text, Toast.LENGTH_SHORT).show();
	}
	
	/** A reply of the backend as text; a failed request shows 网络不给力. */
	private abstract class ReplyHandler extends TextHttpResponseHandler {
		
		/**
		 * Called with the raw body on any success status; each subclass compares it to the
		 * backend's reply codes.
		 */
		abstract void onReply(String reply);
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			onReply(responseString);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// Failures never reach onReply, so each subclass handles only bodies.
			showToast("网络不给力");
		}
	}
}
