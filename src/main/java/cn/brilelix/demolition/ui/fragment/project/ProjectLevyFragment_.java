/*
 * Subclass that makes the annotations on ProjectLevyFragment work at runtime. It injects projectID
 * from the arguments, and it finds the views and wires the click once the view is created. It also
 * overrides the annotated methods, so @UiThread ones post to the main thread and @Background ones
 * run on BackgroundExecutor under the ids that onDestroy cancels. Instances come from builder(),
 * which creates this subclass rather than the base class so that these overrides take effect.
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

public final class ProjectLevyFragment_
    extends ProjectLevyFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder and injectFragmentArguments_, matching the projectID field
     * name.
     */
    public final static String PROJECT_ID_ARG = "projectID";

    private View contentView_;
    /**
     * Per-instance notifier that holds this fragment as its listener; onViewCreated fires it to
     * bind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener, then restores
        // the previous one so another fragment's creation does not pick up this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then bind
        // null.
        return ((this.contentView_ == null)?null:((T) this.contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_project_levy when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_project_levy, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields drops references to the destroyed views, and setTextView
        // tolerates these nulls.
        contentView_ = null;
        levyTitle = null;
        levyDate = null;
        levyFileID = null;
        levyContent = null;
        levyRange = null;
        levyLimitDATE = null;
        levyFileView = null;
        fileName = null;
        progressRoot = null;
        roundProgressBar = null;
        remindInfo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View binding runs here because the content view exists only after onCreateView has
        // returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        levyTitle = ((TextView) hasViews.internalFindViewById(R.id.levyTitle));
        levyDate = ((TextView) hasViews.internalFindViewById(R.id.levyDate));
        levyFileID = ((TextView) hasViews.internalFindViewById(R.id.levyFileID));
        levyContent = ((TextView) hasViews.internalFindViewById(R.id.levyContent));
        levyRange = ((TextView) hasViews.internalFindViewById(R.id.levyRange));
        levyLimitDATE = ((TextView) hasViews.internalFindViewById(R.id.levyLimitDATE));
        levyFileView = hasViews.internalFindViewById(R.id.levyFileView);
        fileName = ((TextView) hasViews.internalFindViewById(R.id.fileName));
        progressRoot = hasViews.internalFindViewById(R.id.progress_root);
        roundProgressBar = ((RoundProgressBar) hasViews.internalFindViewById(R.id.roundProgressBar));
        remindInfo = ((TextView) hasViews.internalFindViewById(R.id.remind_info));
        {
            // The click listener is attached only if the layout contains levyFileView.
            View view = hasViews.internalFindViewById(R.id.levyFileView);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        levyFileView();
                    }

                });
            }
        }
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, projectID keeps its previous value, which is 0 for a new instance.
            if (args_.containsKey(PROJECT_ID_ARG)) {
                projectID = args_.getInt(PROJECT_ID_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // A delay of 0 posts the call to the main thread through UiThreadExecutor, which then
        // invokes the base method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProjectLevyFragment_.super.loadError();
            }

        }, 0);
    }

    @Override
    void isShowProgress(boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Lets the background download and length-check tasks show or hide the progress
                // view safely from their own threads.
                ProjectLevyFragment_.super.isShowProgress(show);
            }

        }, 0L);
    }

    @Override
    void parseFileData(final boolean isSuccess, final String fileName) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProjectLevyFragment_.super.parseFileData(isSuccess, fileName);
            }

        }, 0L);
    }

    @Override
    void parseMessages(String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProjectLevyFragment_.super.parseMessages(servData);
            }

        }, 0L);
    }

    @Override
    protected void loadData() {
        // The task id matches the cancelAll call in onDestroy. Exceptions from the body go to the
        // default uncaught-exception handler rather than being lost on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectLevyFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProjectLevyFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getFileFromServer(final String fileUrl, final String fileName) {
        // Runs the download under the id that onDestroy cancels, with the same exception
        // forwarding as loadData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectLevyFragment_getFileFromServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProjectLevyFragment_.super.getFileFromServer(fileUrl, fileName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getFileLength(final String url, final String fileName) {
        // Runs the length check under the id that onDestroy cancels, with the same exception
        // forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectLevyFragment_getFileLength", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProjectLevyFragment_.super.getFileLength(url, fileName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ProjectLevyFragment> {


        public ProjectLevyFragment build() {
            // Creates the subclass rather than ProjectLevyFragment, so argument injection, view
            // binding and thread routing apply.
            ProjectLevyFragment_ fragment_ = new ProjectLevyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ projectID(int projectID) {
            // Stored under PROJECT_ID_ARG and read back by injectFragmentArguments_ in onCreate.
            args.putInt(PROJECT_ID_ARG, projectID);
            return this;
        }

    }

}
