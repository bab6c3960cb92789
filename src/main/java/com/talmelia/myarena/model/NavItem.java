/*
 * Pairs an int icon value with a title string for one nav item, both set through setters after the
 * empty constructor.
 */
package com.talmelia.myarena.model;

public class NavItem {

  private int mNavIcon;
  private String mNavTitle;

  public NavItem() {

  }

  public String getmNavTitle() {
    return mNavTitle;
  }

  public void setmNavTitle(String mNavTitle) {
    this.mNavTitle = mNavTitle;
  }

  public int getmNavIcon() {
    return mNavIcon;
  }

  public void setmNavIcon(int mNavIcon) {
    this.mNavIcon = mNavIcon;
  }
}
