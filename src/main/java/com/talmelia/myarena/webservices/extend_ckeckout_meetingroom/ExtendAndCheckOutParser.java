/*
 * Reads the response code string from an extend or check-out reply, throwing JSONException if the
 * key is absent.
 */
package com.talmelia.myarena.webservices.extend_ckeckout_meetingroom;

import com.talmelia.myarena.webservices.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAndCheckOutParser {
    public String getResponse(JSONObject result) throws JSONException {
        return result.getString(WebServiceConstants.RESPONSE_KEY);
    }
}
