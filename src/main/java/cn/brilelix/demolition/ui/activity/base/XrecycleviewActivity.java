/*
 * Paged list screen: a subclass supplies the adapter and a loadData that fetches the page held in
 * mPageManager, then calls refreshView. Pull-to-refresh resets to page 0, load-more steps the
 * index up, and refreshView ends whichever gesture matches the current index.
 */
package cn.brilelix.demolition.ui.activity.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.net.PageManager;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.view.MyLoadingMoreFooter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Paged list activity, the activity twin of BaseRecycleFragment: subclasses supply the adapter and
 * loadData. Page index 0 is the first page and drives refresh against load-more completion.
 */
@EActivity
public abstract class XrecycleviewActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen,
        XRecyclerView.LoadingListener {

    protected BaseAdapter mBaseAdapter;

    protected PageManager mPageManager = new PageManager(0);

    @ViewById
    protected XRecyclerView xrecycleview;
    @ViewById
    protected TextView noData;
    @ViewById
    protected LinearLayout buffer;

    /**
     * Set in onDestroy so that a late loadError leaves the destroyed screen's views alone.
     */
    private boolean isDestroy;

    @AfterViews
    protected void setUpViews() {
        setAdapter();
    }

    protected void setAdapter() {
        mBaseAdapter = setBaAdapter();
        // The loading listener is attached even when no adapter is returned, so pull and load-more
        // still reach loadData.
        xrecycleview.setLoadingListener(this);
        if (mBaseAdapter != null) {
            mBaseAdapter.setAdapterItemClickListen(this);
            xrecycleview.setAdapter(mBaseAdapter);
        }
    }

    protected abstract BaseAdapter setBaAdapter();

    protected abstract void loadData();

    @Override
    public void onAdapterItemClickListen(Object object) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows the loading view and loads again with whatever page index is current.
        showView(buffer, View.VISIBLE);
        loadData();
    }

    @Override
    public void onRefresh() {
        xrecycleview.reset();
        mPageManager.setPageIndex(0);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Stops at the last page: with a page count of 3, index 3 marks the list as having no
        // more, while index 2 moves to 3 and loads.
        if (mPageManager.getPageIndex() == mPageManager.getPageCount()) {
            xrecycleview.setIsnomore(true);
            return;
        }
        mPageManager.setPageIndex(mPageManager.getPageIndex() + 1);
        loadData();
    }

    protected void setNoMoreFooter() {
        xrecycleview.addFootView(new MyLoadingMoreFooter(this));
    }

    protected void setNoRefresh() {
        xrecycleview.setPullRefreshEnabled(false);
    }

    @UiThread
    @Override
    protected void loadError() {
        if (!isDestroy) {
            showView(noData, View.VISIBLE);
            showView(buffer, View.GONE);
            noData.setText(R.string.serverdata_error);
        }
    }

    @UiThread
    protected void refreshView() {
        showView(buffer, View.GONE);
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
            // Index 0 means the load came from a refresh or reload, so the pull header is closed;
            // any other index closes the load-more footer.
            if (mPageManager.getPageIndex() == 0)
                xrecycleview.refreshComplete();
            else
                xrecycleview.loadMoreComplete();
            // The empty text shows only when the adapter has no items after the update.
            showView(noData, mBaseAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected void reload() {
        mPageManager.setPageIndex(0);
        loadData();
    }

    private void showView(View view, int visibility) {
        // Null views are skipped, and the visibility is set only when it actually changes.
        if (view != null && view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        // Dropping the adapter makes a refreshView arriving after destroy skip all list work.
        mBaseAdapter = null;
        super.onDestroy();
    }
}
