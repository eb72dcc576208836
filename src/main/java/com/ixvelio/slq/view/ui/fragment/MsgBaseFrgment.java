package com.ixvelio.slq.view.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.SharedPreferencesUtils;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.IDataDAO;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.NotifyEO;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.NotifyDTO;
import com.ixvelio.slq.sdk.model.request.GetNotifyListRequest;
import com.ixvelio.slq.sdk.model.response.GetNotifyListResponse;
import com.ixvelio.slq.view.control.adapter.MSGListAdapter;
import com.ixvelio.slq.view.ui.GmSlqApplication;
import com.ixvelio.slq.view.ui.activity.DialogActivity;
import com.ixvelio.slq.view.ui.activity.SettingMsgBaseActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.RefreshBothListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息Fragment
 */
public class MsgBaseFrgment extends BaseFragment implements RefreshBothListView.IXListViewListener, AdapterView.OnItemClickListener, SlqActivity.IReGetListener {

    private View mContentView;
    private RefreshBothListView mListView;  //界面中的ListView
    private MSGListAdapter mMsgListAdapter;
    private Button btn_msg_fragment_setting;

    private boolean isCreate = false;

    private boolean isNextPage = true;

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.getInstance().outPut("Tag", "==Crete  MsgFrgment==");
        isCreate = true;
        mContentView = inflater.inflate(R.layout.activity_fragment_msg, null);
        initView();
        initData();
        return mContentView;
    }

    /**
     * 初始化页面内容
     */
    private void initView() {
        mListView = (RefreshBothListView) mContentView.findViewById(R.id.listView_msgFragment);

        // Only pull-to-refresh starts enabled; load-more stays off until it is turned on.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);

        ImageCacheCore.instance().setFlingMode(mListView);

        mListView.setXListViewListener(this);

        mMsgListAdapter = new MSGListAdapter(getActivity());
        //给列表加载Adapter
        mListView.setAdapter(mMsgListAdapter);
        mListView.setOnItemClickListener(this);

        //消息设置按钮
        btn_msg_fragment_setting = (Button) mContentView.findViewById(R.id.btn_msg_fragment_setting);
        btn_msg_fragment_setting.setOnClickListener(this);

    }

    private List<NotifyEO> mNotifyEOs;//数据列表

    /**
     * 为页面设置数据
     */
    private void initData() {

        mNotifyEOs = queryDataFromLocal();

        //设置数据
        mMsgListAdapter.setMSG(mNotifyEOs);
        //创建消息处理
        notifyHandler = new Handler() {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mMsgListAdapter.setMSG(mNotifyEOs);
                onLoad();
            }
        };
        mMsgListAdapter.setMSG(mNotifyEOs);

        //注册消息更新广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("MSG_UPDATE");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            case R.id.btn_msg_fragment_setting:
                Intent msg_setting = new Intent(getActivity(), SettingMsgBaseActivity.class);
                startActivity(msg_setting);
                break;
        }
    }
    //*********************************************************下拉刷新及上拉加载的内容开始

    //查询完成后刷新列表的Handler
    private Handler notifyHandler;

    //下拉刷新：查询最新消息
    private Runnable queryLastRunnable = new Runnable() {
        public void run() {
            try {
                isNextPage = RequestUtils.getSelfMsgList(getActivity());
                //获取本地数据
                DataFactory factory = new DataFactory();
                IDataDAO<NotifyEO, String> notifyDataDAO = factory.getDataDAO(getActivity(), DataType.NOTIFY);
                mNotifyEOs = notifyDataDAO.query(null).getData();
            } catch (HttpEngineException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the handler fires on success and on HttpEngineException
                // alike.
                Message message = notifyHandler.obtainMessage();
                message.sendToTarget();
            }
        }
    };

    private Runnable queryMoreRunnable = new Runnable() {
        @Override public void run() {
            //向服务器请求最新时间更晚的消息
            HttpEngine<GetNotifyListRequest, GetNotifyListResponse> httpEngine = new HttpEngine<>();
            GetNotifyListRequest request = new GetNotifyListRequest();
            request.setFetchType(FetchDataType.After);
            // Requires mNotifyEOs to be non-empty. The request asks for notifies after the
            // datetime of the last element in the list.
            request.setIndex(mNotifyEOs.get(mNotifyEOs.size() - 1).getNotifyDateTime());
            request.setPageSize(10);
            try {
                GetNotifyListResponse response = httpEngine.syncRequest(request, GetNotifyListResponse.class);
                // Only code "200" counts as success; any other response leaves the list unchanged,
                // but the finally block still posts to the handler.
                if (response != null && "200".equals(response.getCode())) {
                    LogUtils.getInstance().outPut("MsgFragmetn:下拉更多数据", "清空消息数记录");
                    AppCore.instance().setCacheMap("unReadMsgCount", response.getAllUnReadCountKey());
                    // This broadcast goes out before the rows below are written, so a receiver
                    // that re-queries the table at once may read its earlier contents.
                    GmSlqApplication.getContext().sendBroadcast(new Intent("MSG_UPDATE"));
                    DataFactory factory = new DataFactory();
                    IDataDAO<NotifyEO, String> notifyDataDAO = factory.getDataDAO(getActivity(), DataType.NOTIFY);
                    List<NotifyDTO> notifyDTOs = response.getPage().getData();
                    // isNextPage stays true only when the page returned at least one notify.
                    isNextPage = false;
                    if (notifyDTOs != null && notifyDTOs.size() > 0) {
                        isNextPage = true;
                        for (int i = 0; i < notifyDTOs.size(); i++) {
                            NotifyEO notifyEO = TransUtils.Transform(notifyDTOs.get(i), NotifyEO.class);
                            //未读数取反后保存
                            int tempUnReadCount = -notifyEO.getUnReadCount();
                            // A server count of 3 is stored as -3.
                            notifyEO.setUnReadCount(tempUnReadCount);
                            //根据NotifyId判断，NotifyId是否存在
                            DataFactory factory1 = new DataFactory();
                            IDataDAO<NotifyEO, String> notifyDataDAO1 = factory1.getDataDAO(GmSlqApplication.getContext(), DataType.NOTIFY);
                            // Same quote doubling as in onItemClick. A match means the notify
                            // already has local rows, so they are updated in place; otherwise a
                            // new row is inserted.
                            List<String> ids = notifyDataDAO1.getPKsByParams("NOTIFYID='" + String.valueOf(notifyEO.getNotifyId()).replace("'", "''") + "'");
                            if (ids != null && ids.size() > 0) {
                                LogUtils.getInstance().outPut("NotifyCore", "待更新的记录数：" + String.valueOf(ids.size()));
                                Map<String, Object> updateParams = new HashMap<>();
                                updateParams.put("CONTENT", notifyEO.getContent());
                                updateParams.put("NOTIFYDATATIME", notifyEO.getNotifyDateTime());
                                // Null URLs are left out, so the stored column keeps its value;
                                // the other fields are written even when null.
                                if (notifyEO.getFromAvatarURL() != null) {
                                    updateParams.put("FROMAVATARURL", ConfigureContants.FILE_PREFIX + notifyEO.getFromAvatarURL());
                                }
                                if (notifyEO.getRefImageURL() != null) {
                                    updateParams.put("REFIMAGEURL", ConfigureContants.FILE_PREFIX + notifyEO.getRefImageURL());
                                }
                                updateParams.put("FROMNICK", notifyEO.getFromNick());
                                updateParams.put("UNREADCOUNT", notifyEO.getUnReadCount());
                                notifyDataDAO1.updateSQL(updateParams, ids);
                            } else {
                                LogUtils.getInstance().outPut("NotifyCore", "插入通知");
                                //统一处理上的转换
                                if (notifyEO.getFromAvatarURL() != null) {
                                    notifyEO.setFromAvatarURL(ConfigureContants.FILE_PREFIX + notifyEO.getFromAvatarURL());
                                }
                                // When the referenced user is the signed-in user, that user's
                                // avatar URL is stored as is, without FILE_PREFIX.
                                if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(notifyEO.getRefUid())) {
                                    notifyEO.setRefImageURL(AuthCore.instance().getAuthInfo().getUserInfoDTO().getAvatarURL());
                                } else {
                                    if (notifyEO.getRefImageURL() != null) {
                                        notifyEO.setRefImageURL(ConfigureContants.FILE_PREFIX + notifyEO.getRefImageURL());
                                    }
                                }
                                notifyDataDAO1.insert(notifyEO);
                            }
                        }
                        //重新查询数据库
                        mNotifyEOs = notifyDataDAO.query(null).getData();
                    }
                }
            } catch (HttpEngineException e) {
                e.printStackTrace();
            } finally {
                // Posting in finally stops the refresh and load-more indicators even when the
                // request throws.
                Message message = notifyHandler.obtainMessage();
                notifyHandler.sendMessage(message);
            }
        }
    };

    /**
     * 顶部下拉刷新
     */
    @Override public void onRefresh() {
        if (NetUtils.isNetWorkEnableWithToast(getActivity())) {
            ThreadPoolEngine.getInstance().submit(queryLastRunnable);
        } else {
            // With no network nothing is submitted, so the indicators are stopped at once.
            onLoad();
        }
    }

    /**
     * 底部加载更多
     */
    @Override public void onLoadMore() {
        if (NetUtils.isNetWorkEnableWithToast(getActivity())) {
            ThreadPoolEngine.getInstance().submit(queryMoreRunnable);
        } else {
            onLoad();
        }
    }

    /**
     * 停止顶部刷新和底部加载更多
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    //********************************************************下拉刷新及上拉加载的内容结束

    private List<NotifyEO> queryDataFromLocal() {
        DataFactory factory = new DataFactory();
        List<NotifyEO> notifyEOs = factory.getDataDAO(getActivity(), DataType.NOTIFY).query(null).getData();
        //初始化为0
        AppCore.instance().setCacheMap("unReadMsgCount", 0);
        //count消息未读数
        if (notifyEOs != null && notifyEOs.size() > 0) {
            int count = 0;
            int allCount = notifyEOs.size();
            for (int i = 0; i < allCount; i++) {
                // Sums every stored UNREADCOUNT as is, including values saved negated.
                count += notifyEOs.get(i).getUnReadCount();
            }
            AppCore.instance().setCacheMap("unReadMsgCount", count);
        }
        //发送广播通知未读消息数更新
        getActivity().sendBroadcast(new Intent("MAIN_MSG_COUNT_UPDATE"));
        return notifyEOs;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //从总未读数中减去该条消息的未读数，只更新本地数据
        AppCore.instance().setCacheMap("unReadMsgCount", (int) AppCore.instance().getCacheMap("unReadMsgCount")
                - mNotifyEOs.get(position - 1).getUnReadCount());
        LogUtils.getInstance().outPut("MsgBaseFragment:当前未读消息数", String.valueOf((int) AppCore.instance().getCacheMap("unReadMsgCount")));
        //更新本地数据库
        DataFactory factory = new DataFactory();
        IDataDAO<NotifyEO, String> notifyDataDAO = factory.getDataDAO(GmSlqApplication.getContext(), DataType.NOTIFY);
        // Doubling single quotes keeps the id inside the SQL string literal: an id a'b becomes
        // NOTIFYID='a''b'.
        List<String> ids = notifyDataDAO.getPKsByParams("NOTIFYID='" + String.valueOf(mNotifyEOs.get(position - 1).getNotifyId()).replace("'", "''") + "'");
        if (ids != null && ids.size() > 0) {
            LogUtils.getInstance().outPut("NotifyCore", "待更新的记录数：" + String.valueOf(ids.size()));
            Map<String, Object> updateParams = new HashMap<>();
            // Every local row with this NotifyId gets 0, whatever count it held.
            updateParams.put("UNREADCOUNT", 0);
            notifyDataDAO.updateSQL(updateParams, ids);
        }
        // 从会话返回时重新读取本地消息，清掉该条的未读数并更新标签上的总数
        SharedPreferencesUtils.getInstance().put("Main_QUERY_FROM_LOCAL", true).commit();

        LogUtils.getInstance().outPut("==See Msg Notify==", new Gson().toJson(mNotifyEOs.get(position - 1)));
        Intent intent = new Intent(getActivity(), DialogActivity.class);
        intent.putExtra("DialogActivity_Service_ID", mNotifyEOs.get(position - 1).getFromUid());
        intent.putExtra("DialogActivity_Dating_ID", mNotifyEOs.get(position - 1).getRefId());
        intent.putExtra("DialogActivity_Apply_ID", mNotifyEOs.get(position - 1).getApplyUid());
        intent.putExtra("DialogActivity_Ref_UID", mNotifyEOs.get(position - 1).getRefUid());
        getActivity().startActivity(intent);

    }

    @Override
    public void getFromLocal() {
        // Reloads only after the view has been created and only while the flag is set; clearing it
        // afterwards limits this to one reload per set.
        if (isCreate && SharedPreferencesUtils.getInstance().getBoolean("Main_QUERY_FROM_LOCAL")) {
            mNotifyEOs = queryDataFromLocal();
            mMsgListAdapter.setMSG(mNotifyEOs);
            SharedPreferencesUtils.getInstance().put("Main_QUERY_FROM_LOCAL", false).commit();
        }
    }

    @Override
    public void onDestroyView() {
        //将注册的所有广播解绑
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    //创建广播接收者
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("MSG_UPDATE".equals(intent.getAction())) {
                //收到消息更新广播时，从本地查询数据。
                LogUtils.getInstance().outPut("==MsgFragment==", "接受到消息更新的广播");
                mNotifyEOs = queryDataFromLocal();
                mMsgListAdapter.setMSG(mNotifyEOs);
                //发送广播（未读消息数统计更新）
                getActivity().sendBroadcast(new Intent("MAIN_MSG_COUNT_UPDATE"));
            }
        }
    };


}
