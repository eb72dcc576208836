/*
 * Gives all three ViewPager.OnPageChangeListener callbacks empty bodies, so a subclass overrides
 * only the callbacks it needs.
 */
package com.ixvelio.slq.view.control;

import android.support.v4.view.ViewPager;

/**
 * ViewPager页面切换监听的空实现，子类只覆盖需要的方法
 */
public abstract class AbstractOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
