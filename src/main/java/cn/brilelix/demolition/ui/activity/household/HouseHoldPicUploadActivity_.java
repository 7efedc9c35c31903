/*
 * Subclass of HouseHoldPicUploadActivity that fills in its preferences, extras and views, and
 * moves some methods onto other threads. onCreate builds myPrefs, registers for view changes and
 * reads the title, PeopleID and classID extras before the superclass runs. It then sets the
 * layout, which fires onViewChanged to bind the views, hook the selectPic click and call
 * setToolbar and setViews. loadError and parsePicInfo are posted to the UI thread, while
 * addPicToServer and addFormToServer run on a background executor. IntentBuilder_ builds the
 * launching intent under the same extra keys.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HouseHoldPicUploadActivity_
    extends HouseHoldPicUploadActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys for the intent extras; injectExtras_ and the builder setters repeat these literals, so
     * a key change must be made in all three places.
     */
    public final static String TITLE_EXTRA = "title";
    public final static String PEOPLE_ID_EXTRA = "PeopleID";
    public final static String CLASS_ID_EXTRA = "classID";
    /**
     * Notifier owned by this instance; it collects the listeners registered during init_ and tells
     * them when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier lets init_ register on it; the previous notifier is
        // put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPrefs and the three extras are already set when the
        // base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so view fields are still null during
        // super.onCreate and are bound only from here on.
        setContentView(R.layout.activity_pic_upload);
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
     * Each setContentView overload notifies after the view is in place, so any later call re-binds
     * the views and reruns setToolbar and setViews.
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

    public static HouseHoldPicUploadActivity_.IntentBuilder_ intent(Context context) {
        return new HouseHoldPicUploadActivity_.IntentBuilder_(context);
    }

    public static HouseHoldPicUploadActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HouseHoldPicUploadActivity_.IntentBuilder_(fragment);
    }

    public static HouseHoldPicUploadActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HouseHoldPicUploadActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id missing from the layout, so a field can be left null
        // rather than the lookup failing.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        photoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.photo_recy));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        {
            View view = hasViews.internalFindViewById(R.id.selectPic);
            // The click handler is attached only when the layout has a selectPic view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HouseHoldPicUploadActivity_ .this.selectPic();
                    }

                }
                );
            }
        }
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite fields; with no extras bundle, all three keep their
        // current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = ((String) extras_.getString("title"));
            }
            if (extras_.containsKey("PeopleID")) {
                // Bundle.getInt returns 0 when the key holds a value that is not an int.
                PeopleID = (extras_.getInt("PeopleID"));
            }
            if (extras_.containsKey("classID")) {
                classID = ((String) extras_.getString("classID"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the latest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Hands the base loadError to the UI thread with zero delay, so background code may call
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HouseHoldPicUploadActivity_ .super.loadError();
            }

        }
        , 0);
    }

    @Override
    void parsePicInfo(final String servData) {
        // servData is final so the runnable can capture it; parsing happens after this method has
        // returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HouseHoldPicUploadActivity_ .super.parsePicInfo(servData);
            }

        }
        , 0);
    }

    @Override
    protected void addPicToServer(final Map<String, Object> valueMap) {
        // Arguments are the task id, zero delay and an empty serial; a Throwable from the upload
        // goes to the default uncaught-exception handler, with the worker thread as its source.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addPicToServer", 0, "") {


            @Override
            public void execute() {
                try {
                    HouseHoldPicUploadActivity_ .super.addPicToServer(valueMap);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void addFormToServer() {
        // Same background pattern as addPicToServer, under its own task id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addFormToServer", 0, "") {


            @Override
            public void execute() {
                try {
                    HouseHoldPicUploadActivity_ .super.addFormToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HouseHoldPicUploadActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HouseHoldPicUploadActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HouseHoldPicUploadActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HouseHoldPicUploadActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then an Activity context,
            // and the result goes back to whichever started it; a non-Activity context starts the
            // activity without a result, so requestCode is unused there.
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
         * Each setter stores an extra under the key injectExtras_ reads and returns the builder so
         * calls can be chained.
         */
        public HouseHoldPicUploadActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public HouseHoldPicUploadActivity_.IntentBuilder_ PeopleID(int PeopleID) {
            return super.extra("PeopleID", PeopleID);
        }

        public HouseHoldPicUploadActivity_.IntentBuilder_ classID(String classID) {
            return super.extra("classID", classID);
        }

    }

}
