/*
 * Subclass of HouseHoldEditActivity that does the AndroidAnnotations wiring: it reads the ID,
 * SELECTED and name extras, creates the preferences, binds views by ID and hooks up the scan
 * icon's click. onCreate installs its own OnViewChangedNotifier while init_ and the base onCreate
 * run. setContentView then triggers onViewChanged, which binds the views and only afterwards calls
 * setToolbar and setUpViews. IntentBuilder_ lets callers start this screen with typed extras.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HouseHoldEditActivity_
    extends HouseHoldEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys; they match the literal strings used by injectExtras_ and IntentBuilder_.
     */
    public static final String ID_EXTRA = "ID";
    public static final String NAME_EXTRA = "name";
    public static final String SELECTED_EXTRA = "SELECTED";
    /**
     * Holds the listeners registered during init_ and tells them when content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap sends registerOnViewChangedListener calls made during init_ and the base
        // onCreate to this activity's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so setUpViews sees injected extras and a
        // finished base onCreate.
        setContentView(cn.brilelix.demolition.R.layout.activity_toolbar_tab_4);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences exist before the base onCreate and before any view-bound code runs.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so views are rebound whichever one is
        // used.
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

    public static HouseHoldEditActivity_ .IntentBuilder_ intent(Context context) {
        return new HouseHoldEditActivity_ .IntentBuilder_(context);
    }

    public static HouseHoldEditActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new HouseHoldEditActivity_ .IntentBuilder_(fragment);
    }

    public static HouseHoldEditActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HouseHoldEditActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Binds every view field from the layout; a missing ID leaves its field null, and the scan
     * icon's listener is attached only when that view exists.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.barTitle));
        tabLayout = ((android.support.design.widget.TabLayout) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.tabLayout));
        viewPager = ((android.support.v4.view.ViewPager) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.viewPager));
        segmentation = hasViews.internalFindViewById(cn.brilelix.demolition.R.id.segmentation);
        rightImage = ((ImageView) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.rightImage));
        {
            View view = hasViews.internalFindViewById(cn.brilelix.demolition.R.id.rightImage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HouseHoldEditActivity_ .this.rightImage();
                    }

                }
                );
            }
        }
        // Runs only after binding, because setUpViews uses rightImage and the tab views.
        setToolbar();
        setUpViews();
    }

    /**
     * Copies only the extras that are present, so absent ones keep their current values, which are
     * 0 or null on first launch.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("SELECTED")) {
                SELECTED = extras_.getInt("SELECTED");
            }
            if (extras_.containsKey("ID")) {
                ID = extras_.getInt("ID");
            }
            if (extras_.containsKey("name")) {
                name = extras_.getString("name");
            }
        }
    }

    /**
     * Re-reads the extras when a new intent is set, so ID, SELECTED and name follow it; the
     * existing tabs are not rebuilt here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posts the base loadError to the UI thread with no delay, so it can be called from a
     * background thread.
     */
    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HouseHoldEditActivity_ .super.loadError();
            }

        }
        , 0);
    }

    /**
     * Fluent builder for launching this screen; the object it was created from decides which
     * startActivityForResult is used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HouseHoldEditActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HouseHoldEditActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since getActivity() supplies the context.
            super(fragment.getActivity(), HouseHoldEditActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HouseHoldEditActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context; any
         * other context starts the screen without a result, so requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Each setter stores its extra under the same key injectExtras_ reads.
         */
        public HouseHoldEditActivity_ .IntentBuilder_ SELECTED(int SELECTED) {
            return super.extra("SELECTED", SELECTED);
        }

        public HouseHoldEditActivity_ .IntentBuilder_ ID(int ID) {
            return super.extra("ID", ID);
        }

        public HouseHoldEditActivity_ .IntentBuilder_ name(String name) {
            return super.extra("name", name);
        }

    }

}
