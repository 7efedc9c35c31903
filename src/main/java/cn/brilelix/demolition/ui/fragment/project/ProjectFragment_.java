/*
 * Subclass that puts ProjectFragment's annotations into effect. It inflates the search list layout
 * and binds the four views once the view exists, then calls setUpViews. loadData is moved onto the
 * background executor, while parseMessages, refreshView and loadError are moved onto the main
 * thread. Instances should come from builder() or new ProjectFragment_() rather than
 * ProjectFragment, or none of this wiring happens.
 */
package cn.brilelix.demolition.ui.fragment.project;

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

public final class ProjectFragment_ extends ProjectFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ registers the listener, which ties
        // onViewChanged to this instance; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, and that null is what the
        // bound fields get.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the annotated layout only when the parent class supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound view lets the old hierarchy be freed; code that runs after this
        // must not touch them.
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
        // Triggers onViewChanged, which binds the views and only then calls setUpViews, because
        // setUpViews uses edit.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProjectFragment_.FragmentBuilder_ builder() {
        return new ProjectFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = (XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = (LinearLayout) hasViews.internalFindViewById(R.id.buffer);
        noData = (TextView) hasViews.internalFindViewById(R.id.noData);
        edit = (EditText) hasViews.internalFindViewById(R.id.edit);
        setUpViews();
    }

    @Override
    protected void loadError() {
        // Posts to the main thread, and the inner task posts again, so the base loadError runs two
        // main-thread turns later.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        ProjectFragment_.super.loadError();
                    }
                }, 0);
            }
        }, 0);

    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectFragment_.super.refreshView();
            }
        }, 0);

    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectFragment_.super.parseMessages(servData);
            }
        }, 0);

    }

    @Override
    protected void loadData() {
        // Queues the base loadData with no delay under the id that onDestroy cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectFragment_loadData", 0, "") {
            @Override
            public void execute() {
                try {
                    ProjectFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ProjectFragment_.FragmentBuilder_, ProjectFragment> {

        @Override
        public ProjectFragment build() {
            // Builds the subclass, so the fragment carries the wiring above, with the builder's
            // arguments attached.
            ProjectFragment_ fragment_ = new ProjectFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
