/*
 * Gson model of one desk inside a desk group of the desk reply; each field is bound to its JSON
 * key through @SerializedName. A field whose key is absent stays null, including the Integer id,
 * so the id has to be checked for null before it is unboxed.
 */
package com.talmelia.myarena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Desk with its QR code and its bookings; no bookings means free.
 */
public class Desk {

    @SerializedName("desk_id")
    @Expose
    private Integer deskId;

    @SerializedName("desk_name")
    @Expose
    private String deskName;

    @SerializedName("qr_code")
    @Expose
    private String qrCode;

    /**
     * Bookings read from "booked_time"; the list is null rather than empty when the key is
     * missing, so both cases count when deciding whether the desk is free.
     */
    @SerializedName("booked_time")
    @Expose
    private List<BookedTime> bookedTime;

    public Integer getDeskId() {
        return deskId;
    }

    public void setDeskId(Integer deskId) {
        this.deskId = deskId;
    }

    public String getDeskName() {
        return deskName;
    }

    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public List<BookedTime> getBookedTime() {
        return bookedTime;
    }

    public void setBookedTime(List<BookedTime> bookedTime) {
        this.bookedTime = bookedTime;
    }
}
