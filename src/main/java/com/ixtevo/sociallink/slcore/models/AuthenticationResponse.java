/*
 * Gson model of the login reply. It carries member, client and user identity, the full name,
 * member and branding configuration, an exchange token, response code and text, and a failure
 * reason. isValid judges success from the identifiers alone. The code field is filled by the
 * caller rather than by a named JSON key.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthenticationResponse {

    /**
     * Known login failure codes. Nothing in this class compares against them.
     */
    public static final String LOGIN_FAILURE_CODE_EMAIL = "Email";
    public static final String LOGIN_FAILURE_CODE_MULTI_ACCOUNTS = "MultipleAccounts";

    @Expose
    @SerializedName(value = "FullName")
    private String FullName;
    @Expose
    @SerializedName(value = "ResponseStatus")
    private ResponseStatus ResponseStatus;
    @Expose
    @SerializedName(value = "ClientID")
    private int ClientID;
    @Expose
    @SerializedName(value = "MemberID")
    private int MemberID;
    @Expose
    @SerializedName(value = "FailedLoginReason")
    private String FailedLoginReason;
    @Expose
    @SerializedName(value = "MemberConfig")
    private MemberConfig MemberConfig;
    @Expose
    @SerializedName(value = "ExchangeToken")
    private String ExchangeToken;
    @Expose
    @SerializedName(value = "UserId")
    private String UserId;
    /**
     * Public, and with setters, so these two can be set directly in code as well as parsed.
     */
    @Expose
    @SerializedName(value = "ResponseCode")
    public String ResponseCode;
    @Expose
    @SerializedName(value = "ResponseText")
    public String ResponseText;

    @Expose
    @SerializedName(value = "BrandingConfig")
    private BrandingConfig brandingConfig;


    int code;

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public ResponseStatus getResponseStatus() {
        return ResponseStatus;
    }

    public int getClientID() {
        return ClientID;
    }

    public int getMemberID() {
        return MemberID;
    }

    public String getFailedLoginReason() {
        return FailedLoginReason;
    }

    public MemberConfig getMemberConfig() {
        return MemberConfig;
    }

    public String getExchangeToken() {
        return ExchangeToken;
    }

    public String getUserId() {
        return UserId;
    }

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

    public String getResponseText() {
        return ResponseText;
    }

    public void setResponseText(String responseText) {
        ResponseText = responseText;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * All three checks must pass. Missing keys leave the ints at 0. For example, MemberID 12,
     * ClientID 0 and a set UserId give false.
     */
    public boolean isValid() {
        return getMemberID() > 0 && getUserId() != null && getClientID() > 0;
    }

    public BrandingConfig getBrandingConfig() {
        return brandingConfig;
    }
}
