/*
 * Extends HouseFileListEditActivity to read launch extras, bind views, move work onto the right
 * threads and build launch intents. onCreate sets up prefs and extras before the parent's
 * onCreate. The final setContentView then triggers onViewChanged, which binds every view, hooks
 * the back button and calls setToolbar and setUpViews. Methods meant for the UI thread are
 * reposted through UiThreadExecutor, and background methods run as BackgroundExecutor tasks whose
 * IDs match those cancelled in onDestroy. IntentBuilder_ stores the four extras under the same
 * keys that injectExtras_ reads.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectFileModel;
import cn.brilelix.demolition.util.Prefs_;
import cn.brilelix.demolition.view.RoundProgressBar;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HouseFileListEditActivity_ extends HouseFileListEditActivity
    implements HasViews, OnViewChangedListener {

  /**
   * These keys are shared by injectExtras_ and IntentBuilder_; a caller that uses other names
   * leaves the fields unset.
   */
  public final static String PID_EXTRA = "PID";

  public final static String TITLE_EXTRA = "title";

  public final static String CLASS_ID_EXTRA = "classID";

  public final static String PEOPLE_ID_EXTRA = "PeopleID";

  /**
   * Notifier owned by this instance: init_ registers this activity on it, and every setContentView
   * variant fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in around init_ and the parent onCreate so that listener
    // registrations in that span land on this instance's notifier. The previous notifier is
    // restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Content is set after the parent's onCreate; this call fires onViewChanged, so the view
    // fields stay null until here.
    setContentView(R.layout.activity_project_file_list);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a mismatched view type only fails where the result is assigned.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // Prefs and extras are set before the parent onCreate runs, so anything the parent does there
    // already sees them.
    myPrefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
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

  public static HouseFileListEditActivity_.IntentBuilder_ intent(Context context) {
    return new HouseFileListEditActivity_.IntentBuilder_(context);
  }

  public static HouseFileListEditActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new HouseFileListEditActivity_.IntentBuilder_(fragment);
  }

  public static HouseFileListEditActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new HouseFileListEditActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view absent from the layout comes back null here; only back is null-checked before use.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
    xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
    buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
    noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
    rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
    progressRoot = hasViews.internalFindViewById(R.id.progress_root);
    roundProgressBar = ((RoundProgressBar) hasViews.internalFindViewById(R.id.roundProgressBar));
    remindInfo = ((TextView) hasViews.internalFindViewById(R.id.remind_info));
    View view_back = hasViews.internalFindViewById(R.id.back);
    if (view_back!= null) {
      view_back.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          HouseFileListEditActivity_.this.back();
        }

      }
      );
    }
    // setUpViews runs only after all the fields above are assigned, since it uses rightText and
    // roundProgressBar.
    setToolbar();
    setUpViews();
  }

  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    // Only keys that are present overwrite fields. A missing PeopleID keeps its current value,
    // which is 0 on first launch, and missing strings stay as they were.
    if (extras_!= null) {
      if (extras_.containsKey(PID_EXTRA)) {
        PID = (extras_.getString(PID_EXTRA));
      }
      if (extras_.containsKey(TITLE_EXTRA)) {
        title = (extras_.getString(TITLE_EXTRA));
      }
      if (extras_.containsKey(CLASS_ID_EXTRA)) {
        classID = (extras_.getString(CLASS_ID_EXTRA));
      }
      if (extras_.containsKey(PEOPLE_ID_EXTRA)) {
        PeopleID = (extras_.getInt(PEOPLE_ID_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Extras are re-read whenever the intent is replaced.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  protected void loadError() {
    // The parent loadError is posted to the UI thread from inside a second post, so it runs two
    // main-loop turns after this call, whichever thread made it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HouseFileListEditActivity_.super.loadError();
      }

    }
    , 0);
      }
    }, 0);
  }

  @Override
  protected void refreshView() {
    // refreshView is queued after parseMessages from the same loadData run, so it sees the updated
    // list.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HouseFileListEditActivity_.super.refreshView();
      }
    }, 0);
  }

  @Override
  void parseRes(final String servData, final ProjectFileModel model) {
    // The model is captured as final, so the UI-thread removal targets the same object chosen at
    // tap time.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HouseFileListEditActivity_.super.parseRes(servData, model);
      }
    }, 0);
  }

  @Override
  void parseMessages(final String servData) {
    // Each UI-thread wrapper posts with delay 0 and an empty ID.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HouseFileListEditActivity_.super.parseMessages(servData);
      }
    }, 0);
  }

  @Override
  void isShowProgress(final boolean show) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HouseFileListEditActivity_.super.isShowProgress(show);
      }
    }, 0);
  }

  @Override
  void parseFileData(final boolean isSave, final String fileName) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        HouseFileListEditActivity_.super.parseFileData(isSave, fileName);
      }
    }, 0);
  }

  @Override
  void delFromSever(final ProjectFileModel model) {
    // Any Throwable escaping the body, including runtime errors from parsing, goes to the default
    // uncaught-exception handler rather than being lost inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseFileListEditActivity_delFromSever", 0, "") {


      @Override
      public void execute() {
        try {
          HouseFileListEditActivity_.super.delFromSever(model);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void loadData() {
    // Its ID matches one that onDestroy cancels, so a page load in flight is interrupted when the
    // screen closes.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseFileListEditActivity_loadData", 0, "") {


      @Override
      public void execute() {
        try {
          HouseFileListEditActivity_.super.loadData();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void getFileFromServer(final String url, final String fileName) {
    // Each call submits a new task under the same ID, so cancelAll on that ID stops every download
    // still running.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseFileListEditActivity_getFileFromServer", 0, "") {


      @Override
      public void execute() {
        try {
          HouseFileListEditActivity_.super.getFileFromServer(url, fileName);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void getFileLength(final String fileUrl, final String fileName) {
    // On a size mismatch, getFileLength calls getFileFromServer, which submits a separate download
    // task instead of continuing in this one.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("HouseFileListEditActivity_getFileLength", 0, "") {


      @Override
      public void execute() {
        try {
          HouseFileListEditActivity_.super.getFileLength(fileUrl, fileName);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Builds the launch intent; which constructor was used (Context, platform Fragment or support
   * Fragment) decides how startForResult launches.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<HouseFileListEditActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, HouseFileListEditActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), HouseFileListEditActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), HouseFileListEditActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment is tried first and launches without options, then a platform fragment,
      // then an Activity context. Any other Context falls back to startActivity, where requestCode
      // has no effect.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public HouseFileListEditActivity_.IntentBuilder_ PID(String pID) {
      return super.extra(PID_EXTRA, pID);
    }

    public HouseFileListEditActivity_.IntentBuilder_ title(String title) {
      return super.extra(TITLE_EXTRA, title);
    }

    public HouseFileListEditActivity_.IntentBuilder_ classID(String classID) {
      return super.extra(CLASS_ID_EXTRA, classID);
    }

    /**
     * PeopleID is stored as an int extra, matching the getInt in injectExtras_.
     */
    public HouseFileListEditActivity_.IntentBuilder_ PeopleID(int peopleID) {
      return super.extra(PEOPLE_ID_EXTRA, peopleID);
    }

  }

}
