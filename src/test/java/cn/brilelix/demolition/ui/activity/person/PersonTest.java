/*
 * Tests the account screen after a real login through LoginActivity as admin with password 123456.
 * They check that it shows the user's details and version, and that it checks for an update after
 * the install-permission prompt. They also check that it asks for both storage permissions in one
 * request, changes the password through ResetPasswordActivity, and logs out. Each test opens its
 * own PersonActivity with open, and started reads the class of the next intent an activity
 * launched.
 */
package cn.brilelix.demolition.ui.activity.person;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.data.server.UserServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonTest extends ServerTest {

    /** Logs in through the login screen as the user would, then opens my account. */
    private PersonActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.account.setText("admin");
        login.password.setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        // The finished login activity serves only as the context for building the intent.
        return Robolectric.buildActivity(PersonActivity_.class, PersonActivity_.intent(login).get()).setup().get();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next launch
        // in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheUserAndTheVersionAndChecksForAnUpdate() {
        PersonActivity person = open();
        assertTrue(texts(person).containsAll(Arrays.asList("张三", "登录账号：admin", "管理员", "城区征收办", "13次",
                "2019-03-01 09:15", "v1.0")));

        // Answering 取消 closes the progress dialog without leaving the screen.
        ProgressDialog progress = checkForUpdate(person, "取消");
        assertFalse(progress.isShowing());
        progress = checkForUpdate(person, "允许");
        // Answering 允许 sends the user to the settings screen for installing from unknown sources.
        Intent settings = shadowOf(person).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(person).receiveResult(settings, Activity.RESULT_CANCELED, null); // back without allowing it
        assertFalse(progress.isShowing());
        ProgressDialog checking = checkForUpdate(person, "允许");
        // Returning RESULT_OK from that settings screen lets the update check go on; the wait ends
        // when its dialog closes.
        shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> !checking.isShowing()); // the pgyer check answers: no update
    }

    /** Taps 检查更新 and answers the install permission, asked on Android 8+; gives the progress dialog. */
    private static ProgressDialog checkForUpdate(PersonActivity person, String answer) {
        click(person.getWindow().getDecorView(), "检查更新");
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The permission prompt is shown after the progress dialog, so the progress dialog is
        // second from the end of the shown list.
        ProgressDialog progress = (ProgressDialog) shown.get(shown.size() - 2);
        assertTrue(progress.isShowing());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer);
        return progress;
    }

    @Test
    public void asksForReadingAndWritingTheStorageAtOnce() {
        // The first intent after opening is Android's permission request, and both names in one
        // array mean a single prompt.
        Intent ask = shadowOf(open()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertEquals(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
    }

    @Test
    public void changesThePasswordAfterItsChecks() {
        PersonActivity person = open();
        click(person.getWindow().getDecorView(), "修改密码");
        Intent intent = shadowOf(person).getNextStartedActivity();
        ResetPasswordActivity reset = (ResetPasswordActivity) Robolectric.buildActivity(ResetPasswordActivity_.class, intent).setup().get();
        // Each row holds the old password, the new one, the confirmation and the expected toast;
        // these are refused before the server is asked, so each toast is read straight away.
        String[][] refused = {{"", "a", "a", "请输入原密码"}, {"123456", "", "a", "请输入新密码"},
                {"123456", "a", "", "请再此输入密码"}, {"123456", "abc", "abd", "新密码与确认密码不相同，请重新输入！"},
                {"123456", "a b", "a b", "密码不可包含空格！"}};
        for (String[] r : refused) {
            fill(reset, r[0], r[1], r[2]);
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // A wrong old password passes the local checks and is refused by the server, so the screen
        // stays open.
        fill(reset, "000000", "abcdef", "abcdef");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        fill(reset, "123456", "abcdef", "abcdef");
        waitFor(reset::isFinishing);
        // After a successful change the screen finishes and starts the login screen.
        assertEquals(LoginActivity_.class.getName(), started(reset));
        signIn("admin", "abcdef"); // the server took the new password
    }

    private static void fill(ResetPasswordActivity reset, String old, String password, String again) {
        ((EditText) reset.findViewById(R.id.oldPassword)).setText(old);
        ((EditText) reset.findViewById(R.id.newPassword)).setText(password);
        ((EditText) reset.findViewById(R.id.newPassword2)).setText(again);
        reset.findViewById(R.id.submit).performClick();
    }

    @Test
    public void logsOutAndShowsTheLogin() {
        PersonActivity person = open();
        click(person.getWindow().getDecorView(), "退出登录");
        waitFor(person::isFinishing);
        // Logging out removes the stored user before the login screen is started.
        assertNull(new UserServer().queryUserFromRealm());
        assertEquals(LoginActivity_.class.getName(), started(person));
    }
}
