/*
 * Requests the meeting-room data for one building ID through APIManager and passes either the
 * building list parsed by MeetingParser or the failure to a MeetingResponse callback. One instance
 * is kept per process.
 */
package com.talmelia.myarena.webservices.getmeetingrooms;

import android.content.Context;
import android.util.Log;

import com.talmelia.myarena.model.BuildingModel;
import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Static class used to fetch the meeting room details or all the time availabilities of that meeting rooms
 */
public class MeetingRooms {
    private static MeetingRooms mInstance;
    private static Context mCtx;

    private MeetingRooms(Context context) {

        mCtx = context;

    }

    public static synchronized MeetingRooms getInstance(Context context) {
        if (mInstance == null) mInstance = new MeetingRooms(context);
        return mInstance;
    }
    /**
     * This method ignores the stored mCtx and uses the context passed on each call to both
     * APIManager calls.
     */
    public void getMeetingRooms(Context mContext,String URL, int BuildingID, final MeetingResponse CallBack){
        APIManager.getInstance(mContext).getJsonObjectRequest(mContext,URL,BuildingID, new VolleyCallback(){
            @Override
            public void onSuccess(JSONObject result) {
             try {
                 ArrayList<BuildingModel> mBuildingList = new MeetingParser().getMeetingValues(result);
                 CallBack.onSuccess(mBuildingList);
             } catch (Exception e) {
                 // Parse exceptions are wrapped in a VolleyError so callers see network and parse
                 // failures through the one onError method.
                 CallBack.onError(new VolleyError(e));
             }
            }
            @Override
            public void onError(VolleyError error) {
                Log.d("API"," Error");
                CallBack.onError(error);
            }
        });

    }
}
