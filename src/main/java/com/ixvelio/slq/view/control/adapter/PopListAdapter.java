/*
 * Lists plain strings, one text row each, for the bottom pop-up dialog. The whole list is replaced
 * through setPopData.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出框的选项列表
 */
public class PopListAdapter extends BaseAdapter {

    private Context context;
    private List<String> mPopData = new ArrayList<String>();

    public PopListAdapter(Context context) {
        this.context = context;
    }

    public void setPopData(List<String> popData) {
        // Keeps the caller's list object itself, not a copy. A null list would make getCount
        // throw, so pass an empty list to clear the rows.
        this.mPopData = popData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPopData.size();
    }

    @Override
    public Object getItem(int position) {
        return mPopData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_pop_dialog, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_list_pop_dialog)).setText(mPopData.get(position));
        return convertView;
    }
}
