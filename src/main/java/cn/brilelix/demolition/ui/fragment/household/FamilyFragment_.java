/*
 * Extends FamilyFragment with the argument, view and threading wiring its annotations ask for.
 * onCreate reads "ID" and "name" from the arguments and registers this fragment with its
 * OnViewChangedNotifier. onViewCreated then fires onViewChanged, which binds the list views, hooks
 * up the add button and calls setUpViews and then setViews. loadData is moved onto a
 * BackgroundExecutor task, while loadError, refreshView and parseMessages are moved onto the main
 * thread; FragmentBuilder_ builds instances using the same bundle keys.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyFragment_
    extends FamilyFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID_ARG = "ID";
    /**
     * The key is lowercase, and FragmentBuilder_.name writes the same "name".
     */
    public final static String NAME_ARG = "name";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ registers the listener. init_ runs
        // before super.onCreate, so ID and name are already set when FamilyFragment.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView stores the content view, and again after onDestroyView
        // clears it.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base onCreateView returns null; attachToRoot false leaves
            // attaching to the container.
            contentView_ = inflater.inflate(R.layout.fragment_household_family, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the list, buffer and empty-state references along with the content view;
        // onViewChanged binds fresh ones when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(ID_ARG)) {
                ID = ((int) args.getInt(ID_ARG));
            }
            if (args.containsKey(NAME_ARG)) {
                name = ((int) args.getInt(NAME_ARG));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FamilyFragment_.FragmentBuilder_ builder() {
        return new FamilyFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These may be null if the layout lacks the id; only the add button's listener is guarded
        // against that.
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        View view_add = hasViews.internalFindViewById(R.id.add);
        if (view_add!= null) {
            view_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FamilyFragment_.this.add();
                }

            }
            );
        }
        // Both calls come after all three fields are bound, with setUpViews running before
        // setViews.
        setUpViews();
        setViews();
    }

    @Override
    protected void loadError() {
        // Wraps one UiThreadExecutor task inside another, so the base loadError runs on the main
        // thread from the inner task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        super_loadError();
                    }

                    private void super_loadError() {
                        FamilyFragment_.super.loadError();
                    }

                }
                , 0);
            }

        }
        , 0);
    }

    @Override
    protected void refreshView() {
        // parseMessages ends by calling this, and the wrapper lets it be called from any thread
        // while the base version runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                super_refreshView();
            }

            private void super_refreshView() {
                FamilyFragment_.super.refreshView();
            }

        }
        , 0);
    }

    @Override
    void parseMessages(final String servData) {
        // servData is final so the Runnable can capture it, and the helper reaches
        // FamilyFragment.parseMessages through FamilyFragment_.super.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                super_parseMessages(servData);
            }

            private void super_parseMessages(String servData) {
                FamilyFragment_.super.parseMessages(servData);
            }

        }
        , 0);
    }

    @Override
    protected void loadData() {
        // Uses id "ProjectFileFragment_loadData", the same id FamilyFragment.onDestroy passes to
        // cancelAll with mayInterruptIfRunning true. Any Throwable goes to the default uncaught
        // exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ProjectFileFragment_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    FamilyFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FamilyFragment_.FragmentBuilder_, FamilyFragment>
    {


        @Override
        public FamilyFragment build() {
            // Example: builder().ID(5).name(2).build() gives a bundle holding ID=5 and name=2,
            // which injectFragmentArguments_ reads back in onCreate.
            FamilyFragment_ fragment_ = new FamilyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FamilyFragment_.FragmentBuilder_ ID(int ID) {
            args.putInt("ID", ID);
            return this;
        }

        public FamilyFragment_.FragmentBuilder_ name(int name) {
            args.putInt("name", name);
            return this;
        }

    }

}
