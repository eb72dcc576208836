/*
 * Pages through a list of layout resource ids. It inflates one layout per page when the ViewPager
 * asks for it and removes the view when the page is destroyed. Wherever a page's layout contains
 * the enter button, the activity becomes that button's click listener.
 */
package com.ixvelio.slq.view.control.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.view.ui.base.BaseActivity;

import java.util.List;

/**
 * 引导页适配器：每页为一个布局，最后一页的进入按钮交给引导页处理点击
 */
public class GuideViewPagerAdapter extends PagerAdapter {

    private List<Integer> mResIDs;
    private BaseActivity mActivity;

    public GuideViewPagerAdapter(List<Integer> resIDs, BaseActivity activity) {
        this.mResIDs = resIDs;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mResIDs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the page key, so an identity check is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mActivity).inflate(mResIDs.get(position), container, false);
        View enterMain = view.findViewById(R.id.img_activity_guide_05_enter_main);
        // Layouts without the enter view get no listener, and this check keeps them from failing
        // on a null view.
        if (enterMain != null) {
            enterMain.setOnClickListener(mActivity);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
