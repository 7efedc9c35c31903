/*
 * Replaces XRecyclerView's loading-more footer with one whose initView, setProgressStyle and
 * setState bodies are empty, so calls to these do nothing here and the footer keeps no view or
 * state of its own.
 */
package cn.brilelix.demolition.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;

public class MyLoadingMoreFooter extends LoadingMoreFooter {
    public MyLoadingMoreFooter(Context context) {
        super(context);
    }

    public MyLoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {

    }

    @Override
    public void setProgressStyle(int style) {

    }

    @Override
    public void setState(int state) {

    }
}
