package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body that subscribes this device to push notifications with its push token.
 */
public class RegisterDeviceData {

    /**
     * Gson writes these under the annotated keys, so renaming the Java fields leaves the JSON
     * unchanged.
     */
    @SerializedName("DeviceToken")
    private String deviceToken;

    @SerializedName("Device")
    private String device;

    public RegisterDeviceData(String deviceToken, String device) {
        this.deviceToken = deviceToken;
        this.device = device;
    }
}
