// Stand-in for Baidu OCR's com.baidu.ocr.ui.camera.CameraNativeHelper (vendor SDK not served here).
// Loads and frees the camera's on-device image-quality model; there is no model here, so init
// succeeds without reporting anything (the callback only reports errors) and release does nothing.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    private CameraNativeHelper() {
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        // Nothing to load: success, which the callback does not report.
    }

    public static void release() {
        // Nothing loaded.
    }
}
