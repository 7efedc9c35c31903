/*
 * Sets up the Baidu OCR SDK. initAccessToken asks the OCR singleton for an access token and
 * records success in a static flag that getTokenState reports, while cameraNativeHelperInit starts
 * the camera's native helper with the license held by that same singleton.
 */
package cn.brilelix.demolition.libs;

import android.app.Activity;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraNativeHelper;

/**
 * @Description:OCR的帮助类
 */

public class OCRUtil {
    //防止重复获取Token
    private static boolean hasGotToken = false;
    public static void initAccessToken(Activity activity) {

        // The flag is set only in the success callback, so calls made before a token arrives, or
        // after an error, request again.
        if (hasGotToken) return;

        OCR.getInstance(activity).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                // An error only prints a stack trace; the flag stays false, so a later call
                // retries.
                error.printStackTrace();
            }
        }, activity.getApplicationContext());
    }

    /**
     * 获取Token的状态
     *
     * @return
     */
    public static boolean getTokenState() {
        return hasGotToken;
    }

    public static void cameraNativeHelperInit(Activity activity) {
        CameraNativeHelper.init(activity,
                OCR.getInstance(activity).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        //本地质量控制初始化失败的错误码
                        switch (errorCode) {
                            case 10:
                            case 11:
                            case 12:
                                break;
                            default:
                                String.valueOf(errorCode);
                        }
                    }
                });
    }
}
