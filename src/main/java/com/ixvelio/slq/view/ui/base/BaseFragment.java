/*
 * Sends every click to onClickEffective. The clicked view is not clickable while that handler runs
 * and is made clickable again afterwards.
 */
package com.ixvelio.slq.view.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 替代Android的Fragment类，点击事件统一交给onClickEffective处理
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        v.setClickable(false);
        onClickEffective(v);
        v.setClickable(true);
    }

    public abstract void onClickEffective(View v);
}
