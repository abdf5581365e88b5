/*
 * Holds a sponsored post's payload: a type string, an action label and link, and two lists, one of
 * connections and one of renewals, all filled by Gson.
 */
package com.ixtevo.sociallink.slcore.models.feed;

import com.google.gson.annotations.SerializedName;
import com.ixtevo.sociallink.slcore.models.ConnectionData;
import com.ixtevo.sociallink.slcore.models.RenewalData;

import java.io.Serializable;
import java.util.List;

public class SponsorData implements Serializable{

    /**
     * These name the sponsorDataType values that pair with each list. The class does not enforce
     * the pairing, so the list that doesn't match the type may be null.
     */
    public static final String SPONSOR_DATA_TYPE_NEW_MEMBERS = "NewMembers";
    public static final String SPONSOR_DATA_TYPE_MEMBERSHIP_RENEWAL = "MembershipRenewal";

    @SerializedName("ConnectionDataList")
    private List<ConnectionData> connectionDataList;
    @SerializedName("ActionText")
    private String actionText;
    @SerializedName("ActionUrl")
    private String actionUrl;
    @SerializedName("SponsorDataType")
    private String sponsorDataType;

    /**
     * renewalDataList has a getter but no setter, so only parsing or Java deserialization fills
     * it. It stays null when RenewalDataList is absent.
     */
    @SerializedName("RenewalDataList")
    private List<RenewalData> renewalDataList;

    public String getSponsorDataType() {
        return sponsorDataType;
    }

    public void setSponsorDataType(String sponsorDataType) {
        this.sponsorDataType = sponsorDataType;
    }

    public List<ConnectionData> getConnectionDataList() {
        return connectionDataList;
    }

    public void setConnectionDataList(List<ConnectionData> connectionDataList) {
        this.connectionDataList = connectionDataList;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public List<RenewalData> getRenewalDataList() {
        return renewalDataList;
    }
}
