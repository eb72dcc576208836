/*
 * Plain Dialog subclass whose constructor only forwards the context.
 */
package com.ixvelio.slq.view.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * @desc 底部弹出对话框
 */

public class BottomPopDialog extends Dialog {

    public BottomPopDialog(Context context) {
        super(context);
    }

}
