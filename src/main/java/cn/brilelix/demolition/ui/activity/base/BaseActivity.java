/*
 * Gives every screen shared state and helpers. These are the Prefs_ store, a lazily built Retrofit
 * client whose requests are redirected to the host held in preferences, one progress dialog, a
 * click timestamp for debouncing, and intent and fragment helpers. Every openActivity and
 * openActivityForResult variant that takes values passes them through putExtra, which copies only
 * Integer, String and ArrayList values. showFragment clears the back stack before replacing, while
 * showFragmentCanBackStack adds to it.
 */
package cn.brilelix.demolition.ui.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.application.App;
import cn.brilelix.demolition.net.RetrofitUtil;
import cn.brilelix.demolition.util.Prefs_;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit2.Retrofit;

/**
 * Base of every activity: preferences, the Retrofit client, toasts, dialogs, navigation and
 * fragment helpers that the activities, fragments and adapters call.
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity {

    @Pref
    protected Prefs_ myPrefs;

    protected Retrofit mRetrofit;

    private ProgressDialog mProgressDialog;

    private long lastClickTime;

    public Prefs_ getMyPrefs() {
        return myPrefs;
    }

    public Retrofit getRetrofit() {
        // Built once on first use and cached. A later change to the host preference still applies,
        // because the interceptor reads it on every request.
        if (mRetrofit == null)
            mRetrofit = getRetrofitUtil().setRetrofit();
        return mRetrofit;
    }

    /**
     * A client whose requests go to the server address stored in Prefs.hostUrl, when one is set.
     */
    public RetrofitUtil getRetrofitUtil() {
        return new RetrofitUtil().setInterceptor(true).addIInterceptorListener(new RetrofitUtil.IInterceptorListener() {
            @Override
            public Response setResponse(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // HttpUrl.parse gives null for a string that is not an absolute http or https URL,
                // so such a preference leaves the request's own address untouched. Only scheme,
                // host and port are replaced; the path and query stay as they are.
                HttpUrl host = HttpUrl.parse(myPrefs.hostUrl().get());
                if (host != null) {
                    HttpUrl url = request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        });
    }

    @UiThread
    protected void loadError() {
        showToastInUI(R.string.serverdata_error);
    }

    /**
     * Safe from any thread: App.showToastInUI runs on the UI thread.
     */
    public void showToastInUI(Object content) {
        ((App) getApplication()).showToastInUI(content);
    }

    public void openActivity(Class<?> c) {
        startActivity(new Intent(this, c));
    }

    public void openActivity(Class<?> c, Map<String, Object> params) {
        // A null map gives a plain intent with no extras.
        startActivity(putExtras(new Intent(this, c), params));
    }

    public void openActivity(Class<?> c, String key, Object value) {
        Intent intent = new Intent(this, c);
        putExtra(intent, key, value);
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> c, int requestCode) {
        startActivityForResult(new Intent(this, c), requestCode);
    }

    public void openActivityForResult(Class<?> c, int requestCode, Map<String, Object> params) {
        startActivityForResult(putExtras(new Intent(this, c), params), requestCode);
    }

    private Intent putExtras(Intent intent, Map<String, Object> params) {
        if (params != null)
            for (Map.Entry<String, Object> entry : params.entrySet())
                putExtra(intent, entry.getKey(), entry.getValue());
        return intent;
    }

    /**
     * Keeps each value's type for the receiver's getInt, getString or getParcelableArrayList.
     */
    @SuppressWarnings("unchecked")
    private void putExtra(Intent intent, String key, Object value) {
        // Values of any other type, such as Long, Boolean or null, are not copied, so the receiver
        // finds no extra under that key.
        if (value instanceof Integer)
            intent.putExtra(key, (int) (Integer) value);
        else if (value instanceof String)
            intent.putExtra(key, (String) value);
        else if (value instanceof ArrayList)
            intent.putParcelableArrayListExtra(key, (ArrayList<? extends Parcelable>) value);
    }

    public void showProgressDialog(int title, int msg) {
        // Closes any dialog already open first, so the activity holds at most one progress dialog.
        dismissProgressDialog();
        // The dialog is indeterminate and not cancelable, so only dismissProgressDialog closes it.
        mProgressDialog = ProgressDialog.show(this, getString(title), getString(msg), true, false);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // The field is cleared even when the dialog was not showing, so a second call does
        // nothing.
        mProgressDialog = null;
    }

    public void hidSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the view passed in, which needs to be attached to this window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean isShowPic() {
        return myPrefs.showPicture().get();
    }

    /**
     * True when a click follows the previous one within half a second.
     */
    public boolean hasClick() {
        long now = System.currentTimeMillis();
        // For example, clicks at 1000 ms and 1300 ms make the second call return true. The
        // timestamp updates on every call, so a rapid series keeps returning true until a gap of
        // 500 ms or more.
        boolean repeated = now - lastClickTime < 500;
        lastClickTime = now;
        return repeated;
    }

    public int showFragment(int containerId, Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        // Pops every back-stack entry first, so the new fragment becomes the root with nothing to
        // go back to.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Returns the commit's identifier, which is negative here because this transaction is not
        // added to the back stack.
        return manager.beginTransaction().replace(containerId, fragment, tag).commit();
    }

    public int showFragmentCanBackStack(int containerId, Fragment fragment, String tag) {
        // Uses the tag as the back-stack name, so back restores the previous fragment.
        return getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag)
                .addToBackStack(tag).commit();
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }
}
