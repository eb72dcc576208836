/*
 * A list page of dating entries inside a NearyByBaseFragment. Refresh and load-more go to the
 * parent's queryLastData and queryOldData, and the parent pushes results back through initData. It
 * keeps the last accepted list so that taps can open the tapped user's profile, or switch to tab 4
 * for the user's own entry. Pushes are accepted only once isDrawOk is set by the window's pre-draw
 * listener.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.PreferenceUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.eo.DatingEO;
import com.ixvelio.slq.view.control.adapter.NearbyRefreshListEntryAdapter;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.RefreshBothListView;

import java.util.List;

public class EntryNearFragment extends BaseFragment implements RefreshBothListView.IXListViewListener, NearyByBaseFragment.IUpdateDataListener {

    private View mContentView;

    private RefreshBothListView refreshBothListView;

    private NearbyRefreshListEntryAdapter mAdapter;

    /**
     * Last list accepted by initData, which the click handler reads; it is null until the first
     * push is accepted.
     */
    private List<DatingEO> mDatingEOs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_refresh_list, null);
        initView();
        return mContentView;
    }

    private void initView() {
        refreshBothListView = (RefreshBothListView) mContentView.findViewById(R.id.refreshView_fragment);
        refreshBothListView.setXListViewListener(this);
        refreshBothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one ahead of the list, so position 1 reads index 0; the profile is
                // started from the parent fragment's activity.
                if(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(mDatingEOs.get(position - 1).getUid()))
                {
                    ((SlqActivity)getActivity()).changeSlqTab(4);
                }
                else {
                    Intent intent = new Intent(getActivity(), HomePageActivity.class);
                    intent.putExtra("currentHomePageInfoUID", mDatingEOs.get(position - 1).getUid());
                    getParentFragment().getActivity().startActivity(intent);
                }
            }
        });
        // Both pulls start enabled; initData later sets load-more from the parent's hasNextPage.
        refreshBothListView.setPullLoadEnable(true);
        refreshBothListView.setPullRefreshEnable(true);
        ImageCacheCore.instance().setFlingMode(refreshBothListView);
        // The adapter is built with the parent fragment's activity, so this fragment must be
        // nested in a parent.
        mAdapter = new NearbyRefreshListEntryAdapter(getParentFragment().getActivity());
        refreshBothListView.setAdapter(mAdapter);
        refreshBothListView.setXListViewListener(this);
        // The initial refresh time is read from shared preferences under MAIN_REFRESH_TIME, or is
        // empty if none is stored.
        refreshBothListView.setRefreshTime((String)PreferenceUtils.getSharedPreferencesData("MAIN_REFRESH_TIME",""));
        refreshBothListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // 界面绘制后才允许刷新列表数据
        final View decorView = getActivity().getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        // Sets the flag on the first pre-draw of the window after this view is created, then
        // removes itself, so views created again do not pile up listeners. Returning true lets the
        // draw go ahead. The parent is asked for data right after this, and any push that arrives
        // before the first draw is dropped.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isDrawOk = true;
                decorView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        ((NearyByBaseFragment)getParentFragment()).getInitData();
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
        ((NearyByBaseFragment)getParentFragment()).queryOldData();
    }

    /**
     * Package-private flag that starts false; it is set on the main thread by the pre-draw
     * listener and read in initData.
     */
    boolean isDrawOk = false;

    private void onLoad(String refreshTime) {
        refreshBothListView.stopRefresh();
        refreshBothListView.stopLoadMore();
        refreshBothListView.setRefreshTime(refreshTime);
    }

    @Override
    public void initData(List<DatingEO> mDatingEOs,String refreshTime,boolean hasNextPage) {
        if (isDrawOk) {
            // The field and the adapter get the same list, so a tapped position reads the row that
            // is shown.
            this.mDatingEOs = mDatingEOs;
            mAdapter.setData(mDatingEOs);
            // Load-more follows the parent's page flag; refresh stays enabled.
            refreshBothListView.setPullLoadEnable(hasNextPage);
            onLoad(refreshTime);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so pushes from the parent are dropped once the views are destroyed. It is set
        // again after the first draw of the next view.
        isDrawOk = false;
        super.onDestroyView();
    }
}
