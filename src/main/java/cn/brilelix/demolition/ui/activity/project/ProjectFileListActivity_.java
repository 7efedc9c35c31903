/*
 * Subclass of ProjectFileListActivity used to start and run it. It injects preferences and intent
 * extras, binds views by id once the layout is set, and builds the intents that launch the screen.
 * It also moves each annotated method onto the right thread. In onCreate, init_ runs first, then
 * the base onCreate, then setContentView. setContentView fires onViewChanged, which binds the
 * fields and only then calls setToolbar and setUpViews, so both see the views and the extras.
 * Background methods become BackgroundExecutor tasks tagged with the ids that onDestroy cancels,
 * and UI methods are posted through UiThreadExecutor.
 */
package cn.brilelix.demolition.ui.activity.project;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;
import cn.brilelix.demolition.view.RoundProgressBar;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProjectFileListActivity_
    extends ProjectFileListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys match the literals used by IntentBuilder_ and are read by injectExtras_.
     */
    public static final String CLASS_ID_EXTRA = "classID";
    public static final String PEOPLE_ID_EXTRA = "PeopleID";
    public static final String PID_EXTRA = "PID";
    public static final String TITLE_EXTRA = "title";
    public static final String TYPE_EXTRA = "TYPE";
    /**
     * This instance's notifier; setContentView calls it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the listener registration in init_ lands on
        // it; the previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that myPrefs and the extras are set before any base-class
        // setup uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap is undone; this starts view binding through
        // onViewChanged.
        setContentView(R.layout.activity_project_file_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException only at the
        // assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // loadData reads the token through this preference object.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are rebound whenever the layout is
        // replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        progressRoot = (hasViews.internalFindViewById(R.id.progress_root));
        roundProgressBar = ((RoundProgressBar) hasViews.internalFindViewById(R.id.roundProgressBar));
        remindInfo = ((TextView) hasViews.internalFindViewById(R.id.remind_info));
        {
            View view = hasViews.internalFindViewById(R.id.back);
            // The back handler is attached only if the layout has a back view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProjectFileListActivity_.this.back();
                    }

                }
                );
            }
        }
        // Runs after all fields are bound, because setUpViews uses roundProgressBar and title.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // A field is assigned only when its key is present; otherwise it keeps its default. For
        // example, with no "TYPE" extra, TYPE stays null and loadData uses the person endpoint.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PID_EXTRA)) {
                PID = extras_.getInt(PID_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(CLASS_ID_EXTRA)) {
                classID = extras_.getString(CLASS_ID_EXTRA);
            }
            if (extras_.containsKey(PEOPLE_ID_EXTRA)) {
                PeopleID = extras_.getInt(PEOPLE_ID_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                TYPE = extras_.getString(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-injects the extras, but no reload is started here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // The base loadError is reached through two nested zero-delay UiThreadExecutor tasks.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        ProjectFileListActivity_.super.loadError();
                    }

                }
                , 0L);
            }

        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        // loadData queues this after parseMessages, so the refresh sees the updated list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProjectFileListActivity_.super.refreshView();
            }

        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // The base body runs on the UI thread, so every change to mList happens on that thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProjectFileListActivity_.super.parseMessages(servData);
            }

        }
        , 0L);
    }

    @Override
    void isShowProgress(final boolean b) {
        // Lets the background download methods show or hide the panel safely.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProjectFileListActivity_.super.isShowProgress(b);
            }

        }
        , 0L);
    }

    @Override
    void parseFileData(final boolean result, final String fileName) {
        // Called from the download thread after the save; hiding the panel and opening the file
        // happen on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProjectFileListActivity_.super.parseFileData(result, fileName);
            }

        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // The task id is the one cancelled in onDestroy. Any Throwable is handed to the default
        // uncaught-exception handler so that it is not lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectFileListActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProjectFileListActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getFileFromServer(final String filePath, final String fileName) {
        // Runs under its own id, so cancelling a download does not touch list loading.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectFileListActivity_getFileFromServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProjectFileListActivity_.super.getFileFromServer(filePath, fileName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getFileLength(final String filePath, final String fileName) {
        // The size check runs off the UI thread, and a re-download it starts is queued as a
        // separate task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectFileListActivity_getFileLength", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProjectFileListActivity_.super.getFileLength(filePath, fileName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent with typed extras and starts the activity from an activity, a
     * platform fragment or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProjectFileListActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, and the fragment is kept so that
         * startForResult delivers the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProjectFileListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ProjectFileListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then activity context; any other
            // context falls back to startActivity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is not
                        // used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter returns the builder for chaining, under the same key that injectExtras_
         * reads.
         */
        public IntentBuilder_ PID(int pid) {
            return super.extra("PID", pid);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public IntentBuilder_ classID(String classID) {
            return super.extra("classID", classID);
        }

        public IntentBuilder_ PeopleID(int peopleID) {
            return super.extra("PeopleID", peopleID);
        }

        public IntentBuilder_ TYPE(String tYPE) {
            return super.extra("TYPE", tYPE);
        }

    }

}
