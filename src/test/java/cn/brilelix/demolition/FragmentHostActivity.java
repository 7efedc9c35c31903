package cn.brilelix.demolition;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.util.Prefs_;

/**
 * Test-only host for a tab fragment until the main screen exists.
 */
public class FragmentHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        myPrefs = new Prefs_(this);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        setContentView(content);
    }
}
