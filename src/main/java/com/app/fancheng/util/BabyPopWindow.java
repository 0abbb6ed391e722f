/*
 * Shows a full-width popup at the bottom of a view where the shopper picks up to two attribute
 * values and a quantity, then saves the choice and notifies a listener. The constructor inflates
 * the layout and starts an HTTP request for the shop's attribute groups. Its response handler
 * hides unused layouts, records in lay how many groups must be chosen, and fills button labels
 * through howNumber. onClick updates the picked values (str_type for the first row, str_color for
 * the second), the quantity and the shown total. Its OK branch checks the required picks against
 * lay before saveMessage stores a CommodityModel through CommPrefrences, calls the listener with
 * buyNow and dismisses.
 */
package com.app.fancheng.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fancheng.cacheImg.ImageLoader;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommodityModel;
import com.app.fancheng.model.ProductInformation;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "CommitPrefEdits", "InflateParams" })
public class BabyPopWindow implements PopupWindow.OnDismissListener ,View.OnClickListener{
	// Formats totals with exactly two decimals, e.g. 37.5 becomes "37.50".
	DecimalFormat df;
	private final int ADDORREDUCE=1;
	private PopupWindow popupWindow;
	private Context context;

	private TextView pop_choice_16g,pop_choice_32g,pop_choice_black,pop_choice_white,
		pop_add,pop_reduce,commodityPrice,pop_num,pop_ok,popOne,popTwo,popThree,pop_choiceOne,pop_choiceTwo,pop_choiceThree,
		textColor,textSize;
	private View layoutTwo,layoutThree,layoutOne;
	private ImageView pop_del,iv_adapter_grid_pic;
	private List<ProductInformation> productInformations;
	private ProductInformation information;
	private AsyncHttpClient asyncHttpClient;
	private CommPrefrences comShare;
	// str_type and str_color hold the text of the picked button in the first and second row, ""
	// until a pick. attr1 and attr2 receive the row labels on OK. price is the unit price string
	// from the four-argument showAsDropDown and is null until it runs.
	private String kindId,str_color="",attr1="",attr2="",str_type="",price;
	private ImageLoader imageLoader;
	// Passed unchanged to the listener on OK; only the four-argument showAsDropDown changes it, so
	// it is true by default.
	private boolean buyNow=true;
	// How many attribute rows must be picked before OK: 1 means none, 2 the first row only, 3
	// both. It stays 0 if the request fails or has not answered yet, and OK then takes the same
	// path as 3.
	private int lay=0;
	public BabyPopWindow(Context context,String kindId) {
		this.context=context;
		this.kindId=kindId;
		comShare=new CommPrefrences(context);
		asyncHttpClient=new AsyncHttpClient();
		productInformations=new ArrayList<ProductInformation>();
		df = new DecimalFormat("#.00");
		final View view = LayoutInflater.from(context).inflate(R.layout.adapter_popwindow, null);
		imageLoader=new ImageLoader(context);
		// The request is asynchronous, so its handler, which touches layoutTwo, layoutThree and
		// the row views, runs after the findViewById lookups below have assigned them.
		getInformation();
		iv_adapter_grid_pic=(ImageView) view.findViewById(R.id.iv_adapter_grid_pic);
		commodityPrice=(TextView) view.findViewById(R.id.commodityPrice);
		pop_choice_16g=(TextView) view.findViewById(R.id.pop_choice_16g);
		pop_choice_32g=(TextView) view.findViewById(R.id.pop_choice_32g);

		pop_choice_black=(TextView) view.findViewById(R.id.pop_choice_black);
		pop_choice_white=(TextView) view.findViewById(R.id.pop_choice_white);

		popOne=(TextView) view.findViewById(R.id.popOne);
		popTwo=(TextView) view.findViewById(R.id.popTwo);
		popThree=(TextView) view.findViewById(R.id.popThree);

		textSize=(TextView) view.findViewById(R.id.textSize);
		textColor=(TextView) view.findViewById(R.id.textColor);

		layoutOne=(LinearLayout) view.findViewById(R.id.layoutOne);
		layoutTwo=(LinearLayout) view.findViewById(R.id.layoutTwo);
		layoutThree=(LinearLayout) view.findViewById(R.id.layoutThree);

		pop_choiceOne=(TextView) view.findViewById(R.id.pop_choiceOne);
		pop_choiceTwo=(TextView) view.findViewById(R.id.pop_choiceTwo);
		pop_choiceThree=(TextView) view.findViewById(R.id.pop_choiceThree);

		pop_add=(TextView) view.findViewById(R.id.pop_add);
		pop_reduce=(TextView) view.findViewById(R.id.pop_reduce);
		pop_num=(TextView) view.findViewById(R.id.pop_num);
		pop_ok=(TextView) view.findViewById(R.id.pop_ok);
		pop_del=(ImageView) view.findViewById(R.id.pop_del);

		pop_choice_16g.setOnClickListener(this);
		popOne.setOnClickListener(this);
		popTwo.setOnClickListener(this);
		popThree.setOnClickListener(this);
		pop_choiceOne.setOnClickListener(this);
		pop_choiceTwo.setOnClickListener(this);
		pop_choiceThree.setOnClickListener(this);
		pop_choice_32g.setOnClickListener(this);
		pop_choice_black.setOnClickListener(this);
		pop_choice_white.setOnClickListener(this);
		pop_add.setOnClickListener(this);
		pop_reduce.setOnClickListener(this);
		pop_ok.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		// Full screen width, with height taken from the inflated content.
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//将窗口背景设置为透明色
        popupWindow.setOnDismissListener(this);
	}
	private OnItemClickListener listener;
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	// Does nothing, so picks, quantity, lay and buyNow all survive a dismissal and show again on
	// the next display.
	@Override
	public void onDismiss() {	

	}
	// Despite its name, it places the popup at the bottom of parent's window, not below parent.
	// Focusable and outside-touchable are set after showing, so update() is what applies them to
	// the visible window. Only this overload records buyNow, the picture and the unit price that
	// the quantity buttons multiply.
	public void showAsDropDown(View parent,boolean buyNow,String picUrl,String price) {

		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();//刷新popwindow
		this.buyNow=buyNow;
		imageLoader.DisplayImage(picUrl, iv_adapter_grid_pic);
		commodityPrice.setText("￥"+price);
		this.price=price;
	}
	// Shows the popup without touching buyNow, price or the picture, so earlier values stay. The
	// quantity buttons need price, which only the four-argument overload sets.
	public void showAsDropDown(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();//刷新popwindow
	}
	public void dismiss(){
		popupWindow.dismiss();
	}
	// Requests the attribute groups for kindId with diqu fixed at 0. Entries are appended to
	// productInformations without clearing it, and howNumber reads only the first one or two.
	public void getInformation(){
		String params="key=YOUR_API_KEY" + "&diqu=0"+ "&shop_id=" + kindId;
		asyncHttpClient.get(CommonUrl.getShopInformation+params, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) 
			{
				// An empty body means the product has no attributes: layoutThree is hidden and lay
				// becomes 1, so OK saves without checking picks.
				if(responseString.equals("")){
					layoutThree.setVisibility(View.GONE);
					lay=1;
				}else{
					// The "result" entry is cast to a list of maps; each map becomes one
					// ProductInformation, i.e. one attribute group.
					Map<String, Object>map=JsonParseModel.parseModelToList(responseString);
					List<Map<String, Object>> maplist = (List<Map<String, Object>>) map.get("result");
					if(maplist.size()==0){
						layoutThree.setVisibility(View.GONE);
						lay=1;
					}else{
						// With exactly one group, layoutTwo is hidden and only the first row's
						// pick is required on OK.
						if(maplist.size()==1){
							layoutTwo.setVisibility(View.GONE);
							lay=2;
							for(Map<String, Object> modlMap : maplist){
								information=new ProductInformation(modlMap);
								productInformations.add(information);
							}
							// howNumber reads indices 0..lastIndex, so with one entry it must be
							// called with 0; passing 1 would read past the end of the list.
							howNumber(0);
						}else{
							// Two or more groups fill both rows, but howNumber(1) reads only
							// indices 0 and 1, so a third group is stored and never shown.
							// information ends up holding the last entry built.
							lay=3;
							for(Map<String, Object> modlMap : maplist){
								information=new ProductInformation(modlMap);
								productInformations.add(information);
							}
							howNumber(1);
						}
					}
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// On failure only a toast appears; lay stays 0 and the rows keep their inflated
				// defaults.
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}

	//判断几种属性
	public void howNumber(int lastIndex){
		for(int z=0;z<=lastIndex;z++){
			// The checks run valueStr1 to valueStr4 in order, so a value after a null one is never
			// shown. valueStr0 is written in every branch, even when null, and nothing here makes
			// a hidden button visible again.
			if(productInformations.get(z).getValueStr1()==null){
				if(z==0){
					pop_choice_32g.setVisibility(View.INVISIBLE);
					popOne.setVisibility(View.INVISIBLE);
					popTwo.setVisibility(View.INVISIBLE);
					popThree.setVisibility(View.INVISIBLE);
					textSize.setText(productInformations.get(z).getAttributeName());
					pop_choice_16g.setText(productInformations.get(z).getValueStr0());
				}else{
					pop_choice_white.setVisibility(View.INVISIBLE);
					pop_choiceOne.setVisibility(View.INVISIBLE);
					pop_choiceTwo.setVisibility(View.INVISIBLE);
					pop_choiceThree.setVisibility(View.INVISIBLE);
					textColor.setText(productInformations.get(z).getAttributeName());
					pop_choice_black.setText(productInformations.get(z).getValueStr0());
				}
			}else if(productInformations.get(z).getValueStr2()==null){
				if(z==0){
					pop_choice_32g.setText(productInformations.get(z).getValueStr1());
					popOne.setVisibility(View.INVISIBLE);
					popTwo.setVisibility(View.INVISIBLE);
					popThree.setVisibility(View.INVISIBLE);
					textSize.setText(productInformations.get(z).getAttributeName());
					pop_choice_16g.setText(productInformations.get(z).getValueStr0());
				}else{
					pop_choice_white.setText(productInformations.get(z).getValueStr1());
					pop_choiceOne.setVisibility(View.INVISIBLE);
					pop_choiceTwo.setVisibility(View.INVISIBLE);
					pop_choiceThree.setVisibility(View.INVISIBLE);
					textColor.setText(productInformations.get(z).getAttributeName());
					pop_choice_black.setText(productInformations.get(z).getValueStr0());
				}
			}else if(productInformations.get(z).getValueStr3()==null){
				if(z==0){
					pop_choice_32g.setText(productInformations.get(z).getValueStr1());
					popOne.setText(productInformations.get(z).getValueStr2());
					popTwo.setVisibility(View.INVISIBLE);
					popThree.setVisibility(View.INVISIBLE);
					textSize.setText(productInformations.get(z).getAttributeName());
					pop_choice_16g.setText(productInformations.get(z).getValueStr0());
				}else{
					pop_choice_white.setText(productInformations.get(z).getValueStr1());
					pop_choiceOne.setText(productInformations.get(z).getValueStr2());
					pop_choiceTwo.setVisibility(View.INVISIBLE);
					pop_choiceThree.setVisibility(View.INVISIBLE);
					textColor.setText(productInformations.get(z).getAttributeName());
					pop_choice_black.setText(productInformations.get(z).getValueStr0());
				}
			}else if(productInformations.get(z).getValueStr4()==null){
				if(z==0){
					pop_choice_32g.setText(productInformations.get(z).getValueStr1());
					popOne.setText(productInformations.get(z).getValueStr2());
					popTwo.setText(productInformations.get(z).getValueStr3());
					popThree.setVisibility(View.INVISIBLE);
					textSize.setText(productInformations.get(z).getAttributeName());
					pop_choice_16g.setText(productInformations.get(z).getValueStr0());
				}else{
					pop_choice_white.setText(productInformations.get(z).getValueStr1());
					pop_choiceOne.setText(productInformations.get(z).getValueStr2());
					pop_choiceTwo.setText(productInformations.get(z).getValueStr3());
					pop_choiceThree.setVisibility(View.INVISIBLE);
					textColor.setText(productInformations.get(z).getAttributeName());
					pop_choice_black.setText(productInformations.get(z).getValueStr0());
				}
			}else{
				if(z==0){
					pop_choice_32g.setText(productInformations.get(z).getValueStr1());
					popOne.setText(productInformations.get(z).getValueStr2());
					popTwo.setText(productInformations.get(z).getValueStr3());
					popThree.setText(productInformations.get(z).getValueStr4());
					textSize.setText(productInformations.get(z).getAttributeName());
					pop_choice_16g.setText(productInformations.get(z).getValueStr0());
				}else{
					pop_choice_white.setText(productInformations.get(z).getValueStr1());
					pop_choiceOne.setText(productInformations.get(z).getValueStr2());
					pop_choiceTwo.setText(productInformations.get(z).getValueStr3());
					pop_choiceThree.setText(productInformations.get(z).getValueStr4());
					textColor.setText(productInformations.get(z).getAttributeName());
					pop_choice_black.setText(productInformations.get(z).getValueStr0());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.pop_del:
			this.dismiss();
		break;
		// Each first-row case marks the tapped button with yuanjiao_choice, resets the other four
		// to yuanjiao and stores its text in str_type, so a later tap replaces the earlier pick.
		case R.id.pop_choice_16g:
			pop_choice_16g.setBackgroundResource(R.drawable.yuanjiao_choice);
			pop_choice_32g.setBackgroundResource(R.drawable.yuanjiao);
			popOne.setBackgroundResource(R.drawable.yuanjiao);
			popTwo.setBackgroundResource(R.drawable.yuanjiao);
			popThree.setBackgroundResource(R.drawable.yuanjiao);
			str_type=pop_choice_16g.getText().toString();
			break;
		case R.id.pop_choice_32g:
			pop_choice_16g.setBackgroundResource(R.drawable.yuanjiao);
			pop_choice_32g.setBackgroundResource(R.drawable.yuanjiao_choice);
			popOne.setBackgroundResource(R.drawable.yuanjiao);
			popTwo.setBackgroundResource(R.drawable.yuanjiao);
			popThree.setBackgroundResource(R.drawable.yuanjiao);
			str_type=pop_choice_32g.getText().toString();
			break;
		case R.id.popOne:
			pop_choice_16g.setBackgroundResource(R.drawable.yuanjiao);
			pop_choice_32g.setBackgroundResource(R.drawable.yuanjiao);
			popOne.setBackgroundResource(R.drawable.yuanjiao_choice);
			popTwo.setBackgroundResource(R.drawable.yuanjiao);
			popThree.setBackgroundResource(R.drawable.yuanjiao);
			str_type=popOne.getText().toString();
			break;
		case R.id.popTwo:
			pop_choice_16g.setBackgroundResource(R.drawable.yuanjiao);
			pop_choice_32g.setBackgroundResource(R.drawable.yuanjiao);
			popOne.setBackgroundResource(R.drawable.yuanjiao);
			popTwo.setBackgroundResource(R.drawable.yuanjiao_choice);
			popThree.setBackgroundResource(R.drawable.yuanjiao);
			str_type=popTwo.getText().toString();
			break;
		case R.id.popThree:
			pop_choice_16g.setBackgroundResource(R.drawable.yuanjiao);
			pop_choice_32g.setBackgroundResource(R.drawable.yuanjiao);
			popOne.setBackgroundResource(R.drawable.yuanjiao);
			popTwo.setBackgroundResource(R.drawable.yuanjiao);
			popThree.setBackgroundResource(R.drawable.yuanjiao_choice);
			str_type=popThree.getText().toString();
			break;

		// Same pattern for the second row, storing the tapped text in str_color.
		case R.id.pop_choice_black:
			pop_choice_black.setBackgroundResource(R.drawable.yuanjiao_choice);
			pop_choice_white.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceOne.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceTwo.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceThree.setBackgroundResource(R.drawable.yuanjiao);
			str_color=pop_choice_black.getText().toString();
			break;

		case R.id.pop_choice_white:
			pop_choice_black.setBackgroundResource(R.drawable.yuanjiao);
			pop_choice_white.setBackgroundResource(R.drawable.yuanjiao_choice);
			pop_choiceOne.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceTwo.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceThree.setBackgroundResource(R.drawable.yuanjiao);
			str_color=pop_choice_white.getText().toString();
			break;

		case R.id.pop_choiceOne:
			pop_choice_black.setBackgroundResource(R.drawable.yuanjiao);
			pop_choice_white.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceOne.setBackgroundResource(R.drawable.yuanjiao_choice);
			pop_choiceTwo.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceThree.setBackgroundResource(R.drawable.yuanjiao);
			str_color=pop_choiceOne.getText().toString();
			break;

		case R.id.pop_choiceTwo:
			pop_choice_black.setBackgroundResource(R.drawable.yuanjiao);
			pop_choice_white.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceOne.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceTwo.setBackgroundResource(R.drawable.yuanjiao_choice);
			pop_choiceThree.setBackgroundResource(R.drawable.yuanjiao);
			str_color=pop_choiceTwo.getText().toString();
			break;

		case R.id.pop_choiceThree:
			pop_choice_black.setBackgroundResource(R.drawable.yuanjiao);
			pop_choice_white.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceOne.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceTwo.setBackgroundResource(R.drawable.yuanjiao);
			pop_choiceThree.setBackgroundResource(R.drawable.yuanjiao_choice);
			str_color=pop_choiceThree.getText().toString();
			break;

			//添加减少按钮=========================================================================================
		case R.id.pop_reduce:
			// The lower bound is checked by comparing the text with "1", not the number. The total
			// is quantity times unit price: quantity 2 at price "12.5" drops to 1 and shows
			// "￥12.50".
			if(!pop_num.getText().toString().equals("1")){
				String num_reduce=(Integer.valueOf(pop_num.getText().toString())-1)+"";
				pop_num.setText(num_reduce);
				commodityPrice.setText("￥"+ df.format(Float.valueOf(num_reduce)*Float.valueOf(price)));
			}else{
				Toast.makeText(context, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.pop_add:
			// The upper bound of 750 is also a text comparison. Quantity 2 at price "12.5" rises
			// to 3, and 3 × 12.5 = 37.5 shows as "￥37.50".
			if(!pop_num.getText().toString().equals("750")){
				String num_add=(Integer.valueOf(pop_num.getText().toString())+1)+"";
				pop_num.setText(num_add);
				commodityPrice.setText("￥"+ df.format(Float.valueOf(num_add)*Float.valueOf(price)));
			}else{
				Toast.makeText(context, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.pop_ok:
			// No picks needed; attr1 and attr2 keep whatever they last held, "" on a fresh
			// instance.
			if(lay==1){
				this.saveMessage();
			}else if(lay==2){
				if(str_type.equals("")){
					Toast.makeText(context, "亲，你还没有选择"+textSize.getText().toString()+"哟~", Toast.LENGTH_SHORT).show();
				}else{
					// attr1 takes the row label, not the picked value, which stays in str_type.
					attr1=textSize.getText().toString();
					this.saveMessage();
				}
			}else{
				// Reached for lay 3 and also 0. The first row is checked before the second, so a
				// missing first pick is reported even when both are missing.
				if(str_type.equals("")){
					Toast.makeText(context, "亲，你还没有选择"+textSize.getText().toString()+"哟~", Toast.LENGTH_SHORT).show();
				}else{
					if(str_color.equals("")){
						Toast.makeText(context, "亲，你还没有选择"+textColor.getText().toString()+"哟~", Toast.LENGTH_SHORT).show();
					}else{
						attr1=textSize.getText().toString();
						attr2=textColor.getText().toString();
						this.saveMessage();
					}
				}
			}

			break;

		default:
			break;
		}
	}
	// Stores attribute labels, picked values and quantity text through comShare, then notifies the
	// listener and dismisses. setOnItemClickListener must have been called before OK, since
	// listener is used without a check.
	public void saveMessage(){
		CommodityModel model=new CommodityModel();
		model.setAttr1(attr1);
		model.setAttr2(attr2);
		model.setKindColor(str_color);
		model.setKindNum(pop_num.getText().toString());
		model.setKindSize(str_type);
		comShare.saveUserSelectKindMsg(model);
		listener.onClickOKPop(buyNow);
		this.dismiss();
	}
	// Told when OK saves a selection, with the buyNow flag given to the last four-argument
	// showAsDropDown.
	public interface OnItemClickListener {
		public void onClickOKPop(boolean buyNow);
	}
}
