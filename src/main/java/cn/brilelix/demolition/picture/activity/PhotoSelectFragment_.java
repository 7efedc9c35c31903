/*
 * Subclass of PhotoSelectFragment that fills its fields from fragment arguments, binds its views
 * once the view exists, builds the options menu and moves load calls onto the right threads.
 * onCreate registers this as a listener on its own notifier, and onViewCreated fires that
 * notifier, which runs onViewChanged to bind views and call setUpViews. loadData runs the parent's
 * loadData on a background executor, while loadError and refreshView post the parent's versions to
 * the UI thread, so the parent can call them from that background load. onDestroyView drops every
 * view reference.
 */
package cn.brilelix.demolition.picture.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.picture.data.PicItem;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoSelectFragment_
        extends PhotoSelectFragment
        implements HasViews, OnViewChangedListener {


    public static final String NAME_ARG = "name";
    public static final String SINGLE_SELECT_ARG = "singleSelect";
    public static final String COUNT_ARG = "count";


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers the listener on it. The
        // previous notifier is restored afterwards, so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times give
        // null views.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the recycleview layout only when the parent's onCreateView returns
            // null.
            contentView_ = inflater.inflate(R.layout.recycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields after the view is destroyed keeps the fragment from holding a
        // dead view hierarchy while the fragment itself lives on.
        recycleview = null;
        buffer = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Without this the system does not call onCreateOptionsMenu, and the confirm item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        recycleview = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        // setUpViews runs only after all three views are bound.
        setUpViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.picture_menu, menu);
        // Stores the confirm item in the parent's field before the parent's onCreateOptionsMenu
        // runs, so that method can already use it.
        confirm = menu.findItem(R.id.confirm);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent gets the first chance to handle the click. Only unhandled clicks on the
        // confirm item fall through to confirm(), whose boolean becomes the result.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.confirm) {
            return confirm();
        }
        return false;
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // An absent bundle or key leaves the matching field as it was.
        if (args_ != null) {
            if (args_.containsKey(NAME_ARG)) {
                name = args_.getString(NAME_ARG);
            }
            if (args_.containsKey(SINGLE_SELECT_ARG)) {
                singleSelect = args_.getBoolean(SINGLE_SELECT_ARG);
            }
            if (args_.containsKey(COUNT_ARG)) {
                count = args_.getInt(COUNT_ARG);
            }
        }
    }

    protected void loadError() {
        // An empty id and a delay of 0 post the parent's loadError to the UI thread at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoSelectFragment_.super.loadError();
            }
        }, 0L);
    }

    protected void refreshView(final List<PicItem> items) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoSelectFragment_.super.refreshView(items);
            }
        }, 0L);
    }

    void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PhotoSelectFragment_loadData", 0L, "") {
            public void execute() {
                try {
                    PhotoSelectFragment_.super.loadData();
                } catch (Throwable e) {
                    // A failure in the background load goes to the default uncaught exception
                    // handler instead of ending silently in the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
