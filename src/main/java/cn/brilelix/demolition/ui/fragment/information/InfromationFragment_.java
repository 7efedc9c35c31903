/*
 * Subclass of InfromationFragment that binds its views and moves its data methods onto the right
 * threads. onCreate registers this fragment with its own OnViewChangedNotifier, onCreateView
 * inflates infromation_fragment when the parent returns no view, and onViewCreated fires the
 * notifier, which calls onViewChanged to look up the tab layout, pager and keyword field before
 * setUpViews. loadData runs the parent's loading as a background task, while loadError and
 * parseMessages hand the parent's versions to the UI thread. FragmentBuilder_ builds instances of
 * this class carrying the builder's arguments.
 */
package cn.brilelix.demolition.ui.fragment.information;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.demolition.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfromationFragment_ extends InfromationFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must bracket init_ so that registerOnViewChangedListener attaches this
        // fragment to its own notifier rather than to whichever one was current; restoring the
        // previous notifier afterwards keeps later registrations from landing on ours.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then leave the
        // bound fields null; the cast is unchecked and relies on the type the caller expects.
        return (contentView_==null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; the layout is only inflated here when the parent supplies
        // none, with attachToRoot false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.infromation_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the content view and bound fields lets the old view hierarchy be collected
        // while the fragment object lives on.
        contentView_ = null;
        tabLayout = null;
        viewPager = null;
        editText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, when contentView_ is already set, so the lookups
        // in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        editText = ((EditText) hasViews.internalFindViewById(R.id.keyword));
        // The listener is only attached when the layout actually contains the keyword field.
        if (editText!= null) {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    InfromationFragment_.this.onKeywordEditorAction(textView, actionId, keyEvent);
                    // Reports every action as handled, whatever onKeywordEditorAction does, so the
                    // editor's default handling of the action does not run.
                    return true;
                }
            }
            );
        }
        // setUpViews is called only after all three fields have been assigned.
        setUpViews();
    }

    @Override
    protected void loadError() {
        // Handing the parent's loadError to the UI thread lets it be called from the background
        // loading task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InfromationFragment_.super.loadError();
            }
        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InfromationFragment_.super.parseMessages(servData);
            }
        }
        , 0L);
    }

    @Override
    void loadData() {
        // The task carries an empty id and serial, so unlike PlacementFragment's loading task it
        // is not tied to an id that a cancelAll call could target.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    InfromationFragment_.super.loadData();
                }  catch (Throwable e) {
                    // Passing the throwable to the default handler surfaces a failure in the
                    // parent's loadData instead of letting it end quietly on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, InfromationFragment> {


        @Override
        public InfromationFragment build() {
            // Building this subclass, not the parent, is what gives the fragment its view binding
            // and thread routing; the builder's args become its arguments.
            InfromationFragment_ fragment_ = new InfromationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
