package com.talmelia.myarena.model;

import java.util.ArrayList;

/**
 * Root of the meeting-rooms reply: BuildingModel → FloorModel → RoomModel → CheckInModel.
 */
public class BuildingModel {

    private ArrayList<FloorModel> mFloorList;

    public ArrayList<FloorModel> getmFloorList() {
        return mFloorList;
    }

    public void setmFloorList(ArrayList<FloorModel> mFloorList) {
        this.mFloorList = mFloorList;
    }
}
