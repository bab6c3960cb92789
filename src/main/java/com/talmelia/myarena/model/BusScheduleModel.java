/*
 * Holds one bus schedule: two time strings and a list of BusesModel entries, all set through
 * setters after the empty constructor. No parsing or checks happen here, so each field stays null
 * until its setter runs.
 */
package com.talmelia.myarena.model;

import java.util.ArrayList;

/**
 * Bus schedule model class
 */

public class BusScheduleModel {

  private String  totalArrivalTime;
  private String totalDepartureTime;
  private ArrayList<BusesModel>busScheduleLists;

  public BusScheduleModel() {

  }


  /**
   * BusSchedule Model class getters and setters methods*/

  public String getTotalArrivalTime() {
    return totalArrivalTime;
  }

  public void setTotalArrivalTime(String totalArrivalTime) {
    this.totalArrivalTime = totalArrivalTime;
  }

  public String getTotalDepartureTime() {
    return totalDepartureTime;
  }

  public void setTotalDepartureTime(String totalDepartureTime) {
    this.totalDepartureTime = totalDepartureTime;
  }

  /**
   * Returns the same list object that was set, so changes a caller makes to it show here.
   */
  public ArrayList<BusesModel> getBusScheduleLists() {
    return busScheduleLists;
  }

  public void setBusScheduleLists(ArrayList<BusesModel> busScheduleLists) {
    this.busScheduleLists = busScheduleLists;
  }
}
