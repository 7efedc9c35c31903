/*
 * Concrete subclass of PhotoPreviewFragment that carries out the AndroidAnnotations wiring its
 * annotations ask for. onCreate reads the index, name and singleSelect arguments into fields and
 * registers for view binding; once the view exists, onViewChanged finds each view by id, attaches
 * the back, checkbox and confirm click handlers, and only then calls setViews. loadData and
 * refreshPager are overridden to move to a background thread and back to the UI thread, and
 * onDestroyView drops every view reference. FragmentBuilder_ creates instances with their
 * arguments.
 */
package cn.brilelix.demolition.picture.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoPreviewFragment_
        extends PhotoPreviewFragment
        implements HasViews, OnViewChangedListener {


    /**
     * Bundle keys shared by the builder and injectFragmentArguments_; PhotoSelectFragment puts the
     * same keys by hand.
     */
    public static final String INDEX_ARG = "index";
    public static final String NAME_ARG = "name";
    public static final String SINGLE_SELECT_ARG = "singleSelect";


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own while init_ runs, so the
        // registration there lands on it; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so a lookup then finds nothing.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_photo_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here every view field is null; work that runs later, such as a posted refreshPager,
        // cannot use them.
        contentView_ = null;
        viewPager = null;
        barRoot = null;
        count = null;
        confirm = null;
        del = null;
        bottom = null;
        recy = null;
        checkbox = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the fields hold the arguments before any superclass code
        // runs; arguments replaced with setArguments after build are still read, as long as that
        // happens before onCreate.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on each view creation, so views are bound again whenever the view
        // is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        barRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.bar_root));
        count = ((TextView) hasViews.internalFindViewById(R.id.count));
        confirm = ((TextView) hasViews.internalFindViewById(R.id.confirm));
        del = ((ImageView) hasViews.internalFindViewById(R.id.del));
        bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.bottom));
        recy = ((RecyclerView) hasViews.internalFindViewById(R.id.recy));
        checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.checkbox));
        // Each click handler is attached only when its view exists in the layout.
        View view_back = hasViews.internalFindViewById(R.id.back);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PhotoPreviewFragment_.this.back();
                }
            });
        }
        if (checkbox != null) {
            checkbox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PhotoPreviewFragment_.this.checkedChange();
                }
            });
        }
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PhotoPreviewFragment_.this.confirm();
                }
            });
        }
        // Called last so setViews and the loadData it starts see every view field bound.
        setViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field at its Java default: index 0, name null, singleSelect
            // false.
            if (args_.containsKey(INDEX_ARG)) {
                index = args_.getInt(INDEX_ARG);
            }
            if (args_.containsKey(NAME_ARG)) {
                name = args_.getString(NAME_ARG);
            }
            if (args_.containsKey(SINGLE_SELECT_ARG)) {
                singleSelect = args_.getBoolean(SINGLE_SELECT_ARG);
            }
        }
    }

    protected void loadError() {
        // Posts the superclass loadError to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoPreviewFragment_.super.loadError();
            }
        }, 0L);
    }

    void refreshPager() {
        // The superclass body runs on the main thread, after the background loadData has finished
        // filling miniPicItem.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoPreviewFragment_.super.refreshPager();
            }
        }, 0L);
    }

    void loadData() {
        // The task id is the one onDestroy passes to cancelAll, which can drop the task before it
        // starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PhotoPreviewFragment_loadData", 0L, "") {
            public void execute() {
                try {
                    PhotoPreviewFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, PhotoPreviewFragment> {

        /**
         * The arguments gathered by the setters are attached before the fragment is returned.
         */
        @Override
        public PhotoPreviewFragment build() {
            PhotoPreviewFragment_ fragment_ = new PhotoPreviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Setters exist only for index, name and singleSelect; callers that need the selItems list
         * add it to the arguments themselves.
         */
        public FragmentBuilder_ index(int index) {
            args.putInt(INDEX_ARG, index);
            return this;
        }

        public FragmentBuilder_ name(String name) {
            args.putString(NAME_ARG, name);
            return this;
        }

        public FragmentBuilder_ singleSelect(boolean singleSelect) {
            args.putBoolean(SINGLE_SELECT_ARG, singleSelect);
            return this;
        }

    }

}
