/*
 * Plain holder for one survey as read from the questions reply: its id, name, description and list
 * of questions, each set separately. The list is stored as passed, not copied, so later changes to
 * the caller's list show up here; it is null until set.
 */
package com.talmelia.myarena.model;

import java.util.ArrayList;

/**
 * Survey with its questions, from the survey questions reply; survey id 0 means none was read.
 */
public class FetchedSurveyModel {

    /**
     * Left at 0 unless set, which equals the no-survey marker, so a survey whose id was never set
     * looks the same as no survey at all.
     */
    private int surveyID;
    private String surveyName;
    private String surveyDescription;
    private ArrayList<SurveyQuestionsModel> surveyQuestionsList;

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

    public ArrayList<SurveyQuestionsModel> getSurveyQuestionsList() {
        return surveyQuestionsList;
    }

    public void setSurveyQuestionsList(ArrayList<SurveyQuestionsModel> surveyQuestionsList) {
        this.surveyQuestionsList = surveyQuestionsList;
    }
}
