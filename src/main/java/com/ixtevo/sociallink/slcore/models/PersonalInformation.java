/*
 * Gson model of the personal part of a profile, read-only after parsing: each field has a getter
 * and no setter. The phone is split into area code and number, and the home address into two
 * lines, city, location, postal code and country. Each is a separate string that is null when the
 * reply omits it.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * The personal part of a member profile. HeadshotImage is relative to the site url.
 */
public class PersonalInformation {

    @SerializedName("FullName")
    private String fullName;

    @SerializedName("HeadshotImage")
    private String headshotImage;

    @SerializedName("Email")
    private String email;

    /**
     * A second address besides Email; the two are parsed independently.
     */
    @SerializedName("EmailAlt")
    private String emailAlt;

    /**
     * Kept apart from HomePhoneNumber, so either can be present without the other.
     */
    @SerializedName("HomePhoneAreaCode")
    private String homePhoneAreaCode;

    @SerializedName("HomePhoneNumber")
    private String homePhoneNumber;

    @SerializedName("HomeAddressLine1")
    private String homeAddressLine1;

    @SerializedName("HomeAddressLine2")
    private String homeAddressLine2;

    @SerializedName("HomeAddressCity")
    private String homeAddressCity;

    @SerializedName("HomeAddressLocation")
    private String homeAddressLocation;

    @SerializedName("HomeAddressPostalCode")
    private String homeAddressPostalCode;

    @SerializedName("HomeAddressCountry")
    private String homeAddressCountry;

    public String getFullName() {
        return fullName;
    }

    public String getHeadshotImage() {
        return headshotImage;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailAlt() {
        return emailAlt;
    }

    public String getHomePhoneAreaCode() {
        return homePhoneAreaCode;
    }

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public String getHomeAddressLine1() {
        return homeAddressLine1;
    }

    public String getHomeAddressLine2() {
        return homeAddressLine2;
    }

    public String getHomeAddressCity() {
        return homeAddressCity;
    }

    public String getHomeAddressLocation() {
        return homeAddressLocation;
    }

    public String getHomeAddressPostalCode() {
        return homeAddressPostalCode;
    }

    public String getHomeAddressCountry() {
        return homeAddressCountry;
    }
}
