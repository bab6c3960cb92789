/*
 * Fetches bus schedules by posting a JSON request through the shared APIManager and passing the
 * reply to BusScheduleParser. The parsed list, or a Volley error, goes to the caller's
 * BusScheduleResponse. A single instance is reused, and it keeps the Context given on its first
 * creation.
 */
package com.talmelia.myarena.webservices.busscheduleservice;

import android.content.Context;

import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class BusScheduleDetails {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static BusScheduleDetails mInstance;
    private static Context mCtx;


    private BusScheduleDetails(Context context) {
        mCtx=context;
    }
    /**
     * Only the first call's context is stored; contexts passed in later calls are ignored once the
     * instance exists.
     */
    public static synchronized BusScheduleDetails getInstance(Context context) {
        if(mInstance==null) {
            mInstance=new BusScheduleDetails(context);
        }
        return mInstance;
    }

    /**
     * Sends requestJSON as a POST to URL using the stored context, then reports back
     * asynchronously through CallBack.
     */
    public void getBusSchedule(String URL, JSONObject requestJSON, final BusScheduleResponse CallBack) {
        APIManager.getInstance(mCtx).postJsonObjectRequest(mCtx, URL,requestJSON, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    CallBack.onSuccess(new BusScheduleParser().getBusSchedule(result));
                } catch (Exception e) {
                    // A parse failure still reaches onSuccess, with null in place of a list, so
                    // callers must handle null as well as an empty list.
                    CallBack.onSuccess(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                CallBack.onError(error);
            }
        });
    }


}
