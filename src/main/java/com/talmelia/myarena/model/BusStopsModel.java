/*
 * Plain holder for one shuttle stop: an id, a name, a category and a map position, each set
 * through its setter without checks. Unset numbers stay 0 or 0.0 and unset strings stay null.
 */
package com.talmelia.myarena.model;

/**
 * Shuttle stop from the stops reply.
 */
public class BusStopsModel {

    private int stopID;
    private String stopName;
    /**
     * The category is free text; no allowed values are enforced here.
     */
    private String stopCategory;
    /**
     * Position of the stop; both values are 0.0 until set.
     */
    private double stopLatitude;
    private double stopLongitude;

    public int getStopID() {
        return stopID;
    }

    public void setStopID(int stopID) {
        this.stopID = stopID;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getStopCategory() {
        return stopCategory;
    }

    public void setStopCategory(String stopCategory) {
        this.stopCategory = stopCategory;
    }

    public double getStopLatitude() {
        return stopLatitude;
    }

    public void setStopLatitude(double stopLatitude) {
        this.stopLatitude = stopLatitude;
    }

    public double getStopLongitude() {
        return stopLongitude;
    }

    public void setStopLongitude(double stopLongitude) {
        this.stopLongitude = stopLongitude;
    }
}
