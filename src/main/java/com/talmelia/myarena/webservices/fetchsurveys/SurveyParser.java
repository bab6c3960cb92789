/*
 * Turns a survey-list JSON reply into a list of SurveyModel objects, one per element of its "data"
 * array in array order.
 */
package com.talmelia.myarena.webservices.fetchsurveys;

import com.talmelia.myarena.model.SurveyModel;
import com.talmelia.myarena.webservices.WebServiceConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyParser {
    // Method which parses the received json response.
    public ArrayList<SurveyModel> getSurveys(JSONObject result) throws JSONException {

        ArrayList<SurveyModel> surveyList = new ArrayList<>();
        String ResponseCode = result.getString(WebServiceConstants.RESPONSE_KEY);
        // A response code other than the success value gives an empty list rather than an
        // exception; a missing response key, "data" array or survey field throws JSONException and
        // discards every survey parsed so far.
        if (ResponseCode.equals(WebServiceConstants.SUCCESS_RESPONSE)) {
            JSONArray surveyArray = result.getJSONArray("data");
            int surveyCount = surveyArray.length();
            if (surveyCount > 0) {
                for (int l = 0; l < surveyCount; l++) {
                    SurveyModel surveyModel=new SurveyModel();

                    JSONObject surveyJsonObject = surveyArray.getJSONObject(l);
                    surveyModel.setSurveyID(surveyJsonObject.getInt("survey_id"));
                    surveyModel.setSurveyName(surveyJsonObject.getString("survey_name"));
                    surveyModel.setSurveyDescription(surveyJsonObject.getString("survey_description"));
                    surveyModel.setImageURL(surveyJsonObject.getString("image_url"));
                    // The questions field is copied as a raw string and is not parsed any further
                    // here.
                    surveyModel.setQuestions(surveyJsonObject.getString("questions"));

                    surveyList.add(surveyModel);
                }
            }
        }
        return surveyList;
    }
}
