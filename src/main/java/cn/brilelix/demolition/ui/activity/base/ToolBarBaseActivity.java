package cn.brilelix.demolition.ui.activity.base;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * An activity whose layout has the toolbar with its title; the toolbar serves as the action bar
 * and its navigation button goes back.
 */
@EActivity
public abstract class ToolBarBaseActivity extends BaseThemeActivity {

    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected TextView barTitle;

    /**
     * Runs once views are bound, since toolbar is only looked up by its view id at that point.
     */
    @AfterViews
    protected void setToolbar() {
        ToolBars.setUp(this, toolbar);
    }

    /**
     * gravity takes Gravity constants such as Gravity.CENTER; barTitle must already be bound.
     */
    protected void setBarTitle(String title, int gravity) {
        ToolBars.setTitle(barTitle, title, gravity);
    }
}
