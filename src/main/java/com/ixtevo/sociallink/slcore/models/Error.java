/*
 * Gson model of one server error: code, field name and message, with getters only, so it is filled
 * by Gson. Inside this package, the unqualified name Error means this class, not java.lang.Error.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Error {

    public Error(){

    }

    @Expose
    @SerializedName(value = "ErrorCode")
    private String ErrorCode;
    @Expose
    @SerializedName(value = "FieldName")
    private String FieldName;
    @Expose
    @SerializedName(value = "Message")
    private String Message;

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getFieldName() {
        return FieldName;
    }

    public String getMessage() {
        return Message;
    }
}
