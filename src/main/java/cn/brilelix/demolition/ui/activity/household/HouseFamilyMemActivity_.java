/*
 * Extends HouseFamilyMemActivity to supply its preferences, intent extras and views, and to move
 * some calls onto the right thread. onCreate installs this instance's view-change notifier, builds
 * the preferences, reads the ID and NAME extras, runs the parent onCreate, restores the notifier
 * and then sets the recycler layout. That layout call triggers onViewChanged, which assigns the
 * toolbar, title, list, buffer and no-data views and then runs setToolbar, setUpViews and
 * setViews. loadData runs the parent fetch on a background task whose id matches the cancel in
 * onDestroy. parseMessages, refreshView and loadError post the parent code to the main thread.
 */
package cn.brilelix.demolition.ui.activity.household;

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

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HouseFamilyMemActivity_
    extends HouseFamilyMemActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys read by injectExtras_; they must match the literals used by the builder setters.
     */
    public final static String ID_EXTRA = "ID";
    public final static String NAME_EXTRA = "NAME";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same notifier swap as in the other activity: init_ registers against this instance's
        // notifier, and the previous one is restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields are null until this call triggers onViewChanged.
        setContentView(R.layout.activity_xrecycleview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static HouseFamilyMemActivity_.IntentBuilder_ intent(Context context) {
        return new HouseFamilyMemActivity_.IntentBuilder_(context);
    }

    public static HouseFamilyMemActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HouseFamilyMemActivity_.IntentBuilder_(fragment);
    }

    public static HouseFamilyMemActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HouseFamilyMemActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));

        // Order: the toolbar first, then setUpViews, then the title from setViews, all after the
        // fields above are assigned.
        setToolbar();
        setUpViews();
        setViews();
    }

    private void injectExtras_() {
        // A key missing from the extras leaves ID or NAME unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ID_EXTRA)) {
                ID = extras_.getInt(ID_EXTRA);
            }
            if (extras_.containsKey(NAME_EXTRA)) {
                NAME = extras_.getString(NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras, so a later reload uses its ID.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // The parent's loadError runs on the main thread inside a second task posted from the
        // first.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        HouseFamilyMemActivity_.super.loadError();
                    }

                }
                , 0L);
            }

        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        // Posting lets code on any thread redraw the list; parseMessages, which is already on the
        // main thread, still goes through this post.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HouseFamilyMemActivity_.super.refreshView();
            }

        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // servData is final so the runnable can capture it for the parent's parsing on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HouseFamilyMemActivity_.super.parseMessages(servData);
            }

        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // The task id matches the one cancelled in onDestroy, so leaving the screen stops this
        // fetch. A Throwable from the parent loadData goes to the default uncaught exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseViewInfoFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    HouseFamilyMemActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent for HouseFamilyMemActivity_ from a context or a fragment; a fragment must
     * be attached, because its getActivity() becomes the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HouseFamilyMemActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HouseFamilyMemActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HouseFamilyMemActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HouseFamilyMemActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then Activity context; otherwise a
            // plain startActivity, which ignores requestCode and returns no result.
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

        /**
         * Setters write the same keys that injectExtras_ reads and return the builder for
         * chaining.
         */
        public HouseFamilyMemActivity_.IntentBuilder_ ID(int id) {
            return super.extra("ID", id);
        }

        public HouseFamilyMemActivity_.IntentBuilder_ NAME(String name) {
            return super.extra("NAME", name);
        }

    }

}
