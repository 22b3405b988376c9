package com.quaritec.udivinev.Firebase;

/**
 * The plain object stored under "FCM_Device_Tokens": one device token.
 */
public class FcmDeviceToken {

    private String token;

    public FcmDeviceToken() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
