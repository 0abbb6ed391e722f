/*
 * Shows a list of YouLeagueModel items as grid cells built from the league_gird_item layout, one
 * cell per item. getView inflates a cell only when no recycled view is offered, and caches its
 * four child views in a ViewHolder tag. It then fills the image through the shared ImageLoader and
 * sets the name and both prices.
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
import com.app.fancheng.model.YouLeagueModel;

import java.util.List;

public class YouLeagueListAdapter extends BaseAdapter {
	private Context context;
	private List<YouLeagueModel> leagueModels;
	public ImageLoader imageLoader;
	
	public YouLeagueListAdapter(Context context,List<YouLeagueModel> leagueModels) {
		this.context=context;
		this.leagueModels=leagueModels;
		this.imageLoader=new ImageLoader(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view asks for no items.
		return leagueModels==null?0:leagueModels.size();
	}

	@Override
	public Object getItem(int position) {
		return leagueModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			// Inflating with a null parent returns the cell unattached. The holder tag set below
			// lets recycled cells skip findViewById.
			convertView=LayoutInflater.from(context).inflate(R.layout.league_gird_item, null);
			viewHolder=new ViewHolder();
			viewHolder.leagueImage=(ImageView)convertView.findViewById(R.id.leagueImg);
			viewHolder.leagueTitle=(TextView)convertView.findViewById(R.id.leagueTitle);
			viewHolder.leagueNewMoney=(TextView)convertView.findViewById(R.id.leagueMoney);
			viewHolder.leagueOldMoney=(TextView)convertView.findViewById(R.id.leagueOldMoney);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		YouLeagueModel youLeagueModel=leagueModels.get(position);
		imageLoader.DisplayImage(youLeagueModel.getLeagueImageUrl(), viewHolder.leagueImage);
		viewHolder.leagueTitle.setText(youLeagueModel.getLeagueName());
		// Both prices get a ￥ prefix, e.g. a new price of 88 reads ￥88.
		viewHolder.leagueNewMoney.setText("￥"+youLeagueModel.getLeagueNewMoney());
		viewHolder.leagueOldMoney.setText("￥"+youLeagueModel.getLeagueOldMoney());
		// setFlags replaces the paint's whole flag set, so only strike-through and anti-aliasing
		// remain on.
		viewHolder.leagueOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 加删除线
		return convertView;
	}

	static class ViewHolder{
		ImageView leagueImage;
		TextView leagueTitle;
		TextView leagueNewMoney;
		TextView leagueOldMoney;
	}
}
