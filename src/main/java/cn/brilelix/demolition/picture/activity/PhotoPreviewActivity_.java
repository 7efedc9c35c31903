/*
 * Subclass of PhotoPreviewActivity that does the wiring its annotations ask for. onCreate reads
 * the name and index extras and registers for view-change notice. The setContentView overrides
 * then look up the views, attach the back, checkbox and confirm click handlers and call setViews.
 * It moves loadData onto BackgroundExecutor under the id cancelled in onDestroy, and queues
 * refreshPager and loadError on the main thread. IntentBuilder_ builds an intent carrying the two
 * extras and starts the screen from a context, a platform fragment or a support fragment.
 */
package cn.brilelix.demolition.picture.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class PhotoPreviewActivity_
    extends PhotoPreviewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are both what IntentBuilder_ writes and what injectExtras_ reads.
     */
    public final static String NAME_EXTRA = "name";
    public final static String INDEX_EXTRA = "index";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land here; the
        // previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers notifyViewChanged, then onViewChanged, then setViews, then loadData, so views
        // are bound before loading starts.
        setContentView(R.layout.activity_photo_preview);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Sets the inherited myPrefs field before super.onCreate runs.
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

    public static PhotoPreviewActivity_.IntentBuilder_ intent(Context context) {
        return new PhotoPreviewActivity_.IntentBuilder_(context);
    }

    public static PhotoPreviewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PhotoPreviewActivity_.IntentBuilder_(fragment);
    }

    public static PhotoPreviewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PhotoPreviewActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Each click target is null-checked, so a layout lacking one simply gets no handler. setViews
     * comes last because loading later touches these view fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        barRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.bar_root));
        count = ((TextView) hasViews.internalFindViewById(R.id.count));
        del = ((ImageView) hasViews.internalFindViewById(R.id.del));
        bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.bottom));
        recy = ((RecyclerView) hasViews.internalFindViewById(R.id.recy));
        checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.checkbox));
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_confirm = hasViews.internalFindViewById(R.id.confirm);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhotoPreviewActivity_.this.back();

                }

            }
            );
        }
        if (checkbox!= null) {
            checkbox.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhotoPreviewActivity_.this.checkedChange();

                }

            }
            );
        }
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhotoPreviewActivity_.this.confirm();

                }

            }
            );
        }
        setViews();
    }

    private void injectExtras_() {
        // A field is assigned only when its key is present, otherwise it keeps its default: null
        // for name, 0 for index.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INDEX_EXTRA)) {
                index = extras_.getInt(INDEX_EXTRA);
            }
            if (extras_.containsKey(NAME_EXTRA)) {
                name = extras_.getString(NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras into the fields, but does not reload the images.
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Delay 0 queues the base method on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PhotoPreviewActivity_.super.loadError();
            }

        }
        , 0);
    }

    @Override
    void refreshPager() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PhotoPreviewActivity_.super.refreshPager();
            }

        }
        , 0);
    }

    @Override
    void loadData() {
        // The id matches the cancelAll in onDestroy. Any Throwable from the query is handed to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PhotoPreviewActivity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    PhotoPreviewActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhotoPreviewActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PhotoPreviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PhotoPreviewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PhotoPreviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is used first, then a platform fragment, then an activity. A
            // plain non-activity context falls back to startActivity, so no result comes back.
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
         * Album name matched against the bucket display name in loadData.
         */
        public PhotoPreviewActivity_.IntentBuilder_ name(String name) {
            return super.extra(NAME_EXTRA, name);
        }

        /**
         * Zero-based starting page in the pager.
         */
        public PhotoPreviewActivity_.IntentBuilder_ index(int index) {
            return super.extra(INDEX_EXTRA, index);
        }

    }

}
