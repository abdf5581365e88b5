/*
 * Gson model of the work part of a profile, built like the personal part but with Work keys:
 * title, employer, a phone split into area code and number, and an address in two lines plus city,
 * location, postal code and country. Fields are set only by Gson and read through getters; a key
 * missing from the reply leaves its field null.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * The work part of a member profile.
 */
public class ProfessionalInformation {

    @SerializedName("WorkTitle")
    private String workTitle;

    @SerializedName("EmployerName")
    private String employerName;

    /**
     * Area code and number arrive as separate strings, so either may be null on its own.
     */
    @SerializedName("WorkPhoneAreaCode")
    private String workPhoneAreaCode;

    @SerializedName("WorkPhoneNumber")
    private String workPhoneNumber;

    @SerializedName("WorkAddressLine1")
    private String workAddressLine1;

    @SerializedName("WorkAddressLine2")
    private String workAddressLine2;

    @SerializedName("WorkAddressCity")
    private String workAddressCity;

    @SerializedName("WorkAddressLocation")
    private String workAddressLocation;

    @SerializedName("WorkAddressPostalCode")
    private String workAddressPostalCode;

    @SerializedName("WorkAddressCountry")
    private String workAddressCountry;

    public String getWorkTitle() {
        return workTitle;
    }

    public String getEmployerName() {
        return employerName;
    }

    public String getWorkPhoneAreaCode() {
        return workPhoneAreaCode;
    }

    public String getWorkPhoneNumber() {
        return workPhoneNumber;
    }

    public String getWorkAddressLine1() {
        return workAddressLine1;
    }

    public String getWorkAddressLine2() {
        return workAddressLine2;
    }

    public String getWorkAddressCity() {
        return workAddressCity;
    }

    public String getWorkAddressLocation() {
        return workAddressLocation;
    }

    public String getWorkAddressPostalCode() {
        return workAddressPostalCode;
    }

    public String getWorkAddressCountry() {
        return workAddressCountry;
    }
}
