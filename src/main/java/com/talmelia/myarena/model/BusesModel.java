/*
 * Plain holder for one leg of a shuttle journey, filled through setters and read back through
 * getters with no checks or conversion. Every field is a String, including the times and the phone
 * number, so formatting and parsing are left to the code that fills and shows them; any field that
 * is never set reads null.
 */
package com.talmelia.myarena.model;

/**
 * One leg of a shuttle journey: the bus, its stops and times, and the phone number to call it.
 */
public class BusesModel {

    /**
     * Boarding and destination stops are each kept as one string, exactly as given.
     */
    private String boardingStops;
    /**
     * Arrival and departure times are kept in whatever text form they arrive in; nothing here
     * parses or compares them.
     */
    private String busArrivalTime;
    private String busDepartureTime;
    private String busName;
    private String destinationStops;
    /**
     * Kept as text, so leading zeros or a plus sign stay as given.
     */
    private String phoneNumber;

    public String getBoardingStops() {
        return boardingStops;
    }

    public void setBoardingStops(String boardingStops) {
        this.boardingStops = boardingStops;
    }

    public String getBusArrivalTime() {
        return busArrivalTime;
    }

    public void setBusArrivalTime(String busArrivalTime) {
        this.busArrivalTime = busArrivalTime;
    }

    public String getBusDepartureTime() {
        return busDepartureTime;
    }

    public void setBusDepartureTime(String busDepartureTime) {
        this.busDepartureTime = busDepartureTime;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getDestinationStops() {
        return destinationStops;
    }

    public void setDestinationStops(String destinationStops) {
        this.destinationStops = destinationStops;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
