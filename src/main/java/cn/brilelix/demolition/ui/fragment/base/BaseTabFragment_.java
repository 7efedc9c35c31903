/*
 * Concrete subclass of BaseTabFragment that binds its tabLayout and viewPager fields and calls
 * setUpViews once the view exists. onCreate swaps in this fragment's notifier while init_
 * registers the fragment as its listener, then restores the previous notifier. onViewCreated fires
 * the notifier, which runs onViewChanged against contentView_. The builder creates
 * BaseTabFragment_ instances with an argument bundle, and loadError is posted to the main thread
 * through UiThreadExecutor.
 */
package cn.brilelix.demolition.ui.fragment.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.demolition.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseTabFragment_
    extends BaseTabFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView_ keeps the superclass's view so that internalFindViewById can search it
        // later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BaseTabFragment_.FragmentBuilder_ builder() {
        return new BaseTabFragment_.FragmentBuilder_();
    }

    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    /**
     * Both fields are assigned before setUpViews, so it sees bound views. An id missing from the
     * layout leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        tabLayout =((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager =((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        setUpViews();
    }

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The views are cleared after the hierarchy is torn down and are bound again on the next
     * onViewCreated.
     */
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        tabLayout = null;
        viewPager = null;
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BaseTabFragment_.FragmentBuilder_, BaseTabFragment>
    {


        public BaseTabFragment build() {
            BaseTabFragment_ fragment_ = new BaseTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * Posted with zero delay, so the BaseTabFragment version runs on the main thread as a queued
     * task rather than inline.
     */
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                BaseTabFragment_.super.loadError();
            }

        }
        , 0L);
    }

}
