// Stand-in for the Pgyer SDK's com.pgyersdk.update.UpdateManagerListener (vendor SDK not served here).
// The update-check callbacks, plus parsing of the service's update JSON into an AppBean.
// There is no distribution service, so startDownloadTask does nothing.
package com.pgyersdk.update;

import android.app.Activity;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /**
     * Reads versionName and releaseNote from the JSON, either inside its "data" object (the shape
     * {"code":"0","data":{...}}) or at the top level. Missing values, or a string that is not
     * JSON, leave the bean's fields null.
     */
    public static AppBean getAppBeanFromString(String result) {
        AppBean bean = new AppBean();
        if (result == null) {
            return bean;
        }
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            JSONObject source = data != null ? data : json;
            if (source.has("versionName")) {
                bean.setVersionName(source.optString("versionName"));
            }
            if (source.has("releaseNote")) {
                bean.setReleaseNote(source.optString("releaseNote"));
            }
        } catch (JSONException e) {
            // Not JSON: nothing to read.
        }
        return bean;
    }

    public static void startDownloadTask(Activity activity, String downloadUrl) {
        // No distribution service to download from.
    }
}
