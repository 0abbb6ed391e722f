/*
 * Fills common_item rows with a message's title, time and detail taken from a list of CommonModel.
 * A new row stores a ViewHolder in its tag and a recycled row reads it back. The lookups therefore
 * run once per row, while the three texts are set on every bind.
 */
package com.app.fancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommonModel;

import java.util.List;

public class CommonAdapter extends BaseAdapter {

	private Context context;
	private List<CommonModel> commonModels;
	
	public CommonAdapter(Context context,List<CommonModel> commonModels){
		this.context = context;
		this.commonModels = commonModels;
	}
	
	@Override
	public int getCount() {
		return commonModels.size();
	}

	@Override
	public Object getItem(int position) {
		return commonModels.get(position);
	}

	/**
	 * The id is just the row position, so it is not stable if items are reordered or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView ==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.common_item, null);
			viewHolder = new ViewHolder();
			viewHolder.msgTitle = (TextView) convertView.findViewById(R.id.common_Title);
			viewHolder.msgTime = (TextView) convertView.findViewById(R.id.common_msg_Time);
			viewHolder.msgDetail = (TextView) convertView.findViewById(R.id.common_msg_Detail);
			convertView.setTag(viewHolder);
		}else{
			// Every row this adapter inflates is tagged with a ViewHolder before it is returned,
			// so this cast holds for views handed back for reuse.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.msgTitle.setText(commonModels.get(position).getCommonMsgTitle());
		viewHolder.msgDetail.setText(commonModels.get(position).getCommonMsgDetail());
		viewHolder.msgTime.setText(commonModels.get(position).getCommonMsgTime());
		return convertView;
	}

	 static class ViewHolder{
		 TextView msgTitle;
		 TextView msgTime;
		 TextView msgDetail;
	 }
}
