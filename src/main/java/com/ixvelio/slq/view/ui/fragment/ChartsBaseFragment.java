/*
 * Hosts two ranking pages in a pager, with the Belle ranking at index 0 and the Rich ranking at
 * index 1. A two-button segmented control stays in step with the pager. Checking a button moves
 * the pager to the matching page, and selecting a page checks the button with the same index. Both
 * pages are created fresh each time the view is created.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.view.control.adapter.ViewPagerFragmentAdapter;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.NoScrollViewPager;
import com.ixvelio.slq.view.ui.widget.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜横屏滑动切换
 */
public class ChartsBaseFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SlqActivity.IReGetListener {

    private View mContentView;//缓存的view

    private List<Fragment> mFragments;

    private NoScrollViewPager viewpagerChartsFragment;

    private SegmentedGroup segActivityChartsChange;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.activity_fragment_chart, null);
        initView();
        initData();
        return mContentView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        viewpagerChartsFragment = (NoScrollViewPager) mContentView.findViewById(R.id.viewpager_charts_fragment);
        // Allows swiping, so pages can change without the control; onPageSelected keeps the
        // control matched.
        viewpagerChartsFragment.setCanScroll(true);
        viewpagerChartsFragment.setOnPageChangeListener(this);//页面change监听
        segActivityChartsChange = (SegmentedGroup) mContentView.findViewById(R.id.seg_activity_charts_change);
        // The first button is checked before the listener is attached, so this does not move the
        // pager, which starts at page 0 anyway.
        segActivityChartsChange.check(segActivityChartsChange.getChildAt(0).getId());
        segActivityChartsChange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the first child's goes to page 1, so the control is treated as
                // having two choices.
                if (segActivityChartsChange.getChildAt(0).getId() == checkedId) {
                    viewpagerChartsFragment.setCurrentItem(0);
                } else {
                    viewpagerChartsFragment.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getFragments();
        // The child fragment manager makes both pages children of this fragment.
        ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        viewPagerFragmentAdapter.setmFragments(mFragments);
        viewpagerChartsFragment.setAdapter(viewPagerFragmentAdapter);
    }

    private void getFragments() {
        // Order sets the page indexes, and these must match the control's button order, since
        // onPageSelected uses the page index as a child index.
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new BelleChartsFragment());
        mFragments.add(new RichChartsFragment());
    }

    @Override
    public void onClickEffective(View v) {

    }

    @Override
    public void getFromLocal() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.getInstance().outPut("==CharActerBaseFragment==",String.valueOf(position));
        // Page position is used directly as the control's child index; page 1 checks the second
        // button.
        segActivityChartsChange.check(segActivityChartsChange.getChildAt(position).getId());
    }
}
