package cn.brilelix.demolition.libs.tbswebview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view, on the X5 (TBS) kernel where it is installed and on the system WebView
 * otherwise.
 */
public class X5WebView extends WebView {

    /**
     * This two-argument form is the constructor that layout inflation calls.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
