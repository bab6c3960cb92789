/*
 * Fetches the survey list from a URL through APIManager, turns the JSON reply into SurveyModel
 * objects with SurveyParser, and passes the list or the failure to a SurveyResponse callback. One
 * instance is kept per process. The Context given to the first getInstance call is stored
 * statically and used for every later request.
 */
package com.talmelia.myarena.webservices.fetchsurveys;

import android.content.Context;

import com.talmelia.myarena.model.SurveyModel;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.SurveyPreferences;
import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public class SurveyDetails {
    private static SurveyDetails mInstance;
    private static Context mCtx;
    private SurveyDetails(Context context) {
        mCtx = context;
    }
    public static synchronized SurveyDetails getInstance(Context context) {
        // Only the first caller's context is stored; later calls get the existing instance and
        // their context argument is not used.
        if (mInstance == null) mInstance = new SurveyDetails(context);
        return mInstance;
    }
    public void getSurveys(String URL, final SurveyResponse CallBack){

        APIManager.getInstance(mCtx).getJsonObjectRequest(mCtx,URL, new VolleyCallback(){
            @Override
            public void onSuccess(JSONObject result) {
              try
              {
                  //Parsing the data from the server
                  ArrayList<SurveyModel> surveyList=new SurveyParser().getSurveys(result);

                  //Survey response string saved in shared preferences
                  if(surveyList.size()>0){
                      // Caching runs only when at least one survey was parsed, so an empty or
                      // non-success reply leaves any JSON already stored under SURVEYLOADEDJSON as
                      // it was.
                      SurveyPreferences.setSurveysStringValue(mCtx, Constants.SURVEYLOADEDJSON, result.toString());
                  }
                  //Pass values to callback function.
                  CallBack.onSuccess(surveyList);
              }catch (Exception e)
              {
                  e.printStackTrace();
                  // Parse failures, such as a missing key, are wrapped in a VolleyError so callers
                  // handle them through the same onError path as network errors.
                  CallBack.onError(new VolleyError(e));
              }
            }
            @Override
            public void onError(VolleyError error) {
                //Pass values to callback function.
                CallBack.onError(error);
            }
        });
    }
}
