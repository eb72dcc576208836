/*
 * Maps each region entry to its getDes() text and passes the strings to PopListAdapter, so row i
 * is still entry i of the given list.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;

import com.ixvelio.slq.common.permanent.BaseClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 常住地选择列表(省/市)，每行显示地域名称
 */
public class PermanentOptBaseAdapter extends PopListAdapter {

    public PermanentOptBaseAdapter(Context context) {
        super(context);
    }

    public void setDesCribes(List<? extends BaseClass> desCribes) {
        List<String> des = new ArrayList<String>();
        for (BaseClass desCribe : desCribes) {
            des.add(desCribe.getDes());
        }
        setPopData(des);
    }
}
