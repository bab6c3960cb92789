/*
 * Posts a survey-response JSON body to a URL through APIManager and passes the server's
 * response-code string, taken out by SurveyResponseParser, to the submitsurveyresponse
 * SurveyResponse callback. One instance is kept per process, bound to the first Context passed to
 * getInstance.
 */
package com.talmelia.myarena.webservices.submitsurveyresponse;

import android.content.Context;

import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class SubmitSurveys {
    private static SubmitSurveys mInstance;
    private static Context mCtx;

    private SubmitSurveys(Context context) {
        mCtx = context;
    }

    public static synchronized SubmitSurveys getInstance(Context context) {
        if (mInstance == null) mInstance = new SubmitSurveys(context);
        return mInstance;
    }

    public void postSurveyResponse(String URL, JSONObject surveyResponse,
                                 final SurveyResponse CallBack) {
        // The surveyResponse object is passed to postJsonObjectRequest as the request body, along
        // with the stored context.
        APIManager.getInstance(mCtx).postJsonObjectRequest(mCtx, URL, surveyResponse, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Any response code, including a non-success one, arrives through onSuccess;
                    // Volley errors and replies without one reach onError.
                    CallBack.onSuccess(new SurveyResponseParser().getResponse(result));
                } catch (Exception e) {
                    CallBack.onError(new VolleyError(e));
                }
            }
            @Override
            public void onError(VolleyError error) {
                // Network and HTTP errors from Volley are passed on unchanged.
                CallBack.onError(error);
            }
        });
    }
}
