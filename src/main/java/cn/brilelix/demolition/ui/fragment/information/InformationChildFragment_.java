/*
 * Subclass that connects InformationChildFragment to its views, arguments and threads. onCreate
 * injects the _sd_id and _title arguments before the base onCreate runs. onViewCreated binds the
 * list, buffer and empty-state views and then calls setUpViews. loadData runs as a background task
 * tagged "InformationChildFragment_loadData", and parseMessages, refreshView and loadError are
 * posted to the UI thread. FragmentBuilder_ creates instances with both arguments set. The parent
 * tab fragment instead constructs instances directly and sets a bundle with the same two keys.
 */
package cn.brilelix.demolition.ui.fragment.information;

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

public final class InformationChildFragment_
    extends InformationChildFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Must match the keys used by the builder and by InfromationFragment when it fills each
     * child's arguments.
     */
    public final static String SD_ID_ARG = "_sd_id";
    public final static String TITLE_ARG = "_title";
    private View contentView_;
    /**
     * Holds this instance's view-binding listener between onCreate and onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the listener, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injects the arguments before super.onCreate, so the base class sees _sd_id and _title.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return contentView_ == null?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it returns one, and inflates the layout only otherwise.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view tree and the bound views when the view is destroyed. The fragment and
        // its list data remain.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding starts only here, once the view exists, through onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InformationChildFragment_.FragmentBuilder_ builder() {
        return new InformationChildFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(cn.brilelix.demolition.R.id.noData));
        // Calls setUpViews after all three fields are set. The override there relies on
        // xrecycleview being non-null.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or missing key leaves the field unchanged: _sd_id stays 0 and _title
        // stays null by default.
        if (args != null) {
            if (args.containsKey(SD_ID_ARG)) {
                _sd_id = args.getInt(SD_ID_ARG);
            }
            if (args.containsKey(TITLE_ARG)) {
                _title = args.getString(TITLE_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // Lets loadData report an error from its background task, with the base handling running
        // on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        InformationChildFragment_.super.loadError();
                    }
                }
                    , 0L);
            }
        }
            , 0L);
    }

    @Override
    protected void refreshView() {
        // Posts the base redraw to the UI thread, so callers on any thread can request it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InformationChildFragment_.super.refreshView();
            }
        }
            , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Defers parsing to the UI thread, where the list and the page manager are changed.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InformationChildFragment_.super.parseMessages(servData);
            }
        }
            , 0L);
    }

    @Override
    protected void loadData() {
        // Wraps the base request in a background task whose id is the one cancelled in onDestroy.
        // A thrown error goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("InformationChildFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    InformationChildFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InformationChildFragment_.FragmentBuilder_, InformationChildFragment>
    {


        @Override
        public InformationChildFragment build() {
            // A new instance gets the builder's accumulated arguments before it is returned.
            InformationChildFragment_ fragment_ = new InformationChildFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Puts the class id into the builder's bundle under the key read back at onCreate.
         */
        public InformationChildFragment_.FragmentBuilder_ _sd_id(int _sd_id) {
            args.putInt("_sd_id", _sd_id);
            return this;
        }

        /**
         * Puts the title into the bundle under "_title" and returns the builder for chaining.
         */
        public InformationChildFragment_.FragmentBuilder_ _title(String _title) {
            args.putString("_title", _title);
            return this;
        }
    }
}
