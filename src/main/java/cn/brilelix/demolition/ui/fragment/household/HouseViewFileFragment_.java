/*
 * Adds lifecycle wiring, view lookup and threading to HouseViewFileFragment. onCreate registers
 * this object with its own OnViewChangedNotifier and reads the int ID argument. onCreateView keeps
 * the root view, and onViewCreated fires onViewChanged, which finds recyclerview and topLine
 * before calling setViews. loadData runs the parent's loader on a BackgroundExecutor task under
 * the id that the parent's onDestroy cancels, while loadError and parseMessages are posted to the
 * UI thread. FragmentBuilder_ stores the ID in the arguments bundle that injectFragmentArguments_
 * reads back.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.demolition.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HouseViewFileFragment_ extends HouseViewFileFragment implements HasViews, OnViewChangedListener{

        /**
         * Bundle key shared with the builder, which writes the same text "ID".
         */
        public static final String ID_ARG = "ID";
        /**
         * Made current during onCreate so init_ registers on it; fired from onViewCreated.
         */
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
        /**
         * Root view kept between onCreateView and onDestroyView; all view lookups go through it.
         */
        private View contentView_;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The previous notifier is restored right after super.onCreate, so listeners
            // registered later are not tied to this fragment.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            // Gives null while no view exists, so a lookup at that time leaves the field null; the
            // unchecked cast only fails where the result is assigned.
            return (contentView_ == null)?null:((T) contentView_.findViewById(id));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            contentView_ = super.onCreateView(inflater, container, savedInstanceState);
            if (contentView_ == null) {
                // Inflates recycleview_layout only when the parent returns no view; attachToRoot
                // is false because the fragment manager adds it to the container.
                contentView_ = inflater.inflate(R.layout.recycleview_layout, container, false);
            }
            return contentView_;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Clearing these releases the destroyed view hierarchy; onViewChanged fills them again
            // on the next view.
            contentView_ = null;
            recyclerview = null;
            topLine = null;
        }

        private void init_(Bundle savedInstanceState) {
            // Relies on onCreate having made onViewChangedNotifier_ current; registering elsewhere
            // would stop onViewChanged from firing here.
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            injectFragmentArguments_();
        }

        @Override
        public void onViewCreated(final View view, final Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // By this point contentView_ is set, so recyclerview and topLine are found.
            onViewChangedNotifier_.notifyViewChanged(this);
        }

        public static FragmentBuilder_ builder() {
            return new FragmentBuilder_();
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
            topLine = ((View) hasViews.internalFindViewById(R.id.topLine));
            // setViews reads both topLine and recyclerview, so it must run after both are
            // assigned.
            setViews();
        }

        private void injectFragmentArguments_() {
            Bundle args = getArguments();
            // No bundle or no "ID" key leaves ID unchanged, 0 on a new instance.
            if (args!= null) {
                if (args.containsKey(ID_ARG)) {
                    ID = args.getInt(ID_ARG);
                }
            }
        }

        protected void loadError() {
            // loadError may be reached from the background loader; posting it keeps view work on
            // the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {
                        @Override
                        public void run() {
                            HouseViewFileFragment_.super.loadError();
                        }
                    }
                    , 0L);
        }

        void parseMessages(final String result) {
            // The parent's parseMessages touches the adapter, so it is posted to the UI thread
            // with no delay.
            UiThreadExecutor.runTask("", new Runnable() {
                        @Override
                        public void run() {
                            HouseViewFileFragment_.super.parseMessages(result);
                        }
                    }
                    , 0L);
        }

        protected void loadData() {
            // This id matches the one the parent's onDestroy passes to cancelAll, so destroying
            // the fragment cancels this task.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseViewFileFragment_loadData", 0L, "") {
                public void execute() {
                    try {
                        HouseViewFileFragment_.super.loadData();
                    } catch (Throwable e) {
                        // Exceptions from the request go to the default uncaught-exception handler
                        // instead of ending silently in the executor.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
        }

        public static class FragmentBuilder_
                extends FragmentBuilder<FragmentBuilder_, HouseViewFileFragment> {

            public HouseViewFileFragment build() {
                // Creates this subclass so the wiring is active, with the builder's bundle as its
                // arguments.
                HouseViewFileFragment_ fragment_ = new HouseViewFileFragment_();
                fragment_.setArguments(args);
                return fragment_;
            }

            public FragmentBuilder_ ID(int ID) {
                // Example: builder().ID(7).build() leaves ID equal to 7 once onCreate has run.
                args.putInt("ID", ID);
                return this;
            }
        }

    }
