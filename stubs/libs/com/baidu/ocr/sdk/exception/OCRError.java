// Stand-in for Baidu OCR's com.baidu.ocr.sdk.exception.OCRError (vendor SDK not served here).
// The error an OCR call answers with.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    private static final long serialVersionUID = 1L;

    public OCRError(String message) {
        super(message);
    }

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
