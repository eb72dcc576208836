/*
 * Shows one chat conversation between the signed-in user and a service account, optionally tied to
 * a dating post and an application, and drives the paid-dating action shown in its header.
 * onCreate binds the views, creates the letter DAO and the main-thread handler, reads the intent
 * extras and shows the letters already stored in the local database. A pool thread then opens the
 * session through RequestUtils.openSession, waits three seconds and syncs letters with the server.
 * Background work reports back only by posting a message whose arg1 holds a ThreadCode, and the
 * handler then fills the header, reloads letters or starts payment. Outgoing text and picture
 * letters are stored locally before AppCore uploads them, and onPause resets the matching unread
 * notification records and broadcasts MSG_UPDATE.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.ApplyState;
import com.ixvelio.slq.common.enums.DatingState;
import com.ixvelio.slq.common.enums.DatingType;
import com.ixvelio.slq.common.enums.LineIntent;
import com.ixvelio.slq.common.enums.MessageType;
import com.ixvelio.slq.common.enums.OrderState;
import com.ixvelio.slq.common.enums.OrderType;
import com.ixvelio.slq.common.enums.PayPlatform;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.IntentUtils;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.SlqUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.IDataDAO;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.LetterEO;
import com.ixvelio.slq.data.eo.NotifyEO;
import com.ixvelio.slq.data.utils.DBFormatUtils;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.ApplyDTO;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.OrderDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.model.request.PostOrderRequest;
import com.ixvelio.slq.sdk.model.response.OpenBoxResponse;
import com.ixvelio.slq.sdk.model.response.PostOrderResponse;
import com.ixvelio.slq.view.control.adapter.DiagLogListAdapter;
import com.ixvelio.slq.view.control.adapter.PopListAdapter;
import com.ixvelio.slq.view.control.enums.ActivityRequestEnum;
import com.ixvelio.slq.view.ui.GmSlqApplication;
import com.ixvelio.slq.view.ui.base.BaseFragmentActivity;
import com.ixvelio.slq.view.ui.fragment.SettingDialogFragment;
import com.ixvelio.slq.view.ui.widget.RefreshBothListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 *聊天对话框界面
 */
