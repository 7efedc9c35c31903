// Stand-in for Baidu OCR's com.baidu.ocr.ui.camera.CameraActivity (vendor SDK not served here).
// It is the device's camera: when started it "takes the picture" at once, returning RESULT_OK
// with an Intent carrying the contentType extra it was given (same key), and finishes.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String KEY_NATIVE_ENABLE = "nativeEnable";
    public static final String KEY_NATIVE_MANUAL = "nativeEnableManual";

    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes no photo to outputFilePath, unlike Baidu's camera activity.
        Intent result = new Intent();
        Intent request = getIntent();
        if (request != null) {
            result.putExtra(KEY_CONTENT_TYPE, request.getStringExtra(KEY_CONTENT_TYPE));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
