/*
 * Carries one check-in record: integer ids for desk, room, notification and check-in, plus a
 * response code, start and end times and a meeting link as strings. Every field is public, so code
 * can read or write it directly or through the paired getters and setters, which only copy values.
 */
package com.talmelia.myarena.model;

public class CheckInModel {

    /**
     * These int fields start at 0 until set, so a 0 cannot be told apart from an id that was never
     * given.
     */
    public int desk_id,room_id,Notificationid,checkin_id;
    public String responseCode,start_time,end_time,meeting_link;

    public int getDesk_id() {
        return desk_id;
    }

    public void setDesk_id(int desk_id) {
        this.desk_id = desk_id;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getMeeting_link() {
        return meeting_link;
    }

    public void setMeeting_link(String meeting_link) {
        this.meeting_link = meeting_link;
    }

    public int getNotificationid() {
        return Notificationid;
    }

    /**
     * The parameter name differs from the field only in case, so the plain assignment reaches the
     * field without this.
     */
    public void setNotificationid(int notificationid) {
        Notificationid = notificationid;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getCheckin_id() {
        return checkin_id;
    }

    public void setCheckin_id(int checkin_id) {
        this.checkin_id = checkin_id;
    }
}
