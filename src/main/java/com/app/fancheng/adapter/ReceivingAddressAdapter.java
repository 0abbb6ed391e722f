/*
 * Shows saved delivery addresses from ReceivingAddressModel entries in receiving_address_item
 * rows, each with name, phone, province, street address and postal code. A new row is inflated and
 * tagged with a ViewHolder, and a recycled row reads its holder back. All five texts are rewritten
 * on each bind, so no field carries over from the row's earlier position. This adapter does no
 * click handling.
 */
package com.app.fancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.ReceivingAddressModel;

import java.util.List;

public class ReceivingAddressAdapter extends BaseAdapter {

	private Context context;
	private List<ReceivingAddressModel> models;
	public ReceivingAddressAdapter(Context context,List<ReceivingAddressModel> models){
		this.context = context;
		this.models = models;
	}
	
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids shift when addresses are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.receiving_address_item, null);
			viewHolder = new ViewHolder();
			viewHolder.defaultUserName = (TextView) convertView.findViewById(R.id.defaultUserName);
			viewHolder.defaultUserPhone = (TextView) convertView.findViewById(R.id.defaultUserPhone);
			viewHolder.defaultUserProvince = (TextView) convertView.findViewById(R.id.defaultProvince);
			viewHolder.defaultUserAddress = (TextView) convertView.findViewById(R.id.defaultAddress);
			viewHolder.defaultUserCode = (TextView) convertView.findViewById(R.id.youBianCode);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each setText reads models.get(position) again. The list must keep the size that getCount
		// reported until this call finishes, or the lookup goes out of range.
		viewHolder.defaultUserName.setText(models.get(position).getReceiveUserName());
		viewHolder.defaultUserPhone.setText(models.get(position).getReceiveUserPhone());
		viewHolder.defaultUserProvince.setText(models.get(position).getReceiveUserProvince());
		viewHolder.defaultUserAddress.setText(models.get(position).getReceiveUserAddress());
		// The postal-code view reads getReceiveUserZipCode.
		viewHolder.defaultUserCode.setText(models.get(position).getReceiveUserZipCode());
		return convertView;
	}
	
	/**
	 * Created only with a newly inflated row. It holds the five TextViews that every bind
	 * rewrites.
	 */
	static class ViewHolder{
		TextView defaultUserName;
		TextView defaultUserPhone;
		TextView defaultUserProvince;
		TextView defaultUserAddress;
		TextView defaultUserCode;
	}

}
