/*
 * Lets the logged-in user change the password. submit checks the three fields in order, stopping
 * at the first empty one, and then requires the two new entries to match and to contain no space.
 * loadData then posts the token, the user id and all three passwords from a background thread.
 * parseDetails runs on the main thread: it shows the server's message on status 0 and otherwise
 * opens login and closes, while onDestroy cancels the request and closes the local store.
 */
package cn.brilelix.demolition.ui.activity.person;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.User;
import cn.brilelix.demolition.data.server.UserServer;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.ToolBarBaseActivity;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_resetpassword)
public class ResetPasswordActivity extends ToolBarBaseActivity {

    @ViewById
    EditText oldPassword;
    @ViewById
    EditText newPassword;
    @ViewById
    EditText newPassword2;
    private String oldPasswordStr;
    private String newPasswordStr;
    private String newPassword2Str;
    UserServer mUserServer = new UserServer();
    User user;
    private int userId;

    @AfterViews
    void setViews() {
        setBarTitle("修改密码", Gravity.CENTER);
        user = mUserServer.queryUserFromRealm();
        // With no stored user, userId stays 0 and is still sent with the request.
        if (user != null) {
            userId = user.getUserID();
        }
    }

    @Click
    void submit() {
        // The first empty field shows its own toast and stops. For example, old password "a" with
        // an empty new password shows "请输入新密码". Accepted values are copied into fields so that the
        // background loadData can read them.
        if (StringUtil.isNotEmpty(oldPassword.getText().toString())) {
            oldPasswordStr = oldPassword.getText().toString();
        } else {
            ToastUtils.showShort(this, "请输入原密码");
            return;
        }

        if (StringUtil.isNotEmpty(newPassword.getText().toString())) {
            newPasswordStr = newPassword.getText().toString();
        } else {
            ToastUtils.showShort(this, "请输入新密码");
            return;
        }

        if (StringUtil.isNotEmpty(newPassword2.getText().toString())) {
            newPassword2Str = newPassword2.getText().toString();
        } else {
            ToastUtils.showShort(this, "请再此输入密码");
            return;
        }

        // Matching is checked before spaces: "ab c" typed twice passes the match check and is then
        // rejected for its space, while "ab" against "abc" fails on matching first.
        if (newPasswordStr != null) {
            if (!newPasswordStr.equals(newPassword2Str)) {
                ToastUtils.showShort(this, "新密码与确认密码不相同，请重新输入！");
                return;
            } else if (newPasswordStr.contains(" ")) {
                ToastUtils.showShort(this, "密码不可包含空格！");
                return;
            }
        }
        if (newPassword2Str != null && newPassword2Str.contains(" ")) {
            ToastUtils.showShort(this, "密码不可包含空格！");
            return;
        }
        loadData();
    }

    @Background(id = "ResetPasswordActivity_loadData")
    void loadData() {
        Map<String, Object> params = new HashMap<>();
        // The passwords sent here are the ones submit stored on the main thread just before it
        // called loadData.
        params.put("token", getMyPrefs().token().get());
        params.put("userID", userId);
        params.put("userOldPassword", oldPasswordStr);
        params.put("userNewPassword", newPasswordStr);
        params.put("userNewPassword2", newPassword2Str);
        String servInfo = NetHelper.postByFieldMap("http://203.0.113.10:7838/API/User/UpdatePwd", getRetrofit(), params);
        // A reply of "interrupted" ends silently, while an empty reply goes to loadError.
        if ("interrupted".equals(servInfo)) {
            return;
        }
        if (TextUtils.isEmpty(servInfo)) {
            loadError();
            return;
        }

        parseDetails(servInfo);
    }

    @UiThread
    void parseDetails(String servInfo) {
        try {
            dismissProgressDialog();
            JSONObject json = new JSONObject(servInfo);
            // optInt gives 0 for a missing or non-numeric status, so that case shows "desc" as a
            // failure; any other value, such as 1, sends the user to log in again.
            String status = "" + json.optInt("status");
            if ("0".equals(status)) {
                showToastInUI(json.optString("desc"));
                return;
            }
            else {
                openActivity(LoginActivity_.class);
                finish();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            // A reply that is not valid JSON is logged and reported through loadError.
            loadError();
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupts a running password request by its id before the local store is closed.
        BackgroundExecutor.cancelAll("ResetPasswordActivity_loadData", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }
}
