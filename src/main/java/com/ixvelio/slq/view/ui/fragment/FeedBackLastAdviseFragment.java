/*
 * Shows suggestion-type feedback in a pull-to-refresh list. Creating the view binds an empty list
 * to the adapter and starts a background query, and each pull-down refresh starts another query.
 * Each query asks the server for the first page of Suggest feedback. On the UI thread it swaps the
 * returned items into the adapter and ends the refresh indicator. Tapping a row puts that item
 * into AppCore's cache under "CURRENT_FEEDBACK_DETAILS" and opens the details activity, whose
 * Intent carries no extras.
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

public class FeedBackLastAdviseFragment extends BaseFragment {

    private View mContentView;

    //控件
    private FeedBackListAdapter feedBackListAdapter;
    /**
     * This is the same list the adapter shows, and row taps index into it, so it must be
     * reassigned together with the adapter's data.
     */
    private List<FeedbackDTO> feedbackDTOs;
    private RefreshBothListView feedbackLastAdviseBothListView;
    /**
     * Holds only the most recent query task; each refresh overwrites it with a new instance.
     */
    private queryAdviseFeedBackAsynTask feedBackAsynTask;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_refresh_list, null);
        // initView must run before initData, because initData sets the adapter on the list view
        // that initView looks up.
        initView();
        initData();
        return mContentView;
    }

    @Override
    public void onClickEffective(View v) {

    }

    //初始化控件
    private void initView() {
        feedbackLastAdviseBothListView = (RefreshBothListView) mContentView.findViewById(R.id.refreshView_fragment);
        feedbackLastAdviseBothListView.setXListViewListener(adviseListViewListener);
        feedbackLastAdviseBothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of this list, so tapping row 1 reads index 0; the
                // item reaches the details screen only through this cache entry.
                AppCore.instance().setCacheMap("CURRENT_FEEDBACK_DETAILS", feedbackDTOs.get(position - 1));
                getActivity().startActivity(new Intent(getActivity(), FeedBackDetailsBaseActivity.class));
            }
        });
    }
    //初始化数据
    private void initData() {
        feedBackListAdapter =new FeedBackListAdapter(getActivity());
        feedbackDTOs = new ArrayList<>();
        feedBackListAdapter.setFeedbackDTOs(feedbackDTOs);
        feedbackLastAdviseBothListView.setAdapter(feedBackListAdapter);

        // A new task is created for every query because an AsyncTask instance can be executed only
        // once.
        feedBackAsynTask = new queryAdviseFeedBackAsynTask();
        feedBackAsynTask.execute(FeedbackType.Suggest);
    }

    //刷新事件监听
    private RefreshBothListView.IXListViewListener adviseListViewListener=new RefreshBothListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            feedBackAsynTask = new queryAdviseFeedBackAsynTask();
            feedBackAsynTask.execute(FeedbackType.Suggest);
        }
        // Pulling up starts no query, so the list holds only the first page.
        @Override
        public void onLoadMore() {
        }
    };

    //反馈建议列表数据查询
    class queryAdviseFeedBackAsynTask extends AsyncTask<FeedbackType, Void, QueryFeedbackResponse> {
        @Override
        protected QueryFeedbackResponse doInBackground(FeedbackType... params) {
            // Runs off the UI thread; any exception from the request is swallowed and leaves
            // response null, which onPostExecute treats like a failed reply.
            HttpEngine<QueryFeedbackRequest, QueryFeedbackResponse> httpEngine = new HttpEngine<QueryFeedbackRequest, QueryFeedbackResponse>();
            QueryFeedbackRequest request = new QueryFeedbackRequest();
            request.setFeedbackType(params[0]);
            // Index 0 with fetch type After and page size 20 is sent on every call, so each
            // refresh asks for the same first page of up to 20 items.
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
                // Only code "200" counts as success; a null result, any other code or an empty
                // page keeps the items already shown.
                if ("200".equals(result.getCode())) {
                    List<FeedbackDTO> pageFeedbackDTOs = result.getPage().getData();
                    if(pageFeedbackDTOs != null && pageFeedbackDTOs.size() > 0){
                        // Replaces rather than appends: a refresh returning 5 items after a load
                        // of 20 shows just 5.
                        feedbackDTOs = result.getPage().getData();
                        feedBackListAdapter.setFeedbackDTOs(feedbackDTOs);
                    }
                }
            }
            // Runs on every outcome, so the refresh header stops even when nothing was loaded.
            onLoad();
        }
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Ends both the pull-down and pull-up states and sets a fixed refresh-time label.
        feedbackLastAdviseBothListView.stopRefresh();
        feedbackLastAdviseBothListView.stopLoadMore();
        feedbackLastAdviseBothListView.setRefreshTime("刚刚");
    }
}
