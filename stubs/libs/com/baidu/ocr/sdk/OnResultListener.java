// Stand-in for Baidu OCR's com.baidu.ocr.sdk.OnResultListener (vendor SDK not served here).
// Receives the answer of an OCR call, on the main looper.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
