// Stand-in for the Pgyer SDK's com.pgyersdk.update.PgyUpdateManager (vendor SDK not served here).
// The update check: there is no distribution service and so never a newer version; a check with
// a listener answers onNoUpdateAvailable() on the main looper. register(Activity) without a
// listener and unregister() do nothing.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {

    private PgyUpdateManager() {
    }

    public static void register(Activity activity) {
        // No listener to answer and no service to show an update from.
    }

    public static void register(Activity activity, final UpdateManagerListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoUpdateAvailable();
            }
        });
    }

    public static void unregister() {
        // No check is kept to drop.
    }
}
