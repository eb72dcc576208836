/*
 * RelativeLayout that lets its second child be pulled with a rubber-band effect and springs it
 * back on release, firing a refresh callback after a long enough pull. The layout is the touch
 * listener for that child and for any ViewPager passed to setView, so a drag on either moves the
 * same panel. A move saves the panel's resting bounds once, then shifts the panel by a fifth of
 * the finger's travel. Release animates the panel back, clears the saved bounds and checks the
 * distance.
 */
package com.ixvelio.slq.view.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * @desc 下拉显示刷新
 */
public class PersonalRelativeLayout extends RelativeLayout implements
        View.OnTouchListener {
    private View mRelativeLayout;
    private ViewPager view;
    /**
     * 刷新监听器
     */
    private PullToRefreshListener mPullToRefreshListener;
    private float initTouchX;
    private float deltaX;
    private float deltaY;
    private float initTouchY;
    private float distance;
    private boolean isVisiable;

    public PersonalRelativeLayout(Context context) {
        super(context);
    }

    public PersonalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Index 1: the second child is the panel that gets dragged.
            mRelativeLayout = getChildAt(1);
            mRelativeLayout.setOnTouchListener(this);
        }
        super.onFinishInflate();
    }

    public void setView(ViewPager view) {
        this.view = view;
        // Touches on the pager drive the same drag as touches on the panel.
        view.setOnTouchListener(this);
    }

    /**
     * Sets the panel's Y directly; it has no effect until inflation has found the panel.
     */
    public void setTranslationDistance(float distance) {
            this.distance = distance;
        if (mRelativeLayout != null) {
            mRelativeLayout.setY(distance);
        }
    }

    public void setonPullToRefreshListener(
            PullToRefreshListener pullToRefreshListener) {
        mPullToRefreshListener = pullToRefreshListener;
    }

    private boolean istop = false;

    private boolean isNeedAnimation = false;

    public boolean onTouch(View v, MotionEvent ev) {
        boolean ret = false;
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // 纪录起始移动Y方向的值
                initTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation)
                    animation();
                // A later tap without a drag must not animate or refresh again.
                isNeedAnimation = false;
                isMoveing = false;
                break;
            case MotionEvent.ACTION_MOVE:

                // Raw screen coordinates, so the value does not depend on which view received the
                // event.
                deltaY = ev.getRawY() - initTouchY;
                isMoveing = true;
                if (isMoveing) {
                    // Bounds are saved only on the first move after they were cleared, so later
                    // moves are measured from the resting position instead of adding up.
                    if (normal.isEmpty()) {
                        // 保存正常的布局位置
                        normal.set(mRelativeLayout.getLeft(),
                                mRelativeLayout.getTop(),
                                mRelativeLayout.getRight(),
                                mRelativeLayout.getBottom());
                    }
                    // Example: a 300 px downward drag moves the panel 60 px; an upward drag gives
                    // a negative offset and lifts the panel.
                    float inner_move_H = deltaY / 5;
                    mRelativeLayout.layout(normal.left, (int) (normal.top
                            + inner_move_H), normal.right, (int) (normal.bottom + inner_move_H));
                    isNeedAnimation = true;
                } else {
                    isNeedAnimation = false;
                }

                break;

            default:
                break;
        }

        // Always false, so the touched view's own touch handling still runs.
        return ret;
    }

    private boolean isMoveing;
    private Rect normal = new Rect();

    public void animation() {
        // 开启动画
        TranslateAnimation inner_Anim = new TranslateAnimation(0, 0,
                mRelativeLayout.getTop(), normal.top);
        inner_Anim.setDuration(200);
        mRelativeLayout.startAnimation(inner_Anim);
        mRelativeLayout.layout(normal.left, normal.top, normal.right,
                normal.bottom);
        // Cleared so the next gesture saves fresh resting bounds.
        normal.setEmpty();
        // 触发刷新
        if (deltaY > 250 && mPullToRefreshListener != null) {
            mPullToRefreshListener.onRefresh();
        }
    };

    /**
     * @desc 回调接口
     */
    public interface PullToRefreshListener {
        /**
         * 刷新方法
         */
        public void onRefresh();


    }
}
