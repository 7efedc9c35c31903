package cn.brilelix.demolition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: the stub server, the manifest's launcher activity
 * pointed at it, a screenshot of what shows in target/start.png and the visible texts printed.
 * Its name keeps it out of a plain `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The class is taken from the manifest's launcher intent, so a changed launcher activity
        // is followed without editing this code.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // The condition holds at once, so this idles the main looper a single time so that posted
        // work runs before the screenshot.
        waitFor(() -> true);

        View screen = activity.getWindow().getDecorView();
        // The decor view fills the screen set in @Config: 360x640 dp at xhdpi's factor of 2 is
        // 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels rather than an empty bitmap.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist.
        File file = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Server: " + server.url() + " (Prefs.hostUrl)");
        System.out.println("Launcher: " + type.getName());
        System.out.println("Screenshot: " + file.getAbsolutePath());
        System.out.println("Texts: " + texts(activity));
    }
}
