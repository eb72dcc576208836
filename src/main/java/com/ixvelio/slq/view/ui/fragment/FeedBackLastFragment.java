/*
 * Hosts three feedback lists in a ViewPager, with a row of tab labels and a sliding indicator
 * image. Pages are ordered consult, advise, complain, and onClickEffective maps each label's id to
 * that same index. Both a label click and a page selection go through tabChange. tabChange
 * recolors the labels and animates the indicator from the tab stored in currIndex to the new one.
 * The pages are child fragments of this fragment.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.view.control.adapter.ViewPagerFragmentAdapter;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FeedBackLastFragment extends BaseFragment {

    private View mContentView;
    /**
     * Their order fixes the tab indices: 0 consult, 1 advise, 2 complain, matching
     * onClickEffective and the label order tabChange assumes.
     */
    private List<Fragment> mFragments;

    //动画
    private int currIndex;


    //控件
    private LinearLayout linFragmentFeedBackLastTab;
    private NoScrollViewPager viewpagerActivityFeedbackLast;
    private ImageView ivFragmentFeedBackLastStateTransmation;
    private TextView txtFragmentFeedbackLastAdvise;
    private TextView txtFragmentFeedbackLastConplain;
    private TextView txtFragmentFeedbackLastConsult;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_last, null);
        mContentView = view;
        initView();
        initData();
        return view;
    }

    @Override
    public void onClickEffective(View v) {
        // -1 marks a view that is not a tab label, so clicks on other views neither move the pager
        // nor touch the tabs.
        int tabIndex = -1;
        switch (v.getId()){
            case R.id.txt_fragment_feedback_last_consult:
                tabIndex = 0;
                break;
            case R.id.txt_fragment_feedback_last_advise:
                tabIndex = 1;
                break;
            case R.id.txt_fragment_feedback_last_conplain:
                tabIndex = 2;
                break;
            default:
                break;
        }
        if(tabIndex != -1){
            viewpagerActivityFeedbackLast.setCurrentItem(tabIndex);
            tabChange(tabIndex);
        }
    }

    //初始化控件
    private void initView() {
        linFragmentFeedBackLastTab = (LinearLayout) mContentView.findViewById(R.id.lin_fragment_feedBack_last_tab);
        viewpagerActivityFeedbackLast = (NoScrollViewPager) mContentView.findViewById(R.id.viewpager_activity_feedback_last);
        viewpagerActivityFeedbackLast.setCanScroll(true);
        // With exactly three pages, a limit of 3 keeps every page alive, so each list is built and
        // queried once rather than rebuilt on swiping.
        viewpagerActivityFeedbackLast.setOffscreenPageLimit(3);
        viewpagerActivityFeedbackLast.setOnPageChangeListener(feedBackChangeListener);
        ivFragmentFeedBackLastStateTransmation = (ImageView)mContentView.findViewById(R.id.iv_fragment_feedBack_last_state_transmation);
        txtFragmentFeedbackLastAdvise = (TextView) mContentView.findViewById(R.id.txt_fragment_feedback_last_advise);
        txtFragmentFeedbackLastAdvise.setOnClickListener(this);
        txtFragmentFeedbackLastConplain = (TextView) mContentView.findViewById(R.id.txt_fragment_feedback_last_conplain);
        txtFragmentFeedbackLastConplain.setOnClickListener(this);
        txtFragmentFeedbackLastConsult = (TextView) mContentView.findViewById(R.id.txt_fragment_feedback_last_consult);
        txtFragmentFeedbackLastConsult.setOnClickListener(this);
    }

    private ViewPager.OnPageChangeListener feedBackChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            // Swiping reaches the same tab update as tapping a label.
            tabChange(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    //TAB改变
    private void tabChange(int index) {
        // Treats every child of the tab layout as a TextView whose index matches a page; only the
        // child at index gets the highlight color.
        for(int i = 0;i < linFragmentFeedBackLastTab.getChildCount(); i++){
            if(i != index){
                ((TextView)linFragmentFeedBackLastTab.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gmslq_txtColor_txt_other));
            }else {
                ((TextView)linFragmentFeedBackLastTab.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gmslq_backColor_pink));
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab takes a third of the screen width. At 1080 px, tabWidth is 360, so going from tab 0
        // to tab 2 slides the indicator from 0 to 720.
        int tabWidth = dm.widthPixels/3;
        // Slides from the current tab's offset to the new one; at 1080 px, going from tab 1 to tab
        // 0 moves the indicator from 360 to 0.
        Animation animation = new TranslateAnimation(currIndex * tabWidth, index *tabWidth, 0, 0);
        // Stored before the animation starts so the next change begins from this tab.
        currIndex = index;
        // Keeps the indicator at its end position after the 200 ms slide; otherwise the image
        // would jump back to where it is laid out.
        animation.setFillAfter(true);
        animation.setDuration(200);
        ivFragmentFeedBackLastStateTransmation.startAnimation(animation);
    }

    //初始化fragment数据
    private void initData() {
        getFragments();
        // Uses the child fragment manager because the pages live inside this fragment rather than
        // directly in the activity.
        ViewPagerFragmentAdapter feedbackViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        feedbackViewPagerFragmentAdapter.setmFragments(mFragments);
        viewpagerActivityFeedbackLast.setAdapter(feedbackViewPagerFragmentAdapter);
    }


    /**
     * Builds new page instances each time; it runs once, from initData, before the adapter is
     * attached.
     */
    private void getFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(new FeedBackLastConsultFragment());
        mFragments.add(new FeedBackLastAdviseFragment());
        mFragments.add(new FeedBackLastComplainFragment());
    }
}
