/*
 * Connects ProjectDetailActivity to its tab layout and to the four extras it reads at start-up.
 * During onCreate the activity's notifier is made current, the prefs are created and the extras
 * are injected. setContentView then triggers onViewChanged, which binds the toolbar, title, tab
 * layout, pager and segmentation view and calls setUpViews. IntentBuilder_ stores each value under
 * the key constant that injectExtras_ reads back.
 */
package cn.brilelix.demolition.ui.activity.project;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProjectDetailActivity_
        extends ProjectDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys must match both the builder methods and injectExtras_; "Decision" and
     * "Compensate" are matched case-sensitively.
     */
    public static final String PROJECT_ID_EXTRA = "projectID";
    public static final String TITLE_EXTRA = "title";
    public static final String DECISION_EXTRA = "Decision";
    public static final String COMPENSATE_EXTRA = "Compensate";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced so it can be restored after
        // super.onCreate. Any listeners registered in between go to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content after init_ means projectID, title and both addresses are already in
        // place when setUpViews builds the tabs.
        setContentView(R.layout.activity_toolbar_tab);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs view binding and setUpViews through onViewChanged.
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

    public static ProjectDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ProjectDetailActivity_.IntentBuilder_(context);
    }

    public static ProjectDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ProjectDetailActivity_.IntentBuilder_(fragment);
    }

    public static ProjectDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ProjectDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // segmentation is bound as a plain View. setUpViews runs last, after setToolbar.
        segmentation = hasViews.internalFindViewById(R.id.segmentation);
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each extra is copied only when its key is present. A missing projectID keeps the int
            // default of 0, and missing strings stay null.
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectID = extras_.getInt(PROJECT_ID_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(DECISION_EXTRA)) {
                Decision = extras_.getString(DECISION_EXTRA);
            }
            if (extras_.containsKey(COMPENSATE_EXTRA)) {
                Compensate = extras_.getString(COMPENSATE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras from a new intent overwrite the fields, but tabs that were already built keep
        // their old arguments.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Runs the base loadError on the UI thread immediately.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProjectDetailActivity_.super.loadError();
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProjectDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProjectDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ProjectDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment. A non-Activity context
            // falls back to startActivity, which drops the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ projectID(int projectID) {
            // Stored under PROJECT_ID_EXTRA and read back with getInt.
            return super.extra(PROJECT_ID_EXTRA, projectID);
        }

        public IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        /**
         * Becomes the "_url" of the levy web tab.
         */
        public IntentBuilder_ Decision(String Decision) {
            return super.extra(DECISION_EXTRA, Decision);
        }

        /**
         * Becomes the "_url" of the compensation web tab.
         */
        public IntentBuilder_ Compensate(String Compensate) {
            return super.extra(COMPENSATE_EXTRA, Compensate);
        }
    }

}
