/*
 * Holds one booked interval of a desk as Gson reads it from the reply; both times stay plain
 * strings in the stated form, so any comparison needs parsing elsewhere, and either is null when
 * its key is missing.
 */
package com.talmelia.myarena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Booking of a desk, UTC "yyyy-MM-dd HH:mm:ss".
 */
public class BookedTime {

    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("end_time")
    @Expose
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
