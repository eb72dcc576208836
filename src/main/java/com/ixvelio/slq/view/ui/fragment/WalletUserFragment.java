/*
 * Shows the account balance and opens the top-up, withdrawal and fund-detail screens. The balance
 * text comes from the DTO pushed through updateViewData, which is applied only after the views
 * exist, as with isCreate. It is also refreshed from AuthCore's current user whenever a
 * FUND_CHANGE_NOTIFY broadcast arrives, with the receiver registered on the activity in
 * onCreateView and removed in onDestroy. Withdrawal first checks the AuthCore balance, and then a
 * SharedPreferences flag decides between a one-time bind-card dialog and going straight to card
 * binding or withdrawal.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.utils.SharedPreferencesUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.view.ui.activity.BundBankCardBaseActivity;
import com.ixvelio.slq.view.ui.activity.FundDetailsBaseActivity;
import com.ixvelio.slq.view.ui.activity.RapidActivity;
import com.ixvelio.slq.view.ui.activity.WithDrawBaseActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;

import java.util.List;

/**
 *
 * 个人中心用户---钱包的Fragment
 */
public class WalletUserFragment extends BaseFragment implements UserInfoBaseFragment.UserInfoChangeListener {
    //内容视图
    private View mContentView;
    //充值布局
    private RelativeLayout relUserFragmentChangeMoney;
    //提现布局
    private RelativeLayout relUserFragmentExchange;
    //资金明细布局
    private RelativeLayout relUserFragmentWalletFundDetails;
    //账户的余额
    private TextView txtUserFragmentWalletMoney;
    //视图是否已创建
    private boolean isCreate = false;
    /**
     * Latest DTO from updateViewData; while it is null, initData leaves the balance text as the
     * layout defines it.
     */
    private UserInfoDTO userInfoDTO;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.userfragment_wallet, null);
        initView();
        // Must follow initView, since it writes into the balance TextView looked up there.
        initData();
        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("FUND_CHANGE_NOTIFY");
        // Registered on the hosting activity, not the fragment, so the matching unregister in
        // onDestroy must use the same activity.
        getActivity().registerReceiver(receiver, filter);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on the registration made in onCreateView.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initData() {
        // A null DTO or null balance leaves the text unchanged; a balance of 100 shows
        // "您的余额为:100".
        if (userInfoDTO != null && userInfoDTO.getBalance() != null) {
            txtUserFragmentWalletMoney.setText("您的余额为:" + userInfoDTO.getBalance());
        }
    }

    private void initView() {
        // Marks the views as ready so that later updateViewData calls refresh the text.
        isCreate = true;
        //账户的余额
        txtUserFragmentWalletMoney = (TextView) mContentView.findViewById(R.id.txt_userFragment_wallet_money);
        //充值布局
        relUserFragmentChangeMoney = (RelativeLayout) mContentView.findViewById(R.id.rel_userFragment_change_money);
        relUserFragmentChangeMoney.setOnClickListener(this);
        //提现布局
        relUserFragmentExchange = (RelativeLayout) mContentView.findViewById(R.id.rel_userFragment_exchange_money);
        relUserFragmentExchange.setOnClickListener(this);
        //资金明细布局
        relUserFragmentWalletFundDetails = (RelativeLayout) mContentView.findViewById(R.id.rel_userFragment_wallet_fund_details);
        relUserFragmentWalletFundDetails.setOnClickListener(this);
    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            //点击充值布局
            case R.id.rel_userFragment_change_money:
                startActivity(new Intent(getActivity(), RapidActivity.class));
                break;
            //点击提现布局
            case R.id.rel_userFragment_exchange_money:
                //钱包金额需大于0（没有余额时按0）
                if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getBalance() == null
                        || AuthCore.instance().getAuthInfo().getUserInfoDTO().getBalance() <= 0) {
                    // Reached when the AuthCore balance is null or at most 0, e.g. 0 or -5; this
                    // reads AuthCore's current user, not the DTO shown on screen.
                    ToastSingle.show("金额为0时不允许提现");
                } else {
                    //是否已提示过绑卡
                    boolean isEverWithDraw = SharedPreferencesUtils.getInstance().getBoolean("SELF_WALLET_IS_EVER_WITHDRAW", false);
                    // Once the user has accepted the dialog, it is skipped, and the card-binding
                    // state alone picks the next screen.
                    if (isEverWithDraw) {
                        // A null hasBindCard counts as not bound and leads to card binding; only
                        // true goes to withdrawal.
                        if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getHasBindCard() == null || !AuthCore.instance().getAuthInfo().getUserInfoDTO().getHasBindCard())
                            getActivity().startActivity(new Intent(getActivity(), BundBankCardBaseActivity.class));
                        else
                            getActivity().startActivity(new Intent(getActivity(), WithDrawBaseActivity.class));
                        //第一次
                    } else {
                        // First-time path: the dialog has only a positive button, so closing it
                        // without tapping leaves the flag false and it shows again next time.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("为了您的资金安全，请先绑定提现银行卡").setPositiveButton("立即去绑卡", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is saved only on accepting, before card binding opens,
                                // so the dialog shows once per accepted prompt.
                                SharedPreferencesUtils.getInstance().put("SELF_WALLET_IS_EVER_WITHDRAW", true).commit();
                                getActivity().startActivity(new Intent(getActivity(), BundBankCardBaseActivity.class));
                            }
                        });
                        builder.show();
                    }
                }
                break;
            //点击资金明细布局
            case R.id.rel_userFragment_wallet_fund_details:
                startActivity(new Intent(getActivity(), FundDetailsBaseActivity.class));
                break;
        }
    }

    @Override
    public void updateViewData(UserInfoDTO userInfoDTO, DatingDTO datingDTO, List<PhotoDTO> photoDTOs) {
        // Stored even before the views exist, so the initData in onCreateView can use it.
        this.userInfoDTO = userInfoDTO;
        if (isCreate) {
            initData();
        }
    }

    //广播接收者
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is only a signal; the new balance is read from AuthCore, and nothing
            // is taken from the intent's extras.
            if ("FUND_CHANGE_NOTIFY".equals(intent.getAction())) {
                txtUserFragmentWalletMoney.setText("您的余额为:" + AuthCore.instance().getAuthInfo().getUserInfoDTO().getBalance());
            }
        }
    };
}
