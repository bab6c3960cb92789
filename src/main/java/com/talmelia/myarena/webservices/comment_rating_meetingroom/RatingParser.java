/*
 * Reads the response code string from a rating reply, throwing JSONException if the key is absent.
 */
package com.talmelia.myarena.webservices.comment_rating_meetingroom;

import com.talmelia.myarena.webservices.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingParser {
    public String getResponse(JSONObject result) throws JSONException {
        return result.getString(WebServiceConstants.RESPONSE_KEY);
    }
}
