/*
 * Gson model for two extra profile values: a connection status string and an ambassador flag.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class AdditionalInformation {

    /**
     * Status strings this class knows. connectionStatus is a plain String, so other values pass
     * through unchecked.
     */
    public static final String CONNECTION_STATUS_NONE = "None";
    public static final String CONNECTION_STATUS_PENDING = "Pending";
    public static final String CONNECTION_STATUS_SENT = "Sent";
    public static final String CONNECTION_STATUS_APPROVED = "Approved";


    @SerializedName(value = "ConnectionStatus")
    private String connectionStatus;

    @SerializedName(value = "IsAmbassador")
    private boolean isAmbassador = false;

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public boolean isAmbassador() {
        return isAmbassador;
    }
}
