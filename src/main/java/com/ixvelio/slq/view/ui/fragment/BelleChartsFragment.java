/*
 * Shows a ranking list backed by the local RANKING table, whose shown rows are the ones with STATE
 * 1. On creation it shows the cached rows, or fetches the first page from the server if there are
 * none. Pull-to-refresh replaces the stored rows with a fresh first page, and load-more appends
 * the next page. Worker threads write the table, then replace mRankingBelleEOs and isNextPage.
 * They then post to mHandler, which was created on the main thread in onCreateView and hands the
 * list to the adapter there. Every path sends that message, including the one with no network.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.IDataDAO;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.RankingEO;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.RankingDTO;
import com.ixvelio.slq.sdk.model.request.QueryWomanTopRequest;
import com.ixvelio.slq.sdk.model.response.QueryWomanTopResponse;
import com.ixvelio.slq.view.control.adapter.ChartsBelleAdapter;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.RefreshBothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 魅力值排行榜Tab的界面
 */
public class BelleChartsFragment extends BaseFragment implements RefreshBothListView.IXListViewListener {

    /**
     * Root of the inflated layout; initView looks up the list view inside it, and onCreateView
     * returns it.
     */
    private View mContentView;//缓存的view

    private RefreshBothListView mRefreshBothListView;

    /**
     * Rows shown by the list. Worker threads replace the whole reference with a fresh table query,
     * and the handler then gives it to the adapter on the main thread.
     */
    private List<RankingEO> mRankingBelleEOs;

    private Handler mHandler;

    /**
     * Starts true and changes only on a successful response; the handler copies it into the list's
     * load-more switch.
     */
    private boolean isNextPage = true;

    private ChartsBelleAdapter belleAdapter;

