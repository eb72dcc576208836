/*
 * Shows diamonCount identical grid cells. Every cell inflates the same layout and nothing is bound
 * per position, so both the item and its id are just the position.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvelio.gm_slq_android.R;

/**
 * 钻石展示网格：每颗钻石一格
 */
public class DiamondGridAdapter extends BaseAdapter {

    private Context context;
    private int diamonCount;

    public DiamondGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Calls notifyDataSetChanged so the grid redraws with the new cell count. A count of 0 leaves
     * the grid empty.
     */
    public void setDiamonCount(int diamonCount) {
        this.diamonCount = diamonCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return diamonCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is returned unchanged, which works only because every cell looks the
        // same.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_diamon_home_page, parent, false);
        }
        return convertView;
    }
}
