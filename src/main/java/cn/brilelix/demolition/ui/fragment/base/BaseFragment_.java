/*
 * Concrete subclass of BaseFragment that provides the view lookup and lifecycle hooks
 * BaseFragment's annotations rely on, plus a builder that creates instances carrying an argument
 * bundle. It has no views to bind, so init_ is empty and nothing registers on its notifier.
 * loadError is posted through UiThreadExecutor so that the BaseFragment version runs on the main
 * thread.
 */
package cn.brilelix.demolition.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseFragment_
    extends BaseFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated here, so the content view is whatever the superclass onCreateView
        // returns, possibly null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BaseFragment_.FragmentBuilder_ builder() {
        return new BaseFragment_.FragmentBuilder_();
    }

    /**
     * Returns null whenever there is no content view, for example before onCreateView or after
     * onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped around init_ and super.onCreate and then restored, keeping the
        // same call order as the other fragments even though init_ registers nothing.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BaseFragment_.FragmentBuilder_, BaseFragment>
    {


        /**
         * Returns a BaseFragment_ so that callers get the version whose loadError is posted to the
         * main thread.
         */
        public BaseFragment build() {
            BaseFragment_ fragment_ = new BaseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                BaseFragment_.super.loadError();
            }

        }
        , 0L);
    }

}
