/*
 * Feeds a ViewPager from a list of fragments that can be replaced. Each replacement notifies the
 * pager, and every page is then looked up again.
 */
package com.ixvelio.slq.view.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment集合的ViewPager适配器。
 * 集合可重新设置(含新的Fragment实例或追加页面)：页面按Fragment实例标识，设置后全部重新挂载
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<Fragment>();

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setmFragments(List<Fragment> mFragments) {
        this.mFragments = mFragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its pages by this id. Using the instance hash code means a
        // new fragment at the same position gets a new page instead of reusing the old one.
        return mFragments.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages
        // rather than keep any.
        return POSITION_NONE;
    }
}
