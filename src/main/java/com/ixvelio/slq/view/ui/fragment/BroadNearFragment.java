/*
 * A list page inside a NearyByBaseFragment that loads no data itself. Refresh and load-more are
 * forwarded to the parent's queryLastData and queryOldData, and the parent pushes results back
 * through initData. isCreate makes initData ignore pushes unless this fragment's views exist.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.PreferenceUtils;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.eo.DatingEO;
import com.ixvelio.slq.view.control.adapter.NearbyRefreshListBroadAdapter;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.RefreshBothListView;

import java.util.List;

public class BroadNearFragment extends BaseFragment implements RefreshBothListView.IXListViewListener, NearyByBaseFragment.IUpdateDataListener {

    private View mContentView;

    public RefreshBothListView refreshBothListView;

    private NearbyRefreshListBroadAdapter mAdapter;

    /**
     * True from initView until onDestroyView; initData drops any data that arrives outside that
     * span.
     */
    private boolean isCreate = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.fragment_refresh_list, null);
        initView();
        return mContentView;
    }

    private void initView() {
        isCreate = true;
        refreshBothListView = (RefreshBothListView) mContentView.findViewById(R.id.refreshView_fragment);
        refreshBothListView.setXListViewListener(this);
        refreshBothListView.setPullLoadEnable(true);
        refreshBothListView.setPullRefreshEnable(true);
        ImageCacheCore.instance().setFlingMode(refreshBothListView);
        // The adapter is built with the parent fragment's activity, so this fragment must be
        // nested in a parent.
        mAdapter = new NearbyRefreshListBroadAdapter(getParentFragment().getActivity());
        refreshBothListView.setAdapter(mAdapter);
        // The adapter keeps a reference to the list view it fills.
        mAdapter.setBothListView(refreshBothListView);
        refreshBothListView.setXListViewListener(this);
        // The initial refresh time comes from shared preferences under MAIN_REFRESH_TIME, or is
        // empty if no value is stored.
        refreshBothListView.setRefreshTime((String)PreferenceUtils.getSharedPreferencesData("MAIN_REFRESH_TIME",""));
    }

    @Override
    public void onClickEffective(View v) {

    }

    @Override
    public void onRefresh() {
        ((NearyByBaseFragment)getParentFragment()).queryLastData();
    }

    @Override
    public void onLoadMore() {
        LogUtils.getInstance().outPut("BroadNearByFragment", "调用上啦加载更多");
        ((NearyByBaseFragment)getParentFragment()).queryOldData();
    }

    private void onLoad(String refreshTime) {
        refreshBothListView.stopRefresh();
        refreshBothListView.stopLoadMore();
        refreshBothListView.setRefreshTime(refreshTime);
    }

    @Override
    public void initData(List<DatingEO> mDatingEOs,String refreshTime,boolean hasNextPage) {
        if (isCreate) {
            LogUtils.getInstance().outPut("BroadNearFragment:是否允许下拉更新更多",String.valueOf(hasNextPage));
            mAdapter.setData(mDatingEOs);
            refreshBothListView.setPullLoadEnable(hasNextPage);
            onLoad(refreshTime);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that later pushes from the parent skip views that are being
        // destroyed.
        isCreate  = false;
        super.onDestroyView();
    }
}
