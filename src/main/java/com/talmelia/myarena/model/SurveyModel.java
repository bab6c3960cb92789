/*
 * Plain holder for one entry of the survey list: its id, name, description, an image link and a
 * questions value, each set through setters without checks. An unset id reads 0 and unset strings
 * read null.
 */
package com.talmelia.myarena.model;

/**
 * Survey of the survey list.
 */
public class SurveyModel {

    private int surveyID;
    private String surveyName;
    private String surveyDescription;
    private String imageURL;
    /**
     * Questions are kept as a single string, not a list; nothing here parses them.
     */
    private String questions;

    public int getSurveyID() {
        return surveyID;
    }

    public void setSurveyID(int surveyID) {
        this.surveyID = surveyID;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public String getSurveyDescription() {
        return surveyDescription;
    }

    public void setSurveyDescription(String surveyDescription) {
        this.surveyDescription = surveyDescription;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }
}
