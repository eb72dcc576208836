/*
 * Shows the account balance and the newest page of bill entries. onCreate sets the layout with the
 * content area hidden, then a pool thread sends a synchronous MyBillRequest. When the response
 * code is "200", that thread stores the balance and list in fields and posts an empty message. The
 * Handler, created on the main thread with the activity, runs initData, which reveals the content,
 * renders the balance and attaches an adapter if the list is non-empty. A null response, another
 * code or any exception leaves the content hidden with no message shown.
 */
package com.ixvelio.slq.view.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.model.dto.BillDTO;
import com.ixvelio.slq.sdk.model.request.MyBillRequest;
import com.ixvelio.slq.sdk.model.response.MyBillResponse;
import com.ixvelio.slq.view.control.adapter.FundDetailsBaseAdapter;
import com.ixvelio.slq.view.ui.base.BaseActivity;

import java.util.List;

/**
 * 资金明细页面
 */

public class FundDetailsBaseActivity extends BaseActivity {

    /**
     * Both fields are written by the pool thread before the message is sent, and read only by
     * initData after the message is handled.
     */
    private Long balance;
    private List<BillDTO> billDTOs;

    private ImageView imgActivityFundDetailsBack;
    private LinearLayout linActivityFundDetailscontent;
    private ListView listActivityFundDeails;
    private TextView txtActivityFundDetailsBalance;

    /**
     * The no-arg Handler binds to the looper of the thread that builds the activity. Every
     * message, whatever its content, triggers initData.
     */
    private Handler fundDetailsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initData();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_details);
        initView();
        ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
            @Override
            public void run() {
                HttpEngine<MyBillRequest, MyBillResponse> httpEngine = new HttpEngine<MyBillRequest, MyBillResponse>();
                MyBillRequest request = new MyBillRequest();
                //日期往前
                request.setFetchType(FetchDataType.Before.getTypeCode());
                // One request only: fetch type Before, index 0.0 and page size 20 are sent as
                // given, and no later page is asked for.
                request.setIndex(0.0);
                request.setPageSize(20);
                try {
                    MyBillResponse response = httpEngine.syncRequest(request, MyBillResponse.class);
                    // Anything other than a non-null response with code "200" returns before the
                    // message is posted, so initData never runs.
                    if (response == null || !"200".equals(response.getCode())) {
                        return;
                    }
                    balance = response.getBalance();
                    // getPage() is dereferenced directly; if it returned null, the exception would
                    // be caught and swallowed below, so no message would follow.
                    billDTOs = response.getPage().getData();
                    Message message = fundDetailsHandler.obtainMessage();
                    message.sendToTarget();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 界面初始化
     **/
    private void initView() {
        imgActivityFundDetailsBack = (ImageView) findViewById(R.id.img_activity_fund_details_back);
        imgActivityFundDetailsBack.setOnClickListener(this);
        linActivityFundDetailscontent = (LinearLayout) findViewById(R.id.lin_activity_fund_details_content);
        // Hidden until initData runs, so a failed fetch shows nothing but the back image.
        linActivityFundDetailscontent.setVisibility(View.GONE);
        listActivityFundDeails = (ListView) findViewById(R.id.list_activity_fund_deails);
        txtActivityFundDetailsBalance = (TextView) findViewById(R.id.txt_activity_fund_details_balance);

    }

    /**
     * 数据初始化
     **/
    private void initData() {
        linActivityFundDetailscontent.setVisibility(View.VISIBLE);
        // getColor returns an int, which is concatenated in decimal into the font tag. A tab comes
        // before the balance, and the Long is turned into text by string concatenation.
        String balanceHtml = "<font color='" + getResources().getColor(R.color.Gmslq_backColor_pink) + "'>" + "\t" + balance + "</font>";
        txtActivityFundDetailsBalance.setText(Html.fromHtml("账户总额(元)：" + balanceHtml));
        // A null or empty list still leaves the balance visible but attaches no adapter, so the
        // list stays empty.
        if (billDTOs == null || billDTOs.size() <= 0) return;
        FundDetailsBaseAdapter fundDetailsBaseAdapter = new FundDetailsBaseAdapter(getBaseContext(), billDTOs);
        listActivityFundDeails.setAdapter(fundDetailsBaseAdapter);
    }

    @Override
    public void onClickEffective(final View v) {
        switch (v.getId()) {
            // Only the back image is handled; other ids do nothing.
            case R.id.img_activity_fund_details_back:
                finish();
                break;
            default:
                break;

        }
    }
}
