// Stand-in of Tencent's QQ SDK token for this app.
package com.tencent.connect.auth;

public class QQToken {
    private String mAppId;
    private String mOpenId;
    private String mAccessToken;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    /**
     * Unlike the QQ SDK, this stub ignores expiresIn.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
    }
}
