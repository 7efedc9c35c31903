/*
 * Shared base for the app's fragments that forwards navigation, fragment switching, progress
 * dialogs, toasts and click checks to the hosting activity. Those helpers cast the activity to
 * BaseActivity, so the host must be one. The isDestroy flag is set in onDestroy and checked by
 * loadError, so an error that arrives after destruction shows no toast. showPic turns relative
 * image paths into full URLs before handing them to a Fresco SimpleDraweeView.
 */
package cn.brilelix.demolition.ui.fragment.base;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class BaseFragment extends Fragment {

    protected boolean isDestroy;

    /**
     * The activity must be a BaseActivity; passing null fails with a NullPointerException at the
     * call.
     */
    protected void openActivity(Class<?> c, FragmentActivity activity) {
        ((BaseActivity) activity).openActivity(c);
    }

    protected void openActivity(Class<?> c, FragmentActivity activity, Map<String, Object> hashMap) {
        ((BaseActivity) activity).openActivity(c, hashMap);
    }

    /**
     * 打开新的activity
     *
     * @param c
     * @param activity
     * @param key
     * @param object
     */
    protected void openActivity(Class<?> c, FragmentActivity activity, String key, Object object) {
        ((BaseActivity) activity).openActivity(c, key, object);
    }

    /**
     * 显示清除返回栈Fragment
     *
     * @param containerId
     * @param activity
     * @param f
     * @param tag
     */
    protected int showFragment(int containerId, FragmentActivity activity, Fragment f, String tag) {
        // Passes the int that BaseActivity.showFragment returns straight back to the caller.
        return ((BaseActivity) activity).showFragment(containerId, f, tag);
    }

    /**
     * 显示支持返回栈的Fragment
     *
     * @param containerId
     * @param activity
     * @param f
     * @param tag
     */
    protected int showFragmentCanBackStack(int containerId, FragmentActivity activity, Fragment f, String tag) {
        return ((BaseActivity) activity).showFragmentCanBackStack(containerId, f, tag);
    }

    /**
     * 清除最后一个返回栈的Fragment
     *
     * @param activity
     */
    protected void popBackStack(FragmentActivity activity) {
        ((BaseActivity) activity).popBackStack();
    }

    /**
     * getView() is null before onCreateView and after onDestroyView, so this may only be called
     * while the view exists.
     */
    protected void setBackground(int id) {
        getView().setBackgroundResource(id);
    }

    protected boolean isShowPic(FragmentActivity activity) {
        // With no activity, for example once the fragment is detached, pictures default to being
        // shown.
        if (activity == null)
            return true;
        else
            return ((BaseActivity) activity).isShowPic();
    }

    protected void showToastInUI(FragmentActivity activity, Object msg) {
        ((BaseActivity) activity).showToastInUI(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is raised after super.onDestroy, and any progress dialog this fragment opened
        // is then closed through the activity if it is still attached.
        isDestroy = true;
        if (getActivity() != null)
            dismissProgressDialog(getActivity());
    }

    protected void showProgressDialog(FragmentActivity activity, int title, int msg) {
        ((BaseActivity) activity).showProgressDialog(title, msg);
    }

    protected void dismissProgressDialog(FragmentActivity activity) {
        if (activity != null)
            ((BaseActivity) activity).dismissProgressDialog();
    }

    protected boolean hasClick(FragmentActivity activity) {
        return ((BaseActivity) activity).hasClick();
    }

    protected void showView(View view, int visibility) {
        // Ignores null views, such as those not yet bound. It only touches the view when its
        // visibility actually differs.
        if (view != null && view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    /**
     * BaseFragment_ posts this to the main thread. The isDestroy check keeps a late server error
     * from showing a toast for a fragment that is gone.
     */
    @UiThread
    protected void loadError() {
        if (!isDestroy)
            showToastInUI(getActivity(), R.string.serverdata_error);
    }

    /**
     * 显示图片
     * @param url
     * @param drawee
     */
    protected void showPic(String url, SimpleDraweeView drawee){
        // A null url leaves the drawee unchanged.
        if (url != null) {
            // Any URL not starting with "http" is treated as a relative path and gets the server
            // prefix; for example "img/a.png" becomes the prefix followed by "img/a.png". "http:"
            // and "https:" URLs are used as they are.
            if (!url.startsWith("http"))
                url = "http://203.0.113.10:7838/" + url;
            drawee.setImageURI(Uri.parse(url));
        }
    }
}
