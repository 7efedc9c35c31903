/*
 * Extends the login screen with view binding, intent-extra injection and thread hand-off, built on
 * AndroidAnnotations helpers. onCreate installs this activity's notifier, creates the preferences
 * and reads the "flag" extra, runs the parent onCreate, and then sets the login layout. Each
 * setContentView overload then fires onViewChanged, which binds the fields and click handlers and
 * finally calls setViews. submit runs the parent's submit on a background executor, while
 * loadError and handleData post the parent versions to the main thread; IntentBuilder_ builds
 * intents aimed at this class from a context or from either fragment type.
 */
package cn.brilelix.demolition.ui.activity.person;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
        extends LoginActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Key under which the integer flag travels in the launching intent; IntentBuilder_.flag writes
     * it and injectExtras_ reads it.
     */
    public static final String FLAG_EXTRA = "flag";
    /**
     * Collects the listeners registered while it is the current notifier, and tells them when the
     * content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so registrations made
        // in that window, including this activity's, attach to this instance. Restoring the
        // previous notifier afterwards keeps any other setup that is in progress separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate, and that set triggers notifyViewChanged, so
        // views are bound only after the base class has run its creation code.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's expected type decides T, so a wrong view type shows
        // up as a ClassCastException at the call site.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences are created before super.onCreate runs, so they already exist during the
        // parent's creation code.
        myPrefs= new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload repeats this notification, so the view fields are re-bound whichever form
        // of setContentView is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id, and an id missing from the layout leaves the field null
        // rather than throwing.
        rememberPsd = ((CheckBox) hasViews.internalFindViewById(R.id.rememberPsd));
        account = ((EditText) hasViews.internalFindViewById(R.id.account));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        tb_password_visibility = ((ToggleButton) hasViews.internalFindViewById(R.id.tb_password_visibility));
        View view_login = hasViews.internalFindViewById(R.id.login);
        // The login view gets its click and long-click handlers only when it exists in the current
        // layout.
        if (view_login!= null) {
            view_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.login(view);
                }
            });
            view_login.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    LoginActivity_.this.loginlong(view);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
        // setViews runs last, once every field and listener is in place.
        setViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras or no "flag" key, flag keeps its current value and is not reset.
        if (extras_!= null) {
            if (extras_.containsKey(FLAG_EXTRA)) {
                flag = extras_.getInt(FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent reads the extras again, so flag follows the newest intent.
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Posts the parent's loadError to the main thread with zero delay, so callers on a
        // background thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    protected void handleData(final String servData, final String _account, final String _password) {
        // The arguments are final so that the runnables can capture them; the parent's handleData
        // ends up running on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity_.super.handleData(servData, _account,_password);
                    }
                }, 0);
            }
        }, 0);
    }

    @Override
    protected void submit(final String _account, final String _password) {
        // Runs the parent's submit off the main thread under the task id
        // "LoginActivityBase_submit". Any throwable goes to the default uncaught-exception handler
        // instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("LoginActivityBase_submit", 0, "") {
            @Override
            public void execute() {
                try {
                    LoginActivity_.super.submit(_account, _password);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Each constructor sets at most one of these two fields, and the context-only constructor
         * sets neither.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is support fragment, then platform fragment, then an
            // Activity context; the support-fragment call does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the intent
                        // starts plainly and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ flag(int flag) {
            // Stores the value under FLAG_EXTRA, the same key injectExtras_ reads when the
            // activity opens.
            return super.extra(FLAG_EXTRA, flag);
        }

    }

}
