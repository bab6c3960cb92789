/*
 * Models one survey question with an id, order, text, type string, mandatory flag, an optional
 * metadata object and a list of answer options. Three lists, named matrix, yes and no, hold
 * further SurveyQuestionsModel objects, so questions can nest inside questions to any depth. The
 * class only stores what its setters receive and runs no checks.
 */
package com.talmelia.myarena.model;

import java.util.ArrayList;

/**
 * SurveyQuestions Model class
 */

public class SurveyQuestionsModel {
  private int questionID, questionOrder;
  private String questionText, questionType;
  private ArrayList<OptionsModel> optionModelList;
  private boolean isMandatory;
  private QuestionsMetadataModel questionsMetadataModel;
  /**
   * All three child lists stay null until their setters run, so code that walks the question tree
   * must treat null as no children.
   */
  private ArrayList<SurveyQuestionsModel> matrixQuestionList;
  private ArrayList<SurveyQuestionsModel>yesQuestionList;
    private ArrayList<SurveyQuestionsModel>noQuestionList;

  public ArrayList<SurveyQuestionsModel> getYesQuestionList() {
    return yesQuestionList;
  }

  public void setYesQuestionList(ArrayList<SurveyQuestionsModel> yesQuestionList) {
    this.yesQuestionList = yesQuestionList;
  }

  public ArrayList<SurveyQuestionsModel> getNoQuestionList() {
    return noQuestionList;
  }

  public void setNoQuestionList(ArrayList<SurveyQuestionsModel> noQuestionList) {
    this.noQuestionList = noQuestionList;
  }

  public QuestionsMetadataModel getQuestionsMetadataModel() {
    return questionsMetadataModel;
  }

  public ArrayList<SurveyQuestionsModel> getMatrixQuestionList() {
    return matrixQuestionList;
  }

  public void setMatrixQuestionList(ArrayList<SurveyQuestionsModel> matrixQuestionList) {
    this.matrixQuestionList = matrixQuestionList;
  }

  public void setQuestionsMetadataModel(QuestionsMetadataModel questionsMetadataModel) {
    this.questionsMetadataModel = questionsMetadataModel;
  }

  public SurveyQuestionsModel() {
  }

  public int getQuestionID() {
    return questionID;
  }

  public void setQuestionID(int questionID) {
    this.questionID = questionID;
  }

  public String getQuestionText() {
    return questionText;
  }

  public void setQuestionText(String questionText) {
    this.questionText = questionText;
  }

  public String getQuestionType() {
    return questionType;
  }

  public void setQuestionType(String questionType) {
    this.questionType = questionType;
  }

  public int getQuestionOrder() {
    return questionOrder;
  }

  public void setQuestionOrder(int questionOrder) {
    this.questionOrder = questionOrder;
  }

  public ArrayList<OptionsModel> getOptionModelList() {
    return optionModelList;
  }

  public void setOptionModelList(ArrayList<OptionsModel> optionModelList) {
    this.optionModelList = optionModelList;
  }

  public boolean isMandatory() {
    return isMandatory;
  }

  /**
   * The setter is named setIsMandatory while the getter is isMandatory, so code that sets this
   * flag must call setIsMandatory by that exact name.
   */
  public void setIsMandatory(boolean mandatory) {
    isMandatory = mandatory;
  }
}
