/*
 * Wires FileViewActivity to its layout, its intent extra and its start-up sequence. onCreate makes
 * this activity's notifier current while init_ creates the prefs, registers the view listener and
 * reads the extras. setContentView then fires onViewChanged, which binds the views and runs
 * setToolbar and setViews. Callers start the screen through IntentBuilder_, which stores the file
 * name under the same key that injectExtras_ reads.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileViewActivity_
        extends FileViewActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Key shared by IntentBuilder_.fileName and injectExtras_; changing only one side silently
     * drops the file name.
     */
    public static final String FILE_NAME_EXTRA = "fileName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate, so the listener
        // registration lands on this activity's notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the extras are injected, so setViews already sees fileName when onViewChanged
        // fires.
        setContentView(R.layout.activity_fileview);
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
        // Each setContentView variant notifies listeners after the content is set, so view binding
        // follows any layout replacement.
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

    public static FileViewActivity_.IntentBuilder_ intent(Context context) {
        return new FileViewActivity_.IntentBuilder_(context);
    }

    public static FileViewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FileViewActivity_.IntentBuilder_(fragment);
    }

    public static FileViewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FileViewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id in the current content. setToolbar and setViews run only after
        // all three fields are bound.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        tbsView = ((RelativeLayout) hasViews.internalFindViewById(R.id.tbsView));
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or no "fileName" key, fileName is left unchanged, which is null
        // on first start.
        if (extras_!= null) {
            if (extras_.containsKey(FILE_NAME_EXTRA)) {
                fileName = extras_.getString(FILE_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the new intent, replacing fileName with its raw value; the
        // reader view is not rebuilt here.
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Posts the base loadError to the UI thread with no delay, so this can be called from any
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FileViewActivity_.super.loadError();
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FileViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must already be attached, because its activity becomes the builder's
            // context.
            super(fragment.getActivity(), FileViewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FileViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment first, then platform fragment, then an Activity
            // context. Any other context starts the activity without a request code, so no result
            // comes back.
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

        public IntentBuilder_ fileName(String fileName) {
            return super.extra(FILE_NAME_EXTRA, fileName);
        }
    }

}
