package com.makeramen.rounded;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧包名 com.makeramen.rounded.RoundedImageView 的替身：交给 roundedimageview 库的 com.makeramen.RoundedImageView。
 */
public class RoundedImageView extends com.makeramen.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
