/*
 * Subclass of HomeTest1 that binds the test layout's views, blankBg included, and runs loadData,
 * loadError and refreshView on their threads. onCreate registers this fragment on its own
 * view-changed notifier. onViewCreated fires it, and onViewChanged then looks up the views and
 * calls setUpViews before setViews. Instances come from FragmentBuilder_, which passes on the
 * builder's arguments.
 */
package cn.brilelix.demolition.ui.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class HomeTest1_
    extends HomeTest1
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, the shared notifier is this fragment's own, so the listener is
        // registered there. The previous notifier is restored after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view exists, that is, before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_test is inflated only when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_test, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        // blankBg is cleared too, since it is bound here along with the base views.
        blankBg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // blankBg is found by id, or left null if the layout lacks it, before setViews passes it
        // to showView.
        blankBg = ((FrameLayout) hasViews.internalFindViewById(R.id.blankBg));
        // Base list setup runs first, then this fragment's setViews.
        setUpViews();
        setViews();
    }

    protected void loadError() {
        // super.loadError runs on the UI thread after two nested posts with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        HomeTest1_.super.loadError();
                    }

                },0);
            }

        },0);
    }

    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeTest1_.super.refreshView();
            }

        },0);
    }

    protected void loadData() {
        // Task id "loadData", no delay. Throwables are passed to the default uncaught exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeTest1_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeTest1>
    {


        @Override
        public HomeTest1 build() {
            // Creates the subclass so that binding and thread routing apply, with the builder's
            // arguments.
            HomeTest1_ fragment_ = new HomeTest1_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
