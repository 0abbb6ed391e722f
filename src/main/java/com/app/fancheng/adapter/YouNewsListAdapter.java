package com.app.fancheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.fancheng.model.YouNewsModel;

import java.util.List;

public class YouNewsListAdapter extends BaseAdapter {

    private final List<YouNewsModel> list;

    public YouNewsListAdapter(Context context, List<YouNewsModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public Object getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { return new View(parent.getContext()); }
}
