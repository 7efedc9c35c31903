/*
 * Shows the stored user's profile and the app version, and offers a version update, a password
 * reset and sign-out. setViews reads the user from local storage; if there is none, it opens login
 * and closes, and otherwise it fills the text views. Before calling updateCallBack, the update
 * path checks on Android O and later that the app may install packages, and if it may not, it asks
 * the user to open the settings screen. Sign-out posts the token and user id from a background
 * thread, and onDestroy cancels that task and closes local storage.
 */
package cn.brilelix.demolition.ui.activity.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.User;
import cn.brilelix.demolition.data.server.UserServer;
import cn.brilelix.demolition.net.util.NetHelper;
import cn.brilelix.demolition.ui.activity.base.ToolBarBasePgyActivity;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.util.VersionCodeHelper;
import cn.brilelix.demolition.view.MsgDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pgyersdk.update.PgyUpdateManager;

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

@EActivity(R.layout.activity_person)
public class PersonActivity extends ToolBarBasePgyActivity {

    @ViewById
    TextView name;
    @ViewById
    SimpleDraweeView head_pic;
    @ViewById
    TextView account;
    @ViewById
    TextView userType;
    @ViewById
    TextView unit;
    @ViewById
    TextView loginTimes;
    @ViewById
    TextView lastTime;
    @ViewById
    TextView appVersion;
    @ViewById
    LinearLayout update;
    private int userId;
    UserServer mUserServer = new UserServer();
    User user;
    /**
     * Request code that ties the install-sources settings screen to its result in
     * onActivityResult.
     */
    private  int INSTALL_PERMISS_CODE = 103;

    @AfterViews
    void setViews() {
        setBarTitle("我的", Gravity.CENTER);
        // A null result means no user is stored locally, which this screen treats as not logged
        // in.
        user = mUserServer.queryUserFromRealm();
        if (user != null){
            setData();
        }else{
            openActivity(LoginActivity_.class);
            finish();
            // Returning here leaves userId at its default of 0, but the activity is already
            // finishing.
            return;
        }
        userId = user.getUserID();
    }

    public void setData() {
        // Empty values leave the layout's own text in place; only the login count is always
        // written, as a number followed by "次".
        if (StringUtil.isNotEmpty(user.getUserName())) {
            name.setText(user.getUserName());
        }
        if (StringUtil.isNotEmpty(user.getUserLogin())) {
            account.setText("登录账号：" + user.getUserLogin());
        }
        if (StringUtil.isNotEmpty(user.getUserType())) {
            userType.setText(user.getUserType());
        }
        if (StringUtil.isNotEmpty(user.getUnitName())) {
            unit.setText(user.getUnitName());
        }
        loginTimes.setText(user.getLoginCount() + "次");
        if (StringUtil.isNotEmpty(user.getLastLoginTime())) {
            lastTime.setText(user.getLastLoginTime());
        }
        appVersion.setText("v" + VersionCodeHelper.getInstance().getCurrentVersionName(this));
    }

    @Override
    @Click
    public void update() {
        // The progress dialog stays up until the permission dialog is cancelled or the settings
        // screen returns without RESULT_OK; on the other paths it is left to updateCallBack.
        showProgressDialog(R.string.please_wait, R.string.check_update);
        setInstallPermission();
    }

    /**
     * 设置允许安装未知来源
     */
    public void setInstallPermission() {
        // Below Android O there is no per-app install permission to check, so the update goes
        // straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                MsgDialog msgDialog = new MsgDialog(PersonActivity.this);
                msgDialog.setCancelButtonVisible(View.VISIBLE);
                msgDialog.show("取消", "允许", "本应用需要打开安装权限，用于更新版本，请去设置中开启此权限，否则将影响软件版本更新！", "安装权限", new MsgDialog.CKOnCancelListener() {
                    @Override
                    public void onCancel() {
                        dismissProgressDialog();
                    }
                }, new MsgDialog.CKOnOKListener() {
                    @Override
                    public void onOk() {
                        toInstallPermissionSettingIntent();
                    }
                });
            } else {
                updateCallBack();
            }
        } else {
            updateCallBack();
        }
    }

    private void toInstallPermissionSettingIntent() {
        // The "package:" URI opens the settings page for this app rather than the general list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the install-settings request continues the update. Any other result
        // for that code just closes the progress dialog, and other request codes are left to the
        // parent.
        if (resultCode == RESULT_OK && requestCode == INSTALL_PERMISS_CODE) {
            updateCallBack();
        } else if (requestCode == INSTALL_PERMISS_CODE) {
            dismissProgressDialog();
        }
    }

    @Background(id = "PersonActivity_loginOff")
    void loginOff() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", getMyPrefs().token().get());
        params.put("userID", userId);
        String servInfo = NetHelper.postByFieldMap("http://203.0.113.10:7838/API/User/LoginOut", getRetrofit(), params);
        // A reply of "interrupted" ends the task with no change to the screen, while an empty
        // reply goes to loadError.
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
            // optInt returns 0 when "status" is missing or not a number, so such a reply counts as
            // a failure and its "desc" is shown. Any other value, such as 1, counts as a
            // successful logout.
            String status = "" + json.optInt("status");
            if ("0".equals(status)) {
                showToastInUI(json.optString("desc"));
                return;
            }
            else {
                // Deleting the stored user before opening login means setViews finds no user if
                // this screen opens again.
                mUserServer.deleUserFromRealm();
                openActivity(LoginActivity_.class);
                finish();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is logged and reported through loadError.
            Loger.e("json parse error-->>" + e.getMessage());
            loadError();
        }
    }

    @Click
    void resetPassword() {
        openActivity(ResetPasswordActivity_.class);
    }

    @Click
    void signOut() {
        loginOff();
    }

    @Override
    protected void onDestroy() {
        // Cancels a running sign-out request by its id, interrupting it if needed, before the
        // local store is closed.
        BackgroundExecutor.cancelAll("PersonActivity_loginOff", true);
        mUserServer.closeRealm();
        super.onDestroy();
        // A failure while unregistering the update manager is only logged, so the activity still
        // finishes being destroyed.
        try {
            PgyUpdateManager.unregister();
        } catch (Exception e) {
            Loger.d(e.getMessage());
        }
    }
}
