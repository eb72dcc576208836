/*
 * Shows complaint-type feedback in a pull-to-refresh list. Creating the view binds an empty list
 * to the adapter and starts a background query, and every pull-down refresh starts a new one. The
 * query fetches the first page of Complaint feedback, and on success swaps the items into the
 * adapter before stopping the refresh indicator. A row tap stores the tapped item in AppCore's
 * cache under "CURRENT_FEEDBACK_DETAILS" and then starts the details activity with a bare Intent.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.FeedbackType;
import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.model.dto.FeedbackDTO;
import com.ixvelio.slq.sdk.model.request.QueryFeedbackRequest;
import com.ixvelio.slq.sdk.model.response.QueryFeedbackResponse;
import com.ixvelio.slq.view.control.adapter.FeedBackListAdapter;
import com.ixvelio.slq.view.ui.activity.FeedBackDetailsBaseActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.RefreshBothListView;

import java.util.ArrayList;
import java.util.List;

public class FeedBackLastComplainFragment extends BaseFragment {

    private View mContentView;

    //控件
    private List<FeedbackDTO> complainDTOs;
    /**
     * The list view looked up in initView; initData and onLoad both depend on it being set first.
     */
    private RefreshBothListView refreshViewFragment;
    private FeedBackListAdapter feedBackListAdapter;
    /**
     * Only the latest task is kept; a refresh replaces the reference without touching any earlier
     * task.
     */
    private queryComplainFeedBackAsynTask complainFeedBackAsynTask;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_refresh_list, null);
        initView();
        // The order matters: initData attaches the adapter to the view that initView found.
        initData();
        return mContentView;
    }

    @Override
    public void onClickEffective(View v) {

    }

    //初始化控件
    private void initView() {
        refreshViewFragment = (RefreshBothListView) mContentView.findViewById(R.id.refreshView_fragment);
        refreshViewFragment.setXListViewListener(complainListViewListener);
        refreshViewFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is one ahead of the data index, so row 3 reads complainDTOs.get(2);
                // the cached item is the only data the details screen is handed.
                AppCore.instance().setCacheMap("CURRENT_FEEDBACK_DETAILS", complainDTOs.get(position - 1));
                getActivity().startActivity(new Intent(getActivity(), FeedBackDetailsBaseActivity.class));}
            });
    }
    //初始化数据
    private void initData() {
        feedBackListAdapter =new FeedBackListAdapter(getActivity());
        complainDTOs = new ArrayList<>();
        feedBackListAdapter.setFeedbackDTOs(complainDTOs);
        refreshViewFragment.setAdapter(feedBackListAdapter);

        // AsyncTask instances run once, so each query gets a fresh task.
        complainFeedBackAsynTask = new queryComplainFeedBackAsynTask();
        complainFeedBackAsynTask.execute(FeedbackType.Complaint);
    }

    //刷新事件监听
    private RefreshBothListView.IXListViewListener complainListViewListener=new RefreshBothListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            complainFeedBackAsynTask = new queryComplainFeedBackAsynTask();
            complainFeedBackAsynTask.execute(FeedbackType.Complaint);
        }
        // Load-more is left empty, so only the first page is ever requested.
        @Override
        public void onLoadMore() {
        }
    };
    //反馈投诉列表数据查询
    class queryComplainFeedBackAsynTask  extends AsyncTask<FeedbackType, Void, QueryFeedbackResponse> {
        @Override
        protected QueryFeedbackResponse doInBackground(FeedbackType... params) {
            // Executes on a background thread; a failed request is caught silently and returns
            // null.
            HttpEngine<QueryFeedbackRequest, QueryFeedbackResponse> httpEngine = new HttpEngine<QueryFeedbackRequest, QueryFeedbackResponse>();
            QueryFeedbackRequest request = new QueryFeedbackRequest();
            request.setFeedbackType(params[0]);
            // Every call sends index 0, fetch type After and page size 20, so refreshing reloads
            // the same first page of at most 20 items.
            request.setFetchType(FetchDataType.After);
            request.setIndex(0L);
            request.setPageSize(20);
            QueryFeedbackResponse response = null;
            try {
                response = httpEngine.syncRequest(request, QueryFeedbackResponse.class);
            } catch (Exception e) {

            }
            return response;
        }
        @Override
        protected void onPostExecute(QueryFeedbackResponse result) {
            super.onPostExecute(result);
            if (result != null) {
                // Success requires the code "200" and a non-empty page; in every other case
                // complainDTOs and the adapter keep their current items.
                if ("200".equals(result.getCode())) {
                    List<FeedbackDTO> pageFeedbackDTOs = result.getPage().getData();
                    if(pageFeedbackDTOs != null && pageFeedbackDTOs.size() > 0){
                        // The field and the adapter are both given the new list, so row taps keep
                        // indexing the list that is on screen.
                        complainDTOs = result.getPage().getData();
                        feedBackListAdapter.setFeedbackDTOs(complainDTOs);
                    }
                }
            }
            // Always called, including after a null or failed result, so the list never stays in
            // its refreshing state.
            onLoad();
        }
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Stops both the refresh and load-more states and stamps the fixed refresh-time text.
        refreshViewFragment.stopRefresh();
        refreshViewFragment.stopLoadMore();
        refreshViewFragment.setRefreshTime("刚刚");
    }
}
