/*
 * ViewPager that sets its height to that of its tallest child instead of filling the space it is
 * given.
 */
package com.ixvelio.slq.view.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewPager extends ViewPager {


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最高子视图的高度作为自身高度
        int height = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child != null) {
                // Each child is measured with unbounded height to get its natural size. Children
                // 120 px and 300 px tall give 300; with no children the height is 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (height < child.getMeasuredHeight()) {
                    height = child.getMeasuredHeight();
                }
            }
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }



}
