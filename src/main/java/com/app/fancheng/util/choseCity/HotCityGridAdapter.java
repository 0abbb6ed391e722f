/*
 * Shows city-name strings in an adapter view, one text cell per entry, and reuses recycled cells
 * by keeping a holder in each cell's tag. The list is kept by reference, so count and contents
 * follow that list.
 */
package com.app.fancheng.util.choseCity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.fancheng.fanchengnetwork.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 热门城市适配器
 */

public final class HotCityGridAdapter extends BaseAdapter {
    private List<String> list = new ArrayList<>();
    private Context context;

    public HotCityGridAdapter(Context context, List<String> list) {
        // The list must not be null, because getCount and getView use it directly.
        this.list = list;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return list.size();
    }

    @Override
    public final Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public final View getView(int position, View convertView, ViewGroup parent) {
        final MyHolder myHolder;
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.city_hot_item_layout, null);
            convertView.setTag(myHolder);
            myHolder.textView = (TextView) convertView.findViewById(R.id.city_hot_text);
        } else {
            // A recycled cell already carries its holder, so findViewById runs only once per
            // inflated cell.
            myHolder = (MyHolder) convertView.getTag();
        }
        final String name = list.get(position);
        myHolder.textView.setText(name);
        return convertView;
    }

    private final class MyHolder {
        TextView textView;
    }
}
