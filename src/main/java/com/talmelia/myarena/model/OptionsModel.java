package com.talmelia.myarena.model;

/**
 * Options Model class
 */

public class OptionsModel {

  private int optionID, optionOrder;
  private String optionText, imageURL;

  public OptionsModel() {

  }

  public String getImageURL() {
    return imageURL;
  }

  /**
   * Gives id:order:text:url, the form getOptionFromString parses back.
   */
  @Override
  public String toString() {
    return optionID+":"+optionOrder+":"+ optionText +":"+imageURL;
  }

  /**
   * Input needs an integer id and order first; fewer than two fields or non-numbers throw, and
   * absent text or URL keeps its old value.
   */
  public void getOptionFromString(String optionString){
    // limit keeps the text and the image URL, which may both hold a ':', in the last field
    String listOfArgs[] = optionString.split(":", 3);
    setOptionID(Integer.parseInt(listOfArgs[0]));
    setOptionOrder(Integer.parseInt(listOfArgs[1]));
    if (listOfArgs.length == 3) {
      // the URL starts after the last ':' before its own scheme ("://"), or after the last ':'
      String rest = listOfArgs[2];
      int scheme = rest.indexOf("://");
      int cut = rest.lastIndexOf(':', scheme < 0 ? rest.length() : scheme - 1);
      setOptionText(cut < 0 ? rest : rest.substring(0, cut));
      if (cut >= 0) setImageURL(rest.substring(cut + 1));
    }
  }

  public void setImageURL(String imageURL) {
    this.imageURL = imageURL;
  }

  public int getOptionID() {
    return optionID;
  }

  public void setOptionID(int optionID) {
    this.optionID = optionID;
  }

  public String getOptionText() {
    return optionText;
  }

  public void setOptionText(String optionText) {
    this.optionText = optionText;
  }

  public int getOptionOrder() {
    return optionOrder;
  }

  public void setOptionOrder(int optionOrder) {
    this.optionOrder = optionOrder;
  }
}
