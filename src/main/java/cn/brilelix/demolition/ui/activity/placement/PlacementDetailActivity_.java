/*
 * Wires the placement detail screen for AndroidAnnotations: it creates preferences, copies the
 * title and ID extras into the parent's fields, binds the toolbar and text views once a layout is
 * set, and moves the load and parse methods onto their threads. Extras are injected in init_
 * before super.onCreate and again on setIntent, so parent code reads them as plain fields. Setting
 * the layout fires onViewChanged, which binds views and calls setToolbar and setViews; setViews
 * starts loadDetailData as a background task whose reply comes back through parseDetails on the UI
 * thread. The nested builder writes the same extra keys that injection reads.
 */
package cn.brilelix.demolition.ui.activity.placement;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlacementDetailActivity_ extends PlacementDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder setters and injectExtras_; they match the parent's field
     * names.
     */
    public static final String ID_EXTRA = "ID";
    public static final String TITLE_EXTRA = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the listener registered in init_ attaches here,
        // then restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers view binding, then setViews, which starts the network
        // load.
        setContentView(R.layout.activity_placement_detail);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared type decides the view class, and a wrong type
        // fails only where the result is assigned.
        return ((T) super.findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate so title and ID are set before any parent code or
        // the view callback reads them.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PlacementDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new PlacementDetailActivity_ .IntentBuilder_(context);
    }

    public static PlacementDetailActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PlacementDetailActivity_ .IntentBuilder_(fragment);
    }

    public static PlacementDetailActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PlacementDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        placeMan = ((TextView) hasViews.internalFindViewById(R.id.placeMan));
        agreeNumber = ((TextView) hasViews.internalFindViewById(R.id.agreeNumber));
        idNumber = ((TextView) hasViews.internalFindViewById(R.id.idNumber));
        community = ((TextView) hasViews.internalFindViewById(R.id.community));
        village = ((TextView) hasViews.internalFindViewById(R.id.village));
        group = ((TextView) hasViews.internalFindViewById(R.id.group));
        allPlacement = ((TextView) hasViews.internalFindViewById(R.id.allPlacement));
        shouldPlacement = ((TextView) hasViews.internalFindViewById(R.id.shouldPlacement));
        placementInfo = ((TextView) hasViews.internalFindViewById(R.id.placementInfo));
        placementHouse = ((TextView) hasViews.internalFindViewById(R.id.placementHouse));
        placementPeopleNum = ((TextView) hasViews.internalFindViewById(R.id.placementPeopleNum));
        placementTime = ((TextView) hasViews.internalFindViewById(R.id.placementTime));
        communityLocation = ((TextView) hasViews.internalFindViewById(R.id.communityLocation));
        // setViews comes last because it reads title and starts the load whose result is written
        // into the views bound just above.
        setToolbar();
        setViews();
    }

    /**
     * Only keys present in the bundle overwrite fields; with no extras, title and ID keep their
     * previous values, which are null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                ID = extras_.getString(ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras from the new intent; this only updates the fields and does not start another
     * load.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Posted to the UI thread with no delay because the background load calls it and the
        // parent's error handling may touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlacementDetailActivity_.super.loadError();
            }

        }, 0);
    }

    @Override
    void parseDetails(final String servData) {
        // Posted to the UI thread because loadDetailData calls it from its background task and it
        // writes into views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlacementDetailActivity_.super.parseDetails(servData);
            }

        }, 0);
    }

    @Override
    void loadDetailData() {
        // Runs the parent's blocking fetch as a task whose id matches the annotation's id, with no
        // delay or serial key; any throwable goes to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PlacementDetailActivity_loadDetailData", 0, "") {


            @Override
            public void execute() {
                try {
                    PlacementDetailActivity_.super.loadDetailData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the intent that opens this screen from a Context, a framework Fragment or a support
     * Fragment, and carries the title and ID extras.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlacementDetailActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PlacementDetailActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PlacementDetailActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher priority is support fragment, then framework fragment, then an Activity
            // context; a non-Activity context only starts the screen, so requestCode is dropped
            // and no result returns.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the bar title under the key injectExtras_ reads; for example
         * intent(ctx).title("Details").ID("42").start() opens the screen with that title and loads
         * record 42.
         */
        public PlacementDetailActivity_ .IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        /**
         * Stores the record key that loadDetailData sends as the ID request parameter.
         */
        public PlacementDetailActivity_ .IntentBuilder_ ID(String ID) {
            return super.extra(ID_EXTRA, ID);
        }

    }

}
