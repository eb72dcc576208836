/*
 * A row that inflates a content area and a holder area into itself and slides by scrolling its own
 * content. Dragging left reveals the holder, and on release the row snaps fully open or fully
 * shut. Every touch passes through dispatchTouchEvent before reaching the children, and each phase
 * is reported to the listener with one of the status constants.
 */
package com.ixvelio.slq.view.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvelio.gm_slq_android.R;

/**
 * 左滑显示删除区域的列表项：内容放在view_content中，左滑超过删除区域一半宽度时展开
 */
public class SlideView extends LinearLayout {

    /** 已收起 */
    public static final int SLIDE_STATUS_OFF = 0;
    /** 开始滑动 */
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    /** 已展开 */
    public static final int SLIDE_STATUS_ON = 2;

    private ViewGroup mViewContent;
    private View mHolder;
    private OnSlideListener mOnSlideListener;
    private int mLastX;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.activity_listview_delete_slide_view_merge, this);
        mViewContent = (ViewGroup) findViewById(R.id.view_content);
        mHolder = findViewById(R.id.holder);
    }

    /**
     * Content views are added into view_content, so they scroll together with the holder.
     */
    public void setContentView(View view) {
        mViewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /** 收起删除区域 */
    public void shrink() {
        // Scrolls back to 0 to hide the holder. Unlike a release, this does not notify the
        // listener.
        scrollTo(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                // START_SCROLL is sent on every touch down, even for a plain tap.
                notifySlide(SLIDE_STATUS_START_SCROLL);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left lowers x, so scrollX grows. The value is clamped between 0
                // and the holder width, so the row never slides right or past the holder.
                int scrollX = getScrollX() + mLastX - x;
                scrollTo(Math.max(0, Math.min(scrollX, mHolder.getWidth())), 0);
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with a 200 pixel holder, releasing at scroll 120 snaps open to 200 and
                // reports ON. Releasing at 100 or less snaps shut and reports OFF.
                if (getScrollX() > mHolder.getWidth() / 2) {
                    scrollTo(mHolder.getWidth(), 0);
                    notifySlide(SLIDE_STATUS_ON);
                } else {
                    shrink();
                    notifySlide(SLIDE_STATUS_OFF);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void notifySlide(int status) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }

    public interface OnSlideListener {
        /**
         * @param status SLIDE_STATUS_OFF / SLIDE_STATUS_START_SCROLL / SLIDE_STATUS_ON(2:已展开)
         */
        void onSlide(View view, int status);
    }
}
