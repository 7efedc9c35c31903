/*
 * Extends FileInfoFragment to wire up its arguments, layout and threads. onCreate copies the ID
 * and name ints from the arguments into the parent's fields. onViewCreated binds recyclerview and
 * topLine and then calls setViews. loadData runs on a background thread, while loadError and
 * parseMessages are posted to the UI thread, so results from the background are applied to views
 * on the UI thread. Instances come from builder(), which writes the same bundle keys that are read
 * back here.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.demolition.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileInfoFragment_ extends FileInfoFragment implements HasViews, OnViewChangedListener {

    public static final String ID_ARG = "ID";
    public static final String NAME_ARG = "name";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that init_ registers this instance on its own
        // notifier. The previous notifier is restored afterwards, so a fragment created while this
        // one is being created keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made outside the
        // view's lifetime finds nothing.
        return ((contentView_ == null) ? null
                : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Reached only when the parent returns no view. attachToRoot is false because the
            // fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.recycleview_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and the bound widgets lets the old hierarchy be collected, and
        // onViewChanged binds fresh ones if the view is created again.
        contentView_ = null;
        recyclerview = null;
        topLine = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FileInfoFragment_.FragmentBuilder_ builder() {
        return new FileInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from notifyViewChanged after onViewCreated, so setViews sees both widgets already
        // bound; either one is null if the layout lacks that id.
        recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        topLine = hasViews.internalFindViewById(R.id.topLine);
        setViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // A field is overwritten only when its key is present, so a missing key leaves the
            // field at its current value.
            if (args.containsKey(ID_ARG)) {
                ID = args.getInt(ID_ARG);
            }
            if (args.containsKey(NAME_ARG)) {
                name = args.getInt(NAME_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FileInfoFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FileInfoFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("FileInfoFragment_loadData", 0, "") {

            @Override
            public void execute() {
                try {
                    FileInfoFragment_.super.loadData();
                } catch (final Throwable e) {
                    // A failure on the worker thread goes to the default uncaught-exception
                    // handler instead of ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FileInfoFragment> {


        @Override
        public FileInfoFragment build() {
            FileInfoFragment_ fragment_ = new FileInfoFragment_();
            // Example: builder().ID(5).name(2).build() stores ID 5 and name 2, and
            // injectFragmentArguments_ copies them into the fields during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ ID(int ID) {
            args.putInt(ID_ARG, ID);
            return this;
        }

        public FragmentBuilder_ name(int name) {
            args.putInt(NAME_ARG, name);
            return this;
        }
    }

}
