/*
 * Gson model of the desk check-in reply: a response code kept as a string and an object bound to
 * the "data" key. Either field stays null when its key is absent, so the data needs a null check
 * before use.
 */
package com.talmelia.myarena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST desk/checkin.
 */
public class DeskCheckIn {

    @SerializedName("response_code")
    @Expose
    private String responseCode;

    @SerializedName("data")
    @Expose
    private DeskCheckINData deskCheckINData;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public DeskCheckINData getDeskCheckINData() {
        return deskCheckINData;
    }

    public void setDeskCheckINData(DeskCheckINData deskCheckINData) {
        this.deskCheckINData = deskCheckINData;
    }
}
