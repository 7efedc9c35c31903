// Stand-in for the Pgyer SDK's com.pgyersdk.update.UpdateManagerListener (vendor SDK not served here).
// The update-check callbacks. There is no distribution service, so there is never an update to
// describe in an AppBean or to download with startDownloadTask.
package com.pgyersdk.update;

import android.app.Activity;

import com.pgyersdk.javabean.AppBean;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /** An empty bean: there is never an update to describe. */
    public static AppBean getAppBeanFromString(String result) {
        return new AppBean();
    }

    public static void startDownloadTask(Activity activity, String downloadUrl) {
        // No distribution service to download from.
    }
}
