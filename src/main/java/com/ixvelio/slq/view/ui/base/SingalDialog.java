/*
 * Keeps one kick-out dialog per screen. getInstance reuses the cached instance while the same
 * Context is passed and builds a new one otherwise. Confirming the dialog clears the stored login
 * and restarts the application.
 */
package com.ixvelio.slq.view.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.view.ui.GmSlqApplication;

public class SingalDialog extends AlertDialog {
	private static SingalDialog instance;

	private AlertDialog dialog;

	/** The screen the dialog is bound to. */
	private Context owner;

	private SingalDialog(Context context) {
		super(context);
		owner = context;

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

	/**
	 * A screen other than the one the dialog was made for gets a new dialog bound to it, so no
	 * dialog of a finished screen is shown, and the earlier screen is no longer held.
	 */
	public static SingalDialog getInstance(Context context) {
		if (instance == null || instance.owner != context) {
			synchronized (SingalDialog.class) {
				instance = new SingalDialog(context);
			}
		}

		return instance;
	}

	@Override
	public void show() {
		// Shows the inner dialog built in the constructor, not this AlertDialog itself, so the
		// title and button set there are what the user sees.
		dialog.show();
	}
}
