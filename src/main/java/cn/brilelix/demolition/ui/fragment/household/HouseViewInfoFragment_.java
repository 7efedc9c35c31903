/*
 * Subclass that connects HouseViewInfoFragment to its views, arguments and threads. onCreate
 * injects the "ID" argument before the base onCreate runs. onViewCreated binds the list, buffer
 * and empty-state views, then calls setUpViews and setViews, and onDestroyView drops those
 * references. loadData, parseMessages, refreshView and loadError are overridden: the network call
 * runs as a background task tagged "HouseViewInfoFragment_loadData", while parsing and redrawing
 * are posted to the UI thread. FragmentBuilder_ creates instances with the ID stored in their
 * arguments.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class HouseViewInfoFragment_
    extends HouseViewInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by injectFragmentArguments_ and the builder's ID method, so both must use
     * the same text.
     */
    public final static String ID_ARG = "ID";
    private View contentView_;
    /**
     * Collects the view-binding listeners registered during onCreate and notifies them once the
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's own notifier current so that init_ registers this instance with
        // it. The previous notifier is restored afterwards so other objects are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the base class already sees the ID.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has run, and again after onDestroyView.
        return contentView_ == null?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class is used first. The layout is inflated only when the
        // base returns none.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_line_xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cached views lets the old view tree be released while the fragment lives
        // on. It also makes internalFindViewById return null.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, so the view fields are bound only after the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HouseViewInfoFragment_.FragmentBuilder_ builder() {
        return new HouseViewInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.noData));
        // setUpViews runs before setViews, so setViews can rely on the list already being
        // configured.
        setUpViews();
        setViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments, or without the key, ID keeps its current value.
        if (args != null) {
            if (args.containsKey(ID_ARG)) {
                ID = args.getInt(ID_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // Posts the base error handling to the UI thread, so loadData can call it from its
        // background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        HouseViewInfoFragment_.super.loadError();
                    }
                }
                    , 0L);
            }
        }
            , 0L);
    }

    @Override
    protected void refreshView() {
        // Lets parseMessages and the background load both request a redraw that runs on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HouseViewInfoFragment_.super.refreshView();
            }
        }
            , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Moves parsing onto the UI thread, because loadData calls this from its background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HouseViewInfoFragment_.super.parseMessages(servData);
            }
        }
            , 0L);
    }

    @Override
    protected void loadData() {
        // The task id lets onDestroy cancel this load. Any exception is passed to the thread's
        // default uncaught-exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseViewInfoFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    HouseViewInfoFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HouseViewInfoFragment_.FragmentBuilder_, HouseViewInfoFragment>
    {


        @Override
        public HouseViewInfoFragment build() {
            // Attaches the builder's argument bundle before returning the fragment, so onCreate
            // can read "ID" from it.
            HouseViewInfoFragment_ fragment_ = new HouseViewInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the ID under the key that injectFragmentArguments_ reads back, and returns the
         * builder for chaining.
         */
        public HouseViewInfoFragment_.FragmentBuilder_ ID(int ID) {
            args.putInt("ID", ID);
            return this;
        }
    }
}
