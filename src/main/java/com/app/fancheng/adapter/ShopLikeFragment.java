/*
 * Binds ShopLikeModel entries into shop_like rows with an image, a title, a struck-through
 * original price and the current price. Rows are recycled through a ViewHollder kept in each
 * view's tag. The image URL is passed, together with the row's icon view, to an ImageLoader
 * created from the context.
 */
package com.app.fancheng.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fancheng.cacheImg.ImageLoader;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.ShopLikeModel;

import java.util.List;

public class ShopLikeFragment extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private List<ShopLikeModel> shopLikeModels;
	public ShopLikeFragment(Context context,List<ShopLikeModel> shopLikeModels){
		this.context = context;
		this.shopLikeModels = shopLikeModels;
		imageLoader = new ImageLoader(context);
	}
	
	
	@Override
	public int getCount() {
		return shopLikeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return shopLikeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHollder viewHollder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_like, null);
			viewHollder = new ViewHollder();
			viewHollder.itemsIcon = (ImageView) convertView.findViewById(R.id.itemsIcon);
			viewHollder.itemsTitle = (TextView) convertView.findViewById(R.id.itemsTitle);
			viewHollder.originalPrice = (TextView) convertView.findViewById(R.id.originalPrice);
			viewHollder.presentPrice = (TextView) convertView.findViewById(R.id.presentPrice);
			convertView.setTag(viewHollder);
		}else{
			viewHollder = (ViewHollder) convertView.getTag();
		}
		
		String imageUrl = shopLikeModels.get(position).getImg();
		imageLoader.DisplayImage(imageUrl, viewHollder.itemsIcon);
		viewHollder.itemsTitle.setText(shopLikeModels.get(position).getTitle());
		// Both prices are the ￥ sign joined to the raw model value. For example, a getYuanjia of
		// 99 and a getXianjia of 59 show as a struck-through ￥99 and ￥59.
		viewHollder.originalPrice.setText("￥"+shopLikeModels.get(position).getYuanjia());
		// setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing, so
		// any other paint flags the TextView had are dropped. Doing this on every bind keeps the
		// line on recycled rows.
		viewHollder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		viewHollder.presentPrice.setText("￥"+shopLikeModels.get(position).getXianjia());
		return convertView;
	}
	
	
	
	/**
	 * Cached per inflated row through the tag, so later binds skip the four findViewById calls.
	 */
	static class ViewHollder{
		ImageView itemsIcon;
		TextView itemsTitle;
		TextView originalPrice;
		TextView presentPrice;
	}

}
