package cn.brilelix.demolition.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the package manager knows it.
 */
public class VersionCodeHelper {
    /**
     * The instance is created eagerly and holds no state, so sharing it is harmless.
     */
    private static final VersionCodeHelper INSTANCE = new VersionCodeHelper();

    public static VersionCodeHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Loger.e(e.getMessage());
            // Callers get "" rather than null when the package manager does not know the package.
            return "";
        }
    }
}
