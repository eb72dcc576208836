/*
 * Runs a five-page onboarding pager with a row of dot indicators. initView registers the page
 * listener and records the starting page. initData then highlights that page's dot and sets an
 * adapter built from five layout ids and this activity. Selecting any page but the last grays the
 * previously recorded dot, highlights the new one and records it. Selecting the last page hides
 * the indicator row. A click routed to onClickEffective opens SlqActivity in a fresh task and
 * finishes this screen.
 */
package com.ixvelio.slq.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.view.control.adapter.GuideViewPagerAdapter;
import com.ixvelio.slq.view.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideBaseActivity extends BaseActivity {
    /**** 布局 ****/
    private ImageView imgActivityGuide05EnterMain;
    /**
     * Child i is the dot for page i, so it needs an ImageView child at every index from 0 to 3;
     * the last page has no dot because the row is hidden there.
     */
    private LinearLayout linActivityGuidePageIndicate;
    private ViewPager viewPagerActivityGuidePage;

    /**
     * Index of the currently pink dot. It starts at the pager's current item and is left unchanged
     * while the last page is shown.
     */
    private int selectedPageIndex;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        // initView must run first, because initData reads the indicator layout and
        // selectedPageIndex that it sets.
        initView();
        initData();

    }

    /**
     * 界面初始化
     **/
    private void initView() {
        linActivityGuidePageIndicate = (LinearLayout) findViewById(R.id.lin_activity_guide_page_indicate);
        viewPagerActivityGuidePage = (ViewPager) findViewById(R.id.view_pager_activity_guide_page);
        // The listener is attached before the adapter exists, so it sees every selection once
        // pages are set.
        viewPagerActivityGuidePage.setOnPageChangeListener(guideChangeListener);
        //获取当前页面下标
        selectedPageIndex = viewPagerActivityGuidePage.getCurrentItem();
    }

    /**
     * 数据初始化
     **/
    private void initData() {
        // The dot is highlighted before the adapter is set, using the index initView read from the
        // still-empty pager (0).
        changeIndicateState((ImageView) linActivityGuidePageIndicate.getChildAt(selectedPageIndex), true, selectedPageIndex);
        // The activity is passed to the adapter along with the layout ids.
        GuideViewPagerAdapter viewPagerAdapter = new GuideViewPagerAdapter(getResIDs(), this);
        viewPagerActivityGuidePage.setAdapter(viewPagerAdapter);
    }

    /**
     * 引导页viewPager中视图的资源id集合
     **/
    private List<Integer> getResIDs() {
        // List order is page order. The fifth layout sits at index 4, which onPageSelected treats
        // as the last page by number.
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.layout.activity_guide_01);
        list.add(R.layout.activity_guide_02);
        list.add(R.layout.activity_guide_03);
        list.add(R.layout.activity_guide_04);
        list.add(R.layout.activity_guide_05);
        return list;
    }

    @Override
    public void onClickEffective(View v) {
        // 只有最后一页的进入按钮(GuideViewPagerAdapter绑定)会到这里：进入主界面，并清掉仍在栈底的启动页
        startActivity(new Intent(this, SlqActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * Only onPageSelected acts; the scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener guideChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 最后一页隐藏指示器
            if (position != 4) {
                // selectedPageIndex is not updated while on the last page. Going back from it
                // therefore clears the dot that was highlighted before it.
                linActivityGuidePageIndicate.setVisibility(View.VISIBLE);
                Log.i("InitIndex-----CurrentIndex", selectedPageIndex + "-------" + position);
                // The old dot is grayed before the new one is turned pink, so when the position
                // equals the old index, the dot ends up pink.
                changeIndicateState((ImageView) linActivityGuidePageIndicate.getChildAt(selectedPageIndex), false, selectedPageIndex);
                changeIndicateState((ImageView) linActivityGuidePageIndicate.getChildAt(position), true, position);
                // Recorded here, so the next selection knows which dot to gray.
                selectedPageIndex = position;
            } else {
                // On the last page only the row's visibility changes; the dots keep their colors.
                linActivityGuidePageIndicate.setVisibility(View.GONE);
            }
        }

    };

    /**
     * 改变指示器的状态
     *
     * @param imgView  控件
     * @param isChoose 选择的状态
     * @param id       下标
     **/
    private void changeIndicateState(ImageView imgView, boolean isChoose, int id) {
        // A pink dot marks the selected page and a gray dot marks any other.
        if (isChoose) {
            imgView.setImageResource(R.drawable.dot_pink);
        } else {
            imgView.setImageResource(R.drawable.dot_gray);
        }
    }
}
