/*
 * Lists shopping-cart entries from CommodityModel in my_shop_car_item rows: picture, title, a
 * fixed property text, quantity and price. Rows keep a ViewHolder in their tag. Each bind attaches
 * click and long-click listeners that pass the row position to the callbacks set through
 * setOnClickListener and setOnLongClickListner. Both callbacks must be set before a user can touch
 * a row, since the row listeners call them directly.
 */
package com.app.fancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fancheng.cacheImg.ImageLoader;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommodityModel;

import java.util.List;

public class MyShopCarInfoAdapter extends BaseAdapter {
	
	private Context context;
	private ImageLoader imageLoader;
	private List<CommodityModel> modelAry;
	public MyShopCarInfoAdapter(Context context, List<CommodityModel> modelAry){
		imageLoader =new ImageLoader(context);
		this.context = context;
		this.modelAry = modelAry;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_shop_car_item, null);
			viewHolder = new ViewHolder();
			viewHolder.commodityPic = (ImageView) convertView.findViewById(R.id.shopCarComPic);
			viewHolder.commodityTitle = (TextView) convertView.findViewById(R.id.shopCarComTit);
			viewHolder.commodityProperty = (TextView) convertView.findViewById(R.id.shopCarComPro);
			viewHolder.commodityNum = (TextView) convertView.findViewById(R.id.shopCarComNum);
			viewHolder.commodityPrice = (TextView) convertView.findViewById(R.id.shopCarComPri);
			viewHolder.shopCarComSub = (TextView) convertView.findViewById(R.id.shopCarComSub);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CommodityModel commodityModel = modelAry.get(position);
		// For a null entry, the data views keep the recycled row's old content; only the listeners
		// are replaced.
		if (commodityModel != null) {
			imageLoader.DisplayImage(commodityModel.getCommodityPic(), viewHolder.commodityPic);
			viewHolder.commodityTitle.setText(commodityModel.getCommodityTitle());
			viewHolder.commodityProperty.setText("无");
			// The shown price comes from getBuyCommodityPrice, not getCommodityPrice. For example,
			// a kindNum of 2 and a price of 30 show as x2 and ￥30.
			viewHolder.commodityNum.setText("x"+commodityModel.getKindNum());
			viewHolder.commodityPrice.setText("￥"+commodityModel.getBuyCommodityPrice());
		}
		
		// Listeners are created again on each bind so that a recycled row forwards its current
		// position. The callback fields are read when an event fires, so a callback set later
		// still reaches existing rows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClickListener.onClickListener(position);  
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mLongClickListener.onLongClickListner(position);
				// Returns true: the long press is handled, so no click follows it.
				return true;
			}
		});
		
		return convertView;
	}
	
	 public void setOnLongClickListner(OnLongClickListner longClickListener){
			this.mLongClickListener = longClickListener ;
		}
		
		 private OnLongClickListner mLongClickListener ;
		 
		public interface OnLongClickListner{
			public void onLongClickListner(int position);
		}
		
		
		public void setOnClickListener(OnClickListener listener){  
	        this.mClickListener = listener;  
	    }  
	  
	    public interface OnClickListener{  
	        public void onClickListener(int position);   
	    }  
	    private OnClickListener mClickListener ;
	
	/**
	 * One holder per inflated row, stored as the tag. Its views are found once and reused on every
	 * later bind.
	 */
	static class ViewHolder{
		ImageView commodityPic;
		TextView commodityTitle;
		TextView commodityProperty;
		TextView commodityNum;
		TextView commodityPrice;
		TextView shopCarComSub;
	}

}
