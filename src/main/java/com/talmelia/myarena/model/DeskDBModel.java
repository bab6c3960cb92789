/*
 * Stores one desk row with desk, group, floor and building ids, a floor number, desk, group and
 * floor names, a QR code string, an availability flag and a time-left string. All values go in and
 * out through plain getters and setters with no checks; ints start at 0, strings at null and the
 * flag at false until set.
 */
package com.talmelia.myarena.model;

public class DeskDBModel {
    private int DESK_ID;
    private int GROUP_ID;
    private int FLOOR_ID;
    private int FLOOR_NUMBER;

    /**
     * These accessors sit above the field they use, which is declared further down with the other
     * string fields; Java lets a method use a field declared later in the class.
     */
    public String getDESK_TIME_LEFT() {
        return DESK_TIME_LEFT;
    }

    public void setDESK_TIME_LEFT(String DESK_TIME_LEFT) {
        this.DESK_TIME_LEFT = DESK_TIME_LEFT;
    }

    private int BUILDING_ID;
    private String DESK_NAME;
    private String GROUP_NAME;
    private String FLOOR_NAME;
    private String QRCODE;
    private boolean isDeskAvailable;
    private String DESK_TIME_LEFT;

    public int getDESK_ID() {
        return DESK_ID;
    }

    public void setDESK_ID(int DESK_ID) {
        this.DESK_ID = DESK_ID;
    }

    public int getGROUP_ID() {
        return GROUP_ID;
    }

    public void setGROUP_ID(int GROUP_ID) {
        this.GROUP_ID = GROUP_ID;
    }

    public int getFLOOR_ID() {
        return FLOOR_ID;
    }

    public void setFLOOR_ID(int FLOOR_ID) {
        this.FLOOR_ID = FLOOR_ID;
    }

    public int getFLOOR_NUMBER() {
        return FLOOR_NUMBER;
    }

    public void setFLOOR_NUMBER(int FLOOR_NUMBER) {
        this.FLOOR_NUMBER = FLOOR_NUMBER;
    }

    public int getBUILDING_ID() {
        return BUILDING_ID;
    }

    public void setBUILDING_ID(int BUILDING_ID) {
        this.BUILDING_ID = BUILDING_ID;
    }

    public String getDESK_NAME() {
        return DESK_NAME;
    }

    public void setDESK_NAME(String DESK_NAME) {
        this.DESK_NAME = DESK_NAME;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public String getFLOOR_NAME() {
        return FLOOR_NAME;
    }

    public void setFLOOR_NAME(String FLOOR_NAME) {
        this.FLOOR_NAME = FLOOR_NAME;
    }

    public String getQRCODE() {
        return QRCODE;
    }

    public void setQRCODE(String QRCODE) {
        this.QRCODE = QRCODE;
    }

    /**
     * The getter is isDeskAvailable() and the setter setDeskAvailable, both working on the field
     * isDeskAvailable; bean-style tools pair these as a property named deskAvailable.
     */
    public boolean isDeskAvailable() {
        return isDeskAvailable;
    }

    public void setDeskAvailable(boolean deskAvailable) {
        isDeskAvailable = deskAvailable;
    }
}
