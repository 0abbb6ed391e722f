/*
 * Shows a list of plain strings, one per row, each set into the TextView with id item in the
 * item_view layout. The list is kept by reference, so the owner's changes to it appear after
 * notifyDataSetChanged. The DocumentType passed in is only stored.
 */
package com.app.fancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.fancheng.conPeople.Train.DocumentType;
import com.app.fancheng.fanchengnetwork.R;

import java.util.List;

public class ChoseItemAdapter extends BaseAdapter {

	private Context context;
	private List<String> itemAry;
	@SuppressWarnings("unused")
	private DocumentType choseItemPage;
	private LayoutInflater inflater;
	public ChoseItemAdapter(Context context, List<String> itemAry,DocumentType choseItemPage){
		this.context = context;
		this.itemAry = itemAry;
		this.choseItemPage = choseItemPage;
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return itemAry.size();
	}

	public Object getItem(int position) {
		return itemAry.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * item_view is inflated only when no recycled view is handed in. The TextView is looked up
	 * again on every call, because no holder is kept in the tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_view, null);
		}

		TextView item = (TextView) convertView.findViewById(R.id.item);
		item.setText(itemAry.get(position));
		return convertView;
	}

}
