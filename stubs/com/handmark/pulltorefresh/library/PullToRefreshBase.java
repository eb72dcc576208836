package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Android-PullToRefresh 库的 PullToRefreshBase 的替身：竖直 LinearLayout，内含可刷新的视图。
 * 内容在顶端时下拉超过 PULL_DISTANCE_DP 再松手，调用刷新监听器；到 onRefreshComplete() 之前不再触发。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Holds only two of the library's modes; the library also has PULL_FROM_END, BOTH and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;

    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private int mTouchSlop;

    /**
     * Unlike the library, this reads no ptr attributes from attrs, so the mode changes only
     * through setMode.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * 布局里写在本视图下的子视图放进可刷新的视图
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Only clears the flag; there is no loading header, so nothing animates back as in the
     * library.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mBeingDragged = false;
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && checkDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distance = event.getY() - mInitialY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(event)) {
                    // 内容随手指下移一半的距离
                    scrollTo(0, -(int) Math.max(distance, 0) / 2);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                scrollTo(0, 0);
                if (event.getAction() == MotionEvent.ACTION_UP
                        && distance >= PULL_DISTANCE_DP * getResources().getDisplayMetrics().density
                        && mOnRefreshListener != null) {
                    mRefreshing = true;
                    mOnRefreshListener.onRefresh(this);
                }
                return true;
        }
        return false;
    }

    private boolean checkDrag(MotionEvent event) {
        if (!mBeingDragged && isReadyForPull() && event.getY() - mInitialY > mTouchSlop) {
            mBeingDragged = true;
        }
        return mBeingDragged;
    }

    private boolean isReadyForPull() {
        return mMode == Mode.PULL_FROM_START && !mRefreshing && !mRefreshableView.canScrollVertically(-1);
    }
}
