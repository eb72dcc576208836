/*
 * Collects a feedback message with a type and at least one contact (phone or WeChat), posts it to
 * the server off the main thread, and shows the outcome in a toast. onCreateView reads the
 * creation arguments before building the views. initView must run before initData, which can move
 * the type selection and prefill the content when a UID was given. On the submit button the form
 * is checked, turned into a FeedbackDTO and handed to feedBackAsynTask, whose result is shown back
 * on the main thread.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.FeedbackType;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.FeedbackDTO;
import com.ixvelio.slq.sdk.model.request.PostFeedbackRequest;
import com.ixvelio.slq.sdk.model.response.PostFeedbackResponse;
import com.ixvelio.slq.view.ui.base.BaseFragment;

public class FeedBackWantFragment extends BaseFragment {

    private Button btnFragmentFeedbackWantInstall;
    private EditText edtFragmentFeedbackWantContent;
    private EditText edtFragmentFeedbackWantPhone;
    private EditText edtFragment_feedbackWantWeixin;
    private RadioGroup rbtnFragmentFeedbackFeedType; // 反馈类型
    /**
     * Read from the "FEEDBACKTYPE" argument and may be null; it is used only in initData, doubled,
     * as a radio child index.
     */
    private Integer feedBackType;
    private String complainNick;
    /**
     * A non-null value puts the form into complaint mode in initData, where complainNick goes into
     * the prefilled text, so a null nick appears as "null".
     */
    private String complainUID;

    private String feedBackContent;
    private String feedBackPhone;
    private String feedBackweixin;
    private View mContentView;

    /**
     * The system re-creates the fragment through this constructor; the values given to the other one
     * come back from the arguments.
     */
    public FeedBackWantFragment() {
    }

    /**
     * feedBackType is only read when complainUID is non-null. It then must be non-null and pick an
     * existing radio child once doubled. The values are kept in the arguments, so they outlive a
     * re-creation of the fragment.
     */
    public FeedBackWantFragment(Integer feedBackType, String complainNick, String complainUID) {
        Bundle arguments = new Bundle();
        // putSerializable keeps a null Integer, and onCreateView reads it back as null.
        arguments.putSerializable("FEEDBACKTYPE", feedBackType);
        arguments.putString("COMPLAINNICK", complainNick);
        arguments.putString("COMPLAINUID", complainUID);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before initView and initData because initData depends on complainUID
        // and feedBackType. If no arguments were set, all three stay null and the form opens in
        // its default state.
        if (getArguments() != null) {
            feedBackType = (Integer) getArguments().getSerializable("FEEDBACKTYPE");
            complainNick = getArguments().getString("COMPLAINNICK");
            complainUID = getArguments().getString("COMPLAINUID");
        }
        mContentView = inflater.inflate(R.layout.fragment_feedback_want, null);
        initView();
        initData();
        return mContentView;
    }

    /**
     * @description 控件实例化与初始化
     */
    private void initView() {
        rbtnFragmentFeedbackFeedType = (android.widget.RadioGroup) mContentView.findViewById(R.id.rbtn_fragment_feedback_feedType);
        // The radio buttons sit at even child indices 0, 2 and 4, which the submit code maps to
        // consult, suggest and complaint. Child 0 is checked here so the form starts with a type
        // selected, unless initData overrides it.
        rbtnFragmentFeedbackFeedType.check(rbtnFragmentFeedbackFeedType.getChildAt(0).getId());   // 默认选项
        rbtnFragmentFeedbackFeedType.setFocusable(true);
        rbtnFragmentFeedbackFeedType.setFocusableInTouchMode(true);

        btnFragmentFeedbackWantInstall = (Button) mContentView.findViewById(R.id.btn_fragment_feedback_want_install);
        btnFragmentFeedbackWantInstall.setOnClickListener(this);

        edtFragmentFeedbackWantContent = (EditText) mContentView.findViewById(R.id.edt_fragment_feedback_want_content);
        edtFragmentFeedbackWantPhone = (EditText) mContentView.findViewById(R.id.edt_fragment_feedback_want_phone);
        edtFragment_feedbackWantWeixin = (EditText) mContentView.findViewById(R.id.edt_fragment_feedback_want_weixin);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (complainUID != null) {  // 投诉状态
            // Doubling follows the even-index layout: a feedBackType of 2 checks child 4, which
            // submit maps to the complaint type.
            rbtnFragmentFeedbackFeedType.check(rbtnFragmentFeedbackFeedType.getChildAt(feedBackType * 2).getId());    // 默认投诉
            edtFragmentFeedbackWantContent.setText("我要投诉客服@" + complainNick);  // 默认内容
        }
    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            case R.id.btn_fragment_feedback_want_install:   // 安装
                feedBackContent = edtFragmentFeedbackWantContent.getText().toString().trim();
                feedBackPhone = edtFragmentFeedbackWantPhone.getText().toString().trim();
                feedBackweixin = edtFragment_feedbackWantWeixin.getText().toString().trim();
                // Content is required, and at least one of phone and WeChat must be non-empty, so
                // an empty phone with a WeChat id passes. Whitespace-only input counts as empty
                // because of the trims above.
                if ("".equals(feedBackContent)) {
                    ToastSingle.show("内容不可为空");
                } else if ("".equals(feedBackPhone) && "".equals(feedBackweixin)) {
                    ToastSingle.show("联系方式不可为空");
                } else {
                    feedBackAsynTask backAsynTask = new feedBackAsynTask();
                    FeedbackDTO feedbackDTO = new FeedbackDTO();
                    feedbackDTO.setContent(feedBackContent);


                    // If the checked id matches none of children 0, 2 or 4, setType is never
                    // called and the DTO is sent without a type.
                    int checkID = rbtnFragmentFeedbackFeedType.getCheckedRadioButtonId();
                    if (checkID == rbtnFragmentFeedbackFeedType.getChildAt(0).getId()) {
                        feedbackDTO.setType(FeedbackType.Consult.getTypeCode());    // 咨询
                    } else if (checkID == rbtnFragmentFeedbackFeedType.getChildAt(2).getId()) {
                        feedbackDTO.setType(FeedbackType.Suggest.getTypeCode());    // 建议
                    } else if (checkID == rbtnFragmentFeedbackFeedType.getChildAt(4).getId()) {
                        feedbackDTO.setType(FeedbackType.Complaint.getTypeCode());  // 投诉
                    }

                    // Only non-empty contact fields are set, so a blank one is left unset on the
                    // DTO instead of being sent as an empty string.
                    if (!"".equals(feedBackweixin)) {
                        feedbackDTO.setWeiXin(feedBackweixin);
                    }
                    if (!"".equals(feedBackPhone)) {
                        feedbackDTO.setMobile(feedBackPhone);
                    }
                    // A fresh task is built for each click because an AsyncTask instance can be
                    // executed only once.
                    backAsynTask.execute(feedbackDTO);
                }
                break;
            default:
                break;
        }
    }

    private class feedBackAsynTask extends AsyncTask<FeedbackDTO, Integer, PostFeedbackResponse> {

        @Override
        protected PostFeedbackResponse doInBackground(FeedbackDTO... params) {
            HttpEngine<PostFeedbackRequest, PostFeedbackResponse> httpEngine = new HttpEngine<>();
            PostFeedbackRequest request = new PostFeedbackRequest();
            request.setFeedback(params[0]);    // 反馈DTO
            PostFeedbackResponse response = null;
            try {
                response = httpEngine.syncRequest(request, PostFeedbackResponse.class);
            } catch (HttpEngineException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(PostFeedbackResponse result) {
            super.onPostExecute(result);
            String message;
            // Success needs both a response and a code equal to the string "200"; a null result or
            // any other code shows the server-error toast.
            if (result != null && "200".equals(result.getCode())) {
                message = "更新成功";
            } else {
                message = "服务器异常";
            }
            ToastSingle.show(message);
        }
    }
}
