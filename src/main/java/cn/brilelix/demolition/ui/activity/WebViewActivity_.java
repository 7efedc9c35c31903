/*
 * Generated subclass of WebViewActivity that wires its views and intent extras before the parent
 * code uses them. In onCreate it swaps in its own view-change notifier, creates the preferences
 * object, registers itself as a listener and copies the intent extras into inherited fields. It
 * then runs the parent onCreate and restores the previous notifier. Setting the content view fires
 * onViewChanged, which binds the toolbar, title and X5WebView and then calls setToolbar and
 * setViews. The nested IntentBuilder_ writes the same extra keys that injectExtras_ reads, and it
 * starts the activity from a Context, a framework Fragment or a support Fragment.
 */
package cn.brilelix.demolition.ui.activity;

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
import cn.brilelix.demolition.libs.tbswebview.X5WebView;
import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewActivity_
    extends WebViewActivity
    implements HasViews, OnViewChangedListener
{

    public final static String DATE_EXTRA = "_date";
    public final static String IMG_EXTRA = "_img";
    public final static String SHOW_DEL_MENU_EXTRA = "_showDelMenu";
    public final static String SHOW_SCAN_MENU_EXTRA = "_showScanMenu";
    public final static String TITLE_EXTRA = "_title";
    public final static String URL_EXTRA = "_url";
    /**
     * Per-instance notifier; it only reaches listeners registered while it is the current static
     * notifier, which is the window around init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so myPrefs and the extra fields are already filled when the
        // parent onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so notifyViewChanged binds the views right after the
        // layout is inflated.
        setContentView(R.layout.filechooser_layout);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; it yields null when the id is not in the current layout.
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
        // Notifies after super so the new views exist; each content-view change rebinds the fields
        // and re-runs setToolbar and setViews.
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

    public static WebViewActivity_.IntentBuilder_ intent(Context context) {
        return new WebViewActivity_.IntentBuilder_(context);
    }

    public static WebViewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WebViewActivity_.IntentBuilder_(fragment);
    }

    public static WebViewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WebViewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids have these widget types in the layout; an absent id leaves
        // the field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        webView = ((X5WebView) hasViews.internalFindViewById(R.id.web_filechooser));
        // setToolbar runs before setViews, and both run after all three fields are assigned.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Only keys present in the bundle overwrite fields; a launch carrying just _url leaves
        // _title and the menu flags at their previous values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                this._title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(URL_EXTRA)) {
                this._url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(IMG_EXTRA)) {
                this._img = extras_.getString(IMG_EXTRA);
            }
            if (extras_.containsKey(DATE_EXTRA)) {
                this._date = extras_.getString(DATE_EXTRA);
            }
            if (extras_.containsKey(SHOW_SCAN_MENU_EXTRA)) {
                this._showScanMenu = extras_.getBoolean(SHOW_SCAN_MENU_EXTRA);
            }
            if (extras_.containsKey(SHOW_DEL_MENU_EXTRA)) {
                this._showDelMenu = extras_.getBoolean(SHOW_DEL_MENU_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so the fields follow a replacement intent; keys missing from the new
        // intent keep the values from the old one.
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Posts the parent loadError to the UI thread with no delay, so it can be called from a
        // background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.loadError();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WebViewActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on which constructor built the builder.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WebViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WebViewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WebViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: support fragment first, then framework fragment, then an Activity
            // context; fragment starts deliver the result to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and a plain start is done.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * The keys match the *_EXTRA constants that injectExtras_ reads; a mismatch would leave
         * that field unset on the receiving side.
         */
        public WebViewActivity_.IntentBuilder_ _title(String _title) {
            return super.extra("_title", _title);
        }

        public WebViewActivity_.IntentBuilder_ _url(String _url) {
            return super.extra("_url", _url);
        }

        public WebViewActivity_.IntentBuilder_ _img(String _img) {
            return super.extra("_img", _img);
        }

        public WebViewActivity_.IntentBuilder_ _date(String _date) {
            return super.extra("_date", _date);
        }

        public WebViewActivity_.IntentBuilder_ _showScanMenu(boolean _showScanMenu) {
            return super.extra("_showScanMenu", _showScanMenu);
        }

        public WebViewActivity_.IntentBuilder_ _showDelMenu(boolean _showDelMenu) {
            return super.extra("_showDelMenu", _showDelMenu);
        }

    }

}
