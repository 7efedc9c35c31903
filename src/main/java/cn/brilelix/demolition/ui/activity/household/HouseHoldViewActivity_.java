/*
 * Subclass of HouseHoldViewActivity that supplies its preferences, extras and views and then
 * starts its tab setup. onCreate swaps in its own view-change notifier, builds myPrefs, registers
 * itself and reads the ID and name extras before super.onCreate, then sets the tabbed layout. That
 * fires onViewChanged, which binds the toolbar, title, tab layout, pager, segmentation view and
 * right image, then calls setToolbar and setUpViews. loadError is posted to the UI thread.
 * IntentBuilder_ builds the launching intent with the ID and name extras.
 */
package cn.brilelix.demolition.ui.activity.household;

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
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HouseHoldViewActivity_
    extends HouseHoldViewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys; injectExtras_ and the builder setters use the same literals.
     */
    public final static String NAME_EXTRA = "name";
    public final static String ID_EXTRA = "ID";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current so init_ registers on it, and the previous one
        // is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // name and ID are set by now, but view fields are still null while the base onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call leads to onViewChanged and so to setUpViews, which builds the tabs.
        setContentView(R.layout.activity_toolbar_tab_4);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every overload notifies after the view is set, so each later setContentView call reruns
     * setUpViews, and loadData with it.
     */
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

    public static HouseHoldViewActivity_.IntentBuilder_ intent(Context context) {
        return new HouseHoldViewActivity_.IntentBuilder_(context);
    }

    public static HouseHoldViewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HouseHoldViewActivity_.IntentBuilder_(fragment);
    }

    public static HouseHoldViewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HouseHoldViewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Several of these fields are declared in the superclasses; any whose id is missing from
        // the layout stays null.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        segmentation = hasViews.internalFindViewById(R.id.segmentation);
        rightImage = ((ImageView) hasViews.internalFindViewById(R.id.rightImage));
        // setUpViews runs only after every field is bound, since it uses rightImage, which is set
        // just above.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite fields; ID comes from Bundle.getInt, which gives 0
        // for a value of another type.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("ID")) {
                ID = (extras_.getInt("ID"));
            }
            if (extras_.containsKey("name")) {
                name = ((String) extras_.getString("name"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent updates name and ID, but tabs already built keep the ID put in their
        // argument bundles.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Runs the base loadError on the UI thread with zero delay, so background code may call
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HouseHoldViewActivity_ .super.loadError();
            }

        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HouseHoldViewActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HouseHoldViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HouseHoldViewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HouseHoldViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then Activity context;
            // only a non-Activity context starts without a result, which leaves requestCode
            // unused.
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
         * Setters store extras under the keys injectExtras_ reads and return the builder for
         * chaining.
         */
        public HouseHoldViewActivity_.IntentBuilder_ ID(int ID) {
            return super.extra("ID", ID);
        }

        public HouseHoldViewActivity_.IntentBuilder_ name(String name) {
            return super.extra("name", name);
        }

    }

}
