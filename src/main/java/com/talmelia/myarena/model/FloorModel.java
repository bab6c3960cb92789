/*
 * Describes one floor: its id, number, name, a floor map string and the list of RoomModel entries
 * on it. Every field but floorMap is public, so it can be read or set directly as well as through
 * the accessors.
 */
package com.talmelia.myarena.model;

import java.util.ArrayList;

/**
 * Floor List Modal class
 */

public class FloorModel {

  public int floor_id;
  public int floor_no;
  public String floor_name;
  private String floorMap;
  /**
   * Null until setmRoomList runs or the public field is assigned; the empty constructor creates no
   * list.
   */
  public ArrayList<RoomModel> mRoomList;

  public FloorModel() {

  }

  public String getFloorMap() {
    return floorMap;
  }

  public void setFloorMap(String floorMap) {
    this.floorMap = floorMap;
  }

  public int getFloor_id() {
    return floor_id;
  }

  public void setFloor_id(int floor_id) {
    this.floor_id = floor_id;
  }

  public int getFloor_no() {
    return floor_no;
  }

  public void setFloor_no(int floor_no) {
    this.floor_no = floor_no;
  }

  public String getFloor_name() {
    return floor_name;
  }

  public void setFloor_name(String floor_name) {
    this.floor_name = floor_name;
  }

  public ArrayList<RoomModel> getmRoomList() {
    return mRoomList;
  }

  public void setmRoomList(ArrayList<RoomModel> mRoomList) {
    this.mRoomList = mRoomList;
  }
}
