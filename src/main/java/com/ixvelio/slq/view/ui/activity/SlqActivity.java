/*
 * Hosts five bottom tabs as fragments that are created once and afterwards only shown or hidden,
 * plus a slide-in search menu with a mask behind it. Tab views and fragments sit in two arrays in
 * the same order, so a tab's index in mTabs is also its fragment's index. Every tab fragment is
 * cast to IReGetListener and told to reload from local data when it is shown or when the activity
 * resumes. Picture and video picker results are uploaded on a worker thread. On success, a
 * preference flag is set and the self tab reloads.
 */
package com.ixvelio.slq.view.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.SharedPreferencesUtils;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.view.control.enums.ActivityRequestEnum;
import com.ixvelio.slq.view.ui.base.BaseFragmentActivity;
import com.ixvelio.slq.view.ui.fragment.AttendBaseFragment;
import com.ixvelio.slq.view.ui.fragment.ChartsBaseFragment;
import com.ixvelio.slq.view.ui.fragment.MsgBaseFrgment;
import com.ixvelio.slq.view.ui.fragment.NearyByBaseFragment;
import com.ixvelio.slq.view.ui.fragment.SearchMainFragment;
import com.ixvelio.slq.view.ui.fragment.UserInfoBaseFragment;

import java.util.Arrays;

/**
 * 主界面：底部五个标签(0附近 1排行 2消息 3关注 4我)，附近页的搜索菜单，消息未读数，
 * 以及"我"页面发起的头像/背景/相册/视频上传的结果处理
 */
public class SlqActivity extends BaseFragmentActivity implements SearchMainFragment.onSearchMenuChangeListener {

