/*
 * Extends BaseInfoFragment with the lifecycle wiring its annotations call for: it reads the "ID"
 * argument, inflates the form layout, looks up the form's views, attaches click listeners and then
 * calls setViews. View lookup goes through an OnViewChangedNotifier that onCreate registers this
 * fragment with and onViewCreated fires, so views are bound only once the content view exists.
 * loadData, saveData and loadProjectData run the base code on BackgroundExecutor, while loadError
 * and the three parse methods run it on the main thread through UiThreadExecutor. FragmentBuilder_
 * creates instances together with their argument bundle.
 */
package cn.brilelix.demolition.ui.fragment.household;

import android.os.Bundle;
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

public final class BaseInfoFragment_
    extends BaseInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key read by injectFragmentArguments_; it must equal the key that FragmentBuilder_.ID
     * writes, which is also "ID".
     */
    public final static String ID_ARG = "ID";
    private View contentView_;
    /**
     * One notifier per instance; init_ registers this fragment on it, and onViewCreated uses it to
     * call onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current only while init_ registers the listener, and
        // the previous one is put back afterwards. init_ runs before super.onCreate, so ID already
        // holds the argument when the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView has cleared
        // contentView_. The cast to T is unchecked, so a wrong view type fails only at the
        // caller's assignment.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class is kept. Otherwise R.layout.activity_collect_basic
        // is inflated with attachToRoot false, which leaves adding it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_collect_basic, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every view reference bound in onViewChanged is cleared here, so the fragment, which can
        // outlive its view, keeps none of the old views. The next onViewCreated binds fresh ones.
        super.onDestroyView();
        contentView_ = null;
        bar = null;
        time = null;
        archiver = null;
        remark = null;
        bank = null;
        bankCar = null;
        houseRegis = null;
        phoneNum = null;
        serviceCenter = null;
        evidenceNum = null;
        levyNumber = null;
        householdName = null;
        project = null;
        community = null;
        familyNum = null;
        peopleType = null;
        evidenceType = null;
        placeType = null;
        propertyType = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or no "ID" key, ID is left unchanged.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(ID_ARG)) {
                ID = ((int) args.getInt(ID_ARG));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this) through the notifier after the base onViewCreated, so the
        // lookups search the content view that onCreateView just returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Example: builder().ID(7).build() yields a fragment whose bundle holds ID=7, which onCreate
     * then copies into ID.
     */
    public static BaseInfoFragment_.FragmentBuilder_ builder() {
        return new BaseInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id. The listener blocks below check for
        // null, but these field assignments do not.
        bar = hasViews.internalFindViewById(R.id.bar);
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
        archiver = ((EditText) hasViews.internalFindViewById(R.id.archiver));
        remark = ((EditText) hasViews.internalFindViewById(R.id.remark));
        bank = ((EditText) hasViews.internalFindViewById(R.id.bank));
        bankCar = ((EditText) hasViews.internalFindViewById(R.id.bankCar));
        houseRegis = ((EditText) hasViews.internalFindViewById(R.id.houseRegis));
        phoneNum = ((EditText) hasViews.internalFindViewById(R.id.phoneNum));
        serviceCenter = ((TextView) hasViews.internalFindViewById(R.id.serviceCenter));
        evidenceNum = ((EditText) hasViews.internalFindViewById(R.id.evidenceNum));
        levyNumber = ((EditText) hasViews.internalFindViewById(R.id.levyNumber));
        householdName = ((TextView) hasViews.internalFindViewById(R.id.householdName));
        project = ((TextView) hasViews.internalFindViewById(R.id.project));
        community = ((EditText) hasViews.internalFindViewById(R.id.community));
        familyNum = ((EditText) hasViews.internalFindViewById(R.id.familyNum));
        peopleType = ((TextView) hasViews.internalFindViewById(R.id.peopleType));
        evidenceType = ((TextView) hasViews.internalFindViewById(R.id.evidenceType));
        placeType = ((TextView) hasViews.internalFindViewById(R.id.placeType));
        propertyType = ((TextView) hasViews.internalFindViewById(R.id.propertyType));
        View view_reset = hasViews.internalFindViewById(R.id.reset);
        View view_save = hasViews.internalFindViewById(R.id.save);
        if (view_reset!= null) {
            view_reset.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseInfoFragment_.this.reset();
                }

            }
            );
        }
        if (view_save!= null) {
            view_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseInfoFragment_.this.save();
                }

            }
            );
        }
        if (time!= null) {
            time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseInfoFragment_.this.time();
                }

            }
            );
        }
        if (serviceCenter!= null) {
            serviceCenter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseInfoFragment_.this.serviceCenter();
                }

            }
            );
        }
        if (evidenceType!= null) {
            evidenceType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseInfoFragment_.this.evidenceType();
                }

            }
            );
        }
        if (peopleType!= null) {
            peopleType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseInfoFragment_.this.peopleType();
                }

            }
            );
        }
        if (propertyType!= null) {
            propertyType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseInfoFragment_.this.propertyType();
                }

            }
            );
        }
        if (project!= null) {
            project.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseInfoFragment_.this.project();
                }

            }
            );
        }
        // Runs last, after every field is bound and every listener is attached.
        setViews();
    }

    @Override
    protected void loadError() {
        // Runs the base loadError on the main thread with delay 0 and an empty task id. The
        // private helper is needed because a bare super inside the Runnable would refer to the
        // Runnable's own superclass.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                super_loadError();
            }

            private void super_loadError() {
                BaseInfoFragment_.super.loadError();
            }

        }
        , 0);
    }

    @Override
    void parseMessages(final String servData) {
        // servData is final so the anonymous Runnable can capture it. The base parser then runs on
        // the main thread even when it is called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                super_parseMessages(servData);
            }

            private void super_parseMessages(String servData) {
                BaseInfoFragment_.super.parseMessages(servData);
            }

        }
        , 0);
    }

    @Override
    void parseSaveData(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                super_parseSaveData(servData);
            }

            private void super_parseSaveData(String servData) {
                BaseInfoFragment_.super.parseSaveData(servData);
            }

        }
        , 0);
    }

    @Override
    void parseProjectMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                super_parseProjectMessages(servData);
            }

            private void super_parseProjectMessages(String servData) {
                BaseInfoFragment_.super.parseProjectMessages(servData);
            }

        }
        , 0);
    }

    @Override
    protected void loadData() {
        // Runs the base loadData on a BackgroundExecutor task with id "BaseInfoFragment_loadData",
        // the handle that cancelAll needs to stop it. Any Throwable is passed to the default
        // uncaught exception handler rather than ending inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BaseInfoFragment_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    BaseInfoFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void saveData() {
        // Same pattern as loadData, but under id "CollectBasicActivity_saveData"; a cancelAll for
        // this save must use that exact string.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CollectBasicActivity_saveData", 0, "") {


            @Override
            public void execute() {
                try {
                    BaseInfoFragment_.super.saveData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadProjectData() {
        // The task id here is "BaseInfoFragment_loadDictData", not a name taken from
        // loadProjectData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BaseInfoFragment_loadDictData", 0, "") {


            @Override
            public void execute() {
                try {
                    BaseInfoFragment_.super.loadProjectData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BaseInfoFragment_.FragmentBuilder_, BaseInfoFragment>
    {


        @Override
        public BaseInfoFragment build() {
            // args is the bundle filled by the builder's setters; setArguments lets onCreate read
            // it back through getArguments.
            BaseInfoFragment_ fragment_ = new BaseInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BaseInfoFragment_.FragmentBuilder_ ID(int ID) {
            args.putInt("ID", ID);
            return this;
        }

    }

}
