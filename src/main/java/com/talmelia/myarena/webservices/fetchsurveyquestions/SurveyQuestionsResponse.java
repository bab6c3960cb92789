/*
 * Receives the survey fetch result: the parsed survey, or a VolleyError on failure.
 */
package com.talmelia.myarena.webservices.fetchsurveyquestions;

import com.talmelia.myarena.model.FetchedSurveyModel;
import com.android.volley.VolleyError;

public interface SurveyQuestionsResponse {
    void onSuccess(FetchedSurveyModel surveyQuestionsList);

    void onError(VolleyError error);
}