    private LinearLayout[] mTabs;
    private Fragment[] mFragments;
    /**
     * Index of the tab now shown. onResume reads it, so it must always be a valid index into
     * mFragments.
     */
    private int mCurrentIndex;
    private TextView txtSlqMainMessageUnread;
    private View fragmentActivityRight;// 搜索菜单
    private View relSlqActivityMainMenban;// 菜单打开时的蒙版

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slq_main);
        // This order must match mFragments, because a click is mapped to a fragment by its
        // position in this array.
        mTabs = new LinearLayout[]{(LinearLayout) findViewById(R.id.LinLayout_nearby),
                (LinearLayout) findViewById(R.id.LinLayout_charts), (LinearLayout) findViewById(R.id.LinLayout_msg),
                (LinearLayout) findViewById(R.id.LinLayout_attend), (LinearLayout) findViewById(R.id.LinLayout_self)};
        for (LinearLayout tab : mTabs) {
            tab.setOnClickListener(this);
        }
        txtSlqMainMessageUnread = (TextView) findViewById(R.id.txt_slq_main_message_unread);
        fragmentActivityRight = findViewById(R.id.Fragment_activity_right);
        relSlqActivityMainMenban = findViewById(R.id.rel_slq_activity_main_menban);
        relSlqActivityMainMenban.setOnClickListener(this);

        // 消息未读数更新
        registerReceiver(msgCountReceiver, new IntentFilter("MAIN_MSG_COUNT_UPDATE"));

        // 五个标签页一次创建(消息页统计未读数、"我"页面注册到Application)，切换时只显示/隐藏
        mFragments = new Fragment[]{new NearyByBaseFragment(), new ChartsBaseFragment(), new MsgBaseFrgment(),
                new AttendBaseFragment(), new UserInfoBaseFragment()};
        // All five tab fragments and the search menu fragment are added in one transaction.
        // changeSlqTab(0) then hides every tab but the first.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.add(R.id.framlayout_slqActivity, fragment);
        }
        transaction.add(R.id.Fragment_activity_right, new SearchMainFragment());
        transaction.commit();
        changeSlqTab(0);
    }

    /**
     * The cast below requires every tab fragment to implement IReGetListener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 其他页面设置的本地查询标记在此生效
        ((IReGetListener) mFragments[mCurrentIndex]).getFromLocal();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver stays registered for the
        // activity's whole life, including while it is in the background.
        unregisterReceiver(msgCountReceiver);
        super.onDestroy();
    }

    @Override
    public void onClickEffective(View v) {
        if (v == relSlqActivityMainMenban) {
            // 点击蒙版关闭搜索菜单
            changSearchMenuState();
        } else {
            // Any other clicked view is looked up among the tabs, and its position there becomes
            // the tab index.
            changeSlqTab(Arrays.asList(mTabs).indexOf(v));
        }
    }

    /**
     * 切换底部标签
     *
     * @param index 0附近 1排行 2消息 3关注 4我
     */
    public void changeSlqTab(int index) {
        // One pass shows the chosen fragment, hides the rest and colours each tab's first child
        // pink or grey. The index is then recorded and the shown fragment reloads. Example: index
        // 2 shows the message fragment and highlights only the third tab.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
            ((TextView) mTabs[i].getChildAt(0)).setTextColor(getResources().getColor(
                    i == index ? R.color.Gmslq_backColor_pink : R.color.slq_color_146));
        }
        transaction.commit();
        mCurrentIndex = index;
        ((IReGetListener) mFragments[index]).getFromLocal();
    }

    /**
     * 打开或关闭搜索菜单
     */
    public void changSearchMenuState() {
        // Panel and mask always take the same visibility, so the mask shows exactly while the menu
        // is open.
        int visibility = fragmentActivityRight.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        fragmentActivityRight.setVisibility(visibility);
        relSlqActivityMainMenban.setVisibility(visibility);
    }

    /**
     * 搜索菜单选择了性别(null为全部)：关闭菜单，附近页按性别重新查询
     */
    @Override
    public void onSearchMenuChange(Sex sex) {
        // Closes the menu first, then forwards the choice. The nearby fragment at index 0 must
        // implement onSearchMenuChangeNotifyListener for the cast that follows.
        changSearchMenuState();
        ((onSearchMenuChangeNotifyListener) mFragments[0]).onMenuChange(sex);
    }

    /**
     * "我"页面选择图片或拍摄视频后的结果：上传，成功后刷新"我"页面
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker results are dropped here, before any work is sent to the thread pool.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Uploads run off the UI thread, and the final fragment reload is posted back with
        // runOnUiThread.
        ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
            @Override
            public void run() {
                // success starts as true, so a profile photo upload or an unmatched request code
                // never shows the failure toast. Both also leave updateFlag null, so nothing
                // reloads.
                boolean success = true;
                String updateFlag = null;// 上传成功后需要置为true的"我"页面更新标记
                try {
                    if (requestCode == ActivityRequestEnum.CAMERA_ALBUM_AVATURL.getCode()
                            || requestCode == ActivityRequestEnum.CAMERA_TAKE_AVATURL.getCode()) {
                        updateFlag = SharedPreferencesUtils.SELF_PAGE_UPDATE_IS_NEED_AVATURL;
                        success = RequestUtils.uploadAvatURL(data, SlqActivity.this);
                    } else if (requestCode == ActivityRequestEnum.CAMERA_ALBUM_BACKIMAGE.getCode()
                            || requestCode == ActivityRequestEnum.CAMERA_TAKE_BACKIMAGE.getCode()) {
                        updateFlag = SharedPreferencesUtils.SELF_PAGE_UPDATE_IS_NEED_BACK_IMAGE;
                        success = RequestUtils.uploadBackImage(data, SlqActivity.this);
                    } else if (requestCode == ActivityRequestEnum.CAMERA_ALBUM_PROFILE.getCode()
                            || requestCode == ActivityRequestEnum.CAMERA_TAKE_PROFILE.getCode()) {
                        // 相册页面通过HOMEPAGE_ALBUM_UPDATE广播自行刷新
                        RequestUtils.uploadPhoto(data, SlqActivity.this);
                    } else if (requestCode == ActivityRequestEnum.VIDEO_COFIRM.getCode()) {
                        updateFlag = SharedPreferencesUtils.SELF_PAGE_UPDATE_FRAGMENT;
                        success = RequestUtils.uploadVideo();
                    }
                } catch (HttpEngineException e) {
                    e.printStackTrace();
                    success = false;
                }
                if (!success) {
                    ToastSingle.show("上传失败");
                } else if (updateFlag != null) {
                    // The flag is committed before the self tab at index 4 reloads from local
                    // data.
                    SharedPreferencesUtils.getInstance().put(updateFlag, true).commit();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((IReGetListener) mFragments[4]).getFromLocal();
                        }
                    });
                }
            }
        });
    }

    /** 消息未读数更新：显示在消息标签上，为0时隐藏 */
    private BroadcastReceiver msgCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the count from the app cache, not from the intent. The cache entry must hold
            // an Integer, or the cast and unboxing throw.
            int count = (Integer) AppCore.instance().getCacheMap("unReadMsgCount");
            txtSlqMainMessageUnread.setText(String.valueOf(count));
            // Example: a count of 3 shows "3" on the message tab, while 0 or less hides it.
            txtSlqMainMessageUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * 标签页从本地重新获取数据(按各自的更新标记)
     */
    public interface IReGetListener {
        void getFromLocal();
    }

    /**
     * 搜索条件改变的通知(附近页)
     */
    public interface onSearchMenuChangeNotifyListener {
        void onMenuChange(Sex selectSex);
    }
}
