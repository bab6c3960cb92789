/*
 * Returns the response-code string stored under WebServiceConstants.RESPONSE_KEY unchanged; a
 * reply without that key throws JSONException.
 */
package com.talmelia.myarena.webservices.submitsurveyresponse;

import com.talmelia.myarena.webservices.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyResponseParser {
    public String getResponse(JSONObject result) throws JSONException {
        String ResponseCode = result.getString(WebServiceConstants.RESPONSE_KEY);
        String stringResponse= ResponseCode;

        return stringResponse;
    }
}
