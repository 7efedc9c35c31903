/*
 * Binds the profile screen's views and clicks, and moves its annotated methods onto the right
 * threads, using AndroidAnnotations helpers. onCreate installs this activity's notifier, creates
 * the preferences, runs the parent onCreate, and then sets the person layout. Each setContentView
 * overload triggers onViewChanged, which fills the toolbar and profile fields, attaches the
 * update, reset-password and sign-out clicks, and then calls setToolbar and setViews. loginOff
 * becomes a background task whose id matches the one onDestroy cancels, and parseDetails and
 * loadError are posted to the main thread; IntentBuilder_ builds intents aimed at this class.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonActivity_
        extends PersonActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this activity; notifyViewChanged on it reaches only the listeners registered while
     * it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only for init_ and super.onCreate, so this activity's
        // registration lands on its own notifier, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's creation code has run, and setting it triggers view
        // binding.
        setContentView(R.layout.activity_person);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and decided by the caller's expected type, so a mismatch fails at
        // the call site.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences exist before super.onCreate runs, so the parent's creation code can already
        // read them.
        myPrefs= new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload sends this notification, so binding runs whichever form of setContentView
        // is used.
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
        // toolbar and barTitle are inherited fields, bound here together with the profile views.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        head_pic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head_pic));
        account = ((TextView) hasViews.internalFindViewById(R.id.account));
        userType = ((TextView) hasViews.internalFindViewById(R.id.userType));
        unit = ((TextView) hasViews.internalFindViewById(R.id.unit));
        loginTimes = ((TextView) hasViews.internalFindViewById(R.id.loginTimes));
        lastTime = ((TextView) hasViews.internalFindViewById(R.id.lastTime));
        update = ((LinearLayout) hasViews.internalFindViewById(R.id.update));
        appVersion = ((TextView) hasViews.internalFindViewById(R.id.appVersion));
        // The reset and sign-out views are needed only for their click listeners, so they stay
        // local.
        View view_resetPassword = hasViews.internalFindViewById(R.id.resetPassword);
        View view_signOut = hasViews.internalFindViewById(R.id.signOut);
        // Each click handler is attached only if its view is present in the layout.
        if (update != null) {
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity_.this.update();
                }
            });
        }
        if (view_resetPassword!= null) {
            view_resetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity_.this.resetPassword();
                }
            });
        }
        if (view_signOut!= null) {
            view_signOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity_.this.signOut();
                }
            });
        }
        // setToolbar runs before setViews, and setViews is where setBarTitle is called.
        setToolbar();
        setViews();
    }

    @Override
    protected void loadError() {
        // Posted with zero delay, so the background sign-out task can report errors that then
        // touch views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PersonActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    void parseDetails(final String servData) {
        // Lets the background sign-out task hand the reply over, so that parsing and view updates
        // happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PersonActivity_.super.parseDetails(servData);
            }
        }, 0);
    }

    @Override
    void loginOff() {
        // The id "PersonActivity_loginOff" matches the cancelAll call in onDestroy. Any throwable
        // goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PersonActivity_loginOff", 0, "") {
            @Override
            public void execute() {
                try {
                    PersonActivity_.super.loginOff();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Each constructor sets at most one of these fields, and the context constructor sets
         * neither.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context; only the support path omits lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot return a result, so requestCode
                        // is ignored here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
