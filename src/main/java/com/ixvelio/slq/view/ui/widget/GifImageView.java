/*
 * ImageView that shows the gif_anim drawable resource, set as soon as it is built.
 */
package com.ixvelio.slq.view.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvelio.gm_slq_android.R;

/**
 * @desc 处理gif图形
 */

public class GifImageView extends ImageView {

    AnimationDrawable animationDrawable;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the layout constructor exists, so the view is created from XML.
        setImageResource(R.drawable.gif_anim);
    }


}
