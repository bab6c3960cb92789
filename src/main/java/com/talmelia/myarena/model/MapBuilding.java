/*
 * Holds a building name, a float distance and four flags for whether meeting rooms, desks, a
 * survey and transportation are available. The empty constructor leaves everything null, zero or
 * false, and the setters fill it in.
 */
package com.talmelia.myarena.model;

public class MapBuilding {

  private String buildingName;
  private float   distance;
  /**
   * Each flag follows the pattern isX() and setX(), so setDesksAvailable(true) makes
   * isDesksAvailable() return true; the spelling Romms is kept in both the field and its
   * accessors.
   */
  private boolean isMeetingRommsAvailable, isDesksAvailable, isSurveyAvailable, isTransportationAvailable;

  public MapBuilding() {

  }

  public boolean isMeetingRommsAvailable() {
    return isMeetingRommsAvailable;
  }

  public void setMeetingRommsAvailable(boolean meetingRommsAvailable) {
    isMeetingRommsAvailable = meetingRommsAvailable;
  }

  public boolean isDesksAvailable() {
    return isDesksAvailable;
  }

  public void setDesksAvailable(boolean desksAvailable) {
    isDesksAvailable = desksAvailable;
  }

  public boolean isSurveyAvailable() {
    return isSurveyAvailable;
  }

  public void setSurveyAvailable(boolean surveyAvailable) {
    isSurveyAvailable = surveyAvailable;
  }

  public boolean isTransportationAvailable() {
    return isTransportationAvailable;
  }

  public void setTransportationAvailable(boolean transportationAvailable) {
    isTransportationAvailable = transportationAvailable;
  }

  public String getBuildingName() {
    return buildingName;
  }

  public void setBuildingName(String buildingName) {
    this.buildingName = buildingName;
  }

  public float getDistance() {
    return distance;
  }

  public void setDistance(float distance) {
    this.distance = distance;
  }
}
