/*
 * Posts a meeting-room check-in with the room and time window taken from a CheckInModel. The reply
 * is parsed by CheckInParser back into that same model, which is then handed to CheckInResponse.
 * Parse failures are turned into a VolleyError and reported through onError. One instance is
 * shared and keeps the first Context it was given.
 */
package com.talmelia.myarena.webservices.checkinmeetingroom;

import android.content.Context;
import android.util.Log;

import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class CheckInRooms {
    private static CheckInRooms mInstance;

    private static Context mCtx;
    private CheckInRooms(Context context) {
        mCtx=context;
    }
    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized CheckInRooms getInstance(Context context) {
        if(mInstance==null) {
            mInstance=new CheckInRooms(context);
        }
        return mInstance;
    }
    /**
     * Uses the mContext argument for the request, not the stored mCtx.
     */
    public void postCheckInRooms(Context mContext, String URL, final CheckInModel mCheckInModel, final CheckInResponse CallBack) {
        Log.d("API","Room Check In"+URL);
        try {
            JSONObject jsonbody=new JSONObject();
            jsonbody.put("room_id", mCheckInModel.getRoom_id());
            jsonbody.put("start_time", mCheckInModel.getStart_time());
            jsonbody.put("end_time", mCheckInModel.getEnd_time());
            // Each request goes through APIManager, which is fetched with the same context passed
            // to the request.
            APIManager.getInstance(mContext).postJsonObjectRequest(mContext, URL, jsonbody, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        // The parser fills mCheckInModel itself, so the caller gets back the
                        // object it sent, now holding the response code.
                        new CheckInParser().getResponse(result,mCheckInModel);
                        CallBack.onSuccess(mCheckInModel);
                    } catch (Exception e) {
                        // Wrapping parse errors in VolleyError keeps the caller to a single error
                        // path for network and parse failures.
                        CallBack.onError(new VolleyError(e));

                    }
                }
                @Override
                public void onError(VolleyError error) {
                    CallBack.onError(error);
                }
            });
        }
        catch (Exception e) {

        }
    }
}
