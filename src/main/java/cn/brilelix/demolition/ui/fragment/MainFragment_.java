/*
 * Concrete subclass of MainFragment that binds its @ViewById fields and then calls setViews. In
 * onCreate it makes its own notifier the current one, registers itself as a view-change listener
 * and runs the parent onCreate, then restores the earlier notifier. When the view has been
 * created, notifyViewChanged calls onViewChanged, which looks up tabview and content and then
 * calls setViews. This is why setViews always sees bound views.
 */
package cn.brilelix.demolition.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.view.MyTabView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragment_ extends MainFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public MainFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this fragment to its own
        // notifier and not to whichever notifier was current before; that earlier one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because the root view is only
        // held between those two calls.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_main when the parent class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the view references together with the root view, so the destroyed layout is not
        // kept alive until a new one is bound.
        tabview = null;
        content = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the base class has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Binding happens here and not in the constructor, because the views exist only once the
        // layout has been inflated.
        tabview = ((MyTabView) hasViews.internalFindViewById(R.id.tabview));
        content = ((FrameLayout) hasViews.internalFindViewById(R.id.content));
        setViews();
    }

    protected void loadError() {
        // Runs the parent loadError on the UI thread with zero delay, whatever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                MainFragment_ .super.loadError();
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MainFragment>
    {


        public MainFragment build() {
            MainFragment_ fragment_ = new MainFragment_();
            // args comes from FragmentBuilder and is attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
