/*
 * Shared toolbar setup for the toolbar base activities: the toolbar becomes the support action
 * bar, its own title is hidden, an up arrow is shown, and pressing it goes back.
 */
package cn.brilelix.demolition.ui.activity.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * What the two toolbar bases share.
 */
final class ToolBars {

    private ToolBars() {
    }

    static void setUp(final AppCompatActivity activity, Toolbar toolbar) {
        activity.setSupportActionBar(toolbar);
        // The built-in title is hidden because the title is shown in the separate barTitle view
        // instead.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    static void setTitle(TextView barTitle, String title, int gravity) {
        barTitle.setText(title);
        barTitle.setGravity(gravity);
    }
}
