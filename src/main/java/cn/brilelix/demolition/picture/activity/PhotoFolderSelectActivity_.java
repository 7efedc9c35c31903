/*
 * Wires PhotoFolderSelectActivity into AndroidAnnotations. It injects the singleSelect extra and
 * the preferences, binds views once the layout is set, runs loadData as a BackgroundExecutor task
 * and moves refreshView and loadError onto the UI thread. onCreate registers this activity with
 * its own view-change notifier. setContentView then fires that notifier, which calls onViewChanged
 * to look up the views and then runs setToolbar and setUpViews. IntentBuilder_ starts the activity
 * with the singleSelect extra from a context, a framework fragment or a support fragment.
 */
package cn.brilelix.demolition.picture.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoFolderSelectActivity_
		extends PhotoFolderSelectActivity
		implements HasViews, OnViewChangedListener {

	public final static String SINGLE_SELECT_EXTRA = "singleSelect";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this activity's notifier makes the registration inside init_ land on it. The
		// previous notifier is restored after super.onCreate, so other components keep theirs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate, so extras and preferences are already set when the base
		// class starts.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Called last; the notifier fires from here, so views are bound only after this call.
		setContentView(cn.brilelix.demolition.R.layout.activity_phone_folder_select);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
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
	public void setContentView(View view,
			android.view.ViewGroup.LayoutParams params) {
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

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
		return new IntentBuilder_(fragmentSupport);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Any id missing from the layout leaves its field null.
		toolbar = hasViews.internalFindViewById(cn.brilelix.demolition.R.id.toolbar);
		barTitle = hasViews.internalFindViewById(cn.brilelix.demolition.R.id.barTitle);
		xrecycleview = hasViews.internalFindViewById(cn.brilelix.demolition.R.id.xrecycleview);
		buffer = hasViews.internalFindViewById(cn.brilelix.demolition.R.id.buffer);
		noData = hasViews.internalFindViewById(cn.brilelix.demolition.R.id.noData);
		setToolbar();
		// setUpViews is reached only here, after the views are bound, because
		// PhotoFolderSelectActivity.setUpViews uses xrecycleview.
		setUpViews();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey(SINGLE_SELECT_EXTRA)) {
				// Set only when the key is present; otherwise the current value is kept, which is
				// false unless set earlier.
				singleSelect = ((boolean) extras_.getBoolean(SINGLE_SELECT_EXTRA));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Reads the extras again, so a new intent can change singleSelect.
		injectExtras_();
	}

	@Override
	protected void loadError() {
		// Posts to the UI thread twice with no delay before running the base loadError there.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UiThreadExecutor.runTask("", new Runnable() {
					@Override
					public void run() {
						PhotoFolderSelectActivity_.super.loadError();
					}
				}, 0L);
			}
		}, 0L);
	}

	@Override
	protected void refreshView() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PhotoFolderSelectActivity_.super.refreshView();
			}
		}, 0L);
	}

	@Override
	protected void loadData() {
		// The task id matches the one cancelled in onDestroy. Anything thrown is handed to the
		// default uncaught-exception handler instead of being lost on the worker thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("PhotoFolderSelectActivity_loadData", 0L, "") {
			@Override
			public void execute() {
				try {
					PhotoFolderSelectActivity_.super.loadData();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment;
		private android.support.v4.app.Fragment fragmentSupport;

		public IntentBuilder_(Context context) {
			super(context, PhotoFolderSelectActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), PhotoFolderSelectActivity_.class);
			this.fragment = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), PhotoFolderSelectActivity_.class);
			fragmentSupport = fragment;
		}

		@Override
		public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
			// Prefers the support fragment, then the framework fragment, then the activity, so the
			// result returns to whichever started it. A context that is not an activity can only
			// start it without a result.
			if (fragmentSupport!= null) {
				fragmentSupport.startActivityForResult(intent, requestCode);
			} else {
				if (fragment!= null) {
					fragment.startActivityForResult(intent, requestCode, lastOptions);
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

		public IntentBuilder_ singleSelect(boolean singleSelect) {
			// Stored under SINGLE_SELECT_EXTRA, the key that injectExtras_ reads back.
			return super.extra(SINGLE_SELECT_EXTRA, singleSelect);
		}

	}

}
