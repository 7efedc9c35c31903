/*
 * Adds the lifecycle wiring that WebviewFragment depends on. onCreate installs this fragment's
 * view-change notifier and registers the fragment as its listener. Before the superclass onCreate
 * runs, it also copies the _title and _url arguments into fields. When the view exists,
 * onViewCreated fires the notifier, and onViewChanged then looks up the X5WebView and the
 * NumberProgressBar by id and calls setViews. The nested builder stores _title and _url in the
 * argument bundle under the keys that injectFragmentArguments_ reads back, and loadError and
 * refreshWebView are posted so the superclass versions run on the main thread.
 */
package cn.brilelix.demolition.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.libs.tbswebview.X5WebView;
import cn.brilelix.demolition.util.Prefs_;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebviewFragment_
    extends WebviewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These argument keys must match the literal keys "_url" and "_title" that the builder writes,
     * or the injected fields stay unset.
     */
    public final static String URL_ARG = "_url";
    public final static String TITLE_ARG = "_title";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, this falls back to inflating fragment_webview.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WebviewFragment_.FragmentBuilder_ builder() {
        return new WebviewFragment_.FragmentBuilder_();
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so view lookups only resolve while
     * contentView_ is set.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        mWebView =((X5WebView) hasViews.internalFindViewById(R.id.mWebView));
        progressbar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.progressbar));
        setViews();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ so that registerOnViewChangedListener attaches this
        // fragment to its own notifier. The previous notifier is restored afterwards so other
        // fragments keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Prefs_ is built from getActivity(), which the fragment already has by the time onCreate
        // runs.
        myPrefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or with a key missing, _title and _url keep whatever value the
        // superclass gave them.
        if (args!= null) {
            if (args.containsKey(TITLE_ARG)) {
                _title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(URL_ARG)) {
                _url = args.getString(URL_ARG);
            }
        }
    }

    /**
     * Clears the view references after the hierarchy is torn down, so the fragment does not keep
     * the old views until onViewChanged binds new ones.
     */
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mWebView = null;
        progressbar = null;
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WebviewFragment_.FragmentBuilder_, WebviewFragment>
    {


        /**
         * Always creates a WebviewFragment_ rather than a WebviewFragment, because only this
         * subclass performs the argument injection and view binding.
         */
        public WebviewFragment build() {
            WebviewFragment_ fragment_ = new WebviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public WebviewFragment_.FragmentBuilder_ _title(String _title) {
            args.putString("_title", _title);
            return this;
        }

        public WebviewFragment_.FragmentBuilder_ _url(String _url) {
            args.putString("_url", _url);
            return this;
        }

    }

    /**
     * Posted with an empty id and zero delay, so when called from a background thread the
     * superclass loadError runs later on the main thread instead of inline.
     */
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                WebviewFragment_.super.loadError();
            }

        }
        , 0L);
    }

    /**
     * servData is final so the Runnable can capture it for the deferred superclass call.
     */
    void refreshWebView(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                WebviewFragment_.super.refreshWebView(servData);
            }

        }
        , 0L);
    }

}
