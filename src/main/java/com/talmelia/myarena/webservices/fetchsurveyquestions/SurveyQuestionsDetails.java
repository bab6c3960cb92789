package com.talmelia.myarena.webservices.fetchsurveyquestions;

import android.content.Context;

import com.talmelia.myarena.model.FetchedSurveyModel;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Singleton. The context from the first getInstance call is stored and used later for preference
 * writes.
 */
public class SurveyQuestionsDetails {

    private static SurveyQuestionsDetails mInstance;
    private static Context mCtx;

    /**
     * This constructor is used to intialize class level object
     *
     * @param context Context of the activity from which this method is calling
     */
    private SurveyQuestionsDetails(Context context) {
        mCtx = context.getApplicationContext();
    }

    /**
     * This method is a singleton method
     *
     * @param context Context of the activity from which this method is calling
     * @return SurveyQuestionsDetails class object
     */
    public static synchronized SurveyQuestionsDetails getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SurveyQuestionsDetails(context);
        }
        return mInstance;
    }

    /**
     * This method fetches the survey questions and caches the raw response
     *
     * @param mContext   Context of the activity from which this method is calling
     * @param URL        Web Service URL of the particular request
     * @param buildingID ID of the building sent with the request
     * @param CallBack   Callback response of the web request
     */
    public void getSurveyQuestions(Context mContext, String URL,
                                   int buildingID, final SurveyQuestionsResponse CallBack) {

        APIManager.getInstance(mContext).getJsonObjectRequest(mContext, URL,
                buildingID, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                try {
                    FetchedSurveyModel surveyQuestionsList
                            = new SurveyQuestionsParser().getSurveyQuestions(result);

                    // Caches the raw JSON, not the parsed model, under one key per survey, for
                    // example "surveyQuestions_7" for survey 7. It writes through the stored first
                    // context, not mContext.
                    SurveyPreferences.setSurveysStringValue(mCtx,
                            "surveyQuestions_" + surveyQuestionsList.getSurveyID(),
                            result.toString());

                    // The cache write comes first, so the stored response is already available
                    // when the callback runs.
                    CallBack.onSuccess(surveyQuestionsList);

                } catch (Exception e) {
                    CallBack.onError(new VolleyError(e));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Request failures reach onError, as do replies that don't parse.
                CallBack.onError(error);
            }
        });
    }
}
