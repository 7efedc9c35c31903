/*
 * Web page screen built on the X5WebView. It receives a URL and a title as fragment arguments and
 * completes a relative URL with a fixed server base. Before loading, it copies the cookies stored
 * in the host activity's preferences into the web view's cookie store. setWebView must run before
 * loadUrl: it installs the settings and the two client callbacks, and it creates the
 * CookieSyncManager that setCookie uses on older Android versions. Inside the page, mail, map and
 * phone links and document downloads go to outside apps, while every other link loads in the same
 * view and drives the number progress bar.
 */
package cn.brilelix.demolition.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.libs.tbswebview.X5WebView;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.fragment.base.BaseFragment;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.Prefs_;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit2.Retrofit;

@EFragment(R.layout.fragment_webview)
public class WebviewFragment extends BaseFragment {
    @Pref
    Prefs_ myPrefs;
    public static final String TAG = WebviewFragment.class.getName();
    public static final String URL = "_url";
    public static final String TITLE = "_title";

    @FragmentArg
    String _url;

    @FragmentArg
    String _title;


    @ViewById
    NumberProgressBar progressbar;
    @ViewById
    X5WebView mWebView;
    private Activity mActivity;
    private MyWebViewClient mMyWebViewClient;
    private MyWebChromeClient mMyWebChromeClient;
    private WebSettings webSetting;
    private String webCookies;
    private Retrofit retrofit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a translucent window format on the host activity.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is the API level as a string. Hardware acceleration is asked for
            // from API 11 on, and a parse failure is only logged.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            Loger.e("数据获取出现异常-->>" + e.getMessage());
        }

        // Kept so setWebView can create private storage folders for the app cache, database and
        // geolocation data.
        mActivity = getActivity();
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);

    }

    @AfterViews
    void setViews() {
        // Settings and clients have to be in place before the first load, so this order matters.
        setWebView();
        loadUrl();
    }

    /**
     * 加载地址
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl() {
        if (!TextUtils.isEmpty(_url)) {
            // startsWith("http") also accepts "https". Any other value is taken as a path on the
            // fixed server: "page/list.html" becomes the base address followed by
            // "page/list.html".
            if (!_url.startsWith("http")) {
                _url = "http://203.0.113.10:7838/" + _url;
            }
            Loger.d("load url is--->>>" + _url);
            // Cookies are set just before loadUrl, so the first request already carries them.
            setCookie();
            mWebView.loadUrl(_url);
        } else {
            // A null or empty _url loads nothing and shows a toast.
            showToastInUI(getActivity(), "数据地址错误");
        }
    }

    /**
     * 设置webview 的cookies
     */
    void setCookie() {
        // The host must be a BaseActivity; any other activity throws ClassCastException here.
        String cookies = ((BaseActivity) getActivity()).getMyPrefs().cookies().get();
        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are cleared first. From Lollipop on this uses removeSessionCookies and
        // flush; before that it uses removeSessionCookie and a CookieSyncManager sync, which needs
        // the createInstance call made in setWebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        // The whole stored cookie string is set for the address being loaded.
        cookieManager.setCookie(_url, cookies);
    }

    /**
     * 设置webview 属性
     */
    @SuppressWarnings("deprecation")
    private void setWebView() {
        webSetting = mWebView.getSettings();

        webSetting.setAllowFileAccess(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no practical limit on the app cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(mActivity.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(mActivity.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(mActivity.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance has to come before any CookieSyncManager.getInstance call, including the
        // one in setCookie.
        CookieSyncManager.createInstance(mActivity);
        CookieSyncManager.getInstance().sync();
        // 设置WebViewClient和ChromeClient
        mMyWebViewClient = new MyWebViewClient();
        mWebView.setWebViewClient(mMyWebViewClient);
        mMyWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(mMyWebChromeClient);
    }

    /**
     * 让webview.html字默认刷新 如需刷新网页则自己调用
     *
     * @param servData 提交后台的Json数据
     */
    @UiThread
    void refreshWebView(final String servData) {
        // 加载自己的数据页面
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // servData is put into the script as it is, so it must be a valid JavaScript
                    // expression. Example: {"id":1} becomes javascript:androidDone({"id":1}). A
                    // failure is logged and the page is left as it was.
                    mWebView.loadUrl("javascript:androidDone(" + servData + ")");
                } catch (Exception e) {
                    Loger.e("JavaScriptObject", "调用失败");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Calls the web view's own onPause through reflection. If the method is missing or
            // throws, this is only logged and the fragment pause goes on.
            mWebView.getClass().getMethod("onPause").invoke(mWebView,
                    (Object[]) null);
        } catch (IllegalAccessException e) {
            Loger.e("webview Pause出现异常-->>" + e.getMessage());
        } catch (InvocationTargetException e) {
            Loger.e("webview Pause出现异常-->>" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Loger.e("webview Pause出现异常-->>" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Mirrors onPause: resumes the web view by reflection and logs any failure.
            mWebView.getClass().getMethod("onResume").invoke(mWebView,
                    (Object[]) null);
        } catch (IllegalAccessException e) {
            Loger.e("webview Resume-->>" + e.getMessage());
        } catch (InvocationTargetException e) {
            Loger.e("webview Resume-->>" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Loger.e("webview Resume-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The web view is destroyed before super.onDestroy, and the client references are
            // cleared after it.
            mWebView.destroy();
        }
        mMyWebViewClient = null;
        mMyWebChromeClient = null;
        super.onDestroy();
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // The null check covers progress callbacks that arrive after the views have been
            // released.
            if (progressbar != null) {
                progressbar.setProgress(newProgress);
                // The bar is hidden only at exactly 100 and shown again for any lower value, for
                // example when a new link starts loading.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }


        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Mail, map and phone links are sent to an outside app. true is returned even when no
            // app can take the link, so the web view never tries to load these schemes.
            if (url.startsWith("mailto:") || url.startsWith("geo:")
                    || url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app on the device takes the link; the page stays as it is.
                }
                return true;
            } else if (url.endsWith(".doc") || url.endsWith(".docx")
                    || url.endsWith(".pdf") || url.endsWith(".xls")
                    || url.endsWith(".xlsx") || url.endsWith(".ppt")
                    || url.endsWith(".pptx") || url.endsWith(".rar")
                    || url.endsWith(".zip")) {
                // The match uses the end of the URL, so "report.pdf" opens in an outside viewer
                // but "report.pdf?v=1" falls through to the in-page load below.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // If no outside app opens the file, false lets the web view handle the URL
                    // itself.
                    return false;
                }
                return true;
            }
            // Every other link is loaded into this same view, which keeps navigation inside the
            // fragment.
            view.loadUrl(url);
            return true;

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Saves the cookies the finished page holds for its URL in webCookies.
            webCookies = cookieManager.getCookie(url);
            super.onPageFinished(view, url);
        }
    }
}
