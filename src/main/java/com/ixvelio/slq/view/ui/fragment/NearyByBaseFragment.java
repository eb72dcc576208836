/*
 * Shows nearby dating records in two child pages, a broadcast page and a dating page, behind a tab
 * strip with a sliding indicator and a segmented switch that both follow the ViewPager. Records
 * come from a local DAO cache first. When that cache is empty, or when the sex filter changes, a
 * fresh first page is fetched over HTTP on a background thread after a location client is started;
 * later pages are fetched on demand through a thread pool. Each fetch writes into the local cache,
 * rereads it into mDatingEOs, moves the page counter kept in the AppCore cache map and posts to
 * mHandler. The handler then gives the same list, a refresh time and the has-next-page flag to
 * both children. Requests use the location cached under CURRRENT_LOCATION, or (0, 0) when no
 * usable fix is cached.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.common.enums.LineIntent;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.PreferenceUtils;
import com.ixvelio.slq.common.utils.Utils;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.IDataDAO;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.DatingEO;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.request.QueryDatingRequest;
import com.ixvelio.slq.sdk.model.response.QueryDatingResponse;
import com.ixvelio.slq.view.control.adapter.ViewPagerFragmentAdapter;
import com.ixvelio.slq.view.ui.activity.ImproveActivity;
import com.ixvelio.slq.view.ui.activity.PublishDatingActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近Fragment
 * 
 */
public class NearyByBaseFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        SlqActivity.onSearchMenuChangeNotifyListener, SlqActivity.IReGetListener {

    private View mContentView;// 附近Fragment加载返回的View
    private ViewPager mViewPager;// 滑动组件
    private LinearLayout linActivityFragmentNearbyTab;// 广播/约会 -容器
    private TextView txtActivityNearbyBroad;// 广播
    private TextView txtActivityNearbyEntry;// 约会
    private SegmentedGroup segGroupActivityFragmentearbyMode;// 飘窗
    private TextView txt_nearbyFragment_addappoint;// 加号
    private TextView txt_nearbyFragment_search;// 三杠
    private List<Fragment> mFragments;// Fragment集合
    private ImageView mImageView;// 移动的活动条
    /**
     * Tab the indicator currently sits over; it is the start point of the next slide animation and
     * begins at 0, the broadcast tab.
     */
    private int currIndex; // 当前页卡编号
    /**
     * Half the screen width in pixels, recomputed on every tab change, so each of the two tabs
     * covers one half of the screen.
     */
    private int tabWidth;// 活动条移动平均长度

    /**
     * Page size sent with every query, and also the divisor that turns the cached record count
     * into a page number in getInitData.
     */
    private static final int queryDatingCount = 10;// 单页约会记录数
    /**
     * Only one client is kept at a time: queryLastData stops the previous one before replacing it,
     * and onDestroy stops the last one.
     */
    public LocationClient mLocationClient;// 定位客户端
    /**
     * Created on the thread that runs onCreateView, so messages posted from the query threads are
     * handled there. Every message means the same thing, push mDatingEOs to both children, and
     * carries no payload.
     */
    private Handler mHandler;
    /**
     * Written by the query runnables on background threads and read by mHandler; after a
     * successful fetch it holds the whole local cache as reread, not just the newest page.
     */
    private List<DatingEO> mDatingEOs; // 约会数据
    /**
     * True when the last fetched page held at least one record; it starts true before any fetch.
     */
    private boolean isNextPage = true; // 是否有下一页
    /**
     * Null means no sex is sent with queries; set by onMenuChange and read by both query
     * runnables.
     */
    private Sex currentSex = null;// 搜索条件：性别

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Views are wired before the pager is built because initData needs mViewPager from
        // initView. No data is loaded here: getInitData must be called afterwards, since it needs
        // mHandler.
        LogUtils.getInstance().outPut("Tag", "==Create  NearyByFragment==");
        // 加载布局文件
        mContentView = inflater.inflate(R.layout.activity_fragment_nearby, null);
        // 初始化控件
        initView();
        // 初始化数据
        initData();

