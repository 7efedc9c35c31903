/*
 * Extends FamilyAddActivity to supply its preferences, intent extras and views, and to move some
 * calls onto the right thread. onCreate installs this instance's view-change notifier, builds the
 * preferences, reads the ID, PeopleID and NAME extras, runs the parent onCreate, restores the
 * previous notifier and then sets the layout. Setting the layout fires onViewChanged, which
 * assigns the view fields, attaches click handlers and then calls setToolbar and setViews. The
 * load and save methods run the parent code on a background executor, and the parse and loadError
 * methods post the parent code to the main thread. IntentBuilder_ builds the launching intent with
 * the same extra keys.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyAddActivity_
    extends FamilyAddActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_; they must equal the literal keys that IntentBuilder_
     * writes, or the extras are never picked up.
     */
    public final static String ID_EXTRA = "ID";
    public final static String PEOPLE_ID_EXTRA = "PeopleID";
    public final static String NAME_EXTRA = "NAME";
    /**
     * Belongs to this instance; the setContentView overrides fire it so that onViewChanged runs
     * once the layout's views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that the registration in init_ attaches to it.
        // The previous one is put back after super.onCreate so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the preferences and extras are ready for any code the
        // parent onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields stay null until this call, because the setContentView override is what
        // triggers onViewChanged.
        setContentView(R.layout.activity_family_add);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup that onViewChanged uses through the HasViews interface.
        return findViewById(id);
    }

    /**
     * Order matters: the listener must be registered while onCreate has this instance's notifier
     * installed, and the extras are read here so fields hold intent values before the parent
     * onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the lookups in onViewChanged can
        // find its views.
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

    /**
     * Entry points for launching, for example
     * intent(context).ID(3).PeopleID(7).NAME(text).startForResult(requestCode).
     */
    public static FamilyAddActivity_.IntentBuilder_ intent(Context context) {
        return new FamilyAddActivity_.IntentBuilder_(context);
    }

    public static FamilyAddActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FamilyAddActivity_.IntentBuilder_(fragment);
    }

    public static FamilyAddActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FamilyAddActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id; the fields are assigned regardless,
        // and only the listener wiring below checks for null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightImage = ((ImageView) hasViews.internalFindViewById(R.id.rightImage));
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        idNum = ((EditText) hasViews.internalFindViewById(R.id.idNum));
        relationTxt = ((EditText) hasViews.internalFindViewById(R.id.relationTxt));
        sexType = ((RadioGroup) hasViews.internalFindViewById(R.id.sexType));
        radioMan = ((RadioButton) hasViews.internalFindViewById(R.id.radioMan));
        radioFemale = ((RadioButton) hasViews.internalFindViewById(R.id.radioFemale));
        radioUnkown = ((RadioButton) hasViews.internalFindViewById(R.id.radioUnkown));
        populationTxt = ((TextView) hasViews.internalFindViewById(R.id.populationTxt));
        registTxt = ((TextView) hasViews.internalFindViewById(R.id.registTxt));
        homeLocation = ((EditText) hasViews.internalFindViewById(R.id.homeLocation));
        policeStation = ((EditText) hasViews.internalFindViewById(R.id.policeStation));
        accountChange = ((EditText) hasViews.internalFindViewById(R.id.accountChange));
        remark = ((EditText) hasViews.internalFindViewById(R.id.remark));
        // Save and reset are needed only to attach listeners, so they are not kept as fields.
        View view_save = hasViews.internalFindViewById(R.id.save);
        View view_reset = hasViews.internalFindViewById(R.id.reset);
        if (rightImage != null) {
            rightImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rightImage();
                }

            }
            );
        }
        if (view_save!= null) {
            view_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    save();
                }

            }
            );
        }
        if (view_reset!= null) {
            view_reset.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    reset();
                }

            }
            );
        }
        if (registTxt!= null) {
            registTxt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    registTxt();
                }

            }
            );
        }
        if (populationTxt!= null) {
            populationTxt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Unlike the other handlers, this one passes the clicked view on.
                    populationTxt(view);
                }

            }
            );
        }

        // Runs after every field above is assigned, so setToolbar and setViews can use any of
        // them.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Each extra is read only when its key is present; a missing key leaves the field as it
        // was, which on a fresh instance is 0 or null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ID_EXTRA)) {
                ID = extras_.getInt(ID_EXTRA);
            }
            if (extras_.containsKey(PEOPLE_ID_EXTRA)) {
                PeopleID = extras_.getInt(PEOPLE_ID_EXTRA);
            }
            if (extras_.containsKey(NAME_EXTRA)) {
                NAME = extras_.getString(NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a new intent replaces ID, PeopleID and NAME; keys missing from
        // the new intent keep their old values.
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Posts the parent's loadError to the main thread with no delay, so background code can
        // call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FamilyAddActivity_.super.loadError();
            }

        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // servData is final so the posted runnable can capture it; the parent parsing then runs on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FamilyAddActivity_.super.parseMessages(servData);
            }

        }
        , 0L);
    }

    @Override
    void parseSaveData(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FamilyAddActivity_.super.parseSaveData(servData);
            }

        }
        , 0L);
    }

    @Override
    void parseDictionaryData(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FamilyAddActivity_.super.parseDictionaryData(servData);
            }

        }
        , 0L);
    }

    @Override
    void loadOldData() {
        // Runs the parent's loadOldData on the background executor. Any Throwable is passed to the
        // default uncaught exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("FamilyAddActivity_loadOldData", 0L, "") {


            @Override
            public void execute() {
                try {
                    FamilyAddActivity_.super.loadOldData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadDictionaryData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("FamilyAddActivity_loadDictionaryData", 0L, "") {


            @Override
            public void execute() {
                try {
                    FamilyAddActivity_.super.loadDictionaryData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void saveData() {
        // Same background pattern as the load methods, applied to the parent's saveData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("FamilyAddActivity_loadDictionaryData", 0L, "") {


            @Override
            public void execute() {
                try {
                    FamilyAddActivity_.super.saveData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent for FamilyAddActivity_ and starts it from a context, a platform fragment
     * or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FamilyAddActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FamilyAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() is null for a fragment that is not attached, so build only from an
            // attached fragment.
            super(fragment.getActivity(), FamilyAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FamilyAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. Any other context falls back to a plain startActivity, where requestCode is
            // ignored and no result comes back. The support-fragment path passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra and returns the builder, so calls can be chained.
         */
        public FamilyAddActivity_.IntentBuilder_ ID(int id) {
            return super.extra("ID", id);
        }

        public FamilyAddActivity_.IntentBuilder_ PeopleID(int peopleID) {
            return super.extra("PeopleID", peopleID);
        }

        public FamilyAddActivity_.IntentBuilder_ NAME(String name) {
            return super.extra("NAME", name);
        }

    }

}