public class DialogActivity extends BaseFragmentActivity implements DiagLogListAdapter.onContentClickListener {
    public static final String  TAG = "-----------DialogActivity----------------";
    /**
     * Intent extra keys read by initDefaultData: the apply, dating, service and ref UID values are
     * strings, and the message box type is an int that becomes -1 when absent.
     */
    public static final String  DialogActivity_Apply_ID        = "DialogActivity_Apply_ID";
    public static final String  DialogActivity_Dating_ID       = "DialogActivity_Dating_ID";
    public static final String  DialogActivity_Service_ID      = "DialogActivity_Service_ID";
    public static final String  DialogActivity_MessageBox_Type = "DialogActivity_MessageBox_Type";
    public static final String  DialogActivity_Ref_UID         = "DialogActivity_Ref_UID";
    private RelativeLayout      relActivityDiaglogInput;
    private RelativeLayout      relActivityDialogTopContent;
    private Button              btnActivityDialogMore;
    private Button              btnActivityDialogServiceBangUserTop;
    private RefreshBothListView mListView;
    private TextView            txtActivityDiaglogNick;
    private TextView            txtActivityDialogServiceBangUserTop;
    private EditText            edtActivityDiaglogContent;
    private ImageView           imgActivityDialogSend;
    private Button              btnActivityDiaglogSend;
    private ImageView           imgActivityDialogBack;
    private ImageView           imgActivityDialogServiceBangUserHead;
    private TextView            txtActivityDialogServiceBangUserTopNick;
    private TextView            txtActivityDialogServiceBangUserTopDatingWant;
    private Button              btnActivityDialogContentPhoneCall;
    /**
     * UID of the applicant. Non-null means the chat concerns an application; comparing it with the
     * current user's UID picks ApplyDating or AcceptDating.
     */
    private String              Apply_ID;
    private String              Dating_ID;
    /**
     * UID of the other party. It is the TOUID for local queries and outgoing letters, and becomes
     * the session's service UID once a session opens without dating info.
     */
    private String              Service_ID;
    /**
     * Bottom sheet for choosing a photo source; created once in initObject and given fresh content
     * on each click.
     */
    private AlertDialog         dialog;
    private ImageView           imgActivityDialogDatingSex;
    private ImageView           imgActivityDialogSeeUnderBigger;
    private TextView            txtActivityDialogServiceBangUserTopNeed;
    private DiagLogListAdapter  mDiagLogListAdapter;
    private List<LetterEO>      mLetterEOs;
    /**
     * Passed unchanged to openSession; -1 when the extra was not supplied.
     */
    private Integer             messageBoxTypeCode;
    /**
     * Falls back to the current user's UID in initDefaultData, except for the service ID the code
     * labels 系统通知.
     */
    private String              refUid;
    /**
     * The three session fields are written by openDialog on a worker thread and read on the UI
     * thread. They stay null until a session request answers "200".
     */
    private ApplyDTO            currentDialogApplyInfo;
    private DatingDTO           currentDialogDatingInfo;
    private UserInfoDTO         currentDialogUserInfo;
    private IDataDAO<LetterEO, String> letterDataDAO;
    private DataFactory         factory;
    private LetterEO            letterEO;
    /**
     * Last letter on screen when the activity pauses; its content and time are copied into the
     * notification records.
     */
    private LetterEO            waitForUpdateNotify;
    private Handler             handler;
    /**
     * Chosen once in initDefaultData and sent with each PostOrderRequest.
     */
    private OrderType           orderType;
    /**
     * Order returned by the last successful post-order call, read by the DATINGSTATE branch of the
     * handler.
     */
    private OrderDTO            currentOrderState;
    public static int           payRequestCode                                         = 100;
    public static int           payResultCode                                          = 100;
    public static final int     TAKE_PHOTO                                             = 1;                   /* 拍照 */
    public static final int     PHOTO_ZOOM                                             = 0;                   /* 缩放 */
    public static final int     PHOTO_RESULT                                           = 2;                   /* 结果 */
    public static final String  IMAGE_UNSPECIFIED                                      = "image/*";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first so initDefaultData can hide the input row. initObject must
        // follow it, because initDefaultData fills the adapter created there.
        super.onCreate(savedInstanceState);
        LogUtils.getInstance().outPut(TAG, "------------进入Create--------");
        setContentView(R.layout.activity_diaglog);
        this.initView();
        this.initObject();
        this.initDefaultData();
        // Without a network the session is never opened, so the header stays hidden and only the
        // stored letters are shown.
        if (NetUtils.isNetWorkEnableWithToast(this)) {
            ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
                @Override
                public void run() {
                    // openDialog and queryLetter run one after the other on the same pool thread.
                    // queryLetter therefore sees the service info that openDialog stored, with a
                    // three-second pause between the two calls.
                    DialogActivity.this.openDialog();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    DialogActivity.this.queryLetter();
                }

            });

        }
        // The receiver stays registered until onDestroy, so this activity also gets the MSG_UPDATE
        // it broadcasts itself from onPause.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MSG_UPDATE");
        filter.addAction("FUND_CHANGE_NOTIFY");
        this.registerReceiver(receiver, filter);
    }

    /**
     * 接收消息更新与资金变更的广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
                                   @Override
                                   public void onReceive(Context context, Intent intent) {
                                       // A letter update only re-reads the local database and
                                       // swaps the adapter's list; no network call is made.
                                       if ("MSG_UPDATE".equals(intent.getAction())) {
                                           LogUtils.getInstance().outPut(TAG, "接收到消息更新的通知");
                                           mLetterEOs = queryDateFromLocal();
                                           mDiagLogListAdapter.setLetterEOs(mLetterEOs);
                                       }

                                       // A fund change reopens the session without a toast. The
                                       // OPEN_BOX message that follows redraws the header, so
                                       // order or payment status shown there is refreshed.
                                       if ("FUND_CHANGE_NOTIFY".equals(intent.getAction())) {
                                           LogUtils.getInstance().outPut(TAG, "接收到资金变更的通知");
                                           if (NetUtils.isNetWorkEnableWithoutToast(DialogActivity.this)) {
                                               ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
                                                   @Override
                                                   public void run() {
                                                       DialogActivity.this.openDialog();
                                                   }
                                               });
                                           }
                                       }
                                   }
                               };

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; unregistering twice or not at all would raise
        // an error or leak the receiver.
        this.unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    private void initView() {
        this.relActivityDiaglogInput = (RelativeLayout) this.findViewById(R.id.rel_activity_diaglog_input);
        this.relActivityDialogTopContent = (RelativeLayout) this.findViewById(R.id.rel_activity_dialog_top_content);
        // Clicks on this view and on the buttons below are handled by the view-ID switch in
        // onClickEffective.
        this.relActivityDialogTopContent.setOnClickListener(this);
        // The dating header stays hidden until openDialog returns dating info.
        this.relActivityDialogTopContent.setVisibility(View.GONE);
        this.btnActivityDialogMore = (Button) this.findViewById(R.id.btn_activity_dialog_more);
        this.btnActivityDialogMore.setOnClickListener(this);
        this.btnActivityDialogServiceBangUserTop = (Button) this
                .findViewById(R.id.btn_activity_dialog_service_bang_user_top);
        this.txtActivityDialogServiceBangUserTop = (TextView) this
                .findViewById(R.id.txt_activity_dialog_service_bang_user_top);
        this.mListView = (RefreshBothListView) this.findViewById(R.id.list_activity_diaglog);
        // Both pull directions are off; the list is filled only from the local database.
        this.mListView.setPullLoadEnable(false);
        this.mListView.setPullRefreshEnable(false);
        this.mListView.setOnTouchListener(this.listViewTouchListener);
        this.txtActivityDiaglogNick = (TextView) this.findViewById(R.id.txt_activity_diaglog_nick);
        this.edtActivityDiaglogContent = (EditText) this.findViewById(R.id.edt_activity_diaglog_content);
        this.edtActivityDiaglogContent.addTextChangedListener(this.edTextWatcher);
        this.btnActivityDiaglogSend = (Button) this.findViewById(R.id.btn_activity_diaglog_send);
        this.btnActivityDiaglogSend.setOnClickListener(this);
        // The send button starts hidden; edTextWatcher swaps it with the picture button whenever
        // the box holds text.
        this.btnActivityDiaglogSend.setVisibility(View.GONE);
        this.imgActivityDialogDatingSex = (ImageView) this.findViewById(R.id.img_activity_dialog_dating_sex);
        this.imgActivityDialogSend = (ImageView) this.findViewById(R.id.img_activity_dialog_send);
        this.imgActivityDialogSend.setOnClickListener(this);
        this.imgActivityDialogBack = (ImageView) this.findViewById(R.id.img_activity_dialog_back);
        this.imgActivityDialogBack.setOnClickListener(this);
        this.imgActivityDialogServiceBangUserHead = (ImageView) this
                .findViewById(R.id.img_activity_dialog_service_bang_user_head);
        this.imgActivityDialogSeeUnderBigger = (ImageView) this
                .findViewById(R.id.img_activity_dialog_see_under_bigger);
        this.imgActivityDialogSeeUnderBigger.setOnClickListener(this);
        this.txtActivityDialogServiceBangUserTopNick = (TextView) this
                .findViewById(R.id.txt_activity_dialog_service_bang_user_top_nick);
        this.txtActivityDialogServiceBangUserTopDatingWant = (TextView) this
                .findViewById(R.id.txt_activity_dialog_service_bang_user_top_dating_want);
        this.txtActivityDialogServiceBangUserTopNeed = (TextView) this
                .findViewById(R.id.txt_activity_dialog_service_bang_user_top_need);
        this.btnActivityDialogContentPhoneCall = (Button) this
                .findViewById(R.id.btn_activity_dialog_content_phone_call);
        this.btnActivityDialogContentPhoneCall.setOnClickListener(this);
    }

    /**
     * 初始化默认数据
     */
    private void initDefaultData() {
        Intent intent = this.getIntent();
        this.Service_ID = intent.getStringExtra(DialogActivity_Service_ID);
        this.Dating_ID = intent.getStringExtra(DialogActivity_Dating_ID);
        this.Apply_ID = intent.getStringExtra(DialogActivity_Apply_ID);
        this.refUid = intent.getStringExtra(DialogActivity_Ref_UID);
        // -1 marks a missing message box type.
        this.messageBoxTypeCode = intent.getIntExtra(DialogActivity_MessageBox_Type, -1);
        // A blank ref UID means the chat is about the user's own context, so the current user's
        // UID is used. The 系统通知 service keeps its value as given.
        if (StringUtils.isBlank(this.refUid) && !"1000072".equals(this.Service_ID)) {
            this.refUid = AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid();
        }
        // The system notification chat is read-only, so its input row is hidden.
        if ("1000072".equals(this.Service_ID)) {
            this.relActivityDiaglogInput.setVisibility(View.GONE);
        }

        if (this.Apply_ID != null) {
            if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(this.Apply_ID)) {
                this.orderType = OrderType.ApplyDating;
            }
            else {
                this.orderType = OrderType.AcceptDating;
            }
        }
        else {
            this.orderType = OrderType.PublishDating;
        }

        this.mLetterEOs = this.queryDateFromLocal();
        // The adapter is attached to the list only when the local query returns a list.
        if (this.mLetterEOs != null) {
            this.mDiagLogListAdapter.setUID(this.Service_ID);
            this.mDiagLogListAdapter.setLetterEOs(this.mLetterEOs);
            this.mListView.setAdapter(this.mDiagLogListAdapter);
            // Selecting the item count, one past the last index, scrolls the list to the newest
            // letter.
            this.mListView.setSelection(this.mDiagLogListAdapter.getCount());
        }
        LogUtils.getInstance().outPut(TAG, "当前记录的条数" + String.valueOf(this.mLetterEOs == null ? 0 : this.mLetterEOs.size()));
    }

    /**
     * 初始化对象
     */
    private void initObject() {
        this.factory = new DataFactory();
        // DAO for the letter table, used by queryDateFromLocal.
        this.letterDataDAO = this.factory.getDataDAO(this.getBaseContext(), DataType.LETTER);
        this.mDiagLogListAdapter = new DiagLogListAdapter(this);
        // Built once and reused: anchored to the bottom of the screen, closed by a tap outside,
        // and opened with a slide-style animation.
        this.dialog = new AlertDialog.Builder(this).create();
        Window window = this.dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        this.dialog.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.BottomDialogAnimationstyle);
        // Created on the UI thread in onCreate, so handleMessage runs there. Every worker thread
        // posts here instead of touching views directly.
        this.handler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Runs after every openDialog call, whether or not the request succeeded.
                if (msg.arg1 == ThreadCode.OPEN_BOX.getCode()) {
                    DialogActivity.this.initViewDataAfterOpenSession();
                }

                else if (msg.arg1 == ThreadCode.QUERY.getCode()) {
                    LogUtils.getInstance().outPut(TAG, "聊天对话框:更新页面私信数据");
                    DialogActivity.this.mLetterEOs = DialogActivity.this.queryDateFromLocal();
                    DialogActivity.this.mDiagLogListAdapter.setLetterEOs(DialogActivity.this.mLetterEOs);
                }

                else if (msg.arg1 == ThreadCode.LETTER.getCode()) {
                    LogUtils.getInstance().outPut(TAG, "处理私信数据完成");
                    DialogActivity.this.mDiagLogListAdapter.setLetterEOs(DialogActivity.this.mLetterEOs);

                }
                else if (msg.arg1 == ThreadCode.DATINGSTATE.getCode()) {
                    if (DialogActivity.this.currentOrderState != null) {
                        // When the order still needs money, the shortfall and order ID go to
                        // PayTypeActivity. Otherwise the session is reopened so the header shows
                        // the new order state.
                        if (DialogActivity.this.currentOrderState.isNeedPayment()) {
                            LogUtils.getInstance().outPut(TAG, "调用第三放支付");
                            Intent datingPayIntent = new Intent(DialogActivity.this.getBaseContext(),
                                    PayTypeActivity.class);
                            datingPayIntent.putExtra("", DialogActivity.this.currentDialogDatingInfo.getDenomination());
                            datingPayIntent.putExtra("DATING_PAY_SHAOTFALL",
                                    DialogActivity.this.currentOrderState.getShortfall());
                            datingPayIntent.putExtra("DATING_PAY_ORDERID",
                                    DialogActivity.this.currentOrderState.getOrderId());
                            datingPayIntent.putExtra(PayTypeActivity.HANDLER_SUCCESS_INTENT,
                                    LineIntent.Apply_Data.getCode());
                            DialogActivity.this.startActivity(datingPayIntent);

                        }

                        else {
                            if (NetUtils.isNetWorkEnableWithoutToast(DialogActivity.this)) {
                                ThreadPoolEngine.getInstance().submit(new CustomRunnable() {

                                    @Override
                                    public void run() {
                                        DialogActivity.this.openDialog();

                                    }
                                });
                            }
                        }
                    }

                }
            };
        };
    }

    /**
     * Does nothing when currentDialogUserInfo is null, which is the case after a failed first
     * session request.
     */
    private void initViewDataAfterOpenSession() {
        LogUtils.getInstance().outPut(TAG, "initAfterOpenBox:开始开启会话框后填充数据的操作");
        if (this.currentDialogUserInfo != null) {
            String serviceName = null;
            // The title is 系统通知 for that service ID, and otherwise "客服" followed by the service
            // nickname.
            if ("1000072".equals(this.Service_ID)) {
                serviceName = "系统通知";
            }
            else {
                serviceName = "客服" + this.currentDialogUserInfo.getNick();
            }
            this.txtActivityDiaglogNick.setText(serviceName);
            // Dating info decides the layout: with it the header shows the dating state and
            // details; without it this is a plain service chat.
            if (this.currentDialogDatingInfo != null) {
                this.relActivityDialogTopContent.setVisibility(View.VISIBLE);
                this.setDatingState();
                this.setDatingInfo();
            }
            else {
                this.relActivityDialogTopContent.setVisibility(View.GONE);
                // Later letters and queries go to the service UID returned by the server, not the
                // one from the intent.
                this.Service_ID = this.currentDialogUserInfo.getUid();
                // 系统通知的账号不是我的客服，不能存为 serviceId
                if (!"1000072".equals(this.Service_ID)) {
                SLQAuthInfoImpl authServiceAuthInfoImpl = AuthCore.instance().getAuthInfo();
                // The user's service ID is changed in the auth info, and logined stores the
                // updated auth info again.
                authServiceAuthInfoImpl.getUserInfoDTO().setServiceId(this.Service_ID);
                AuthCore.instance().logined(authServiceAuthInfoImpl);
                }
                // The adapter is told the new UID so it matches letters to the updated service
                // UID.
                this.mDiagLogListAdapter.setUID(this.Service_ID);
            }
        }
    }

    private void setDatingInfo() {
        // The publish type text is followed by the amount, wrapped in an HTML font tag whose color
        // comes from the pink color resource.
        this.txtActivityDialogServiceBangUserTopNeed.setText(Html.fromHtml(SlqUtils.publishType2Str(this.currentDialogDatingInfo.getPublishType())
                + "<font color='" + this.getResources().getColor(R.color.Gmslq_backColor_pink) + "'>"
                + String.valueOf(this.currentDialogDatingInfo.getDenomination()) + "</font>"));
        // No application, or an application made by me, shows the dating's publisher. An
        // application from someone else shows that applicant instead.
        if (this.currentDialogApplyInfo == null
                || AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid()
                        .equals(this.currentDialogApplyInfo.getApplyUid())) {
            this.setNoOthersApplyMeDatingInfo();
        }
        else {
            this.setOthersApplyMeDatingInfo();
        }
    }

    /**
     * Header for a dating where another user applied: applicant nick, avatar and "报名了我的约会".
     */
    private void setOthersApplyMeDatingInfo() {
        this.txtActivityDialogServiceBangUserTopNick.setText(this.currentDialogApplyInfo.getApplyNick());
        this.imgActivityDialogServiceBangUserHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the applicant's home page only when the dating belongs to someone else;
                // for my own dating the tap does nothing.
                if (!DialogActivity.this.currentDialogDatingInfo.getUid().equals(
                        AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid())) {
                    Intent homePageIntent = new Intent(DialogActivity.this.getBaseContext(), HomePageActivity.class);
                    homePageIntent.putExtra("currentHomePageInfoUID",
                            DialogActivity.this.currentDialogApplyInfo.getApplyUid());
                    DialogActivity.this.startActivity(homePageIntent);
                }
            }
        });
        // A null avatar URL falls back to the default head image.
        if (this.currentDialogApplyInfo.getApplyAvatarURL() != null) {
            ImageCacheCore.instance().handlerCache(this.currentDialogApplyInfo.getApplyAvatarURL(),
                    this.imgActivityDialogServiceBangUserHead);
        }
        else {
            this.imgActivityDialogServiceBangUserHead.setImageResource(R.drawable.head_default);
        }
        this.txtActivityDialogServiceBangUserTopDatingWant.setText("报名了我的约会");

    }

    /**
     * Header showing the dating publisher: nick, sex icon, the wanted activity and avatar.
     */
    private void setNoOthersApplyMeDatingInfo() {
        this.txtActivityDialogServiceBangUserTopNick.setText(this.currentDialogDatingInfo.getNick());
        // Codes other than Man or Woman leave the icon unchanged; a null sex clears it.
        if (this.currentDialogDatingInfo.getSex() != null) {
            if (this.currentDialogDatingInfo.getSex().intValue() == Sex.Man.getCode()) {
                this.imgActivityDialogDatingSex.setImageResource(R.drawable.sex_man);
            }
            else if (this.currentDialogDatingInfo.getSex().intValue() == Sex.Woman.getCode()) {
                this.imgActivityDialogDatingSex.setImageResource(R.drawable.sex_woman);
            }
        }
        else {
            this.imgActivityDialogDatingSex.setImageBitmap(null);
        }
        this.txtActivityDialogServiceBangUserTopDatingWant.setText(Html.fromHtml("想找个人一起"
                + SlqUtils.DatingContent2Str(this.currentDialogDatingInfo.getDatingType())));
        // The default head is set first, then replaced through the image cache when an avatar URL
        // exists.
        this.imgActivityDialogServiceBangUserHead.setImageResource(R.drawable.head_default);
        this.imgActivityDialogServiceBangUserHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping someone else's avatar opens their home page; tapping my own does
                // nothing.
                if (!DialogActivity.this.currentDialogDatingInfo.getUid().equals(
                        AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid())) {
                    Intent homePageIntent = new Intent(DialogActivity.this.getBaseContext(), HomePageActivity.class);
                    homePageIntent.putExtra("currentHomePageInfoUID",
                            DialogActivity.this.currentDialogDatingInfo.getUid());
                    DialogActivity.this.startActivity(homePageIntent);
                }
            }
        });
        if (this.currentDialogDatingInfo.getAvatarURL() != null) {
            ImageCacheCore.instance().handlerCache(this.currentDialogDatingInfo.getAvatarURL(),
                    this.imgActivityDialogServiceBangUserHead);
        }
        else {
            this.imgActivityDialogServiceBangUserHead.setImageResource(R.drawable.head_default);
        }
    }

    /**
     * Used when the current user is not the dating's owner. For a Give dating, the button posts
     * the order directly, and no application or InviteStatusNone shows "接受邀请". Process, Accept and
     * Refuse show text instead of the button.
     */
    private void setMeApplyOtherDatingState() {
        if (this.currentDialogDatingInfo.getPublishType() == DatingType.Give.getCode()) {
            this.btnActivityDialogServiceBangUserTop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogActivity.this.changeDatingStateByRunableMethod();
                }
            });
            if (this.currentDialogApplyInfo == null
                    || this.currentDialogApplyInfo.getApplyStatus() == ApplyState.InviteStatusNone.getTypeCode()) {
                this.btnActivityDialogServiceBangUserTop.setText("接受邀请");
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.GONE);
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
            }
            else {
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.GONE);
                if (this.currentDialogApplyInfo.getApplyStatus() == ApplyState.InviteStatusProcess.getTypeCode()) {
                    this.txtActivityDialogServiceBangUserTop.setText("等待答复");
                }
                else if (this.currentDialogApplyInfo.getApplyStatus() == ApplyState.Accept.getTypeCode()) {
                    this.txtActivityDialogServiceBangUserTop.setText("已接受");
                }
                else if (this.currentDialogApplyInfo.getApplyStatus() == ApplyState.Refuse.getTypeCode()) {
                    this.txtActivityDialogServiceBangUserTop.setText("拒绝");
                }
            }

        }
        else {
            // For other dating types, the button goes through popIsPay. No application,
            // WaitPayment or Finish shows "支付礼金"; Paid shows "已付款". Any other order status leaves
            // the views as they were.
            this.btnActivityDialogServiceBangUserTop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogActivity.this.popIsPay(DialogActivity.this.currentDialogDatingInfo.getDenomination());
                }
            });
            if (this.currentDialogApplyInfo == null
                    || this.currentDialogApplyInfo.getOrderStatus() == OrderState.WaitPayment.getCode()
                    || this.currentDialogApplyInfo.getApplyStatus() == ApplyState.Finish.getTypeCode()) {
                this.btnActivityDialogServiceBangUserTop.setText("支付礼金");
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.GONE);
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
            }
            else if (this.currentDialogApplyInfo.getOrderStatus() == OrderState.Paid.getCode()) {
                this.txtActivityDialogServiceBangUserTop.setText("已付款");
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.GONE);
            }
        }

    }

    private void setOtherApplyMeDatingState() {
        this.btnActivityDialogServiceBangUserTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogActivity.this.changeDatingStateByRunableMethod();
            }
        });
        if (this.currentDialogApplyInfo != null) {
            if (this.currentDialogApplyInfo.getApplyStatus() == ApplyState.InviteStatusProcess.getTypeCode()) {
                this.btnActivityDialogServiceBangUserTop.setText("接受");
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.GONE);
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
            }
            else if (this.currentDialogApplyInfo.getApplyStatus() == ApplyState.Accept.getTypeCode()) {
                this.txtActivityDialogServiceBangUserTop.setText("已接受");
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.GONE);
            }
            else if (this.currentDialogApplyInfo.getApplyStatus() == ApplyState.Finish.getTypeCode()) {
                this.txtActivityDialogServiceBangUserTop.setText("约会结束");
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.GONE);
            }
            else if (this.currentDialogApplyInfo.getApplyStatus() == ApplyState.Refuse.getTypeCode()) {
                this.txtActivityDialogServiceBangUserTop.setText("已拒绝");
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.GONE);
            }

        }
    }

    private void setPublishDatingState() {
        if (this.currentDialogDatingInfo.getPublishType() == DatingType.Give.getCode()) {
            this.btnActivityDialogServiceBangUserTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogActivity.this.popIsPay(DialogActivity.this.currentDialogDatingInfo.getDenomination());
                }
            });
            if (this.currentDialogDatingInfo.getAuthState() == DatingState.Checking.getCode()) {
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.GONE);
                this.btnActivityDialogServiceBangUserTop.setText("等待充值");
            }
            else if (this.currentDialogDatingInfo.getAuthState() == DatingState.Pass.getCode()) {
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.GONE);
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
                this.txtActivityDialogServiceBangUserTop.setText("发布成功");
            }

        }
        else {
            // Other dating types set no click listener here and only show the review state as
            // text.
            if (this.currentDialogDatingInfo.getAuthState() == DatingState.Checking.getCode()) {
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.GONE);
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
                this.txtActivityDialogServiceBangUserTop.setText("审核中");
            }
            else if (this.currentDialogDatingInfo.getAuthState() == DatingState.Pass.getCode()) {
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.GONE);
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
                this.txtActivityDialogServiceBangUserTop.setText("审核通过");
            }
            else if (this.currentDialogDatingInfo.getAuthState() == DatingState.NotPass.getCode()) {
                this.btnActivityDialogServiceBangUserTop.setVisibility(View.GONE);
                this.txtActivityDialogServiceBangUserTop.setVisibility(View.VISIBLE);
                this.txtActivityDialogServiceBangUserTop.setText("未通过");
            }
        }

    }

    /**
     * Dispatch table: owner with an applicant uses setOtherApplyMeDatingState, owner without one
     * uses setPublishDatingState, and a non-owner uses setMeApplyOtherDatingState.
     */
    private void setDatingState() {
        if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(this.currentDialogDatingInfo.getUid())) {
            if (this.currentDialogApplyInfo != null) {
                this.setOtherApplyMeDatingState();
            }
            else {
                this.setPublishDatingState();
            }

        }

        else {
            this.setMeApplyOtherDatingState();
        }

    }

    /**
     * Runs the order request on a new thread. A "200" answer stores the order and posts
     * DATINGSTATE. Any other code or an exception ends the thread without a message, so the UI
     * does not change.
     */
    private void changeDatingStateByRunableMethod() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpEngine<PostOrderRequest, PostOrderResponse> httpEngine = new HttpEngine<PostOrderRequest, PostOrderResponse>();
                PostOrderRequest request = new PostOrderRequest();
                request.setApplyUid(DialogActivity.this.Apply_ID);
                request.setPayOrderType(DialogActivity.this.orderType);
                // The payment platform is fixed to Alipay; refId and refUid come from the dating,
                // and the applicant and order type from the intent-derived fields.
                request.setPayPlatform(PayPlatform.Alipay);
                request.setRefId(DialogActivity.this.currentDialogDatingInfo.getDatingId());
                request.setRefUid(DialogActivity.this.currentDialogDatingInfo.getUid());
                try {
                    PostOrderResponse response = httpEngine.syncRequest(request, PostOrderResponse.class);
                    if (response != null && "200".equals(response.getCode())) {
                        DialogActivity.this.currentOrderState = response.getOrder();
                        Message message = DialogActivity.this.handler.obtainMessage();
                        message.arg1 = ThreadCode.DATINGSTATE.getCode();
                        DialogActivity.this.handler.sendMessage(message);
                    }
                } catch (Exception e) {
                }
            }

        }).start();
    }

    private void popIsPay(long payAmount) {
        // When the amount exceeds the balance, the order is posted straight away, and the handler
        // then sends the shortfall to payment. Otherwise the user confirms first. For example,
        // with a balance of 50, an amount of 80 posts directly and 30 shows the confirm dialog.
        if (payAmount > AuthCore.instance().getAuthInfo().getUserInfoDTO().getBalance()) {
            this.changeDatingStateByRunableMethod();
        }
        else {
            AlertDialog.Builder needPayBuilder = new AlertDialog.Builder(this)
                    .setTitle("是否支付" + this.currentDialogDatingInfo.getDenomination())
                    .setPositiveButton("支付", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogActivity.this.changeDatingStateByRunableMethod();
                        }
                    }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            needPayBuilder.show();
        }
    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
        case R.id.img_activity_dialog_back:
            this.finish();
            break;
        case R.id.btn_activity_diaglog_send:
            // Whitespace-only input trims to "" and is rejected with a toast.
            String content = this.edtActivityDiaglogContent.getText().toString().trim();
            if (content.equals("")) {
                ToastSingle.show("输入内容不允许为空");
                return;
            }

            // The box is cleared only when handlerLetter returns normally; an exception leaves the
            // text in place for another try.
            try {
                this.letterEO = new LetterEO();
                this.letterEO.setContent(content);
                this.letterEO.setMediaType(MessageType.Text.getTypeCode());
                this.handlerLetter(this.letterEO);
                this.edtActivityDiaglogContent.setText("");
            } catch (Exception e) {

            }
            break;
        case R.id.img_activity_dialog_send:
            // show() is called before setContentView. A created AlertDialog installs its own
            // layout on the first show, which would otherwise replace this custom view.
            this.dialog.show();
            ViewGroup currentDialogView = (ViewGroup) LayoutInflater.from(this).inflate(
                    R.layout.dialog_personal_info_change, null);
            this.dialog.setContentView(currentDialogView);
            List<String> strings = new ArrayList<String>();
            strings.add(new String("从本地相册获得"));
            strings.add(new String("从相机获得"));
            PopListAdapter popListAdapter = new PopListAdapter(this.getBaseContext());
            // The layout is addressed by child index: 0 is the cancel view, 1 the list and 2 a
            // title hidden here, so reordering the layout breaks these casts.
            popListAdapter.setPopData(strings);
            ((TextView) currentDialogView.getChildAt(2)).setVisibility(View.GONE);
            ((ListView) currentDialogView.getChildAt(1)).setAdapter(popListAdapter);
            ((ListView) currentDialogView.getChildAt(1)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DialogActivity.this.dialog.dismiss();
                    // Position 0 opens the album and position 1 the camera. Their request codes
                    // are the ones onActivityResult accepts.
                    switch (position) {
                    case 0:
                        IntentUtils.enterPhoto(DialogActivity.this, ActivityRequestEnum.CAMERA_ALBUM_IMAGE.getCode());
                        break;
                    case 1:
                        IntentUtils.enterCameraForPhotograph(DialogActivity.this,
                                ActivityRequestEnum.CAMERA_TAKE_IMAGE.getCode());
                        break;

                    }
                }
            });
            currentDialogView.getChildAt(0).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogActivity.this.dialog.dismiss();
                }
            });
            break;
        case R.id.btn_activity_dialog_content_phone_call:
            // The call dialog appears only when the session supplied a non-blank phone number,
            // which is shown as the dialog title.
            if (this.currentDialogUserInfo != null) {
                String servicePhone = this.currentDialogUserInfo.getPhone();
                if (!StringUtils.isBlank(this.currentDialogUserInfo.getPhone())) {
                    AlertDialog.Builder callServicePhone = new AlertDialog.Builder(this)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        IntentUtils.enterCallWithoutAgree(DialogActivity.this,
                                                DialogActivity.this.currentDialogUserInfo.getPhone());
                                    } catch (Exception e) {
                                        LogUtils.getInstance().outPut(TAG, "DialogActivity:调用拨号程序失败");
                                    }
                                }
                            }).setTitle(servicePhone);
                    callServicePhone.show();
                }

            }

            break;
        // Closes the preview opened by onContentClickCallBack.
        case R.id.img_activity_dialog_see_under_bigger:
            this.imgActivityDialogSeeUnderBigger.setVisibility(View.GONE);
            break;
        case R.id.btn_activity_dialog_more:
            // 在聊天旁打开专属客服名片，返回键收起
            SettingDialogFragment settingDialogFragment = new SettingDialogFragment();
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.viewpager_fragment_dialog_right_more, settingDialogFragment).addToBackStack(null).commit();
            // Runs the commit at once so the fragment is attached before initData receives the
            // dating and service info, which may still be null.
            this.getSupportFragmentManager().executePendingTransactions();
            settingDialogFragment.initData(this.currentDialogDatingInfo, this.currentDialogUserInfo);
            break;

        }

    }

    /**
	 * 触摸列表时隐藏软键盘
	 */
    private View.OnTouchListener listViewTouchListener = new View.OnTouchListener() {

                                                      @Override
                                                      public boolean onTouch(View v, MotionEvent event) {
                                                          // The keyboard is hidden on any touch of the list
                                                          // while the input method is active.
                                                          InputMethodManager imm = (InputMethodManager) DialogActivity.this
                                                                  .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                          // Returning false leaves the touch to the list, so
                                                          // scrolling still works.
                                                          if (imm.isActive()) {
                                                              ((InputMethodManager) DialogActivity.this
                                                                      .getSystemService(Context.INPUT_METHOD_SERVICE))
                                                                      .hideSoftInputFromWindow(
                                                                              DialogActivity.this.edtActivityDiaglogContent
                                                                                      .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                                          }
                                                          return false;
                                                      }
                                                  };
    private TextWatcher      edTextWatcher     = new TextWatcher() {
                                                   @Override
                                                   public void onTextChanged(CharSequence s, int start, int before,
                                                           int count) {
                                                       // Reads the EditText's own length rather than the
                                                       // callback arguments. Any character, including a
                                                       // space, shows the send button; the send handler
                                                       // rejects whitespace-only text later.
                                                       int strCount = DialogActivity.this.edtActivityDiaglogContent
                                                               .getText().length();
                                                       if (strCount > 0) {
                                                           DialogActivity.this.btnActivityDiaglogSend
                                                                   .setVisibility(View.VISIBLE);
                                                           DialogActivity.this.imgActivityDialogSend
                                                                   .setVisibility(View.INVISIBLE);

                                                       }
                                                       else {
                                                           DialogActivity.this.btnActivityDiaglogSend
                                                                   .setVisibility(View.INVISIBLE);
                                                           DialogActivity.this.imgActivityDialogSend
                                                                   .setVisibility(View.VISIBLE);
                                                       }

                                                   }

                                                   @Override
                                                   public void beforeTextChanged(CharSequence s, int start, int count,
                                                           int after) {
                                                   }

                                                   @Override
                                                   public void afterTextChanged(Editable s) {
                                                   }
                                               };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the camera or album request codes become a picture letter;
        // super is called in every case.
        if (resultCode == RESULT_OK) {
            if (requestCode == ActivityRequestEnum.CAMERA_TAKE_IMAGE.getCode()
                    || requestCode == ActivityRequestEnum.CAMERA_ALBUM_IMAGE.getCode()) {
                // The image path is resolved by SlqUtils from the result intent; null is only
                // logged.
                String imageURL = SlqUtils.getLastImagePathFromAction(data, DialogActivity.this);

                if (imageURL != null) {
                    try {
                        LogUtils.getInstance().outPut("==DialogActivity Send Photo==", imageURL);
                        this.letterEO = new LetterEO();
                        this.letterEO.setMediaType(MessageType.Picture.getTypeCode());
                        this.letterEO.setImageURL(imageURL);
                        this.handlerLetter(this.letterEO);
                    } catch (Exception e) {
                    }
                }
                else {
                    LogUtils.getInstance().outPut("==DialogActivity Send Photo==", "-----获取相册数据有误---");
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Completes a letter and delivers it. The target, dating, ref UID and applicant come from this
     * chat, the sender from the auth info, and the creation time is epoch milliseconds stored as a
     * double. Precondition: currentDialogUserInfo has been set by openDialog, since its avatar is
     * read first.
     */
    private void handlerLetter(LetterEO letterEO) {
        letterEO.setToAvatarURL(this.currentDialogUserInfo.getAvatarURL());
        letterEO.setCreateTime((double) new Date().getTime());
        letterEO.setUuid(UUID.randomUUID().toString());
        letterEO.setToUid(this.Service_ID);
        letterEO.setRefId(this.Dating_ID);
        letterEO.setRefUid(this.refUid);
        letterEO.setApplyUid(this.Apply_ID);
        letterEO.setFromUid(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid());
        letterEO.setFromAvatarURL(AuthCore.instance().getAuthInfo().getUserInfoDTO().getAvatarURL());
        // The letter is marked as not uploaded, then inserted locally and shown before the upload
        // starts, so it appears at once whatever the upload's outcome.
        letterEO.setHasUpload(false);
        LogUtils.getInstance().outPut("---------待处理的私信对象-----------", new Gson().toJson(letterEO));
        DataFactory factory = new DataFactory();
        // Uses a new DAO bound to the application context instead of the activity's field.
        IDataDAO<LetterEO, String> letterDataDAO = factory.getDataDAO(GmSlqApplication.getContext(), DataType.LETTER);
        letterDataDAO.insert(letterEO);
        this.mDiagLogListAdapter.setLetterEOs(this.queryDateFromLocal());
        AppCore.instance().upLoadLetter(letterEO);

    }

    /**
     * Runs on a worker thread. A "200" answer replaces all three session fields; any other answer
     * or an HttpEngineException keeps the previous values.
     */
    private void openDialog() {
        try {
            OpenBoxResponse response = RequestUtils.openSession(this.Service_ID, this.Dating_ID, this.refUid,
                    this.Apply_ID, this.messageBoxTypeCode);
            if (response != null && "200".equals(response.getCode())) {
                this.currentDialogUserInfo = response.getSession().getServiceInfo();
                this.currentDialogApplyInfo = response.getSession().getApply();
                this.currentDialogDatingInfo = response.getSession().getDating();
            }
        } catch (HttpEngineException e) {
            e.printStackTrace();
        }
        finally {
            // In every case the finally block posts OPEN_BOX, so the UI thread re-renders the
            // header after each attempt.
            Message message = this.handler.obtainMessage();
            message.arg1 = ThreadCode.OPEN_BOX.getCode();
            this.handler.sendMessage(message);
        }
    }

    /**
     * 与服务器进行同步
     */
    private void queryLetter() {
        try {
            // Without service info (the session did not open) there is no conversation to sync.
            if (this.currentDialogUserInfo != null) {
                // The sync is keyed by the service UID from the session, plus the ref UID and
                // applicant.
                RequestUtils.getSelfLetterList(this.getBaseContext(), this.currentDialogUserInfo.getUid(), this.refUid,
                        this.Apply_ID);
            }
        } catch (HttpEngineException e) {
            e.printStackTrace();
        }
        finally {
            // QUERY is posted even after a failed or skipped sync, so the list is re-read from the
            // local database every time.
            Message message = this.handler.obtainMessage();
            message.arg1 = ThreadCode.QUERY.getCode();
            this.handler.sendMessage(message);

        }
    }

    @Override
    public void onContentClickCallBack(String URL) {
        this.imgActivityDialogSeeUnderBigger.setVisibility(View.VISIBLE);
        this.imgActivityDialogSeeUnderBigger.setImageBitmap(null);
        ImageCacheCore.instance().handlerCache(URL, this.imgActivityDialogSeeUnderBigger);

    }

    /**
     * Values placed in Message.arg1 by worker code; the handler compares arg1 with getCode, so
     * every code must stay distinct.
     */
    private enum ThreadCode {
        /**
         * 开启会话框的线程
         */
        OPEN_BOX(0),
        /**
         * 处理私信内容的过程
         */
        LETTER(2),
        /**
         * 与服务器进行同步
         */
        QUERY(3),
        DATINGSTATE(4);

        private int code;

        private ThreadCode(int code) {
            this.code = code;
        }

        private int getCode() {
            return this.code;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.getInstance().outPut("DialogActivity", "------------进入onPause--------");
        // 清除掉私信新记录
        if (this.mLetterEOs != null && this.mLetterEOs.size() > 0) {
            this.waitForUpdateNotify = this.mLetterEOs.get(this.mLetterEOs.size() - 1);
            DataFactory dataFactory = new DataFactory();
            IDataDAO<NotifyEO, String> dataDAO = dataFactory.getDataDAO(GmSlqApplication.getContext(), DataType.NOTIFY);

            // Builds a WHERE clause matching the notification for this chat. Null IDs become IS
            // NULL, because = NULL never matches in SQL. For example, with Apply_ID null it gives
            // "APPLYUID IS NULL  AND REFUID=<ref> AND FROMUID=<service>".
            StringBuffer termBuffer = new StringBuffer();
            termBuffer.append("APPLYUID");
            if (this.Apply_ID != null) {
                termBuffer.append("=" + DBFormatUtils.formatDataBaseField(this.Apply_ID));
            }
            else {
                // 为空判空
                termBuffer.append(" IS NULL ");
            }

            termBuffer.append(" AND REFUID");
            if (this.refUid != null) {
                termBuffer.append("=" + DBFormatUtils.formatDataBaseField(this.refUid));
            }
            else {
                termBuffer.append(" IS NULL ");
            }
            termBuffer.append(" AND FROMUID=" + DBFormatUtils.formatDataBaseField(this.Service_ID));
            List<String> ids = dataDAO.getPKsByParams(termBuffer.toString());
            if (ids != null && ids.size() > 0) {
                LogUtils.getInstance().outPut("NotifyCore", "待更新的记录数：" + String.valueOf(ids.size()));
                Map<String, Object> updateParams = new HashMap<String, Object>();
                // Matching records get an unread count of 0 and the newest letter's content and
                // time.
                updateParams.put("UNREADCOUNT", 0);
                updateParams.put("CONTENT", this.waitForUpdateNotify.getContent());
                updateParams.put("NOTIFYDATATIME", this.waitForUpdateNotify.getCreateTime());
                dataDAO.updateSQL(updateParams, ids);
            }
            // Broadcast even when no record matched, so listeners, including this activity's
            // receiver, reload their data.
            this.sendBroadcast(new Intent("MSG_UPDATE"));

        }
    }

    private List<LetterEO> queryDateFromLocal() {
        // Exact-match filter on the target UID, ref UID and applicant. Callers check the result
        // for null before binding it to the list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("TOUID", this.Service_ID);
        map.put("REFUID", this.refUid);
        map.put("APPLYID", this.Apply_ID);
        return this.letterDataDAO.query(map).getData();
    }

}
