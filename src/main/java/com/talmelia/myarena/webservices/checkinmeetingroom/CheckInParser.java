/*
 * Copies the check-in reply onto the caller's CheckInModel, setting the response code every time,
 * and the check-in id and meeting link only when the reply reports a successful check-in.
 */
package com.talmelia.myarena.webservices.checkinmeetingroom;

import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.webservices.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInParser {
    /**
     * Mutates mCheckInModel in place and returns that same instance.
     */
    public CheckInModel getResponse(JSONObject result,CheckInModel mCheckInModel) throws JSONException {
        String ResponseCode = result.getString(WebServiceConstants.RESPONSE_KEY);
        mCheckInModel.setResponseCode(ResponseCode);
        // On any other code, checkin_id and meeting_link keep whatever values the model already
        // had.
        if (ResponseCode.equals(WebServiceConstants.SUCCESS_CHECKIN)) {
            JSONObject data = result.getJSONObject("data");
            if(data.has("checkin_id")) {
                // The id arrives as a string and is parsed, so a non-numeric value throws
                // NumberFormatException.
                mCheckInModel.setCheckin_id(Integer.parseInt(data.getString("checkin_id")));
            }
            else {
                // An absent id is stored as 0.
                mCheckInModel.setCheckin_id(0);
            }
            if (data.has("meeting_link")) {
                String meeting_link = data.getString("meeting_link");
                mCheckInModel.setMeeting_link(meeting_link);
            } else {
                mCheckInModel.setMeeting_link(null);
            }

        }
        return mCheckInModel;
    }
}
