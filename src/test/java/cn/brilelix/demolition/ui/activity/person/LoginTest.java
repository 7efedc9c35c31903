/*
 * Tests the login screen, opened through the launcher intent. A successful login stores the user
 * locally and its token in prefs, and with the remember box checked the next launch fills in both
 * fields again. Empty fields and a wrong password are refused with toasts. A long press on the
 * login button opens a dialog that stores a new server address.
 */
package cn.brilelix.demolition.ui.activity.person;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.data.model.User;
import cn.brilelix.demolition.data.server.UserServer;
import cn.brilelix.demolition.ui.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {

    /** The manifest's launcher activity, started as the launcher icon would. */
    private LoginActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This confirms that the manifest's launcher entry is the generated LoginActivity_.
        assertEquals(LoginActivity_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
    }

    private void logIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void logsInKeepsTheUserAndRemembersThePassword() {
        // The stored user is removed first so the user read back afterwards can only come from
        // this login.
        new UserServer().deleUserFromRealm();
        LoginActivity login = launch();
        assertTrue(texts(login).containsAll(Arrays.asList("账号", "密码", "记住密码", "登录")));
        login.rememberPsd.setChecked(true);
        logIn(login, "lisi", "654321");
        // The activity finishes itself after a successful login, and that ends the wait.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        User user = new UserServer().queryUserFromRealm();
        assertEquals("李四", user.getUserName());
        // The token stored with the user must equal the one in prefs, and it must not be empty.
        assertEquals(user.getToken(), prefs.token().get());
        assertTrue(!user.getToken().isEmpty());

        // A new launch, rather than the same activity, must read the remembered account and
        // password.
        LoginActivity again = launch();
        assertEquals("lisi", again.account.getText().toString());
        assertEquals("654321", again.password.getText().toString());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = launch();
        logIn(login, "", "123456");
        // Empty fields are refused without asking the server, so the toast can be read straight
        // away; the wrong password needs the server's reply, so that case is waited for.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        logIn(login, "admin", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn(login, "admin", "wrong");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aLongPressOnLoginStoresTheServerAddress() {
        LoginActivity login = launch();
        login.findViewById(R.id.login).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's field is found by walking its view tree, not by id.
        EditText field = find(dialog);
        // The dialog opens holding the current host, which here is the test server's URL.
        assertEquals(server.url(), field.getText().toString());
        field.setText("http://127.0.0.1:1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler finish before prefs is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:1", prefs.hostUrl().get());
    }

    private static EditText find(AlertDialog dialog) {
        return (EditText) first(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static View first(View view) {
        if (view instanceof EditText)
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
