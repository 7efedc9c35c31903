/*
 * Subclass that puts ProjectInformationFragment's annotations into effect. onCreate registers the
 * fragment with its own notifier and copies projectID out of the arguments. onCreateView inflates
 * the detail layout, onViewCreated triggers onViewChanged, which binds all twenty TextViews, and
 * onDestroyView clears them again. loadData is moved to the background executor, and parseMessages
 * and loadError to the main thread. FragmentBuilder_ builds instances with the projectID argument
 * set.
 */
package cn.brilelix.demolition.ui.fragment.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProjectInformationFragment_ extends ProjectInformationFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bundle key shared by the builder and injectFragmentArguments_.
     */
    public static final String PROJECT_ID_ARG = "projectID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this instance with its own notifier; the previous
        // notifier is then restored for any outer code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent class returned no view.
            contentView_ = inflater.inflate(R.layout.fragment_project_information, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null; parseMessages checks getView() so that a late reply
        // does not write to them.
        contentView_ = null;
        projectName = null;
        projectType = null;
        projectAddress = null;
        projectPeriod = null;
        projectUnit = null;
        projectManager = null;
        projectTel = null;
        projectPartment = null;
        projectManagerPart = null;
        projectTelPart = null;
        actUnit = null;
        accountNum = null;
        peopleNum = null;
        landArea = null;
        projectIntroduction = null;
        projectRange = null;
        createUser = null;
        createTime = null;
        updateTime = null;
        projectCode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read in onCreate, before the first onResume calls loadData, so the request
        // carries the given ID.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views once the view exists; no setup method follows here, unlike the list
        // fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProjectInformationFragment_.FragmentBuilder_ builder() {
        return new ProjectInformationFragment_.FragmentBuilder_();
    }

    /**
     * Looks up each view by id in the content view; an id missing from the layout leaves that
     * field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        projectName = (TextView) hasViews.internalFindViewById(R.id.projectName);
        projectType = (TextView) hasViews.internalFindViewById(R.id.projectType);
        projectAddress = (TextView) hasViews.internalFindViewById(R.id.projectAddress);
        projectPeriod = (TextView) hasViews.internalFindViewById(R.id.projectPeriod);
        projectUnit = (TextView) hasViews.internalFindViewById(R.id.projectUnit);
        projectManager = (TextView) hasViews.internalFindViewById(R.id.projectManager);
        projectTel = (TextView) hasViews.internalFindViewById(R.id.projectTel);
        projectPartment = (TextView) hasViews.internalFindViewById(R.id.projectPartment);
        projectManagerPart = (TextView) hasViews.internalFindViewById(R.id.projectManagerPart);
        projectTelPart = (TextView) hasViews.internalFindViewById(R.id.projectTelPart);
        actUnit = (TextView) hasViews.internalFindViewById(R.id.actUnit);
        accountNum = (TextView) hasViews.internalFindViewById(R.id.accountNum); //帐号数
        peopleNum = (TextView) hasViews.internalFindViewById(R.id.peopleNum); //人员数
        landArea = (TextView) hasViews.internalFindViewById(R.id.landArea); //用地面积
        projectIntroduction = (TextView) hasViews.internalFindViewById(R.id.projectIntroduction);
        projectRange = (TextView) hasViews.internalFindViewById(R.id.projectRange);
        createUser = (TextView) hasViews.internalFindViewById(R.id.createUser);
        createTime = (TextView) hasViews.internalFindViewById(R.id.createTime);
        updateTime = (TextView) hasViews.internalFindViewById(R.id.updateTime);
        projectCode = (TextView) hasViews.internalFindViewById(R.id.projectCode);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // No arguments or no projectID key leaves projectID unchanged, which is 0 for a new
        // instance.
        if (args_ != null) {
            if (args_.containsKey(PROJECT_ID_ARG)) {
                projectID = args_.getInt(PROJECT_ID_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // Posts the base loadError to the main thread so that loadData can call it from its worker
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectInformationFragment_.super.loadError();
            }
        }, 0);

    }

    @Override
    void parseMessages(final String servData) {
        // Queues parsing to the main thread, where the view check and the view updates must run.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectInformationFragment_.super.parseMessages(servData);
            }
        }, 0);

    }

    @Override
    protected void loadData() {
        // Queued with no delay under the id ProjectFragment.onDestroy cancels, so destroying the
        // list fragment also cancels a detail load still under way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectFragment_loadData", 0, "") {
            @Override
            public void execute() {
                try {
                    ProjectInformationFragment_.super.loadData();
                } catch (Throwable e) {
                    // Errors from the load go to the default uncaught handler instead of vanishing
                    // on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ProjectInformationFragment_.FragmentBuilder_, ProjectInformationFragment> {

        @Override
        public ProjectInformationFragment build() {
            // Builds the subclass so that the wiring above applies.
            ProjectInformationFragment_ fragment_ = new ProjectInformationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProjectInformationFragment_.FragmentBuilder_ projectID(int projectID) {
            // Stores the id under the same key injectFragmentArguments_ reads and returns the
            // builder for chaining, e.g. builder().projectID(5).build().
            args.putInt(PROJECT_ID_ARG, projectID);
            return this;
        }
    }
}
