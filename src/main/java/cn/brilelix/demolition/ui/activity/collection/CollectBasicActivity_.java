/*
 * Extends CollectBasicActivity with the AndroidAnnotations plumbing that binds views, creates
 * preferences, attaches click handlers and moves selected work between threads. onCreate makes
 * this instance's notifier the current one while init_ registers the activity as a view-change
 * listener, then inflates the layout. The setContentView overrides fire that notifier, which calls
 * onViewChanged to fill the view fields and listeners before setToolbar and setViews run. saveData
 * and loadProjectData run on BackgroundExecutor, while loadError, parseSaveData and
 * parseProjectMessages are sent to the main thread. IntentBuilder_ starts the activity from a
 * context or either kind of fragment.
 */
package cn.brilelix.demolition.ui.activity.collection;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.BackgroundExecutor.Task;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectBasicActivity_
extends CollectBasicActivity
implements HasViews
, OnViewChangedListener
{

  /**
   * Owned by this instance; it holds the listener registered in init_, because onCreate installs
   * it as the current notifier while init_ runs.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is kept so it can be put back once this activity has registered
    // itself.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so myPrefs is already assigned and the listener registered when
    // the base onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the prior notifier stops later registrations elsewhere from landing in this
    // activity's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, so inflating the layout triggers onViewChanged and the
    // field binding.
    setContentView(R.layout.activity_collect_basic);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a view of another type fails with ClassCastException at the
    // caller's assignment, not here.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    myPrefs = new Prefs_(this);
    // At this point the current notifier is onViewChangedNotifier_, so this activity becomes its
    // listener.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies only after the content is set, so every call re-runs onViewChanged
    // against the new views.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(android.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup for an id the layout lacks yields null and leaves that field null.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
    rightImage = ((ImageView) hasViews.internalFindViewById(R.id.rightImage));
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
    // reset and save have no fields; they are only used here to attach their click handlers.
    View view_reset = hasViews.internalFindViewById(R.id.reset);
    View view_save = hasViews.internalFindViewById(R.id.save);
    // Each listener is attached only when its view exists, so a missing view silently drops that
    // handler.
    if (rightImage!= null) {
      rightImage.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          CollectBasicActivity_.this.rightImage();

        }

      }

      );
    }
    if (view_reset!= null) {
      view_reset.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          CollectBasicActivity_.this.reset();

        }

      }

      );
    }
    if (view_save!= null) {
      view_save.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          CollectBasicActivity_.this.save();

        }

      }

      );
    }
    if (time!= null) {
      time.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          CollectBasicActivity_.this.time();

        }

      }

      );
    }
    if (serviceCenter!= null) {
      serviceCenter.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          CollectBasicActivity_.this.serviceCenter();

        }

      }

      );
    }
    if (evidenceType!= null) {
      evidenceType.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          CollectBasicActivity_.this.evidenceType();

        }

      }

      );
    }
    if (propertyType!= null) {
      propertyType.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          CollectBasicActivity_.this.propertyType();

        }

      }

      );
    }
    if (project!= null) {
      project.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          CollectBasicActivity_.this.project();

        }

      }

      );
    }
    // setToolbar and setViews run after every field above is bound, so they can rely on the
    // lookups having happened.
    setToolbar();
    setViews();
  }

  @Override
  protected void loadError() {
    // Hands the base loadError to the main thread with no delay and an empty id, so it can be
    // called from a background task.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        CollectBasicActivity_.super.loadError();

      }

    }

    , 0L);
  }

  @Override
  void parseSaveData(final String servData) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        CollectBasicActivity_.super.parseSaveData(servData);

      }

    }

    , 0L);
  }

  @Override
  void parseProjectMessages(final String servData) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        CollectBasicActivity_.super.parseProjectMessages(servData);

      }

    }

    , 0L);
  }

  @Override
  void saveData() {
    // Runs the base saveData off the main thread with no delay and an empty serial key; callers
    // return at once.
    BackgroundExecutor.execute(new Task("CollectBasicActivity_saveData", 0, "") {


      @Override
      public void execute() {
        try {
          CollectBasicActivity_.super.saveData();
        } catch (final Throwable e) {
          // Any failure is passed to the process-wide default handler for the current thread, not
          // thrown back to the caller.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }

    );
  }

  @Override
  void loadProjectData() {
    // The task id here is "CollectBasicActivity_loadDictData"; the base loadProjectData runs off
    // the main thread.
    BackgroundExecutor.execute(new Task("CollectBasicActivity_loadDictData", 0, "") {


      @Override
      public void execute() {
        try {
          CollectBasicActivity_.super.loadProjectData();
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }

    );
  }

  /**
   * Each constructor sets at most one of the two fragment fields, and startForResult uses that
   * field to choose how to launch.
   */
  public static class IntentBuilder_
  extends ActivityIntentBuilder<IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CollectBasicActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The fragment's getActivity() becomes the builder's context, so the fragment must be
      // attached to an activity at this point.
      super(fragment.getActivity(), CollectBasicActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), CollectBasicActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch order is support fragment, then platform fragment, then Activity context; the
      // result is delivered to whichever of these started it.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot get a result, so requestCode is dropped and
            // a plain start is used.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // The returned starter wraps the same context for any follow-up after the launch.
      return new PostActivityStarter(context);
    }

  }

}
