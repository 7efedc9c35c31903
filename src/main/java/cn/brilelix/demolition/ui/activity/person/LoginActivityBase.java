/*
 * Login request shared by login screens: submit posts userName and passWord from a background
 * task, then passes a non-empty answer, with the credentials, to handleData on the UI thread.
 */
package cn.brilelix.demolition.ui.activity.person;

import android.text.TextUtils;

import cn.brilelix.demolition.net.Constants;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.BaseThemeActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 登录：在后台提交账号密码，在界面线程处理服务器的回答
 */
@EActivity
public abstract class LoginActivityBase extends BaseThemeActivity {

    @Background(id = "LoginActivityBase_submit")
    protected void submit(String _account, String _password) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", _account);
        params.put("passWord", _password);
        String servData = NetHelper.postByFieldMap(Constants.login, getRetrofit(), params);
        // An empty answer goes to loadError, and handleData is not called.
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        handleData(servData, _account, _password);
    }

    /**
     * Does nothing here; subclasses override it to act on the answer.
     */
    @UiThread
    protected void handleData(String servData, String _account, String _password) {
    }
}
