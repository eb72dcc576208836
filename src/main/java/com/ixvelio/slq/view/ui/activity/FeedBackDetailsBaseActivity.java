/*
 * Shows one feedback entry and its reply. The entry is read from the AppCore cache map under
 * CURRENT_FEEDBACK_DETAILS rather than from the Intent. It must be cached before this activity
 * starts, because its getters are called without a null check. Both times are formatted with
 * StringUtils.standardTime. A null reply shows a waiting text and hides the reply time, and the
 * back image finishes the screen.
 */
package com.ixvelio.slq.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.sdk.model.dto.FeedbackDTO;
import com.ixvelio.slq.view.ui.base.BaseActivity;

/**
 * 意见反馈详情页面
 */
public class FeedBackDetailsBaseActivity extends BaseActivity {

    private TextView txtRefreshlistViewFeedBack_ask;
    private TextView txtRefreshListViewFeedBackAskCreateTime;
    private TextView txtRefreshListViewFeedBackAns;
    private TextView txtRefreshListViewFeedBackAnsCreateTime;
    private ImageView imgActivityFeedbackDetailsBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 界面初始化
     **/
    private void init() {
        // The layout is set inside init so that it exists before the lookups that follow.
        setContentView(R.layout.activity_feedback_details);
        txtRefreshlistViewFeedBack_ask = (TextView) findViewById(R.id.txt_refresh_listView_feedBack_ask);
        txtRefreshListViewFeedBackAskCreateTime = (TextView) findViewById(R.id.txt_refresh_listView_feedBack_ask_createTime);
        txtRefreshListViewFeedBackAns = (TextView) findViewById(R.id.txt_refresh_listView_feedBack_ans);
        txtRefreshListViewFeedBackAnsCreateTime = (TextView) findViewById(R.id.txt_refresh_listView_feedBack_ans_createTime);
        imgActivityFeedbackDetailsBack = (ImageView) findViewById(R.id.img_activity_feedback_details_back);
        imgActivityFeedbackDetailsBack.setOnClickListener(this);
        // The cached value must be a FeedbackDTO, or this cast throws.
        FeedbackDTO detailsDTO = (FeedbackDTO) AppCore.instance().getCacheMap("CURRENT_FEEDBACK_DETAILS");
        txtRefreshlistViewFeedBack_ask.setText(detailsDTO.getContent());
        txtRefreshListViewFeedBackAskCreateTime.setText("发布时间\t" + StringUtils.standardTime(detailsDTO.getPostDate()));
        // Any non-null reply, even an empty one, counts as handled and shows the reply time.
        if (detailsDTO.getDealContent() != null) {
            txtRefreshListViewFeedBackAns.setText(detailsDTO.getDealContent());
            // Visibility is set in both branches, so the result does not depend on the layout's
            // default.
            txtRefreshListViewFeedBackAnsCreateTime.setVisibility(View.VISIBLE);
            txtRefreshListViewFeedBackAnsCreateTime.setText("回复时间\t" + StringUtils.standardTime(detailsDTO.getReplayDate()));
        } else {
            // With no reply yet, a fixed waiting text takes the reply's place.
            txtRefreshListViewFeedBackAns.setText("等待处理");
            txtRefreshListViewFeedBackAnsCreateTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEffective(View v) {
        finish();
    }
}
