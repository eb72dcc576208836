/*
 * Lets the user pick a dating content tile and enter a gift amount, then publishes the dating to
 * the server. The tile cases in onClickEffective call setBackGround, which first resets every tile
 * through recoverSetting and then marks the chosen one, so selectedTypeCodes holds the choice read
 * at publish time. The publish case checks network, amount and selection, builds a DatingEO,
 * converts it to a DatingDTO and sends it on a new thread. On a "200" reply the thread stores the
 * returned dating in AuthCore and posts it to mHandler, which opens DialogActivity and closes this
 * screen. If AuthCore already holds a dating, initData preloads its type and amount.
 */
package com.ixvelio.slq.view.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.DatingDetailsop;
import com.ixvelio.slq.common.enums.DatingType;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.data.eo.DatingEO;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.request.PublishDatingRequest;
import com.ixvelio.slq.sdk.model.response.PublishDatingResponse;
import com.ixvelio.slq.view.ui.base.BaseActivity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * ---------------------------------------------------------------------------
 * 类名 ：PublishDatingActivity
 * 功能 ：发布约会
 * ---------------------------------------------------------------------------
 */
public class PublishDatingActivity extends BaseActivity {
    private TextView txtActivityPublishDatingTitle;//标题
    private TextView txtActivityPublishDatingMongeyGiveOrGet;//金额

    private EditText edtActivityPublish;//预算金额

    private ImageView imgActivityPublishDatingBack;//返回键

    private Button btnActivityPublishdating;//发布

    private RelativeLayout relActivityPublishDatingContentBeaty;//美容
    private RelativeLayout relActivityPublishDatingContentData;//随意
    private RelativeLayout relActivityPublishDatingContentDrink;//刺激
    private RelativeLayout relActivityPublishDatingContentEat;//美食
    private RelativeLayout relActivityPublishDatingContentKtv;//唱歌
    private RelativeLayout relActivityPublishDatingContentMovie;//电影
    private RelativeLayout relActivityPublishDatingContentShop;//购物
    private RelativeLayout relActivityPublishDatingContentTrip;//旅游
    private RelativeLayout relActivityPublishDatingContentSpot;//运动

    private Button btnActivityPublishDatingNewPublish;//确定发布

    /**
     * Created in initData on the thread running onCreate, so handleMessage runs there; the publish
     * thread uses it to hand its result back.
     */
    private Handler mHandler;

    /**
     * Holds DatingDetailsop codes of highlighted tiles; setBackGround clears it before adding, so
     * it holds at most one code, and an empty set blocks publishing.
     */
    private Set<Integer> selectedTypeCodes;

