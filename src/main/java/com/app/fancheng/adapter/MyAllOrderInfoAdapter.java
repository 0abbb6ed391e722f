/*
 * Renders order rows from CommodityModel entries in my_allorder_item: picture, title, unit price,
 * quantity, order total and a completion badge. getView binds the data through a ViewHolder cached
 * in the row's tag. It then attaches fresh click and long-click listeners that pass the row
 * position to the callbacks stored by setOnClickListener and setOnLongClickListner. The click
 * callback must be set before the first tap, because onClick calls it directly.
 */
package com.app.fancheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fancheng.cacheImg.ImageLoader;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommodityModel;

import java.util.List;

public class MyAllOrderInfoAdapter extends BaseAdapter {
	
	private Context context;
	private ImageLoader imageLoader;
	private List<CommodityModel> modelAry;
	public MyAllOrderInfoAdapter(Context context, List<CommodityModel> modelAry){
		this.context = context;
		this.modelAry = modelAry;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return modelAry.size();
	}

	@Override
	public Object getItem(int position) {
		return modelAry.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_allorder_item, null);
			viewHolder = new ViewHolder();
			viewHolder.orderComImg = (ImageView) convertView.findViewById(R.id.allOrderComPic);
			viewHolder.orderComTitle = (TextView) convertView.findViewById(R.id.allOrderComTit);
			viewHolder.orderComPrice = (TextView) convertView.findViewById(R.id.allOrderComPri);
			viewHolder.orderComPro = (TextView) convertView.findViewById(R.id.allOrderComPro);
			viewHolder.orderComAllNum = (TextView) convertView.findViewById(R.id.allOrderNum);
			viewHolder.orderComAllPrice = (TextView) convertView.findViewById(R.id.allOrderPrice);
			viewHolder.commodityIsPay = (Button) convertView.findViewById(R.id.commodityIsPay);
			viewHolder.shopCountNum = (TextView) convertView.findViewById(R.id.shopCountNumber);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CommodityModel model = modelAry.get(position);
		// For a null entry, the data views keep whatever the recycled row last showed, and only
		// the listeners below are refreshed.
		if (model != null) {
			imageLoader.DisplayImage(model.getCommodityPic(), viewHolder.orderComImg);
			viewHolder.orderComTitle.setText(model.getCommodityTitle());
			// Prices are the ￥ sign joined to the model value as it stands, with no formatting or
			// rounding. For example, a price of 12.5 shows as ￥12.5.
			viewHolder.orderComPrice.setText("￥"+model.getCommodityPrice());
			viewHolder.orderComPro.setText("无");
			// getKindNum feeds both the count line and the quantity label. A value of 3 yields
			// 共3件商品 here and x3 below.
			viewHolder.orderComAllNum.setText("共"+model.getKindNum()+"件商品");
			viewHolder.shopCountNum.setText("x"+model.getKindNum());
			viewHolder.orderComAllPrice.setText("￥"+model.getBuyCommodityPrice());
			// Only the state string "0" selects the weifkuan background with white text. Any other
			// value, an empty string included, selects yiwancheng with red text. Both branches set
			// the background, text and colour, so a recycled button never keeps the other state's
			// look. The state must be non-null because equals is called on it.
			if(model.getBuyCommodityState().equals("0")){
				viewHolder.commodityIsPay.setBackgroundResource(R.drawable.weifkuan);
				viewHolder.commodityIsPay.setText("未完成");
				viewHolder.commodityIsPay.setTextColor(Color.WHITE);
			}else{
				viewHolder.commodityIsPay.setBackgroundResource(R.drawable.yiwancheng);
				viewHolder.commodityIsPay.setText("已完成");
				viewHolder.commodityIsPay.setTextColor(Color.RED);
			}
		}
		
		// A new listener is attached on every bind because rows are recycled. It captures the
		// position this view now shows, so a reused row reports its new position, not its old one.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClickListener.onClickListener(position);  
			}
		});
		
		// Returning true consumes the long press, so no click follows it. The long-click listener
		// must also be set before any long press.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mLongClickListener.onLongClickListner(position);
				return true;
			}
		});
		
		return convertView;
	}

	
	/**
	 * Stores the long-press callback shared by all rows. The row listeners read this field only
	 * when a long press fires, so calling the setter again also redirects rows that are already on
	 * screen.
	 */
	public void setOnLongClickListner(OnLongClickListner longClickListener){
		this.mLongClickListener = longClickListener ;
	}
	
	 private OnLongClickListner mLongClickListener ;
	 
	public interface OnLongClickListner{
		public void onLongClickListner(int position);
	}
	
	/**
	 * Stores the tap callback in the same way. Row listeners look up mClickListener at tap time
	 * rather than when the row is bound.
	 */
	public void setOnClickListener(OnClickListener listener){  
        this.mClickListener = listener;  
    }  
  
    public interface OnClickListener{  
        public void onClickListener(int position);   
    }  
    private OnClickListener mClickListener ; 
	
	 /**
	  * One holder per inflated row. It keeps the eight child views so that later binds skip
	  * findViewById.
	  */
	 static class ViewHolder{
		 ImageView orderComImg;
		 TextView orderComTitle; 
		 TextView orderComPrice; 
		 TextView orderComPro; 
		 TextView orderComAllNum; 
		 TextView orderComAllPrice; 
		 Button commodityIsPay;
		 TextView shopCountNum;
	 }
}
