// Stand-in for the Pgyer SDK's com.pgyersdk.update.PgyUpdateManager (vendor SDK not served here).
// The update check: there is no distribution service and so never a newer version; a check with
// a listener answers onNoUpdateAvailable() on the main looper. unregister() drops an answer not
// yet delivered. register(Activity) without a listener does nothing.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {
    private static Handler handler;
    private static Runnable pending;

    private PgyUpdateManager() {
    }

    public static void register(Activity activity) {
        // No listener to answer and no service to show an update from.
    }

    public static synchronized void register(Activity activity, final UpdateManagerListener listener) {
        if (listener == null) {
            return;
        }
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                synchronized (PgyUpdateManager.class) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                listener.onNoUpdateAvailable();
            }
        };
        pending = answer;
        handler.post(answer);
    }

    public static synchronized void unregister() {
        if (pending != null && handler != null) {
            handler.removeCallbacks(pending);
        }
        pending = null;
    }
}
