/*
 * Extends HouseInfoFragment to bind its house-information form and to split its work between
 * threads. onCreate copies the ID, H_ID and name ints from the arguments into the parent's fields.
 * onCreateView inflates the form layout unless the parent supplies a view, and onViewCreated then
 * binds every widget, attaches the click handlers and calls setViews. loadData, saveData and
 * loadDictionaryData run on background threads. parseMessages, parseSaveData, parseProjectMessages
 * and loadError are posted to the UI thread, so results fetched in the background reach the
 * widgets only from the UI thread.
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

public final class HouseInfoFragment_ extends HouseInfoFragment implements HasViews, OnViewChangedListener {

    public static final String ID_ARG = "ID";
    public static final String HID_ARG = "H_ID";
    public static final String NAME_ARG = "name";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that the registration in init_ lands on this
        // instance's notifier. Restoring the previous notifier afterwards keeps a fragment created
        // during this onCreate from being wired to the wrong one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView has run and after onDestroyView, so every lookup in
        // onViewChanged depends on the view already existing.
        return ((contentView_ == null) ? null
                : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The form layout is inflated only when the parent's onCreateView returns null.
            // attachToRoot is false because the fragment manager attaches the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_houseinfo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every widget field is cleared with the view so the destroyed hierarchy can be collected.
        // Any parent code that touches these fields after this point sees null until the view is
        // created again and onViewChanged rebinds them.
        contentView_ = null;
        householdLocation = null;
        propertyTxt = null;
        regisNum = null;
        houseNum = null;
        houseYear = null;
        houseUseWay = null;
        houseRange = null;
        curUser = null;
        dateTxt = null;
        regisUseTxt = null;
        actUseTxt = null;
        oldNew = null;
        houseFloor = null;
        demoArea = null;
        allArea = null;
        credArea = null;
        effetArea = null;
        insideAreaC = null;
        outAreaC = null;
        buildSizeC = null;
        viewC1 = null;
        viewC2 = null;
        viewC3 = null;
        viewSizeC = null;
        viewL1 = null;
        officeSizeC = null;
        businessSizeC = null;
        produceSizeC = null;
        warehouseSizeC = null;
        otherSizeC = null;
        allSizeC = null;
        structureTypeTxt = null;
        inputKJ = null;
        inputZH = null;
        inputZW = null;
        inputJY = null;
        inputOther = null;
        inputAll = null;
        haveCertArea = null;
        guihuatArea = null;
        guihuatArea57 = null;
        noCertArea = null;
        otherCertArea = null;
        otherRemark = null;
        inputAllRe = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HouseInfoFragment_.FragmentBuilder_ builder() {
        return new HouseInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id is of that widget type; if the layout holds a
        // different type, a ClassCastException is thrown here, while a missing id just gives null.
        householdLocation = ((EditText) hasViews.internalFindViewById(R.id.householdLocation));
        propertyTxt = ((TextView) hasViews.internalFindViewById(R.id.propertyTxt));
        regisNum = ((EditText) hasViews.internalFindViewById(R.id.regisNum));
        houseNum = ((EditText) hasViews.internalFindViewById(R.id.houseNum));
        houseYear = ((EditText) hasViews.internalFindViewById(R.id.houseYear));
        houseUseWay = ((EditText) hasViews.internalFindViewById(R.id.houseUseWay));
        houseRange = ((EditText) hasViews.internalFindViewById(R.id.houseRange));
        curUser = ((EditText) hasViews.internalFindViewById(R.id.curUser));
        dateTxt = ((TextView) hasViews.internalFindViewById(R.id.dateTxt));
        regisUseTxt = ((TextView) hasViews.internalFindViewById(R.id.regisUseTxt));
        actUseTxt = ((TextView) hasViews.internalFindViewById(R.id.actUseTxt));
        oldNew = ((EditText) hasViews.internalFindViewById(R.id.oldNew));
        houseFloor = ((EditText) hasViews.internalFindViewById(R.id.houseFloor));
        demoArea = ((EditText) hasViews.internalFindViewById(R.id.demoArea));
        allArea = ((EditText) hasViews.internalFindViewById(R.id.allArea));
        credArea = ((EditText) hasViews.internalFindViewById(R.id.credArea));
        effetArea = ((EditText) hasViews.internalFindViewById(R.id.effetArea));
        insideAreaC = ((EditText) hasViews.internalFindViewById(R.id.insideAreaC));
        outAreaC = ((EditText) hasViews.internalFindViewById(R.id.outAreaC));
        buildSizeC = ((EditText) hasViews.internalFindViewById(R.id.buildSizeC));
        // These four lines have no explicit cast, so the target type comes from the field's
        // declared type through the generic return of internalFindViewById.
        viewC1 = hasViews.internalFindViewById(R.id.viewC1);
        viewC2 = hasViews.internalFindViewById(R.id.viewC2);
        viewC3 = hasViews.internalFindViewById(R.id.viewC3);
        viewSizeC = ((EditText) hasViews.internalFindViewById(R.id.viewSizeC));
        viewL1 = hasViews.internalFindViewById(R.id.viewL1);
        officeSizeC = ((EditText) hasViews.internalFindViewById(R.id.officeSizeC));
        businessSizeC = ((EditText) hasViews.internalFindViewById(R.id.businessSizeC));
        produceSizeC = ((EditText) hasViews.internalFindViewById(R.id.produceSizeC));
        warehouseSizeC = ((EditText) hasViews.internalFindViewById(R.id.warehouseSizeC));
        otherSizeC = ((EditText) hasViews.internalFindViewById(R.id.otherSizeC));
        allSizeC = ((TextView) hasViews.internalFindViewById(R.id.allSizeC));
        structureTypeTxt = ((TextView) hasViews.internalFindViewById(R.id.structureTypeTxt));
        inputKJ = ((EditText) hasViews.internalFindViewById(R.id.inputKJ));
        inputZH = ((EditText) hasViews.internalFindViewById(R.id.inputZH));
        inputZW = ((EditText) hasViews.internalFindViewById(R.id.inputZW));
        inputJY = ((EditText) hasViews.internalFindViewById(R.id.inputJY));
        inputOther = ((EditText) hasViews.internalFindViewById(R.id.inputOther));
        inputAll = ((TextView) hasViews.internalFindViewById(R.id.inputAll));
        haveCertArea = ((EditText) hasViews.internalFindViewById(R.id.haveCertArea));
        guihuatArea = ((EditText) hasViews.internalFindViewById(R.id.guihuatArea));
        guihuatArea57 = ((EditText) hasViews.internalFindViewById(R.id.guihuatArea57));
        noCertArea = ((EditText) hasViews.internalFindViewById(R.id.noCertArea));
        otherCertArea = ((EditText) hasViews.internalFindViewById(R.id.otherCertArea));
        otherRemark = ((EditText) hasViews.internalFindViewById(R.id.otherRemark));
        inputAllRe = ((TextView) hasViews.internalFindViewById(R.id.inputAllRe));
        // reset and save are looked up only to attach listeners and are not kept in fields, which
        // is why onDestroyView has nothing to clear for them.
        View reset = hasViews.internalFindViewById(R.id.reset);
        View save = hasViews.internalFindViewById(R.id.save);
        // Each listener is attached only if its view was found, so a layout without that id
        // silently skips the handler instead of throwing.
        if (dateTxt != null) {
            dateTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HouseInfoFragment_.this.dateTxt();
                }
            });
        }
        if (reset != null) {
            reset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HouseInfoFragment_.this.reset();
                }
            });
        }
        if (save != null) {
            save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HouseInfoFragment_.this.save();
                }
            });
        }
        if (structureTypeTxt != null) {
            structureTypeTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Unlike the other handlers, this one passes the clicked view on to the parent
                    // method.
                    HouseInfoFragment_.this.structureTypeTxt(view);
                }
            });
        }
        if (regisUseTxt != null) {
            regisUseTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HouseInfoFragment_.this.regisUseTxt();
                }
            });
        }
        if (propertyTxt != null) {
            propertyTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HouseInfoFragment_.this.propertyTxt();
                }
            });
        }
        if (actUseTxt != null) {
            actUseTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HouseInfoFragment_.this.actUseTxt();
                }
            });
        }
        // Called last, after every field is bound and every listener attached, so setViews can use
        // any of them; it runs again each time the view is recreated.
        setViews();
    }

    private void injectFragmentArguments_() {
        // Each key is checked before it is read, so a missing key leaves its field unchanged. H_ID
        // is stored under the key "H_ID" held in HID_ARG, and name is read as an int.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ID_ARG)) {
                ID = args.getInt(ID_ARG);
            }
            if (args.containsKey(HID_ARG)) {
                H_ID = args.getInt(HID_ARG);
            }
            if (args.containsKey(NAME_ARG)) {
                name = args.getInt(NAME_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // runTask with a zero delay posts the parent method to the UI thread, so it runs after
        // this call returns rather than inside it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HouseInfoFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Lets loadData call this from its background thread while the parent's parsing still runs
        // on the UI thread, where it can update widgets.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HouseInfoFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void parseSaveData(final String servData) {
        // The reply from saveData's background work is handled here on the UI thread, so widget
        // updates after a save are not made from the worker.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HouseInfoFragment_.super.parseSaveData(servData);
            }
        }, 0L);
    }

    @Override
    void parseProjectMessages(final String servData) {
        // Posted to the UI thread like the other parse methods, so the parent can write the parsed
        // values into the form's views.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HouseInfoFragment_.super.parseProjectMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // Each background method uses its own task id, so BackgroundExecutor.cancelAll can cancel
        // one kind of work without touching the others.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseInfoFragment_loadData", 0, "") {

            @Override
            public void execute() {
                try {
                    HouseInfoFragment_.super.loadData();
                } catch (final Throwable e) {
                    // Any throwable from the parent's work is forwarded to the default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void saveData() {
        // The parent's saveData runs off the UI thread, so it must not touch widgets directly; its
        // results come back through parseSaveData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseInfoFragment_saveData", 0, "") {

            @Override
            public void execute() {
                try {
                    HouseInfoFragment_.super.saveData();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void loadDictionaryData() {
        // Loads the dictionary on a worker thread under its own task id; a failure is reported
        // through the same handler as the other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseInfoFragment_loadDictionaryData", 0, "") {

            @Override
            public void execute() {
                try {
                    HouseInfoFragment_.super.loadDictionaryData();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HouseInfoFragment> {


        @Override
        public HouseInfoFragment build() {
            // The builder's bundle becomes the fragment's arguments, and injectFragmentArguments_
            // reads it back during onCreate.
            HouseInfoFragment_ fragment_ = new HouseInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ ID(int ID) {
            args.putInt(ID_ARG, ID);
            return this;
        }
        /**
         * Example: builder().ID(3).H_ID(7).build() puts 3 under "ID" and 7 under "H_ID"; name
         * stays absent, so the name field is not overwritten.
         */
        public FragmentBuilder_ H_ID(int H_ID) {
            args.putInt(HID_ARG, H_ID);
            return this;
        }

        public FragmentBuilder_ name(int name) {
            args.putInt(NAME_ARG, name);
            return this;
        }
    }

}
