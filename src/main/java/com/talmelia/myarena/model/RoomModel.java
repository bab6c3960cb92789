/*
 * Describes one room: name, availability text, time left, QR code, whiteboard and TV flags, a
 * not-available flag, seat count, floor number, building id and room id. It also links to a list
 * of CheckInModel entries and a RoomDetailsModel object. Values come in only through setters after
 * the empty constructor, with no checks, so unset objects stay null and unset numbers stay 0.
 */
package com.talmelia.myarena.model;

import java.util.ArrayList;

/**
 * Rooms Model for getting room details
 */

public class RoomModel {
    private String Availability, room_name, timeLeft, qrCode;
    /**
     * isNotAvailable is kept apart from the Availability string, and nothing here ties the two
     * together, so setting one leaves the other unchanged.
     */
    private boolean whiteboard_avail, tv_avail, isNotAvailable;
    private int seat_count, floornumber, buildingID, room_id;
    private ArrayList<CheckInModel> mCheckInList;
    private RoomDetailsModel roomCoordinateDetails;


    public RoomModel() {

    }

    /**
     * The accessor names repeat the word room, as getRoomroomCoordinateDetails and
     * setRoomroomCoordinateDetails; both work on the roomCoordinateDetails field.
     */
    public  RoomDetailsModel getRoomroomCoordinateDetails(){
        return roomCoordinateDetails;
    }

    public void setRoomroomCoordinateDetails(RoomDetailsModel roomDetailsModel){
        this.roomCoordinateDetails  = roomDetailsModel;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public int getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }

    public int getFloornumber() {
        return floornumber;
    }

    public boolean isNotAvailable() {
        return isNotAvailable;
    }

    public void setIsNotAvailable(boolean isNotAvailable) {
        this.isNotAvailable = isNotAvailable;
    }

    public void setFloornumber(int floornumber) {
        this.floornumber = floornumber;
    }

    /**
     * Returns the stored list itself, which is null until setmCheckInList runs.
     */
    public ArrayList<CheckInModel> getmCheckInList() {
        return mCheckInList;
    }

    public void setmCheckInList(ArrayList<CheckInModel> mCheckInList) {
        this.mCheckInList = mCheckInList;
    }

    public String getAvailability() {
        return Availability;
    }

    public void setAvailability(String availability) {
        Availability = availability;
    }

    /**
     * Two getters, isWhiteboard_avail and getWhiteboard_avail, return the same whiteboard_avail
     * field, so either may be called.
     */
    public boolean isWhiteboard_avail() {
        return whiteboard_avail;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setSeat_count(int seat_count) {
        this.seat_count = seat_count;
    }

    public void setTv_avail(boolean tv_avail) {
        this.tv_avail = tv_avail;
    }

    public void setWhiteboard_avail(boolean whiteboard_avail) {
        this.whiteboard_avail = whiteboard_avail;
    }

    public String getRoom_name() {
        return room_name;
    }

    public int getSeat_count() {
        return seat_count;
    }

    public boolean isTv_avail() {
        return tv_avail;
    }

    public boolean getWhiteboard_avail() {
        return whiteboard_avail;
    }
}
