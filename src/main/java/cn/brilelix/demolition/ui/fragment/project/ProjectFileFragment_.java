/*
 * Subclass that the file category fragment is actually created as. It binds recyclerview and
 * topLine, then runs setViews, and reads the classID and projectID arguments before the parent's
 * onCreate. loadData runs as a BackgroundExecutor task whose id matches the one the parent cancels
 * in onDestroy. parseMessages and loadError are posted to the main thread. FragmentBuilder_
 * creates instances with either argument set.
 */
package cn.brilelix.demolition.ui.fragment.project;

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

public final class ProjectFileFragment_ extends ProjectFileFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView. View lookups return null after onDestroyView clears it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument keys shared by the builder and injectFragmentArguments_.
     */
    public static final String CLASS_ID_ARG = "classID";
    public static final String PROJECT_ID_ARG = "projectID";

    public ProjectFileFragment_() {
    }

    /**
     * Installs this fragment's notifier while init_ registers the listener and injects arguments,
     * then restores the previous notifier. classID and projectID are therefore set before the
     * parent's onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    /**
     * Falls back to inflating the recycler layout when the parent returns no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.recycleview_layout, container, false);
        }
        return contentView_;
    }

    /**
     * Drops the bound views once the view is destroyed, so they are not held beyond the view's
     * lifetime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * setViews is called right after binding, so the adapter and layout manager are installed on
     * views that are already present.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerview = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerview);
        topLine = hasViews.internalFindViewById(R.id.topLine);
        setViews();
    }

    /**
     * Each key is read only if present. A missing classID stays 0, which loadData replaces with
     * 23.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(CLASS_ID_ARG)) {
                classID = args_.getInt(CLASS_ID_ARG);
            }
            if (args_.containsKey(PROJECT_ID_ARG)) {
                projectID = args_.getInt(PROJECT_ID_ARG);
            }
        }
    }

    /**
     * Posts the parent's loadError to the main thread, since it is reached from the background
     * load or from parsing.
     */
    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectFileFragment_.super.loadError();
            }
        }, 0L);
    }

    /**
     * Lets the background load hand its response to the UI-thread parser, which touches the
     * adapter.
     */
    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectFileFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    /**
     * Runs the parent body as a cancellable task. Any Throwable goes to the default uncaught
     * exception handler instead of being lost in the executor.
     */
    @Override
    protected void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectFileFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    ProjectFileFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build always returns this subclass, so binding and thread routing apply. Each setter writes
     * one argument under its key, and unset ones stay absent.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ProjectFileFragment> {

        @Override
        public ProjectFileFragment build() {
            ProjectFileFragment_ fragment_ = new ProjectFileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ classID(int classID) {
            args.putInt(CLASS_ID_ARG, classID);
            return this;
        }

        public FragmentBuilder_ projectID(int projectID) {
            args.putInt(PROJECT_ID_ARG, projectID);
            return this;
        }

    }

}
