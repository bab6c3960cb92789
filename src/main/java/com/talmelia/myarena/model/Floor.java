/*
 * Gson model of one floor in the desk reply: an id, a floor number, a display name and the desk
 * groups on it. floorId and floorNo are separate Integer fields, and each is null when its key is
 * missing; the group list keeps the order of the JSON array.
 */
package com.talmelia.myarena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Floor of the desk reply.
 */
public class Floor {

    @SerializedName("floor_id")
    @Expose
    private Integer floorId;

    /**
     * The floor number is separate from floorId; nothing here ties one to the other or orders the
     * floors by it.
     */
    @SerializedName("floor_no")
    @Expose
    private Integer floorNo;

    @SerializedName("floor_name")
    @Expose
    private String floorName;

    @SerializedName("desk_groups")
    @Expose
    private List<DeskGroup> deskGroups;

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public Integer getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(Integer floorNo) {
        this.floorNo = floorNo;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public List<DeskGroup> getDeskGroups() {
        return deskGroups;
    }

    public void setDeskGroups(List<DeskGroup> deskGroups) {
        this.deskGroups = deskGroups;
    }
}
