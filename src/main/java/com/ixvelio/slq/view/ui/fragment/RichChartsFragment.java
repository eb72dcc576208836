/*
 * Shows a paged ranking list backed by a local database cache of RankingEO rows with state 0. On
 * creation it reads that cache; if it is empty it fetches the first page from the server,
 * otherwise it only posts a message so the cached rows are shown. Pull to refresh replaces the
 * cached rows with the first page, and load more fetches the next page into the cache. Both run
 * the HTTP call on a new thread, write through the DAO, re-read all state-0 rows into
 * mRankingRichEOs and then post to mHandler, which updates the list on the main thread. Tapping a
 * row opens that user's home page, or switches to tab 4 when the row is the logged-in user.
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
import com.ixvelio.slq.sdk.model.request.QueryManTopRequest;
import com.ixvelio.slq.sdk.model.response.QueryManTopResponse;
import com.ixvelio.slq.view.control.adapter.ChartsRichAdapter;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.RefreshBothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 描述:土豪榜
 * </p>
 */
public class RichChartsFragment extends BaseFragment implements RefreshBothListView.IXListViewListener {
    /**
     * Page size sent with every request, so each fetch asks for at most 10 rows.
     */
    public static final int maxPageSize = 10;
    private View mContentView;

    /**
     * Replaced by each query rather than changed in place; the handler passes the current
     * reference to the adapter.
     */
    private List<RankingEO> mRankingRichEOs;    //土豪榜榜数据源
    private RefreshBothListView mRefreshBothListView;
    private ChartsRichAdapter richAdapter;
    private Handler mHandler;
    /**
     * Starts true, so showing cached rows turns load more on before any fetch; after a successful
     * fetch it holds the server's hasNextPage, which the handler applies to the list.
     */
    private boolean isNextPage = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_refresh_list, null);

        // initView must run first, because it creates mHandler and the adapter that initData uses.
        initView();
        initData();
        return mContentView;
    }

    @Override
    public void onClickEffective(View v) {

    }

    private void initView() {
        mRefreshBothListView = (RefreshBothListView) mContentView.findViewById(R.id.refreshView_fragment);
        mRefreshBothListView.setXListViewListener(this);
        // Load more stays off until the handler applies isNextPage after the first load.
        mRefreshBothListView.setPullLoadEnable(false);
        ImageCacheCore.instance().setFlingMode(mRefreshBothListView);
        mRefreshBothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted by one, so position 1 maps to index 0 of
                // mRankingRichEOs; the row's uid is compared with the logged-in user's uid to
                // choose between the own tab and another user's home page.
                if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(mRankingRichEOs.get(position - 1).getUid())) {
                    ((SlqActivity) getActivity()).changeSlqTab(4);
                } else {
                    Intent intent = new Intent(getActivity(), HomePageActivity.class);
                    // Passes the selected row's uid to the home page screen.
                    intent.putExtra("currentHomePageInfoUID", mRankingRichEOs.get(position - 1).getUid());
                    startActivity(intent);
                }
            }
        });

        // An empty list is bound first so the adapter has data before initData or a fetch fills
        // it.
        mRankingRichEOs = new ArrayList<>();
        richAdapter = new ChartsRichAdapter(getActivity());
        richAdapter.setData(mRankingRichEOs);
        mRefreshBothListView.setAdapter(richAdapter);

        // Created on the main thread in onCreateView, so handleMessage runs there; the worker
        // threads only post empty messages and never touch views, and every message does the same
        // sync.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Order: set load more from isNextPage, stop both spinners, then rebind whatever
                // list mRankingRichEOs now holds.
                mRefreshBothListView.setPullLoadEnable(isNextPage);
                onLoad();
                richAdapter.setData(mRankingRichEOs);
            }
        };

    }


    private void initData() {
        // Reads the cache on the calling thread before any network work.
        mRankingRichEOs = queryFromLocal();

        // An empty cache triggers a network fetch; otherwise one message shows the cached rows
        // without contacting the server.
        if (mRankingRichEOs.size() < 1) {
            LogUtils.getInstance().outPut("==RichChartsFragment==", "从网路获取数据");
            queryLastRankingData();
        } else {
            Message message = mHandler.obtainMessage();
            mHandler.sendMessage(message);

        }
    }


    @Override
    public void onRefresh() {
        queryLastRankingData();
    }

    @Override
    public void onLoadMore() {
        queryMoreRankingData();
    }


    /**
     *	查询最新的榜单
     */
    private void queryLastRankingData() {
        // Without a network the else branch still posts a message, so a started refresh stops
        // spinning.
        if (NetUtils.isNetWorkEnableWithToast(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpEngine<QueryManTopRequest, QueryManTopResponse> httpEngine = new HttpEngine<QueryManTopRequest, QueryManTopResponse>();
                    QueryManTopRequest request = new QueryManTopRequest();
                    request.setFetchType(FetchDataType.After);
                    // Refresh always asks from index 0, the first page.
                    request.setIndex(0L);
                    request.setPageSize(maxPageSize);

                    try {
                        QueryManTopResponse response = httpEngine.syncRequest(request, QueryManTopResponse.class);
                        if (response != null && response.getCode().equals("200")) {
                            DataFactory dataFactory = new DataFactory();
                            IDataDAO<RankingEO, Integer> dataDAO = dataFactory.getDataDAO(getActivity(), DataType.RANKING);
                            Map<String, Object> idParmas = new HashMap<String, Object>();
                            // All state-0 rows are deleted before inserting, so a refresh replaces
                            // the cache instead of adding to it.
                            idParmas.put("STATE", 0);
                            dataDAO.deleteById(idParmas);

                            List<RankingDTO> rankingDTOs = response.getPage().getData();
                            for (int i = 0; i < rankingDTOs.size(); i++) {
                                RankingEO rankingRichEO = TransUtils.Transform(rankingDTOs.get(i), RankingEO.class);
                                rankingRichEO.setState(0);
                                // Blank avatar paths are stored as they are; any other path gets
                                // FILE_PREFIX prepended, e.g. "a.png" becomes FILE_PREFIX +
                                // "a.png".
                                if (!StringUtils.isBlank(rankingRichEO.getAvatarURL())) {
                                    rankingRichEO.setAvatarURL(ConfigureContants.FILE_PREFIX + rankingRichEO.getAvatarURL());
                                }
                                dataDAO.insert(rankingRichEO);
                            }

                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("STATE", 0);
                            // The list is re-read from the database rather than taken from the
                            // response, so it shows exactly what was stored.
                            mRankingRichEOs = dataDAO.query(map).getData();
                            // Only set on a 200 response; on a failure or another code isNextPage
                            // keeps its previous value.
                            isNextPage = response.getPage().getHasNextPage();
                        }
                    } catch (HttpEngineException e) {
                        e.printStackTrace();
                    }

                    // Posted whether the request succeeded, returned another code or threw
                    // HttpEngineException, so the spinner always stops.
                    Message message = mHandler.obtainMessage();
                    mHandler.sendMessage(message);
                }
            }).start();
        } else {
            Message message = mHandler.obtainMessage();
            mHandler.sendMessage(message);
        }

    }

    /**
     * 加载更多的土豪榜数据
     */
    private void queryMoreRankingData() {
        if (NetUtils.isNetWorkEnableWithToast(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpEngine<QueryManTopRequest, QueryManTopResponse> httpEngine = new HttpEngine<QueryManTopRequest, QueryManTopResponse>();
                    QueryManTopRequest request = new QueryManTopRequest();
                    request.setFetchType(FetchDataType.After);
                    // The offset is the number of rows already held: with 10 rows the request asks
                    // from index 10. No rows are deleted here, so the new rows add to the cache.
                    request.setIndex((long) mRankingRichEOs.size());
                    request.setPageSize(maxPageSize);

                    try {
                        QueryManTopResponse response = httpEngine.syncRequest(request, QueryManTopResponse.class);
                        if (response != null && response.getCode().equals("200")) {
                            DataFactory dataFactory = new DataFactory();
                            IDataDAO<RankingEO, Integer> dataDAO = dataFactory.getDataDAO(getActivity(), DataType.RANKING);

                            List<RankingDTO> rankingDTOs = response.getPage().getData();
                            for (int i = 0; i < rankingDTOs.size(); i++) {
                                RankingEO rankingRichEO = TransUtils.Transform(rankingDTOs.get(i), RankingEO.class);
                                rankingRichEO.setState(0);
                                rankingRichEO.setAvatarURL(ConfigureContants.FILE_PREFIX + rankingRichEO.getAvatarURL());
                                dataDAO.insert(rankingRichEO);
                            }

                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("STATE", 0);
                            // After inserting, the whole state-0 set is re-read, giving old and
                            // new rows together.
                            mRankingRichEOs = dataDAO.query(map).getData();
                            isNextPage = response.getPage().getHasNextPage();
                        }
                    } catch (HttpEngineException e) {
                        e.printStackTrace();
                    }

                    // 无论成功与否都要结束加载状态
                    Message message = mHandler.obtainMessage();
                    mHandler.sendMessage(message);
                }
            }).start();
        } else {
            Message message = mHandler.obtainMessage();
            mHandler.sendMessage(message);
        }
    }

    /**
     *	查询本地数据库中缓存的土豪榜
     */
    private List<RankingEO> queryFromLocal() {
        DataFactory dataFactory = new DataFactory();
        IDataDAO<RankingEO, Integer> dataDAO = dataFactory.getDataDAO(getActivity(), DataType.RANKING);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("STATE", 0);
        // Returns the DAO's data list for state 0 rows, the same filter the network paths write
        // with.
        return dataDAO.query(map).getData();
    }


    /**
     * Ends both the refresh and load-more states because one handler serves both paths; the time
     * label is set to "刚刚" (just now).
     */
    private void onLoad() {
        mRefreshBothListView.stopRefresh();
        mRefreshBothListView.stopLoadMore();

        mRefreshBothListView.setRefreshTime("刚刚");
    }
}
