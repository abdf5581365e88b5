/*
 * Carries credential and request fields for Gson: username, password, email address, a second
 * email field, user type, client id, and three Boolean flags for including member config, an
 * exchange token and branding config. Every field is a String or a boxed type, so anything left
 * unset stays null. By default Gson leaves null fields out of its output. The constructor sets
 * only includeBrandingConfig to true, so that flag is sent unless a caller changes it.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCredentials {
	
	@Expose
    @SerializedName("Username")
    private String Username;

	@Expose
    @SerializedName("Password")
    private String Password;

    /**
     * This field and Email below use different JSON keys, so setting one does not fill the other.
     */
    @Expose
    @SerializedName("EmailAddress")
    private String EmailAddress;

    @Expose
    @SerializedName("IncludeMemberConfig")
    private Boolean IncludeMemberConfig;

    @Expose
    @SerializedName("IncludeExchangeToken")
    private Boolean IncludeExchangeToken;

    @Expose
    @SerializedName("IncludeBrandingConfig")
    private Boolean includeBrandingConfig;

    @Expose
    @SerializedName("UserType")
    private String UserType;

    /**
     * Integer rather than int, so an unset client id stays null instead of being sent as 0.
     */
    @Expose
    @SerializedName("ClientID")
    private Integer clientID;

    @Expose
    @SerializedName("Email")
    private String Email;

    /**
     * Only the branding flag gets a default. IncludeMemberConfig and IncludeExchangeToken stay
     * null until set.
     */
    public UserCredentials(){
    	includeBrandingConfig = true;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public Boolean getIncludeExchangeToken() {
        return IncludeExchangeToken;
    }

    public void setIncludeExchangeToken(Boolean includeExchangeToken) {
        IncludeExchangeToken = includeExchangeToken;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public Boolean getIncludeMemberConfig() {
        return IncludeMemberConfig;
    }

    public void setIncludeMemberConfig(Boolean includeMemberConfig) {
        IncludeMemberConfig = includeMemberConfig;
    }

    public Boolean getIncludeBrandingConfig() {
        return includeBrandingConfig;
    }

    public void setIncludeBrandingConfig(Boolean includeBrandingConfig) {
        this.includeBrandingConfig = includeBrandingConfig;
    }

    public Integer getClientID() {
        return clientID;
    }

    public void setClientID(Integer clientID) {
        this.clientID = clientID;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
