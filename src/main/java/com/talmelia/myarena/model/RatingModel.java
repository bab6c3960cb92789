/*
 * Plain holder for one room rating: the room id, the rating as a float and an optional comment,
 * each set through setters with no range check; unset fields read 0, 0.0 and null.
 */
package com.talmelia.myarena.model;

/**
 * Rating of a room after check-out.
 */
public class RatingModel {

    private int room_id;
    private float rating;
    private String comments;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
