/*
 * Member settings parsed by Gson: locale, date format, currency formatting, site URL, client and
 * member identifiers, the cache date and flag, and two counts. Every field has a getter and none
 * has a setter, so outside code can't change the values through this class. The field names start
 * with a capital, but @SerializedName sets the JSON key regardless.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberConfig {

    @Expose
    @SerializedName("Locale")
    private String Locale;

    @Expose
    @SerializedName("DateFormat")
    private String DateFormat;

    @Expose
    @SerializedName("CurrencyDecimalSeparator")
    private String CurrencyDecimalSeparator;

    @Expose
    @SerializedName("CurrencyGroupSeparator")
    private String CurrencyGroupSeparator;

    @Expose
    @SerializedName("CurrencySymbol")
    private String CurrencySymbol;

    @Expose
    @SerializedName("CurrencyPositivePattern")
    private String CurrencyPositivePattern;

    @Expose
    @SerializedName("CurrencyNegativePattern")
    private String CurrencyNegativePattern;

    @Expose
    @SerializedName("SiteUrl")
    private String SiteUrl;

    @Expose
    @SerializedName("ClientNameMobile")
    private String ClientNameMobile;

    /**
     * Int fields default to 0 when their key is missing.
     */
    @Expose
    @SerializedName("CareersID")
    private int CareersID;

    @Expose
    @SerializedName("FullName")
    private String FullName;

    @Expose
    @SerializedName("MemberID")
    private int MemberID;

    @Expose
    @SerializedName("ClientID")
    private int ClientID;

    /**
     * Kept as the raw string; no date parsing happens here.
     */
    @Expose
    @SerializedName("DateCached")
    private String DateCached;

    /**
     * Boolean, not boolean, so an absent BypassCache stays null; getBypassCache may then return
     * null, and unboxing that would throw.
     */
    @Expose
    @SerializedName("BypassCache")
    private Boolean BypassCache;

    /**
     * The -1 initializer lets an absent key read differently from a real zero count. It holds
     * because Gson builds this class through its implicit no-argument constructor, which runs
     * field initializers.
     */
    @Expose
    @SerializedName("QuickLinksCount")
    private int quickLinksCount = -1;

    /**
     * Same -1 default for a missing key as quickLinksCount.
     */
    @Expose
    @SerializedName("GroupsJoined")
    private int groupsJoined = -1;


    public String getLocale() {
        return Locale;
    }



    public String getDateFormat() {
        return DateFormat;
    }



    public String getCurrencyDecimalSeparator() {
        return CurrencyDecimalSeparator;
    }



    public String getCurrencyGroupSeparator() {
        return CurrencyGroupSeparator;
    }



    public String getCurrencySymbol() {
        return CurrencySymbol;
    }



    public String getCurrencyPositivePattern() {
        return CurrencyPositivePattern;
    }




    public String getCurrencyNegativePattern() {
        return CurrencyNegativePattern;
    }


    public String getSiteUrl() {
        return SiteUrl;
    }

    public int getCareersID() {
        return CareersID;
    }

    public String getClientNameMobile() {
        return ClientNameMobile;
    }


    public String getFullName() {
        return FullName;
    }

    public int getMemberID() {
        return MemberID;
    }


    public int getClientID() {
        return ClientID;
    }


    public String getDateCached() {
        return DateCached;
    }


    public int getQuickLinksCount() {
        return quickLinksCount;
    }


    public Boolean getBypassCache() {
        return BypassCache;
    }

    public int getGroupsJoined() {
        return groupsJoined;
    }
}
