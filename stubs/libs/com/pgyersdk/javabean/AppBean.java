// Stand-in for the Pgyer SDK's com.pgyersdk.javabean.AppBean (vendor SDK not served here).
// The version name and release note of an available update.
package com.pgyersdk.javabean;

public class AppBean {
    private String versionName;
    private String releaseNote;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }
}
