// Stand-in for Baidu OCR's com.baidu.ocr.sdk.model.AccessToken (vendor SDK not served here).
// The session token that OCR.initAccessToken signs in with.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
