/*
 * Holds the check-in id that Gson reads from the JSON key "checkin_id"; as an Integer it stays
 * null when that key is missing.
 */
package com.talmelia.myarena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeskCheckINData {

    @SerializedName("checkin_id")
    @Expose
    private Integer checkinId;

    public Integer getCheckinId() {
        return checkinId;
    }

    public void setCheckinId(Integer checkinId) {
        this.checkinId = checkinId;
    }

}
