/*
 * Extends the reset-password screen with AndroidAnnotations wiring: it creates the preferences
 * object, binds the toolbar, title and three password fields once a layout is set, hooks the
 * submit button to submit(), and moves three methods onto the right threads. Startup order
 * matters: onCreate installs this instance's notifier while init_ registers the listener, restores
 * the previous notifier after super.onCreate, then sets the layout, and that setContentView
 * override fires onViewChanged, which runs setToolbar and then setViews. loadData runs as a
 * background task while loadError and parseDetails are posted to the UI thread, so callers may
 * invoke them from either thread.
 */
package cn.brilelix.demolition.ui.activity.person;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ResetPasswordActivity_ extends ResetPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView overload fires it, so the view fields are looked
     * up again whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's, so the
        // registerOnViewChangedListener call inside init_ lands here; it is restored right after
        // super.onCreate so later registrations elsewhere are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout only after super.onCreate means onViewChanged, and so setViews, sees
        // the preferences already created in init_.
        setContentView(R.layout.activity_resetpassword);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared type picks the view class, so a wrong type only
        // fails where the result is assigned, with a ClassCastException.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        // Created before super.onCreate so the parent's lifecycle code and the later view callback
        // find it set.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static ResetPasswordActivity_ .IntentBuilder_ intent(Context context) {
        return new ResetPasswordActivity_ .IntentBuilder_(context);
    }

    public static ResetPasswordActivity_ .IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new ResetPasswordActivity_ .IntentBuilder_(supportFragment);
    }

    public static ResetPasswordActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ResetPasswordActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null, since findViewById returns null
        // rather than throwing.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        oldPassword = ((EditText) hasViews.internalFindViewById(R.id.oldPassword));
        newPassword = ((EditText) hasViews.internalFindViewById(R.id.newPassword));
        newPassword2 = ((EditText) hasViews.internalFindViewById(R.id.newPassword2));
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        // The submit listener is attached only when the layout contains that id.
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPasswordActivity_.this.submit();
                }

            });
        }
        // setToolbar runs before setViews, so screen setup can rely on the toolbar already being
        // configured.
        setToolbar();
        setViews();
    }

    @Override
    protected void loadError() {
        // Posted to the UI thread with no delay so the parent's error handling, which may touch
        // views, can be triggered from the background load.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ResetPasswordActivity_.super.loadError();
            }

        }, 0);
    }

    @Override
    void parseDetails(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ResetPasswordActivity_.super.parseDetails(servData);
            }

        }, 0);
    }

    @Override
    void loadData() {
        // Runs the parent's loadData on a background executor with no delay and no serial key, so
        // this call returns at once; any throwable is handed to the default uncaught handler
        // instead of being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ResetPasswordActivity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    ResetPasswordActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the intent that opens this screen from a Context, a framework Fragment or a support
     * Fragment, remembering the fragment so results are delivered back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ResetPasswordActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ResetPasswordActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ResetPasswordActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launcher priority is support fragment, then framework fragment, then an Activity
         * context; a plain non-Activity context can only start the screen, so requestCode is
         * dropped there and no result comes back.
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
