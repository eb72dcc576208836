/*
 * Shows the installed version name and a button that forces an app update. init reads the version
 * and the update check; the button is visible only when an update is needed. onClickEffective
 * either closes the screen or starts the forced update.
 */
package com.ixvelio.slq.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.MobclickAgentUtils;
import com.ixvelio.slq.common.utils.PreferenceUtils;
import com.ixvelio.slq.view.ui.base.BaseActivity;

public class UpdateVersionBaseActivity extends BaseActivity {

    private ImageView imgActivityUpdateVersionBack;
    private TextView txtActivityUpdateVersioncurrent;
    private Button btnActivityUpdateVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_version);
        init();
    }

    /**
     * Any exception while reading version data blanks the version label and skips the rest of the
     * block.
     */
    private void init() {
        imgActivityUpdateVersionBack = (ImageView) findViewById(R.id.img_activity_update_version_back);
        imgActivityUpdateVersionBack.setOnClickListener(this);
        txtActivityUpdateVersioncurrent = (TextView) findViewById(R.id.txt_activity_update_version_current);
        btnActivityUpdateVersion = (Button) findViewById(R.id.btn_activity_update_version);
        btnActivityUpdateVersion.setOnClickListener(this);
        try {
            String currentVersion = PreferenceUtils.getVersionName();
            txtActivityUpdateVersioncurrent.setText("版本号" + currentVersion);
            // The update button is visible only when the update check reports a newer version.
            if (MobclickAgentUtils.isNeedUpdateversion(getBaseContext())) {
                btnActivityUpdateVersion.setVisibility(View.VISIBLE);
            } else {
                btnActivityUpdateVersion.setVisibility(View.GONE);
            }
            // The button label is set whether or not the button is visible.
            btnActivityUpdateVersion.setText("更新至" + MobclickAgentUtils.getUmengVersion(getBaseContext()));
        } catch (Exception e) {
            txtActivityUpdateVersioncurrent.setText("");
            e.printStackTrace();
        }

    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            case R.id.img_activity_update_version_back:
                finish();
                break;
            case R.id.btn_activity_update_version:
                // Starts the update agent's forced update with the base context.
                UmengUpdateAgent.forceUpdate(getBaseContext());
                break;
        }

    }
}