        return mContentView;
    }

    /** 初始化控件 */
    private void initView() {

        // Registering this fragment lets page swipes drive tabChange and the segmented switch
        // through onPageSelected.
        mViewPager = (ViewPager) mContentView.findViewById(R.id.viewpager_nearby_fragment);// 获取ViewPager控件，并设置滑动状态改变的监听接口
        mViewPager.setOnPageChangeListener(this);
        txt_nearbyFragment_addappoint = (TextView) mContentView
                .findViewById(R.id.txt_nearbyFragment_addappoint);// 获取加号控件，并设置监听接口
        // Its id is one of the cases handled in onClickEffective, as are the search and tab ids
        // below.
        txt_nearbyFragment_addappoint.setOnClickListener(this);
        txt_nearbyFragment_search = (TextView) mContentView
                .findViewById(R.id.txt_nearbyFragment_search);// 获取三杠控件，并设置监听接口
        txt_nearbyFragment_search.setOnClickListener(this);
        mImageView = (ImageView) mContentView.findViewById(R.id.iv_nearbyFragmnet_state_transmation);// 获取滑动条控件

        txtActivityNearbyBroad = (TextView) mContentView.findViewById(R.id.txt_activity_nearby_broad);// 广播控件
        txtActivityNearbyEntry = (TextView) mContentView.findViewById(R.id.txt_activity_nearby_entry);// 约会控件
        txtActivityNearbyBroad.setOnClickListener(this);
        txtActivityNearbyEntry.setOnClickListener(this);

        linActivityFragmentNearbyTab = (LinearLayout) mContentView
                .findViewById(R.id.lin_activity_fragment_nearby_tab);

        // 飘窗控件
        segGroupActivityFragmentearbyMode = (SegmentedGroup) mContentView
                .findViewById(R.id.seg_group_activity_fragment_nearby_mode);
        // The first segment is checked before the listener is attached, so this initial check does
        // not move the pager.
        segGroupActivityFragmentearbyMode.check(segGroupActivityFragmentearbyMode.getChildAt(0)
                .getId());
        segGroupActivityFragmentearbyMode
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // The first segment maps to page 0 and any other segment to page 1,
                        // matching the two fragments in mFragments.
                        if (segGroupActivityFragmentearbyMode.getChildAt(0).getId() == checkedId) {
                            mViewPager.setCurrentItem(0);
                        } else {
                            mViewPager.setCurrentItem(1);
                        }
                    }
                });
    }

    /**
     * 数据更新接口
     */
    public interface IUpdateDataListener {
        /**
         * Both child fragments must implement this because mHandler casts each of them to it. They
         * receive the full cached list, the refresh time string and whether the last page fetched
         * was non-empty.
         */
        void initData(List<DatingEO> mDatingEOs, String TimeLabel, boolean isHasNextPage);
    }

    /** 初始化数据 */
    private void initData() {

        // Order matters: index 0 is the broadcast page and index 1 the dating page, matching the
        // tab children, the segmented children and the handler's two casts.
        mFragments = new ArrayList<Fragment>();// 添加Fragment到集合
        mFragments.add(new BroadNearFragment());// 添加广播Fragment
        mFragments.add(new EntryNearFragment());// 添加约会Fragment

        // 创建Fragment-ViewPager适配器
        ViewPagerFragmentAdapter mNearbyFragmentAdapter = new ViewPagerFragmentAdapter(
                getChildFragmentManager());
        mNearbyFragmentAdapter.setmFragments(mFragments);

        // 同时为ViewPager设置适配器
        mViewPager.setAdapter(mNearbyFragmentAdapter);

        // Every message, whether it follows a fetch, an offline check, a failure or the cached
        // path, ends here and redelivers the current list to both children.
        mHandler = new Handler() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // 获取时间
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The same stamp is saved under MAIN_REFRESH_TIME and passed to both children, so
                // even a delivery that only resends old data after a failed request counts as a
                // refresh.
                String nowTime = sDateFormat.format(new Date());

                // 保存时间标签-主页面
                PreferenceUtils.saveSharedPreferencesData("MAIN_REFRESH_TIME", nowTime);

                ((IUpdateDataListener) mFragments.get(0)).initData(mDatingEOs, nowTime, isNextPage);
                ((IUpdateDataListener) mFragments.get(1)).initData(mDatingEOs, nowTime, isNextPage);

            }
        };
    }

    /**
     * 获取数据，第一次
     */
    public void getInitData() {

        // 从本地取数据
        mDatingEOs = queryFromLocal();

        // The local cache decides the path. If it is empty, the network is queried with the
        // counter reset to 0. Otherwise the cached rows are shown with no request, and the counter
        // becomes the number of pages already loaded, rounded up. For example, 23 cached rows give
        // (23 + 9) / 10 = 3 and 20 rows give 2, so the next load-more asks for page 4 or 3.
        if (mDatingEOs.size() < 1) {
            // 本地数据为空
            LogUtils.getInstance().outPut("==NearByBaseFragment初始化:数据获取路径==", "获取网络数据");
            // 还没有加载过的页：首页请求失败时，加载更多从第一页开始
            AppCore.instance().setCacheMap("Dating_Query_Page_Num", 0);
            // 获取网络数据
            queryLastData();
        } else {
            // 本地数据
            LogUtils.getInstance().outPut("==NearByBaseFragment初始化:数据获取路径==", "获取本地数据");
            // 本地缓存的约会即已加载的页，加载更多从其后一页开始
            AppCore.instance().setCacheMap("Dating_Query_Page_Num", (mDatingEOs.size() + queryDatingCount - 1) / queryDatingCount);
            // No location client is started on this path, so the cached list goes straight to the
            // children through the handler.
            Message message = mHandler.obtainMessage();
            mHandler.sendMessage(message);

        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
        // Publishing opens only when both the nick and the phone of the signed-in user are
        // non-null. Otherwise ImproveActivity opens, carrying the Publish_Data code under
        // OPERATE_AFTER_HANDLER.
        case R.id.txt_nearbyFragment_addappoint:
            // 去发布约会页面
            if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getNick() != null
                    && AuthCore.instance().getAuthInfo().getUserInfoDTO().getPhone() != null) {
                // 已经完善资料
                getActivity().startActivity(new Intent(getActivity(), PublishDatingActivity.class));
            } else {
                // 未完善资料
                Intent improveIntent = new Intent(getActivity(), ImproveActivity.class);
                improveIntent.putExtra("OPERATE_AFTER_HANDLER", LineIntent.Publish_Data.getCode());
                getActivity().startActivity(improveIntent);
            }

            break;

        // The cast requires the host to be SlqActivity; in any other activity it throws
        // ClassCastException.
        case R.id.txt_nearbyFragment_search:
            // 去搜索条件页面
            ((SlqActivity) getActivity()).changSearchMenuState();
            break;

        // tabChange runs before setCurrentItem. If the page then changes, onPageSelected calls
        // tabChange again with the same index, and that second call animates from index to index,
        // so the bar does not move again.
        case R.id.txt_activity_nearby_broad:
            // 广播onclick
            tabChange(0);
            mViewPager.setCurrentItem(0);
            break;

        case R.id.txt_activity_nearby_entry:
            // 约会onclick
            tabChange(1);
            mViewPager.setCurrentItem(1);
            break;

        default:
            break;
        }
    }

    /**
     * 页面滑动状态改变的回调方法
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 页面滚动的回调方法
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 页面选中状态改变的回调方法
     */
    @Override
    public void onPageSelected(int arg0) {
        // tab改变
        tabChange(arg0);

        // segmentedGroup改变
        segGroupActivityFragmentearbyMode.check(segGroupActivityFragmentearbyMode.getChildAt(arg0)
                .getId());
    }

    /**
     * viewpager - tab状态改变
     * 
     * @param index
     */
    private void tabChange(int index) {
        // 设置标签颜色
        int count = linActivityFragmentNearbyTab.getChildCount();
        // Every tab child is recolored, the selected one pink and the rest the other color. Each
        // child of the tab container must be a TextView for the cast.
        for (int i = 0; i < count; i++) {
            if (i != index) {
                ((TextView) linActivityFragmentNearbyTab.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.Gmslq_txtColor_txt_other));
            } else {
                // 已选项颜色
                ((TextView) linActivityFragmentNearbyTab.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.Gmslq_backColor_pink));
            }
        }

        // 标签滑动动画
        // 获取手机分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // Width is read on every change, so a new screen width is picked up on the next switch.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        tabWidth = dm.widthPixels / 2;
        // 设置动画
        Animation animation = new TranslateAnimation(currIndex * tabWidth, (tabWidth * index), 0, 0);
        // The slide runs from the old tab's offset to the new one. With a 1080-pixel-wide screen,
        // tabWidth is 540, and moving from tab 0 to tab 1 slides from x 0 to x 540. currIndex is
        // updated only after the animation is built, so the start point uses the previous tab.
        currIndex = index;
        // Fill-after keeps the bar at the end offset, since a view animation does not change the
        // view's layout position.
        animation.setFillAfter(true);
        animation.setDuration(200);
        mImageView.startAnimation(animation);
    }

    /**
     * 获取当前位置，用于搜索附近约会 附近约会查询，每页10条
     */
    public void queryLastData() {

        // 网络数据
        if (NetUtils.isNetWorkEnableWithToast(getActivity())) {

            // 定位：上一次的定位客户端先停下，不与新的一起轮询
            if (mLocationClient != null) {
                // Stopping the previous client first keeps two clients from reporting at once when
                // this runs again, for example after a sex filter change.
                mLocationClient.unRegisterLocationListener(nearByBdLocationListener);
                mLocationClient.stop();
            }
            // A new client is created on every call and configured before its listener is
            // registered and it is started.
            mLocationClient = new LocationClient(getActivity());
            initLocation();
            LogUtils.getInstance().outPut("==LocationListenerService==", "注册定位监听服务");
            mLocationClient.registerLocationListener(nearByBdLocationListener);
            // The query thread is started right after the client, without waiting for a fix, so
            // the request uses whatever location is already cached, or (0, 0).
            mLocationClient.start();
            // 查询网络数据
            new Thread(queryLastDataRunnable).start();
        } else {
            // 本地数据
            Message message = mHandler.obtainMessage();
            // When offline, the handler only resends the current mDatingEOs to the children; the
            // cache and the page counter stay as they are.
            mHandler.sendMessage(message);

        }

    }

    /**
     * 定位位置初始化
     */
    private void initLocation() {
        // Requests gcj02 coordinates every 20000 ms (20 seconds) until stopped, with GPS off and
        // with an address, so province, city, district and street can reach the queries.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        // 设置定位间隔时间
        option.setScanSpan(20000);
        option.setOpenGps(false);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);

    }

    /**
     * 查询一页数据，并缓存 告诉handler本地数据发生变化
     */
    public void queryOldData() {

        // 网络数据
        if (NetUtils.isNetWorkEnableWithToast(getActivity())) {
            // 查询网络数据
            ThreadPoolEngine.getInstance().submit(queryMoreDataRunnable);
        } else {
            // 本地数据
            Message message = mHandler.obtainMessage();
            // Load-more starts no location client and reuses the cached location. When offline,
            // the handler only resends the list already held.
            mHandler.sendMessage(message);
        }
    }

    /**
     * 从本地取得Dating数据
     */
    private List<DatingEO> queryFromLocal() {

        DataFactory dataFactory = new DataFactory();

        IDataDAO<DatingEO, String> dataDAO = dataFactory.getDataDAO(getActivity(), DataType.DATING);// 特定数据结构处理类

        // No criteria are put in the map before querying the dating DAO. getInitData calls size on
        // the returned list.
        Map<String, Object> map = new HashMap<String, Object>();

        return dataDAO.query(map).getData();
    }

    /**
     * 获取网络最新一帧数据 本地仓库备份最新数据 同时给handler发消息，更新UI
     */
    private Runnable queryLastDataRunnable = new Runnable() {
        @Override
        public void run() {

            HttpEngine<QueryDatingRequest, QueryDatingResponse> httpEngine = new HttpEngine<>();
            QueryDatingRequest queryDatingRequest = new QueryDatingRequest();
            // Always page 1, because this runnable replaces the cache with the newest page.
            queryDatingRequest.setPageNub(1);// 加载第一页数据

            // 加载数据
            BDLocation mBdLocation = (BDLocation) AppCore.instance().getCacheMap(
                    "CURRRENT_LOCATION");

            // A cached location is used only when its type is 161, the value the listener also
            // stores as success. Any other fix, or none at all, sends latitude and longitude 0.
            if (mBdLocation != null && 161 == mBdLocation.getLocType()) {

                queryDatingRequest.setLatitude(mBdLocation.getLatitude());
                queryDatingRequest.setLongitude(mBdLocation.getLongitude());
                // Address fields are sent only when the fix carries an address; thoroughfare is
                // district and street joined with no separator.
                if (mBdLocation.hasAddr()) {
                    queryDatingRequest.setProvinces(mBdLocation.getProvince());
                    queryDatingRequest.setCity(mBdLocation.getCity());
                    queryDatingRequest.setThoroughfare(mBdLocation.getDistrict()
                            + mBdLocation.getStreet());
                }
            } else {
                LogUtils.getInstance().outPut("NearByBaseFragment", "还未生成定位数据：采用（0,0）");
                // 采用数据为（0，0）
                queryDatingRequest.setLatitude(0);
                queryDatingRequest.setLongitude(0);
            }

            // 根据性别加载数据
            if (currentSex != null) {
                // With no filter, no sex is set on the request.
                queryDatingRequest.setSex(currentSex.getCode());
            }

            queryDatingRequest.setPageSize(queryDatingCount);

            QueryDatingResponse response = null;
            try {
                response = httpEngine.syncRequest(queryDatingRequest, QueryDatingResponse.class);
                // Only code 200 counts as success. Any other response, and any
                // HttpEngineException, take the early returns below, which skip the counter
                // update.
                if (response != null && response.getCode().equals("200")) {
                    Page<DatingDTO> page = response.getPage();
                    List<DatingDTO> datingDTOs = page.getData();

                    DataFactory dataFactory = new DataFactory();
                    IDataDAO<DatingEO, String> dataDAO = dataFactory.getDataDAO(getActivity(),
                            DataType.DATING);// 特定数据结构处理类
                    // Clearing before inserting leaves the cache with only this first page. A
                    // failed request never reaches this line, so the old cache survives.
                    dataDAO.deleteAll();// 清空本地约会数据

                    // 是否有下一页
                    if (datingDTOs != null && datingDTOs.size() > 0) {
                        // The flag only records whether this page was non-empty: 10 rows or 3 rows
                        // both give true, and 0 rows give false.
                        isNextPage = true;
                    } else {
                        isNextPage = false;
                    }

                    // Each DTO is converted, skipped if the DAO reports it as already present, and
                    // stored with its URLs made absolute.
                    for (int i = 0; datingDTOs != null && i < datingDTOs.size(); i++) {
                        DatingEO eo = TransUtils.Transform(datingDTOs.get(i),
                                DatingEO.class);
                        // 判断是否已经存在，是则过滤
                        if (dataDAO.isExist(eo)) {
                            continue;
                        }
                        // Avatar paths get the file prefix whenever they are non-null.
                        if (eo.getAvatarURL() != null) {
                            eo.setAvatarURL(ConfigureContants.FILE_PREFIX + eo.getAvatarURL());
                        }
                        if (eo.getImageURL() != null && !"".equals(eo.getImageURL())) {
                            // Image paths have backslashes turned into forward slashes before the
                            // prefix is added; null or empty image paths are left alone.
                            String tempUrl = Utils.normalizeStr(eo.getImageURL(), "\\", "/");
                            eo.setImageURL(ConfigureContants.FILE_PREFIX + tempUrl);
                        }
                        dataDAO.insert(eo);
                    }
                    // 获取本地数据
                    if (dataDAO.query(null).getData() != null) {
                        // 绑定数据
                        mDatingEOs = dataDAO.query(null).getData();
                    }
                } else {
                    LogUtils.getInstance().outPut("附近:获取约会记录", "获取失败");
                    // On a bad response code the children get their previous data again, which
                    // stops their indicators, and the page counter is unchanged.
                    mHandler.sendMessage(mHandler.obtainMessage());
                    return;
                }
            } catch (HttpEngineException ex) {
                // Network errors are handled the same way: no new data and no paging change.
                mHandler.sendMessage(mHandler.obtainMessage());
                return;
            }

            // Reaching this point means page 1 is loaded, so the counter is set to 1 and the next
            // load-more asks for page 2. mDatingEOs was reread from the cache just above, and it
            // keeps its old value if that reread returned null.
            AppCore.instance().setCacheMap("Dating_Query_Page_Num", 1);
            Message message = mHandler.obtainMessage();
            mHandler.sendMessage(message);

        }
    };

    /**
     * 获取下一页数据 本地仓库备份 并通知handler本地数据更新
     */
    private Runnable queryMoreDataRunnable = new Runnable() {
        @Override
        public void run() {
            HttpEngine<QueryDatingRequest, QueryDatingResponse> httpEngine = new HttpEngine<>();
            QueryDatingRequest queryDatingRequest = new QueryDatingRequest();

            // 加载数据

            BDLocation mBdLocation = (BDLocation) AppCore.instance().getCacheMap(
                    "CURRRENT_LOCATION");

            // Location and the sex filter are filled in exactly as for the first page.
            if (mBdLocation != null && 161 == mBdLocation.getLocType()) {

                queryDatingRequest.setLatitude(mBdLocation.getLatitude());
                queryDatingRequest.setLongitude(mBdLocation.getLongitude());
                if (mBdLocation.hasAddr()) {
                    queryDatingRequest.setProvinces(mBdLocation.getProvince());
                    queryDatingRequest.setCity(mBdLocation.getCity());
                    queryDatingRequest.setThoroughfare(mBdLocation.getDistrict()
                            + mBdLocation.getStreet());
                }
            } else {
                // 采用数据为（0，0）
                LogUtils.getInstance().outPut("NearByBaseFragment", "还未生成定位数据：采用（0,0）");
                queryDatingRequest.setLatitude(0);
                queryDatingRequest.setLongitude(0);
            }

            // 根据性别加载数据
            if (currentSex != null) {
                queryDatingRequest.setSex(currentSex.getCode());
            }

            // 加载数据
            queryDatingRequest.setPageNub((Integer) AppCore.instance().getCacheMap(
                    "Dating_Query_Page_Num") + 1);
            // The page requested is the counter plus one. After getInitData found 23 rows the
            // counter is 3, so page 4 is requested. The counter must already have been set by
            // getInitData or by a first-page fetch before this runs.
            queryDatingRequest.setPageSize(queryDatingCount);

            QueryDatingResponse response = null;
            try {
                response = httpEngine.syncRequest(queryDatingRequest, QueryDatingResponse.class);
                // Unlike the first page, a null page is tolerated here and treated as an empty
                // one, which sets isNextPage to false.
                if (response != null && "200".equals(response.getCode())) {

                    // The full response is logged as JSON before its rows are processed.
                    LogUtils.getInstance().outPut("附近：query", new Gson().toJson(response));

                    Page<DatingDTO> page = response.getPage();
                    List<DatingDTO> datingDTOs = page != null ? page.getData() : null;

                    // 是否有下一页
                    if (page != null && datingDTOs != null && datingDTOs.size() > 0) {
                        isNextPage = true;
                    } else {
                        isNextPage = false;
                    }

                    DataFactory dataFactory = new DataFactory();
                    IDataDAO<DatingEO, String> dataDAO = dataFactory.getDataDAO(getActivity(),
                            DataType.DATING);// 特定数据结构处理类

                    for (int i = 0; datingDTOs != null && i < datingDTOs.size(); i++) {
                        DatingEO eo = TransUtils.Transform(datingDTOs.get(i),
                                DatingEO.class);
                        // 判断是否已经存在，是则过滤
                        if (dataDAO.isExist(eo)) {
                            continue;
                        }
                        // Rows here are appended to the rows already cached, so mDatingEOs below
                        // becomes every row loaded so far.
                        // As on the first page, a missing image or avatar stays empty.
                        if (eo.getImageURL() != null && !"".equals(eo.getImageURL())) {
                            eo.setImageURL(ConfigureContants.FILE_PREFIX + eo.getImageURL());
                        }
                        if (eo.getAvatarURL() != null) {
                            eo.setAvatarURL(ConfigureContants.FILE_PREFIX + eo.getAvatarURL());
                        }
                        dataDAO.insert(eo);
                    }

                    // 获取本地数据
                    if (dataDAO.query(null).getData() != null) {
                        // 绑定数据
                        mDatingEOs = dataDAO.query(null).getData();
                    }

                } else {
                    LogUtils.getInstance().outPut("附近:获取约会记录", "获取失败");
                    mHandler.sendMessage(mHandler.obtainMessage());
                    return;
                }
            } catch (HttpEngineException ex) {
                mHandler.sendMessage(mHandler.obtainMessage());
                return;
            }

            // Only a successful response advances the counter, so a failed load-more asks for the
            // same page next time. For example, a counter of 3 fetches page 4 and then becomes 4.
            AppCore.instance().setCacheMap("Dating_Query_Page_Num",
                    (Integer) AppCore.instance().getCacheMap("Dating_Query_Page_Num") + 1);
            Message message = mHandler.obtainMessage();
            mHandler.sendMessage(message);
        }
    };

    /**
     * 搜索回调
     */
    @Override
    public void onMenuChange(Sex selectSex) {
        LogUtils.getInstance().outPut("==NearByBaseFragment---Sex==", new Gson().toJson(selectSex));
        currentSex = selectSex;
        // Changing the filter restarts from page 1. On success the cache is replaced and the
        // counter set to 1, and a new location client is started either way while online.
        queryLastData();
    }

    /**
     * 定位监听类实现
     */
    private BDLocationListener nearByBdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation mBdLocation) {

            // Every callback is logged; nothing else happens unless the location type is 161.
            LogUtils.getInstance().outPut("===LocationCode==", String.valueOf(mBdLocation.getLocType()));
            LogUtils.getInstance().outPut("===LocationX==", String.valueOf(mBdLocation.getLatitude()));
            LogUtils.getInstance().outPut("===LocationY==", String.valueOf(mBdLocation.getLongitude()));
            LogUtils.getInstance().outPut("===Location==", String.valueOf(mBdLocation.getAddrStr()));

            // 定位成功
            if (161 == mBdLocation.getLocType()) {
                // 保存当前位置
                PreferenceUtils.saveSharedPreferencesData("SD_CURRRENT_LOCATION",
                        mBdLocation);
                // The fix is stored both in preferences and in the AppCore cache map; the query
                // runnables read only the cache map entry.
                AppCore.instance().setCacheMap("CURRRENT_LOCATION", mBdLocation);// 缓存数据

                // 停止定位
                mLocationClient.unRegisterLocationListener(nearByBdLocationListener);
                // Stopping after the first successful fix ends the 20-second polling. A fix of any
                // other type leaves the client running until the next queryLastData call or
                // onDestroy stops it.
                mLocationClient.stop();
            }
        }
    };

    /**
     * Has no body, so calling it does nothing.
     */
    @Override
    public void getFromLocal() {
    }

    @Override
    public void onDestroy() {
        // 定位未成功时客户端仍在轮询，页面销毁时停下
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(nearByBdLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
