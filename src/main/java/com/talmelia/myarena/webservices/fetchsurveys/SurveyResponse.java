package com.talmelia.myarena.webservices.fetchsurveys;

import com.talmelia.myarena.model.SurveyModel;
import com.android.volley.VolleyError;

import java.util.ArrayList;

/*Custom Callback interface for my Volley requests */
public interface SurveyResponse {
    /**
     * Called when a respone is received.
     * @param surveyList
     */
    void onSuccess(ArrayList<SurveyModel> surveyList);

    /**
     * Called when error has occured.
     * @param error
     */
    void onError(VolleyError error);
}
