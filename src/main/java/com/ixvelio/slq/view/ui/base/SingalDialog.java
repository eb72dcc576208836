package com.ixvelio.slq.view.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.view.ui.GmSlqApplication;

public class SingalDialog extends AlertDialog {
	private static SingalDialog instance;

	private AlertDialog dialog;

	private SingalDialog(Context context) {
		super(context);

		dialog = new Builder(context).setTitle("您见被踢")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 清除用户登录信息
						AuthCore.instance().logined(null);
						GmSlqApplication.getContext().restartApplication();
					}
				}).create();
	}

	public static SingalDialog getInstance(Context context) {
		if (instance == null) {
			synchronized (SingalDialog.class) {
				instance = new SingalDialog(context);
			}
		}

		return instance;
	}

	@Override
	public void show() {
		dialog.show();
	}
}
