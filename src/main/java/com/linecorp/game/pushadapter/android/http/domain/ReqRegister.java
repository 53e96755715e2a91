package com.linecorp.game.pushadapter.android.http.domain;

/**
 * This is register request of HTTP API request.
 * 
 *
 */
public class ReqRegister {
    /** type of notification */
    private String pushNotiType;
    /** Identifier for device */
    private String deviceToken;

    /**
     * @return pushNotiType 
     */
    public String getPushNotiType() {
        // Plain holder with no validation; either field may be null until its setter runs.
        return pushNotiType;
    }

    /**
     * Stored as given; null or empty values are not rejected here.
     */
    public void setPushNotiType(String pushNotiType) {
        this.pushNotiType = pushNotiType;
    }

    /**
     * @return deviceToken
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Stored as given; no trimming or format check is applied to the token.
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

}
