/*
 * A plain Gson model: setters fill the five fields, and Gson writes each one under the key given
 * by its @SerializedName annotation.
 */
package com.cybenex.network;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for exchanging a refresh token for a new access token, sent by TokenAuthenticator.
 */
public class RefreshTokenRequest {

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("refreshToken")
    private String refreshToken;

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("sub")
    private String sub;

    /**
     * Fields left unset stay null. With Gson's default settings, null fields are left out of the
     * JSON.
     */
    public RefreshTokenRequest() {
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
