/*
 * HouseholdActivity with its annotations carried out: it binds the layout's views by id, wires the
 * back button, and runs the annotated methods on their threads. onCreate installs its own
 * view-change notifier around super.onCreate so that the listener registers there, then sets the
 * layout, which fires onViewChanged. There the fields are filled, setToolbar runs, and setUpViews
 * comes last, once every view is bound.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HouseholdActivity_
    extends HouseholdActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration in init_ land on it; the
        // previous notifier is restored after the bases finish onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, and every setContentView variant triggers
        // onViewChanged to bind the views.
        setContentView(R.layout.activity_search_fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Prefs are created before super.onCreate, so they already exist when any base onCreate
        // runs.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        // A view missing from the layout leaves its field null.
        edit = ((EditText) hasViews.internalFindViewById(R.id.edit));
        {
            View view = hasViews.internalFindViewById(R.id.back);
            // The back handler is attached only when the layout has a back view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HouseholdActivity_.this.back();
                    }

                }
                );
            }
        }
        // Toolbar setup comes before setUpViews, and both run only after all fields are assigned.
        setToolbar();
        setUpViews();
    }

    @Override
    protected void loadError() {
        // loadError is posted to the UI thread twice over, so the base method runs on a later pass
        // of the UI thread, whichever thread called it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        HouseholdActivity_.super.loadError();
                    }

                }
                , 0L);
            }

        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        // refreshView and parseMessages likewise run their base versions on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HouseholdActivity_.super.refreshView();
            }

        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HouseholdActivity_.super.parseMessages(servData);
            }

        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // loadData runs on the background executor under the id HouseholdActivity_loadData; any
        // throwable is passed to the default uncaught exception handler instead of being lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseholdActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    HouseholdActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
