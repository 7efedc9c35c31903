package cn.brilelix.demolition.ui.activity;

import android.view.Gravity;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.libs.tbswebview.X5WebView;
import cn.brilelix.demolition.ui.activity.base.ToolBarBaseActivity;

import com.tencent.smtt.sdk.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A web page (an information article) under the toolbar, with its title in the toolbar.
 */
@EActivity(R.layout.filechooser_layout)
public class WebViewActivity extends ToolBarBaseActivity {

    @Extra
    String _title;
    @Extra
    String _url;
    @Extra
    String _img;
    @Extra
    String _date;
    @Extra
    boolean _showScanMenu;
    @Extra
    boolean _showDelMenu;

    @ViewById(R.id.web_filechooser)
    X5WebView webView;

    @AfterViews
    void setViews() {
        setBarTitle(_title, Gravity.CENTER);
        // Pages are loaded with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page comes from the _url extra, and the title from _title.
        webView.loadUrl(_url);
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
