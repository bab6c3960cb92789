/*
 * Plain holder for one building: an id, a name, a map position and four flags for the modules the
 * building offers. It is filled field by field through setters with no checks or conversion, and
 * fields that are never set keep Java defaults: 0 for the id, 0.0 for the position, false for the
 * flags and null for the name.
 */
package com.talmelia.myarena.model;

/**
 * Building of the campus, from the buildings reply and the BuildingDetails table.
 */
public class Buildings {

    /**
     * Identifier of the building; it stays 0 until set.
     */
    private int buildingID;
    private String buildingName;
    /**
     * Map position of the building; both values are 0.0 until set.
     */
    private double latitude;
    private double longitude;
    /**
     * Availability of rooms, desks, surveys and transport; each flag reads false unless set, so a
     * building read without them shows every module as unavailable.
     */
    private boolean room_availability;
    private boolean desk_availability;
    private boolean survey_avail;
    private boolean transport_avail;

    public int getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isRoom_availability() {
        return room_availability;
    }

    public void setRoom_availability(boolean room_availability) {
        this.room_availability = room_availability;
    }

    public boolean isDesk_availability() {
        return desk_availability;
    }

    public void setDesk_availability(boolean desk_availability) {
        this.desk_availability = desk_availability;
    }

    public boolean isSurvey_avail() {
        return survey_avail;
    }

    public void setSurvey_avail(boolean survey_avail) {
        this.survey_avail = survey_avail;
    }

    public boolean isTransport_avail() {
        return transport_avail;
    }

    public void setTransport_avail(boolean transport_avail) {
        this.transport_avail = transport_avail;
    }
}
