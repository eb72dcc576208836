/*
 * Shows the user's invite status and lets them share an invite or submit the phone number of the
 * person who invited them. onCreate lays out the views with the content area hidden and, if the
 * network check passes, starts getSpreadInfoAsyntask. That task fetches the invite status off the
 * main thread and, on a "200" reply, calls initData to fill the fields and reveal the content.
 * Clicks go through onClickEffective, which starts sharing, closes the screen, or starts
 * installAsynTask to send the inviter's phone number and show the server's reply as a toast.
 */
package com.ixvelio.slq.view.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RegexUtils;
import com.ixvelio.slq.common.utils.ShareUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.model.dto.InviteStatusDTO;
import com.ixvelio.slq.sdk.model.request.InviteRequest;
import com.ixvelio.slq.sdk.model.request.InviteStatusRequest;
import com.ixvelio.slq.sdk.model.response.InviteResponse;
import com.ixvelio.slq.sdk.model.response.InviteStatusResponse;
import com.ixvelio.slq.view.ui.base.BaseActivity;

public class SpreadBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container for all invite data; it stays hidden until initData runs, so a failed status
     * request leaves the screen empty.
     */
    private LinearLayout linActivitySpreadShareContent;
    private Button btnActivitySpreadShareweixin;
    private Button btnActivitySpreadShareFriend;
    private Button btnActivitySpreadShareSina;
    private ImageView imgActivityExerciseBack;
    private TextView txtActivitySpreadShareInstall;
    private EditText edtActivitySpreadSharePhone;
    private TextView txtActivitySpreadShareInvitecode;
    private TextView txtActivitySpreadShareHasInviteCount;
    /**
     * The repay row and the describe text below are shown only when the invite status reports
     * hasRepay as false.
     */
    private RelativeLayout relActivitySpreadShareRepay;
    private TextView txtActivitySpreadShareDescribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_share);
        initView();
        // Without a network the request is never sent, so initData never runs and the content area
        // stays hidden.
        if (NetUtils.isNetWorkEnableWithToast(this)) {
            InviteStatusRequest inviteStatusRequest = new InviteStatusRequest();
            // The status request is sent with no fields set; its reply is handled in onPostExecute
            // on the main thread.
            new getSpreadInfoAsyntask().execute(inviteStatusRequest);
        }
    }

    /**
     * 初始化数据
     *
     * @param inviteStatusDTO
     */
    private void initData(InviteStatusDTO inviteStatusDTO) {
        linActivitySpreadShareContent.setVisibility(View.VISIBLE);
        // Called only from onPostExecute after a "200" reply, so the DTO comes from a successful
        // request.
        LogUtils.getInstance().outPut("SpreadBaseActivity", "邀请码：" + inviteStatusDTO);
        txtActivitySpreadShareInvitecode.setText(StringUtils.emptyTrim(inviteStatusDTO.getMyInviteCode()));
        // Builds the summary sentence; for example 3 invites and an amount of 30 give
        // "已邀请3名好友，获得奖金30元".
        StringBuffer hasInviteCount = new StringBuffer("已邀请");
        hasInviteCount.append(String.valueOf(inviteStatusDTO.getMyInviteCount()));
        hasInviteCount.append("名好友，获得奖金");
        hasInviteCount.append(String.valueOf(inviteStatusDTO.getMyInviteAmout()));
        hasInviteCount.append("元");
        txtActivitySpreadShareHasInviteCount.setText(hasInviteCount.toString());
        // Once the user has a recorded repay, the repay entry and its description are hidden;
        // otherwise both are shown.
        if (inviteStatusDTO.isHasRepay()) {
            relActivitySpreadShareRepay.setVisibility(View.GONE);
            txtActivitySpreadShareDescribe.setVisibility(View.GONE);
        } else {
            relActivitySpreadShareRepay.setVisibility(View.VISIBLE);
            txtActivitySpreadShareDescribe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        linActivitySpreadShareContent = (LinearLayout) findViewById(R.id.lin_activity_spread_share_content);
        // Hidden at start so no empty fields show before the status reply arrives.
        linActivitySpreadShareContent.setVisibility(View.GONE);
        btnActivitySpreadShareweixin = (Button) findViewById(R.id.btn_activity_spread_share_weixin);
        btnActivitySpreadShareweixin.setOnClickListener(this);
        btnActivitySpreadShareFriend = (Button) findViewById(R.id.btn_activity_spread_share_friend);
        btnActivitySpreadShareFriend.setOnClickListener(this);
        btnActivitySpreadShareSina = (Button) findViewById(R.id.btn_activity_spread_share_sina);
        btnActivitySpreadShareSina.setOnClickListener(this);
        imgActivityExerciseBack = (ImageView) findViewById(R.id.img_activity_exercise_back);
        imgActivityExerciseBack.setOnClickListener(this);
        txtActivitySpreadShareInstall = (TextView) findViewById(R.id.txt_activity_spread_share_install);
        txtActivitySpreadShareInstall.setOnClickListener(this);
        edtActivitySpreadSharePhone = (EditText) findViewById(R.id.edt_activity_spread_share_phone);
        txtActivitySpreadShareInvitecode = (TextView) findViewById(R.id.txt_activity_spread_share_invite_code);
        txtActivitySpreadShareHasInviteCount = (TextView) findViewById(R.id.txt_activity_spread_share_hasInviteCount);
        relActivitySpreadShareRepay = (RelativeLayout) findViewById(R.id.rel_activity_spread_share_repay);
        // The repay row and description start hidden; initData decides their final visibility.
        relActivitySpreadShareRepay.setVisibility(View.GONE);
        txtActivitySpreadShareDescribe = (TextView) findViewById(R.id.txt_activity_spread_share_describe);
        txtActivitySpreadShareDescribe.setVisibility(View.GONE);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClickEffective(View v) {
        // Each click is dispatched on the view id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.img_activity_exercise_back:
                finish();
                break;
            case R.id.btn_activity_spread_share_weixin:

                // Each share button passes this activity and a different platform name constant to
                // ShareUtils.load.
                ShareUtils.load(SpreadBaseActivity.this, Wechat.NAME);
                break;
            case R.id.btn_activity_spread_share_friend:
                ShareUtils.load(SpreadBaseActivity.this, WechatMoments.NAME);
                break;
            case R.id.btn_activity_spread_share_sina:
                ShareUtils.load(SpreadBaseActivity.this, SinaWeibo.NAME);
                break;
            case R.id.txt_activity_spread_share_install:
                LogUtils.getInstance().outPut("SpreadBaseActivity", "提交我的邀请人信息");
                // The phone text is trimmed, then must pass both the phone regex and the network
                // check; if either fails, this code sends nothing and shows nothing.
                if (RegexUtils.isPhoneNumberValid(edtActivitySpreadSharePhone.getText().toString().trim()) && NetUtils.isNetWorkEnableWithToast(this)) {
                    // The trimmed phone number is read again and passed as the task's only
                    // parameter.
                    new installAsynTask().execute(edtActivitySpreadSharePhone.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * 请求个人邀请信息
     */
    class getSpreadInfoAsyntask extends AsyncTask<InviteStatusRequest, Integer, InviteStatusResponse> {

        @Override
        protected InviteStatusResponse doInBackground(InviteStatusRequest... params) {
            // A null result is how failure reaches onPostExecute.
            InviteStatusResponse inviteStatusResponse = null;
            try {
                HttpEngine<InviteStatusRequest, InviteStatusResponse> httpEngine = new HttpEngine<InviteStatusRequest, InviteStatusResponse>();
                inviteStatusResponse = httpEngine.syncRequest(params[0], InviteStatusResponse.class);
            } catch (Exception e) {
                // Any exception from the request returns null, which onPostExecute ignores without
                // changing the screen.
                return inviteStatusResponse;
            }

            return inviteStatusResponse;
        }

        @Override
        protected void onPostExecute(InviteStatusResponse inviteStatusResponse) {
            super.onPostExecute(inviteStatusResponse);
            // Only a non-null reply with code "200" fills the screen; any other code leaves the
            // content hidden.
            if (inviteStatusResponse != null && "200".equals(inviteStatusResponse.getCode())) {
                LogUtils.getInstance().outPut("SpreadBaseActivity:  请求个人邀请信息的接口返回结果", (new Gson().toJson(inviteStatusResponse)) + "-----------" + new Gson().toJson(inviteStatusResponse.getInviteStatus()));
                initData(inviteStatusResponse.getInviteStatus());
            }
        }
    }

    /**
     * 提交我的邀请人信息
     */
    class installAsynTask extends AsyncTask<String, Integer, InviteResponse> {

        @Override
        protected InviteResponse doInBackground(String... params) {
            // Builds the invite request from the phone number passed to execute.
            HttpEngine<InviteRequest, InviteResponse> httpEngine = new HttpEngine<InviteRequest, InviteResponse>();
            InviteRequest inviteRequest = new InviteRequest();
            inviteRequest.setInvitePhone(params[0]);
            InviteResponse inviteResponse = null;
            try {
                // An exception is swallowed and the reply stays null, which onPostExecute treats
                // as "no message".
                inviteResponse = httpEngine.syncRequest(inviteRequest, InviteResponse.class);
            } catch (Exception e) {
            }
            return inviteResponse;
        }

        @Override
        protected void onPostExecute(InviteResponse inviteResponse) {
            super.onPostExecute(inviteResponse);
            // A "200" reply keeps this default text; any other code replaces it with the server's
            // message, and a null reply returns before any toast.
            String meaasge = "提交成功";
            if (inviteResponse != null && "200".equals(inviteResponse.getCode())) {
                LogUtils.getInstance().outPut("SpreadBaseActivity", inviteResponse.getMessage());
            } else if (inviteResponse != null) {
                meaasge = inviteResponse.getMessage();
            } else {
                // 请求失败，无返回信息
                return;
            }
            ToastSingle.show(meaasge);

        }
    }
}
