// Stand-in for the Pgyer SDK's com.pgyersdk.javabean.AppBean (vendor SDK not served here).
// The version name and release note of an available update; there never is one here, so both are null.
package com.pgyersdk.javabean;

public class AppBean {

    public String getVersionName() {
        return null;
    }

    public String getReleaseNote() {
        return null;
    }
}
