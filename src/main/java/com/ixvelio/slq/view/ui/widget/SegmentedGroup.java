/*
 * A RadioGroup that adds only the XML constructor, so selection among its RadioButton children
 * works exactly as in RadioGroup.
 */
package com.ixvelio.slq.view.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 分段选择控件，子控件为RadioButton
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
