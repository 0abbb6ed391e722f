/*
 * Binds comment records into comment_item rows, each with an avatar, a nickname, a display date
 * and the comment text. A new row gets a ViewHolder stored as its tag, so a recycled row skips the
 * view lookups. Every bind sets all four views again, so nothing from the row's previous position
 * stays visible. Avatars are requested through an ImageLoader built from the adapter's context.
 */
package com.app.fancheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fancheng.cacheImg.ImageLoader;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommentDetailModel;

import java.util.List;

@SuppressLint("InflateParams")
public class CommentDetailAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private List<CommentDetailModel> commentModels;
	public CommentDetailAdapter(Context context,List<CommentDetailModel> commentModels){
		this.imageLoader = new ImageLoader(context);
		this.context = context;
		this.commentModels = commentModels;
	}
	
	@Override
	public int getCount() {
		return commentModels.size();
	}

	@Override
	public Object getItem(int position) {
		return commentModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nic_Pic = (ImageView) convertView.findViewById(R.id.commentPic);
			viewHolder.nic_Name = (TextView) convertView.findViewById(R.id.commentNick);
			viewHolder.comment_Date = (TextView) convertView.findViewById(R.id.commentDate);
			viewHolder.comment_Content = (TextView) convertView.findViewById(R.id.commentDetail);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// getN_Pic must not return null, because equals is called on it. An empty string selects
		// the fixed default avatar URL; any other value is loaded as the avatar itself.
		if(commentModels.get(position).getN_Pic().equals("")){
			imageLoader.DisplayImageOne("http://cdn.example/images/avatar/h_man_120.gif", viewHolder.nic_Pic);
		}else{
			imageLoader.DisplayImageOne(commentModels.get(position).getN_Pic(), viewHolder.nic_Pic);
		}
		viewHolder.nic_Name.setText(commentModels.get(position).getNick_Name());
		viewHolder.comment_Date.setText(commentModels.get(position).getDis_AddTime());
		viewHolder.comment_Content.setText(commentModels.get(position).getContent());
		return convertView;
	}

	
	/**
	 * Caches the four child views of one row. It is created only alongside a freshly inflated row
	 * and read back from the tag after that.
	 */
	static class ViewHolder {
		ImageView nic_Pic;
		TextView nic_Name;
		TextView comment_Date;
		TextView comment_Content;
	}
}
