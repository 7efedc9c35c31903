/*
 * Login screen: it restores remembered credentials, lets the user show or hide the password,
 * checks that both fields are filled, and hands them to submit in LoginActivityBase. The server's
 * answer returns to handleData, which on success saves the user to Realm and the token and
 * remember choice to prefs, then opens MainActivity and closes itself. A long press on the login
 * button edits the stored server address.
 */
package cn.brilelix.demolition.ui.activity.person;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import cn.brilelix.demolition.data.model.User;
import cn.brilelix.demolition.data.server.UserServer;
import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ui.activity.MainActivity;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.util.StringUtil;
import cn.brilelix.demolition.util.ToastUtils;

import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends LoginActivityBase {

    @ViewById
    CheckBox rememberPsd;
    @ViewById
    EditText account;
    @ViewById
    EditText password;
    @ViewById
    ToggleButton tb_password_visibility;
    @Extra
    int flag;
    /**
     * Realm access for the logged-in user, closed in onDestroy.
     */
    UserServer mUserServer = new UserServer();

    @AfterViews
    void setViews() {
        if (myPrefs.isRemPwd().get()) {
            // Saved as "account,password"; the limit of 2 keeps any comma after the first in the
            // password, so "a,b,c" restores account a and password b,c, and an empty saved string
            // gives an empty password.
            String[] accountAndpassword = myPrefs.accountAndpassword().get().split(",", 2);
            account.setText(accountAndpassword[0]);
            password.setText(accountAndpassword.length > 1 ? accountAndpassword[1] : "");
            rememberPsd.setChecked(true);
        }
        tb_password_visibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                password.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The cursor is placed at the end of the text after the type change.
                password.setSelection(password.length());
            }
        });
    }

    @Click
    void login(View view) {
        // Only the account is trimmed; spaces in the password are sent as typed.
        String _account = account.getText().toString().trim();
        String _password = password.getText().toString();
        if (!StringUtil.isNotEmpty(_account)) {
            ToastUtils.showShort(this, "请输入账号");
            return;
        }
        if (!StringUtil.isNotEmpty(_password)) {
            ToastUtils.showShort(this, "请输入密码");
            return;
        }
        submit(_account, _password);
    }

    /**
     * 长按登录按钮：设置服务器地址
     */
    @LongClick(R.id.login)
    void loginlong(View view) {
        final EditText hostUrl = new EditText(this);
        hostUrl.setText(myPrefs.hostUrl().get());
        new AlertDialog.Builder(this)
                .setTitle("服务器地址")
                .setView(hostUrl)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed address is saved only on confirm; cancel keeps the old one.
                        myPrefs.hostUrl().put(hostUrl.getText().toString().trim());
                    }
                })
                .show();
    }

    @UiThread
    @Override
    protected void handleData(String servData, String _account, String _password) {
        try {
            JSONObject json = new JSONObject(servData);
            // optInt yields 0 for a missing status too, so such an answer is treated as a rejected
            // login and only desc is shown.
            if ("0".equals("" + json.optInt("status"))) {
                showToastInUI(json.optString("desc"));
                return;
            }
            // The user object is parsed from the data text, and its token is what later requests
            // such as the family ones send.
            User user = new Gson().fromJson(json.optString("data"), User.class);
            mUserServer.addUserToRealm(user);
            myPrefs.token().put(user.getToken());
            myPrefs.isRemPwd().put(rememberPsd.isChecked());
            // Unchecking remember stores an empty string, which erases any credentials saved
            // before.
            myPrefs.accountAndpassword().put(rememberPsd.isChecked() ? _account + "," + _password : "");
            openActivity(MainActivity.class);
            finish();
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Realm is closed before the base teardown runs.
        mUserServer.closeRealm();
        super.onDestroy();
    }
}
