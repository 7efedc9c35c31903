// Stand-in for Baidu OCR's com.baidu.ocr.sdk.OCR (vendor SDK not served here): the cloud OCR
// service. initAccessToken signs in and answers with a fresh AccessToken. recognizeIDCard reads
// the card's words from the UTF-8 text file beside the image ("<image path>.txt", lines
// name=, idNumber=, address=) and answers onResult with an IDCardResult, or onError with an
// OCRError when there is no such file. Every answer is posted on the main looper.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    private String license;

    private OCR() {
    }

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        // The token here is always granted. The real SDK checks the licence with the service and
        // can answer onError, for example with no network.
        final AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""));
        synchronized (this) {
            license = "license-" + token.getAccessToken();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(token);
                }
            }
        });
    }

    /** The licence for the camera's on-device quality check; null until signed in. */
    public synchronized String getLicense() {
        return license;
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        IDCardResult result = null;
        OCRError error = null;
        if (params == null || params.getImageFile() == null) {
            error = new OCRError("No ID card image was given.");
        } else {
            try {
                result = readWordsBeside(params.getImageFile());
                if (result == null) {
                    error = new OCRError("No card words could be recognised in the image.");
                }
            } catch (IOException e) {
                error = new OCRError("Could not read the card's words: " + e.getMessage(), e);
            }
        }
        final IDCardResult answer = result;
        final OCRError failure = error;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (failure != null) {
                    listener.onError(failure);
                } else {
                    listener.onResult(answer);
                }
            }
        });
    }

    /** Signs out. */
    public synchronized void release() {
        license = null;
    }

    /**
     * The stand-in's recognition: the card's words come from the UTF-8 text file beside the
     * image, "<image path>.txt", lines key=value (name, idNumber, address); other lines are
     * skipped. Null when there is no such file.
     */
    private static IDCardResult readWordsBeside(File image) throws IOException {
        File words = new File(image.getAbsolutePath() + ".txt");
        if (!words.isFile()) {
            return null;
        }
        Map<String, String> values = new HashMap<String, String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(words),
                Charset.forName("UTF-8")));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                int eq = trimmed.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                values.put(trimmed.substring(0, eq).trim(), trimmed.substring(eq + 1).trim());
            }
        } finally {
            reader.close();
        }
        return new IDCardResult(new Word(values.get("name")), new Word(values.get("idNumber")),
                new Word(values.get("address")));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
