/*
 * Subclass of SelectPreviewActivity that reads its extras, creates its preferences, binds its
 * views and click listeners, and runs the parent's setViews once the layout is in place. onCreate
 * registers this as a listener on its own notifier. setContentView then fires that notifier, and
 * onViewChanged looks up each view, wires del, back and confirm to the parent's methods, and calls
 * setViews. Extras are read again whenever setIntent replaces the intent.
 */
package cn.brilelix.demolition.picture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectPreviewActivity_
    extends SelectPreviewActivity
    implements HasViews, OnViewChangedListener
{

    public final static String MINI_PIC_ITEM_EXTRA = "miniPicItem";
    public final static String INDEX_EXTRA = "index";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and super.onCreate, so the listener lands on this activity's
        // notifier. The previous notifier is restored for others.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent's onCreate is what triggers onViewChanged. As a
        // result, setViews runs with the extras already injected and the views bound.
        setContentView(R.layout.activity_photo_preview);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Looks up views in the activity window and gives null for ids absent from the layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Prefs are created here, before the parent's onCreate runs, so myPrefs is already set
        // during creation.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify, so any layout change rebinds the views and
        // reruns setViews.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        barRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.bar_root));
        count = ((TextView) hasViews.internalFindViewById(R.id.count));
        del = ((ImageView) hasViews.internalFindViewById(R.id.del));
        bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.bottom));
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_confirm = hasViews.internalFindViewById(R.id.confirm);
        // Each listener is attached only if its view exists in the layout. A missing view just
        // leaves that action unreachable.
        if (del!= null) {
            del.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectPreviewActivity_.this.del();
                }

            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectPreviewActivity_.this.back();
                }

            }
            );
        }
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectPreviewActivity_.this.confirm();
                }

            }
            );
        }
        // setViews runs after every binding above because it uses viewPager, count, del and
        // bottom.
        setViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MINI_PIC_ITEM_EXTRA)) {
                // Absent extras or keys leave miniPicItem and index as they were.
                miniPicItem = extras_.getParcelableArrayList(MINI_PIC_ITEM_EXTRA);
            }
            if (extras_.containsKey(INDEX_EXTRA)) {
                index = extras_.getInt(INDEX_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps miniPicItem and index in step with the new intent. The views are
        // not rebuilt here.
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Posts the parent's loadError to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectPreviewActivity_.super.loadError();
            }

        }
        , 0);
    }

}
