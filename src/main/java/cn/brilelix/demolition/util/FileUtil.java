package cn.brilelix.demolition.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import cn.brilelix.demolition.net.Constants;
import cn.brilelix.demolition.ui.activity.project.FileViewActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloaded files live in SDCARD_PATH/demolition/ under their own names.
 */
public class FileUtil {

    /**
     * This is read once, when the class loads, so a later change of external storage is not seen.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static File downloaded(String fileName) {
        return new File(SDCARD_PATH + "/demolition/" + fileName);
    }

    public static boolean queryFile(String fileName) {
        // Returns false both for a missing name and for a directory of that name.
        return downloaded(fileName).isFile();
    }

    public static long queryFileLength(String fileName) {
        // File.length gives 0 for a missing file, so 0 cannot tell a missing file from an empty
        // one.
        return downloaded(fileName).length();
    }

    /**
     * Writes the stream to the download folder and closes it; false when it could not be written.
     */
    public static boolean saveFileToSdcard(InputStream input, String fileName) {
        File file = downloaded(fileName);
        // The result is ignored: if the folder cannot be made, the FileOutputStream below throws
        // and the method returns false.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1)
                out.write(buffer, 0, read);
            // If a read fails partway, the catch returns false and the partial file stays on disk.
            return true;
        } catch (IOException e) {
            Loger.e(e.toString());
            return false;
        } finally {
            try {
                if (out != null)
                    out.close();
                // The input is closed on every path, so the caller must not read it again
                // afterwards.
                input.close();
            } catch (IOException e) {
                Loger.e(e.toString());
            }
        }
    }

    public static void openFile(String fileName, Activity activity) {
        FileViewActivity_.intent(activity).fileName(fileName).start();
    }

    /**
     * Where the ID-card camera writes its photo.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * The server address from the settings, or the app's own host, ending in "/".
     */
    public static String getFileHostUrl(Context context) {
        String host = new Prefs_(context).hostUrl().get();
        if (StringUtil.isNotEmpty(host))
            return host.endsWith("/") ? host : host + "/";
        // The fallback is returned exactly as it is; no slash is added here.
        return Constants.HOST_API;
    }
}
