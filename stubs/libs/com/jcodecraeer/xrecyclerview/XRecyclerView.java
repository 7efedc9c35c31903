// Stand-in for XRecyclerView's com.jcodecraeer.xrecyclerview.XRecyclerView (library not served here).
// A RecyclerView with pull-to-refresh and load-more: setAdapter wraps the app's adapter so that a
// footer row (a LoadingMoreFooter, or the view given to addFootView) is the last row and, while a
// refresh runs, a "正在刷新..." header row is the first. When a scroll ends with the last item
// visible it calls LoadingListener.onLoadMore (not while loading, refreshing or after
// setIsnomore(true)). refresh() is the pull-down gesture; loadMore() is reaching the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {
    static final String TEXT_REFRESHING = "正在刷新...";

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private int footerState = LoadingMoreFooter.STATE_COMPLETE;

    private View footView;
    /** Changes with every addFootView so the new footer gets its own view holder. */
    private int footerGeneration;
    private WrapAdapter wrapAdapter;
    private boolean pendingEndCheck;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footView = new LoadingMoreFooter(context);
        if (getLayoutManager() == null) {
            // A list with no layout manager shows nothing; default to a vertical list.
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    // ---- API the app calls ----

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    /** Ends a load-more; with noMore true the footer says there is no more and loading stops. */
    public void setIsnomore(boolean noMore) {
        this.loadingMore = false;
        this.noMore = noMore;
        setFooterState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** Replaces the footer row's view. */
    public void addFootView(View view) {
        footView = view;
        footerGeneration++;
        applyFooterState();
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemChanged(wrapAdapter.footerPosition());
        }
    }

    /** Clears the "no more" and loading-more state, so loading more can happen again. */
    public void reset() {
        setIsnomore(false);
    }

    /** Ends a refresh: hides the refreshing header. */
    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemRemoved(0);
        }
    }

    /** Ends a load-more: hides the footer until the next one. */
    public void loadMoreComplete() {
        loadingMore = false;
        setFooterState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
            wrapAdapter = null;
        }
        if (adapter != null) {
            wrapAdapter = new WrapAdapter(adapter);
        }
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup appLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter == null) {
                        return appLookup.getSpanSize(position);
                    }
                    if (wrapAdapter.isSpecialRow(position)) {
                        return grid.getSpanCount();
                    }
                    return appLookup.getSpanSize(wrapAdapter.toAppPosition(position));
                }
            });
        }
    }

    // ---- user gestures, public so tests and runs can drive them ----

    /**
     * The pull-down gesture: shows the refreshing header at the top and calls onRefresh. Does
     * nothing when pull refresh is disabled, no listener is set, or a refresh is already running.
     */
    public void refresh() {
        if (!pullRefreshEnabled || loadingListener == null || refreshing) {
            return;
        }
        refreshing = true;
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(0);
        }
        scrollToPosition(0);
        loadingListener.onRefresh();
    }

    /**
     * What reaching the end of the list does: shows the loading footer and calls onLoadMore. Does
     * nothing when no listener is set, a load-more or refresh is running, or setIsnomore(true)
     * was called.
     */
    public void loadMore() {
        if (loadingListener == null || loadingMore || refreshing || noMore) {
            return;
        }
        loadingMore = true;
        setFooterState(LoadingMoreFooter.STATE_LOADING);
        loadingListener.onLoadMore();
    }

    // ---- scroll detection ----

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkReachedEnd();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A programmatic scrollBy moves the list without drag or fling states.
        if ((dx != 0 || dy != 0) && getScrollState() == SCROLL_STATE_IDLE) {
            checkReachedEnd();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        pendingEndCheck = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingEndCheck) {
            // A jump with scrollToPosition is checked once the list has been laid out there.
            pendingEndCheck = false;
            checkReachedEnd();
        }
    }

    private void checkReachedEnd() {
        if (wrapAdapter == null || getChildCount() == 0) {
            return;
        }
        int appCount = wrapAdapter.appItemCount();
        if (appCount == 0) {
            return;
        }
        int lastAppRow = wrapAdapter.footerPosition() - 1;
        if (lastVisiblePosition() >= lastAppRow) {
            loadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager layout = getLayoutManager();
        if (layout instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layout).findLastVisibleItemPosition();
        }
        int max = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            max = Math.max(max, getChildAdapterPosition(getChildAt(i)));
        }
        return max;
    }

    // ---- footer and header ----

    private void setFooterState(int state) {
        footerState = state;
        applyFooterState();
        if (state != LoadingMoreFooter.STATE_COMPLETE) {
            revealFooterAtEnd();
        }
    }

    /**
     * A hidden footer takes no height, so when it is shown while the list sits at its end it lies
     * just below the bottom edge: scroll so that it shows, as the list's last row.
     */
    private void revealFooterAtEnd() {
        if (wrapAdapter == null || getChildCount() == 0) {
            return;
        }
        int footer = wrapAdapter.footerPosition();
        if (lastVisiblePosition() != footer - 1) {
            return;
        }
        LayoutManager layout = getLayoutManager();
        if (layout instanceof LinearLayoutManager) {
            // Anchoring the footer at the top lets the layout close the gap below it, which puts
            // it at the bottom with the rows before it above.
            ((LinearLayoutManager) layout).scrollToPositionWithOffset(footer, 0);
        } else {
            super.scrollToPosition(footer);
        }
    }

    private void applyFooterState() {
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(footerState);
        } else {
            footView.setVisibility(footerState == LoadingMoreFooter.STATE_COMPLETE ? View.GONE : View.VISIBLE);
        }
    }

    private static View createRefreshHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        header.setPadding(padding, padding, padding, padding);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setIndeterminate(true);
        header.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText(TEXT_REFRESHING);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        header.addView(text, textParams);
        return header;
    }

    private static final class SpecialHolder extends ViewHolder {
        SpecialHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the refreshing header (only while refreshing) before and the footer after the app's
     * rows, translating positions and forwarding the app adapter's notifyDataSetChanged.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class WrapAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER = -40001;
        /** Footer view types count down from here, one per footer view. */
        private static final int TYPE_FOOTER_BASE = -40002;

        private final Adapter app;
        private final AdapterDataObserver forwarder = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter app) {
            this.app = app;
            app.registerAdapterDataObserver(forwarder);
        }

        void release() {
            app.unregisterAdapterDataObserver(forwarder);
        }

        int offset() {
            // The header row exists only while refreshing, so app positions shift by one only
            // then. XRecyclerView keeps its refresh header as row 0.
            return refreshing ? 1 : 0;
        }

        int appItemCount() {
            return app.getItemCount();
        }

        int footerPosition() {
            return offset() + app.getItemCount();
        }

        boolean isSpecialRow(int position) {
            return (refreshing && position == 0) || position == footerPosition();
        }

        int toAppPosition(int position) {
            return position - offset();
        }

        private int footerType() {
            return TYPE_FOOTER_BASE - footerGeneration;
        }

        @Override
        public int getItemCount() {
            return footerPosition() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (refreshing && position == 0) {
                return TYPE_HEADER;
            }
            if (position == footerPosition()) {
                return footerType();
            }
            return app.getItemViewType(toAppPosition(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new SpecialHolder(prepareSpecialView(createRefreshHeader(parent.getContext())));
            }
            if (viewType == footerType()) {
                // The footer sits in a wrap-content frame so that, hidden (GONE), the row takes
                // no height.
                if (footView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footView.getParent()).removeView(footView);
                }
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.addView(footView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SpecialHolder(prepareSpecialView(frame));
            }
            return app.onCreateViewHolder(parent, viewType);
        }

        private View prepareSpecialView(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof SpecialHolder) {
                if (position == footerPosition()) {
                    applyFooterState();
                }
                return;
            }
            app.onBindViewHolder(holder, toAppPosition(position));
        }
    }
}
