/*
 * Base for list screens built on XRecyclerView, with paging tracked by a PageManager. Subclasses
 * supply the adapter through setBaAdapter and fetch data in loadData. Pull-to-refresh and reload
 * reset the page index to 0, load-more advances it until it equals the page count, and onResume
 * shows the loading view and loads again. After data arrives, subclasses call refreshView, which
 * ends the refresh or load-more animation depending on the page index and toggles the empty
 * message, while loadError shows the error text instead.
 */
package cn.brilelix.demolition.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.net.PageManager;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.view.MyLoadingMoreFooter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BaseRecycleFragment extends BaseFragment implements BaseAdapter.AdapterItemClickListen,
        XRecyclerView.LoadingListener {

    protected BaseAdapter mBaseAdapter;

    protected PageManager mPageManager;

    @ViewById
    protected XRecyclerView xrecycleview;
    @ViewById
    protected TextView noData;
    @ViewById
    protected LinearLayout buffer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // init runs after super.onCreate, so mPageManager exists before onResume first calls
        // loadData.
        super.onCreate(savedInstanceState);
        init();
    }

    @AfterViews
    protected void setUpViews() {
        setAdapter();
    }

    /**
     * 设置adapter
     */
    protected void setAdapter() {
        mBaseAdapter = setBaAdapter();
        // The loading listener is set even when setBaAdapter returns null, so refresh and
        // load-more still reach loadData.
        xrecycleview.setLoadingListener(this);

        if (mBaseAdapter != null) {
            mBaseAdapter.setAdapterItemClickListen(this);

            xrecycleview.setAdapter(mBaseAdapter);
        }


    }

    private void init() {
        mPageManager = new PageManager(0);
    }

    protected abstract BaseAdapter setBaAdapter();

    @Override
    public void onAdapterItemClickListen(Object object) {
        //adapter点击事件
    }

    @Override
    public void onResume() {
        super.onResume();
        showView(buffer, View.VISIBLE);

        loadData();
    }

    protected abstract void loadData();

    @Override
    public void onRefresh() {
        // The list is reset before the page index returns to 0, so the next refreshView treats the
        // result as a refresh.
        xrecycleview.reset();

        mPageManager.setPageIndex(0);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // With a page count of 3 and an index of 0, three load-more calls raise the index to 1, 2
        // and 3, each calling loadData. The fourth call finds 3 == 3 and only marks the list as
        // having no more.
        if (mPageManager.getPageIndex() == mPageManager.getPageCount()) {// 当前页数==总页数
            xrecycleview.setIsnomore(true);// 没有更多
            return;
        }
        mPageManager.setPageIndex(mPageManager.getPageIndex() + 1);// 加载更多
        loadData();
    }

    /**
     * 设置上拉加载底部view
     */
    protected void setNoMoreFooter() {
        // The footer needs a Context, so it is skipped when the fragment has no activity.
        if (getActivity() != null) {
            MyLoadingMoreFooter footer = new MyLoadingMoreFooter(getActivity());
            xrecycleview.addFootView(footer);
        }
    }

    /**
     * 关闭下拉刷新
     */
    protected void setNoRefresh() {
        xrecycleview.setPullRefreshEnabled(false);
    }


    @UiThread
    @Override
    protected void loadError() {
        // Shows the error text in noData and hides the loading view, unless the fragment is
        // already destroyed.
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
            // A page index of 0 means the data came from a refresh or reload, so the pull-down
            // indicator is completed; any other index finishes a load-more.
            if (mPageManager.getPageIndex() == 0) {
                if (xrecycleview != null)
                    xrecycleview.refreshComplete();
            } else {
                if (xrecycleview != null)
                    xrecycleview.loadMoreComplete();
            }
            // The empty message appears only when the adapter holds no items after the update.
            showView(noData, mBaseAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected void reload() {
        mPageManager.setPageIndex(0);
        loadData();
    }

    @Override
    public void onDestroy() {
        // The adapter is dropped before super.onDestroy, so a later refreshView call skips the
        // list update entirely.
        mBaseAdapter = null;
        super.onDestroy();
    }
}
