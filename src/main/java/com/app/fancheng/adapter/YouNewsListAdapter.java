/*
 * getView inflates news_list_item only when there is no row to reuse. It keeps the four child
 * views in a ViewHolder stored as the row's tag, so recycled rows skip findViewById. Each bind
 * resets the picture and asks the adapter's ImageLoader for the item's image. The loader tags the
 * view with the URL, so a recycled row shows only its latest item's picture.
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
import com.app.fancheng.model.YouNewsModel;

import java.util.List;

/**
 * A row per news item: its picture, title, source and time. The list is held by reference.
 */
public class YouNewsListAdapter extends BaseAdapter {

    private final Context context;
    private final ImageLoader imageLoader;
    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private final List<YouNewsModel> list;

    public YouNewsListAdapter(Context context, List<YouNewsModel> list) {
        this.context = context;
        this.imageLoader = new ImageLoader(context);
        this.list = list;
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public Object getItem(int position) { return list.get(position); }

    /**
     * The position doubles as the id, so ids change when items move.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.news_item_pic);
            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.source = (TextView) convertView.findViewById(R.id.news_item_source);
            holder.time = (TextView) convertView.findViewById(R.id.news_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YouNewsModel model = list.get(position);
        // Resetting first keeps a recycled row from showing the previous item's picture while the
        // new one loads.
        holder.pic.setImageResource(R.drawable.news_pic_placeholder);
        imageLoader.DisplayImage(model.getImageUrl(), holder.pic);
        holder.title.setText(model.getTitle());
        holder.source.setText(model.getTagName());
        holder.time.setText(model.getCreateTime());
        return convertView;
    }

    static class ViewHolder {
        ImageView pic;
        TextView title;
        TextView source;
        TextView time;
    }
}
