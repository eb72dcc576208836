package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.permanent.BaseClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 常住地选择列表(省/市)，每行显示地域名称
 */
public class PermanentOptBaseAdapter extends BaseAdapter {

    private Context context;
    private List<? extends BaseClass> mDesCribes = new ArrayList<BaseClass>();

    public PermanentOptBaseAdapter(Context context) {
        this.context = context;
    }

    public void setDesCribes(List<? extends BaseClass> desCribes) {
        this.mDesCribes = desCribes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDesCribes.size();
    }

    @Override
    public Object getItem(int position) {
        return mDesCribes.get(position);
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
        ((TextView) convertView.findViewById(R.id.txt_list_pop_dialog)).setText(mDesCribes.get(position).getDes());
        return convertView;
    }
}
