/*
 * A CheckBox that adds no behaviour; it is built from XML attributes, and each click toggles its
 * checked state.
 */
package com.ixvelio.slq.view.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮，点击切换选中状态
 */
public class UISwitchButton extends CheckBox {

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
