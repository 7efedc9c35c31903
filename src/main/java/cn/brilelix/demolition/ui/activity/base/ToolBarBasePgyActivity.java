package cn.brilelix.demolition.ui.activity.base;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The toolbar activity of ToolBarBaseActivity on the update-checking base.
 */
@EActivity
public abstract class ToolBarBasePgyActivity extends BasePgyUpdateActivity {

    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected TextView barTitle;

    /**
     * Same setup as ToolBarBaseActivity, repeated here because this class extends the
     * update-checking base instead.
     */
    @AfterViews
    protected void setToolbar() {
        ToolBars.setUp(this, toolbar);
    }

    protected void setBarTitle(String title, int gravity) {
        ToolBars.setTitle(barTitle, title, gravity);
    }

    /**
     * The update check is over: the progress dialog that update() showed goes.
     */
    @Override
    protected void handleUpdate(int state) {
        // The dialog is dismissed before the base handling, so it is gone whatever that handling
        // does with the state.
        dismissProgressDialog();
        super.handleUpdate(state);
    }
}
