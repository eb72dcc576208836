/*
 * Hosts a feedback screen with two fragment pages in a pager that cannot be swiped, so the pages
 * change only through a segmented control. The caller's Intent may carry a feedback type, a
 * complaint nickname and a complaint UID. initData passes all three to the first page and builds
 * the pager adapter. Choosing the first segment shows page 0, and any other segment shows page 1.
 * The back key and the back image both finish the activity.
 */
package com.ixvelio.slq.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.view.control.adapter.ViewPagerFragmentAdapter;
import com.ixvelio.slq.view.ui.base.BaseFragmentActivity;
import com.ixvelio.slq.view.ui.fragment.FeedBackLastFragment;
import com.ixvelio.slq.view.ui.fragment.FeedBackWantFragment;
import com.ixvelio.slq.view.ui.widget.NoScrollViewPager;
import com.ixvelio.slq.view.ui.widget.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页面
 * <p>
 * 其他页面跳转过来时可传入 FEEDBACKTYPE(默认为0)、COMPLAINUID、COMPLAINNICK
 * </p>
 */
public class FeedBackActivity extends BaseFragmentActivity {

    /**
     * 投诉的昵称
     ****/
    public static final String COMPLAINNICK = "COMPLAINNICK";
    /**
     * 投诉的ID
     ****/
    public static final String COMPLAINUID = "COMPLAINUId";
    /**
     * 反馈类型
     ****/
    public static final String FEEDBACKTYPE = "FEEDBACKTYPE";

    private NoScrollViewPager viewpagerActivityFeedback;
    private SegmentedGroup segActivityFeedBackChange;
    private ImageView imgActivityFeedBack;

    /**
     * Page order matters: index 0 must be the want-feedback page and index 1 the last-feedback
     * page, to match the segment-to-page mapping in the listener.
     */
    private List<Fragment> mfFragments;

    private String complainNick;
    private String complainUID;
    /**
     * The initial 0 is overwritten in initData by the Intent value, which also defaults to 0 when
     * the extra is missing.
     */
    private Integer feedBackType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initData();
    }

    /**
     * 界面初始化
     **/
    private void initView() {
        viewpagerActivityFeedback = (NoScrollViewPager) findViewById(R.id.viewpager_activity_feedback);
        // Swiping is disabled, so the page changes only through the segmented control.
        viewpagerActivityFeedback.setCanScroll(false);
        segActivityFeedBackChange = (SegmentedGroup) findViewById(R.id.seg_activity_feedBack_change);
        // The first segment is checked before the listener is attached, so this call does not
        // trigger setCurrentItem, which runs before initData has set an adapter.
        segActivityFeedBackChange.check(segActivityFeedBackChange.getChildAt(0).getId());
        segActivityFeedBackChange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only the first child maps to page 0; every other checked id, including any extra
                // segment, lands on page 1.
                if (segActivityFeedBackChange.getChildAt(0).getId() == checkedId) {
                    viewpagerActivityFeedback.setCurrentItem(0);
                } else {
                    viewpagerActivityFeedback.setCurrentItem(1);
                }
            }
        });
        imgActivityFeedBack = (ImageView) findViewById(R.id.img_activity_feed_back);
        imgActivityFeedBack.setOnClickListener(this);
    }

    /**** 数据初始化 ****/
    private void initData() {
        /**** 跳转页面传递过来的值 **/
        Intent feedBackIntent = getIntent();
        // The COMPLAINUID key string ends in a lowercase d unlike the constant's name, so callers
        // must pass the constant rather than retype the key.
        feedBackType = feedBackIntent.getIntExtra(FEEDBACKTYPE, 0);
        complainNick = feedBackIntent.getStringExtra(COMPLAINNICK);
        complainUID = feedBackIntent.getStringExtra(COMPLAINUID);
        mfFragments = new ArrayList<Fragment>();
        mfFragments.add(new FeedBackWantFragment(feedBackType, complainNick, complainUID));
        mfFragments.add(new FeedBackLastFragment());
        // The adapter reads its pages from the list handed over by setmFragments, so the list is
        // filled before this call.
        ViewPagerFragmentAdapter mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPagerFragmentAdapter.setmFragments(mfFragments);
        viewpagerActivityFeedback.setAdapter(mViewPagerFragmentAdapter);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity explicitly, and the key event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickEffective(View v) {
        // The back image is the only view this class registers with itself as listener, so the
        // handler just finishes.
        finish();
    }
}
