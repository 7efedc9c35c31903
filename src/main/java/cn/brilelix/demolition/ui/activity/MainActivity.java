/*
 * Sets preferences before the base onCreate and shows MainFragment only on a fresh start. It
 * starts the OCR token request on every creation.
 */
package cn.brilelix.demolition.ui.activity;

import android.os.Bundle;

import cn.brilelix.demolition.libs.OCRUtil;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.fragment.MainFragment;
import cn.brilelix.demolition.ui.fragment.MainFragment_;
import cn.brilelix.demolition.util.Prefs_;

/**
 * 主界面：显示 MainFragment（四个模块和采集按钮），并获取 OCR 的 token
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null)
            showFragment(android.R.id.content, MainFragment_.builder().build(), MainFragment.TAG);
        OCRUtil.initAccessToken(this);
    }
}
