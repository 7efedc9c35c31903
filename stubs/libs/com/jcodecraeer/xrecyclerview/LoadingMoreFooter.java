// Stand-in for XRecyclerView's com.jcodecraeer.xrecyclerview.LoadingMoreFooter (library not served here).
// The default "load more" row: a spinner and a text ("正在加载..." while loading, "没有更多了" when
// there is no more), hidden when a load has completed. Subclasses may override initView,
// setProgressStyle and setState.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    static final String TEXT_LOADING = "正在加载...";
    static final String TEXT_NOMORE = "没有更多了";

    private ProgressBar progressBar;
    private TextView textView;
    private int progressStyle;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** Builds the row's content; called from the constructors. */
    public void initView(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setText(TEXT_LOADING);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        addView(textView, textParams);
    }

    /** Chooses the loading indicator style; this footer has a single spinner, so it only records it. */
    public void setProgressStyle(int style) {
        // Only recorded, unlike XRecyclerView's footer, which switches its loading animation to
        // this style.
        progressStyle = style;
    }

    /** Shows the footer for STATE_LOADING and STATE_NOMORE and hides it for STATE_COMPLETE. */
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                if (textView != null) textView.setText(TEXT_LOADING);
                setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (textView != null) textView.setText(TEXT_NOMORE);
                setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
            default:
                if (textView != null) textView.setText(TEXT_LOADING);
                setVisibility(View.GONE);
                break;
        }
    }
}
