/*
 * Subclass that the fragment is actually created as. It binds views, injects the projectID
 * argument, and moves annotated methods onto the right threads. onCreate installs its own notifier
 * while reading arguments, so onViewCreated can later call onViewChanged to look up each view by
 * id and hook up the click listener. UI-thread methods are posted through UiThreadExecutor.
 * Background methods run as BackgroundExecutor tasks whose ids match the ones the parent cancels
 * in onDestroy. FragmentBuilder_ creates instances with the argument already set.
 */
package cn.brilelix.demolition.ui.fragment.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.view.RoundProgressBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProjectCompensationFragment_ extends ProjectCompensationFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view returned by onCreateView. View lookups search only inside it and return null once
     * onDestroyView clears it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument key shared by the builder and injectFragmentArguments_, so both must use the same
     * string.
     */
    public static final String PROJECT_ID_ARG = "projectID";

    public ProjectCompensationFragment_() {
    }

    /**
     * Swaps in this fragment's notifier so that init_ registers the listener on it, then restores
     * the previous notifier. Arguments are injected before super.onCreate, so projectID is already
     * set when the parent's onCreate runs.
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
     * Falls back to inflating the compensation layout when the parent returns no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_project_compensation, container, false);
        }
        return contentView_;
    }

    /**
     * Clears every bound view after the view is destroyed. Later calls such as setTextView then
     * see null instead of a detached view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        compenContent = null;
        compenFileView = null;
        fileName = null;
        progressRoot = null;
        roundProgressBar = null;
        remindInfo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * Notifies only after super.onViewCreated, so view fields are bound as soon as the view
     * exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Binds each view field by id. The click listener is attached only when the layout contains
     * compenFileView.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        compenContent = (TextView) hasViews.internalFindViewById(R.id.compenContent);
        compenFileView = hasViews.internalFindViewById(R.id.compenFileView);
        fileName = (TextView) hasViews.internalFindViewById(R.id.fileName);
        progressRoot = hasViews.internalFindViewById(R.id.progress_root);
        roundProgressBar = (RoundProgressBar) hasViews.internalFindViewById(R.id.roundProgressBar);
        remindInfo = (TextView) hasViews.internalFindViewById(R.id.remind_info);
        if (compenFileView != null) {
            compenFileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    compenFileView();
                }
            });
        }
    }

    /**
     * With no arguments or no matching key, projectID keeps its default of 0.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(PROJECT_ID_ARG)) {
                projectID = args_.getInt(PROJECT_ID_ARG);
            }
        }
    }

    /**
     * Posts the parent's loadError to the main thread with no delay, so loadData can call it from
     * its background thread.
     */
    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectCompensationFragment_.super.loadError();
            }
        }, 0L);
    }

    /**
     * Called from the download and length-check tasks, so the overlay update is posted to the main
     * thread.
     */
    @Override
    void isShowProgress(final boolean b) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectCompensationFragment_.super.isShowProgress(b);
            }
        }, 0L);
    }

    /**
     * Lets the background download hand its result to the main thread, where the overlay is hidden
     * and the file opened.
     */
    @Override
    void parseFileData(final boolean b, final String fileName) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectCompensationFragment_.super.parseFileData(b, fileName);
            }
        }, 0L);
    }

    /**
     * Lets the background load pass its response to the UI-thread parser.
     */
    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectCompensationFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    /**
     * Runs the parent body as a task under the id that onDestroy cancels. Any Throwable is passed
     * to the default uncaught exception handler instead of ending silently inside the executor.
     */
    @Override
    protected void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectCompensationFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    ProjectCompensationFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same task pattern, under the id the parent cancels in onDestroy, so a running download is
     * interrupted when the fragment goes away.
     */
    @Override
    void getFileFromServer(final String fileUrl, final String downloadFilePath) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectCompensationFragment_getFileFromServer", 0L, "") {
            @Override
            public void execute() {
                try {
                    ProjectCompensationFragment_.super.getFileFromServer(fileUrl, downloadFilePath);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same task pattern for the length check, with its own cancellable id.
     */
    @Override
    void getFileLength(final String fileUrl, final String fileName) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectCompensationFragment_getFileLength", 0L, "") {
            @Override
            public void execute() {
                try {
                    ProjectCompensationFragment_.super.getFileLength(fileUrl, fileName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build always returns this subclass, so view binding and thread routing apply. projectID
     * stores the id in the arguments bundle under PROJECT_ID_ARG.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ProjectCompensationFragment> {

        @Override
        public ProjectCompensationFragment build() {
            ProjectCompensationFragment_ fragment_ = new ProjectCompensationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ projectID(int projectID) {
            args.putInt(PROJECT_ID_ARG, projectID);
            return this;
        }

    }

}
