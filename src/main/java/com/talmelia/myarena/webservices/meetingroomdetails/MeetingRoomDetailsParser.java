/*
 * Reads response_code and stops unless it matches the success value. Otherwise it wraps data.rooms
 * under a top-level key and writes it as UTF-8. Missing keys throw JSONException.
 */
package com.talmelia.myarena.webservices.meetingroomdetails;

import com.talmelia.myarena.webservices.WebServiceConstants;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the room geometry of a successful meetingroomdetails reply in the app file
 * MeetingRoomDetails.json, as {"rooms":[{"room_id","x_coordinates","y_coordinates","width","height"}]},
 * which CommonUtils.getRoomDimensionDetails reads back.
 */
public class MeetingRoomDetailsParser {

    public void parseJsonData(JSONObject result, Context ctx) throws JSONException, IOException {
        if (!WebServiceConstants.SUCCESS_RESPONSE.equals(result.getString(WebServiceConstants.RESPONSE_KEY))) {
            return;
        }
        JSONObject rooms = new JSONObject().put("rooms", result.getJSONObject("data").getJSONArray("rooms"));
        // MODE_PRIVATE overwrites, so each successful reply replaces the stored rooms.
        FileOutputStream fos = ctx.openFileOutput("MeetingRoomDetails.json", Context.MODE_PRIVATE);
        try {
            fos.write(rooms.toString().getBytes("UTF-8"));
        } finally {
            fos.close();
        }
    }
}
