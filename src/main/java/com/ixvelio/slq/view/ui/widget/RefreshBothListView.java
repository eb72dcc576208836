/*
 * A ListView with a pull-down refresh header whose height follows the finger, and a footer that
 * loads more when tapped or when the list is dragged up at its end. onTouchEvent tracks the
 * finger, and startRefresh and startLoadMore set the busy flags and call the listener. The caller
 * must end each one with stopRefresh or stopLoadMore before another can start. The header stays at
 * height 0 until pulled, and the footer stays hidden until setPullLoadEnable(true).
 */
package com.ixvelio.slq.view.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;

/**
 * 支持下拉刷新和上拉加载更多的ListView。
 * 固定带一个头部(下拉刷新)和一个尾部(加载更多)，数据项的position从1开始
 */
public class RefreshBothListView extends ListView {

    /** 下拉时头部伸出距离与手指移动距离之比 */
    private final static float OFFSET_RATIO = 1.8f;
    /** 在底部上拉超过此距离时加载更多 */
    private final static int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener mListViewListener;

    private View mHeaderViewContent;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private View mHeaderProgressBar;
    /**
     * Full header height. Pulling past it arms the refresh, and startRefresh holds the header open
     * at this height.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;

    private View mFooterViewContent;
    private TextView mFooterHintView;
    private View mFooterProgressBar;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    /**
     * -1 means there is no previous finger position. It is reset whenever a gesture ends.
     */
    private float mLastY = -1;
    /**
     * Total upward drag at the list end during the current gesture, in raw Y pixels.
     */
    private float mPullUpDistance;

    public RefreshBothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View headerView = LayoutInflater.from(context).inflate(R.layout.refreshbothlistview_header, null);
        mHeaderViewContent = headerView.findViewById(R.id.xlistview_header_content);
        mHeaderHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        mHeaderProgressBar = headerView.findViewById(R.id.xlistview_header_progressbar);
        // 头部内容的完整高度取自布局，平时高度为0
        mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
        // Must come after reading the full height above, because it overwrites the same layout
        // params.
        setHeaderHeight(0);
        // Added with selectable false, so the header is not treated as a list item.
        addHeaderView(headerView, null, false);

        View footerView = LayoutInflater.from(context).inflate(R.layout.refreshbothlistview_footer, null);
        mFooterViewContent = footerView.findViewById(R.id.xlistview_footer_content);
        mFooterHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterViewContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterViewContent.setVisibility(View.GONE);
        addFooterView(footerView, null, false);
    }

    public void setXListViewListener(IXListViewListener listViewListener) {
        mListViewListener = listViewListener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Only collapses the header. A refresh already running keeps going until stopRefresh.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterViewContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** 结束刷新，收起头部 */
    public void stopRefresh() {
        // The flag is cleared before collapsing, so setHeaderHeight resets the hint to the pull
        // text.
        mPullRefreshing = false;
        mHeaderProgressBar.setVisibility(View.GONE);
        setHeaderHeight(0);
    }

    /** 结束加载更多 */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterHintView.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderViewContent.getLayoutParams();
        // Negative heights are clamped to 0, but the hint compares the requested height. The hint
        // changes only while no refresh is running.
        lp.height = Math.max(0, height);
        mHeaderViewContent.setLayoutParams(lp);
        if (!mPullRefreshing) {
            mHeaderHintView.setText(height > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void startRefresh() {
        // Set before resizing, so setHeaderHeight leaves the hint alone and the loading text set
        // below stays.
        mPullRefreshing = true;
        setHeaderHeight(mHeaderViewHeight);
        mHeaderHintView.setText("正在加载...");
        mHeaderProgressBar.setVisibility(View.VISIBLE);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Stops a second load while one is running, and ignores footer taps and pulls while
        // loading is disabled.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHintView.setText("正在加载...");
        mFooterProgressBar.setVisibility(View.VISIBLE);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If a gesture arrives without its ACTION_DOWN, the first event seen sets mLastY.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int headerHeight = mHeaderViewContent.getLayoutParams().height;
                // Example: with the list at the top, a 90 pixel drag down grows the header by 90 /
                // 1.8 = 50 pixels. Once the header shows, upward moves shrink it again even though
                // deltaY is negative.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // 在顶部下拉：头部随手指伸出
                    setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RATIO));
                    // Keeps the list pinned to the top while the header grows.
                    setSelection(0);
                } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // 在底部上拉
                    mPullUpDistance -= deltaY;
                }
                break;
            default:
                // Any other action, including UP and CANCEL, ends the gesture. The header then
                // opens into a refresh if pulled past its full height, or springs back to 0.
                mLastY = -1;
                if (!mPullRefreshing && mHeaderViewContent.getLayoutParams().height > 0) {
                    if (mHeaderViewContent.getLayoutParams().height > mHeaderViewHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Example: dragging up 80 pixels at the end passes the 50 pixel limit and starts a
                // load, while 30 pixels does nothing.
                if (mPullUpDistance > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                mPullUpDistance = 0;
                break;
        }
        // The event is always passed on, so the list still scrolls normally underneath the pull
        // logic.
        return super.onTouchEvent(ev);
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
