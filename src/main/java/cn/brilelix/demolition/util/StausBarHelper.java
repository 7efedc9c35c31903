/*
 * Colors the host activity's status bar, by default with colorPrimaryDark and optionally with a
 * chosen alpha. Both setters route through compat, which sets the color only on Android 5.0
 * (LOLLIPOP) and later.
 */
package cn.brilelix.demolition.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import cn.brilelix.demolition.R;

/**
 * 状态栏辅助类
 */

public class StausBarHelper {
    /**
     * 颜色alpha分量常量，数值越小越透明
     */
    public static final int COLOR_ALPHA = 255;

    /**
     * 无效的颜色值
     */
    private static final int INVALID_VAL = -1;

    private Activity activity;

    public StausBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 使用默认颜色设置状态栏
     *
     */
    public void setStausBar() {
        compat(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    /**
     * 指定颜色alpha状态栏颜色
     *
     * @param alpha 指定alpha
     */
    public void setStausBar(int alpha) {
        int color = ContextCompat.getColor(activity, R.color.colorPrimaryDark);
        // Keeps the RGB of colorPrimaryDark and replaces its alpha; e.g. alpha 128 gives a
        // half-transparent bar color, and 255 an opaque one.
        compat(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * 设置状态栏颜色，支持5.0以上设置状态栏颜色
     *
     * @param statusColor statusColor
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void compat(int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏颜色
            if (statusColor != INVALID_VAL) {
                activity.getWindow().setStatusBarColor(statusColor);
            }
            return;
        }
    }
}
