/*
 * Shows the more-settings dialog layout; clicks have no effect because onClickEffective is empty.
 */
package com.ixvelio.slq.view.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.view.ui.base.BaseActivity;

public class SettingDialogBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_setting_more);
	}
	
	@Override
	public void onClickEffective(View v) {
	}

}
