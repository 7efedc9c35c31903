// Stand-in for the Pgyer SDK's com.pgyersdk.crash.PgyCrashManager (vendor SDK not served here).
// Crash reporting to the distribution service: there is no service, so registering does nothing.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    private PgyCrashManager() {
    }

    public static void register(Context context) {
        // No crash reporting service.
    }
}
