/*
 * Shows the dating form's title and amount label and takes no input: the label gets a pink "想要"
 * span built with Html.fromHtml, and the title switches to edit wording when AuthCore already
 * holds a dating. mHandler is set up like the publishing screen's, opening DialogActivity with the
 * dating's service and dating IDs and the user's uid, then finishing.
 */
package com.ixvelio.slq.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.view.ui.base.BaseActivity;

public class PublishDatingEditionActivity extends BaseActivity {

    private TextView txtActivityPublishDatingTitle;//标题
    private TextView txtActivityPublishDatingMongeyGiveOrGet;//金额
    private EditText edtActivityPublish;//预算金额

    private Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dating_edition);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        txtActivityPublishDatingTitle = (TextView) findViewById(R.id.txt_activity_publish_dating_title);
        edtActivityPublish = (EditText) findViewById(R.id.edt_activity_publish_dating_money);
        txtActivityPublishDatingMongeyGiveOrGet = (TextView) findViewById(R.id.txt_activity_publish_dating_mongey_give_or_get);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The pink color is read from resources as an int and joined into the font tag's color
        // attribute.
        txtActivityPublishDatingMongeyGiveOrGet.setText(Html.fromHtml("我<font color='" + getResources().getColor(R.color.Gmslq_backColor_pink) + "'>想要</font>礼金"));
        // Created in onCreate, so it binds to the UI thread's looper; msg.obj must be a DatingDTO,
        // or the cast fails.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DatingDTO datingDTO = (DatingDTO) msg.obj;
                Intent intent = new Intent(getBaseContext(), DialogActivity.class);
                intent.putExtra("DialogActivity_Service_ID", datingDTO.getServiceId());
                intent.putExtra("DialogActivity_Dating_ID", datingDTO.getDatingId());

                intent.putExtra("DialogActivity_Ref_UID", AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid());
                startActivity(intent);
                PublishDatingEditionActivity.this.finish();
            }
        };
        // Unlike the publishing screen, an existing dating only changes the title and is logged;
        // its type and amount are not loaded into the form.
        DatingDTO hasCreateDatingDTO = AuthCore.instance().getAuthInfo().getDatingDTO();
        if (hasCreateDatingDTO != null) {
            txtActivityPublishDatingTitle.setText("修改约会");
            LogUtils.getInstance().outPut("==已发布约会==", new Gson().toJson(hasCreateDatingDTO));
        }
    }

    @Override
    public void onClickEffective(View v) {

    }

}
