/*
 * Shows the user's own follow list, read from a local store, next to a second list of users found
 * by a server keyword search. Focus on the search box switches modes: enterSearch shows the cancel
 * button and search border, and leaveSearch reloads the local list and hides the search list.
 * Pull-to-refresh on the own list runs a worker runnable that syncs from the server, rereads the
 * local store and posts to mHandler, which updates the adapter on the main thread. Each text
 * change or IME search key starts a searchAttendAsynTask that fetches one page of users and swaps
 * them into the search adapter. Tapping a row in either list opens HomePageActivity with that
 * user's uid.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.SharedPreferencesUtils;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.FollowEO;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.FollowDTO;
import com.ixvelio.slq.sdk.model.request.QueryUserRequest;
import com.ixvelio.slq.sdk.model.response.QueryUserResponse;
import com.ixvelio.slq.view.control.adapter.AttendListViewAdapter;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.RefreshBothListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IReGetListener so the host activity can ask it to reload from local storage through
 * getFromLocal. Two adapters each back one list view, and each reads its own list field.
 */
public class AttendBaseFragment extends BaseFragment implements SlqActivity.IReGetListener {
    public static final String Attend_Tag = "==Attend==";
    private View mContentView;
    /**
     * Own follow list, reassigned by initData, leaveSearch, the refresh runnable and getFromLocal.
     * The click listener also reads it to resolve a row's uid, so it must match what the own
     * adapter shows.
     */
    private List<FollowEO> mFollowEOs = new ArrayList<>();
    private AttendListViewAdapter mAttendListViewAdapter;
    /**
     * Set at the start of onCreateView and never reset here. getFromLocal checks it before using
     * the adapter that initData creates.
     */
    private boolean isNew = false;

    /**
     * Page size for each search request. The search list has pull-load disabled, so only this
     * first page of at most 10 users is ever shown.
     */
    private static final int queryFollowCount = 10;
    //我关注的人
    private RefreshBothListView list_attentFragment_user;
    private TextView txt_attendFragment_addAttend;
    private InputMethodManager imm;

    //查询关注
    private AttendListViewAdapter searchAllAttendAdapter;
    private TextView txtActivityFragmentAttendSearchCancle;
    private EditText edtAttendFragmentSearch;
    private RefreshBothListView listActivityFragmentAttendSearch;
    /**
     * Replaced whole by each successful search. The click listener reads it to map a tapped search
     * row to a uid.
     */
    private List<FollowEO> mFollowEOsBySearch = new ArrayList<>();
    private RelativeLayout relActivityFragmentAttendSearchBorder;

