/*
 * A status block that Gson fills from a response: message, error code, stack trace text and a list
 * of Error entries. Each one is null when its key is absent. Only getters exist, so the values
 * come only from deserialization.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseStatus {

    @Expose
    @SerializedName("Message")
    private String Message;

    @Expose
    @SerializedName("ErrorCode")
    private String ErrorCode;

    @Expose
    @SerializedName("StackTrace")
    private String StackTrace;

    @Expose
    @SerializedName("Errors")
    private List<Error> Errors;

    public ResponseStatus() {
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getMessage() {
        return Message;
    }

    public String getStackTrace() {
        return StackTrace;
    }

    public List<Error> getErrors() {
        return Errors;
    }


}
