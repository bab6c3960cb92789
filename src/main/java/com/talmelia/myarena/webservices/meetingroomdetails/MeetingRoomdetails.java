/*
 * Fetches meeting-room details JSON from a URL and hands the reply, with the Context stored on
 * first getInstance, to MeetingRoomDetailsParser. The method returns nothing and takes no
 * callback. Network errors reach an empty onError, and parse exceptions are only printed, so the
 * caller receives no result from this class.
 */
package com.talmelia.myarena.webservices.meetingroomdetails;

import android.content.Context;

import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Static class used to fetch the meeting room details or all the time availabilities of that meeting rooms
 */
public class MeetingRoomdetails {
    private static MeetingRoomdetails mInstance;
    private static Context mCtx;
    private MeetingRoomdetails(Context context) {

        mCtx = context;

    }
    public static synchronized MeetingRoomdetails getInstance(Context context) {
        if (mInstance == null) mInstance = new MeetingRoomdetails(context);
        return mInstance;
    }
    public void getMeetingRoomsDetails(String URL){
        APIManager.getInstance(mCtx).getJsonObjectRequest(mCtx,URL, new VolleyCallback(){
            @Override
            public void onSuccess(JSONObject result) {
                try{
                    MeetingRoomDetailsParser meetingRoomDetailsParser=new MeetingRoomDetailsParser();
                    // The stored context from the first getInstance call is passed to the parser,
                    // not a per-call context.
                    meetingRoomDetailsParser.parseJsonData(result,mCtx);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(VolleyError error) {
            }
        });

    }

}
