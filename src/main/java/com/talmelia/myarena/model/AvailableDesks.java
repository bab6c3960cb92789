package com.talmelia.myarena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET desk/building/{id}: the floors of the building with their desk groups and desks.
 */
public class AvailableDesks {

    @SerializedName("response_code")
    @Expose
    private String responseCode;

    @SerializedName("data")
    @Expose
    private Data deskData;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public Data getDeskData() {
        return deskData;
    }

    public void setDeskData(Data deskData) {
        this.deskData = deskData;
    }

    /**
     * The "data" object of the reply.
     */
    public static class Data {

        @SerializedName("floors")
        @Expose
        private List<Floor> floors;

        public List<Floor> getFloors() {
            return floors;
        }

        public void setFloors(List<Floor> floors) {
            this.floors = floors;
        }
    }
}
