package com.talmelia.myarena.model;

/**
 * Geometry of a room on its floor plan: x and y are fractions of the plan, width and height base pixels.
 */
public class RoomDetailsModel {

    private double xCoordinate;
    private double yCoordinates;
    private int roomWidth;
    private int roomHeight;

    public double getxCoordinate() {
        return xCoordinate;
    }

    public void setxCoordinate(double xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public double getyCoordinates() {
        return yCoordinates;
    }

    public void setyCoordinates(double yCoordinates) {
        this.yCoordinates = yCoordinates;
    }

    public int getRoomWidth() {
        return roomWidth;
    }

    public void setRoomWidth(int roomWidth) {
        this.roomWidth = roomWidth;
    }

    public int getRoomHeight() {
        return roomHeight;
    }

    public void setRoomHeight(int roomHeight) {
        this.roomHeight = roomHeight;
    }
}
