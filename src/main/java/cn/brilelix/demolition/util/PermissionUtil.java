/*
 * Checks runtime permissions for an activity and, when any is missing, asks for all of them in one
 * system dialog.
 */
package cn.brilelix.demolition.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {
    public static void verifyPermission(Activity activity, String[] permission,int requestCode) {
        for (int i = 0; i < permission.length; i++) {
            int hasPermission = ActivityCompat.checkSelfPermission(activity, permission[i]);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，一次性申请全部权限
                ActivityCompat.requestPermissions(activity, permission,requestCode);
                break;
            }
        }

    }

    public static boolean hasPermission(Activity activity, String[] permission) {
        for (int i = 0; i < permission.length; i++) {
            int hasPermission = ActivityCompat.checkSelfPermission(activity, permission[i]);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限
               return false;
            }
        }
        // An empty array counts as granted.
        return true;

    }
}
