/*
 * Subclass of PlacementFragment that binds its views and routes its methods onto the right
 * threads. View creation follows the same notifier sequence as the other fragments: onViewCreated
 * fires the notifier, and onViewChanged looks up the recycler view, buffer layout, no-data text
 * and search field before calling setUpViews. loadData runs the parent's request as a background
 * task under the id PlacementFragment_loadData, which PlacementFragment.onDestroy cancels.
 * loadError, refreshView and parseMessages are handed to the UI thread, and FragmentBuilder_
 * returns instances of this class with the builder's arguments.
 */
package cn.brilelix.demolition.ui.fragment.placement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlacementFragment_ extends PlacementFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier around init_ makes the registration land on it, and
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_==null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view and bound fields after the parent's teardown lets the old hierarchy be
        // collected.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        edit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the parent's onViewCreated, when contentView_ already holds the
        // inflated view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        edit = ((EditText) hasViews.internalFindViewById(R.id.edit));
        // edit must be bound before setUpViews, which calls methods on it without a null check.
        setUpViews();
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The parent's loadError reaches the UI thread through two posted tasks and runs
                // once both have been dequeued.
                UiThreadExecutor.runTask("", new Runnable() {

                    @Override
                    public void run() {
                        PlacementFragment_.super.loadError();
                    }
                }
                , 0L);
            }
        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        // refreshView is handed to the UI thread because it updates the recycler view and its
        // state.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PlacementFragment_.super.refreshView();
            }
        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Routes background results onto the UI thread, where the parent's parsing updates
                // mList and the views.
                PlacementFragment_.super.parseMessages(servData);
            }
        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // This id matches the one cancelled in PlacementFragment.onDestroy, so leaving the screen
        // stops the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PlacementFragment_loadData", 0L, "") {

            @Override
            public void execute() {
                try {
                    PlacementFragment_.super.loadData();
                }
 catch (Throwable e) {
                    // Failures in the parent's request go to the default uncaught handler instead
                    // of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, PlacementFragment> {


        @Override
        public PlacementFragment build() {
            // Returning this subclass keeps the view binding and thread routing; args from the
            // builder become the fragment's arguments.
            PlacementFragment_ fragment_ = new PlacementFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
