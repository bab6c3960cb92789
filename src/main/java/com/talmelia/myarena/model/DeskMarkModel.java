/*
 * Gson model of the desk geometry reply: a response code kept as a string and a "data" object of
 * type DMData. Both stay null when their keys are missing, so the data needs a null check before
 * use.
 */
package com.talmelia.myarena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET deskdetails: the geometry of every desk.
 */
public class DeskMarkModel {

    @SerializedName("response_code")
    @Expose
    private String responseCode;

    @SerializedName("data")
    @Expose
    private DMData data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public DMData getData() {
        return data;
    }

    public void setData(DMData data) {
        this.data = data;
    }
}
