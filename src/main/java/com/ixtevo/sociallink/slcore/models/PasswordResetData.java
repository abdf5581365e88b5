/*
 * Gson model of a password reset reply with a response code and text, a client ID and a Mobile
 * flag. The fields are public and also have getters and setters.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordResetData {

	@Expose
	@SerializedName("ResponseCode")
	public String ResponseCode;
	@Expose
	@SerializedName("ResponseText")
	public String ResponseText;
	@Expose
	@SerializedName("ClientID")
	public int ClientID;
	/**
	 * Boxed Boolean, so a missing Mobile key leaves null and getMobile may return null.
	 */
	@Expose
	@SerializedName("Mobile")
	public Boolean Mobile;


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


	public int getClientID() {
		return ClientID;
	}


	public void setClientID(int clientID) {
		ClientID = clientID;
	}


	public Boolean getMobile() {
		return Mobile;
	}


	public void setMobile(Boolean mobile) {
		Mobile = mobile;
	}

}
