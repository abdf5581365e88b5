/*
 * Wraps the RowsDeleted count from JSON. A missing key leaves 0.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class UnLikeResponse {

    @SerializedName("RowsDeleted")
    private int rowsDeleted;

    public int getRowsDeleted() {
        return rowsDeleted;
    }

    public void setRowsDeleted(int rowsDeleted) {
        this.rowsDeleted = rowsDeleted;
    }
}