    /**
     * Trimmed text of the amount field, read on each publish click and only used within that
     * click.
     */
    private String moneyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dating);
        // initView must run first, because initData writes to the title, label and amount views it
        // binds.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        txtActivityPublishDatingTitle = (TextView) findViewById(R.id.txt_activity_publish_dating_title);
        edtActivityPublish = (EditText) findViewById(R.id.edt_activity_publish_dating_money);

        //返回键设置
        imgActivityPublishDatingBack = (ImageView) findViewById(R.id.img_activity_publish_dating_back);
        // Views registered here with this activity as listener are matched by their IDs in
        // onClickEffective's switch.
        imgActivityPublishDatingBack.setOnClickListener(this);
        //发布按钮设置
        btnActivityPublishdating = (Button) findViewById(R.id.btn_activity_publishdating_install);
        btnActivityPublishdating.setOnClickListener(this);

        //美容设置
        relActivityPublishDatingContentBeaty = (RelativeLayout) findViewById(R.id.rel_activity_publish_dating_content_beaty);
        relActivityPublishDatingContentBeaty.setOnClickListener(this);
        //随意设置
        relActivityPublishDatingContentData = (RelativeLayout) findViewById(R.id.rel_activity_publish_dating_content_data);
        relActivityPublishDatingContentData.setOnClickListener(this);
        //刺激设置
        relActivityPublishDatingContentDrink = (RelativeLayout) findViewById(R.id.rel_activity_publish_dating_content_drink);
        relActivityPublishDatingContentDrink.setOnClickListener(this);
        //美食设置
        relActivityPublishDatingContentEat = (RelativeLayout) findViewById(R.id.rel_activity_publish_dating_content_eat);
        relActivityPublishDatingContentEat.setOnClickListener(this);
        //电影设置
        relActivityPublishDatingContentMovie = (RelativeLayout) findViewById(R.id.rel_activity_publish_dating_content_movie);
        relActivityPublishDatingContentMovie.setOnClickListener(this);
        //运动设置
        relActivityPublishDatingContentSpot = (RelativeLayout) findViewById(R.id.rel_activity_publish_dating_content_spot);
        relActivityPublishDatingContentSpot.setOnClickListener(this);
        //旅游设置
        relActivityPublishDatingContentTrip = (RelativeLayout) findViewById(R.id.rel_activity_publish_dating_content_trip);
        relActivityPublishDatingContentTrip.setOnClickListener(this);
        //K歌设置
        relActivityPublishDatingContentKtv = (RelativeLayout) findViewById(R.id.rel_activity_publish_dating_content_ktv);
        relActivityPublishDatingContentKtv.setOnClickListener(this);

        //金额
        txtActivityPublishDatingMongeyGiveOrGet = (TextView) findViewById(R.id.txt_activity_publish_dating_mongey_give_or_get);

        //Button
        btnActivityPublishDatingNewPublish = (Button) findViewById(R.id.btn_activity_publish_dating_new_publish);
        btnActivityPublishDatingNewPublish.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    @SuppressLint("HandlerLeak")
    private void initData() {
        // Created before loadHasCreateDating below, which reaches the set through setBackGround
        // and recoverSetting.
        selectedTypeCodes = new HashSet<Integer>();
        txtActivityPublishDatingMongeyGiveOrGet.setText(Html.fromHtml("礼金"));

        // A Handler built without a Looper argument binds to the current thread's looper, here the
        // UI thread during onCreate, so startActivity and finish below run on it even though the
        // message comes from the publish thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is the DatingDTO from the server response; the extras carry its service
                // and dating IDs plus the current user's uid.
                DatingDTO datingDTO = (DatingDTO) msg.obj;
                Intent intent = new Intent(getBaseContext(), DialogActivity.class);
                intent.putExtra("DialogActivity_Service_ID", datingDTO.getServiceId());
                intent.putExtra("DialogActivity_Dating_ID", datingDTO.getDatingId());

                intent.putExtra("DialogActivity_Ref_UID", AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid());
                startActivity(intent);
                PublishDatingActivity.this.finish();
            }
        };

        // A dating already held in AuthCore puts the screen in edit mode: the title changes and
        // the saved type and amount are preloaded.
        DatingDTO hasCreateDatingDTO = AuthCore.instance().getAuthInfo().getDatingDTO();
        if (hasCreateDatingDTO != null) {
            txtActivityPublishDatingTitle.setText("修改约会");
            loadHasCreateDating(hasCreateDatingDTO);
            LogUtils.getInstance().outPut("==已发布约会==", new Gson().toJson(hasCreateDatingDTO));
        }
    }

    /**
     * 通过创建了的约会内容，加载设置
     *
     * @param datingDTO
     */
    private void loadHasCreateDating(DatingDTO datingDTO) {
        try {
            // The stored type is parsed as one integer and mapped to its tile; a multi-code value
            // such as "3,5" or an unknown code throws, and the catch then skips both the tile and
            // the amount, leaving the form empty.
            setBackGround(PublishDatingMap.getPublishDatingMap(Integer.valueOf(datingDTO.getDatingType())));
            edtActivityPublish.setText(String.valueOf(datingDTO.getDenomination()));
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void onClickEffective(View v) {
        // Each tile case passes its matching enum entry to setBackGround; only the publish button
        // case talks to the server.
        switch (v.getId()) {
            case R.id.img_activity_publish_dating_back: {
                finish();
            }
            break;
            case R.id.rel_activity_publish_dating_content_eat: {
                setBackGround(PublishDatingMap.Eat);
            }
            break;
            case R.id.rel_activity_publish_dating_content_movie: {
                setBackGround(PublishDatingMap.Movie);
            }
            break;
            case R.id.rel_activity_publish_dating_content_ktv: {
                setBackGround(PublishDatingMap.Sing);
            }
            break;
            case R.id.rel_activity_publish_dating_content_drink: {
                setBackGround(PublishDatingMap.Drink);
            }
            break;
            case R.id.rel_activity_publish_dating_content_spot: {
                setBackGround(PublishDatingMap.Sport);
            }
            break;
            case R.id.rel_activity_publish_dating_content_beaty: {
                setBackGround(PublishDatingMap.Beauty);
            }
            break;
            case R.id.rel_activity_publish_dating_content_trip: {
                setBackGround(PublishDatingMap.Trip);
            }
            break;
            case R.id.rel_activity_publish_dating_content_data: {
                setBackGround(PublishDatingMap.Data);
            }
            break;
            case R.id.btn_activity_publish_dating_new_publish: {
                LogUtils.getInstance().outPut("Publish", "开始发布约会");
                // Each failed check below breaks out of the switch so nothing is sent; the order
                // is network, amount present, amount parsable, amount at least 200, content
                // chosen.
                if (!NetUtils.isNetWorkEnableWithToast(getBaseContext())) {
                    break;
                }
                moneyStr = edtActivityPublish.getText().toString().trim();
                if (moneyStr.equals("")) {
                    ToastSingle.show("请输入约会礼金");
                    break;
                }
                final DatingEO datingEO = new DatingEO();
                // Creation time comes from the device clock, in epoch milliseconds.
                datingEO.setCreateTime(new Date().getTime());
                try {
                    // Long.valueOf accepts only an optional sign and digits: "300" parses, while
                    // "30.5" or "abc" throws and is caught below.
                    datingEO.setDenomination(Long.valueOf(moneyStr));
                } catch (NumberFormatException e) {
                    // Not a whole number, or too long for one.
                    ToastSingle.show("请输入约会礼金");
                    break;
                }

// Amounts under 200 are refused: "150" parses to 150 and stops here, "200" passes, and negative
// amounts stop here too.
if(datingEO.getDenomination()<200){
    ToastSingle.show("最低金额不能小于200");
    break;
}

                datingEO.setDemandUnit("金币");
                // Checked after the amount, so a missing or bad amount is reported before a
                // missing content choice.
                if (selectedTypeCodes.isEmpty()) {
                    ToastSingle.show("请选择约会内容");
                    break;
                }

                // Joins the codes with commas and drops the last one; the set is non-empty here,
                // so deleteCharAt stays in range, e.g. {4} builds "4," and yields "4".
                StringBuffer datingTypeStr = new StringBuffer();
                for (Integer it : selectedTypeCodes) {
                    datingTypeStr.append(it + "" + ",");
                }
                datingEO.setDatingType(datingTypeStr.deleteCharAt(datingTypeStr.length() - 1).toString());
                // Every dating sent from this screen gets the Accept publish type.
                datingEO.setPublishType(DatingType.Accept.getCode());
                LogUtils.getInstance().outPut("DatingType", "我想要");

                // Declared final so the Runnable below can capture it.
                final DatingDTO dating = TransUtils.Transform(datingEO, DatingDTO.class);

                // The request runs on a new thread because syncRequest blocks; the thread touches
                // no views and passes its result to mHandler instead.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpEngine<PublishDatingRequest, PublishDatingResponse> httpEngine
                                = new HttpEngine<PublishDatingRequest, PublishDatingResponse>();
                        PublishDatingRequest request = new PublishDatingRequest();
                        LogUtils.getInstance().outPut("待发布约会数据", new Gson().toJson(dating));
                        request.setDating(dating);
                        try {
                            PublishDatingResponse response = httpEngine.syncRequest(request,
                                    PublishDatingResponse.class);
                            // Only a non-null response whose code is the string "200" counts as
                            // success; any other code, or an HttpEngineException, sends no message
                            // and leaves the form open.
                            if (response != null && "200".equals(response.getCode())) {
                                LogUtils.getInstance().outPut("==PublishDating==", new Gson().toJson(response));
                                // The returned dating is saved into the auth info and passed to
                                // AuthCore.logined before the message is posted, so opening this
                                // screen again finds it and enters edit mode.
                                SLQAuthInfoImpl authInfoImpl = AuthCore.instance().getAuthInfo();
                                authInfoImpl.setDatingDTO(response.getDating());
                                AuthCore.instance().logined(authInfoImpl);
                                // obtainMessage takes a pooled Message already targeted at
                                // mHandler.
                                Message message = mHandler.obtainMessage();
                                message.obj = response.getDating();
                                mHandler.sendMessage(message);
                            }
                        } catch (HttpEngineException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            break;
        }
    }


    /**
     * Ties each DatingDetailsop to its tile's layout ID and its unselected and selected icons, so
     * a server code can be mapped back to a tile and every tile can be reset in one loop.
     */
    enum PublishDatingMap {

        Drink(DatingDetailsop.Drink, R.id.rel_activity_publish_dating_content_drink, R.drawable.add_drink_n, R.drawable.add_drink_p),
        Eat(DatingDetailsop.Eat, R.id.rel_activity_publish_dating_content_eat, R.drawable.add_eat_n, R.drawable.add_eat_p),
        Beauty(DatingDetailsop.Hairdressing, R.id.rel_activity_publish_dating_content_beaty, R.drawable.add_beauty_n, R.drawable.add_beauty_p),
        Data(DatingDetailsop.Nolimit, R.id.rel_activity_publish_dating_content_data, R.drawable.add_date_n, R.drawable.add_date_p),
        Movie(DatingDetailsop.Seemovie, R.id.rel_activity_publish_dating_content_movie, R.drawable.add_movie_n, R.drawable.add_movie_p),
        Sing(DatingDetailsop.Singing, R.id.rel_activity_publish_dating_content_ktv, R.drawable.add_k_n, R.drawable.add_k_p),
        Sport(DatingDetailsop.Sport, R.id.rel_activity_publish_dating_content_spot, R.drawable.add_sport_n, R.drawable.add_sport_p),
        Trip(DatingDetailsop.Travel, R.id.rel_activity_publish_dating_content_trip, R.drawable.add_trip_n, R.drawable.add_trip_p);


        private DatingDetailsop detailsop;
        private int relResId;

        private int checkResId;
        private int unCheckResId;


        /**
         * Takes the unselected drawable before the selected one, the reverse of the field order;
         * the entries pass each _n drawable before its _p drawable to match.
         */
        PublishDatingMap(DatingDetailsop datingDetailsEnum, int relResId, int unCheckResId, int checkResId) {
            this.detailsop = datingDetailsEnum;
            this.relResId = relResId;
            this.checkResId = checkResId;
            this.unCheckResId = unCheckResId;
        }

        public DatingDetailsop getDetailsop() {
            return detailsop;
        }

        public int getRelResId() {
            return relResId;
        }

        /**
         * Linear search over all entries by DatingDetailsop code; an unmatched code throws
         * IllegalArgumentException instead of returning null, which the catch in
         * loadHasCreateDating absorbs.
         */
        public static PublishDatingMap getPublishDatingMap(int detailsopCode) {
            for (PublishDatingMap pdMap : PublishDatingMap.values()) {
                if (pdMap.getDetailsop().getCode() == detailsopCode) {
                    return pdMap;
                }
            }
            throw new IllegalArgumentException("未能找到匹配的PublishDatingMap:" + detailsopCode);
        }
    }


    /**
     * Makes the given tile the only selection: it resets all tiles and clears the set, then
     * highlights this tile and records its code. The tile's first child must be a ViewGroup whose
     * ImageView children get the selected icon and whose TextView children get white text.
     */
    private void setBackGround(PublishDatingMap publishDatingMap) {
        recoverSetting();
        ViewGroup relLayout = (ViewGroup) findViewById(publishDatingMap.getRelResId());
        // findViewById gives null if the tile is not in this layout; then nothing is highlighted,
        // though the set has already been cleared.
        if (relLayout != null) {
            ViewGroup linLayout = (ViewGroup) relLayout.getChildAt(0);
            // recoverSetting has just emptied the set, so the tile is always added; clicking a
            // selected tile keeps it selected instead of toggling it off.
            boolean isExist = selectedTypeCodes.contains(publishDatingMap.getDetailsop().getCode());
            if (!isExist) {
                selectedTypeCodes.add(publishDatingMap.getDetailsop().getCode());
                relLayout.setBackgroundResource(R.drawable.publish_dating_check);
                for (int i = 0; i < linLayout.getChildCount(); i++) {
                    View v = linLayout.getChildAt(i);
                    if (v instanceof ImageView) {
                        ((ImageView) v).setImageResource(publishDatingMap.checkResId);
                    } else if (v instanceof TextView) {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.Gmslq_txtColor_white));
                    }
                }
            }
        }
        LogUtils.getInstance().outPut("Down  Info", new Gson().toJson(selectedTypeCodes));
    }


    /**
     * Clears selectedTypeCodes and returns all eight tiles to the unchecked background, unselected
     * icon and default text color, skipping any tile not found in the layout.
     */
    private void recoverSetting() {
        selectedTypeCodes.clear();
        for (PublishDatingMap pdMap : PublishDatingMap.values()) {
            int relResId = pdMap.getRelResId();
            ViewGroup relLayout = (ViewGroup) findViewById(relResId);
            if (relLayout != null) {
                ViewGroup linLayout = (ViewGroup) relLayout.getChildAt(0);
                relLayout.setBackgroundResource(R.drawable.publish_dating_uncheck);
                for (int i = 0; i < linLayout.getChildCount(); i++) {
                    View v = linLayout.getChildAt(i);
                    if (v instanceof ImageView) {
                        ((ImageView) v).setImageResource(pdMap.unCheckResId);
                    } else if (v instanceof TextView) {
                        ((TextView) v).setTextColor(getResources().getColor
                                (R.color.slq_publish_dating_content_txtColor_default));
                    }
                }
            }
        }
    }

}
