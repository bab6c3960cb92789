package com.talmelia.myarena.webservices.extend_ckeckout_meetingroom;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAndCheckOutParser {
    /**
     * Returns the raw response_code without interpreting it; a missing key throws JSONException.
     */
    public String getResponse(JSONObject result) throws JSONException {
        String ResponseCode = result.getString("response_code");
        return ResponseCode;
    }
}