    /**
     * Created in initView, so it is bound to the thread that builds the view. The refresh runnable
     * posts to it to get back onto that thread.
     */
    private Handler mHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.getInstance().outPut(Attend_Tag, "Create AttendFragment");
        isNew = true;
        // initView must run before initData, because initData sets adapters on the list views that
        // initView looks up.
        mContentView = inflater.inflate(R.layout.activity_fragment_attent, null);
        initView();
        initData();
        return mContentView;
    }

    private void initView() {
        // Used only in leaveSearch, to check whether an input method is active before hiding the
        // keyboard.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        //搜索框
        edtAttendFragmentSearch = (EditText) mContentView.findViewById(R.id.edt_attendFragment_search);
        // Focus, the IME search key and every text change are the three ways into search mode and
        // into a search request.
        edtAttendFragmentSearch.setOnFocusChangeListener(edtSearchFocusChangeListener);
        edtAttendFragmentSearch.setOnEditorActionListener(inputSearchEditorActionListener);
        edtAttendFragmentSearch.addTextChangedListener(searchTextWatcher);

        //取消事件
        txtActivityFragmentAttendSearchCancle = (TextView) mContentView.findViewById(R.id.txt_activity_fragment_attend_search_cancle);
        txtActivityFragmentAttendSearchCancle.setOnClickListener(this);
        txtActivityFragmentAttendSearchCancle.setVisibility(View.GONE);

        //我自己的关注列表
        list_attentFragment_user = (RefreshBothListView) mContentView.findViewById(R.id.list_attentFragment_user);
        list_attentFragment_user.setOnItemClickListener(attendItemClickListener);
        // Paging is off for the own list, which matches its empty onLoadMore.
        list_attentFragment_user.setPullLoadEnable(false);
        ImageCacheCore.instance().setFlingMode(list_attentFragment_user);
        list_attentFragment_user.setXListViewListener(new RefreshBothListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 判断网络
                if (NetUtils.isNetWorkEnableWithToast(getActivity())) {
                    LogUtils.getInstance().outPut(Attend_Tag, "开始刷新数据");
                    // 开启新线程刷新
                    new Thread(queryLocalLastDataRunnable).start();
                } else {
                    // With no network, the refresh indicator is stopped at once, so it does not
                    // keep spinning.
                    onLoad(list_attentFragment_user);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });


        relActivityFragmentAttendSearchBorder = (RelativeLayout) mContentView.findViewById(R.id.rel_activity_fragment_attend_search_border);
        relActivityFragmentAttendSearchBorder.setVisibility(View.GONE);

        //所有人的列表
        listActivityFragmentAttendSearch = (RefreshBothListView) mContentView.findViewById(R.id.list_activity_fragment_attend_search);
        listActivityFragmentAttendSearch.setOnItemClickListener(attendItemClickListener);
        listActivityFragmentAttendSearch.setPullLoadEnable(false);
        ImageCacheCore.instance().setFlingMode(listActivityFragmentAttendSearch);
        // Both callbacks are empty; this list's indicators are only stopped through onLoad after a
        // search finishes or search mode ends.
        listActivityFragmentAttendSearch.setXListViewListener(new RefreshBothListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });

        //“添加好友”按钮
        txt_attendFragment_addAttend = (TextView) mContentView.findViewById(R.id.txt_attendFragment_addAttend);
        txt_attendFragment_addAttend.setOnClickListener(this);

        //本地DB更新时候用于更新Adapter
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs on the main thread, where the adapter may take the list the worker thread
                // stored in mFollowEOs.
                if (msg.arg1 == 0) {
                    mAttendListViewAdapter.setData(mFollowEOs);
                    onLoad(list_attentFragment_user);
                } else {
                    LogUtils.getInstance().outPut("AttendBaseFragment", "---------开始更新搜索列表框---------");
                }
            }
        };
    }

    /**
     * 进入搜索状态
     */
    private void enterSearch() {
        // The search list itself is not shown here. The text watcher and the IME action decide its
        // visibility once there is text.
        txtActivityFragmentAttendSearchCancle.setVisibility(View.VISIBLE);
        relActivityFragmentAttendSearchBorder.setVisibility(View.VISIBLE);
        list_attentFragment_user.setEnabled(false);
        listActivityFragmentAttendSearch.setEnabled(true);
    }

    /**
     * 离开搜索状态
     */
    private void leaveSearch() {
        // Stops any indicator still running on the search list before it is hidden.
        onLoad(listActivityFragmentAttendSearch);

        list_attentFragment_user.setEnabled(true);
        list_attentFragment_user.setVisibility(View.VISIBLE);
        // 搜索列表里的关注与取消关注已写入本地，重新读取自己的关注列表
        mAttendListViewAdapter.setData(mFollowEOs = queryFromLocal());
        listActivityFragmentAttendSearch.setEnabled(false);
        listActivityFragmentAttendSearch.setVisibility(View.GONE);

        //隐藏软键盘
        if (imm.isActive()) {
            InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(edtAttendFragmentSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // If the box still has focus, this fires the focus listener, which runs leaveSearch again
        // inside this call. That inner run finds no focus here, so the nesting stops after one
        // level.
        edtAttendFragmentSearch.clearFocus();
        // Focus is moved onto the own list so it rests there instead of on the search box.
        list_attentFragment_user.setFocusable(true);
        list_attentFragment_user.setFocusableInTouchMode(true);
        list_attentFragment_user.requestFocus();
        list_attentFragment_user.requestFocusFromTouch();
        txtActivityFragmentAttendSearchCancle.setVisibility(View.GONE);
        relActivityFragmentAttendSearchBorder.setVisibility(View.GONE);
    }

    private void initData() {
        //获取我关注的人的列表
        mAttendListViewAdapter = new AttendListViewAdapter(getActivity());
        // The local store is read synchronously on the main thread when the view is created.
        mFollowEOs = queryFromLocal();
        mAttendListViewAdapter.setOwnFollowList(true);
        mAttendListViewAdapter.setData(mFollowEOs);
        list_attentFragment_user.setAdapter(mAttendListViewAdapter);

        //获取所有查询框数据
        searchAllAttendAdapter = new AttendListViewAdapter(getActivity());
        searchAllAttendAdapter.setOwnFollowList(false);
        // Starts empty, so the search list has no rows until the first successful search.
        mFollowEOsBySearch = new ArrayList<>();
        searchAllAttendAdapter.setData(mFollowEOsBySearch);
        listActivityFragmentAttendSearch.setAdapter(searchAllAttendAdapter);
    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            // Only the cancel view is handled. It is the last case, so the missing break has no
            // effect.
            case R.id.txt_activity_fragment_attend_search_cancle:
                //清空搜索框并离开搜索状态
                edtAttendFragmentSearch.setText("");
                leaveSearch();
        }
    }

    /**
     * 查询本地数据
     */
    private List<FollowEO> queryFromLocal() {
        DataFactory dataFactory = new DataFactory();
        List<FollowEO> followEOs = dataFactory.getDataDAO(getActivity(), DataType.FOLLOW).query(null).getData();
        return followEOs;
    }

    /**
     * Shared by both lists to end refresh and load-more animations and to set the refresh-time
     * label.
     */
    private void onLoad(RefreshBothListView listView) {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    private View.OnFocusChangeListener edtSearchFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            LogUtils.getInstance().outPut("--attendFragment----", String.valueOf(hasFocus));
            if (hasFocus) {
                //进入焦点
                enterSearch();
            } else {
                //离开焦点
                leaveSearch();
            }
        }
    };

    private TextView.OnEditorActionListener inputSearchEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //软键盘点击搜索
                LogUtils.getInstance().outPut("AttendBaseFragment", "调用搜索事件");
                // Whitespace-only input counts as empty: "  " trims to "", so no request is sent
                // and the search list is hidden.
                if (!"".equals(edtAttendFragmentSearch.getText().toString().trim())) {
                    searchAttendAsynTask task = new searchAttendAsynTask();
                    task.execute("");
                    listActivityFragmentAttendSearch.setVisibility(View.VISIBLE);
                } else {
                    listActivityFragmentAttendSearch.setVisibility(View.GONE);
                }
            }
            // Returning false leaves the event unconsumed, so the editor's default handling of the
            // action still runs.
            return false;
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A new task and its own progress dialog start for every change that leaves non-blank
            // text, so typing "abc" starts three searches.
            if (!"".equals(edtAttendFragmentSearch.getText().toString().trim())) {
                searchAttendAsynTask task = new searchAttendAsynTask();
                task.execute("");
                listActivityFragmentAttendSearch.setVisibility(View.VISIBLE);
            } else {
                listActivityFragmentAttendSearch.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private AdapterView.OnItemClickListener attendItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            // The whole own list is serialized to JSON and logged on every click, whichever list
            // was tapped.
            LogUtils.getInstance().outPut("关注：query From 本地", new Gson().toJson(mFollowEOs));
            Intent intent = new Intent(getActivity(), HomePageActivity.class);
            // The list id chooses the backing list, because both list views share this listener.
            switch (adapterView.getId()) {
                case R.id.list_activity_fragment_attend_search:
                    LogUtils.getInstance().outPut("==点击的Item==", "所有人");
                    // Row position pos reads element pos - 1, so the row at position 1 opens the
                    // first search result.
                    intent.putExtra("currentHomePageInfoUID", mFollowEOsBySearch.get(pos - 1).getUid());
                    break;
                case R.id.list_attentFragment_user:
                    LogUtils.getInstance().outPut("==点击的Item==", "我关注的人");
                    intent.putExtra("currentHomePageInfoUID", mFollowEOs.get(pos - 1).getUid());
                    break;
                // For any other list id the activity still starts, but without a uid extra.
                default:

                    break;
            }
            startActivity(intent);
        }
    };

    /**
     * 从服务器同步关注列表后，重新读取本地数据并通知刷新
     */
    Runnable queryLocalLastDataRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Can throw HttpEngineException, in which case the local list is not reread and
                // the catch below only sends an empty message.
                RequestUtils.getSelfFollowList(getActivity());
                mFollowEOs = queryFromLocal();
                // The list is reassigned on this worker thread, but the adapter only gets it
                // through the handler on the main thread. After an HttpEngineException the same
                // message is sent, so the adapter keeps its old data and the refresh indicator stops.
                Message msg = mHandler.obtainMessage();
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            } catch (HttpEngineException ex) {
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }
    };

    /**
     * 设置了本地查询标记时，从本地重新加载关注列表并清除标记
     */
    @Override
    public void getFromLocal() {
        // The flag is cleared after loading, so later calls do nothing until something sets it to
        // true again.
        if (isNew &&
                SharedPreferencesUtils.getInstance().getBoolean("MAIN_QUERY_FROM_LOCAL_FOLLOW")) {
            mFollowEOs = queryFromLocal();
            mAttendListViewAdapter.setData(mFollowEOs);
            // commit writes the cleared flag synchronously, before this method returns.
            SharedPreferencesUtils.getInstance().put("MAIN_QUERY_FROM_LOCAL_FOLLOW", false).commit();
        }
    }

    /**
     * One instance per search. It reads the current box text in the background and publishes
     * results through the mFollowEOsBySearch field.
     */
    class searchAttendAsynTask extends AsyncTask<String, Integer, Boolean> {

        // Each search keeps its own dialog, so a quicker later search cannot leave it on screen.
        private ProgressDialog mProgressDialog;

        public searchAttendAsynTask() {

        }

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the request starts, and dismissed only in
            // onPostExecute.
            mProgressDialog = ProgressDialog.show(getActivity(), "", "正在请求...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            HttpEngine<QueryUserRequest, QueryUserResponse> httpEngine = new HttpEngine<>();
            QueryUserRequest request = new QueryUserRequest();
            // Always asks for the first page: index 0, fetch type After, up to queryFollowCount
            // users, keyed by the trimmed box text.
            request.setIndex(0L);
            request.setFetchType(FetchDataType.After);
            request.setPageSize(queryFollowCount);
            request.setKeyboard(edtAttendFragmentSearch.getText().toString().trim());
            try {
                QueryUserResponse response = httpEngine.syncRequest(request, QueryUserResponse.class);
                if (response != null && "200".equals(response.getCode())) {
                    // The old results are replaced only after a "200" response. A failed or non-200
                    // request leaves the previous search results in place. The new list is filled
                    // here and handed over whole, so the list the adapter shows never changes
                    // under it on this thread.
                    List<FollowEO> found = new ArrayList<>();
                    Page<FollowDTO> page = response.getPage();
                    List<FollowDTO> followDTOs = page.getData();
                    for (int i = 0; i < followDTOs.size(); i++) {
                        FollowEO itemFollowEO = TransUtils.Transform(followDTOs.get(i), FollowEO.class);
                        // Each avatar URL gets ConfigureContants.FILE_PREFIX put in front of the
                        // server value; an avatar "a.jpg" becomes FILE_PREFIX followed by "a.jpg".
                        itemFollowEO.setAvatarURL(ConfigureContants.FILE_PREFIX + itemFollowEO.getAvatarURL());
                        found.add(itemFollowEO);
                    }
                    mFollowEOsBySearch = found;

                }
            } catch (HttpEngineException ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismisses only this task's own dialog.
            mProgressDialog.dismiss();

            LogUtils.getInstance().outPut("AttendBaseFragment", "---------开始更新搜索列表框---------");
            // These steps run even when the request failed, so the own list is hidden and the
            // search list shows whatever results it last held.
            list_attentFragment_user.setVisibility(View.GONE);
            listActivityFragmentAttendSearch.setVisibility(View.VISIBLE);
            // The adapter gets the list as it stands after this task, which is either this
            // search's results or the earlier ones.
            searchAllAttendAdapter.setData(mFollowEOsBySearch);
            onLoad(listActivityFragmentAttendSearch);

            super.onPostExecute(result);
        }
    }
}
