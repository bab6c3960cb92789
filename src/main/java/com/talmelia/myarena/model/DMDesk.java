/*
 * Maps one desk object from JSON through Gson, where the @SerializedName keys give its height,
 * width, desk id and x and y coordinates. All fields are boxed types, so a key missing from the
 * JSON leaves its field null rather than zero, and callers must check before unboxing.
 */
package com.talmelia.myarena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DMDesk {

    @SerializedName("height")
    @Expose
    private Double height;
    @SerializedName("desk_id")
    @Expose
    private Integer deskId;
    @SerializedName("width")
    @Expose
    private Double width;
    @SerializedName("x_coordinates")
    @Expose
    private Double xCoordinates;
    @SerializedName("y_coordinates")
    @Expose
    private Double yCoordinates;

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Integer getDeskId() {
        return deskId;
    }

    public void setDeskId(Integer deskId) {
        this.deskId = deskId;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    /**
     * The accessors use a capital X while the field is xCoordinates; the JSON key x_coordinates
     * comes from the annotation, not from these names.
     */
    public Double getXCoordinates() {
        return xCoordinates;
    }

    public void setXCoordinates(Double xCoordinates) {
        this.xCoordinates = xCoordinates;
    }

    public Double getYCoordinates() {
        return yCoordinates;
    }

    public void setYCoordinates(Double yCoordinates) {
        this.yCoordinates = yCoordinates;
    }

}
