package cn.brilelix.demolition;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.ui.activity.MainActivity;
import cn.brilelix.demolition.ui.fragment.MainFragment;
import cn.brilelix.demolition.util.Prefs_;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stub server on a free port of this machine, the app's server setting
 * pointed at it, and helpers that wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;
    protected Prefs_ prefs;

    @Before
    public void startServer() {
        // Port 0 takes a free port, so runs never clash over a fixed one.
        server = StubServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        prefs = new Prefs_(context);
        // Every test gets a new server, so the host is written again before any screen reads it.
        prefs.edit().hostUrl().put(server.url()).apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in at the server as the given user, as a login would, keeping the token. */
    protected void signIn(String user, String password) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/API/User/Login").openConnection();
            connection.setDoOutput(true);
            // The values are not URL-encoded, so user and password must not contain & or =.
            connection.getOutputStream().write(("userName=" + user + "&passWord=" + password).getBytes(StandardCharsets.UTF_8));
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The "\\A" delimiter reads the whole body as one token. An answer without
                // data.token throws and fails the test.
                String token = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data").getString("token");
                prefs.edit().token().put(token).apply();
            }
        } catch (Exception e) {
            // Wrapping in AssertionError turns a failed sign-in into a failed test without forcing
            // callers to declare throws.
            throw new AssertionError(e);
        }
    }

    protected void signIn() {
        signIn("admin", "123456");
    }

    /** The "data" of the server's answer to an API call, e.g. "People/Detail?ID=1", made with the token. */
    protected JSONObject data(String call) throws Exception {
        // "People/Detail?ID=1" gets "&token=…", while "User/Info" gets "?token=…".
        String sep = call.contains("?") ? "&" : "?";
        try (Scanner scanner = new Scanner(new URL(server.url() + "/API/" + call + sep + "token=" + prefs.token().get()).openStream(), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall-clock time, so slow background threads get 15 s in real time.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling first delivers results that background work posted to the main thread
                // before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call())
                    return;
                // The sleep gives background threads time to run between checks.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // This is reached only when the deadline passes.
        fail("condition not met in time");
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        // A GONE or INVISIBLE view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out, so only shown words are listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), found);
    }

    /** Clicks the row or control that shows the text, as a finger would. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        if (view == null)
            throw new AssertionError("no view shows " + text);
        // Climbs to the nearest clickable ancestor, such as the row around a label. If none is
        // clickable, the topmost view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // Needs an exact match; the first in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The main screen as a login opens it, switched to the tab showing the text; the fragment under that tab. */
    protected static <T extends Fragment> T openTab(String tab, String tag) {
        // setup() takes the activity through create, start and resume.
        return openTab(Robolectric.buildActivity(MainActivity.class).setup(), tab, tag);
    }

    /** The same on a main screen the test drives through its lifecycle. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T openTab(ActivityController<MainActivity> controller, String tab, String tag) {
        MainActivity main = controller.get();
        click(main.getWindow().getDecorView(), tab);
        // Idling lets the fragment transaction started by the click commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is looked up among MainFragment's children, not the activity's fragments. The
        // result is null when no such tab fragment exists, and a wrong T shows up only where the
        // caller uses it.
        return (T) main.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG)
                .getChildFragmentManager().findFragmentByTag(tag);
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
