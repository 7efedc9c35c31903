/*
 * Colours the status bar for every activity built on it; the helper runs right after
 * super.onCreate, so the window already exists when it is styled.
 */
package cn.brilelix.demolition.ui.activity.base;

import android.os.Bundle;

import cn.brilelix.demolition.util.StausBarHelper;

import org.androidannotations.annotations.EActivity;

/**
 * Gives the status bar the theme's colour.
 */
@EActivity
public abstract class BaseThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StausBarHelper(this).setStausBar();
    }
}