    /**
     * Rows requested per call, for both the first page and each later page.
     */
    public static final int maxPageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_refresh_list, null);
        // initView must run first: initData may post to mHandler, and the handler's callback uses
        // the list view and adapter that initView creates.
        initView();
        initData();
        return mContentView;
    }

    /**
     * 初始化View
     */
    private void initView() {

        mRefreshBothListView = (RefreshBothListView) mContentView.findViewById(R.id.refreshView_fragment);
        mRefreshBothListView.setXListViewListener(this);
        // Load-more stays off until the first handler message sets it from isNextPage.
        mRefreshBothListView.setPullLoadEnable(false);
        ImageCacheCore.instance().setFlingMode(mRefreshBothListView);
        mRefreshBothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of the data, so position 1 maps to index 0. Tapping
                // the user's own entry switches the activity to tab 4, and any other entry opens
                // HomePageActivity with that uid.
                if(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(mRankingBelleEOs.get(position-1).getUid()))
                {
                    ((SlqActivity)getActivity()).changeSlqTab(4);
                }
                else {
                    Intent intent = new Intent(getActivity(), HomePageActivity.class);
                    intent.putExtra("currentHomePageInfoUID", mRankingBelleEOs.get(position - 1).getUid());
                    startActivity(intent);
                }
            }
        });
        mRankingBelleEOs = new ArrayList<>();
        belleAdapter = new ChartsBelleAdapter(getActivity());
        // The adapter starts on this empty list; initData then replaces the field, and the new
        // list reaches the adapter only through the handler.
        belleAdapter.setData(mRankingBelleEOs);
        mRefreshBothListView.setAdapter(belleAdapter);
        mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Load-more is toggled and the pull indicators stopped before the new data is set,
                // whether the request succeeded, failed or never ran.
                mRefreshBothListView.setPullLoadEnable(isNextPage);
                onLoad();
                belleAdapter.setData(mRankingBelleEOs);
            }
        };
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Replaces the empty list from initView with the cached STATE 1 rows. If there are none,
        // it goes to the network; otherwise it sends a message so the cached rows are shown.
        mRankingBelleEOs = queryFromLocal();
        if(mRankingBelleEOs.size() < 1)
        {
            LogUtils.getInstance().outPut("==RichChartsFragment==","从网路获取数据");
            queryLastRankingData();
        }
        else
        {
            Message message = mHandler.obtainMessage();
            mHandler.sendMessage(message);
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The same handler message ends both refresh and load-more, so either gesture's indicator
        // is stopped.
        queryLastRankingData();
    }

    @Override
    public void onLoadMore() {
        queryMoreRankingData();
    }

    /**
     * 当前排行榜情况，仅获取最新的
     */
    private void queryLastRankingData()
    {
        // With no network, only the handler message is sent, so the indicator stops and the
        // current list is shown again.
        if(NetUtils.isNetWorkEnableWithToast(getActivity()))
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpEngine<QueryWomanTopRequest, QueryWomanTopResponse> httpEngine = new HttpEngine<>();
                    QueryWomanTopRequest request = new QueryWomanTopRequest();
                    request.setFetchType(FetchDataType.After);
                    // Index 0 with FetchDataType.After requests the first maxPageSize entries,
                    // which replace everything stored.
                    request.setIndex(0L);
                    request.setPageSize(maxPageSize);
                    try {
                        QueryWomanTopResponse response = httpEngine.syncRequest(request, QueryWomanTopResponse.class);
                        // Only a non-null response with code "200" changes the list. Any other
                        // result, or an HttpEngineException, leaves the list and isNextPage as
                        // they were; the message is sent either way, so the indicator stops.
                        if(response != null && response.getCode().equals("200"))
                        {
                            DataFactory factory = new DataFactory();
                            IDataDAO<RankingEO,Integer> iDataDAO = factory.getDataDAO(getActivity(), DataType.RANKING);
                            Map<String,Object> idParmas = new HashMap<String,Object>();
                            idParmas.put("STATE",1);
                            // Removes every STATE 1 row first, so after the inserts the table
                            // holds only this page; later load-more pages are added on top of it.
                            iDataDAO.deleteById(idParmas);
                            List<RankingDTO> rankingDTOs = response.getPage().getData();
                            for (int i = 0; i < rankingDTOs.size();i++)
                            {
                                RankingEO rankingEO = TransUtils.Transform(rankingDTOs.get(i),RankingEO.class);
                                // Each row is marked STATE 1 so that queryFromLocal and the query
                                // below find it; a non-blank avatar path gets FILE_PREFIX put in
                                // front of it.
                                rankingEO.setState(1);
                                if(!StringUtils.isBlank(rankingEO.getAvatarURL()))
                                {
                                    rankingEO.setAvatarURL(ConfigureContants.FILE_PREFIX+rankingEO.getAvatarURL());
                                }
                                iDataDAO.insert(rankingEO);
                            }
                            Map<String,Object> map = new HashMap<String,Object>();
                            map.put("STATE",1);
                            // The list is read back from the table rather than built from the
                            // DTOs, so it shows what was stored, in the order the query returns.
                            mRankingBelleEOs = iDataDAO.query(map).getData();
                            LogUtils.getInstance().outPut("魅力榜查询数据",new Gson().toJson(mRankingBelleEOs));
                            isNextPage = response.getPage().getHasNextPage();
                        }

                    } catch (HttpEngineException e) {
                        e.printStackTrace();
                    }
                    // Sent after the success, failure and exception paths alike, so the indicator
                    // always stops.
                    Message message = mHandler.obtainMessage();
                    mHandler.sendMessage(message);
                }
            }).start();
        }
        else {
            Message message = mHandler.obtainMessage();
            mHandler.sendMessage(message);
        }
    }

    /**
     * 查询更多排行榜数据
     */
    private void queryMoreRankingData()
    {
        if(NetUtils.isNetWorkEnableWithToast(getActivity()))
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpEngine<QueryWomanTopRequest, QueryWomanTopResponse> httpEngine = new HttpEngine<>();
                    QueryWomanTopRequest request = new QueryWomanTopRequest();
                    request.setFetchType(FetchDataType.After);
                    // The offset is the count of rows already loaded: with 10 rows shown, this
                    // asks for up to 10 more starting at index 10.
                    request.setIndex((long) mRankingBelleEOs.size());
                    request.setPageSize(maxPageSize);
                    try {
                        QueryWomanTopResponse response = httpEngine.syncRequest(request, QueryWomanTopResponse.class);
                        if(response != null && response.getCode().equals("200"))
                        {
                            DataFactory factory = new DataFactory();
                            IDataDAO<RankingEO,Integer> iDataDAO = factory.getDataDAO(getActivity(), DataType.RANKING);
                            List<RankingDTO> rankingDTOs = response.getPage().getData();
                            // An empty page leaves the table and the list untouched, but
                            // isNextPage is still taken from the response.
                            if(rankingDTOs != null && rankingDTOs.size() > 0)
                            {
                                for (int i = 0; i < rankingDTOs.size();i++)
                                {
                                    RankingEO rankingEO = TransUtils.Transform(rankingDTOs.get(i),RankingEO.class);
                                    rankingEO.setState(1);
                                    if(!StringUtils.isBlank(rankingEO.getAvatarURL()))
                                    {
                                        rankingEO.setAvatarURL(ConfigureContants.FILE_PREFIX+rankingEO.getAvatarURL());
                                    }
                                    // Nothing is deleted here, so the new rows are added to those
                                    // already stored, and the query returns both.
                                    iDataDAO.insert(rankingEO);
                                }
                                Map<String,Object> map = new HashMap<String,Object>();
                                map.put("STATE",1);
                                mRankingBelleEOs = iDataDAO.query(map).getData();
                                LogUtils.getInstance().outPut("魅力榜查询数据",new Gson().toJson(mRankingBelleEOs));
                            }
                            isNextPage = response.getPage().getHasNextPage();
                        }

                    } catch (HttpEngineException e) {
                        e.printStackTrace();
                    }
                    Message message = mHandler.obtainMessage();
                    mHandler.sendMessage(message);
                }
            }).start();
        }
        else {
            Message message = mHandler.obtainMessage();
            mHandler.sendMessage(message);
        }
    }

    /************************从本地获取排行榜信息***************************************/

    private List<RankingEO> queryFromLocal()
    {
        // Runs on the calling thread; initData calls it from onCreateView on the main thread.
        DataFactory dataFactory = new DataFactory();
        IDataDAO<RankingEO,Integer> dataDAO = dataFactory.getDataDAO(getActivity(), DataType.RANKING);
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("STATE",1);
        return dataDAO.query(map).getData();
    }

    @Override
    public void onClickEffective(View v) {

    }

    //停止加载重刷
    private void onLoad() {
        // Stops both indicators, since one handler serves refresh and load-more, and sets a fixed
        // refresh-time label.
        mRefreshBothListView.stopRefresh();
        mRefreshBothListView.stopLoadMore();
        mRefreshBothListView.setRefreshTime("刚刚");
    }
}
