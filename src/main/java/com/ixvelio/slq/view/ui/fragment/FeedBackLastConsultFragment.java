/*
 * Shows consult-type feedback in a pull-to-refresh list. Creating the view wires up the list and
 * adapter with an empty list and starts a background query. Each pull-down refresh starts a new
 * query of the same kind. On a successful, non-empty reply the UI thread replaces the adapter's
 * items, and every reply ends the refresh indicator. Tapping a row caches the chosen item in
 * AppCore under "CURRENT_FEEDBACK_DETAILS" and opens the details activity without Intent extras.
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

public class FeedBackLastConsultFragment extends BaseFragment {

    private View mContentView;

    //控件
    private List<FeedbackDTO> feedbackDTOs;
    /**
     * Receives each new list in step with feedbackDTOs, which row taps read from.
     */
    private FeedBackListAdapter feedBackListAdapter;
    private RefreshBothListView feedbackLastConsultBothListView;

    /**
     * Refers to the most recently started query; older tasks are simply dropped from this field.
     */
    private queryConsultFeedBackAsynTask consultFeedBackAsynTask;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_refresh_list, null);
        initView();
        // initData sets the adapter on the list view found by initView, so the two calls cannot be
        // swapped.
        initData();
        return mContentView;
    }

    @Override
    public void onClickEffective(View v) {

    }

    //初始化控件
    private void initView() {
        feedbackLastConsultBothListView = (RefreshBothListView) mContentView.findViewById(R.id.refreshView_fragment);
        feedbackLastConsultBothListView.setXListViewListener(consultListViewListener);
        feedbackLastConsultBothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are offset by one from the data list: position 1 is the first
                // item. The cache entry is how the details activity gets the item, since the
                // Intent is empty.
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
        feedbackLastConsultBothListView.setAdapter(feedBackListAdapter);

        // A new task each time, because one AsyncTask instance cannot be executed twice.
        consultFeedBackAsynTask = new queryConsultFeedBackAsynTask();
        consultFeedBackAsynTask.execute(FeedbackType.Consult);
    }

    //刷新事件监听
    private RefreshBothListView.IXListViewListener consultListViewListener=new RefreshBothListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            consultFeedBackAsynTask = new queryConsultFeedBackAsynTask();
            consultFeedBackAsynTask.execute(FeedbackType.Consult);
        }

        // No load-more query exists, so the list never grows past the first page.
        @Override
        public void onLoadMore() {
        }
    };

    //反馈资询列表数据查询
    class queryConsultFeedBackAsynTask  extends AsyncTask<FeedbackType, Void, QueryFeedbackResponse> {
        @Override
        protected QueryFeedbackResponse doInBackground(FeedbackType... params) {
            // Runs in the background; if the request throws, the exception is dropped and the null
            // response reaches onPostExecute.
            HttpEngine<QueryFeedbackRequest, QueryFeedbackResponse> httpEngine = new HttpEngine<QueryFeedbackRequest, QueryFeedbackResponse>();
            QueryFeedbackRequest request = new QueryFeedbackRequest();
            request.setFeedbackType(params[0]);
            // The request is fixed at index 0, fetch type After and 20 per page, so every refresh
            // returns the same first page of up to 20 items.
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
                // Anything other than a non-null result with code "200" and a non-empty page
                // leaves the shown items as they were.
                if ("200".equals(result.getCode())) {
                    List<FeedbackDTO> pageFeedbackDTOs = result.getPage().getData();
                    if(pageFeedbackDTOs != null && pageFeedbackDTOs.size() > 0){
                        // The old list is replaced, not merged: 20 shown items followed by a
                        // refresh returning 3 leaves 3 rows.
                        feedbackDTOs = result.getPage().getData();
                        feedBackListAdapter.setFeedbackDTOs(feedbackDTOs);
                    }
                }
            }
            // Called after every reply, even a null one, so the refresh header always closes.
            onLoad();
        }
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Clears both refresh states and sets the fixed refresh-time label.
        feedbackLastConsultBothListView.stopRefresh();
        feedbackLastConsultBothListView.stopLoadMore();
        feedbackLastConsultBothListView.setRefreshTime("刚刚");
    }
}
