/*
 * Binds a list of feedback records to list-view rows, each showing the submitted question and
 * either its reply or a waiting placeholder. setFeedbackDTOs swaps in the data and asks the view
 * to redraw, then getView inflates or reuses a row and fills it from the record at that position.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.sdk.model.dto.FeedbackDTO;

import java.util.List;

public class FeedBackListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as null, so setFeedbackDTOs must run before the list view first asks for getCount.
	 */
	private List<FeedbackDTO> feedbackDTOs;

	public void setFeedbackDTOs(List<FeedbackDTO> feedbackDTOs) {
		this.feedbackDTOs = feedbackDTOs;
		this.notifyDataSetChanged();
	}

	public FeedBackListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return feedbackDTOs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView mHoldView;
		// A row is inflated only when no recycled one is given; its two text views are found once
		// and kept in the tag, so reused rows skip the lookups.
		if (convertView == null) {
			mHoldView = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.refreshlistview_feedback, null);
			mHoldView.txtRefreshListViewFeedBackAsk = (TextView) convertView.findViewById(R.id.txt_refresh_listView_feedBack_ask);
			mHoldView.txtRefreshListViewFeedBackAns = (TextView) convertView.findViewById(R.id.txt_refresh_listView_feedBack_ans);
			convertView.setTag(mHoldView);
		} else {
			mHoldView = (HoldView) convertView.getTag();
		}
		FeedbackDTO itemFeedbackDTO = feedbackDTOs.get(position);
		mHoldView.txtRefreshListViewFeedBackAsk.setText(itemFeedbackDTO.getContent());
		// A reply that StringUtils reports as blank shows the text meaning awaiting processing;
		// both branches set the text, so a recycled row never keeps an earlier answer.
		if (!StringUtils.isBlank(itemFeedbackDTO.getDealContent())) {
			mHoldView.txtRefreshListViewFeedBackAns.setText(itemFeedbackDTO.getDealContent());
		} else {
			mHoldView.txtRefreshListViewFeedBackAns.setText("等待处理");
		}
		return convertView;
	}

	class HoldView {
		TextView txtRefreshListViewFeedBackAsk;
		TextView txtRefreshListViewFeedBackAns;
	}
}
