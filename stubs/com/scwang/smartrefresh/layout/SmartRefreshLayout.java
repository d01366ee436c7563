// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): androidx SwipeRefreshLayout for
// pull-down refresh, plus load-more with a footer when the content is dragged up at its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private TextView footer;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, refreshing, loading, noMoreData;
    private final Runnable endRefresh = () -> {
        refreshing = false;
        setRefreshing(false);
    };
    private final Runnable endLoadMore = () -> {
        loading = false;
        footer.setVisibility(GONE);
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setBackgroundColor(0xEEF2F2F2);
        footer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(footer, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        footer.layout(0, getHeight() - footer.getMeasuredHeight(), getWidth(), getHeight());
    }

    /** Pull-down starts only when refresh is on and has a listener. */
    @Override
    public boolean canChildScrollUp() {
        return !enableRefresh || refreshListener == null || super.canChildScrollUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        startRefresh();
        return handled;
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        startRefresh();
    }

    /** Fires onRefresh once a pull is released past the threshold, not after the spinner's animation. */
    private void startRefresh() {
        if (isRefreshing() && !refreshing) {
            refreshing = true;
            removeCallbacks(endRefresh);
            noMoreData = false;
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Load-more is driven only by nested scrolling, so it fires only for content such as
     * RecyclerView; the library also detects the end of a ListView or ScrollView.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed + dyUnconsumed <= 0 || target.canScrollVertically(1) || !enableLoadMore
                || loadMoreListener == null || loading || isRefreshing()) {
            return;
        }
        removeCallbacks(endLoadMore);
        footer.setVisibility(VISIBLE);
        if (noMoreData) {
            footer.setText("没有更多数据了");
            // This footer hides after a second, whereas the library keeps its no-more-data footer
            // shown at the list's end.
            postDelayed(endLoadMore, 1000);
        } else {
            footer.setText("正在加载…");
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /**
     * Sets only the spinner colours; the library uses these as the header and footer theme
     * colours.
     */
    public void setPrimaryColors(int... colors) {
        setColorSchemeColors(colors);
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    /**
     * success is ignored, so a failed refresh ends like a successful one, without the library's
     * failure state.
     */
    public void finishRefresh(boolean success) {
        finishRefresh(0);
    }

    public void finishRefresh(int delayed, boolean success) {
        finishRefresh(delayed);
    }

    /** The earliest finish ends the refresh; later ones find nothing to end. */
    public void finishRefresh(int delayed) {
        postDelayed(endRefresh, delayed);
    }

    public void finishLoadMore() {
        finishLoadMore(0);
    }

    public void finishLoadMore(int delayed) {
        noMoreData = false;
        postDelayed(endLoadMore, delayed);
    }

    /** Load-more stays off until the next refresh or finishLoadMore. */
    public void finishLoadMoreWithNoMoreData() {
        removeCallbacks(endLoadMore);
        endLoadMore.run();
        noMoreData = true;
    }
}
