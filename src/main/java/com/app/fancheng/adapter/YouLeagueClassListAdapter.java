/*
 * Shows YouLeagueModel entries in league_class_item rows with an image, a name, a new price and a
 * struck-through old price. Row taps are passed on by position to a callback set with
 * setOnClickListener. Views are cached in a ViewHolder tag, and the ImageLoader is held in a
 * public field.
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

public class YouLeagueClassListAdapter extends BaseAdapter {

	private Context context;
	private List<YouLeagueModel> leagueModels;
	public ImageLoader imageLoader;
	public YouLeagueClassListAdapter(Context context,List<YouLeagueModel> leagueModels){
		this.context = context;
		this.leagueModels = leagueModels;
		imageLoader = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view has no position to ask getItem or
		// getView for. A non-null empty list gives the same result.
		return leagueModels==null ?0 : leagueModels.size();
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
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.league_class_item, null);
			viewHolder = new ViewHolder();
			viewHolder.leagueImage = (ImageView) convertView.findViewById(R.id.leagueImgClass);
			viewHolder.leagueTitle = (TextView) convertView.findViewById(R.id.leagueTitleClass);
			viewHolder.leagueNewMoney = (TextView) convertView.findViewById(R.id.leagueMoneyClass);
			viewHolder.leagueOldMoney = (TextView) convertView.findViewById(R.id.leagueOldMoneyClass);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The model is fetched once and reused for all four views, unlike the other adapters,
		// which call get(position) for each field.
		YouLeagueModel leagueModel = leagueModels.get(position);
		imageLoader.DisplayImage(leagueModel.getLeagueImageUrl(), viewHolder.leagueImage);
		viewHolder.leagueTitle.setText(leagueModel.getLeagueName());
		viewHolder.leagueNewMoney.setText("￥"+leagueModel.getLeagueNewMoney());
		viewHolder.leagueOldMoney.setText("￥"+leagueModel.getLeagueOldMoney());
		// setFlags overwrites every paint flag with strike-through and anti-aliasing on each bind,
		// so a recycled row always shows the old price crossed out. For example, an old price of
		// 120 appears as a crossed-out ￥120.
		viewHolder.leagueOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// A fresh listener per bind captures this call's position. mClickListener is read only
		// when the tap happens and must be set by then, since onClick calls it directly.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClickListener.onClickListener(position);
			}
		});
		return convertView;
	}

	 /**
	  * Replaces the single tap callback shared by all rows, including rows already bound.
	  */
	 public void setOnClickListener(OnClickListener listener){  
	        this.mClickListener = listener;  
	    }  
	  
	    public interface OnClickListener{  
	        public void onClickListener(int position);   
	    }  
	    private OnClickListener mClickListener ;
	static class ViewHolder{
		 ImageView leagueImage;
		 TextView leagueTitle;
		 TextView leagueNewMoney;
		 TextView leagueOldMoney;
	 }
}
